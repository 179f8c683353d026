// Stands in for the app's backend (the server behind Api, CommApi and MovieApi), which can't be had.
package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 服务端替身：HTTPS，只听 127.0.0.1。请求按路径交给各区域（Area）登记的处理器，应答用 App 的信封
 * {code, msg, data}，数据取自内存状态（State，由种子文件载入，随调用改变）。
 * 新区域：写一个实现 Area 的类，把它加进 AREAS。
 */
public final class StubServer {

    /** 每个区域一个类，登记自己的路径。 */
    private static final Area[] AREAS = {
            new SystemArea(),
            new HomeArea(),
            new ActArea(),
            new BegArea(),
            new AccountArea(),
            new DiscoverArea(),
            new OrdersArea(),
            new BuyArea(),
            new MovieArea(),
            new CommArea(),
    };

    /** 签名证书的钥匙库（构建用 keytool 生成，见 make-keystore.sh），相对于工程根目录。 */
    public static final String KEYSTORE = System.getProperty("stub.server.keystore", "target/stub-server.p12");
    public static final String KEYSTORE_PASSWORD = System.getProperty("stub.server.keystorePassword", "stubpass");
    public static final String SEED = System.getProperty("stub.server.seed", "stubs/server/seed.json");
    public static final String NETWORK_CONFIG = "src/main/res/xml/network_config.xml";
    /** GET 请求（图片、网页）按路径从这里取文件。 */
    public static final String FILES = System.getProperty("stub.server.files", "stubs/server/files");

    public interface Handler {
        String handle(Call call) throws Exception;
    }

    /** 要登录的接口：拿到头里 TOKEN 对应的会员。 */
    public interface MemberHandler {
        String handle(Call call, JsonObject member) throws Exception;
    }

    /** 区域登记处理器用的路径表。路径写成接口注解里的样子（开头的 "/" 可有可无）。 */
    public static final class Routes {
        private final Map<String, Handler> handlers = new HashMap<>();
        private final Map<String, Handler> pages = new HashMap<>();

        public void on(String path, Handler handler) {
            handlers.put(normalize(path), handler);
        }

        /** 未登录或会话已失效时统一回 1001（登录过期），否则交给处理器。 */
        public void signedIn(String path, MemberHandler handler) {
            on(path, call -> {
                JsonObject member = call.member();
                return member == null ? Reply.loginExpired() : handler.handle(call, member);
            });
        }

        Handler find(String path) {
            return handlers.get(normalize(path));
        }

        /** 网页（GET、HEAD）：处理器答 HTML，没有该页时答 null（404）；路径以 "/" 结尾时管这一目录下的各页。 */
        public void page(String path, Handler handler) {
            pages.put(normalize(path), handler);
        }

        Handler findPage(String path) {
            String p = normalize(path);
            Handler h = pages.get(p);
            return h != null ? h : pages.get(p.substring(0, p.lastIndexOf('/') + 1));
        }
    }

    private static HttpsServer server;
    private static ExecutorService executor;
    private static State state;

    private StubServer() {
    }

    /** 状态从种子文件重新载入后启动。 */
    public static synchronized void start(int port) throws Exception {
        if (server != null) {
            throw new IllegalStateException("stub server already running");
        }
        state = State.load(new File(SEED), "https://127.0.0.1:" + port + "/");
        Routes routes = new Routes();
        for (Area area : AREAS) {
            area.register(routes);
        }
        SSLContext ssl = sslContext();
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", exchange -> serve(routes, exchange));
        executor = Executors.newCachedThreadPool();
        s.setExecutor(executor);
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** 当前状态；测试可借它准备数据（例如 openSession 代替登录）。 */
    public static State state() {
        return state;
    }

    /** network_config.xml 里 URL_COM 写的端口。 */
    public static int configuredPort() throws IOException {
        String xml = new String(Files.readAllBytes(new File(NETWORK_CONFIG).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<URL_COM>\\s*[^<:]+:(\\d+)/").matcher(xml);
        if (!m.find()) {
            throw new IOException("no port in URL_COM of " + NETWORK_CONFIG);
        }
        return Integer.parseInt(m.group(1));
    }

    /** 在工程根目录运行；参数可给端口，默认取 network_config.xml 的端口。 */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        start(port);
        System.out.println("stub server on https://127.0.0.1:" + port + "/");
    }

    /**
     * 用当前排第一的安全提供者的 TLS：Robolectric 里是 Conscrypt（JDK 的 SunJSSE 在 Conscrypt 排第一时
     * 初始化失败），普通 JVM 里是 SunJSSE。
     */
    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private static void serve(Routes routes, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) || "HEAD".equals(method)) {
                File file = new File(FILES, normalize(path));
                if (file.isFile() && file.getCanonicalPath().startsWith(new File(FILES).getCanonicalPath())) {
                    if ("HEAD".equals(method)) {
                        // 网页打开前 App 先用 HEAD 问一下地址是否可用（XsqWebView.openBrowser）。
                        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                        exchange.sendResponseHeaders(200, -1);
                        return;
                    }
                    send(exchange, 200, Files.readAllBytes(file.toPath()), contentType(file.getName()));
                    return;
                }
                byte[] uploaded = state.upload(normalize(path));
                if (uploaded != null) {
                    send(exchange, 200, uploaded, contentType(path));
                    return;
                }
                Handler page = routes.findPage(path);
                if (page != null) {
                    String html;
                    Call call = Call.read(exchange);
                    synchronized (state) {
                        html = page.handle(call);
                    }
                    if ("HEAD".equals(method)) {
                        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                        exchange.sendResponseHeaders(html == null ? 404 : 200, -1);
                        return;
                    }
                    send(exchange, html == null ? 404 : 200, (html == null ? "" : html).getBytes(StandardCharsets.UTF_8),
                            "text/html; charset=utf-8");
                    return;
                }
            }
            Handler handler = routes.find(path);
            if (handler == null) {
                System.err.println("[stub server] no handler: " + exchange.getRequestMethod() + " " + path);
                send(exchange, 404, Reply.fail("404", "no handler: " + path).getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=utf-8");
                return;
            }
            String body;
            Call call = Call.read(exchange);
            synchronized (state) {
                body = handler.handle(call);
            }
            send(exchange, 200, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, Reply.fail("500", String.valueOf(e)).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".html") || n.endsWith(".php")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    /** 去掉开头的 "/"，连续的 "/" 并成一个（接口里有 "activity//index"）。 */
    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p.substring(1) : p;
    }
}
