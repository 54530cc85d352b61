/*
 * Resolves names such as "R.layout.x" by splitting on dots: parts[1] is the type and parts[2] the
 * name, so the string needs at least three parts. An unknown name gives 0.
 */
package com.lordarex.sdk.utils;

import android.content.Context;
import android.view.View;

/** Looks resources up by "R.type.name" strings. */
public class ResourceUtils {

    public static int getResourceID(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static View getViewByParent(View parent, String name) {
        return parent.findViewById(getResourceID(parent.getContext(), name));
    }
}
