/*
 * Reuses SwitchButton's drawing with its own two colours.
 */
package com.bradevik.watchsettingview.lib.item;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The watch screen's switch, shown in the simulator as a mirror: yellow when on, dark grey when
 * off. It only displays the state the code sets; taps do nothing.
 */
public class SimulatorSwitchButton extends SwitchButton {

	public SimulatorSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super so they replace the defaults; setClickable(false) likewise undoes the
		// true set by the parent constructor.
		mOnColor = 0xFFFFC600;
		mOffColor = 0xFF424242;
		setClickable(false);
	}
}
