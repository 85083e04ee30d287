/*
 * Declares one callback that takes a value and returns an object.
 */
package com.wordpress.gallatra.uo.gumpeditor.components.editors;

public interface ButtonPropertyEditorListener {
    public Object buttonClicked(Object value);
}
