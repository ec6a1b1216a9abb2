/*
 * Robolectric tests of the base.utils helpers: QR bitmap rendering, MD5, size and speed
 * formatting, network and device-id lookups, and AsyncRunner delivery. Every test checks returned
 * values only. The device-id test first changes the shadowed permission state of the shared
 * application.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.os.Looper;

import base.utils.AsyncRunner;
import base.utils.BitmapUtil;
import base.utils.DeviceUtil;
import base.utils.Md5Util;
import base.utils.NetworkUtil;
import base.utils.TrafficStatsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics mode makes getPixel return the colours actually drawn, which the QR test depends
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

    @Test
    public void qrBitmapHasDarkFinderCornerAndLightQuietZone() {
        Bitmap qr = BitmapUtil.createQrBitmap("http://127.0.0.1/app/42", 200, 200);
        assertEquals(200, qr.getWidth());
        // Pixel (1, 1) lies in the white quiet zone around the code.
        assertEquals(Color.WHITE, qr.getPixel(1, 1));
        int x = 0;
        // Walks down the diagonal to the first dark pixel, the top-left corner of the top-left
        // finder pattern.
        while (qr.getPixel(x, x) == Color.WHITE) {
            x++;
        }
        assertEquals(Color.BLACK, qr.getPixel(x, x));
        int right = 199;
        // Scans row x leftward from the right edge; the first dark pixel is the outer edge of the
        // top-right finder, at column right.
        while (qr.getPixel(right, x) == Color.WHITE) {
            right--;
        }
        // finder patterns top left, top right and bottom left
        assertEquals(Color.BLACK, qr.getPixel(x, right));
        // The bottom-right corner holds no finder pattern, so (199, 199) stays white.
        assertEquals(Color.WHITE, qr.getPixel(199, 199));
    }

    @Test
    public void md5AndSizeFormatting() {
        // "abc" is the standard MD5 test vector. A null input gives null rather than an exception.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        assertNull(Md5Util.md5(null));
        TrafficStatsUtil stats = TrafficStatsUtil.getInstance();
        // Speeds switch unit between these two cases. Exactly 1048576 bytes still prints in K, as
        // 1048576 / 1024 = 1024.0.
        assertEquals("1.1M/s", stats.formatSpeed(1100000));
        assertEquals("1024.0K/s", stats.formatSpeed(1048576));
        // Sizes divide by powers of 1024 and keep one decimal: 2684354560 / 1024³ = 2.5, 1572864 /
        // 1024² = 1.5, and 512 / 1024 = 0.5.
        assertEquals("2.5G", stats.formatSize(2684354560L));
        assertEquals("1.5M", stats.formatSize(1572864));
        assertEquals("0.5K", stats.formatSize(512));
    }

    @Test
    public void networkStateFollowsTheConnectivityService() {
        NetworkUtil net = NetworkUtil.getInstance();
        // The default Robolectric environment reports an active network, and a null argument gives
        // false instead of throwing.
        assertEquals(true, net.isActiveNetworkAvailable(RuntimeEnvironment.getApplication()));
        assertEquals(false, net.isNetworkConnected(null));
    }

    @Test
    public void deviceIdStandsWhereTheSubscriberIdIsKeptFromTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The app holds the permission, but the TelephonyManager shadow denies reading phone
        // state, so the subscriber id is unavailable. The id still comes out 32 characters long.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals(32, DeviceUtil.getDeviceUniqueId(app).length());
    }

    @Test
    public void asyncRunnerDeliversOnTheMainLooperOnceATag() throws Exception {
        final List<String> got = new ArrayList<>();
        AsyncRunner.TaskCallback<String> callback = new AsyncRunner.TaskCallback<String>() {
            public void onSuccess(String data) {
                // Records whether the result arrived on the main looper; the test expects true.
                got.add(data + "@" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void onError(Throwable e) {
                got.add("error:" + e.getMessage());
            }

            public void subscribe(AsyncRunner.TaskEmitter<? super String> emitter) {
                emitter.onSuccess("done");
            }
        };
        // The tag argument is null for all three tasks, and all three still deliver.
        AsyncRunner.execute(null, callback);
        AsyncRunner.execute(null, new AsyncRunner.TaskCallback<String>() {
            public void onSuccess(String data) {
            }

            public void onError(Throwable e) {
                got.add("error:" + e.getMessage());
            }

            public void subscribe(AsyncRunner.TaskEmitter<? super String> emitter) {
                // An exception thrown from subscribe reaches onError with the same message.
                throw new IllegalStateException("boom");
            }
        });
        AsyncRunner.execute(null, new AsyncRunner.TaskCallback<String>() {
            public void onSuccess(String data) {
            }

            public void onError(Throwable e) {
                got.add("error:" + e.getMessage());
            }

            public void subscribe(AsyncRunner.TaskEmitter<? super String> emitter) {
                emitter.onError(new IllegalStateException("told")); // and returns
            }
        });
        // Tasks post back to the main looper, which Robolectric runs only when idled. So the loop
        // sleeps and idles up to 100 times, about 2 s, until three results arrive.
        for (int i = 0; i < 100 && got.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, got.size());
        // Delivery order across tasks is not fixed, so results are sorted first; "done@true" sorts
        // before the "error:" entries.
        got.sort(null);
        assertEquals("done@true", got.get(0));
        assertEquals("error:boom", got.get(1));
        assertEquals("error:told", got.get(2));
    }
}
