/*
 * Reads land and static tile records and images from art.mul, artidx.mul and tiledata.mul in the
 * directory given by the uoPath setting. Each lookup method opens the stream it needs, skips
 * forward to a computed byte offset, reads one record and closes the stream in a finally block.
 * Image lookups first read a 12-byte index entry from artidx.mul to find the record's offset and
 * size in art.mul. Static entries sit 0x4000 entries after land entries in that index.
 * DataInputStream reads multi-byte values big-endian, and each is passed through Util's swap
 * helpers.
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

/**
 *
 * Klasa ładująca dane z plików art.mul, artidx.mul i tiledata.mul
 * służących do wczytywania grafiki
 */
public class ArtLoader {
    private String uoPath;
    /**
     * One stream per file, opened fresh for each lookup and closed afterwards; after a call a
     * field may still refer to a closed stream.
     */
    private DataInputStream art;
    private DataInputStream idx;
    private DataInputStream tiledata = null;

    public ArtLoader() {
        // uoPath is read only once, at construction.
        uoPath = Config.getProperty("uoPath");
        idx = null;
        art = null;
    }

    private boolean openArt() {
        try {
            art = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(uoPath, "art.mul"))));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ArtLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Success is judged by whether the field is non-null after the attempt; a missing file is
        // logged, not thrown.
        return art != null;
    }

    private boolean openIdx() {
        try {
            idx = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(uoPath, "artidx.mul"))));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ArtLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return idx != null;
    }

    private boolean openTiledata() {
        try {
            tiledata = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(uoPath, "tiledata.mul"))));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ArtLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return tiledata != null;
    }

    private boolean openAll() {
        // Opens art, then index, then tiledata, stopping at the first failure; on failure every
        // stream already opened is closed again.
        boolean ret = openArt() && openIdx() && openTiledata();
        if (!ret) {
            closeAll();
        }
        return ret;
    }

    private void closeArt() {
        if (art != null) {
            try {
                art.close();
            } catch (IOException ex) {
                Logger.getLogger(ArtLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void closeIdx() {
        if (idx != null) {
            try {
                idx.close();
            } catch (IOException ex) {
                Logger.getLogger(ArtLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void closeTiledata() {
        if (tiledata != null) {
            try {
                tiledata.close();
            } catch (IOException ex) {
                Logger.getLogger(ArtLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void closeAll() {
        closeArt();
        closeIdx();
        closeTiledata();
    }

    /**
     *
     * @param landTileId id kafla
     * @return dane terenu
     */
    public LandTileData getLandTileData(long landTileId) {

        // Ids above 0x68800 are rejected before the file is opened.
        if (landTileId > 0x68800) {
            return null;
        }
        if (!openTiledata()) {
            return null;
        }
        // The land section is read as blocks made of a 4-byte lead-in and 32 entries of 26 bytes
        // (4 + 32 * 26 = 836). For id 70 this gives block 2 and entry 6, so the skip is 2 * 836 +
        // 4 + 6 * 26 = 1832 bytes.
        int block = (int) (landTileId / 32);
        int inBlock = (int) (landTileId % 32);
        LandTileData ltd = null;

        try {
            tiledata.skip(block * 836 + 4 + inBlock * 26);

            ltd = new LandTileData();
            ltd.flags = Util.swapIntEndian(tiledata.readInt());
            ltd.textureId = Util.swapShortEndian(tiledata.readUnsignedShort());
            byte[] name = new byte[20];
            tiledata.read(name);
            // The 20-byte name is decoded with the platform charset and trimmed, which strips
            // padding at or below the space character, NUL included.
            ltd.name = new String(name).trim();
            // Each successful lookup also prints the name and texture id to standard output.
            System.out.println("Nazwa: " + ltd.name + " tid: 0x" + Integer.toHexString(ltd.textureId));
        } catch (IOException ex) {
            Logger.getLogger(ArtLoader.class.getName()).log(Level.SEVERE, null, ex);
            ltd = null;
        } finally {
            // Each lookup must reopen the file because its skip is counted from the start; closing
            // here on every path allows that.
            closeTiledata();
        }
        return ltd;
    }

    /**
     *
     * @param staticTileId id obiektu
     * @return dane obiektu
     */
    public StaticTileData getStaticTileData(long staticTileId) {

        if (!openTiledata()) {
            return null;
        }
        //numer bloku
        int block = (int) (staticTileId / 32);
        //numer wpisu w bloku
        int inBlock = (int) (staticTileId % 32);
        StaticTileData std = null;

        try {
            // The static section follows 512 land blocks (512 * 836 bytes). Its blocks hold a
            // 4-byte lead-in and 32 entries of 37 bytes (4 + 32 * 37 = 1188), which matches the
            // fields read below. For id 33 the skip is 428032 + 1188 + 4 + 37 = 429261 bytes.
            tiledata.skip(512 * 836 + (block * 1188 + 4 + inBlock * 37));

            std = new StaticTileData();
            std.flags = Util.swapIntEndian(tiledata.readInt());
            std.weight = tiledata.readUnsignedByte();
            std.quality = tiledata.readUnsignedByte();
            std.unknown = tiledata.readShort();
            std.unknown1 = tiledata.readByte();
            std.quantity = tiledata.readUnsignedByte();
            std.animId = Util.swapShortEndian(tiledata.readUnsignedShort());
            std.unknown2 = tiledata.readByte();
            std.hue = tiledata.readUnsignedByte();
            std.unknown3 = tiledata.readShort();
            std.height = tiledata.readUnsignedByte();
            byte[] name = new byte[20];
            tiledata.read(name);
            std.name = new String(name).trim();
        } catch (IOException ex) {
            Logger.getLogger(ArtLoader.class.getName()).log(Level.SEVERE, null, ex);
            std = null;
        } finally {
            closeTiledata();
        }
        return std;
    }

    /**
     *
     * @param id kafla lub obiektu
     * @return dane indeksu kafla lub obiektu
     */
    private TileIndexData getIndexData(long id) {

        if (!openIdx()) {
            return null;
        }
        TileIndexData data = null;
        try {
            // Index entries are 12 bytes (offset, size and a third int), so id 5 starts at byte
            // 60.
            idx.skip(12 * id);
            data = new TileIndexData();
            data.offset = Util.swapIntEndian(idx.readInt());
            data.size = Util.swapIntEndian(idx.readInt());
            data.unknown = Util.swapIntEndian(idx.readInt());
        } catch (IOException ex) {
            // A read failure yields null without logging, and the index stream is closed either
            // way.
            data = null;
        } finally {
            closeIdx();
        }

        return data;
    }

    /**
     *
     * @param id kafla
     * @return dane indeksu kafla
     */
    public TileIndexData getLandIndex(long id) {
        return getIndexData(id);
    }

    /**
     *
     * @param id obiektu
     * @return dane indeksu obiektu
     */
    public TileIndexData getStaticIndex(long id) {
        // Static entries follow the first 0x4000 index entries, so static id 3 reads index entry
        // 0x4003.
        return getIndexData(id + 0x4000);
    }

    /**
     *
     * @param landTileId id kafla
     * @return obraz kafla terenu
     */
    public BufferedImage getLandTile(long landTileId) {
        TileIndexData idata = getLandIndex(landTileId);
        if (idata == null) {
            return null;
        }
        if (!openArt()) {
            return null;
        }
        try {
            art.skip(idata.offset);
            // Pixels outside the diamond are never written and stay 0, which in TYPE_INT_ARGB is
            // fully transparent.
            int[] pix = new int[44 * 44];
            BufferedImage tile = new BufferedImage(44, 44, BufferedImage.TYPE_INT_ARGB);
            // The land image is a diamond. Rows 0-21 hold 2, 4, ..., 44 pixels starting at x = 21
            // down to 0, and rows 22-43 shrink back from 44 to 2 pixels while moving right. Row 0
            // fills columns 21-22, row 21 fills all 44 columns and row 43 fills columns 21-22.
            int x = 22, y, lnWidth = 2;

            for (y = 0; y < 22; y++) {
                x--;
                for (int i = 0; i < lnWidth; i++) {
                    pix[44 * y + x + i] = Util.conv16to32(Util.swapShortEndian(art.readUnsignedShort()));
                }
                lnWidth += 2;
            }
            for (y = 22; y < 44; y++) {
                lnWidth -= 2;
                for (int i = 0; i < lnWidth; i++) {
                    pix[44 * y + x + i] = Util.conv16to32(Util.swapShortEndian(art.readUnsignedShort()));
                }
                x++;
            }
            tile.setRGB(0, 0, 44, 44, pix, 0, 44);
            return tile;
        } catch (IOException ex) {
            Logger.getLogger(ArtLoader.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeArt();
        }
        return null;
    }

    public boolean isValidStatic(long id) {
        if (!openArt()) {
            return false;
        }
        try {
            // The index is read through its own stream inside getStaticIndex while art stays open;
            // the finally block closes art on every return path.
            TileIndexData idata = getStaticIndex(id);
            if (idata == null) {
                return false;
            }
            // The first 4 bytes of the record are skipped, and the width and height that follow
            // must both be 1-1023, close to the check in getStaticTile.
            art.skip(idata.offset + 4);

            int width = Util.swapShortEndian(art.readUnsignedShort());
            int height = Util.swapShortEndian(art.readUnsignedShort());
            return width > 0 && width < 1024 && height > 0 && height < 1024;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeArt();
        }
    }
    /**
     *
     * @param staticTileId id obiektu
     * @return zwraca wskazany kafel
     */
    public BufferedImage getStaticTile(long staticTileId) {
        TileIndexData idata = getStaticIndex(staticTileId);
        if (idata == null) {
            return null;
        }
        if (!openArt()) {
            return null;
        }
        try {
            art.skip(idata.offset + 4);

            int width = Util.swapShortEndian(art.readUnsignedShort());
            int height = Util.swapShortEndian(art.readUnsignedShort());
            if (width == 0 || width >= 1024 || height == 0 || height >= 1024) {
                return null;
            }
            //pobierz tablicę offsetów
            int[] table = new int[height];
            for (int i = 0; i < height; i++) {
                table[i] = Util.swapShortEndian(art.readUnsignedShort());
            }
            int[] pix = new int[width * height];
            int x = 0, y = 0;
            // mark records where the pixel data starts, so each new row can reset here and skip
            // forward by its table entry.
            art.mark(idata.size);

            while (y < height) {
                // Each run header is an x offset from the end of the previous run plus a pixel
                // count, and (0, 0) ends the row. With headers (3, 2), (4, 1), (0, 0), pixels land
                // at x 3-4 and x 9.
                int xoff = Util.swapShortEndian(art.readUnsignedShort());
                int run = Util.swapShortEndian(art.readUnsignedShort());
                // A header whose offset plus count reaches 2048 abandons the whole image with
                // null.
                if (xoff + run >= 2048) {
                    return null;
                } else if (xoff + run != 0) {
                    x += xoff;
                    for (int i = 0; i < run; i++) {
                        pix[y * width + x + i] = Util.conv16to32(Util.swapShortEndian(art.readUnsignedShort()));
                    }
                    x += run;
                } else {
                    x = 0;
                    y++;
                    if (y >= height) {
                        break;
                    }
                    // Each new row jumps to its table entry from the marked start rather than
                    // relying on the current read position.
                    art.reset();
                    art.skip(table[y] * 2);
                }
            }
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, width, height, pix, 0, width);
            return image;
        } catch (IOException ex) {
            Logger.getLogger(ArtLoader.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeArt();
        }
        return null;
    }

    public int getStaticCount() {
        // The counts are fixed rather than read from the files; 0x4000 is also the index offset
        // getStaticIndex adds to reach static entries.
        return 0x4000;
    }

    public int getTileCount() {
        return 0x4000;
    }
}
