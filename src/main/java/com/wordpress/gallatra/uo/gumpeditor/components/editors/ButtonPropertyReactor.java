/*
 * Declares one callback taking a value and returning an object; ComponentImageButtonReactor
 * implements it.
 */
package com.wordpress.gallatra.uo.gumpeditor.components.editors;

public interface ButtonPropertyReactor {
    public Object buttonClicked(Object value);
}
