/*
 * Receives each gallery click with its count, the image ID and the image, which may be null.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui.elements;

import java.awt.Image;

/**
 * Interfejs słuchacza galerii
 */
public interface GalleryPanelListener {

    public void gumpClicked(int timesClicked, int gumpId, Image gump);
}
