/*
 * Shows a line of text rendered to an image by UOFont.getText from the text and color properties.
 * Both constructors register the properties, attach listeners that re-render when text or color
 * changes, and render once. afterLoad repeats the listener setup and render, because the rendered
 * image is transient. Width and height are those of the rendered image.
 */
package com.wordpress.gallatra.uo.gumpeditor.components;

import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;
import com.wordpress.gallatra.uo.gumpeditor.font.UOFont;

import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class TextComponent extends GumpComponent implements Serializable{

    /**
     * Rendered text. It is transient, so afterLoad renders it again after loading.
     */
    private transient Image textImage;

    public TextComponent(int x, int y, int color, String text) {
        addProperty(new ComponentProperty("x", x));
        addProperty(new ComponentProperty("y", y));
        addProperty(new ComponentProperty("color", color));
        // A null text is replaced by the default string, so the image is always rendered from a
        // non-null value.
        addProperty(new ComponentProperty("text", text != null ? text : "Tekst"));
        getProperty("text").addPropertyChangeListener(new TextChangeListener());
        getProperty("color").addPropertyChangeListener(new ColorChangeListener());
        // The first render happens here, so size and draw work at once.
        textImage = UOFont.getText((String)getPropertyValue("text"), (Integer)getPropertyValue("color", 0));
    }

    public TextComponent() {
    	addProperty(new ComponentProperty("x", 0));
        addProperty(new ComponentProperty("y", 0));
        addProperty(new ComponentProperty("color", 0));
        addProperty(new ComponentProperty("text", "Tekst"));
        getProperty("text").addPropertyChangeListener(new TextChangeListener());
        getProperty("color").addPropertyChangeListener(new ColorChangeListener());
        textImage = UOFont.getText((String)getPropertyValue("text"), (Integer)getPropertyValue("color", 0));
    }

    @Override
    public int getHeight() {
        // Size follows the rendered image, so it changes whenever the text or color changes.
        return textImage.getHeight(null);
    }

    @Override
    public int getWidth() {
        return textImage.getWidth(null);
    }

    @Override
    public String toString() {
        // For example, x 5, y 5, color 0 and text Hi give "GTextLine(5, 5, 0, "Hi");". The text is
        // placed between quotes as it stands.
        return "GTextLine(" + getPropertyValue("x") + ", " + getPropertyValue("y") + ", " + getPropertyValue("color") + ", " + "\"" + getPropertyValue("text") + "\"" + ");";
    }

    @Override
    public void draw(Graphics g) {
        g.drawImage(textImage, getX(), getY(), null);
    }
    
    private class TextChangeListener implements PropertyChangeListener, Serializable {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The new text comes from the event, and the current color is read from its property.
            String value = (String) evt.getNewValue();
            textImage = UOFont.getText(value,(Integer)getPropertyValue("color", 0));
        }
    }
    
    private class ColorChangeListener implements PropertyChangeListener, Serializable {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The new color comes from the event, and the current text is read from its property.
            int color = (Integer) evt.getNewValue();
            textImage = UOFont.getText((String)getPropertyValue("text"), color);
        }
    }
    
    @Override
    public void afterLoad() {
        // Attaches fresh listeners and renders again, since textImage is not saved with the
        // object.
        getProperty("text").addPropertyChangeListener(new TextChangeListener());
        getProperty("color").addPropertyChangeListener(new ColorChangeListener());
        textImage = UOFont.getText((String)getPropertyValue("text"), (Integer)getPropertyValue("color", 0));
    }
}
