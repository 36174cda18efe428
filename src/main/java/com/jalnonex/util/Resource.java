/*
 * A thin wrapper over Resources.getIdentifier, limited to the app's own package.
 */
package com.jalnonex.util;

import android.content.Context;

/**
 * Looks the app's resources up by name.
 */
public class Resource {

    /**
     * @return the id of the app's resource of that type and name, 0 when there is none
     */
    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier takes the name before the type, the reverse of this method's parameters.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
