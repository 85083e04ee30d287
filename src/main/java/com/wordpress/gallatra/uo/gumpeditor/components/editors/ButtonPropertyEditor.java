/*
 * A property-sheet editor that shows the current value as text beside a button. Clicking the
 * button hands the current value to the reactor, stores whatever it returns and fires a change
 * from the old value to the new one, so the sheet takes the new value at once without a separate
 * commit step.
 */
package com.wordpress.gallatra.uo.gumpeditor.components.editors;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.beans.editor.FixedButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edytor właściwości z przyciskiem "...": wartość wybiera reaktor, a wybrana jest od razu
 * zatwierdzana.
 */
public class ButtonPropertyEditor extends AbstractPropertyEditor {

    private ButtonPropertyReactor reactor;
    private JLabel label = new JLabel();
    private Object value;

    public ButtonPropertyEditor(ButtonPropertyReactor reactor) {
        this.reactor = reactor;
        JPanel panel = new JPanel(new BorderLayout());
        JButton button = new FixedButton();
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The old value is captured before setValue overwrites the field, so the change
                // event carries both the old and the new value.
                Object oldValue = value;
                setValue(getReactor().buttonClicked(oldValue));
                firePropertyChange(oldValue, value);
            }
        });
        panel.add(label, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
        // editor is the component the property sheet embeds in the cell, inherited from
        // AbstractPropertyEditor.
        editor = panel;
    }

    public ButtonPropertyReactor getReactor() {
        return reactor;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
        // String.valueOf turns a null value into the text null rather than failing.
        label.setText(String.valueOf(value));
    }
}
