package com.wordpress.gallatra.uo.gumpeditor.gui.elements;

import com.wordpress.gallatra.uo.gumpeditor.components.GumpComponent;

import java.util.LinkedList;

import javax.swing.AbstractListModel;

/**
 * Model listy komponentów strony, w kolejności rysowania; każdy jest pokazany swoją linią kodu.
 */
@SuppressWarnings("serial")
public class ComponentListModel extends AbstractListModel implements PageEditPanelListener {

    private PageEditPanel page;

    public ComponentListModel(PageEditPanel page) {
        this.page = page;
        page.addListener(this);
    }

    /**
     * The list is read on every call, because opening a project or copying a page replaces it.
     */
    public int getSize() {
        // The size is read on every call, not cached, for the same reason as the list itself.
        return page.getComponentList().size();
    }

    public Object getElementAt(int index) {
        return page.getComponentList().get(index);
    }

    /** Przesunięcie komponentu o jeden w dół (rysowany wcześniej). */
    public void moveBack(int index) {
        // Index 0 has nothing below it. Out-of-range indexes are ignored.
        if (index > 0 && index < getSize()) {
            swap(index - 1, index);
        }
    }

    /** Przesunięcie komponentu o jeden w górę (rysowany później). */
    public void moveFront(int index) {
        // The last index has nothing above it and is ignored.
        if (index >= 0 && index < getSize() - 1) {
            swap(index, index + 1);
        }
    }

    private void swap(int lower, int upper) {
        LinkedList<GumpComponent> list = page.getComponentList();
        // set returns the element it replaced, so this one line swaps the two entries.
        list.set(lower, list.set(upper, list.get(lower)));
        fireContentsChanged(this, lower, upper);
        page.repaint();
    }

    public void componentAdded(GumpComponent c) {
        // The component is looked up after it is in the list, to report its position.
        int index = page.getComponentList().indexOf(c);
        fireIntervalAdded(this, index, index);
    }

    public void componentRemoved(GumpComponent c) {
        // Fires only while c is still in the list. Once it is gone, indexOf gives -1 and nothing
        // is fired.
        int index = page.getComponentList().indexOf(c);
        if (index >= 0) {
            fireIntervalRemoved(this, index, index);
        }
    }

    /**
     * Clicks and selection do not change the list.
     */
    public void componentClicked(GumpComponent c, int clickCount) {
    }

    public void componentSelected(GumpComponent c) {
    }
}
