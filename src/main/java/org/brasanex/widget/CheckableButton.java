package org.brasanex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * A seller button of the quotation screens: a click toggles its checked state, and its text stays
 * the seller's name in both states.
 */
public class CheckableButton extends ToggleButton {

    public CheckableButton(Context context) {
        this(context, null);
    }

    public CheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextOn(null);
        setTextOff(null);
    }
}
