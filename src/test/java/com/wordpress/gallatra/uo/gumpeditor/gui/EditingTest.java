/*
 * Checks page editing in the main window: adding each component kind from the menu, selecting,
 * moving and resizing with mouse events, edits in the property sheet, the id choosers opened from
 * the sheet or by a double click, and reordering and removing in the component list. Swing state
 * is read and changed on the event dispatch thread through edt. Dialog work is scripted in user
 * steps and awaited with done before asserting. KINDS, render and code are package-level helpers
 * that CodeTest also uses.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui;

import static com.wordpress.gallatra.uo.gumpeditor.gui.GalleryTest.clickImage;
import static org.junit.Assert.*;

import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;
import com.wordpress.gallatra.uo.gumpeditor.Favorites;
import com.wordpress.gallatra.uo.gumpeditor.TestSupport;
import com.wordpress.gallatra.uo.gumpeditor.components.GumpComponent;
import com.wordpress.gallatra.uo.gumpeditor.gui.elements.ComponentListModel;
import com.wordpress.gallatra.uo.gumpeditor.gui.elements.GalleryPanel;
import com.wordpress.gallatra.uo.gumpeditor.gui.elements.PageEditPanel;
import com.wordpress.gallatra.uo.gumpeditor.loaders.Util;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.junit.Test;

import uodata.UoDataStub;

public class EditingTest extends TestSupport {

    /**
     * Menu labels of the component kinds, clicked in this order; CodeTest relies on
     * "Przezroczystość" coming last so that it ends up as the page's last component.
     */
    static final List<String> KINDS = Arrays.asList("Przycisk", "Obraz", "Obraz Statyczny", "Tło", "Grupa",
            "Przycisk opcji grupy", "Tekst", "Przycięty tekst", "Wprowadzanie tekstu", "Przezroczystość");

    static BufferedImage render(final PageEditPanel page) throws Exception {
        // Paints the panel on the event dispatch thread into an ARGB image of the panel's own
        // size; a zero width or height would make the BufferedImage constructor throw
        // IllegalArgumentException.
        return edt(new Callable<BufferedImage>() {
            public BufferedImage call() {
                BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_ARGB);
                page.paint(image.getGraphics());
                return image;
            }
        });
    }

    static List<String> code(JList list) {
        // Collects each model element's toString text in list order; every call builds a fresh
        // list, so callers may keep or slice the result.
        List<String> lines = new LinkedList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            lines.add(list.getModel().getElementAt(i).toString());
        }
        return lines;
    }

    private static void select(final JList list, final int index) throws Exception {
        // Selection changes go through the event dispatch thread like the other Swing calls here.
        edt(new Runnable() {
            public void run() {
                list.setSelectedIndex(index);
            }
        });
    }

    @Test
    public void everyKindFromTheAddMenuShowsOnThePageAndInTheList() throws Exception {
        MainWindow window = mainWindow();
        PageEditPanel page = window.getCurrentPage();
        JList list = find(window, JList.class, null);
        for (String kind : KINDS) {
            // Each kind is compared against a render taken just before its click.
            BufferedImage before = render(page);
            click(window, kind);
            // The new component is appended to the page and must appear as the last list entry
            // with the same text.
            GumpComponent added = page.getComponentList().getLast();
            assertEquals(page.getComponentList().size(), list.getModel().getSize());
            assertEquals(added.toString(), code(list).get(code(list).size() - 1));
            BufferedImage after = render(page);
            boolean drawn = false;
            // Only the top-left 40 by 40 pixels are compared, the corner where new components are
            // placed at 0, 0.
            for (int y = 0; y < 40; y++) {
                for (int x = 0; x < 40; x++) {
                    drawn |= before.getRGB(x, y) != after.getRGB(x, y);
                }
            }
            // a group (GSetRadioGroup) has nothing to draw
            assertEquals(kind, !kind.equals("Grupa"), drawn);
        }
    }

    @Test
    public void clickSelectsDragMovesAndTheGripResizes() throws Exception {
        MainWindow window = mainWindow();
        click(window, "Obraz");
        click(window, "Tło");
        PageEditPanel page = window.getCurrentPage();
        GumpComponent background = page.getComponentList().get(1);

        // The press at (150, 100) lies on the background but off the small picture, so the
        // background is picked, its row is selected and the sheet shows its five properties.
        mouse(page, MouseEvent.MOUSE_PRESSED, 150, 100, 1);
        assertSame(background, page.getSelectedComponent());
        assertEquals(1, find(window, JList.class, null).getSelectedIndex());
        assertEquals(5, find(window, PropertySheetPanel.class, null).getProperties().length);
        mouse(page, MouseEvent.MOUSE_DRAGGED, 170, 130, 1);
        // Dragging from (150, 100) to (170, 130) moves it by 20 and 30 from its start at 0, 0.
        assertEquals(20, background.getX());
        assertEquals(30, background.getY());

        // After the move the 300 by 200 background has its corner at (320, 230); a press at (315,
        // 225) hits the grip, and dragging by (-20, -10) gives 280 by 190 while x stays 20.
        mouse(page, MouseEvent.MOUSE_PRESSED, 315, 225, 1);
        mouse(page, MouseEvent.MOUSE_DRAGGED, 295, 215, 1);
        assertEquals(280, background.getWidth());
        assertEquals(190, background.getHeight());
        assertEquals(20, background.getX());

        // a picture is not resizable: its corner moves it
        mouse(page, MouseEvent.MOUSE_PRESSED, 33, 20, 1);
        // Pressing at (33, 20), near the 34-wide picture's right edge, and dragging 10 to the
        // right moves x to 10 and leaves the width alone.
        mouse(page, MouseEvent.MOUSE_DRAGGED, 43, 20, 1);
        assertEquals(10, page.getComponentList().get(0).getX());
        assertEquals(34, page.getComponentList().get(0).getWidth());
    }

    @Test
    public void sheetEditsReachThePageAndAPictureKeepsItsHue() throws Exception {
        final MainWindow window = mainWindow();
        click(window, "Obraz");
        click(window, "Tekst");
        PageEditPanel page = window.getCurrentPage();
        JList list = find(window, JList.class, null);

        // Row 1 is the text component; sheet edits of text and y must reach its code line, after
        // which its width reads 21.
        select(list, 1);
        editProperty(window, "text", "abc");
        editProperty(window, "y", "100");
        assertEquals("GTextLine(0, 100, 0, \"abc\");", code(list).get(1));
        assertEquals(21, page.getComponentList().get(1).getWidth());

        select(list, 0);
        editProperty(window, "hue", "5");
        // The expected pixel at (5, 5) is gump 1's stub colour tinted with hue 5, the same rule
        // CodeTest uses.
        int fill = Util.conv16to32(UoDataStub.gumpColor(1, 5, 5), 0);
        assertEquals(Util.huePixel(fill, ArtCacher.getInstance().getHue(5)), render(page).getRGB(5, 5));

        // a gump id from the favourites: another gump from the gallery joins them
        clickLater(editCell(window, "gump id"), "...");
        // These steps drive the dialogs opened by the pending "..." click; done(user) runs before
        // the asserts so that they see the chosen id.
        Future<Void> user = user(new Steps() {
            public void run() throws Exception {
                Window favorites = window("Ulubione gumpy");
                clickLater(favorites, "Inny...");
                Window chooser = window("Wybór gumpa");
                clickImage(find(chooser, GalleryPanel.class, null), "300");
                click(chooser, "OK");
                click(favorites, "OK");
            }
        });
        done(user);
        // The picture takes id 300 and keeps hue 5, its width follows the stub's gump 300, and the
        // pixel is now taken from gump 300.
        assertEquals("GGumpPic(0, 0, 300, 5); ", code(list).get(0));
        assertEquals(UoDataStub.gumpWidth(300), page.getComponentList().get(0).getWidth());
        fill = Util.conv16to32(UoDataStub.gumpColor(300, 5, 5), 0);
        assertEquals(Util.huePixel(fill, ArtCacher.getInstance().getHue(5)), render(page).getRGB(5, 5));
        // Reloading the favourites shows that 300 was stored through the favourites dialog.
        Favorites.load();
        assertTrue(Favorites.getGumps().contains(300));
    }

    @Test
    public void dotsAndDoubleClickOpenTheChooserOfEachImageKind() throws Exception {
        MainWindow window = mainWindow();
        click(window, "Przycisk");
        click(window, "Obraz Statyczny");
        click(window, "Tło");
        PageEditPanel page = window.getCurrentPage();
        JList list = find(window, JList.class, null);

        select(list, 0);
        // The button's released id opens the chooser titled "Wybór gumpa" directly, with no
        // favourites dialog in between.
        clickLater(editCell(window, "released id"), "...");
        Future<Void> user = user(new Steps() {
            public void run() throws Exception {
                Window chooser = window("Wybór gumpa");
                clickImage(find(chooser, GalleryPanel.class, null), "248");
                click(chooser, "OK");
            }
        });
        done(user);
        assertEquals(248, page.getComponentList().get(0).getPropertyValue("released id"));

        // A press on the background at (300, 150) comes before the double click on the same spot;
        // its chooser goes through the separate background favourites, "Ulubione tła".
        mouse(page, MouseEvent.MOUSE_PRESSED, 300, 150, 1);
        mouseLater(page, MouseEvent.MOUSE_CLICKED, 300, 150, 2);
        user = user(new Steps() {
            public void run() throws Exception {
                Window favorites = window("Ulubione tła");
                clickLater(favorites, "Inny...");
                Window chooser = window("Wybór gumpa");
                clickLater(chooser, "Znajdź ID");
                // "Znajdź ID" asks through an input dialog found by the look and feel's input
                // title; 2600 must then be on the gallery page to be clicked.
                answer(UIManager.getString("OptionPane.inputDialogTitle"), "2600");
                clickImage(find(chooser, GalleryPanel.class, null), "2600");
                click(chooser, "OK");
                click(favorites, "OK");
            }
        });
        done(user);
        assertEquals(2600, page.getComponentList().get(2).getPropertyValue("gump id"));

        // With the static selected, a double click at (5, 5) opens the chooser at once, and id 14
        // becomes its tile, with the width taken from the stub's static 14.
        select(list, 1);
        mouseLater(page, MouseEvent.MOUSE_CLICKED, 5, 5, 2);
        user = user(new Steps() {
            public void run() throws Exception {
                Window chooser = window("Wybór gumpa");
                clickImage(find(chooser, GalleryPanel.class, null), "14");
                click(chooser, "OK");
            }
        });
        done(user);
        assertEquals("GTilePic(0, 0, 14); ", code(list).get(1));
        assertEquals(UoDataStub.staticWidth(14), page.getComponentList().get(1).getWidth());
    }

    @Test
    public void theListReordersFollowsTheTabsAndRemoves() throws Exception {
        MainWindow window = mainWindow();
        click(window, "Przycisk");
        click(window, "Obraz");
        click(window, "Tekst");
        JList list = find(window, JList.class, null);
        // Each subList is cut from its own fresh copy, so later list changes leave these snapshots
        // untouched.
        List<String> button = code(list).subList(0, 1), picture = code(list).subList(1, 2), text = code(list).subList(2, 3);

        select(list, 1);
        // "Pod spód" moves the selected row one step toward index 0 and the selection follows it;
        // at index 0 it does nothing.
        click(window, "Pod spód");
        assertEquals(picture.get(0), code(list).get(0));
        assertEquals(0, list.getSelectedIndex());
        click(window, "Pod spód");
        assertEquals(picture.get(0), code(list).get(0));
        // "Na wierzch" moves it one step toward the end, from 0 to 1 to 2, and the third press
        // leaves it at 2.
        click(window, "Na wierzch");
        click(window, "Na wierzch");
        click(window, "Na wierzch");
        assertEquals(Arrays.asList(button.get(0), text.get(0), picture.get(0)), code(list));
        assertEquals(2, list.getSelectedIndex());
        ComponentListModel model = (ComponentListModel) list.getModel();
        // An index of -1, what JList reports with no selection, leaves the order unchanged in both
        // directions.
        model.moveBack(-1);
        model.moveFront(-1);
        assertEquals(Arrays.asList(button.get(0), text.get(0), picture.get(0)), code(list));

        // The new page's list is empty, and switching back to tab 0 shows its three entries again,
        // so the list follows the selected tab.
        click(window, "Strona");
        assertEquals(0, list.getModel().getSize());
        final JTabbedPane tabs = find(window, JTabbedPane.class, null);
        edt(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(0);
            }
        });
        assertEquals(3, list.getModel().getSize());

        select(list, 0);
        // "Usuń" removes the selected button from both the list and the page.
        click(window, "Usuń");
        assertEquals(Arrays.asList(text.get(0), picture.get(0)), code(list));
        assertEquals(2, window.getCurrentPage().getComponentList().size());
    }
}
