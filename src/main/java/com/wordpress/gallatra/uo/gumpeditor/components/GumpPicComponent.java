/*
 * Holds a gump image placed at x, y with an optional hue, kept as editable named properties, and
 * paints it. createProperties registers x, y, gump id and hue and then calls afterLoad, which
 * builds the image from the ArtCacher singleton and attaches listeners to gump id and hue. Width,
 * height and drawing all read the cached image, so the two listeners rebuild it whenever either
 * property changes. A hue of 0 uses the raw gump. Any other hue runs the gump through
 * Util.applyHue with the matching hue entry.
 */
package com.wordpress.gallatra.uo.gumpeditor.components;

import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;
import com.wordpress.gallatra.uo.gumpeditor.components.classes.GumpImageClass;
import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;
import com.wordpress.gallatra.uo.gumpeditor.loaders.HueEntry;
import com.wordpress.gallatra.uo.gumpeditor.loaders.Util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class GumpPicComponent extends GumpComponent implements Serializable{

    /**
     * Cached, possibly hued image. It is transient, so it is not serialized, and afterLoad
     * rebuilds it after loading.
     */
    private transient Image pic;

    public GumpPicComponent(){
    	createProperties();
    }

    public GumpPicComponent(int x, int y, int gumpId){
    	createProperties();
    	setPropertyValue("x", x);
    	setPropertyValue("y", y);
    	setPropertyValue("gump id",gumpId);
    }
    
    public GumpPicComponent(int x, int y, int gumpId, int hue){
    	createProperties();
    	setPropertyValue("x", x);
    	setPropertyValue("y", y);
    	setPropertyValue("gump id",gumpId);
    	setPropertyValue("hue", hue);
    }
    
    private void createProperties(){
    	addProperty(new ComponentProperty("x", 0));
    	addProperty(new ComponentProperty("y", 0));
    	addProperty(new ComponentProperty("gump id", 1, GumpImageClass.class));
    	addProperty(new ComponentProperty("hue", 0));
    	// Calling afterLoad here loads the default image (gump id 1, hue 0) and attaches the
    	// listeners, so size and draw have an image straight after construction.
    	afterLoad();
    }
    
    @Override
    public int getHeight() {
        // Size comes from the cached image, hued or not, so pic must already be loaded.
        return pic.getHeight(null);
    }

    @Override
    public int getWidth() {
        return pic.getWidth(null);
    }

    @Override
    public String toString() {
        // Produces the script line. For example, x 10, y 20, gump id 1 and hue 0 give
        // "GGumpPic(10, 20, 1, 0); " with a trailing space.
        return "GGumpPic(" + getPropertyValue("x") + ", " + getPropertyValue("y") + ", " + getPropertyValue("gump id") + ", " + getPropertyValue("hue") + "); ";
    }

    @Override
    public void draw(Graphics g) {
        g.drawImage(pic, getX(), getY(), null);
    }
    
    /**
     * Reloads the picture for the new id, with the hue already set.
     */
    private class ChangeListener implements PropertyChangeListener, Serializable {
    	@Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The event carries only the new id, so the current hue is read from its property to
            // keep the tint when the gump changes.
            int hue = (Integer) getPropertyValue("hue");
            BufferedImage gump = ArtCacher.getInstance().getGump((Integer) evt.getNewValue());
            pic = hue == 0 ? gump : Util.applyHue(gump, ArtCacher.getInstance().getHue(hue));
        }
    }
    
    private class HueChangeListener implements PropertyChangeListener, Serializable {
    	@Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The mirror case: the new hue comes from the event and the gump id from its property.
            int hue = (Integer) evt.getNewValue();
            if (hue == 0){
            	pic = ArtCacher.getInstance().getGump((Integer) getPropertyValue("gump id"));
            }else{
            	HueEntry hueEntry = ArtCacher.getInstance().getHue(hue);
            	pic = Util.applyHue(ArtCacher.getInstance().getGump((Integer) getPropertyValue("gump id")), hueEntry);
            }
        }
    }

    @Override
    public void afterLoad() {
        // Builds the image by the same hue-0 rule as the listeners, then attaches both listeners
        // so later edits keep pic in step.
        int hue=(Integer)getPropertyValue("hue");
        if(hue == 0)
        	pic = ArtCacher.getInstance().getGump((Integer) getPropertyValue("gump id"));
        else{
        	 HueEntry hueEntry = ArtCacher.getInstance().getHue(hue);
        	 pic = Util.applyHue(ArtCacher.getInstance().getGump((Integer) getPropertyValue("gump id")), hueEntry);
        }
    	getProperty("gump id").addPropertyChangeListener(new ChangeListener());
    	getProperty("hue").addPropertyChangeListener(new HueChangeListener());
    }
}
