/*
 * Shows one page of at most 24 images in a six-column grid. The IDs come from an int array read
 * once at construction. start indexes the first ID on the page; setStartId, nextPage and prevPage
 * move it, and each of them rebuilds the page. A click outlines the clicked image and reports its
 * click count, ID and image to every registered listener.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui.elements;

import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Galeria gumpów (typ 0) lub obrazów statycznych (typ 1), pokazująca po jednej stronie obrazów z
 * mapy gumps.dat lub statics.dat, każdy ze swoim ID.
 */
@SuppressWarnings("serial")
public class GalleryPanel extends JPanel {

    private static final int PAGE_SIZE = 24, COLUMNS = 6;
    private int type;
    /**
     * Stays empty when the file cannot be read, and the panel then shows no images.
     */
    private int[] ids = new int[0];
    /** Indeks w mapie pierwszego obrazu na stronie. */
    private int start = 0;
    /**
     * The outlined label; it is reset on each rebuild because the old labels are removed.
     */
    private JLabel selected = null;
    private LinkedList<GalleryPanelListener> listeners = new LinkedList<GalleryPanelListener>();

    public GalleryPanel(int type) {
        this.type = type;
        setLayout(new GridLayout(0, COLUMNS, 5, 5));
        setBackground(new Color(0x6688));
        // The file has to hold a serialized int[] in ascending order, as IdMapGeneratorDialog
        // writes it; any read failure is printed and leaves ids empty.
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(type == 0 ? "gumps.dat" : "statics.dat"))) {
            ids = (int[]) ois.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        showPage();
    }

    public void addListener(GalleryPanelListener l) {
        listeners.add(l);
    }

    /** Strona zaczyna się od pierwszego ID z mapy równego lub większego od podanego. */
    public void setStartId(int id) {
        // A missing ID returns -(insertion point) - 1, which is turned back into the insertion
        // point; for example, with ids {5, 8, 12}, searching for 9 returns -3, giving index 2,
        // which is ID 12.
        int index = Arrays.binarySearch(ids, id);
        if (index < 0) {
            index = -index - 1;
        }
        // An ID beyond the last entry starts the page at the last image, and an empty array gives
        // max(0, -1) = 0.
        start = Math.max(0, Math.min(index, ids.length - 1));
        showPage();
    }

    public void nextPage() {
        // The page moves only while the next page would hold at least one ID; with 30 IDs, start
        // goes from 0 to 24 and then stays there.
        if (start + PAGE_SIZE < ids.length) {
            start += PAGE_SIZE;
        }
        showPage();
    }

    public void prevPage() {
        // From start 10 the previous page begins at 0, so pages opened by setStartId do not need
        // to line up with multiples of 24.
        start = Math.max(0, start - PAGE_SIZE);
        showPage();
    }

    private void showPage() {
        removeAll();
        selected = null;
        // Stops at whichever comes first, the end of the array or 24 images.
        for (int i = start; i < ids.length && i < start + PAGE_SIZE; i++) {
            final int id = ids[i];
            final Image image = type == 0 ? ArtCacher.getInstance().getGump(id) : ArtCacher.getInstance().getStaticTile(id);
            final JLabel label = new JLabel(String.valueOf(id), image == null ? null : new ImageIcon(image), JLabel.CENTER);
            label.setVerticalTextPosition(JLabel.BOTTOM);
            label.setHorizontalTextPosition(JLabel.CENTER);
            label.setForeground(Color.white);
            // A one-pixel empty border matches the width of the one-pixel line border used for
            // selection, so selecting a label does not shift the grid.
            label.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            label.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (selected != null) {
                        selected.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
                    }
                    selected = label;
                    label.setBorder(BorderFactory.createLineBorder(Color.white));
                    for (GalleryPanelListener l : listeners) {
                        l.gumpClicked(e.getClickCount(), id, image);
                    }
                }
            });
            add(label);
        }
        // revalidate is needed after removeAll and add, so the grid lays out the new labels.
        revalidate();
        repaint();
    }
}
