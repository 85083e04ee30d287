/*
 * Serves gump images, land and static tile images and hue entries by numeric id, through one
 * lazily created shared instance that owns the three loaders. Each getter first looks in its own
 * id-keyed map of weak references. It calls the loader only on a miss or when the garbage
 * collector has cleared the cached object, then stores a fresh weak reference. Callers that need
 * the raw loaders get them through the accessors.
 */
package com.wordpress.gallatra.uo.gumpeditor;

import com.wordpress.gallatra.uo.gumpeditor.loaders.ArtLoader;
import com.wordpress.gallatra.uo.gumpeditor.loaders.GumpArtLoader;
import com.wordpress.gallatra.uo.gumpeditor.loaders.HueEntry;
import com.wordpress.gallatra.uo.gumpeditor.loaders.HueLoader;

import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ArtCacher {

    /**
     * Created on the first getInstance call; every later call returns the same object, so all
     * callers share the loaders and caches.
     */
    private static ArtCacher instance = null;
    private GumpArtLoader gumpArtLoader;
    private ArtLoader artLoader;
    private HueLoader hueLoader;
    
    /**
     * Weak references let an image be reclaimed once nothing else holds it; the map entry stays
     * and is overwritten on the next load of that id.
     */
    private HashMap<Integer, WeakReference<BufferedImage>> gumpCache;
    private HashMap<Integer, WeakReference<BufferedImage>> landTileCache;
    private HashMap<Integer, WeakReference<BufferedImage>> staticTileCache;
    private HashMap<Integer, WeakReference<HueEntry>> hueCache;

    public static ArtCacher getInstance() {
        if (instance == null) {
            instance = new ArtCacher();
        }
        return instance;
    }

    private ArtCacher() {
        gumpArtLoader = new GumpArtLoader();
        artLoader = new ArtLoader();
        hueLoader = new HueLoader();
        gumpCache = new HashMap<Integer, WeakReference<BufferedImage>>();
        landTileCache = new HashMap<Integer, WeakReference<BufferedImage>>();
        staticTileCache = new HashMap<Integer, WeakReference<BufferedImage>>();
        hueCache = new HashMap<Integer, WeakReference<HueEntry>>();
    }

    public BufferedImage getGump(int id) {
        if (gumpCache.containsKey(id)) {
            WeakReference<BufferedImage> ref = gumpCache.get(id);
            // A cleared reference falls through to a reload. If the loader returned null, the
            // stored reference is empty from the start, so every call for that id goes back to the
            // loader.
            if (ref.get() != null) {
                return ref.get();
            }
        }
        
        BufferedImage img = gumpArtLoader.getGump(id);
        gumpCache.put(id, new WeakReference<BufferedImage>(img));

        return img;
    }
    
    public BufferedImage getLandTile (int id) {
        if (landTileCache.containsKey(id)) {
            WeakReference<BufferedImage> ref = landTileCache.get(id);
            if (ref.get() != null) {
                return ref.get();
            }
        }
        // Same lookup-then-load path as getGump, but with its own map, so a land id and a static
        // id with the same number never share an entry.
        BufferedImage img = artLoader.getLandTile(id);
        landTileCache.put(id, new WeakReference<BufferedImage>(img));

        return img;
    }
    
    public BufferedImage getStaticTile (int id) {
        if (staticTileCache.containsKey(id)) {
            WeakReference<BufferedImage> ref = staticTileCache.get(id);
            if (ref.get() != null) {
                return ref.get();
            }
        }
        BufferedImage img = artLoader.getStaticTile(id);
        staticTileCache.put(id, new WeakReference<BufferedImage>(img));

        return img;
    }
    
    public HueEntry getHue(int id) {
        if (hueCache.containsKey(id)) {
            WeakReference<HueEntry> ref = hueCache.get(id);
            if (ref.get() != null) {
                return ref.get();
            }
        }
        // Hues are cached the same way, holding HueEntry objects instead of images.
        HueEntry hue = hueLoader.getHue(id);
        hueCache.put(id, new WeakReference<HueEntry>(hue));

        return hue;
    }
    
    public GumpArtLoader getGumpLoader() {
        return gumpArtLoader;
    }
    
    public ArtLoader getArtLoader () {
        return artLoader;
    }
    
    public HueLoader getHueLoader () {
        return hueLoader;
    }
}
