/*
 * Shows an array of code lines in a read-only, scrollable text area that can be selected and
 * copied, with one button that disposes the dialog; whether it blocks its caller depends on the
 * modal flag.
 */
package com.wordpress.gallatra.uo.gumpeditor.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Okienko z wygenerowanym kodem gumpa, gotowym do zaznaczenia i skopiowania.
 */
@SuppressWarnings("serial")
public class CodeGenerationOptionsDialog extends JDialog {

    public CodeGenerationOptionsDialog(String[] code, Frame parent, boolean modal) {
        super(parent, "Wygenerowany kod", modal);
        StringBuilder text = new StringBuilder();
        // Every line gets a trailing newline, so the text ends with an empty line, and an empty
        // array gives an empty area.
        for (String line : code) {
            text.append(line).append('\n');
        }
        JTextArea codeArea = new JTextArea(text.toString());
        // Not editable, but a JTextArea still allows selecting and copying its text.
        codeArea.setEditable(false);

        JButton closeButton = new JButton("Zamknij");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);
        getContentPane().add(new JScrollPane(codeArea), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // A fixed size rather than pack, so long code scrolls inside the area instead of growing
        // the window.
        setSize(600, 400);
        setLocationRelativeTo(parent);
    }
}
