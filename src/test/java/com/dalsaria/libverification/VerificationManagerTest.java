/*
 * Tasks are queued on the VerificationManager singleton, and each scheduleDispatch is expected to
 * run one of them. The listener collects each finished VerificationBean, and the tests wait for
 * the expected number of results. A result's toString carries the task id, so each result can be
 * matched to its file. Only the "good" real APK is expected to verify; missing or broken files
 * must fail.
 */
package com.dalsaria.libverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsaria.libverification.bean.VerificationBean;
import com.dalsaria.libverification.listener.VerificationListener;
import com.dalsaria.libverification.task.ApkVerificationTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VerificationManagerTest {

    /**
     * CopyOnWriteArrayList tolerates adds from another thread while the test thread reads size()
     * and iterates.
     */
    final List<VerificationBean> results = new CopyOnWriteArrayList<>();
    final VerificationListener listener = new VerificationListener() {
        public void onVerificateEnd(VerificationBean result) {
            results.add(result);
        }

        public void onVerificateStart() {
        }
    };

    ApkVerificationTask task(String id, String path) {
        return new ApkVerificationTask(id, listener, path, RuntimeEnvironment.getApplication());
    }

    /**
     * Requests count dispatches, then runs 300 ms of main-looper time so posted work starts. It
     * then polls every 50 ms, up to 100 times (5 s in all), until count results have arrived.
     */
    void runDispatches(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            VerificationManager.getInstance().scheduleDispatch();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < 100 && results.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void checksDownloadedApksOnePerDispatch() throws Exception {
        String apk = new File("target/android/resources.ap_").getAbsolutePath();
        // The two tasks named "missing" share one id. Only two dispatches run, so exactly two of
        // the three tasks may report.
        VerificationManager.getInstance()
                .addTask(task("good", apk))
                .addTask(task("missing", "/no/such.apk"))
                .addTask(task("missing", apk));
        runDispatches(2);
        assertEquals(2, results.size());
        for (VerificationBean result : results) {
            boolean good = result.toString().contains("good");
            // Only the task whose result mentions "good" may be verified, whichever two tasks ran.
            assertEquals(result.toString(), good, result.isVerificated());
        }
    }

    @Test
    public void aBrokenFileFails() throws Exception {
        // pom.xml exists but is not an APK, so verification must fail on the content, not on a
        // missing file.
        VerificationManager.getInstance().addTask(task("broken", new File("pom.xml").getAbsolutePath()));
        runDispatches(1);
        assertEquals(1, results.size());
        assertFalse(results.get(0).isVerificated());
        assertTrue(results.get(0).toString().contains("broken"));
    }
}
