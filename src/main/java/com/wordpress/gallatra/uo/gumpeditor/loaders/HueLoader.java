/*
 * Reads one hue record from the hues.mul file in the directory named by the uoPath config
 * property. Each getHue call opens a fresh buffered stream, skips to the record's byte offset,
 * lets HueEntry.read parse it, and closes the stream in all cases. Errors are logged and yield
 * null.
 */
package com.wordpress.gallatra.uo.gumpeditor.loaders;

import com.wordpress.gallatra.uo.gumpeditor.Config;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HueLoader {
    private String uoPath;
    private DataInputStream hue;

    public HueLoader() {
        uoPath = Config.getProperty("uoPath");
    }

    private boolean openHue() {
        try {
            hue = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(uoPath, "hues.mul"))));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(HueLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reports success by whether the stream field is set after the open attempt.
        return hue != null;
    }

    private void closeHue() {
        if (hue != null) {
            try {
                hue.close();
            } catch (IOException ex) {
                Logger.getLogger(HueLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public HueEntry getHue(int id) {
        if(!openHue()) return null;
        // each group of 8 hues is preceded by a 4-byte header
        int headerBytes = (id / 8) * 4;
        HueEntry entry = new HueEntry();
        try {
            // Records are 88 bytes and each group of 8 starts with a 4-byte header, so the extra 4
            // covers the header of the record's own group; for id 10: (10/8)*4 = 4, plus 880 + 4,
            // skips 888 bytes.
            hue.skip(headerBytes + id * 88 + 4);
            entry.read(hue);
            return entry;
        } catch (IOException ex) {
            Logger.getLogger(HueLoader.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } finally {
            // Runs after success and failure alike, so no stream stays open between lookups.
            closeHue();
        }
    }
}
