/*
 * Maps a button press on an image property to a chooser dialog, picked by the chooseType fixed at
 * construction. buttonClicked casts the current value to Integer, passes it as the starting id and
 * returns the dialog's answer. An unknown type returns the value unchanged.
 */
package com.wordpress.gallatra.uo.gumpeditor.components.reactors;

import com.wordpress.gallatra.uo.gumpeditor.components.editors.ButtonPropertyReactor;
import com.wordpress.gallatra.uo.gumpeditor.gui.ChooseGumpDialog;
import com.wordpress.gallatra.uo.gumpeditor.gui.FavoriteChooserDialog;

public class ComponentImageButtonReactor implements ButtonPropertyReactor {
    /**
     * Selector codes: the gump and resize-pic modes open FavoriteChooserDialog, and the static and
     * button modes open ChooseGumpDialog.
     */
    public static final int CHOOSE_GUMP = 0, CHOOSE_STATIC = 1, CHOOSE_RESIZEPIC = 2, CHOOSE_BUTTON = 3;
    private int chooseType = CHOOSE_GUMP;
    public ComponentImageButtonReactor(int chooseType){
        this.chooseType = chooseType;
    }

    @Override
    public Object buttonClicked(Object value) {
        switch(chooseType){
            // A non-Integer value throws ClassCastException here, and a null value throws
            // NullPointerException when it is unboxed.
            case CHOOSE_GUMP: return FavoriteChooserDialog.chooseGump((Integer)value);
            case CHOOSE_STATIC: return ChooseGumpDialog.getStaticID((Integer)value);
            case CHOOSE_RESIZEPIC: return FavoriteChooserDialog.chooseBackground((Integer)value);
            case CHOOSE_BUTTON: return ChooseGumpDialog.getGumpID((Integer)value);
        }
        return value;
    }

}
