package com.pay.ui.common;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener
{
  private APPayVerifyCodeActivity activity;

  ClearInputClickListener(APPayVerifyCodeActivity paramAPPayVerifyCodeActivity)
  {
    this.activity = paramAPPayVerifyCodeActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.codeInput.setText("");
  }
}
