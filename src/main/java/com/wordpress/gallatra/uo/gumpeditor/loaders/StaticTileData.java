/*
 * A plain record of one object's tiledata fields as public mutable fields, with no logic of its
 * own.
 */
package com.wordpress.gallatra.uo.gumpeditor.loaders;

/**
 * Dane obiektu z pliku tiledata.mul
 */
public class StaticTileData {
    public int flags;
    public int weight;
    public int quality;
    public short unknown;
    public byte unknown1;
    public int quantity;
    public int animId;
    public byte unknown2;
    public int hue;
    public short unknown3;
    public int height;
    public String name;
}
