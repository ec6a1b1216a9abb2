/*
 * Stand-in for the store's server (not to be had): serves every call the app makes, computing each
 * answer from the catalog data file (stubs/server/catalog.json), and serves the apps' APKs, built
 * with aapt from the catalog, and plain one-colour PNG pictures. It answers unpaid.
 * Run: java -cp <test class path> store.StoreServer [port] [catalog]
 */
package store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class StoreServer {

    private final File catalogFile;
    private final HttpServer server;
    private final File apkDir;
    private JsonObject catalog;
    /** While closed, an APK answer stops after its first half (for pausing and cutting downloads). */
    private volatile java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(0);
    /** The Range header of each APK request, "" for none. */
    public final java.util.List<String> apkRanges = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** How many requests are being answered now. */
    public final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();

    public StoreServer(File catalogFile, int port) throws IOException {
        this.catalogFile = catalogFile;
        this.apkDir = Files.createTempDirectory("store-apk").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }

    public StoreServer start() {
        server.start();
        return this;
    }

    /** Closes every connection, also those of held downloads, which are cut off. */
    public void stop() {
        server.stop(0);
        releaseDownloads();
    }

    /** Holds APK answers halfway until releaseDownloads. */
    public void holdDownloads() {
        gate = new java.util.concurrent.CountDownLatch(1);
    }

    public void releaseDownloads() {
        gate.countDown();
    }

    /** The address the app's dalvino.store.url setting points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The catalog as loaded for the next answer; change it and the answers change. */
    public synchronized JsonObject catalog() throws IOException {
        if (catalog == null) {
            try (Reader reader = Files.newBufferedReader(catalogFile.toPath(), StandardCharsets.UTF_8)) {
                catalog = new Gson().fromJson(reader, JsonObject.class);
            }
        }
        return catalog;
    }

    private void handle(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (path.equals("/api/home")) {
                body = json(home(base));
            } else if (path.equals("/api/update")) {
                body = json(updates(base, query.get("apps")));
            } else if (path.equals("/api/category")) {
                body = json(category(base, Integer.parseInt(query.get("id")), Integer.parseInt(query.get("page"))));
            } else if (path.equals("/api/top")) {
                body = json(top(base, Integer.parseInt(query.get("type"))));
            } else if (path.equals("/api/latest")) {
                body = json(latest(base));
            } else if (path.equals("/api/topics")) {
                body = json(topics(base));
            } else if (path.equals("/api/topic")) {
                body = json(topic(base, Integer.parseInt(query.get("id"))));
            } else if (path.equals("/api/detail")) {
                body = app(Integer.parseInt(query.get("id"))) == null ? null : json(detail(base, app(Integer.parseInt(query.get("id")))));
            } else if (path.equals("/api/recommend")) {
                body = json(recommended(base));
            } else if (path.equals("/api/clean")) {
                body = json(residual());
            } else if (path.matches("/apk/\\d+\\.apk") && app(Integer.parseInt(path.replaceAll("\\D", ""))) != null) {
                sendApk(exchange, apk(app(Integer.parseInt(path.replaceAll("\\D", "")))));
                return;
            } else if (path.matches("/img/[\\w-]+\\.png")) {
                body = png(path.substring(5, path.length() - 4));
                type = "image/png";
            } else {
                body = null;
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
            busy.decrementAndGet();
        }
    }

    /** The APK, or the byte range asked for ("bytes=from-" or "bytes=from-to") as a 206 answer. */
    private void sendApk(HttpExchange exchange, byte[] apk) throws IOException, InterruptedException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        apkRanges.add(range == null ? "" : range);
        int from = 0;
        int to = apk.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1]));
            }
            if (from >= apk.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        OutputStream out = exchange.getResponseBody();
        int half = (to - from + 1) / 2;
        out.write(apk, from, half);
        out.flush();
        gate.await();
        out.write(apk, from + half, to - from + 1 - half);
        out.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] json(JsonElement element) {
        return element.toString().getBytes(StandardCharsets.UTF_8);
    }

    private JsonArray apps() throws IOException {
        return catalog().getAsJsonArray("apps");
    }

    JsonObject app(int id) throws IOException {
        for (JsonElement element : apps()) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject app, String key) {
        return app.get(key).getAsString();
    }

    /** {background, jp:[{view, apptitle, appimg, packname}]}: the featured apps. */
    private JsonObject home(String base) throws IOException {
        JsonObject home = new JsonObject();
        home.addProperty("background", base + "img/" + str(catalog(), "background") + ".png");
        JsonArray jp = new JsonArray();
        for (JsonElement element : apps()) {
            JsonObject app = element.getAsJsonObject();
            if (app.get("featured").getAsBoolean()) {
                JsonObject item = new JsonObject();
                item.addProperty("view", str(app, "id"));
                item.addProperty("apptitle", str(app, "title"));
                item.addProperty("appimg", base + "img/app-" + str(app, "id") + ".png");
                item.addProperty("packname", str(app, "package"));
                jp.add(item);
            }
        }
        home.add("jp", jp);
        return home;
    }

    /** The catalog apps newer than the installed "package:versionCode" list. */
    private JsonObject updates(String base, String installed) throws IOException, InterruptedException {
        Map<String, Integer> codes = new HashMap<>();
        if (installed != null && !installed.isEmpty()) {
            for (String entry : installed.split(",")) {
                int colon = entry.lastIndexOf(':');
                codes.put(entry.substring(0, colon), Integer.parseInt(entry.substring(colon + 1)));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : apps()) {
            JsonObject app = element.getAsJsonObject();
            Integer code = codes.get(str(app, "package"));
            if (code != null && app.get("versionCode").getAsInt() > code) {
                JsonObject item = new JsonObject();
                item.addProperty("appid", str(app, "id"));
                item.addProperty("banben", str(app, "versionName"));
                item.addProperty("source", base + "apk/" + str(app, "id") + ".apk");
                item.addProperty("appsize", String.format("%.1fK", apk(app).length / 1024.0));
                item.addProperty("baoming", str(app, "package"));
                item.addProperty("appcode", app.get("versionCode").getAsInt());
                item.addProperty("lastapp", str(app, "updated"));
                item.addProperty("color", "#3a7bd5");
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("allnum", list.size());
        answer.add("list", list);
        return answer;
    }

    /** {list:[{appid, appico, packname, url, title}]}: the most downloaded apps, six at most. */
    private JsonObject recommended(String base) throws IOException {
        java.util.List<JsonObject> apps = appList();
        apps.sort((a, b) -> Long.compare(b.get("downloads").getAsLong(), a.get("downloads").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject app : apps.subList(0, Math.min(6, apps.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("appid", str(app, "id"));
            item.addProperty("appico", base + "img/app-" + str(app, "id") + ".png");
            item.addProperty("packname", str(app, "package"));
            item.addProperty("url", base + "apk/" + str(app, "id") + ".apk");
            item.addProperty("title", str(app, "title"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** An app cell of the lists: {appico, appid, appsize, apptitle, downnum, downurl, lastapp, packname, score, tag, view}. */
    private JsonObject cell(String base, JsonObject app) throws IOException, InterruptedException {
        JsonObject item = new JsonObject();
        item.addProperty("appico", base + "img/app-" + str(app, "id") + ".png");
        item.addProperty("appid", str(app, "id"));
        item.addProperty("appsize", String.format("%.1fK", apk(app).length / 1024.0));
        item.addProperty("apptitle", str(app, "title"));
        item.addProperty("downnum", str(app, "downloads"));
        item.addProperty("downurl", base + "apk/" + str(app, "id") + ".apk");
        item.addProperty("lastapp", str(app, "updated"));
        item.addProperty("packname", str(app, "package"));
        item.addProperty("score", app.get("score").getAsInt());
        item.addProperty("tag", str(app, "tag"));
        item.addProperty("view", str(app, "id"));
        return item;
    }

    private java.util.List<JsonObject> appList() throws IOException {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement element : apps()) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** {allnum, list:[cell]}: page (from 1) of a category's apps, 20 a page. */
    private JsonObject category(String base, int id, int page) throws IOException, InterruptedException {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonObject app : appList()) {
            if (app.get("category").getAsInt() == id) {
                all.add(app);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 20; i >= 0 && i < Math.min(all.size(), page * 20); i++) {
            list.add(cell(base, all.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("allnum", all.size());
        answer.add("list", list);
        return answer;
    }

    /** {allnum, "1".."20": cell} of the numbered object form; apps sorted as the list's key says. */
    private JsonObject numbered(String base, java.util.List<JsonObject> apps) throws IOException, InterruptedException {
        JsonObject answer = new JsonObject();
        answer.addProperty("allnum", apps.size());
        for (int i = 0; i < Math.min(20, apps.size()); i++) {
            answer.add(String.valueOf(i + 1), cell(base, apps.get(i)));
        }
        return answer;
    }

    /** Top list 0 most downloaded, 1 best rated, 2 newest updates. */
    private JsonObject top(String base, int type) throws IOException, InterruptedException {
        java.util.List<JsonObject> apps = appList();
        String key = type == 0 ? "downloads" : type == 1 ? "score" : "updated";
        apps.sort((a, b) -> type == 2 ? str(b, key).compareTo(str(a, key)) : Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong()));
        return numbered(base, apps);
    }

    /** The newest apps, with how many came in the last 1, 2, 7 and 60 days before "today". */
    private JsonObject latest(String base) throws IOException, InterruptedException {
        java.util.List<JsonObject> apps = appList();
        apps.sort((a, b) -> str(b, "updated").compareTo(str(a, "updated")));
        java.time.LocalDate today = java.time.LocalDate.parse(str(catalog(), "today"));
        int[] days = {1, 2, 7, 60};
        int[] counts = new int[4];
        for (JsonObject app : apps) {
            long age = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(str(app, "updated")), today);
            for (int i = 0; i < 4; i++) {
                counts[i] += age >= 0 && age < days[i] ? 1 : 0;
            }
        }
        JsonObject answer = numbered(base, apps);
        answer.addProperty("num1", counts[0]);
        answer.addProperty("num2", counts[1]);
        answer.addProperty("num7", counts[2]);
        answer.addProperty("allnum", counts[3]);
        answer.addProperty("background_img", base + "img/" + str(catalog(), "latestBackground") + ".png");
        return answer;
    }

    /** {list:[{zid, imga, imgb, view, zname}]}; view is the topic's own address. */
    private JsonObject topics(String base) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement element : catalog().getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("zid", str(topic, "id"));
            item.addProperty("imga", base + "img/topic-" + str(topic, "id") + ".png");
            item.addProperty("imgb", base + "img/topic-" + str(topic, "id") + "-b.png");
            item.addProperty("view", base + "api/topic?id=" + str(topic, "id"));
            item.addProperty("zname", str(topic, "name"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** {allnum, ztimg, list:[cell with appver, reurl, content_length]}. */
    private JsonObject topic(String base, int id) throws IOException, InterruptedException {
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement element : catalog().getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject();
            if (topic.get("id").getAsInt() == id) {
                for (JsonElement appId : topic.getAsJsonArray("apps")) {
                    JsonObject app = app(appId.getAsInt());
                    JsonObject item = cell(base, app);
                    item.addProperty("score", str(app, "score"));
                    item.addProperty("appver", str(app, "versionName"));
                    item.addProperty("reurl", base + "apk/" + str(app, "id") + ".apk");
                    item.addProperty("content_length", apk(app).length);
                    list.add(item);
                }
                answer.addProperty("ztimg", base + "img/topic-" + id + "-b.png");
            }
        }
        answer.addProperty("allnum", list.size());
        answer.add("list", list);
        return answer;
    }

    /** An app's download: {appico, appid, apptitle, banben, content_length, is_pay, ku, md5v, packname, reurl, score, url, xiao}. */
    private JsonObject download(String base, JsonObject app) throws IOException, InterruptedException {
        byte[] apk = apk(app);
        JsonObject item = new JsonObject();
        item.addProperty("appico", base + "img/app-" + str(app, "id") + ".png");
        item.addProperty("appid", str(app, "id"));
        item.addProperty("apptitle", str(app, "title"));
        item.addProperty("banben", str(app, "versionName"));
        item.addProperty("content_length", apk.length);
        item.addProperty("is_pay", 0);
        item.addProperty("ku", String.format("%.1fK", apk.length / 1024.0));
        try {
            item.addProperty("md5v", String.format("%032x", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(apk))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        item.addProperty("packname", str(app, "package"));
        item.addProperty("reurl", base + "apk/" + str(app, "id") + ".apk");
        item.addProperty("score", str(app, "score"));
        item.addProperty("url", base + "apk/" + str(app, "id") + ".apk");
        item.addProperty("xiao", str(app, "downloads"));
        return item;
    }

    /** {detail, app, recommend}: the app's page, its download, and up to six other apps, its category's first. */
    private JsonObject detail(String base, JsonObject app) throws IOException, InterruptedException {
        JsonObject detail = new JsonObject();
        detail.addProperty("apptitle", str(app, "title"));
        detail.addProperty("packname", str(app, "package"));
        detail.addProperty("appico", base + "img/app-" + str(app, "id") + ".png");
        detail.addProperty("xbpfen", str(app, "score"));
        detail.addProperty("view", str(app, "id"));
        detail.addProperty("cksb", app.get("official").getAsBoolean() ? "1" : "0");
        detail.addProperty("appimg", base + "img/shot-" + str(app, "id") + ".png");
        detail.addProperty("lastapp", str(app, "updated"));
        detail.addProperty("tagtype", "0");
        detail.addProperty("tagurl", "");
        detail.addProperty("tjdes", str(app, "description"));
        detail.addProperty("appid", str(app, "id"));
        java.util.List<JsonObject> others = appList();
        others.removeIf(other -> other.get("id").equals(app.get("id")));
        others.sort((a, b) -> Boolean.compare(!a.get("category").equals(app.get("category")), !b.get("category").equals(app.get("category"))));
        JsonArray recommend = new JsonArray();
        for (JsonObject other : others.subList(0, Math.min(6, others.size()))) {
            recommend.add(download(base, other));
        }
        JsonObject answer = new JsonObject();
        answer.add("detail", detail);
        answer.add("app", download(base, app));
        answer.add("recommend", recommend);
        return answer;
    }

    /** {data:[{package, folder}]}: each folder an app leaves behind. */
    private JsonObject residual() throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement element : apps()) {
            JsonObject app = element.getAsJsonObject();
            for (JsonElement folder : app.getAsJsonArray("residual")) {
                JsonObject item = new JsonObject();
                item.addProperty("package", str(app, "package"));
                item.addProperty("folder", folder.getAsString());
                data.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** The app's APK, built once with aapt from its package and version, with a TV launcher activity. */
    synchronized byte[] apk(JsonObject app) throws IOException, InterruptedException {
        if (app == null) {
            return null;
        }
        String name = str(app, "package") + "-" + str(app, "versionCode");
        File apk = new File(apkDir, name + ".apk");
        if (!apk.exists()) {
            File manifest = new File(new File(apkDir, name), "AndroidManifest.xml");
            manifest.getParentFile().mkdirs();
            Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"" + str(app, "package") + "\" android:versionCode=\"" + str(app, "versionCode")
                    + "\" android:versionName=\"" + str(app, "versionName") + "\"><application android:label=\""
                    + str(app, "title") + "\"><activity android:name=\".Main\"><intent-filter><action android:name=\"android.intent.action.MAIN\" />"
                    + "<category android:name=\"android.intent.category.LEANBACK_LAUNCHER\" /></intent-filter></activity></application></manifest>").getBytes(StandardCharsets.UTF_8));
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                    "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                    .inheritIO().start();
            if (aapt.waitFor() != 0) {
                throw new IOException("aapt failed for " + name);
            }
        }
        return Files.readAllBytes(apk.toPath());
    }

    /** A PNG of one dark colour (so white text stays readable), taken from the name: 64x36 for a "bg-" background, else 32x32. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0x7f7f7f;
        int width = name.startsWith("bg-") ? 64 : 32;
        int height = name.startsWith("bg-") ? 36 : 32;
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(data, new Deflater())) {
            z.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", data.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(typeBytes);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File catalog = new File(args.length > 1 ? args[1] : "stubs/server/catalog.json");
        StoreServer server = new StoreServer(catalog, port).start();
        System.out.println("Store stand-in at " + server.url());
    }
}
