package com.gardatec.tenpayplugin;

import android.view.View;

class TenpayPluginActivity$4
    implements android.view.View.OnClickListener
{

    TenpayPluginActivity$4(TenpayPluginActivity tenpayplugin)
    {
        activity = tenpayplugin;
    }

    @Override
    public void onClick(View view)
    {
        // Waits 300 ms before scrolling, so the view's layout can settle after the click.
        activity.mHandler.postDelayed(new TenpayPluginActivity$4$1(this), 300L);
    }

    final TenpayPluginActivity activity;
}
