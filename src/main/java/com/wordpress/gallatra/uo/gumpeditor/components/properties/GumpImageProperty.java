/*
 * A component property that passes name, value and listener to the parent constructor but reports
 * GumpImageProperty itself as its type instead of the value's class.
 */
package com.wordpress.gallatra.uo.gumpeditor.components.properties;

import java.beans.PropertyChangeListener;

public class GumpImageProperty extends ComponentProperty {
    
    public GumpImageProperty(String name, Object value, PropertyChangeListener listener) {
        super(name, value, listener);
    }

    @Override
    public Class getType() {
        return GumpImageProperty.class;
    }
}
