package com.wordpress.gallatra.uo.gumpeditor.loaders;

/**
 * Dane kafla terenu z pliku tiledata.mul
 */
public class LandTileData {
    /**
     * Public fields, filled by the loader. The class checks no values.
     */
    public int flags;
    public int textureId;
    public String name;
}
