/*
 * Drives the gump editor's main window through its menu labels to check generated code, turning
 * code back into a project, saving and opening project files, the new-project question, page
 * copies and page removal. Every action that opens a dialog is started with clickLater, and the
 * dialog is then found by its title and clicked in. Tests compare arrays of generated code lines,
 * the text of the component list and pixels of a rendered page. KINDS, code and render come from
 * EditingTest, and the window and mouse helpers come from TestSupport.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui;

import static com.wordpress.gallatra.uo.gumpeditor.gui.EditingTest.KINDS;
import static com.wordpress.gallatra.uo.gumpeditor.gui.EditingTest.code;
import static com.wordpress.gallatra.uo.gumpeditor.gui.EditingTest.render;
import static org.junit.Assert.*;

import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;
import com.wordpress.gallatra.uo.gumpeditor.TestSupport;
import com.wordpress.gallatra.uo.gumpeditor.components.GumpComponent;
import com.wordpress.gallatra.uo.gumpeditor.loaders.Util;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.junit.Test;

import uodata.UoDataStub;

public class CodeTest extends TestSupport {

    /** Every kind on the first page, a button and a picture on the second. */
    private static MainWindow everyKind() throws Exception {
        MainWindow window = mainWindow();
        for (String kind : KINDS) {
            click(window, kind);
        }
        // "Strona" adds a second page and makes it current, so the button and picture that follow
        // land on page 2, as generatedCodeShowsEveryPage also shows.
        click(window, "Strona");
        click(window, "Przycisk");
        click(window, "Obraz");
        return window;
    }

    /**
     * Ends every line with '\n', the last one included, so {"GPage(1);", "GButton(...);"} becomes
     * "GPage(1);\nGButton(...);\n", the form the code dialog shows.
     */
    private static String text(String[] code) {
        StringBuilder text = new StringBuilder();
        for (String line : code) {
            text.append(line).append('\n');
        }
        return text.toString();
    }

    private static int checkerPixel(MainWindow window) throws Exception {
        // Pixel (150, 0) lies right of a 100-wide transparency at x 0 and inside it once it is 200
        // wide, so tests read it before and after widening the page's last transparency.
        return render(window.getCurrentPage()).getRGB(150, 0);
    }

    @Test
    public void generatedCodeShowsEveryPage() throws Exception {
        MainWindow window = mainWindow();
        click(window, "Przycisk");
        click(window, "Strona");
        click(window, "Tekst");
        clickLater(window, "Generuj kod");
        Window dialog = window("Wygenerowany kod");
        // Each page begins with a GPage line numbered from 1, followed by its components in list
        // order; a new button sits at 0, 0 with ids 247 and 248.
        assertEquals("GPage(1);\nGButton(0, 0, 247, 248, 0);\nGPage(2);\nGTextLine(0, 0, 0, \"Tekst\");\n",
                find(dialog, JTextArea.class, null).getText());
        click(dialog, "Zamknij");
    }

    @Test
    public void generatedCodeProcessedAgainGivesTheSameProject() throws Exception {
        final String[] code = everyKind().generateCode();
        MainWindow processed = mainWindow();
        clickLater(processed, "Przetwórz kod");
        final Window dialog = window("Pobieranie kodu");
        // The text area is filled on the event dispatch thread, the thread Swing components are
        // meant to be touched from.
        edt(new Runnable() {
            public void run() {
                find(dialog, JTextArea.class, null).setText(text(code));
            }
        });
        click(dialog, "OK");
        // Generating, parsing and generating again must give identical lines, and both pages must
        // come back as tabs.
        assertArrayEquals(code, processed.generateCode());
        assertEquals(2, find(processed, JTabbedPane.class, null).getTabCount());
    }

    @Test
    public void codeRulesHexNumbersShortPicturesAndOtherCalls() throws Exception {
        MainWindow window = mainWindow();
        window.createProjectFromCode("GInit(1);\nGGumpPic(0x10, 20, 0x1);\nGSetRadioButton(7);\n"
                + "GTextEntry(1, 2, 3, 4, 5, 6, \"x\");\nGPage(1);");
        // 0x10 is read as 16, the three-argument GGumpPic gets hue 0 appended, GSetRadioButton is
        // listed as GSetRadioGroup and GInit gives no entry; the closing GPage(1) adds no second
        // tab.
        assertEquals(Arrays.asList("GGumpPic(16, 20, 1, 0); ", "GSetRadioGroup(7);", "GTextEntry(1, 2, 3, 4, 5, 6, \"x\");"),
                code(find(window, JList.class, null)));
        assertEquals(1, find(window, JTabbedPane.class, null).getTabCount());
    }

    @Test
    public void savedProjectOpensWithEveryPageAndComponent() throws Exception {
        MainWindow saved = everyKind();
        File file = new File("projekt.gep");
        // Deleting first makes the exists check below prove that this save wrote the file.
        file.delete();
        clickLater(saved, "Zapisz projekt");
        // The chooser is given "projekt" without an extension, yet projekt.gep appears, so saving
        // appends the extension.
        chooseFile("Zapisywanie pliku projektu", new File("projekt").getAbsoluteFile());
        assertTrue(file.exists());

        MainWindow opened = mainWindow();
        clickLater(opened, "Otwórz projekt");
        chooseFile("Otwieranie pliku projektu", file.getAbsoluteFile());
        assertArrayEquals(saved.generateCode(), opened.generateCode());

        // the loaded transparency follows its width
        assertEquals(KINDS.size(), find(opened, JList.class, null).getModel().getSize());
        int before = checkerPixel(opened);
        // The width is set through setPropertyValue, not the sheet, and the rendered page must
        // still follow it.
        opened.getCurrentPage().getComponentList().getLast().setPropertyValue("width", 200);
        assertNotEquals(before, checkerPixel(opened));
        assertEquals(0xFF003355, checkerPixel(opened));
    }

    @Test
    public void newProjectSavesClearsOrKeeps() throws Exception {
        MainWindow window = mainWindow();
        click(window, "Grupa");
        click(window, "Grupa");
        clickLater(window, "Nowy projekt");
        // Cancelling the question leaves both groups in place.
        click(window("Zapytanie"), "Anuluj");
        assertEquals(2, window.getCurrentPage().getComponentList().size());

        // a save that fails is told of and keeps the project
        clickLater(window, "Nowy projekt");
        click(window("Zapytanie"), "Zapisz projekt");
        chooseFile("Zapisywanie pliku projektu", new File("brak/nowy").getAbsoluteFile());
        click(window("Błąd"), "OK");
        assertEquals(2, window.getCurrentPage().getComponentList().size());

        File file = new File("nowy.gep");
        file.delete();
        clickLater(window, "Nowy projekt");
        click(window("Zapytanie"), "Zapisz projekt");
        chooseFile("Zapisywanie pliku projektu", new File("nowy").getAbsoluteFile());
        click(window, "Grupa");
        assertTrue(file.exists());
        // Only the new group is listed, numbered 0, so the successful save also cleared the
        // project.
        assertEquals(Arrays.asList("GSetRadioGroup(0);"), code(find(window, JList.class, null)));

        click(window, "Strona");
        clickLater(window, "Nowy projekt");
        // Choosing "Nowy projekt" in the question discards the project without saving: one tab and
        // no components remain.
        click(window("Zapytanie"), "Nowy projekt");
        assertEquals(1, find(window, JTabbedPane.class, null).getTabCount());
        assertEquals(0, window.getCurrentPage().getComponentList().size());
    }

    @Test
    public void pageCopyHoldsItsOwnComponents() throws Exception {
        MainWindow window = mainWindow();
        click(window, "Obraz");
        click(window, "Przezroczystość");
        // The first component is the picture; its hue is set before copying so the copy must carry
        // it.
        window.getCurrentPage().getComponentList().getFirst().setPropertyValue("hue", 5);
        // A snapshot of the original page's components, taken before the copy switches the current
        // page to the new tab.
        List<GumpComponent> original = new LinkedList<GumpComponent>(window.getCurrentPage().getComponentList());
        click(window, "Kopia Strony");

        List<GumpComponent> copy = window.getCurrentPage().getComponentList();
        assertEquals(2, find(window, JTabbedPane.class, null).getTabCount());
        // The copy lists the same text as the original, yet its transparency is a separate object:
        // widening it to 200 changes the copy's pixel while the original keeps width 100.
        assertEquals(code(find(window, JList.class, null)), Arrays.asList(original.get(0).toString(), original.get(1).toString()));
        assertNotSame(original.get(1), copy.get(1));
        copy.get(1).setPropertyValue("width", 200);
        assertEquals(0xFF003355, checkerPixel(window));
        assertEquals(100, original.get(1).getWidth());
        // the copied picture keeps its hue, under the transparency's open pixels
        int fill = Util.conv16to32(UoDataStub.gumpColor(1, 5, 4), 0);
        assertEquals(Util.huePixel(fill, ArtCacher.getInstance().getHue(5)), render(window.getCurrentPage()).getRGB(5, 4));
    }

    @Test
    public void removingAPageRenumbersTabsAndPageButtons() throws Exception {
        MainWindow window = mainWindow();
        // Page 1 holds page buttons to 2 and 3 and a plain GButton with value 2, page 2 one page
        // button to 1, page 3 page buttons to 2, 3 and 3; page 3 ends up current.
        window.createProjectFromCode("GPage(1);\nGButtonPage(0, 0, 247, 248, 2);\nGButtonPage(0, 0, 247, 248, 3);\n"
                + "GButton(0, 0, 247, 248, 2);\nGPage(2);\nGButtonPage(0, 0, 247, 248, 1);\n"
                + "GPage(3);\nGButtonPage(0, 0, 247, 248, 2);\nGButtonPage(0, 0, 247, 248, 3);\nGButtonPage(0, 0, 247, 248, 3);\n");
        // a close button keeps the page it had
        GumpComponent close = window.getCurrentPage().getComponentList().getLast();
        // Setting close makes the button's last code value 0, as the final code shows.
        close.setPropertyValue("close", true);
        final JTabbedPane tabs = find(window, JTabbedPane.class, null);
        edt(new Runnable() {
            public void run() {
                // Selecting tab index 1 marks page 2 as the page to remove.
                tabs.setSelectedIndex(1);
            }
        });
        clickLater(window, "Usuń stronę");
        // The No label is taken from the look and feel; answering No keeps all three pages.
        click(window("Usuwanie strony"), UIManager.getString("OptionPane.noButtonText"));
        assertEquals(3, tabs.getTabCount());

        clickLater(window, "Usuń stronę");
        click(window("Usuwanie strony"), UIManager.getString("OptionPane.yesButtonText"));
        // With page 2 gone, page 3 is retitled "Strona 2" and page-button targets 2 and 3 become 1
        // and 2, while the plain GButton keeps its value 2.
        assertEquals("Strona 2", tabs.getTitleAt(1));
        assertEquals(Arrays.asList("GPage(1);", "GButtonPage(0, 0, 247, 248, 1);", "GButtonPage(0, 0, 247, 248, 2);",
                "GButton(0, 0, 247, 248, 2);", "GPage(2);", "GButtonPage(0, 0, 247, 248, 1);",
                "GButtonPage(0, 0, 247, 248, 2);", "GButton(0, 0, 247, 248, 0);"), Arrays.asList(window.generateCode()));
        assertEquals(3, close.getPropertyValue("page"));
    }
}
