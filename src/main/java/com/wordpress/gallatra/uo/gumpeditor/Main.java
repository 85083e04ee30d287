/*
 * Starts the editor by setting Polish captions for the standard Swing dialog buttons, applying the
 * system look and feel, and loading the font, settings and favorites. It then makes sure the UO
 * data directory holds the needed .mul files. If gumps.dat or statics.dat is absent, it runs the
 * id map generator dialog, and it exits with status 1 if either file is still absent afterwards.
 * Only then is the main window shown. Config.load must come before checkUOFiles, which reads
 * uoPath from Config.
 */
package com.wordpress.gallatra.uo.gumpeditor;

import com.wordpress.gallatra.uo.gumpeditor.font.UOFont;
import com.wordpress.gallatra.uo.gumpeditor.gui.IdMapGeneratorDialog;
import com.wordpress.gallatra.uo.gumpeditor.gui.MainWindow;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Main {

    public static void main(String[] args) throws InterruptedException {
        
        // These keys override the button captions used by JOptionPane and JFileChooser, so they
        // are set before any dialog is created.
        UIManager.put("OptionPane.noButtonText", "Nie");
        UIManager.put("OptionPane.yesButtonText", "Tak");
        UIManager.put("FileChooser.openButtonText", "Otwórz");
        UIManager.put("FileChooser.saveButtonText", "Zapisz");
        UIManager.put("FileChooser.cancelButtonText", "Anuluj");
        
        // A failure to switch the look and feel is only logged, and Swing keeps its default one.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        try {
            // A font loading error is printed and startup continues.
            UOFont.init();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // ładowanie ustawień
        Config.load();
        
        // wczytywanie ulubionych rzeczy
        Favorites.load();
        
        // sprawdzanie plików uo
        checkUOFiles();
                
        // generator idmap'y
        // sprawdzanie, czy on wogóle jest potrzebny
        if (!new File("gumps.dat").exists() || !new File("statics.dat").exists()) {
            new IdMapGeneratorDialog(null, true).start();
        }
        
        // sprawdzanie, czy istnieją pliki map'y
        if (!new File("gumps.dat").exists() || !new File("statics.dat").exists()) {
            JOptionPane.showMessageDialog(null, "Brak plików gumps.dat oraz statics.dat!\n" +
                                          "Wyłączam się! O!", "Potworny błąd", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
                
        MainWindow mainWindow = new MainWindow();
        mainWindow.setVisible(true);
    }
    
    private static void checkUOFiles() {
        // An unset or empty uoPath makes the program ask the user first, and the chosen path is
        // stored back into Config.
        String mulPath = Config.getProperty("uoPath");
        
        if (mulPath == null || mulPath.isEmpty()) {
            // zapytaj użytkownika o ścieżkę
            mulPath = browseForUODir();
            System.out.println("Wybrano: " + mulPath);
            Config.setProperty("uoPath", mulPath);
        }
        
        // sprawdźmy, czy ścieżka istnieje
        File mulDirFile = new File(mulPath);
        
        String[] dataFiles = new String[] {
            "tiledata.mul",
            "art.mul",
            "artidx.mul",
            "gumpart.mul",
            "gumpidx.mul"
        };
        // The loop does not stop at the first missing file, so the user sees one dialog per
        // missing file before being asked for a new directory.
        boolean error = false;
        
        // A path that no longer exists misses every file, so it is asked for again too.
        for (String fName : dataFiles) {
            if (!(new File(mulDirFile, fName).exists())) {
                error = true;
                JOptionPane.showMessageDialog(null, "Brak pliku " + fName + "!", "Błąd", JOptionPane.ERROR_MESSAGE);
            }
        }
        
        if (error) {
            Config.setProperty("uoPath", browseForUODir());
            // Each retry recurses and checks the new directory from the start. It ends only when
            // all five files exist or the user cancels the chooser, which exits inside
            // browseForUODir.
            checkUOFiles();
        }
    }
    
    /**
     * Wybieranie katalogu UO
     * @return Ścieżka absolutna podana przez użytkownika
     */
    public static String browseForUODir() {
        JOptionPane.showMessageDialog(null, "Proszę o wybranie katalogu z plikami UO.", "Informacja", JOptionPane.INFORMATION_MESSAGE);
        JFileChooser chooser = new JFileChooser(".");
        chooser.setDialogTitle("Wybierz katalog z plikami UO");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only directories can be picked, and the all-files filter is hidden.
        chooser.setAcceptAllFileFilterUsed(false);
        
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getAbsolutePath();
        } else {
            JOptionPane.showMessageDialog(null, "Nie wybrano katalogu.\nZamykam program.", "Informacja", JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
        }
        
        return null;
    }
}
