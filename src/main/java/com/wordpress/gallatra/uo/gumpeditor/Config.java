package com.wordpress.gallatra.uo.gumpeditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Ustawienia programu, trzymane w pliku config.properties w katalogu roboczym (obok
 * favorites.dat). Każda zmiana jest od razu zapisywana.
 */
public class Config {

    private static final File FILE = new File("config.properties");
    private static Properties properties = new Properties();

    /**
     * A missing file leaves the settings empty.
     */
    public static void load() {
        // A fresh Properties on every load, so keys no longer in the file do not linger from an
        // earlier load.
        properties = new Properties();
        try (InputStream in = new FileInputStream(FILE)) {
            properties.load(in);
        } catch (FileNotFoundException fnfe) {
            // brak ustawień, zaczynamy od pustych
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getProperty(String name) {
        // Returns null for a key that was never set.
        return properties.getProperty(name);
    }

    public static void setProperty(String name, String value) {
        properties.setProperty(name, value);
        // Every change rewrites the whole file. A failed write is only printed, and the value
        // stays in memory.
        try (OutputStream out = new FileOutputStream(FILE)) {
            properties.store(out, "Gump Editor");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
