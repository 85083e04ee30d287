/*
 * A property editor built on the l2fprod AbstractPropertyEditor that reports custom-editor
 * support, while getCustomEditor returns whatever the base class provides.
 */
package com.wordpress.gallatra.uo.gumpeditor.components.editors;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.awt.Component;

public class GumpImagePropertyEditor extends AbstractPropertyEditor{
    
    @Override
    public Component getCustomEditor() {
        return super.getCustomEditor();
    }

    public boolean supportsCustomEditor() {
        return true;
    }
}
