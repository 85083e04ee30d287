/*
 * Edits a page of gump components on a Swing panel. The components are kept in a list and painted
 * in list order. A mouse press selects the last component in the list whose hit test passes, so
 * the one painted on top wins. Dragging then moves or resizes that selection by the mouse delta
 * since the previous event. Adds, removes, selections and clicks are announced to registered
 * PageEditPanelListener objects, and the list can be written to and read back from object streams.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui.elements;

import com.wordpress.gallatra.uo.gumpeditor.components.GumpComponent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class PageEditPanel extends JPanel implements Serializable {

    /** Creates new form PageEditPanel */
    public PageEditPanel() {
        initComponents();
        setBackground(new Color(0x6688));
        // The field initializer sets the list to null before this constructor body runs, so the
        // list is created here.
        components = new LinkedList<GumpComponent>();
        // mouseListener and motionListener are field initializers that run before this constructor
        // body, so they are non-null here even though they are declared further down.
        addMouseListener(mouseListener);
        addMouseMotionListener(motionListener);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The layout holds no child widgets; it only gives the panel a 400 by 300 preferred size
        // that may grow, because gump components are painted rather than added as Swing children.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }

    /**
     * Components in paint and hit-test order; a later entry is drawn over earlier ones and wins a
     * mouse press where they overlap.
     */
    private LinkedList<GumpComponent> components = null;
    private LinkedList<PageEditPanelListener> listeners = new LinkedList<PageEditPanelListener>();
    /**
     * Current selection, or null; it is set by a mouse press or setSelectedComponent and outlined
     * in white by paint.
     */
    private GumpComponent selectedComponent = null;
    /**
     * Mouse position at the previous press or drag event; drag deltas are measured from here, and
     * it moves forward on every drag step.
     */
    private int mouseStartX, mouseStartY;
    /**
     * Chosen at press time: resizing when the press lands on the resize area, otherwise dragging
     * when it lands on the component; at most one is true.
     */
    private boolean dragging = false, resizing = false;

    public void addComponent(GumpComponent component) {
        components.add(component);
        notifyComponentAdded(component);
        repaint();
    }

    public void removeComponent(GumpComponent component) {
        // Listeners are told before the removal, so during the callback the component is still in
        // the list.
        notifyComponentRemoved(component);
        components.remove(component);
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        // A dash array of {5} draws 5 pixels and skips 5; the stroke is set on the same Graphics
        // passed to each component's draw, so it also applies there unless draw changes it.
        float[] dash = {5.0f};
        g2.setStroke(new BasicStroke(1.0f,
                BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER,
                5.0f,
                dash,
                0.0f));
        for (GumpComponent c : components) {
            c.draw(g);
        }
        g.setColor(Color.white);
        if (selectedComponent != null) {
            g.drawRect(selectedComponent.getX(), selectedComponent.getY(),
                    selectedComponent.getWidth(), selectedComponent.getHeight());
            if (selectedComponent.isResizeable()) {
                // The resize handle is a square of up to 15 pixels in the bottom-right corner,
                // shrunk to the component's size when that is smaller; a 40x10 component gets a
                // 15x10 handle at x+25, y+0.
                int width = Math.min(selectedComponent.getWidth(), 15);
                int height = Math.min(selectedComponent.getHeight(), 15);
                g.drawRect(selectedComponent.getX() + selectedComponent.getWidth() - width,
                        selectedComponent.getY() + selectedComponent.getHeight() - height, width, height);
            }
        }
    }

    public void addListener(PageEditPanelListener l) {
        listeners.add(l);
    }

    public void removeListener(PageEditPanelListener l) {
        listeners.remove(l);
    }

    public GumpComponent getSelectedComponent() {
        return selectedComponent;
    }

    public void setSelectedComponent(GumpComponent c) {
        // Programmatic selection notifies listeners and repaints but sets no drag or resize state.
        selectedComponent = c;
        notifyComponentSelected(c);
        repaint();
    }

    private void notifyComponentClicked(GumpComponent c, int clickCount) {
        for (PageEditPanelListener l : listeners) {
            l.componentClicked(c, clickCount);
        }
    }

    private void notifyComponentSelected(GumpComponent c) {
        for (PageEditPanelListener l : listeners) {
            l.componentSelected(c);
        }
    }

    private void notifyComponentAdded(GumpComponent c) {
        for (PageEditPanelListener l : listeners) {
            l.componentAdded(c);
        }
    }

    private void notifyComponentRemoved(GumpComponent c) {
        for (PageEditPanelListener l : listeners) {
            l.componentRemoved(c);
        }
    }

    public LinkedList<GumpComponent> getComponentList() {
        // The live list is returned, so adding or removing through it skips listener notifications
        // and repaint.
        return components;
    }

    public void setComponentList(LinkedList<GumpComponent> cmps) {
        // Replaces the list with no notification or repaint; later paints and hit tests use cmps.
        components = cmps;
    }

    public void moveAllComponents(int offsetX, int offsetY) {
        for (GumpComponent c : components) {
            // Every component shifts by the same offset, e.g. offset (10, -5) moves one at (20,
            // 30) to (30, 25).
            c.setPropertyValue("x", c.getX() + offsetX);
            c.setPropertyValue("y", c.getY() + offsetY);
        }
        repaint();
    }
    private MouseListener mouseListener = new MouseListener() {

        public void mouseClicked(MouseEvent e) {
            // Swing delivers the click after press and release, so this reports the selection the
            // preceding press made; a click on empty space sends nothing.
            if (selectedComponent != null) {
                notifyComponentClicked(selectedComponent, e.getClickCount());
            }
        }

        public void mousePressed(MouseEvent e) {
            // Guards against a null list, which setComponentList can install.
            if (components == null) {
                return;
            }
            GumpComponent selected = null;
            // Every component is tested and the last hit is kept, so among overlapping components
            // the one painted on top is selected.
            for (Iterator<GumpComponent> it = components.iterator(); it.hasNext();) {
                GumpComponent c = it.next();
                if (c.hit(e.getX(), e.getY())) {
                    selected = c;
                }
            }
            // Listeners are notified before the field changes, so getSelectedComponent still
            // returns the old selection during the callback; a press on empty space notifies with
            // null.
            notifyComponentSelected(selected);
            selectedComponent = selected;
            repaint();

            if (selectedComponent == null) {
                return;
            }

            mouseStartX = e.getX();
            mouseStartY = e.getY();

            // The resize test comes first, so a press that satisfies both tests resizes rather
            // than moves.
            resizing = selectedComponent.resizeHit(mouseStartX, mouseStartY);

            if (!resizing) {
                dragging = selectedComponent.hit(mouseStartX, mouseStartY);
            } else {
                dragging = false;
            }
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }
    };
    private MouseMotionListener motionListener = new MouseMotionListener() {

        public void mouseDragged(MouseEvent e) {
            if (selectedComponent != null && dragging) {
                // Moves by the delta since the last event: pressed at (100, 50) and dragged to
                // (110, 55), a component at (20, 20) goes to (30, 25).
                int newX = selectedComponent.getX() + e.getX() - mouseStartX;
                int newY = selectedComponent.getY() + e.getY() - mouseStartY;

                selectedComponent.setPropertyValue("x", newX);
                selectedComponent.setPropertyValue("y", newY);
                // Resetting the start point each step keeps the change incremental; without it
                // each event would add the whole distance from the press again.
                mouseStartX = e.getX();
                mouseStartY = e.getY();
            } else if (selectedComponent != null && resizing) {
                // The same per-event delta is applied to width and height, and x and y are left
                // unchanged.
                int newWidth = selectedComponent.getWidth() + e.getX() - mouseStartX;
                int newHeight = selectedComponent.getHeight() + e.getY() - mouseStartY;

                selectedComponent.setPropertyValue("width", newWidth);
                selectedComponent.setPropertyValue("height", newHeight);
                mouseStartX = e.getX();
                mouseStartY = e.getY();
            }
        }

        public void mouseMoved(MouseEvent e) {
        }
    };

    public void save(ObjectOutputStream oos) throws IOException {
        // Only the component list is written; listeners, selection and drag state are not saved.
        oos.writeObject(components);
    }

    public void load(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Replaces the list with the stream's object, then calls afterLoad on each component;
        // nothing is repainted or announced here.
        components = (LinkedList<GumpComponent>) ois.readObject();
        for (GumpComponent c : components) {
            c.afterLoad();
        }
    }

    public void setInputAware(boolean inputAware) {
        // Attaches or detaches both mouse handlers together, so editing can be switched off while
        // the panel still paints.
        if (inputAware) {
            addMouseListener(mouseListener);
            addMouseMotionListener(motionListener);
        } else {
            removeMouseListener(mouseListener);
            removeMouseMotionListener(motionListener);
        }
    }
}
