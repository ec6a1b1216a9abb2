/*
 * Looks up installed packages through the PackageManager, turning a missing package into null or
 * false instead of an exception.
 */
package base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * Null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null name is checked first, so the answer is false without asking the PackageManager.
        return packageName != null && getPackageInfo(context, packageName) != null;
    }
}
