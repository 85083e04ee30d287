/*
 * A resizable rectangle drawn as a checkerboard of opaque and fully transparent pixels, emitted as
 * a GCheckerTrans call. updateImage rebuilds the transient image whenever the width or height
 * changes. It is driven by listeners that are given at construction and added again in afterLoad,
 * which also builds the first image after deserialization.
 */
package com.wordpress.gallatra.uo.gumpeditor.components;

import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class CheckerTransComponent extends GumpComponent implements Serializable {
    
    /**
     * Stays null until a size change or afterLoad builds it, and is set back to null for a size of
     * 0 or less.
     */
    private transient BufferedImage trans;
    
    public CheckerTransComponent() {
        createProperties();
    }
    
    public CheckerTransComponent(int x, int y, int width, int height) {
        createProperties();
        setPropertyValue("x", x);
        setPropertyValue("y", y);
        setPropertyValue("width", width);
        setPropertyValue("height", height);
    }
    
    private void createProperties() {
        addProperty(new ComponentProperty("x", 0));
        addProperty(new ComponentProperty("y", 0));
        addProperty(new ComponentProperty("height", 100,
                                          new HeightChangeListener()));
        addProperty(new ComponentProperty("width", 100,
                                          new WidthChangeListener()));
    }
    
    @Override
    public String toString() {
        return "GCheckerTrans( " + getPropertyValue("x") + ", "
                + getPropertyValue("y") + ", "
                + getPropertyValue("width") + ", "
                + getPropertyValue("height") + "); ";
    }

    @Override
    public void draw(Graphics g) {
        g.drawImage(trans, getX(), getY(), null);
    }
    
    /**
     * A 0 argument means "use the current property value". The listener passes the new value
     * explicitly because the change event carries it directly. A size of 0 or less draws nothing.
     */
    private void updateImage(int w, int h) {
        
        // Example: the width changes to 40 while the height is 100. The listener calls
        // updateImage(40, 0), and h is taken from the height property, giving a 40 by 100 image of
        // 4000 pixels.
        if (w == 0) {
            w = getWidth();
        }
        
        if (h == 0) {
            h = getHeight();
        }
        
        if (w <= 0 || h <= 0) {
            trans = null;
            return;
        }
        
        trans = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        
        // A new int array is all zero, which in ARGB is fully transparent, so only the coloured
        // squares need writing.
        int[] pix = new int[w*h];
        
        // rysujemy piekne kolory (tlo)
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                
                boolean color;
                
                // A pixel is coloured when x and y are both even or both odd, that is, when x + y
                // is even. In a 2 by 2 image, (0,0) and (1,1) are coloured, while (1,0) and (0,1)
                // stay transparent.
                if (y % 2 == 0) {
                    if (x % 2 == 0) {
                        color = true;
                    } else {
                        color = false;
                    }
                } else {
                    if (x % 2 == 0) {
                        color = false;
                    } else {
                        color = true;
                    }
                }
                
                // The high byte FF makes the colour fully opaque.
                if (color)
                    pix[y*w+x] = 0xFF000000 | 0x00003355;
            }
        }
        
        // A single bulk write of the whole row-major array; the scan length w matches the y*w+x
        // indexing above.
        trans.setRGB(0, 0, w, h, pix, 0, w);
    }
    
    @Override
    public void afterLoad() {
        updateImage(0, 0);
        getProperty("height").addPropertyChangeListener(new HeightChangeListener());
        getProperty("width").addPropertyChangeListener(new WidthChangeListener());
    }
    
    private class WidthChangeListener implements PropertyChangeListener, Serializable {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            updateImage((Integer) evt.getNewValue(), 0);
        }
    }
    
    private class HeightChangeListener implements PropertyChangeListener, Serializable {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            updateImage(0, (Integer) evt.getNewValue());
        }
    }
}
