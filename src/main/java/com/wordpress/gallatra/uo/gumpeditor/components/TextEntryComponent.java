/*
 * Represents a text input field with a position, a box size, a color, a return value and initial
 * text. draw outlines the box and paints the rendered text clipped to it. createProperties
 * registers every property, attaches listeners that re-render the text when text or color changes,
 * and renders once. The full constructor then sets each value after that setup. afterLoad repeats
 * the listener setup and render after loading, because the image is transient.
 */
package com.wordpress.gallatra.uo.gumpeditor.components;

import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;
import com.wordpress.gallatra.uo.gumpeditor.font.UOFont;

import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class TextEntryComponent extends GumpComponent implements Serializable{

    /**
     * Rendered initial text. It is transient, so afterLoad rebuilds it after loading.
     */
    private transient Image textImage;
    
    public TextEntryComponent() {
        createProperties();
    }

    public TextEntryComponent(int x, int y, int width, int height, int color, int value, String text) {
    	createProperties();
    	setPropertyValue("x", x);
    	setPropertyValue("y", y);
    	setPropertyValue("width", width);
    	setPropertyValue("height", height);
    	setPropertyValue("color", color);
    	setPropertyValue("value", value);
    	setPropertyValue("text", text);
    }
    
    private void createProperties() {
    	addProperty(new ComponentProperty("x", 0));
    	addProperty(new ComponentProperty("y", 0));
    	addProperty(new ComponentProperty("width", 100));
    	addProperty(new ComponentProperty("height", 16));
    	addProperty(new ComponentProperty("color", 0));
    	// Default content shown in a new field. The default box is 100 by 16.
    	addProperty(new ComponentProperty("text", "Wprowadz tekst"));
    	addProperty(new ComponentProperty("value", 0));
    	getProperty("text").addPropertyChangeListener(new TextChangeListener());
        getProperty("color").addPropertyChangeListener(new ColorChangeListener());
        // The first render, made once all properties exist, so draw works straight away.
        textImage = UOFont.getText((String)getPropertyValue("text"), (Integer)getPropertyValue("color", 0));
	}

	@Override
    public String toString() {
        // With the defaults this gives "GTextEntry(0, 0, 100, 16, 0, 0, "Wprowadz tekst");". The
        // argument order is x, y, width, height, color, value, text.
        return "GTextEntry(" + getPropertyValue("x") + ", " + getPropertyValue("y") + ", " + getPropertyValue("width") + ", " + getPropertyValue("height") + ", " + getPropertyValue("color") + ", " + getPropertyValue("value") + ", " + "\"" + getPropertyValue("text") + "\"" + ");";
    }

    @Override
    public void draw(Graphics g) {
    	// Draws the outline, then clips the text to the same box so long text is cut at the box
    	// edge. The clip is cleared afterwards, so components drawn later are not clipped.
    	g.drawRect(getX(), getY(), getWidth(), getHeight());
    	g.setClip(getX(), getY(), getWidth(), getHeight());
        g.drawImage(textImage, getX(), getY(), null);
		g.setClip(null);
    }
    
    private class TextChangeListener implements PropertyChangeListener, Serializable {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String value = (String) evt.getNewValue();
            // Re-renders with the new text from the event and the current color property.
            textImage = UOFont.getText(value,(Integer)getPropertyValue("color"));
        }
    }
    
    private class ColorChangeListener implements PropertyChangeListener, Serializable {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            int color = (Integer) evt.getNewValue();
            // Re-renders with the new color from the event and the current text property.
            textImage = UOFont.getText((String)getPropertyValue("text"), color);
        }
    }
    
    @Override
    public void afterLoad() {
        // Attaches fresh listeners and renders again, since textImage is not stored with the
        // object.
        getProperty("text").addPropertyChangeListener(new TextChangeListener());
        getProperty("color").addPropertyChangeListener(new ColorChangeListener());
        textImage = UOFont.getText((String)getPropertyValue("text"), (Integer)getPropertyValue("color", 0));
    }
}
