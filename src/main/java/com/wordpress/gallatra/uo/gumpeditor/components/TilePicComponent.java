/*
 * Shows one static tile image, looked up by tile id through ArtCacher.getStaticTile, at x, y. The
 * tile id property carries a ChangeListener that reloads the image when the id changes. afterLoad
 * loads the image and attaches a listener. Size and drawing come from the loaded image.
 */
package com.wordpress.gallatra.uo.gumpeditor.components;

import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;
import com.wordpress.gallatra.uo.gumpeditor.components.classes.StaticImageClass;
import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;

import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class TilePicComponent extends GumpComponent implements Serializable{

    /**
     * Tile image for the current id. It is transient, so afterLoad restores it after loading.
     */
    private transient Image pic;

    public TilePicComponent() {
    	createProperties();
    }

    public TilePicComponent(int x, int y, int tileId) {
    	createProperties();
    	setPropertyValue("x", x);
    	setPropertyValue("y", y);
    	setPropertyValue("tile id", tileId);
    }
    
    private void createProperties() {
    	addProperty(new ComponentProperty("x", 0));
    	addProperty(new ComponentProperty("y", 0));
    	// The listener passed here reloads the tile whenever the id changes.
    	addProperty(new ComponentProperty("tile id", 0, new ChangeListener(), StaticImageClass.class));
    }
    
    @Override
    public int getWidth() {
        // Size is that of the loaded tile, so pic must be loaded before size is asked for.
        return pic.getWidth(null);
    }

    @Override
    public int getHeight() {
        return pic.getHeight(null);
    }

    @Override
    public String toString() {
        // For example, x 10, y 20 and tile id 5 give "GTilePic(10, 20, 5); " with a trailing
        // space.
        return "GTilePic(" + getPropertyValue("x") + ", " + getPropertyValue("y") + ", " + getPropertyValue("tile id") + "); ";
    }

    @Override
    public void draw(Graphics g) {
        g.drawImage(pic, getX(), getY(), null);
    }
    
    private class ChangeListener implements PropertyChangeListener, Serializable {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Uses the new id from the event to fetch the static tile.
            pic = ArtCacher.getInstance().getStaticTile((Integer) evt.getNewValue());
        }
    }
    
    @Override
    public void afterLoad() {
        // Loads the image for the current id first, then attaches the listener for later changes.
        pic = ArtCacher.getInstance().getStaticTile((Integer)getPropertyValue("tile id"));
        getProperty("tile id").addPropertyChangeListener(new ChangeListener());
    }
}
