/*
 * Looks up a resource id by name and type in the package of QMYXSDK.context, returning 0 when
 * absent or on error.
 */
package com.calvolin.gamesdk.utils;

import com.calvolin.gamesdk.QMYXSDK;

public class ViewUtils {

    public static int getResourceId(String name, String defType) {
        int id = 0;
        try {
            id = QMYXSDK.context.getResources().getIdentifier(name, defType, QMYXSDK.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
