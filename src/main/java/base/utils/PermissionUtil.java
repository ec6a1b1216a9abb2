/*
 * Reports whether the given permission is currently granted to the app by comparing the result of
 * checkSelfPermission with PERMISSION_GRANTED.
 */
package base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission);
    }
}
