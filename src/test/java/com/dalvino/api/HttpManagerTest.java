/*
 * Drives HttpManager.getHome against three failing endpoints and then the local store, recording
 * each callback into a list to check their order and which exception reaches onError. The test
 * points the client at each endpoint by setting the dalvino.store.url system property before the
 * call. Each call waits for onPostExecute, which the recorded sequences show comes last whether
 * the call failed or succeeded.
 */
package com.dalvino.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalvino.Store;
import com.dalvino.httpnewbean.JingPingHomeMainBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * Holds the events of the current call only, because home clears it before each request.
     */
    final List<String> events = new ArrayList<>();

    ResultCallback<JingPingHomeMainBean> recorder() {
        return new ResultCallback<JingPingHomeMainBean>() {
            @Override
            public void onPreExecute(Request request) {
                events.add("pre");
            }

            @Override
            public void onResponse(String response) {
                events.add("response");
            }

            @Override
            public void onSuccess(JingPingHomeMainBean result) {
                // Records how many jp entries were parsed, so the store's home answer can be
                // checked to hold 3.
                events.add("success " + result.getJp().size());
            }

            @Override
            public void onError(Call request, Exception e) {
                events.add("error " + e.getClass().getSimpleName());
            }

            @Override
            public void onPostExecute() {
                events.add("post");
            }
        };
    }

    /**
     * Returns the sequence as text, for example "[pre, response, success 3, post]". Waiting for
     * "post" relies on onPostExecute being the final callback.
     */
    String home() throws InterruptedException {
        events.clear();
        HttpManager.getHome(recorder());
        Store.waitFor("answer", () -> events.contains("post"));
        return events.toString();
    }

    @Test
    public void answersAreParsedAndFailuresReachOnError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/api/home", exchange -> {
            // Truncated JSON sent with status 200, so the transfer succeeds and only parsing
            // fails, with JsonSyntaxException.
            byte[] body = "{\"jp\": [ not json".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bad.start();
        String badUrl = "http://127.0.0.1:" + bad.getAddress().getPort() + "/";
        try {
            System.setProperty("dalvino.store.url", badUrl);
            assertEquals("[pre, error JsonSyntaxException, post]", home());

            // No context on this server matches the missing/ path, so HttpServer answers 404,
            // which reaches onError as an IOException.
            System.setProperty("dalvino.store.url", badUrl + "missing/");
            assertEquals("[pre, error IOException, post]", home());
        } finally {
            bad.stop(0);
        }
        // The property still names the stopped server's port, where nothing listens any more, so
        // the call fails with ConnectException.
        assertEquals("[pre, error ConnectException, post]", home());

        store.StoreServer server = Store.start();
        try {
            assertEquals("[pre, response, success 3, post]", home());
        } finally {
            server.stop();
        }
        // The HOME endpoint resolves to a URL ending in /api/home.
        assertTrue(URLs.url(URLs.HOME).endsWith("/api/home"));
    }
}
