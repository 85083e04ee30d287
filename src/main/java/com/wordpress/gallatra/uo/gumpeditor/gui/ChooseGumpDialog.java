/*
 * A modal Swing dialog that shows a paged GalleryPanel of gump or static images and returns the id
 * the user picks. getGumpID and getStaticID build a dialog with no parent, jump the gallery to the
 * caller's current id, then block in setVisible until OK, Cancel or closing the window disposes
 * it. A gallery click stores the id in choosenGump, but only OK sets result to RESULT_OK;
 * otherwise the caller's own id comes back. The paging buttons and the find box drive the gallery
 * directly.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui;

import com.wordpress.gallatra.uo.gumpeditor.gui.elements.GalleryPanel;
import com.wordpress.gallatra.uo.gumpeditor.gui.elements.GalleryPanelListener;

/**
 * Klasa generująca okienko wyboru gumpa lub statica
 */
public class ChooseGumpDialog extends javax.swing.JDialog {
    
    /**
     * Gallery modes passed to the GalleryPanel constructor.
     */
    private static final int CHOOSE_GUMP = 0,CHOOSE_STATIC = 1;
    
    /**
     * The gallery is created after initComponents because galleryScrollPane must already exist.
     * Clicking any image selects it, but it is only returned after OK.
     */
    private ChooseGumpDialog(int chooseType, java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        gallery = new GalleryPanel(chooseType);
        galleryScrollPane.setViewportView(gallery);
        // The listener ignores the click count, so a single click already replaces any earlier
        // choice.
        gallery.addListener(new GalleryPanelListener(){
            @Override
            public void gumpClicked(int timesClicked, int gumpId, java.awt.Image gump) {
                choosenGump = gumpId;
            }
        });
    }

    /**
     * Lays out the scroll pane across all six columns of the top row, taking the extra space. Row
     * 1 holds the <<, >> and find buttons in columns 0 to 2, and Cancel and OK in columns 4 and 5.
     */
    private void initComponents() {

        galleryScrollPane = new javax.swing.JScrollPane();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        prevButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        findButton = new javax.swing.JButton();
        
        // Closing the window disposes it without touching result, so result stays RESULT_CANCEL.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Wybór gumpa");
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(galleryScrollPane, gridBagConstraints);

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        getContentPane().add(okButton, gridBagConstraints);

        cancelButton.setText("Anuluj");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        // Cancel has the only nonzero weightx in row 1, so its cell takes the spare width, and
        // with the NORTHEAST anchor it sits on the right beside OK.
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 0);
        getContentPane().add(cancelButton, gridBagConstraints);

        prevButton.setText("<<");
        prevButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prevButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 2);
        getContentPane().add(prevButton, gridBagConstraints);

        nextButton.setText(">>");
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        getContentPane().add(nextButton, gridBagConstraints);
        
        findButton.setText("Znajdź ID");
        findButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                findButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        getContentPane().add(findButton, gridBagConstraints);
        
        
        
        

        // Centres a fixed 675x403 window on the screen; on a 1920x1080 screen, for example, the
        // origin is (622, 338) after integer division.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-675)/2, (screenSize.height-403)/2, 675, 403);
    }

    /**
     * This is the only place that sets RESULT_OK. dispose ends the modal wait in the static
     * helpers.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        result = RESULT_OK;
        dispose();
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        result = RESULT_CANCEL;
        dispose();
    }
    
    private void findButtonActionPerformed(java.awt.event.ActionEvent evt){
        // showInputDialog returns null when cancelled, and null or empty input leaves the gallery
        // where it is.
        String idString = javax.swing.JOptionPane.showInputDialog("Podaj ID do którego chcesz skoczyć: ");
        if(idString == null || idString.isEmpty()) return;
        int id = 0;
        // A 0x prefix followed by at least one more character is read as hex, so 0x1F becomes 31;
        // anything else is read as decimal. Text that does not parse makes parseInt throw
        // NumberFormatException, which is not caught here.
        if(idString.startsWith("0x") && idString.length() > 2){
            System.out.println(idString.substring(2));
            id = Integer.parseInt(idString.substring(2),16);
        }else
            id = Integer.parseInt(idString);
        gallery.setStartId(id);
    }
    
    private void prevButtonActionPerformed(java.awt.event.ActionEvent evt){
        gallery.prevPage();
    }
    
    private void nextButtonActionPerformed(java.awt.event.ActionEvent evt){
        gallery.nextPage();
    }

    /**
     * Outcome codes stored in result.
     */
    private static final int RESULT_OK = 0, RESULT_CANCEL = 1;
    private GalleryPanel gallery;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton okButton;
    private javax.swing.JScrollPane galleryScrollPane;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton prevButton;
    private javax.swing.JButton findButton;
    
    /**
     * Starts as cancel, so Cancel and closing the window both report RESULT_CANCEL.
     */
    private int result = RESULT_CANCEL;
    /**
     * Stays -1 until an image is clicked, so pressing OK without clicking makes the helpers return
     * -1.
     */
    private int choosenGump = -1;

    public int getChoosenGump() {
        return choosenGump;
    }

    public int getResult() {
        return result;
    }
    
    /**
     * The static helpers call this before setVisible so the gallery opens at the caller's current
     * id.
     */
    public void findID(int id){
        gallery.setStartId(id);
    }
    
    /**
     * setVisible on a modal JDialog returns only after the dialog is hidden or disposed, so this
     * blocks until the user finishes. It returns the clicked id on OK, and selected unchanged
     * otherwise.
     */
    public static int getGumpID(int selected){
        ChooseGumpDialog dialog = new ChooseGumpDialog(CHOOSE_GUMP, null, true);
        dialog.findID(selected);
        dialog.setVisible(true);
        if(dialog.getResult() == RESULT_OK){
            return dialog.getChoosenGump();
        }
        return selected;
    }
    
    /**
     * Same flow as getGumpID, but with the gallery in static mode.
     */
    public static int getStaticID(int selected){
        ChooseGumpDialog dialog = new ChooseGumpDialog(CHOOSE_STATIC, null, true);
        dialog.findID(selected);
        dialog.setVisible(true);
        if(dialog.getResult() == RESULT_OK){
            return dialog.getChoosenGump();
        }
        return selected;
    }
}
