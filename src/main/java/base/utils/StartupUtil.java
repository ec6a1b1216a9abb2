/*
 * Provides a static init(Context) hook whose body performs no work.
 */
package base.utils;

import android.content.Context;

public class StartupUtil {

	public static void init(Context context) {
	}
}
