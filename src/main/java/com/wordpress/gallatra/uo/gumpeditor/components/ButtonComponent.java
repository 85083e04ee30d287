/*
 * A gump button component whose displayed image follows its released id property. Its properties
 * hold the position, both image ids, a close flag and a value or page number. toString turns them
 * into a GButton call when close is true and a GButtonPage call otherwise. The transient released
 * image is refilled by a change listener on released id and by afterLoad. afterLoad must run after
 * deserialization before draw, getWidth or getHeight.
 */
package com.wordpress.gallatra.uo.gumpeditor.components;

import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;
import com.wordpress.gallatra.uo.gumpeditor.components.classes.ButtonImageClass;
import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;

import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class ButtonComponent extends GumpComponent implements Serializable {

    /**
     * Transient, so it is not serialized and must be rebuilt from the released id after loading.
     */
    private transient Image released;

    public ButtonComponent() {
        createProperties();
    }

    public ButtonComponent(int x, int y, int releasedId, int pressedId, boolean close, int valueOrPage) {
        createProperties();
        setPropertyValue("x", x);
        setPropertyValue("y", y);
        setPropertyValue("released id", releasedId);
        setPropertyValue("pressed id", pressedId);
        setPropertyValue("close", close);
        
        // One number serves two meanings, and the other property keeps its default of 0. For
        // example, close false with valueOrPage 3 stores page 3 and value 0, and toString then
        // ends with "3);" in a GButtonPage call.
        if (close) {
            setPropertyValue("value", valueOrPage);
        } else {
            setPropertyValue("page", valueOrPage);
        }
    }

    private void createProperties() {
        addProperty(new ComponentProperty("x", 0));
        addProperty(new ComponentProperty("y", 0));
        addProperty(new ComponentProperty("released id", 0x00F7,
                                          new ChangeListener(), ButtonImageClass.class));
        // The pressed id appears only in the toString output; draw never shows it.
        addProperty(new ComponentProperty("pressed id", 0x00F8,
                                          ButtonImageClass.class));
        addProperty(new ComponentProperty("close", true));
        addProperty(new ComponentProperty("page", 0));
        addProperty(new ComponentProperty("value", 0));
    }

    @Override
    public String toString() {
        boolean close = (Boolean)getPropertyValue("close");
        if (close) {
            return "GButton(" + getPropertyValue("x") + ", " + getPropertyValue("y") + ", "
                    + getPropertyValue("released id") + ", " + getPropertyValue("pressed id") + ", " +
                    getPropertyValue("value") + ");";
        }
        return "GButtonPage(" + getPropertyValue("x") + ", " + getPropertyValue("y") + ", "
                + getPropertyValue("released id") + ", " + getPropertyValue("pressed id") + ", " +
                getPropertyValue("page") + ");";
    }

    @Override
    public void draw(Graphics g) {
        g.drawImage(released, (Integer) getPropertyValue("x"), (Integer) getPropertyValue("y"), null);
    }

    private class ChangeListener implements PropertyChangeListener, Serializable {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            released = ArtCacher.getInstance().getGump((Integer) evt.getNewValue());
        }
    }

    @Override
    public void afterLoad() {
        released = ArtCacher.getInstance().getGump((Integer) getPropertyValue("released id"));
        getProperty("released id").addPropertyChangeListener(new ChangeListener());
    }
    
    @Override
    public int getHeight () {
      // Width and height come from the image, not from properties. The button has no width or
      // height property, so isResizeable is false for it.
      return released.getHeight(null);
    }
    
    @Override
    public int getWidth () {
      return released.getWidth(null);
    }
}
