/*
 * A non-modal frame around a GalleryPanel. The << and >> buttons page through the panel, and each
 * click on an image writes that image's ID into a read-only field. Type 0 selects gumps both in
 * the title and in the panel; any other value selects statics.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui;

import com.wordpress.gallatra.uo.gumpeditor.gui.elements.GalleryPanel;
import com.wordpress.gallatra.uo.gumpeditor.gui.elements.GalleryPanelListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Przeglądarka gumpów (typ 0) lub obrazów statycznych (typ 1), pokazująca ID klikniętego obrazu.
 */
@SuppressWarnings("serial")
public class GalleryWindow extends JFrame {

    public GalleryWindow(int type) {
        setTitle(type == 0 ? "Przeglądarka Gumpów" : "Przeglądarka Obrazów Statycznych");
        // Closing disposes only this frame and leaves the rest of the program running.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        final GalleryPanel gallery = new GalleryPanel(type);
        final JTextField idField = new JTextField(20);
        idField.setEditable(false);
        gallery.addListener(new GalleryPanelListener() {
            // Every click count is handled the same way, and the image is ignored; for example, ID
            // 5174 is shown as ID: 5174 (0x1436).
            public void gumpClicked(int timesClicked, int gumpId, Image gump) {
                // skrypty używają zarówno zapisu dziesiętnego, jak i szesnastkowego
                idField.setText(String.format("ID: %d (0x%04X)", gumpId, gumpId));
            }
        });

        JButton prevButton = new JButton("<<");
        prevButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gallery.prevPage();
            }
        });
        JButton nextButton = new JButton(">>");
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gallery.nextPage();
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(prevButton);
        buttons.add(nextButton);
        buttons.add(idField);
        // The panel sits in a scroll pane, so a page taller than the window can still be reached.
        getContentPane().add(new JScrollPane(gallery), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(675, 403);
        setLocationRelativeTo(null);
    }
}
