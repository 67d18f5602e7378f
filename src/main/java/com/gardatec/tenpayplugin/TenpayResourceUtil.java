package com.gardatec.tenpayplugin;

import android.content.Context;

/**
 * Looks up the plug-in's resources by name in the host application's package.
 */
public class TenpayResourceUtil
{
    /**
     * Returns 0 when the application has no drawable of that name.
     */
    public static int getDrawableId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
