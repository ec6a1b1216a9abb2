/*
 * An APK zip is built in the cache directory with libfoo.so under the preferred ABI, copies under
 * another ABI, and a text file. The application's sourceDir is pointed at that zip before
 * SoFileManager installs. Afterwards the private "libs" directory must hold only the preferred
 * ABI's libfoo.so, with its exact bytes.
 */
package com.dalsaria.libsofilecompat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SoFileManagerTest {

    @Test
    public void copiesTheSoFilesOfThePreferredAbiFromTheApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first entry of SUPPORTED_ABIS is the device's most preferred ABI.
        String abi = Build.SUPPORTED_ABIS[0];
        File apk = new File(app.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            put(zip, "lib/" + abi + "/libfoo.so", "preferred");
            put(zip, "lib/other-abi/libfoo.so", "other");
            // libbar.so exists only under the other ABI, so its absence later shows the manager
            // doesn't fall back to other ABIs.
            put(zip, "lib/other-abi/libbar.so", "other only");
            // This entry sits under the preferred ABI directory but is not a .so file, so it must
            // not be copied.
            put(zip, "lib/" + abi + "/readme.txt", "not a library");
        }
        // The manager reads whatever zip the application's sourceDir names, so this redirects it
        // to the test APK.
        app.getApplicationInfo().sourceDir = apk.getPath();

        SoFileManager.create().install(app);

        File libs = app.getDir("libs", Context.MODE_PRIVATE);
        assertArrayEquals("preferred".getBytes(), Files.readAllBytes(new File(libs, "libfoo.so").toPath()));
        assertFalse(new File(libs, "libbar.so").exists());
        assertFalse(new File(libs, "readme.txt").exists());
    }

    private static void put(ZipOutputStream zip, String name, String content) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes());
        zip.closeEntry();
    }
}
