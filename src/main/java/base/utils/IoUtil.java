/*
 * Closes any Closeable, ignoring null and logging a failure instead of throwing it.
 */
package base.utils;

import java.io.Closeable;

public class IoUtil {
	public static<T extends Closeable> void closeQuietly(T closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (Exception e) {
			Logger.error("close", e.getMessage());
		}
	}

}
