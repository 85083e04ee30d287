/*
 * Draws a resizable panel from nine consecutive gump images, gump id through gump id + 8, laid out
 * as corners, edges and centre. Index 0 is top-left, 1 the top edge, 2 top-right, 3 the left edge,
 * 4 the centre, 5 the right edge, 6 bottom-left, 7 the bottom edge and 8 bottom-right. draw tiles
 * the edge and centre pieces to fill the component's width and height. It uses clip rectangles to
 * cut tiles that overhang, then places the right-hand corners unclipped. The ChangeListener and
 * afterLoad both reload all nine pieces from the base id.
 */
package com.wordpress.gallatra.uo.gumpeditor.components;

import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;
import com.wordpress.gallatra.uo.gumpeditor.components.classes.ResizePicImageClass;
import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;

import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class ResizePicComponent extends GumpComponent implements Serializable{
    
	/**
	 * The nine pieces, indexed as draw uses them. The field is transient, so afterLoad allocates a
	 * fresh array after loading.
	 */
	private transient Image gump[] = new Image[9];

    public ResizePicComponent() {
        // The listener attached here reloads all nine pieces whenever gump id changes.
        addProperty(new ComponentProperty("gump id", 5170, new ChangeListener(), ResizePicImageClass.class));
        addProperty(new ComponentProperty("x", 0));
        addProperty(new ComponentProperty("y", 0));
        addProperty(new ComponentProperty("width", 300));
        addProperty(new ComponentProperty("height", 200));
    }

    public ResizePicComponent(int x, int y, int gumpIndex, int width, int height) {
        addProperty(new ComponentProperty("gump id", gumpIndex, new ChangeListener(), ResizePicImageClass.class));
        addProperty(new ComponentProperty("x", x));
        addProperty(new ComponentProperty("y", y));
        addProperty(new ComponentProperty("width", width));
        addProperty(new ComponentProperty("height", height));
    }

    @Override
    public String toString() {
        // With the defaults this gives "GResPic(0, 0, 5170, 300, 200);".
        return "GResPic(" + getPropertyValue("x") + ", " + getPropertyValue("y") + ", " + getPropertyValue("gump id") + ", " + getPropertyValue("width") + ", " + getPropertyValue("height") + ");";
    }

    @Override
    public void draw(Graphics g) {
        int x = getX();
        int y = getY();
        int width = getWidth();
        int height = getHeight();

        int xoff = 0;
        int yoff = 0;
        // The clip leaves out the right column (width of piece 2) and the bottom band (height of
        // piece 8). For example, width 300 with a 20-pixel corner clips at 280, so top-edge tiles
        // stop where the top-right corner begins.
        g.setClip(x, y, width - gump[2].getWidth(null), height - gump[8].getHeight(null));
        g.drawImage(gump[0], x, y, null);
        xoff += gump[0].getWidth(null);
        // Repeats the top edge after the top-left corner until the offset reaches the width. The
        // last tile may overhang and is cut by the clip.
        while (x + xoff < x + width) {
            g.drawImage(gump[1], x + xoff, y, null);
            xoff += gump[1].getWidth(null);
        }

        g.setClip(null);
        // The top-right corner is drawn without a clip, aligned to the right edge.
        g.drawImage(gump[2], x + width - gump[2].getWidth(null), y, null);

        g.setClip(x, y, width - gump[2].getWidth(null), height - gump[8].getHeight(null));
        xoff = 0;
        yoff = gump[0].getHeight(null);
        // The left edge starts below the top-left corner and repeats down to the height, cut at
        // the bottom band by the clip.
        while (y + yoff < y + height) {
            g.drawImage(gump[3], x, y + yoff, null);
            yoff += gump[3].getHeight(null);
        }

        // Fills the centre row by row. xoff goes back to the left edge width at the start of each
        // row.
        xoff = gump[3].getWidth(null);
        yoff = gump[0].getHeight(null);
        while (y + yoff < y + height) {
            while (x + xoff < x + width) {
                g.drawImage(gump[4], x + xoff, y + yoff, null);
                xoff += gump[4].getWidth(null);
            }
            xoff = gump[3].getWidth(null);
            yoff += gump[4].getHeight(null);
        }
                
        // The right edge needs the full width, so the clip only keeps out the bottom band.
        g.setClip(x, y, width, height - gump[8].getHeight(null));
        xoff = width - gump[2].getWidth(null);
        yoff = gump[0].getHeight(null);
        while (y + yoff < y + height) {
            g.drawImage(gump[5], x + xoff, y + yoff, null);
            yoff += gump[5].getHeight(null);
        }

        // The bottom row is clipped to stop before the bottom-right corner column. It sits at
        // height minus the bottom-left piece's height.
        g.setClip(x, y, width - gump[2].getWidth(null), height);
        yoff = height - gump[6].getHeight(null);
        xoff = 0;
        g.drawImage(gump[6], x, y + yoff, null);
        xoff += gump[6].getWidth(null);
        while (x + xoff <= x + width) {
            g.drawImage(gump[7], x + xoff, y + yoff, null);
            xoff += gump[7].getWidth(null);
        }
        g.setClip(null);
        // The bottom-right corner is drawn unclipped, right-aligned, on the same top line as the
        // bottom-left piece.
        g.drawImage(gump[8], x + width - gump[8].getWidth(null), y + yoff, null);        
    }
    
    private class ChangeListener implements PropertyChangeListener, Serializable {
    	@Override
        public void propertyChange(PropertyChangeEvent evt) {
			// The new value is the base id. The loop fetches it and the eight ids after it.
			int id = (Integer) evt.getNewValue();
			for (int i = 0; i < 9; i++)
				gump[i] = ArtCacher.getInstance().getGump(id + i);
		}
    }

    @Override
    public void afterLoad() {
    	// A transient field's initializer does not run when an object is deserialized, so the
    	// array is created here before it is filled.
    	gump =  new Image[9];
    	int id = (Integer) getPropertyValue("gump id");
    	for (int i = 0; i < 9; i++)
			gump[i] = ArtCacher.getInstance().getGump(id + i);
    	
    	getProperty("gump id").addPropertyChangeListener(new ChangeListener());
    }
}
