/*
 * Checks that files can be created in DCIM on external storage by creating, then deleting, a probe
 * file.
 */
package base.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

  public static boolean isDcimWritable() {
    String path = Environment.getExternalStorageDirectory().toString() + "/DCIM";
    File root = new File(path);
    // The folder is created if missing, and if both tests fail the result is false.
    if (root.isDirectory() || root.mkdirs()) {
      File test = new File(path, ".probe");
      try {
        if (test.exists()) {
          // An old probe is removed first so that createNewFile can succeed.
          test.delete();
        }
        if (test.createNewFile()) {
          test.delete();
          return true;
        }
      } catch (Exception e) {
      }
    }
    return false;
  }
}
