/*
 * Checks the program from start-up down to its readers. Two tests drive Main.main through its
 * first-start and bad-folder paths, answering the dialogs from another thread. The other tests
 * check the settings file and the gump, art, hue and font readers against the values UoDataStub is
 * built from. TestSupport prepares the UO folder and closes every window after each test.
 */
package com.wordpress.gallatra.uo.gumpeditor;

import static org.junit.Assert.*;

import com.wordpress.gallatra.uo.gumpeditor.font.UOFont;
import com.wordpress.gallatra.uo.gumpeditor.loaders.ArtLoader;
import com.wordpress.gallatra.uo.gumpeditor.loaders.GumpArtLoader;
import com.wordpress.gallatra.uo.gumpeditor.loaders.HueEntry;
import com.wordpress.gallatra.uo.gumpeditor.loaders.HueLoader;
import com.wordpress.gallatra.uo.gumpeditor.loaders.Util;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Future;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.Test;

import uodata.UoDataStub;

public class StartTest extends TestSupport {

    /**
     * Matches the exact title among showing frames, so changing the main window's title breaks
     * every test that uses this helper.
     */
    private static JFrame editorWindow() throws Exception {
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "Gump Editor v1.1".equals(f.getTitle())) {
                return (JFrame) f;
            }
        }
        throw new AssertionError("no main window");
    }

    @Test(timeout = 60000)
    public void firstStartAsksForTheFolderMapsTheGraphicsAndOpensTheWindow() throws Exception {
        // An empty uoPath together with a deleted gumps.dat is expected to lead Main to an
        // information box, then the folder chooser, then the map to be rebuilt.
        Config.setProperty("uoPath", "");
        new File("gumps.dat").delete();
        // The steps run on another thread because Main.main is held up in modal dialogs on this
        // one; done waits up to 30 seconds and rethrows any failure from the steps.
        Future<Void> user = user(new Steps() {
            public void run() throws Exception {
                click(window("Informacja"), "OK");
                chooseFile("Wybierz katalog z plikami UO", UO);
            }
        });
        Main.main(new String[0]);
        done(user);

        assertTrue(new File("gumps.dat").exists());
        assertEquals("Strona 1", find(editorWindow(), JTabbedPane.class, null).getTitleAt(0));
        // Reloading from disk checks that the chosen path was written to config.properties and not
        // only kept in memory.
        Config.load();
        assertEquals(UO.getPath(), Config.getProperty("uoPath"));

        // the next start goes straight to the window
        closeWindows();
        // With uoPath and gumps.dat now in place, no dialog is expected, so no user steps are
        // started.
        Main.main(new String[0]);
        editorWindow();
    }

    @Test
    public void aFolderWithoutTheMulFilesIsAskedForAgain() throws Exception {
        // The empty folder is created so that the first pass covers a folder that exists but holds
        // none of the files.
        File empty = new File("empty");
        empty.mkdirs();
        // a folder that is no longer there is asked for too
        for (File folder : new File[] {empty, new File("moved")}) {
            Config.setProperty("uoPath", folder.getAbsolutePath());
            Future<Void> user = user(new Steps() {
                public void run() throws Exception {
                    // One error box is answered for each of the five names, followed by the
                    // information box and the chooser.
                    for (String file : new String[] {"tiledata.mul", "art.mul", "artidx.mul", "gumpart.mul", "gumpidx.mul"}) {
                        click(window("Błąd"), "OK");
                    }
                    click(window("Informacja"), "OK");
                    chooseFile("Wybierz katalog z plikami UO", UO);
                }
            });
            Main.main(new String[0]);
            done(user);

            assertEquals(UO.getPath(), Config.getProperty("uoPath"));
            editorWindow();
            closeWindows();
        }
    }

    @Test
    public void aboutBoxShows() throws Exception {
        JFrame window = mainWindow();
        // clickLater only queues the press, because the about box it opens is modal; the test
        // thread then finds the box and presses its OK.
        clickLater(window, "O Programie");
        click(window("O Programie"), "OK");
    }

    @Test
    public void configValueIsKeptAcrossLoad() {
        Config.setProperty("test", "wartość");
        Config.load();
        assertEquals("wartość", Config.getProperty("test"));
        // A key that was never set gives null, not an empty string.
        assertNull(Config.getProperty("missing"));
    }

    private static int argb(int color15) {
        // Passes 0 as the second argument of conv16to32, unlike the one-argument form used below
        // for art, land, hues and text.
        return Util.conv16to32(color15, 0);
    }

    @Test
    public void gumpsAreReadWithTheirSizesAndTransparentPixels() {
        GumpArtLoader loader = new GumpArtLoader();
        assertEquals(UoDataStub.GUMP_COUNT, loader.getGumpCount());
        // Each of the three IDs is compared pixel by pixel against the width, height and colour
        // UoDataStub gives for it.
        for (int id : new int[] {208, 0xF7, 5174}) {
            BufferedImage gump = loader.getGump(id);
            assertEquals(UoDataStub.gumpWidth(id), gump.getWidth());
            assertEquals(UoDataStub.gumpHeight(id), gump.getHeight());
            for (int y = 0; y < gump.getHeight(); y++) {
                for (int x = 0; x < gump.getWidth(); x++) {
                    assertEquals(argb(UoDataStub.gumpColor(id, x, y)), gump.getRGB(x, y));
                }
            }
        }
        // Pixel (0,0) of gump 208 has to read as 0, which is fully transparent, and gump 2 has to
        // give no image.
        assertEquals(0, loader.getGump(208).getRGB(0, 0));
        assertNull(loader.getGump(2));
    }

    @Test
    public void staticsAndLandTilesAreRead() {
        ArtLoader loader = new ArtLoader();
        for (int id : new int[] {0, 14}) {
            BufferedImage tile = loader.getStaticTile(id);
            assertEquals(UoDataStub.staticWidth(id), tile.getWidth());
            assertEquals(UoDataStub.staticHeight(id), tile.getHeight());
            for (int y = 0; y < tile.getHeight(); y++) {
                for (int x = 0; x < tile.getWidth(); x++) {
                    int color = UoDataStub.staticColor(id, x, y);
                    // A negative colour from UoDataStub marks a pixel expected to read as 0.
                    assertEquals(color < 0 ? 0 : Util.conv16to32(color), tile.getRGB(x, y));
                }
            }
        }
        // Static 1 is invalid, and its tile image has to be null as well.
        assertTrue(loader.isValidStatic(0));
        assertFalse(loader.isValidStatic(1));
        assertNull(loader.getStaticTile(1));

        BufferedImage land = loader.getLandTile(2);
        // Land tiles are expected to be 44 pixels wide, with colour at (21,0) and (0,22) and 0 at
        // (0,0).
        assertEquals(44, land.getWidth());
        assertEquals(Util.conv16to32(UoDataStub.landColor(2, 21, 0)), land.getRGB(21, 0));
        assertEquals(Util.conv16to32(UoDataStub.landColor(2, 0, 22)), land.getRGB(0, 22));
        assertEquals(0, land.getRGB(0, 0));
        assertEquals("land 2", loader.getLandTileData(2).name);
    }

    @Test
    public void huesAreReadAcrossGroupHeaders() {
        HueLoader loader = new HueLoader();
        // Hues spread from 0 to 2999 are checked so that reading across group headers is covered,
        // each with 32 colours.
        for (int hue : new int[] {0, 9, 2999}) {
            HueEntry entry = loader.getHue(hue);
            for (int i = 0; i < 32; i++) {
                assertEquals(Util.conv16to32(UoDataStub.hueColor(hue, i)), entry.getColorTable()[i]);
            }
        }
    }

    @Test
    public void textWidthsFollowTheGlyphs() {
        // a glyph of the sheet is 6 pixels wide, a space 7, each followed by one pixel
        assertEquals(14, UOFont.getText("ab", 0).getWidth());
        // 7 + 8 + 7 = 22: the space adds its 7 pixels plus the one after it.
        assertEquals(22, UOFont.getText("a b", 0).getWidth());
        // Ą between a and b leaves the width at 14, while ĄĘ on its own is expected to be 16.
        assertEquals(14, UOFont.getText("aĄb", 0).getWidth());
        assertEquals(16, UOFont.getText("ĄĘ", 0).getWidth());
        BufferedImage text = UOFont.getText("a", 5);
        // Text is 16 pixels high; hue 5's first colour appears at (2,8), and column 6, the gap
        // after a 6-pixel glyph, has zero alpha.
        assertEquals(16, text.getHeight());
        assertEquals(Util.conv16to32(UoDataStub.hueColor(5, 0)), text.getRGB(2, 8));
        assertEquals(0, text.getRGB(6, 8) >>> 24);
    }
}
