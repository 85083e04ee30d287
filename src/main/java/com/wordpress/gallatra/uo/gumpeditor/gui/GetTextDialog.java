/*
 * A modal prompt for multi-line text. show builds the dialog, blocks in setVisible until OK or
 * Cancel disposes it, and then returns the text field, which only the OK handler fills.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Okienko pobierające od użytkownika tekst w wielu liniach.
 */
@SuppressWarnings("serial")
public class GetTextDialog extends JDialog {

    private JTextArea textArea = new JTextArea(15, 50);
    /**
     * Stays null unless OK is pressed, which is how show tells a cancel apart from an empty
     * answer; closing the window also leaves it null.
     */
    private String text = null;

    private GetTextDialog(String title, String message) {
        // No owner and modal, so setVisible in show does not return until the dialog is closed.
        super((Frame) null, title, true);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // OK on an empty area stores an empty string, not null.
                text = textArea.getText();
                dispose();
            }
        });
        JButton cancelButton = new JButton("Anuluj");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancelButton);
        buttons.add(okButton);
        getContentPane().add(new JLabel(message), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // pack sizes the dialog to the 15-row by 50-column text area plus the label and the
        // buttons.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * @return wpisany tekst po OK, null po anulowaniu
     */
    public static String show(String title, String message) {
        GetTextDialog dialog = new GetTextDialog(title, message);
        dialog.setVisible(true);
        return dialog.text;
    }
}
