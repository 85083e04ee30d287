/*
 * Checks the id galleries: mapping writes gumps.dat and statics.dat as serialized int arrays that
 * must equal the stub's valid ids. A GalleryPanel shows 24 ids a page and stops at both ends. The
 * browser window reports a clicked id in decimal and hex. The chooser dialog returns the clicked
 * id on OK and the given id on cancel. page and clickImage read and click gallery labels, and
 * EditingTest uses them too.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui;

import static org.junit.Assert.*;

import com.wordpress.gallatra.uo.gumpeditor.TestSupport;
import com.wordpress.gallatra.uo.gumpeditor.gui.elements.GalleryPanel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.Test;

import uodata.UoDataStub;

public class GalleryTest extends TestSupport {

    private static List<Integer> map(String file) throws Exception {
        // The file holds one serialized int[]; its ids are boxed into a list for comparison with
        // the stub's lists, and try-with-resources closes the stream.
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
            List<Integer> ids = new ArrayList<Integer>();
            for (int id : (int[]) ois.readObject()) {
                ids.add(id);
            }
            return ids;
        }
    }

    /** The ids a gallery shows on its page. */
    static List<Integer> page(GalleryPanel gallery) {
        // Every child is read as a JLabel whose text is a decimal id; any other child would throw
        // ClassCastException, and non-numeric text NumberFormatException.
        List<Integer> ids = new ArrayList<Integer>();
        for (Component c : gallery.getComponents()) {
            ids.add(Integer.valueOf(((JLabel) c).getText()));
        }
        return ids;
    }

    static void clickImage(GalleryPanel gallery, String id) throws Exception {
        // The label is found by its id text and gets a single click at (2, 2).
        JLabel label = find(gallery, JLabel.class, id);
        mouse(label, MouseEvent.MOUSE_CLICKED, 2, 2, 1);
    }

    @Test
    public void mappingWritesExactlyTheValidIds() throws Exception {
        // Deleting both maps first makes the comparison read files written by this mapping.
        new File("gumps.dat").delete();
        new File("statics.dat").delete();
        click(mainWindow(), "Mapuj grafikę z UO");
        assertEquals(UoDataStub.gumps(), map("gumps.dat"));
        assertEquals(UoDataStub.statics(), map("statics.dat"));
    }

    @Test
    public void pagesMoveThroughTheMapAndStopAtItsEnds() throws Exception {
        List<Integer> gumps = UoDataStub.gumps();
        // Gallery 0 shows gumps and gallery 1 statics, 24 ids to a page.
        GalleryPanel gallery = new GalleryPanel(0);
        assertEquals(gumps.subList(0, 24), page(gallery));
        // prevPage on the first page stays there.
        gallery.prevPage();
        assertEquals(gumps.subList(0, 24), page(gallery));
        gallery.nextPage();
        assertEquals(gumps.subList(24, 48), page(gallery));
        gallery.nextPage();
        gallery.nextPage();
        // From 24, nextPage goes to 48 and then 72; the third call finds no further page and the
        // view stays at 72 to the end, so the stub holds at most 96 gumps.
        gallery.nextPage();
        assertEquals(gumps.subList(72, gumps.size()), page(gallery));
        gallery.prevPage();
        assertEquals(gumps.subList(48, 72), page(gallery));

        // With start 250 the page opens at 300, and prevPage from there goes back to the first
        // page.
        gallery.setStartId(250);
        assertEquals(Integer.valueOf(300), page(gallery).get(0));
        gallery.prevPage();
        assertEquals(gumps.subList(0, 24), page(gallery));
        // A start past every id leaves only the last mapped id on the page.
        gallery.setStartId(100000);
        assertEquals(gumps.subList(gumps.size() - 1, gumps.size()), page(gallery));

        GalleryPanel statics = new GalleryPanel(1);
        assertEquals(UoDataStub.statics().subList(0, 24), page(statics));
    }

    @Test
    public void browserShowsTheClickedIdInDecimalAndHex() throws Exception {
        click(mainWindow(), "Przeglądarka Gumpów");
        Window browser = window("Przeglądarka Gumpów");
        GalleryPanel gallery = find(browser, GalleryPanel.class, null);
        // ">>" and "<<" step the browser's gallery by one page, as nextPage and prevPage do.
        click(browser, ">>");
        assertEquals(UoDataStub.gumps().get(24), page(gallery).get(0));
        click(browser, "<<");
        clickImage(gallery, "208");
        // The field shows the id in decimal and as four uppercase hex digits: 208 is 0x00D0.
        assertEquals("ID: 208 (0x00D0)", find(browser, JTextField.class, null).getText());

        click(mainWindow(), "Przeglądarka Obrazów Statycznych");
        assertEquals(UoDataStub.statics().subList(0, 24),
                page(find(window("Przeglądarka Obrazów Statycznych"), GalleryPanel.class, null)));
    }

    @Test
    public void chooserFindsAnIdAndReturnsTheClickedOneOnOk() throws Exception {
        final List<List<Integer>> pages = new ArrayList<List<Integer>>();
        // ChooseGumpDialog.getGumpID returns only after its dialog closes, so the dialog is driven
        // by steps started beforehand, which record the page after each search.
        Future<Void> user = user(new Steps() {
            public void run() throws Exception {
                Window chooser = window("Wybór gumpa");
                GalleryPanel gallery = find(chooser, GalleryPanel.class, null);
                pages.add(page(gallery));
                clickLater(chooser, "Znajdź ID");
                // "Znajdź ID" accepts hex, so 0x1432 jumps to 5170, while 2601 is read as decimal.
                answer(UIManager.getString("OptionPane.inputDialogTitle"), "0x1432");
                pages.add(page(gallery));
                clickLater(chooser, "Znajdź ID");
                answer(UIManager.getString("OptionPane.inputDialogTitle"), "2601");
                pages.add(page(gallery));
                clickImage(gallery, "2603");
                click(chooser, "OK");
            }
        });
        // The gallery opens at the given id 0xF7, which is 247.
        int chosen = ChooseGumpDialog.getGumpID(0xF7);
        done(user);
        assertEquals(2603, chosen);
        assertEquals(Integer.valueOf(0xF7), pages.get(0).get(0));
        assertEquals(Integer.valueOf(5170), pages.get(1).get(0));
        assertEquals(Integer.valueOf(2601), pages.get(2).get(0));

        user = user(new Steps() {
            public void run() throws Exception {
                Window chooser = window("Wybór gumpa");
                clickImage(find(chooser, GalleryPanel.class, null), "14");
                click(chooser, "Anuluj");
            }
        });
        // Cancelling returns the given id 12 even though 14 was clicked.
        chosen = ChooseGumpDialog.getStaticID(12);
        done(user);
        assertEquals(12, chosen);
    }
}
