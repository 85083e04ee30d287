/*
 * A text component whose rendered text is cut to a width by height box, emitted as a GTextCrop
 * call with the text in quotes. The image comes from UOFont.getText for the current text and
 * color, and listeners rebuild it whenever either property changes. createProperties registers the
 * listeners for new objects. afterLoad registers them again and re-renders after deserialization,
 * because the image is transient.
 */
package com.wordpress.gallatra.uo.gumpeditor.components;

import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;
import com.wordpress.gallatra.uo.gumpeditor.font.UOFont;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class CroppedTextComponent extends GumpComponent implements Serializable {
    
    private transient Image textImage;

    public CroppedTextComponent() {
        createProperties();
    }

    public CroppedTextComponent(int x, int y, int width, int height, int color, String text) {
        createProperties();
        setPropertyValue("x", x);
        setPropertyValue("y", y);
        setPropertyValue("width", width);
        setPropertyValue("height", height);
        setPropertyValue("color", color);
        setPropertyValue("text", text);
    }

    private void createProperties() {
        addProperty(new ComponentProperty("x", 0));
        addProperty(new ComponentProperty("y", 0));
        addProperty(new ComponentProperty("width", 100));
        addProperty(new ComponentProperty("height", 16));
        addProperty(new ComponentProperty("color", 0));
        addProperty(new ComponentProperty("text", "Przyciety tekst"));

        // The listeners are attached only after every property exists, because each listener reads
        // the other property when it fires.
        getProperty("text").addPropertyChangeListener(new TextChangeListener());
        getProperty("color").addPropertyChangeListener(new ColorChangeListener());

        // The color falls back to 0 if the property holds null, so the first render never unboxes
        // a null.
        textImage = UOFont.getText((String) getPropertyValue("text"), (Integer) getPropertyValue("color", 0));
    }

    @Override
    public String toString() {
        return new StringBuilder().append("GTextCrop(").append(getPropertyValue("x")).append(", ").append(
                getPropertyValue("y")).append(", ").append(getPropertyValue("width")).append(", ").append(
                getPropertyValue("height")).append(", ").append(getPropertyValue("color")).append(", ").append("\"").append(
                getPropertyValue("text")).append("\"").append(");").toString();
    }

    @Override
    public void draw(Graphics g) {
        
        // The clip is narrowed to the box, then restored after drawing so later components are
        // clipped as before.
        Shape clip = g.getClip();
        // Example: with x 10, y 20, width 100 and height 16, only the part of the text image from
        // x 10 up to 110 and from y 20 up to 36 is painted.
        g.clipRect(getX(), getY(), getWidth(), getHeight());
        g.drawImage(textImage, getX(), getY(),null);
        g.setClip(clip);
    }

    private class TextChangeListener implements PropertyChangeListener, Serializable {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String value = (String) evt.getNewValue();
            // The new text comes from the event and the color from the property, so a text change
            // keeps the current color.
            textImage = UOFont.getText(value, (Integer) getPropertyValue("color"));
        }
    }

    private class ColorChangeListener implements PropertyChangeListener, Serializable {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {

            int color = (Integer) evt.getNewValue();

            // The reverse of the text listener: the new color comes from the event and the text
            // from the property.
            textImage = UOFont.getText((String) getPropertyValue("text"), color);
        }
    }

    @Override
    public void afterLoad() {
        getProperty("text").addPropertyChangeListener(new TextChangeListener());
        getProperty("color").addPropertyChangeListener(new ColorChangeListener());

        textImage = UOFont.getText((String) getPropertyValue("text"), (Integer) getPropertyValue("color", 0));
    }
}
