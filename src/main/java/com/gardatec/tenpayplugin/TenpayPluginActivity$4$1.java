package com.gardatec.tenpayplugin;

class TenpayPluginActivity$4$1
    implements Runnable
{

    TenpayPluginActivity$4$1(TenpayPluginActivity$4 tenpayplugin)
    {
        outerListener = tenpayplugin;
    }

    @Override
    public void run()
    {
        // Scrolls down by 500 pixels with animation; the horizontal offset stays zero.
        outerListener.activity.scrollView.smoothScrollBy(0, 500);
    }

    final TenpayPluginActivity$4 outerListener;
}
