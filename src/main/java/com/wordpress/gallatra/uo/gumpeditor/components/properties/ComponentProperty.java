/*
 * A property-sheet entry whose fixed name is used as both its name and display name, with an empty
 * description and category, and always editable. Its type comes from the initial value's class or
 * is given explicitly. The value is held both in a local field and in the DefaultProperty base,
 * and getValue re-applies the local copy when the base reports null.
 */
package com.wordpress.gallatra.uo.gumpeditor.components.properties;

import com.l2fprod.common.propertysheet.DefaultProperty;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class ComponentProperty extends DefaultProperty implements Serializable{
    private Class type;
    private String name;
    private Object value;
    
    public ComponentProperty(String name, Object value, PropertyChangeListener listener){
        super();
        this.addPropertyChangeListener(listener);
        this.name = name;
        // getClass on a null value throws NullPointerException, so the constructors without an
        // explicit type need a non-null value.
        this.type = value.getClass();
        // The constructors call super.setValue directly, so the local value field stays null until
        // the overriding setValue is called.
        super.setValue(value);
    }
    
    public ComponentProperty(String name, Object value){
        super();
        this.name = name;
        this.type = value.getClass();
        super.setValue(value);
    }
    
    public ComponentProperty(String name, Object value, PropertyChangeListener listener, Class type){
        super();
        this.addPropertyChangeListener(listener);
        this.name = name;
        this.type = type;
        super.setValue(value);
    }
    
    public ComponentProperty(String name, Object value, Class type){
        super();
        this.name = name;
        this.type = type;
        super.setValue(value);
    }
    
    @Override
    public String getName(){
        return name;
    }
    
    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getShortDescription() {
        return "";
    }

    @Override
    public Class getType() {
        return type;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public String getCategory() {
        return "";
    }
    
    @Override
    public void readFromObject(Object object) {
        super.readFromObject(object);

    }

    @Override
    public void writeToObject(Object object) {
        super.writeToObject(object);
    }
    
    @Override
    public void setValue(Object value) {
        // The local copy lets getValue restore the base value later if the base reports null.
        this.value = value;
        super.setValue(value);
    }
    
    @Override
    public Object getValue() {
        // If both the base value and the local copy are null, this sets null again and null is
        // returned.
        if(super.getValue() == null)
            setValue(value);
        return super.getValue();
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
    
}
