package com.wordpress.gallatra.uo.gumpeditor;

import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.wordpress.gallatra.uo.gumpeditor.font.UOFont;
import com.wordpress.gallatra.uo.gumpeditor.gui.IdMapGeneratorDialog;
import com.wordpress.gallatra.uo.gumpeditor.gui.MainWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;

import uodata.UoDataStub;

/**
 * The stand-in UO data and settings the editor starts with, and the means to use its windows
 * as a user does: menus, buttons, mouse events, dialogs. Each test class starts from the data
 * and closes its windows after each test.
 */
public class TestSupport {

    /**
     * Absolute, so the uoPath stored in config.properties and compared by the tests is a full
     * path.
     */
    public static final File UO = new File("uo").getAbsoluteFile();
    private static boolean ready = false;
    /**
     * A cached pool gives every user() its own thread, so one test's steps never queue behind an
     * earlier stuck run.
     */
    private static final ExecutorService USER = Executors.newCachedThreadPool();

    public interface Steps {
        void run() throws Exception;
    }

    /** Stand-in data, uoPath pointing at it, the glyph sheet and the favourites: what Main does. */
    public static synchronized void init() throws Exception {
        if (ready) {
            return;
        }
        UoDataStub.write(UO);
        // Loaded before the first set, so the rewrite keeps the other settings already in the
        // file.
        Config.load();
        Config.setProperty("uoPath", UO.getPath());
        UOFont.init();
        Favorites.load();
        // Maps left from an earlier run are reused. They are rebuilt only when either one is
        // missing.
        if (!new File("gumps.dat").exists() || !new File("statics.dat").exists()) {
            // Modal, so start returns only after generation ends and the dialog is disposed.
            new IdMapGeneratorDialog(null, true).start();
        }
        ready = true;
    }

    @BeforeClass
    public static void data() throws Exception {
        init();
    }

    @After
    public void closeWindows() {
        // Hidden windows are disposed too, so the next test starts with none.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    public static MainWindow mainWindow() throws Exception {
        init();
        // Built and shown on the event thread. Because invokeAndWait waits, the window is already
        // showing when returned.
        return edt(new Callable<MainWindow>() {
            public MainWindow call() {
                MainWindow window = new MainWindow();
                window.setVisible(true);
                return window;
            }
        });
    }

    public static <T> T edt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        // Must not be called on the event thread; invokeAndWait throws an Error there.
        SwingUtilities.invokeAndWait(task);
        // FutureTask keeps the callable's exception, and get rethrows it wrapped in
        // ExecutionException.
        return task.get();
    }

    public static void edt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    /**
     * Lets steps on the event thread throw checked exceptions.
     */
    public static void edt(final Steps steps) throws Exception {
        edt(new Callable<Void>() {
            public Void call() throws Exception {
                steps.run();
                return null;
            }
        });
    }

    /**
     * A user's steps beside the test thread, while a modal dialog holds it; get() rethrows. When a
     * step fails the windows close, so that the test thread goes on.
     */
    public static Future<Void> user(final Steps steps) {
        return USER.submit(new Callable<Void>() {
            public Void call() throws Exception {
                try {
                    steps.run();
                } catch (Exception | AssertionError e) {
                    edt(new Steps() {
                        public void run() {
                            // Only dialogs are closed, since a modal one may hold the test thread.
                            // Frames are left for closeWindows.
                            for (Window w : Window.getWindows()) {
                                if (w instanceof Dialog) {
                                    w.dispose();
                                }
                            }
                        }
                    });
                    throw e;
                }
                return null;
            }
        });
    }

    public static void done(Future<Void> user) throws Exception {
        // A step still running after 30 s fails the test with a TimeoutException instead of
        // hanging it. A failed step comes back as ExecutionException.
        user.get(30, TimeUnit.SECONDS);
    }

    /** Waits for a showing window with the title. */
    public static Window window(String title) throws Exception {
        // 300 tries, 50 ms apart: about 15 s at most.
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                // Only dialogs and frames have titles; any other window never matches.
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
                if (w.isShowing() && title.equals(t)) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    /** The first component of the type, with the text when one is given (buttons, labels, menus). */
    public static <T extends Component> T find(Component root, Class<T> type, String text) {
        // Depth-first; root itself is checked first. Text must match exactly.
        if (type.isInstance(root) && (text == null || text.equals(textOf(root)))) {
            return type.cast(root);
        }
        // A JMenu keeps its items in its popup, not among its children, so they are searched
        // through getMenuComponents.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component c : children) {
            T found = find(c, type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String textOf(Component c) {
        // Only buttons, menu items included, and labels have text here. Anything else matches only
        // when no text is given.
        return c instanceof AbstractButton ? ((AbstractButton) c).getText()
                : c instanceof JLabel ? ((JLabel) c).getText() : null;
    }

    /**
     * Clicks a button or menu item by its caption, and waits for what it does: when it closes a
     * modal dialog, also for the rest of the handler that opened the dialog.
     */
    public static void click(Component root, String text) throws Exception {
        edt(press(root, text));
        // An empty task queued after the click runs only once the events ahead of it are handled.
        flush();
    }

    private static void flush() throws Exception {
        edt(new Runnable() {
            public void run() {
            }
        });
    }

    /** Clicks a button or menu item that opens a modal dialog, without waiting for it. */
    public static void clickLater(Component root, String text) {
        // invokeLater, because invokeAndWait would block until the modal dialog closes.
        SwingUtilities.invokeLater(press(root, text));
    }

    private static Runnable press(Component root, String text) {
        // Looked up on the calling thread before the click is queued, so a missing button fails at
        // once.
        final AbstractButton button = find(root, AbstractButton.class, text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        return new Runnable() {
            public void run() {
                button.doClick();
            }
        };
    }

    public static void mouse(Component c, int id, int x, int y, int clicks) throws Exception {
        edt(mouseEvent(c, id, x, y, clicks));
    }

    /** A mouse event that opens a modal dialog, without waiting for it. */
    public static void mouseLater(Component c, int id, int x, int y, int clicks) {
        SwingUtilities.invokeLater(mouseEvent(c, id, x, y, clicks));
    }

    private static Runnable mouseEvent(final Component c, final int id, final int x, final int y, final int clicks) {
        return new Runnable() {
            public void run() {
                // Dispatched straight to c with button 1 down, not posted to the event queue, so
                // listeners run before this returns.
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                        x, y, clicks, false, MouseEvent.BUTTON1));
            }
        };
    }

    /** Answers the input dialog shown with the title. */
    public static void answer(String title, final String text) throws Exception {
        final Window w = window(title);
        edt(new Steps() {
            public void run() {
                // The first text field in the window gets the answer.
                find(w, JTextField.class, null).setText(text);
            }
        });
        click(w, "OK");
    }

    /** Picks the file in the file chooser shown with the title, and waits for what follows. */
    public static void chooseFile(String title, final File file) throws Exception {
        final JFileChooser chooser = find(window(title), JFileChooser.class, null);
        edt(new Steps() {
            public void run() {
                // approveSelection closes the chooser as its approve button would. The flush below
                // waits for what that sets off.
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        flush();
    }

    /** Starts editing the named property in the property sheet; returns the editor. */
    public static Component editCell(Window w, final String name) throws Exception {
        final PropertySheetTable table = find(w, PropertySheetTable.class, null);
        return edt(new Callable<Component>() {
            public Component call() {
                for (int row = 0; row < table.getRowCount(); row++) {
                    if (table.getSheetModel().getPropertySheetElement(row).getProperty().getName().equals(name)) {
                        // Column 1 holds the values. The property name must match exactly.
                        table.editCellAt(row, 1);
                        return table.getEditorComponent();
                    }
                }
                throw new AssertionError("no property " + name);
            }
        });
    }

    /** Types a value into the property sheet's editor of the named property and commits it. */
    public static void editProperty(Window w, String name, final String value) throws Exception {
        final Component editor = editCell(w, name);
        final PropertySheetTable table = find(w, PropertySheetTable.class, null);
        edt(new Steps() {
            public void run() {
                find(editor, JTextField.class, null).setText(value);
                // Commits the typed text to the property and ends editing.
                table.getCellEditor().stopCellEditing();
            }
        });
    }
}
