// Stand-in for the app's backend server (which can't be had): the HTTP side, routing each request by path.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stands in for the app's backend: the portal's .ashx handlers, its /interface/api account, comment and
 * favourite services, its WebView pages and its image and APK files, on every host name the app writes.
 * A JDK HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy (http.proxyHost/http.proxyPort):
 * it routes by path whatever the host, without regard to case, and answers from {@link BackendData}.
 */
public final class BackendServer {

    private static final String DATA_DIR = "stubs/backend/data";
    private static BackendServer sShared;

    private final HttpServer mServer;
    private final File mDataDir;
    private final BackendData mData;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    // lower-case path -> handler; API handlers give an object sent as JSON, page handlers give HTML
    private final Map<String, Function<Map<String, String>, Object>> mApi = new HashMap<>();
    private final Map<String, Function<Map<String, String>, String>> mPages = new HashMap<>();

    /**
     * The one server of this JVM: started on first use, with the proxy settings pointing at it.
     */
    public static synchronized BackendServer shared() {
        if (sShared == null) {
            try {
                sShared = new BackendServer(new File(DATA_DIR));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(sShared.port()));
        }
        return sShared;
    }

    private BackendServer(File dataDir) throws IOException {
        mDataDir = dataDir;
        mData = new BackendData(new File(dataDir, "seed.json"));
        BackendData d = mData;
        api(d::homePage, "/mdls/homepage.ashx");
        api(d::modulesInPage, "/mdls/am/ModulesInpage.ashx");
        api(d::textList, "/mdls/am/amlist.ashx");
        api(d::mediaList, "/mdls/Media/MediaMore.ashx", "/mdls/Medias/MediasMore.ashx");
        api(d::album, "/mdls/Medias/ListOfCollectNum.ashx");
        api(d::details, "/mdls/am/aminfo.ashx", "/mdls/media/audioinfo.ashx");
        api(d::liveList, "/mdls/broadcast/GetList.ashx");
        api(d::liveSingle, "/mdls/broadcast/getsingle.ashx");
        api(d::links, "/mdls/EnhancedLinks/GetList.ashx");
        api(d::topics, "/mdls/artpages/GetTopics.ashx");
        api(d::search, "/search/search.ashx");
        api(d::anonymousLogin, "/interface/api/accounts/account/AnonymousLogin");
        api(d::login, "/interface/api/accounts/account/login");
        api(d::logout, "/interface/api/accounts/account/logout");
        api(d::register, "/interface/api/Users/api/UserRegistration");
        api(d::changePassword, "/interface/api/Admin/api/UpdateUserPassWord");
        api(d::addMessage, "/interface/api/Users/api/AddMessage");
        api(d::getMessages, "/interface/api/Users/api/GetMessages");
        api(d::checkCollection, "/interface/api/Users/api/CheckCollection");
        api(d::addCollection, "/interface/api/Users/api/AddCollection");
        api(d::deleteCollection, "/interface/api/Users/api/DeleteCollection");
        api(d::collectionList, "/interface/api/Users/api/GetCollectionByUserId");
        for (String page : new String[]{"/mdls/am/m_amview.aspx", "/mdls/Media/m_Audioplay.aspx",
                "/mdls/Media/m_VedioPlay.aspx", "/mdls/Medias/M_AudioCollection.aspx", "/mdls/Medias/M_VedioCollection.aspx"}) {
            mPages.put(page.toLowerCase(Locale.ROOT), d::page);
        }

        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts the server, so start it
        // from a daemon thread: the server must not keep the JVM alive.
        Thread starter = new Thread(mServer::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    private void api(Function<Map<String, String>, Object> handler, String... paths) {
        for (String path : paths) {
            mApi.put(path.toLowerCase(Locale.ROOT), handler);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            String key = path.toLowerCase(Locale.ROOT);
            // query and form body together, names without regard to case (Phone/phone)
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parseForm(uri.getRawQuery(), false, params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), true, params);
            }

            Function<Map<String, String>, Object> api = mApi.get(key);
            Function<Map<String, String>, String> page = mPages.get(key);
            if (api != null) {
                Object reply;
                synchronized (mData) {
                    reply = api.apply(params);
                }
                send(exchange, 200, "application/json; charset=utf-8", mGson.toJson(reply));
            } else if (page != null) {
                String html;
                synchronized (mData) {
                    html = page.apply(params);
                }
                send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "<html><body>not found</body></html>" : html);
            } else {
                File file = new File(mDataDir, path);
                if (!path.contains("..") && !path.endsWith(".json") && file.isFile()) { // images and the APK
                    send(exchange, 200, path.endsWith(".png") ? "image/png"
                            : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream",
                            Files.readAllBytes(file.toPath()));
                } else {
                    // media files and streams are played by the stood-in player and need not be served
                    send(exchange, 404, "text/plain", "not found: " + path);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", e.toString());
        } finally {
            exchange.close();
        }
    }

    /**
     * Adds the name=value pairs of a query or form body. The app does not encode its queries (OkHttp escapes only
     * what a query can't hold, non-ASCII as UTF-8), so a '+' in a query stays a '+' (session keys, passwords);
     * in a form body it is a space.
     */
    private static void parseForm(String text, boolean plusIsSpace, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(decode(name, plusIsSpace), decode(value, plusIsSpace));
        }
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s; // a stray '%' the app did not escape
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
