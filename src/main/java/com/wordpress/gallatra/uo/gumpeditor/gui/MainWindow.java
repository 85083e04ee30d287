/*
 * Builds the editor's main frame and wires its menus, page tabs, component list and property sheet
 * together. Each tab holds one PageEditPanel; switching tabs rebinds the list to that page, and
 * selecting a component, in the list or on the page, refills the property sheet through the
 * listener installed by addPage. Menu actions add components to the current page, add, copy or
 * remove pages, and save or load a project as a tab count followed by each page's own serialized
 * data. generateCode walks the tabs to emit one GPage line per page plus each component's text,
 * and createProjectFromCode turns such calls back into components with a regular expression.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorFactory;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.wordpress.gallatra.uo.gumpeditor.DeepCopy;
import com.wordpress.gallatra.uo.gumpeditor.components.ButtonComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.CheckerTransComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.CroppedTextComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.GumpComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.GumpPicComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.RadioButtonComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.RadioGroupComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.ResizePicComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.TextComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.TextEntryComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.TilePicComponent;
import com.wordpress.gallatra.uo.gumpeditor.components.classes.ButtonImageClass;
import com.wordpress.gallatra.uo.gumpeditor.components.classes.GumpImageClass;
import com.wordpress.gallatra.uo.gumpeditor.components.classes.ResizePicImageClass;
import com.wordpress.gallatra.uo.gumpeditor.components.classes.StaticImageClass;
import com.wordpress.gallatra.uo.gumpeditor.components.editors.ButtonPropertyEditor;
import com.wordpress.gallatra.uo.gumpeditor.components.editors.ButtonPropertyReactor;
import com.wordpress.gallatra.uo.gumpeditor.components.properties.ComponentProperty;
import com.wordpress.gallatra.uo.gumpeditor.components.reactors.ComponentImageButtonReactor;
import com.wordpress.gallatra.uo.gumpeditor.gui.elements.ComponentListModel;
import com.wordpress.gallatra.uo.gumpeditor.gui.elements.PageEditPanel;
import com.wordpress.gallatra.uo.gumpeditor.gui.elements.PageEditPanelListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Główne okno programu.
 */
@SuppressWarnings("serial")
public class MainWindow extends JFrame {
	private JMenuItem addBackgroundMenuItem;
	private JMenuItem addButtonMenuItem;
	private JMenuItem addCroppedTextMenuItem;
	private JMenuItem addImageMenuItem;

	private JMenu addMenu;
	private JMenuItem addPageMenuItem;
	private JMenuItem addTextEntryMenuItem;
	private JMenuItem addTextMenuItem;
	private JMenuItem addTilePicMenuItem;
	private JMenuItem addTransparencyMenuItem;

	/**
	 * Shows the components of the currently selected page; its model is replaced with a new
	 * ComponentListModel each time the selected tab changes or a project is loaded.
	 */
	private JList componentList;
	
	private JMenuItem copyPageMenuItem;
	private JMenuItem createProjectFromCodeItem;
	private JMenu editMenu;

	private JMenuItem generateCodeItem;
	private JMenuItem gumpGalleryItem;
	
	private JMenu helpMenu;
	private JMenuBar menuBar;
	private JMenuItem aboutItem;

	private JPanel componentListPanel;
	private JScrollPane componentListScrollPane;
        private JPopupMenu.Separator jSeparator1;
        private JPopupMenu.Separator jSeparator2;
        private JPopupMenu.Separator jSeparator3;
        private JPopupMenu.Separator jSeparator4;
        private JPopupMenu.Separator jSeparator5;
        private JPopupMenu.Separator jSeparator6;
	private JSplitPane mainSplitPane;
	private JSplitPane sideSplitPane;
	
	private JMenuItem mapUoGfxItem;
	private JMenuItem newGumpItem;
	private JMenuItem openGumpItem;
	
	private JButton overButton;
	private JMenu projectMenu;
	
	/**
	 * Property editor for the selected component; it is emptied and refilled on every selection
	 * change, and its editor factory is cast to a PropertyEditorRegistry in the constructor to
	 * register the image chooser editors.
	 */
	private PropertySheetPanel propSheet;
	private JMenuItem radioButtonItem;
	private JMenuItem radioGroupItem;
	private JMenuItem removeComponentMenuItem;
	
	private JMenuItem removePageMenuItem;
	private JMenuItem saveGumpItem;
	
	private JMenuItem staticGalleryItem;
	/**
	 * Holds one PageEditPanel per page; tab order is page order, so tab index i is page i+1 in
	 * generated code, saved files and button page numbers.
	 */
	private JTabbedPane tabPane;
	
	private JMenu toolsMenu;
	private JButton underButton;

	/**
	 * Konstruktor
	 */
	public MainWindow()
	{
		// initComponents must run first because addPage adds a tab to tabPane and the page
		// listener reads componentList and propSheet, all of which are created there.
		initComponents();
		addPage();
		// The sheet shows a flat list sorted by property name, without a description pane or
		// toolbar; the 22-pixel row height gives the button-style editors registered below enough
		// room.
		propSheet.setMode(PropertySheetPanel.VIEW_AS_FLAT_LIST);
		propSheet.setDescriptionVisible(false);
		propSheet.setSortingCategories(false);
	    propSheet.setSortingProperties(true);
	    propSheet.setRestoreToggleStates(true);
	    propSheet.setToolBarVisible(false);
		propSheet.setDoubleBuffered(true);
		propSheet.getTable().setRowHeight(22);
		// Each image class type gets a ButtonPropertyEditor whose reactor is set up for one kind
		// of chooser, so a property whose value is of that class is edited by clicking a button
		// instead of typing.
		PropertyEditorRegistry registry = (PropertyEditorRegistry) propSheet.getEditorFactory();
		registry.registerEditor(GumpImageClass.class,
				new ButtonPropertyEditor(new ComponentImageButtonReactor(ComponentImageButtonReactor.CHOOSE_GUMP)));
		registry.registerEditor(StaticImageClass.class,
				new ButtonPropertyEditor(new ComponentImageButtonReactor(ComponentImageButtonReactor.CHOOSE_STATIC)));
		registry.registerEditor(ResizePicImageClass.class,
				new ButtonPropertyEditor(new ComponentImageButtonReactor(ComponentImageButtonReactor.CHOOSE_RESIZEPIC)));
		registry.registerEditor(ButtonImageClass.class,
				new ButtonPropertyEditor(new ComponentImageButtonReactor(ComponentImageButtonReactor.CHOOSE_BUTTON)));
		// After any edit in the sheet both the list and the page are repainted, since a changed
		// property can alter a component's list text and how it is drawn.
		propSheet.addPropertySheetChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				componentList.repaint();
				getCurrentPage().repaint();
			}
		});
	}
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
        @SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
            // Creates every widget before any of them is configured, so the listeners and layout
            // code below can refer to any field.
            mainSplitPane = new JSplitPane();
            tabPane = new JTabbedPane();
            sideSplitPane = new JSplitPane();
            componentListPanel = new JPanel();
            componentListScrollPane = new JScrollPane();
            componentList = new JList();
            underButton = new JButton();
            overButton = new JButton();
            propSheet = new PropertySheetPanel();
            menuBar = new JMenuBar();
            projectMenu = new JMenu();
            newGumpItem = new JMenuItem();
            openGumpItem = new JMenuItem();
            saveGumpItem = new JMenuItem();
            jSeparator6 = new JPopupMenu.Separator();
            generateCodeItem = new JMenuItem();
            editMenu = new JMenu();
            removeComponentMenuItem = new JMenuItem();
            removePageMenuItem = new JMenuItem();
            addMenu = new JMenu();
            addPageMenuItem = new JMenuItem();
            copyPageMenuItem = new JMenuItem();
            createProjectFromCodeItem = new JMenuItem();
            jSeparator1 = new JPopupMenu.Separator();
            addButtonMenuItem = new JMenuItem();
            addImageMenuItem = new JMenuItem();
            addTilePicMenuItem = new JMenuItem();
            addBackgroundMenuItem = new JMenuItem();
            jSeparator5 = new JPopupMenu.Separator();
            radioGroupItem = new JMenuItem();
            radioButtonItem = new JMenuItem();
            jSeparator2 = new JPopupMenu.Separator();
            addTextMenuItem = new JMenuItem();
            addCroppedTextMenuItem = new JMenuItem();
            addTextEntryMenuItem = new JMenuItem();
            jSeparator3 = new JPopupMenu.Separator();
            addTransparencyMenuItem = new JMenuItem();
            toolsMenu = new JMenu();
            gumpGalleryItem = new JMenuItem();
            staticGalleryItem = new JMenuItem();
            jSeparator4 = new JPopupMenu.Separator();
            mapUoGfxItem = new JMenuItem();
            helpMenu = new JMenu();
            aboutItem = new JMenuItem();

            // Closing the frame ends the whole application, not just this window.
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            setTitle("Gump Editor v1.1");
            getContentPane().setLayout(new GridBagLayout());

            // The left side of the main split holds the list and property sheet; the right side
            // holds the page tabs.
            mainSplitPane.setDividerLocation(200);

            // Every change of the selected tab, including the first tab being added and tabs being
            // removed, goes through tabPaneStateChanged.
            tabPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent evt) {
                    tabPaneStateChanged(evt);
                }
            });
            mainSplitPane.setRightComponent(tabPane);

            // The vertical side split puts the component list above the property sheet.
            sideSplitPane.setDividerLocation(300);
            sideSplitPane.setDividerSize(4);
            sideSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

            componentListPanel.setLayout(new GridBagLayout());

            // Placeholder contents only; the model is replaced by a ComponentListModel once a page
            // is selected, and the casts in the move and selection handlers depend on that.
            componentList.setModel(new AbstractListModel() {
                String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
                public int getSize() { return strings.length; }
                public Object getElementAt(int i) { return strings[i]; }
            });
            componentList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    componentListValueChanged(evt);
                }
            });
            componentListScrollPane.setViewportView(componentList);

            // The scroll pane spans both columns of row 0 and takes all extra space, while the two
            // buttons below share row 1 equally through their equal weightx.
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridwidth = 2;
            
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            componentListPanel.add(componentListScrollPane, gridBagConstraints);

            underButton.setText("Pod spód");
            underButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    underButtonActionPerformed(evt);
                }
            });
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            componentListPanel.add(underButton, gridBagConstraints);

            overButton.setText("Na wierzch");
            overButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    overButtonActionPerformed(evt);
                }
            });
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            componentListPanel.add(overButton, gridBagConstraints);

            sideSplitPane.setLeftComponent(componentListPanel);
            sideSplitPane.setRightComponent(propSheet);

            mainSplitPane.setLeftComponent(sideSplitPane);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            getContentPane().add(mainSplitPane, gridBagConstraints);

            projectMenu.setText("Projekt");

            // Ctrl+N, Ctrl+O and Ctrl+S trigger new, open and save on the project.
            newGumpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
            newGumpItem.setText("Nowy projekt");
            newGumpItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    newGumpItemActionPerformed(evt);
                }
            });
            projectMenu.add(newGumpItem);

            openGumpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
            openGumpItem.setText("Otwórz projekt");
            openGumpItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    openGumpItemActionPerformed(evt);
                }
            });
            projectMenu.add(openGumpItem);

            saveGumpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
            saveGumpItem.setText("Zapisz projekt");
            saveGumpItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    saveGumpItemActionPerformed(evt);
                }
            });
            projectMenu.add(saveGumpItem);
            projectMenu.add(jSeparator6);

            generateCodeItem.setText("Generuj kod");
            generateCodeItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    generateCodeItemActionPerformed(evt);
                }
            });
            projectMenu.add(generateCodeItem);

            menuBar.add(projectMenu);

            editMenu.setText("Edycja");

            // Delete alone removes the selected component, while Ctrl+Delete removes the whole
            // page after a confirmation.
            removeComponentMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            removeComponentMenuItem.setText("Usuń");
            removeComponentMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    removeComponentMenuItemActionPerformed(evt);
                }
            });
            editMenu.add(removeComponentMenuItem);

            removePageMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
            removePageMenuItem.setText("Usuń stronę");
            removePageMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    removePageMenuItemActionPerformed(evt);
                }
            });
            editMenu.add(removePageMenuItem);

            menuBar.add(editMenu);

            addMenu.setText("Dodaj");

            // Ctrl+1 adds a page and Alt+1 adds a copy of the current one; the component items
            // below use Ctrl+2 through Ctrl+0 and Ctrl plus the back quote key.
            addPageMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK));
            addPageMenuItem.setText("Strona");
            addPageMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addPageMenuItemActionPerformed(evt);
                }
            });
            addMenu.add(addPageMenuItem);

            copyPageMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.ALT_MASK));
            copyPageMenuItem.setText("Kopia Strony");
            copyPageMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    copyPageMenuItemActionPerformed(evt);
                }
            });
            addMenu.add(copyPageMenuItem);

            createProjectFromCodeItem.setText("Przetwórz kod");
            createProjectFromCodeItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    createProjectFromCodeItemActionPerformed(evt);
                }
            });
            addMenu.add(createProjectFromCodeItem);
            addMenu.add(jSeparator1);

            addButtonMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK));
            addButtonMenuItem.setText("Przycisk");
            addButtonMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addButtonMenuItemActionPerformed(evt);
                }
            });
            addMenu.add(addButtonMenuItem);

            addImageMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK));
            addImageMenuItem.setText("Obraz");
            addImageMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addImageMenuItemActionPerformed(evt);
                }
            });
            addMenu.add(addImageMenuItem);

            addTilePicMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK));
            addTilePicMenuItem.setText("Obraz Statyczny");
            addTilePicMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addTilePicMenuItemActionPerformed(evt);
                }
            });
            addMenu.add(addTilePicMenuItem);

            addBackgroundMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5, InputEvent.CTRL_MASK));
            addBackgroundMenuItem.setText("Tło");
            addBackgroundMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addBackgroundMenuItemActionPerformed(evt);
                }
            });
            addMenu.add(addBackgroundMenuItem);
            addMenu.add(jSeparator5);

            radioGroupItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_6, InputEvent.CTRL_MASK));
            radioGroupItem.setText("Grupa");
            radioGroupItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    radioGroupItemActionPerformed(evt);
                }
            });
            addMenu.add(radioGroupItem);

            radioButtonItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_7, InputEvent.CTRL_MASK));
            radioButtonItem.setText("Przycisk opcji grupy");
            radioButtonItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    radioButtonItemActionPerformed(evt);
                }
            });
            addMenu.add(radioButtonItem);
            addMenu.add(jSeparator2);

            addTextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_8, InputEvent.CTRL_MASK));
            addTextMenuItem.setText("Tekst");
            addTextMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addTextMenuItemActionPerformed(evt);
                }
            });
            addMenu.add(addTextMenuItem);

            addCroppedTextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_9, InputEvent.CTRL_MASK));
            addCroppedTextMenuItem.setText("Przycięty tekst");
            addCroppedTextMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addCroppedTextMenuItemActionPerformed(evt);
                }
            });
            addMenu.add(addCroppedTextMenuItem);

            addTextEntryMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK));
            addTextEntryMenuItem.setText("Wprowadzanie tekstu");
            addTextEntryMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addTextEntryMenuItemActionPerformed(evt);
                }
            });
            addMenu.add(addTextEntryMenuItem);
            addMenu.add(jSeparator3);

            addTransparencyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_QUOTE, InputEvent.CTRL_MASK));
            addTransparencyMenuItem.setText("Przezroczystość");
            addTransparencyMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addTransparencyMenuItemActionPerformed(evt);
                }
            });
            addMenu.add(addTransparencyMenuItem);

            menuBar.add(addMenu);

            toolsMenu.setText("Narzędzia");

            gumpGalleryItem.setText("Przeglądarka Gumpów");
            gumpGalleryItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    gumpGalleryItemActionPerformed(evt);
                }
            });
            toolsMenu.add(gumpGalleryItem);

            staticGalleryItem.setText("Przeglądarka Obrazów Statycznych");
            staticGalleryItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    staticGalleryItemActionPerformed(evt);
                }
            });
            toolsMenu.add(staticGalleryItem);
            toolsMenu.add(jSeparator4);

            mapUoGfxItem.setText("Mapuj grafikę z UO");
            mapUoGfxItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    mapUoGfxItemActionPerformed(evt);
                }
            });
            toolsMenu.add(mapUoGfxItem);

            menuBar.add(toolsMenu);

            helpMenu.setText("Pomoc");

            aboutItem.setText("O Programie");
            aboutItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    aboutItemActionPerformed(evt);
                }
            });
            helpMenu.add(aboutItem);

            menuBar.add(helpMenu);

            setJMenuBar(menuBar);

            // Centres the fixed 707 by 558 window on the screen; on a 1920 by 1080 screen the
            // origin is ((1920-707)/2, (1080-558)/2) = (606, 261).
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setBounds((screenSize.width-707)/2, (screenSize.height-558)/2, 707, 558);
}// </editor-fold>//GEN-END:initComponents

	/**
	 * removeAll and removing the last tab leave no selected tab, so the null check keeps those
	 * events from failing; otherwise the old selection is cleared and the list is rebound to the
	 * newly selected page.
	 */
	private void tabPaneStateChanged(ChangeEvent evt) {//GEN-FIRST:event_tabPaneStateChanged
		if (getCurrentPage() == null) return;
		getCurrentPage().setSelectedComponent(null);
                componentList.setModel(new ComponentListModel(getCurrentPage()));
	}//GEN-LAST:event_tabPaneStateChanged

	/**
	 * moveBack moves the selected entry one place earlier in the page's order, and the selection
	 * index is lowered by one so the same component stays selected; with index 2 the component
	 * ends at index 1 and index 1 is selected.
	 */
	private void underButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_underButtonActionPerformed
		ComponentListModel model = (ComponentListModel)componentList.getModel();
		model.moveBack(componentList.getSelectedIndex());
		componentList.setSelectedIndex(componentList.getSelectedIndex()-1);
		componentList.repaint();
	}//GEN-LAST:event_underButtonActionPerformed

	/**
	 * Mirror of the under button: moveFront moves the entry one place later and the selection
	 * follows it, so index 2 becomes index 3.
	 */
	private void overButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_overButtonActionPerformed
		ComponentListModel model = (ComponentListModel)componentList.getModel();
		model.moveFront(componentList.getSelectedIndex());
		componentList.setSelectedIndex(componentList.getSelectedIndex()+1);
		componentList.repaint();
	}//GEN-LAST:event_overButtonActionPerformed

	/**
	 * Events fired while the selection is still changing are ignored; the final selection, which
	 * may be null, is passed to the page, and its componentSelected callback then refills the
	 * property sheet.
	 */
	private void componentListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_componentListValueChanged
		if (!evt.getValueIsAdjusting()) {
			GumpComponent c = (GumpComponent)componentList.getSelectedValue();
			getCurrentPage().setSelectedComponent(c);
		}
	}//GEN-LAST:event_componentListValueChanged

	private void addPageMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addPageMenuItemActionPerformed
		addPage();
	}//GEN-LAST:event_addPageMenuItemActionPerformed

	/**
	 * Each add item creates a component with its default constructor and hands it to the current
	 * page; the page then takes care of showing and listing it.
	 */
	private void addButtonMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonMenuItemActionPerformed
		getCurrentPage().addComponent(new ButtonComponent());
	}//GEN-LAST:event_addButtonMenuItemActionPerformed

	private void addImageMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addImageMenuItemActionPerformed
		getCurrentPage().addComponent(new GumpPicComponent());
	}//GEN-LAST:event_addImageMenuItemActionPerformed

	private void addTextMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addTextMenuItemActionPerformed
		getCurrentPage().addComponent(new TextComponent());
	}//GEN-LAST:event_addTextMenuItemActionPerformed

	private void addTextEntryMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addTextEntryMenuItemActionPerformed
		getCurrentPage().addComponent(new TextEntryComponent());
	}//GEN-LAST:event_addTextEntryMenuItemActionPerformed

	private void addCroppedTextMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addCroppedTextMenuItemActionPerformed
		getCurrentPage().addComponent(new CroppedTextComponent());
	}//GEN-LAST:event_addCroppedTextMenuItemActionPerformed

	private void addTransparencyMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addTransparencyMenuItemActionPerformed
		getCurrentPage().addComponent(new CheckerTransComponent());
	}//GEN-LAST:event_addTransparencyMenuItemActionPerformed

	private void addBackgroundMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBackgroundMenuItemActionPerformed
		getCurrentPage().addComponent(new ResizePicComponent());
	}//GEN-LAST:event_addBackgroundMenuItemActionPerformed

	/**
	 * Removes whatever is selected in the list and then clears the page selection, which through
	 * componentSelected empties the property sheet and the list selection.
	 */
	private void removeComponentMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeComponentMenuItemActionPerformed
		getCurrentPage().removeComponent((GumpComponent)componentList.getSelectedValue());
		getCurrentPage().setSelectedComponent(null);
	}//GEN-LAST:event_removeComponentMenuItemActionPerformed

	/**
	 * The page is removed only when the user explicitly answers yes; closing the dialog or
	 * answering no leaves everything unchanged.
	 */
	private void removePageMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removePageMenuItemActionPerformed
		int option = JOptionPane.showConfirmDialog(this, "Czy jesteś pewien, że chcesz usunąć całą stronę?",
				"Usuwanie strony", JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			removeCurrentPage();
		}
	}//GEN-LAST:event_removePageMenuItemActionPerformed

	private void addTilePicMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addTilePicMenuItemActionPerformed
		getCurrentPage().addComponent(new TilePicComponent());
	}//GEN-LAST:event_addTilePicMenuItemActionPerformed

	/**
	 * The dialog is built without an owner frame and started with start().
	 */
	private void mapUoGfxItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mapUoGfxItemActionPerformed
		new IdMapGeneratorDialog(null, true).start();
	}//GEN-LAST:event_mapUoGfxItemActionPerformed

	/**
	 * Each gallery item opens a new GalleryWindow, so repeated clicks open separate windows.
	 */
	private void gumpGalleryItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gumpGalleryItemActionPerformed
		GalleryWindow gallery = new GalleryWindow(0);
		gallery.setVisible(true);
	}//GEN-LAST:event_gumpGalleryItemActionPerformed

	private void staticGalleryItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_staticGalleryItemActionPerformed
		GalleryWindow gallery = new GalleryWindow(1);
		gallery.setVisible(true);
	}//GEN-LAST:event_staticGalleryItemActionPerformed

	private void radioGroupItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_radioGroupItemActionPerformed
		getCurrentPage().addComponent(new RadioGroupComponent());
	}//GEN-LAST:event_radioGroupItemActionPerformed

	private void radioButtonItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_radioButtonItemActionPerformed
		getCurrentPage().addComponent(new RadioButtonComponent());
	}//GEN-LAST:event_radioButtonItemActionPerformed

	/**
	 * Offers three choices and reacts to the index of the chosen button; closing the dialog
	 * returns JOptionPane.CLOSED_OPTION, which falls into the default branch and changes nothing.
	 */
	private void newGumpItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newGumpItemActionPerformed
		String[] options = {"Nowy projekt", "Zapisz projekt", "Anuluj"};
		int result = JOptionPane.showOptionDialog(this, "Aktualny projekt nie zostanie zapisany.\nCo zrobi\u0107?", "Zapytanie", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, "Tak");
		// Prints the chosen option index to standard output.
		System.out.println("Result: " + result);
		switch (result) {
			// Both branches share one body: for "save" the save dialog runs first, and if it is
			// cancelled or saving fails the old project is kept; otherwise the group counter is
			// reset and all tabs are replaced by a single empty page.
			case 0:// nowy projekt
			case 1:// zapisz
				if (result == 1 && !saveGumpItemActionPerformed(evt)) break;
				RadioGroupComponent.resetGroupCounter();
				tabPane.removeAll();
				addPage();
				break;
			case 2:// anuluj
			default:
				break;
		}
	}//GEN-LAST:event_newGumpItemActionPerformed

	/**
	 * Starts in the working directory and lists only .gep files and folders; the chosen file's
	 * absolute path goes to loadProject, and cancelling does nothing.
	 */
	private void openGumpItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openGumpItemActionPerformed
		JFileChooser fc = new JFileChooser(".");
		fc.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				return (f.getName().endsWith(".gep") || f.isDirectory());
			}
			@Override
			public String getDescription() {
				return "Pliki projektów (*.gep)";
			}
		});
		fc.setDialogType(JFileChooser.SAVE_DIALOG);
		fc.setDialogTitle("Otwieranie pliku projektu");
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			loadProject(fc.getSelectedFile().getAbsolutePath());
		}
	}//GEN-LAST:event_openGumpItemActionPerformed

	/**
	 * Returns whether a file was actually written, so newGumpItemActionPerformed can keep the
	 * current project when the user cancels or saving fails.
	 */
	private boolean saveGumpItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveGumpItemActionPerformed
		JFileChooser fc = new JFileChooser(".");
		fc.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				return (f.getName().endsWith(".gep") || f.isDirectory());
			}
			@Override
			public String getDescription() {
				return "Pliki projektów (*.gep)";
			}
		});
		fc.setDialogType(JFileChooser.SAVE_DIALOG);
		fc.setDialogTitle("Zapisywanie pliku projektu");
		if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			String name = fc.getSelectedFile().getAbsolutePath();
			// Adds the extension when the user omitted it, so "gump" is saved as "gump.gep" and
			// shows up in the open dialog's filter.
			if (!name.endsWith(".gep")) name = name + ".gep";
			return saveProject(name);
		}
		return false;
	}//GEN-LAST:event_saveGumpItemActionPerformed

	/**
	 * The code lines are generated before the dialog is constructed, so the dialog shows the
	 * project as it is at the moment of the click.
	 */
	private void generateCodeItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_generateCodeItemActionPerformed
		(new CodeGenerationOptionsDialog(generateCode(), this, true)).setVisible(true);
	}//GEN-LAST:event_generateCodeItemActionPerformed

	/**
	 * The text is HTML, which JOptionPane renders with a larger centred heading and line breaks.
	 */
	private void aboutItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutItemActionPerformed
		String msg = "<html><center><font size=6>Gump Editor v1.1</font></center>" + 
			     "Program powsta\u0142 specjalnie dla serwera Example Shard<br>" +
			     "w celu uprzyjemnienia kolegom skrypterom \u017cycia.<br><br>" +
			     "Autorem programu jest Jan 'autor' Kowalski.<br>" +
			     "Moja strona domowa to: <a href='http://author.example/'>www.author.example</a>.<br>" +
			     "Uwagi prosz\u0119 zg\u0142asza\u0107 pod adres: <a href='mailto:author@author.example'>author@author.example</a><br>" +
			     "</html>";
		JOptionPane.showMessageDialog(this, msg, "O Programie", JOptionPane.PLAIN_MESSAGE);
	}//GEN-LAST:event_aboutItemActionPerformed

	private void copyPageMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyPageMenuItemActionPerformed
		copyCurrentPage();
	}//GEN-LAST:event_copyPageMenuItemActionPerformed

	/**
	 * A null result from GetTextDialog skips parsing; any other text, even empty, is parsed and
	 * its components are added to the current project rather than replacing it.
	 */
	private void createProjectFromCodeItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_createProjectFromCodeItemActionPerformed
		String code = GetTextDialog.show("Pobieranie kodu", "Wpisz kod do przetworzenia:");
		if (code != null) {
			createProjectFromCode(code);
		}
	}//GEN-LAST:event_createProjectFromCodeItemActionPerformed
	
	/** Dodawanie nowej strony do edycji. Nowa strona staje się stroną aktualnie edytowaną. */
	public PageEditPanel addPage() {
		// Every page gets its own listener that ties it to the shared list and property sheet; the
		// listener always asks for the current page, so it relies on events coming from the page
		// that is selected.
		PageEditPanel page = new PageEditPanel();
		page.setDoubleBuffered(true);
		page.addListener(new PageEditPanelListener() {
			@Override
			public void componentSelected(GumpComponent c) {
				// All properties of the previous component are removed before the new component's
				// properties are added, so the sheet never mixes two components.
				for(Property p:propSheet.getProperties())
					propSheet.removeProperty(p);
				// A null selection leaves the sheet empty and clears the list highlight.
				if (c == null) {
					componentList.clearSelection();
					return;
				}
				for(ComponentProperty p:c.listProperties())
					propSheet.addProperty(p);
				// The list highlight is moved to the component's position in the page's list,
				// keeping the list in step when the selection is made by clicking on the page.
				int index = getCurrentPage().getComponentList().indexOf(c);
				componentList.setSelectedIndex(index);
			}
			@Override
			public void componentAdded(GumpComponent c) { }
			@Override
			public void componentRemoved(GumpComponent c) { }
			@Override
			public void componentClicked(GumpComponent c, int clickCount) {
				// A double click opens the image chooser directly: the first of "gump id",
				// "released id" and "tile id" the component has is used, and the editor the sheet
				// would use for that property is looked up.
				if (clickCount == 2) {
					String propertyName = "";
					if (c.hasProperty("gump id")) {
						propertyName = "gump id";
					} else if (c.hasProperty("released id")) {
						propertyName = "released id";
					} else if (c.hasProperty("tile id")) {
						propertyName = "tile id";
					}
					if (c.hasProperty(propertyName)) {
						PropertyEditorFactory factory = propSheet.getEditorFactory();
						PropertyEditor editor = factory.createPropertyEditor(c.getProperty(propertyName));
						// Only properties edited through a ButtonPropertyEditor are handled; the
						// reactor's buttonClicked receives the current value and its return value
						// is written back to the component.
						if (editor instanceof ButtonPropertyEditor) {
							ButtonPropertyEditor btnEditor = (ButtonPropertyEditor)editor;
							ButtonPropertyReactor reactor = btnEditor.getReactor();
							c.setPropertyValue(propertyName, reactor.buttonClicked(c.getPropertyValue(propertyName)));
						}
					}
				}
			}
		});
		// Tabs are titled "Strona 1", "Strona 2" and so on by their count at the moment of adding;
		// selecting the new tab fires tabPaneStateChanged, which rebinds the list to the new page.
		tabPane.addTab("Strona " + (tabPane.getTabCount()+1), page);
		tabPane.setSelectedComponent(page);
		return page;
	}
	
	/** Tworzenie kopii aktualnej strony i dodanie jej do GPE. */
	public void copyCurrentPage()
	{
		// diabelsko brudne, ale co tam
		PageEditPanel pageToCopy = getCurrentPage();
		// The source page is read before addPage because addPage selects the new tab, after which
		// getCurrentPage would return the empty copy target.
		PageEditPanel newPage = addPage();
		// DeepCopy produces independent component objects, so editing the copy never changes the
		// original; afterLoad is called on each copy, as after loading from a file, before the
		// list is handed to the new page.
		LinkedList<GumpComponent> list = (LinkedList<GumpComponent>)DeepCopy.copy(pageToCopy.getComponentList());
		for(GumpComponent gc:list) {
			gc.afterLoad();
		}
		newPage.setComponentList(list);
	}
	
	/** Usunięcie strony wybranej w GPE. */
	public void removeCurrentPage()
	{
		// Removing the tab shifts later tabs down by one, so every remaining tab is renamed by its
		// new position and button page targets are renumbered to match.
		int index = tabPane.getSelectedIndex();
		tabPane.removeTabAt(index);
		for(int tab = 0; tab < tabPane.getTabCount(); tab++) {
			PageEditPanel pageEdit = (PageEditPanel)tabPane.getComponentAt(tab);
			tabPane.setTitleAt(tab, "Strona " + (tab+1));
			if (pageEdit != null) {
				// poprawiamy numery stron w przyciskach
				for(GumpComponent c:pageEdit.getComponentList()) {
					// Only buttons whose "close" property is false take part in renumbering. With
					// three pages and page 2 (index 1) removed, a button pointing to page 2 is
					// redirected to page 1, one pointing to page 3 becomes 2, and one pointing to
					// page 1 is unchanged.
					if (c instanceof ButtonComponent && !(Boolean)c.getPropertyValue("close")) {
						int page = (Integer)c.getPropertyValue("page");
						if (page == index + 1) {
							c.setPropertyValue("page", 1);
						} else if (page > index + 1) {
							c.setPropertyValue("page", page-1);
						}
					}
				}
			}
		}
		// The editor always keeps at least one page, so removing the last page creates a new empty
		// one.
		if (tabPane.getTabCount() == 0) addPage();
	}
	
	/** Pobranie aktualnie edytowanej strony. */
	public PageEditPanel getCurrentPage() {
		// Returns null when there are no tabs, which happens briefly during removeAll in
		// new-project and load handling.
		return (PageEditPanel)tabPane.getSelectedComponent();
	}
	
	/** Zapisanie projektu do pliku.
	 * @param filePath Ścieżka danych.
	 * @return Czy projekt został zapisany. */
	public boolean saveProject(String filePath) {
		// File layout: one int with the number of pages, then each page's own data in tab order;
		// loadProject reads it back in the same order, so both must change together.
		File file = new File(filePath);
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(file));
			int tabCount = tabPane.getTabCount();
			oos.writeInt(tabCount);
			for(int tab = 0; tab < tabCount; tab++) {
				PageEditPanel p = (PageEditPanel)tabPane.getComponentAt(tab);
				p.save(oos);
			}
			// Success is reported only after every page has been written and the stream flushed;
			// any exception shows an error dialog and makes the method return false.
			oos.flush();
			System.out.println("Zapisa\u0142em!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Nie uda\u0142o si\u0119 zapisa\u0107 projektu:\n" + e, "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
		} finally {
			try {
				// The stream is closed in finally on both success and failure; an error while
				// closing is only printed and does not change the returned value.
				if (oos != null) oos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}
	
	/** Wczytanie projektu z pliku.
	 * @param filePath Ścieżka danych. */
	public void loadProject(String filePath) {
		File file = new File(filePath);
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			// The page count is read before the current tabs are removed, so a file that cannot be
			// opened or has no valid header leaves the open project untouched.
			int tabCount = ois.readInt();
				
			// From here on the old pages are gone; each loaded page is created by addPage, so it
			// gets the same listener and title as a page added by hand, and then reads its data
			// from the stream.
			tabPane.removeAll();
			for(int tab = 0; tab < tabCount; tab++) {
				addPage().load(ois);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Nie uda\u0142o si\u0119 wczyta\u0107 projektu:\n" + e, "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		// If loading failed before any page was added no tab is selected and the method returns;
		// otherwise the first page is shown with nothing selected and the list is rebound to it.
		if (getCurrentPage() == null) return;
		tabPane.setSelectedIndex(0);
                getCurrentPage().setSelectedComponent(null);
                componentList.setModel(new ComponentListModel(getCurrentPage()));
	}
	
	/** Generacja kodu na podstawie obecnie zaladowanego projektu.
	 * @return Tablice stringów z kolejnymi liniami kodu. */
	public String[] generateCode() {
		// Pages are emitted in tab order, each starting with a GPage call numbered from 1 followed
		// by each component's toString in the page's order; two pages with one component each give
		// GPage(1);, c1, GPage(2);, c2.
		ArrayList<String> code = new ArrayList<String>();
		for(int tab = 0; tab < tabPane.getTabCount(); tab++) {
			PageEditPanel panel = (PageEditPanel)tabPane.getComponentAt(tab);
			code.add("GPage(" + (tab+1) + ");");
			for(GumpComponent c:panel.getComponentList()) {
				code.add(c.toString());
			}
		}
		return code.toArray(new String[code.size()]);
	}
	
	/** Przekonwertowanie podanego kodu na projekt Gump Editora.
	 * Komponenty są dodawane do aktualnego projektu.
	 * @param code Kod do przekonwertowania. */
	public void createProjectFromCode(String code) {
		// wyrazenie regularne do pobierania funkcji
		Pattern p = Pattern.compile("(G[a-zA-z]*)\\(((?:\"[^\"\\n]*\"|[^\")\\n])*)\\)");
		// Pattern p matches a name starting with G followed by a parenthesised argument list;
		// inside it, quoted strings may contain any character except a quote or newline, including
		// a closing parenthesis, while unquoted text stops at a quote, ")" or newline. The whole
		// argument list is group 2 and the name is group 1.
		Matcher matcher = p.matcher(code);
		while (matcher.find()) {
			// Group 2 always takes part in a match, so argsString is at least an empty string, and
			// GInit() yields one empty argument.
			String funcName = matcher.group(1);
			String argsString = matcher.group(2);
			String[] args = null;
			
			// parsowanie argumentow
			if (argsString != null) {
				// Splits on commas, trimming spaces around them, only where an even number of
				// quotes follows; for 10, 10, 0, "a, b" the comma inside the quotes is kept,
				// giving four arguments with the last one "a, b" still quoted.
				args = argsString.split("\\s*,\\s*(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
				for(int i = 0; i < args.length; i++) {
					args[i] = args[i].trim();
					// Only a lowercase 0x prefix is read as hexadecimal and turned into decimal
					// text, so 0x10 becomes "16" and can be passed to Integer.parseInt later.
					if (args[i].startsWith("0x")) {
						System.out.println(args[i].substring(2));
						args[i] = "" + Integer.parseInt(args[i].substring(2), 16);
					} else if (args[i].length() > 1 && args[i].startsWith("\"") && args[i].endsWith("\"")) {
						args[i] = args[i].substring(1, args[i].length() - 1);
					}
				}
			}
			
			// Each call is handled as soon as it is found, so GPage calls and components are
			// applied in the order they appear in the text and components land on whatever page is
			// current at that point.
			parseFunc(funcName, args);
		}
	}
	
	// pomocnicza procedura do parsowania generycznej funkcji Gump
	private void parseFunc(String funcName, String[] args)
	{
		// Each recognised function sets component, which is added to the current page at the end;
		// unknown names and GInit leave it null and add nothing.
		GumpComponent component = null;
		if (funcName.equals("GInit")) {
			// ignoruj, nie posiadamy takiego elementu (przynajmniej narazie nie)
		}
		else if (funcName.equals("GPage")) {
			// pierwsza strona juz istnieje, tworzymy tylko kolejne
			if (args != null && !args[0].equals("1")) addPage();
		}
		else if (funcName.equals("GButton")) {
			// Arguments are read by position with Integer.parseInt; too few arguments or
			// non-numeric text throw out of createProjectFromCode, and components added before
			// that point stay in the project.
			if (args == null) return;
			// GButton and GButtonPage take the same five numbers and differ only in the boolean
			// passed as the fifth constructor argument: true for GButton, false for GButtonPage.
			component = new ButtonComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), Integer.parseInt(args[3]), true, Integer.parseInt(args[4]));
		}
		else if (funcName.equals("GButtonPage")) {
			if (args == null) return;
			component = new ButtonComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), Integer.parseInt(args[3]), false, Integer.parseInt(args[4]));
		}
		else if (funcName.equals("GGumpPic")) {
			if (args == null) return;
			// GGumpPic is accepted with four or three arguments; any other count creates nothing.
			if (args.length == 4) {
				component = new GumpPicComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
					Integer.parseInt(args[2]), Integer.parseInt(args[3]));
			} else if (args.length == 3) {
				component = new GumpPicComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
					Integer.parseInt(args[2]));
			}
		}
		else if (funcName.equals("GTilePic")) {
			if (args == null) return;
			component = new TilePicComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
		}
		else if (funcName.equals("GResPic")) {
			if (args == null) return;
			component = new ResizePicComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
		}
		else if (funcName.equals("GSetRadioButton") || funcName.equals("GSetRadioGroup")) {
			// Both spellings create the same RadioGroupComponent from a single numeric argument.
			if (args == null) return;
			component = new RadioGroupComponent(Integer.parseInt(args[0]));
		}
		else if (funcName.equals("GRadioButton")) {
			if (args == null) return;
			component = new RadioButtonComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]),
				Integer.parseInt(args[5]));
		}
		else if (funcName.equals("GTextLine")) {
			// Text calls pass their last argument as a string, with the surrounding quotes already
			// removed during argument parsing.
			if (args == null) return;
			component = new TextComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), args[3]);
		}
		else if (funcName.equals("GTextCrop")) {
			if (args == null) return;
			component = new CroppedTextComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]), args[5]);
		}
		else if (funcName.equals("GTextEntry")) {
			if (args == null) return;
			component = new TextEntryComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]),
				Integer.parseInt(args[5]), args[6]);
		}
		else if (funcName.equals("GCheckerTrans")) {
			if (args == null) return;
			component = new CheckerTransComponent(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), Integer.parseInt(args[3]));
		}
		// Adding through the page, not the list, keeps the page and its list model consistent.
		if (component != null) getCurrentPage().addComponent(component);
	}
}
