/*
 * Holds a radio button's script parameters as named properties and paints it using only its
 * released image. Pressed id, status and value only feed toString. The released id property gets a
 * ChangeListener when it is created, and afterLoad loads the image and adds another listener. Size
 * and drawing both come from the released image.
 */
package com.wordpress.gallatra.uo.gumpeditor.components;

import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;
import com.wordpress.gallatra.uo.gumpeditor.components.classes.GumpImageClass;
import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;

import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class RadioButtonComponent extends GumpComponent implements Serializable{
    
	/**
	 * Image shown for the button, reloaded from ArtCacher when released id changes. It is
	 * transient, so afterLoad restores it after loading.
	 */
	private transient Image released;

    public RadioButtonComponent() {
        createProperties();
    }

    public RadioButtonComponent(int x, int y, int releasedId, int pressedId, int status, int value) {
    	createProperties();
    	setPropertyValue("x", x);
    	setPropertyValue("y", y);
    	setPropertyValue("released id", releasedId);
    	setPropertyValue("pressed id", pressedId);
    	setPropertyValue("status", status);
    	setPropertyValue("value", value);
    }
    
	private void createProperties() {
    	addProperty(new ComponentProperty("x", 0));
    	addProperty(new ComponentProperty("y", 0));
    	// The listener passed here swaps the released image when released id changes. The defaults
    	// are 208 released and 209 pressed.
    	addProperty(new ComponentProperty("released id", 208, new ChangeListener(), GumpImageClass.class));
    	addProperty(new ComponentProperty("pressed id", 209, GumpImageClass.class));
    	addProperty(new ComponentProperty("status", 0));
    	addProperty(new ComponentProperty("value", 0));
		
	}

	@Override
    public String toString() {
        // With the defaults this gives "GRadioButton(0, 0, 208, 209, 0, 0);".
        return "GRadioButton(" + getPropertyValue("x") + ", " + getPropertyValue("y") + ", " + getPropertyValue("released id") + ", " + getPropertyValue("pressed id") + ", " + getPropertyValue("status") + ", " + getPropertyValue("value") + ");";
    }

    @Override
    public int getHeight() {
        return released.getHeight(null);
    }

    @Override
    public int getWidth() {
        return released.getWidth(null);
    }

    @Override
    public void draw(Graphics g) {
        // Position is read straight from the x and y properties and cast to Integer.
        g.drawImage(released, (Integer)getPropertyValue("x"),(Integer)getPropertyValue("y"), null);
    }
    
    private class ChangeListener implements PropertyChangeListener, Serializable {
    	@Override
        public void propertyChange(PropertyChangeEvent evt) {
    		released = ArtCacher.getInstance().getGump((Integer) evt.getNewValue());
        }
    }
    
    @Override
    public void afterLoad() {
    	// Loads the image for the current id before attaching the listener, so draw and size work
    	// without waiting for a change event.
    	released = ArtCacher.getInstance().getGump((Integer) getPropertyValue("released id"));
    	getProperty("released id").addPropertyChangeListener(new ChangeListener());
    }
}
