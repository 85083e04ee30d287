package com.wordpress.gallatra.uo.gumpeditor.loaders;

/**
 * Wpis z pliku gumpidx.mul
 */
public class GumpInfo {
    /**
     * The id map skips entries with offset 0xffffffff or with zero width or height.
     */
    public int offset;
    public int size;
    public int height;
    public int width;
}
