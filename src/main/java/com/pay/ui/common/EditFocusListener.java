package com.pay.ui.common;

import android.view.View;

final class EditFocusListener implements View.OnFocusChangeListener
{
  private APEditText editText;

  EditFocusListener(APEditText paramAPEditText)
  {
    this.editText = paramAPEditText;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    // Highlight follows focus: on when gained, off when lost.
    if (paramBoolean) {
      this.editText.setHighLight();
    } else {
      this.editText.setNotLight();
    }
  }
}
