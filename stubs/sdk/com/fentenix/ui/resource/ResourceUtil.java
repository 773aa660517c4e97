// Stand-in for the pay SDK's resource lookup by name.
package com.fentenix.ui.resource;

import android.content.Context;

public class ResourceUtil {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
