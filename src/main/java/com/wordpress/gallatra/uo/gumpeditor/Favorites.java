/*
 * Keeps three static lists of integer ids (resizable, gumps and buttons) and persists them with
 * Java object serialization in favorites.dat in the working directory. load must run before the
 * getters are used, because the lists start out null. save writes the lists back in the same order
 * that load reads them.
 */
package com.wordpress.gallatra.uo.gumpeditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

public class Favorites {
    
    private static LinkedList<Integer> resizable = null;
    private static LinkedList<Integer> gumps = null;
    private static LinkedList<Integer> buttons = null;
    
    public static void load () {
        
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        
        try {
            
            fis = new FileInputStream(new File("favorites.dat"));
            ois = new ObjectInputStream(fis);
            // The read order must match the write order in save; all three lists have the same
            // type, so swapping two reads would silently swap the lists instead of failing.
            resizable = (LinkedList<Integer>)ois.readObject();
            gumps = (LinkedList<Integer>)ois.readObject();
            buttons = (LinkedList<Integer>)ois.readObject();
            
        } catch (FileNotFoundException fnfe) {
            // A missing file, as on a first run, gives three empty lists.
            resizable = new LinkedList<Integer>();
            gumps = new LinkedList<Integer>();
            buttons = new LinkedList<Integer>();
        } catch (Exception ex) {
            // Any other failure, such as a corrupt file, only prints the trace and leaves the
            // lists as they were before the call.
            ex.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public static void save () {
        
        ObjectOutputStream oos = null;
        
        try {
            
            oos = new ObjectOutputStream(new FileOutputStream(new File("favorites.dat")));
            oos.writeObject(resizable);
            oos.writeObject(gumps);
            oos.writeObject(buttons);
            
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Closing the object stream also closes the file stream under it.
                if (oos != null)
                    oos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public static LinkedList<Integer> getButtons() {
        return Favorites.buttons;
    }
    
    public static LinkedList<Integer> getGumps () {
        return Favorites.gumps;
    }
    
    public static LinkedList<Integer> getResizable () {
        return Favorites.resizable;
    }
}
