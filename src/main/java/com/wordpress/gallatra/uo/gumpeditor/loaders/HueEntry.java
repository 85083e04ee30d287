/*
 * Holds one hue: a table of 32 colors, a start and end value, and a name. read fills it from a
 * stream positioned at the entry and consumes 88 bytes: 32 16-bit colors, two 16-bit values and a
 * 20-byte name.
 */
package com.wordpress.gallatra.uo.gumpeditor.loaders;

import java.io.DataInputStream;
import java.io.IOException;

public class HueEntry {

    int[] colorTable = new int[32];
    int tableStart = 0;
    int tableEnd = 0;
    String name = "";

    public int[] getColorTable() {
        return colorTable;
    }

    public void setColorTable(int[] colorTable) {
        this.colorTable = colorTable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTableEnd() {
        return tableEnd;
    }

    public void setTableEnd(int tableEnd) {
        this.tableEnd = tableEnd;
    }

    public int getTableStart() {
        return tableStart;
    }

    public void setTableStart(int tableStart) {
        this.tableStart = tableStart;
    }

    void read(DataInputStream hue) throws IOException {
        for (int i = 0; i < 32; i++) {
            colorTable[i] = Util.conv16to32(Util.swapShortEndian(hue.readShort()));
        }
        tableStart = Util.swapShortEndian(hue.readShort());
        tableEnd = Util.swapShortEndian(hue.readShort());
        byte[] nameTable = new byte[20];
        // readFully throws EOFException if the stream ends first instead of returning part of the
        // name; trim then strips padding at or below the space character.
        hue.readFully(nameTable);
        name = new String(nameTable).trim();
    }
}
