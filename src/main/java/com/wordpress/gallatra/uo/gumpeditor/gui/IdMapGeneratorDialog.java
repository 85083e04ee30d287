/*
 * Builds the two ID lists the galleries read. A background SwingWorker walks every gump ID and
 * every static ID from the art cache's loaders and keeps the valid ones in ascending order. It
 * writes each list as a serialized int array to gumps.dat and then statics.dat in the working
 * directory. The dialog shows a progress bar fed from the worker's progress property, ignores the
 * close box, and is disposed by the worker's done() whether the work succeeded or failed.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui;

import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;
import com.wordpress.gallatra.uo.gumpeditor.loaders.ArtLoader;
import com.wordpress.gallatra.uo.gumpeditor.loaders.GumpArtLoader;
import com.wordpress.gallatra.uo.gumpeditor.loaders.GumpInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

/**
 * Okienko tworzące mapy poprawnych ID gumpów (gumps.dat) i obrazów statycznych (statics.dat).
 */
@SuppressWarnings("serial")
public class IdMapGeneratorDialog extends JDialog {

    private JLabel label = new JLabel("Mapowanie grafiki z plików UO...");
    private JProgressBar progressBar = new JProgressBar(0, 100);

    public IdMapGeneratorDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Mapowanie grafiki");
        // The close box does nothing; the dialog goes away only when the worker's done() disposes
        // it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        progressBar.setStringPainted(true);
        getContentPane().setLayout(new BorderLayout(5, 5));
        label.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        getContentPane().add(label, BorderLayout.NORTH);
        getContentPane().add(progressBar, BorderLayout.CENTER);
        setSize(400, 90);
        setLocationRelativeTo(parent);
        // The work starts only once the dialog shows, so it cannot close before it opens.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                new Generator().execute();
            }
        });
    }

    /**
     * Pokazuje okienko i wraca, gdy obie mapy są zapisane.
     */
    public void start() {
        // Blocks only when the dialog was built modal, and it also returns after a failure, once
        // the stack trace has been printed.
        setVisible(true);
    }

    /**
     * The boxed list becomes a plain int[] because GalleryPanel casts what it reads to int[]; the
     * IDs arrive in ascending order, which its binary search needs.
     */
    private static void writeMap(String fileName, ArrayList<Integer> ids) throws IOException {
        int[] map = new int[ids.size()];
        for (int i = 0; i < map.length; i++) {
            map[i] = ids.get(i);
        }
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fileName));
        try {
            oos.writeObject(map);
        } finally {
            oos.close();
        }
    }

    /**
     * Runs the scan off the event thread; SwingWorker delivers the progress change events on the
     * event thread, where the bar is updated.
     */
    private class Generator extends SwingWorker<Void, Void> {

        Generator() {
            addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if ("progress".equals(evt.getPropertyName())) {
                        progressBar.setValue((Integer) evt.getNewValue());
                    }
                }
            });
        }

        @Override
        protected Void doInBackground() throws Exception {
            GumpArtLoader gumpLoader = ArtCacher.getInstance().getGumpLoader();
            ArtLoader artLoader = ArtCacher.getInstance().getArtLoader();
            int gumpCount = gumpLoader.getGumpCount();
            int staticCount = artLoader.getStaticCount();
            // all is the total that progress is spread over across both loops; for example, 1000
            // gumps and 3000 statics put gump 500 at 100*500/4000 = 12 percent.
            int all = gumpCount + staticCount;

            ArrayList<Integer> gumps = new ArrayList<Integer>();
            for (int id = 0; id < gumpCount; id++) {
                GumpInfo info = gumpLoader.getGumpInfo(id);
                // An entry is kept only when it exists, its width and height are both positive and
                // its offset is not 0xffffffff.
                if (info != null && info.width > 0 && info.height > 0 && info.offset != 0xffffffff) {
                    gumps.add(id);
                }
                // Integer division keeps the value between 0 and 99 inside the loops, within the 0
                // to 100 range that setProgress accepts.
                setProgress(100 * id / all);
            }
            writeMap("gumps.dat", gumps);

            ArrayList<Integer> statics = new ArrayList<Integer>();
            for (int id = 0; id < staticCount; id++) {
                if (artLoader.isValidStatic(id)) {
                    statics.add(id);
                }
                // Static progress continues after the gump range, so static 0 starts at
                // 100*gumpCount/all.
                setProgress(100 * (gumpCount + id) / all);
            }
            // gumps.dat is already written at this point, so a failure while scanning statics
            // leaves only that file.
            writeMap("statics.dat", statics);
            return null;
        }

        @Override
        protected void done() {
            try {
                get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dispose();
        }
    }
}
