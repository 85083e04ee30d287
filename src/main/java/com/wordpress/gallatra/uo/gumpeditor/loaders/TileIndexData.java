package com.wordpress.gallatra.uo.gumpeditor.loaders;

/**
 * Wpis z pliku artidx.mul
 */
public class TileIndexData {
    /**
     * Public fields, filled by the loader. The class checks no values.
     */
    public int offset;
    public int size;
    public int unknown;
}
