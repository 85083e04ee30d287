/*
 * STAND-IN, not part of the editor: the Ultima Online client's data folder can't be had here, so
 * this small program writes tiledata.mul, art.mul, artidx.mul, gumpart.mul, gumpidx.mul and
 * hues.mul into a folder, in the layouts that the editor's loaders read, holding plain coloured
 * shapes made by code. The tests use it, and so does the README's start:
 *     java stubs/uodata/UoDataStub.java <folder>
 */
package uodata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds each data file in memory with little-endian writers and saves it under the folder given
 * on the command line, or "uo" when none is given, using the client's record layouts but with
 * shapes and colours computed from each id. In the client's own data, almost every index slot
 * holds artwork. Here only the ids from gumps() and statics() and the first LAND_TILES land tiles
 * get pixels, and every other index entry is written as unused, with offset 0xFFFFFFFF and length
 * 0.
 */
public class UoDataStub {

    /** Entries in gumpidx.mul; the ids below that are not listed are marked unused. */
    public static final int GUMP_COUNT = 0x1500;
    /** Static tiles the editor counts (ArtLoader.getStaticCount); artidx.mul holds land tiles first. */
    public static final int STATIC_COUNT = 0x4000, LAND_COUNT = 0x4000;
    public static final int LAND_TILES = 4, HUE_COUNT = 3000;

    /** The valid gump ids: those the components use by default, then enough for several pages. */
    public static List<Integer> gumps() {
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(1);
        ids.add(208);
        ids.add(209);
        ids.add(0xF7);
        ids.add(0xF8);
        for (int id = 300; id < 400; id += 2) {
            ids.add(id);
        }
        for (int piece = 0; piece < 9; piece++) {
            ids.add(2600 + piece);
            ids.add(5170 + piece);
        }
        Collections.sort(ids);
        return ids;
    }

    /** The valid static ids. */
    public static List<Integer> statics() {
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(0);
        for (int id = 10; id < 110; id += 2) {
            ids.add(id);
        }
        return ids;
    }

    /** The piece (0 to 8) of the two nine-piece backgrounds, 2600 and 5170, or -1. */
    static int piece(int id) {
        return id >= 5170 && id <= 5178 ? id - 5170 : id >= 2600 && id <= 2608 ? id - 2600 : -1;
    }

    static int rgb15(int r, int g, int b) {
        return (r & 31) << 10 | (g & 31) << 5 | (b & 31);
    }

    public static int gumpWidth(int id) {
        if (id == 208 || id == 209) return 19;
        if (id == 0xF7 || id == 0xF8) return 60;
        if (piece(id) >= 0) return piece(id) % 3 == 1 ? 32 : 16;
        return 24 + (id % 6) * 10;
    }

    public static int gumpHeight(int id) {
        if (id == 208 || id == 209) return 19;
        if (id == 0xF7 || id == 0xF8) return 22;
        if (piece(id) >= 0) return piece(id) / 3 == 1 ? 32 : 16;
        return 24 + (id % 4) * 10;
    }

    /** 15-bit colour of a gump pixel; 0 is transparent. */
    public static int gumpColor(int id, int x, int y) {
        int w = gumpWidth(id), h = gumpHeight(id);
        if (id == 208 || id == 209) {
            int d = (x - 9) * (x - 9) + (y - 9) * (y - 9);
            if (d > 81) return 0;
            if (d > 49) return rgb15(8, 8, 8);
            return id == 209 ? rgb15(31, 31, 0) : rgb15(24, 24, 24);
        }
        if (id == 0xF7 || id == 0xF8) {
            boolean corner = (x < 2 || x >= w - 2) && (y < 2 || y >= h - 2);
            if (corner) return 0;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) return rgb15(4, 10, 4);
            return id == 0xF7 ? rgb15(8, 26, 8) : rgb15(4, 16, 4);
        }
        if (piece(id) == 4) return (x / 8 + y / 8) % 2 == 0 ? rgb15(28, 24, 16) : rgb15(26, 22, 14);
        if (piece(id) >= 0) return (x + y) % 4 == 0 ? rgb15(20, 12, 4) : id < 5170 ? rgb15(12, 12, 14) : rgb15(14, 8, 2);
        int r = Math.min(w, h) / 6;
        if ((x - w / 2) * (x - w / 2) + (y - h / 2) * (y - h / 2) < r * r) return 0;
        if (x < 2 || y < 2 || x >= w - 2 || y >= h - 2) return rgb15(31, 31, 31);
        return rgb15(8 + id * 5 % 24, 8 + id * 11 % 24, 8 + id * 3 % 24);
    }

    public static int staticWidth(int id) {
        return 20 + (id % 5) * 6;
    }

    public static int staticHeight(int id) {
        return 24 + (id % 4) * 8;
    }

    /** 15-bit colour of a static pixel, or -1 where the pyramid leaves it transparent. */
    public static int staticColor(int id, int x, int y) {
        int w = staticWidth(id), h = staticHeight(id);
        if (Math.abs(2 * x + 1 - w) * h > (y + 1) * w) return -1;
        return rgb15(10 + id % 20, 31 - y * 20 / h, 4 + id % 8);
    }

    /** Land tiles are diamonds of one colour with a darker stripe. */
    public static int landColor(int id, int x, int y) {
        return y == 22 ? rgb15(2, 2, 2) : rgb15(6 * id, 20, 31 - 6 * id);
    }

    /** Hue colour i: a ramp from a bright base at 0 (it shows on the page's dark blue) to white. */
    public static int hueColor(int hue, int i) {
        int r = 31 - hue * 7 % 20, g = 31 - hue * 11 % 20, b = 31 - hue * 13 % 20;
        return rgb15(r + (31 - r) * i / 31, g + (31 - g) * i / 31, b + (31 - b) * i / 31);
    }

    static void u8(ByteArrayOutputStream out, int v) {
        out.write(v);
    }

    static void u16(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    static void u32(ByteArrayOutputStream out, int v) {
        u16(out, v);
        u16(out, v >> 16);
    }

    static void unused(ByteArrayOutputStream idx) {
        u32(idx, 0xFFFFFFFF);
        u32(idx, 0);
        u32(idx, 0);
    }

    static void name(ByteArrayOutputStream out, String name) {
        byte[] bytes = new byte[20];
        byte[] text = name.getBytes();
        System.arraycopy(text, 0, bytes, 0, Math.min(text.length, 20));
        out.write(bytes, 0, 20);
    }

    static void save(File dir, String file, ByteArrayOutputStream data) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(dir, file));
        try {
            data.writeTo(out);
        } finally {
            out.close();
        }
    }

    static void writeGumps(File dir) throws IOException {
        ByteArrayOutputStream idx = new ByteArrayOutputStream(), mul = new ByteArrayOutputStream();
        List<Integer> valid = gumps();
        for (int id = 0; id < GUMP_COUNT; id++) {
            if (!valid.contains(id)) {
                unused(idx);
                continue;
            }
            int w = gumpWidth(id), h = gumpHeight(id);
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            ByteArrayOutputStream table = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                u32(table, h + rows.size() / 4);
                for (int x = 0; x < w;) {
                    int color = gumpColor(id, x, y), run = 0;
                    while (x < w && gumpColor(id, x, y) == color) {
                        x++;
                        run++;
                    }
                    u16(rows, color);
                    u16(rows, run);
                }
            }
            u32(idx, mul.size());
            u32(idx, table.size() + rows.size());
            u16(idx, h);
            u16(idx, w);
            table.writeTo(mul);
            rows.writeTo(mul);
        }
        save(dir, "gumpidx.mul", idx);
        save(dir, "gumpart.mul", mul);
    }

    static void writeArt(File dir) throws IOException {
        ByteArrayOutputStream idx = new ByteArrayOutputStream(), art = new ByteArrayOutputStream();
        // an entry marked 0xFFFFFFFF makes the loader read a size at offset 3: it must read as 0
        art.write(new byte[8], 0, 8);
        for (int id = 0; id < LAND_COUNT; id++) {
            if (id >= LAND_TILES) {
                unused(idx);
                continue;
            }
            u32(idx, art.size());
            u32(idx, 1012 * 2);
            u32(idx, 0);
            for (int y = 0; y < 44; y++) {
                int start = y < 22 ? 21 - y : y - 22, width = y < 22 ? 2 * y + 2 : 88 - 2 * y;
                for (int x = start; x < start + width; x++) {
                    u16(art, landColor(id, x, y));
                }
            }
        }
        List<Integer> valid = statics();
        for (int id = 0; id < STATIC_COUNT; id++) {
            if (!valid.contains(id)) {
                unused(idx);
                continue;
            }
            int w = staticWidth(id), h = staticHeight(id);
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            u32(head, 0);
            u16(head, w);
            u16(head, h);
            for (int y = 0; y < h; y++) {
                u16(head, rows.size() / 2);
                int cursor = 0;
                for (int x = 0; x < w; x++) {
                    if (staticColor(id, x, y) < 0) continue;
                    int start = x;
                    while (x < w && staticColor(id, x, y) >= 0) x++;
                    u16(rows, start - cursor);
                    u16(rows, x - start);
                    for (int i = start; i < x; i++) {
                        u16(rows, staticColor(id, i, y));
                    }
                    cursor = x;
                }
                u16(rows, 0);
                u16(rows, 0);
            }
            u32(idx, art.size());
            u32(idx, head.size() + rows.size());
            u32(idx, 0);
            head.writeTo(art);
            rows.writeTo(art);
        }
        save(dir, "artidx.mul", idx);
        save(dir, "art.mul", art);
    }

    static void writeTiledata(File dir) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int id = 0; id < LAND_COUNT; id++) {
            if (id % 32 == 0) u32(out, 0);
            u32(out, 0);
            u16(out, id < LAND_TILES ? id : 0);
            name(out, id < LAND_TILES ? "land " + id : "");
        }
        List<Integer> valid = statics();
        for (int id = 0; id < STATIC_COUNT; id++) {
            if (id % 32 == 0) u32(out, 0);
            // Every flag word is zero and most other fields are fixed values, unlike the client's
            // tiledata, where they differ from tile to tile. Only the height byte and the name
            // depend on the id, and the height is a quarter of the static's image height.
            u32(out, 0);
            u8(out, 1);
            u8(out, 0);
            u16(out, 0);
            u8(out, 0);
            u8(out, 1);
            u16(out, 0);
            u8(out, 0);
            u8(out, 0);
            u16(out, 0);
            u8(out, valid.contains(id) ? staticHeight(id) / 4 : 0);
            name(out, valid.contains(id) ? "static " + id : "");
        }
        save(dir, "tiledata.mul", out);
    }

    static void writeHues(File dir) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each hue is a computed ramp rather than one of the client's own palettes. Its table
        // start and end colours just repeat ramp entries 0 and 31.
        for (int hue = 0; hue < HUE_COUNT; hue++) {
            if (hue % 8 == 0) u32(out, 0);
            for (int i = 0; i < 32; i++) {
                u16(out, hueColor(hue, i));
            }
            u16(out, hueColor(hue, 0));
            u16(out, hueColor(hue, 31));
            name(out, "hue " + hue);
        }
        save(dir, "hues.mul", out);
    }

    public static void write(File dir) throws IOException {
        dir.mkdirs();
        writeGumps(dir);
        writeArt(dir);
        writeTiledata(dir);
        writeHues(dir);
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "uo");
        write(dir);
        System.out.println("Stand-in UO data written to " + dir.getAbsolutePath());
    }
}
