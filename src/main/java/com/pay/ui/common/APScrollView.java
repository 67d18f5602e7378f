package com.pay.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The card screens' scrolling form, which their focus listeners scroll to a field.
 */
public class APScrollView extends ScrollView {
	public APScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
