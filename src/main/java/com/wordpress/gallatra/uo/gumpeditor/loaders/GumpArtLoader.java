/*
 * Reads gump images and their index entries from gumpidx.mul and gumpart.mul in the uoPath
 * directory. Each public call opens what it needs, reads, and closes again. The close helpers null
 * the DataInputStream fields. getGump reads the 12-byte index entry for the id and then decodes
 * the image row by row from pairs of color and repeat count.
 */
package com.wordpress.gallatra.uo.gumpeditor.loaders;

import com.wordpress.gallatra.uo.gumpeditor.Config;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class GumpArtLoader {

    private String uoPath = null;
    /**
     * The file and buffer streams are kept beside the DataInputStream that wraps them; closing the
     * DataInputStream closes the whole chain.
     */
    FileInputStream fidx = null;
    FileInputStream fmul = null;
    BufferedInputStream bidx = null;
    BufferedInputStream bmul = null;
    /**
     * Plik indeksów elementów
     */
    DataInputStream idx = null;
    /**
     * Plik z grafiką
     */
    DataInputStream mul = null;

    public GumpArtLoader() {
        uoPath = Config.getProperty("uoPath");
    }

    /**
     * Metoda otwierająca plik z indeksami gumpów, gumpidx.mul
     * @return czy plik został otwarty
     */
    private boolean openIdx() {
        try {
            fidx = new FileInputStream(new File(uoPath, "gumpidx.mul"));
            bidx = new BufferedInputStream(fidx);
            idx = new DataInputStream(bidx);
            return true;
        } catch (FileNotFoundException ex) {
            Logger.getLogger(GumpArtLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Metoda otwierająca plik z grafiką gumpów, gumpart.mul
     * @return czy plik został otwarty
     */
    private boolean openMul() {
        try {
            fmul = new FileInputStream(new File(uoPath, "gumpart.mul"));
            bmul = new BufferedInputStream(fmul);
            mul = new DataInputStream(bmul);
            return true;
        } catch (FileNotFoundException ex) {
            Logger.getLogger(GumpArtLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    private boolean open() {
        // The index is opened before the art file; if either fails, close releases whatever was
        // opened.
        boolean ret = openIdx() && openMul();
        if (!ret) {
            close();
        }
        return ret;
    }

    /**
     *  Metoda zamykająca plik z indeksami gumpów, gumpidx.mul
     */
    private void closeIdx() {
        try {
            if (idx != null) {
                idx.close();
            }

        } catch (IOException ex) {
            Logger.getLogger(GumpArtLoader.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            idx = null;
        }
    }

    /**
     *  Metoda zamykająca plik z grafiką gumpów, gumpart.mul
     */
    private void closeMul() {
        try {
            if (mul != null) {
                mul.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(GumpArtLoader.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            mul = null;
        }
    }

    private void close() {
        closeIdx();
        closeMul();
    }

    public GumpInfo getGumpInfo(int id) {
        if (!openIdx()) {
            return null;
        }
        // Only the index file is opened here, and it is closed after readGumpInfo returns, whether
        // or not the read succeeded.
        GumpInfo info = readGumpInfo(id);
        closeIdx();
        return info;
    }

    private GumpInfo readGumpInfo(int id) {
        GumpInfo info = null;
        try {
            info = new GumpInfo();
            // Entries are 12 bytes, read as offset, size, then height before width, so id 10
            // starts at byte 120; on a read error null is returned.
            idx.skip(12 * id);
            info.offset = Util.swapIntEndian(idx.readInt());
            info.size = Util.swapIntEndian(idx.readInt());
            info.height = Util.swapShortEndian(idx.readUnsignedShort());
            info.width = Util.swapShortEndian(idx.readUnsignedShort());

        } catch (IOException ex) {
            info = null;
            ex.printStackTrace();
        }
        return info;
    }

    public int getGumpCount() {
        if (!openIdx()) {
            return 0;
        }
        try {
            // The entry count comes from the bytes reported available, e.g. 120000 bytes give
            // 10000 entries; an IOException gives 0.
            return idx.available() / 12;
        } catch (IOException ex) {
            return 0;
        } finally {
            closeIdx();
        }
    }

    public BufferedImage getGump(int id) {
        if (!open()) {
            return null;
        }
        BufferedImage image = null;
        GumpInfo info = readGumpInfo(id);
        // Entries with zero width or height, or an all-ones offset, produce no image; both files
        // are closed before null is returned.
        if (info == null || info.width == 0 || info.height == 0 || info.offset == 0xffffffff) {
            close();
            return null;
        }
        try {

            int[] pix = new int[info.width * info.height];
            // Decoding starts height * 4 bytes past the record offset and reads the rows in
            // sequence, so the skipped bytes are not used.
            mul.skip(info.offset + info.height * 4);
            for (int y = 0; y < info.height; y++) {
                for (int x = 0; x < info.width;) {
                    // A row ends once width pixels are filled, and a count running past the row
                    // end is cut off there. For width 10, pairs (A, 6) then (B, 8) fill x 0-5 with
                    // A and x 6-9 with B.
                    int color = Util.conv16to32(Util.swapShortEndian(mul.readUnsignedShort()), 0);
                    int count = Util.swapShortEndian(mul.readUnsignedShort());
                    for (int i = 0; i < count && x < info.width; i++, x++) {
                        pix[info.width * y + x] = color;
                    }


                }
            }
            image = new BufferedImage(info.width, info.height, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, info.width, info.height, pix, 0, info.width);
        } catch (IOException ex) {
            Logger.getLogger(GumpArtLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Both streams are closed after success and after a logged read error; in the error case
        // null is returned.
        close();
        return image;
    }
}
