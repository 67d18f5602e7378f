/*
 * Empties the verification-code activity's code input when the attached view is clicked, leaving
 * the rest of its state alone.
 */
package com.pay.ui.common;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener
{
  private APPayVerifyCodeActivity activity;

  ClearInputClickListener(APPayVerifyCodeActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.codeInput.setText("");
  }
}
