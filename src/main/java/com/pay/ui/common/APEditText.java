/*
 * Builds an input row in code: a stretching EditText followed by a clear button, both with
 * transparent backgrounds so the row's own background shows through. Focus and clearing are handed
 * to EditFocusListener and EditClearListener, and the highlight is the row's selected state.
 */
package com.pay.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * An input row: the field and its clear button; the row is highlighted while the field has focus.
 */
public class APEditText extends LinearLayout {
	public EditText inputEdit;

	public APEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The drawable is found by name at runtime; getIdentifier returns 0 when no resource has
		// that name.
		setBackgroundResource(context.getResources().getIdentifier("unipay_drawable_inputbg", "drawable",
				context.getPackageName()));
		inputEdit = new EditText(context);
		inputEdit.setBackgroundColor(0);
		inputEdit.setOnFocusChangeListener(new EditFocusListener(this));
		// Width 0 with weight 1 gives the field all the width the clear button leaves.
		addView(inputEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ImageButton clear = new ImageButton(context);
		clear.setImageResource(context.getResources().getIdentifier("unipay_drawable_del", "drawable",
				context.getPackageName()));
		clear.setBackgroundColor(0);
		clear.setOnClickListener(new EditClearListener(this));
		addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setHighLight() {
		setSelected(true);
	}

	public void setNotLight() {
		setSelected(false);
	}
}
