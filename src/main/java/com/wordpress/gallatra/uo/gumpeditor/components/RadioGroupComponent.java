package com.wordpress.gallatra.uo.gumpeditor.components;

import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Group marker with no visible area: it draws nothing and reports position 0,0.
 */
public class RadioGroupComponent extends GumpComponent implements Serializable {

    /**
     * Static counter that gives each new group the next free number, for example 0, 1, 2, and so
     * on.
     */
    private static transient int nextGroup = 0;

    public static void resetGroupCounter() {
        nextGroup = 0;
    }

    public RadioGroupComponent() {
        addProperty(new ComponentProperty("group", nextGroup++));
    }
    
    /**
     * An explicit group moves the counter past it, so group 5 makes the next default group 6; a
     * lower group leaves the counter where it is.
     */
    public RadioGroupComponent(int group){
    	addProperty(new ComponentProperty ("group", group));
    	if (nextGroup <= group)
    		nextGroup = group + 1;
    }

    @Override
    public String toString() {
        return "GSetRadioGroup(" + getPropertyValue("group") + ");";
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public void draw(Graphics g) {
    }
    
    @Override
    public void afterLoad(){
    	// A loaded group only raises the counter, so fresh groups never reuse a loaded number.
    	int group = (Integer) getPropertyValue("group");
    	if(nextGroup <= group)
    		nextGroup = group + 1;
    }
}
