/*
 * Looks up a resource id by name and type in the package of QMYXSDK's stored context. It returns 0
 * when the name is unknown or the lookup throws.
 */
package com.calvolin.gamesdk.util;

import com.calvolin.gamesdk.QMYXSDK;

public final class ResourceUtils {

    public static int getResourceId(String idString, String type) {
        int resourceId = 0;
        try {
            resourceId = QMYXSDK.getDefault().mContext.getResources().getIdentifier(idString, type,
                    QMYXSDK.getDefault().mContext.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceId;
    }
}
