/*
 * A CheckBox under another name for layouts; it adds nothing to CheckBox.
 */
package com.sysaren.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The title bar's switch. */
public class SwitchButton extends CheckBox {
	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
