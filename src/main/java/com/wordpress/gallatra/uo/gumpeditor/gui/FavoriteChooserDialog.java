/*
 * A modal picker over one list of favourite IDs, drawn as wrapping icons from the art cache. The
 * Other button opens the gump gallery; a new pick is appended to both the passed list and the list
 * model, and then Favorites.save is called. chooseGump and chooseBackground only choose which
 * favourites list is shown. Each entry point returns the selected ID after OK, and otherwise
 * returns the ID it was given.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui;

import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;
import com.wordpress.gallatra.uo.gumpeditor.Favorites;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Okienko wyboru gumpa lub tła spośród ulubionych; inny gump wybrany z galerii dołącza do
 * ulubionych.
 */
@SuppressWarnings("serial")
public class FavoriteChooserDialog extends JDialog {

    /**
     * The list passed in by choose; chooseOther appends to this same object before calling
     * Favorites.save.
     */
    private LinkedList<Integer> favorites;
    private DefaultListModel model = new DefaultListModel();
    private JList list = new JList(model);
    /**
     * Set only by OK; it stays false after Cancel or closing the window, so choose falls back to
     * the ID it was given.
     */
    private boolean ok = false;

    private FavoriteChooserDialog(String title, LinkedList<Integer> favorites, int selected) {
        // No owner and modal, so setVisible in choose blocks until the dialog is disposed or
        // hidden.
        super((Frame) null, title, true);
        this.favorites = favorites;
        for (Integer id : favorites) {
            model.addElement(id);
        }
        // If the given ID is not in the list, JList selects nothing, and OK then also returns the
        // given ID.
        list.setSelectedValue(selected, true);
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        // With HORIZONTAL_WRAP, a row count of -1 lets each row hold as many cells as the width
        // allows.
        list.setVisibleRowCount(-1);
        list.setBackground(new Color(0x6688));
        list.setForeground(Color.white);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // The value is the Integer ID from the model; when no image is found the cell
                // shows only the ID text.
                Image image = ArtCacher.getInstance().getGump((Integer) value);
                label.setIcon(image == null ? null : new ImageIcon(image));
                label.setVerticalTextPosition(JLabel.BOTTOM);
                label.setHorizontalTextPosition(JLabel.CENTER);
                return label;
            }
        });

        JButton otherButton = new JButton("Inny...");
        otherButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chooseOther();
            }
        });
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ok = true;
                dispose();
            }
        });
        JButton cancelButton = new JButton("Anuluj");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(otherButton);
        buttons.add(cancelButton);
        buttons.add(okButton);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(500, 400);
        setLocationRelativeTo(null);
    }

    /**
     * Wybór innego gumpa z galerii; dołącza on do ulubionych, które są od razu zapisywane.
     */
    private void chooseOther() {
        // A result of -1 is treated as no choice, and the dialog is left as it was.
        int id = ChooseGumpDialog.getGumpID(-1);
        if (id == -1) {
            return;
        }
        // IDs are not duplicated: choosing an ID already in the list only selects it, and nothing
        // is saved.
        if (!favorites.contains(id)) {
            favorites.add(id);
            model.addElement(id);
            Favorites.save();
        }
        list.setSelectedValue(id, true);
    }

    private static int choose(String title, LinkedList<Integer> favorites, int selected) {
        FavoriteChooserDialog dialog = new FavoriteChooserDialog(title, favorites, selected);
        dialog.setVisible(true);
        // The selection is read after the modal dialog has been disposed, and the list still holds
        // it; OK with nothing selected gives the same result as Cancel.
        if (dialog.ok && dialog.list.getSelectedValue() != null) {
            return (Integer) dialog.list.getSelectedValue();
        }
        return selected;
    }

    public static int chooseGump(int selected) {
        return choose("Ulubione gumpy", Favorites.getGumps(), selected);
    }

    public static int chooseBackground(int selected) {
        return choose("Ulubione tła", Favorites.getResizable(), selected);
    }
}
