/*
 * Callbacks fired by PageEditPanel when a component is clicked, selected (null when a press hits
 * nothing), added or removed.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui.elements;

import com.wordpress.gallatra.uo.gumpeditor.components.GumpComponent;

/**
 *
 * Interfejs sluchacza panelu edycyjnego strony
 */
public interface PageEditPanelListener {

    public void componentClicked(GumpComponent c, int clickCount);
    public void componentSelected(GumpComponent c);
    public void componentAdded(GumpComponent c);
    public void componentRemoved(GumpComponent c);
}
