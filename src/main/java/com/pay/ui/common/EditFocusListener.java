/*
 * Focus listener that highlights the APEditText while its view has focus and removes the highlight
 * when focus leaves.
 */
package com.pay.ui.common;

import android.view.View;

final class EditFocusListener implements View.OnFocusChangeListener
{
  private APEditText editText;

  EditFocusListener(APEditText editText)
  {
    this.editText = editText;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus) {
      this.editText.setHighLight();
    } else {
      this.editText.setNotLight();
    }
  }
}
