/*
 * Base class for editor components. Every visible attribute lives in a name-keyed map of
 * ComponentProperty objects, and position, size and mouse hit tests are derived from its x, y,
 * width and height entries. Subclasses fill the map in their constructors, draw themselves, and
 * rebuild their transient state in afterLoad.
 */
package com.wordpress.gallatra.uo.gumpeditor.components;

import com.l2fprod.common.propertysheet.Property;
import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

public abstract class GumpComponent implements Serializable {

    private HashMap<String, ComponentProperty> props = null;

    public GumpComponent() {
        super();
        props = new HashMap<String, ComponentProperty>();
    }

    public abstract void draw(Graphics g);

    /**
     * A second property with the same name replaces the first.
     */
    public void addProperty(ComponentProperty prop) {
        props.put(prop.getName(), prop);
    }

    public boolean hasProperty(String name) {
        return props.containsKey(name);
    }

    public void removeProperty(String name) {
        props.remove(name);
    }

    /**
     * Setting an unknown name does nothing.
     */
    public void setPropertyValue(String name, Object value) {
        ComponentProperty prop = props.get(name);
        if (prop != null) {
            prop.setValue(value);
        }
    }

    public Object getPropertyValue(String name) {
        Property p = props.get(name);
        if (p == null) {
            return null;
        } else {
            return p.getValue();
        }
    }

    public Object getPropertyValue(String name, Object defaultValue) {
        Object val = getPropertyValue(name);
        if (val == null) {
            return defaultValue;
        }
        return val;
    }

    public ComponentProperty getProperty(String name) {
        return props.get(name);
    }

    public Collection<ComponentProperty> listProperties() {
        return props.values();
    }

    public abstract void afterLoad();

    /**
     * Requires an x property; unboxing a missing one throws NullPointerException. getY has the
     * same rule for y.
     */
    public int getX() {
        return (Integer) getPropertyValue("x");
    }

    public int getY() {
        return (Integer) getPropertyValue("y");
    }

    public int getWidth() {
        // Components without a width or height property count as 1 pixel in that direction here.
        Integer i = (Integer)getPropertyValue("width");
        return i != null ? i : 1;
    }

    public int getHeight() {
        Integer i = (Integer)getPropertyValue("height");
        return i != null ? i : 1;
    }

    public boolean isResizeable() {
        return hasProperty("width") && hasProperty("height");
    }

    public boolean resizeHit(int x, int y) {
        if (!isResizeable()) {
            return false;
        }

        // The grab zone is the bottom-right 25 pixel corner, edges included. For x 10 and width
        // 100, it spans x 85 to 110.
        return getX() + getWidth() - 25 <= x && x <= getX() + getWidth() &&
               getY() + getHeight() - 25 <= y && y <= getY() + getHeight();
    }

    public boolean hit(int x, int y) {
        // Both edges are inclusive, so a box 100 wide accepts 101 x values.
        return getX() <= x && x <= getX() + getWidth() &&
               getY() <= y && y <= getY() + getHeight();
    }
}
