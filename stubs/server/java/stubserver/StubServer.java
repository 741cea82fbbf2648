// Stands in for the shop's backend, which cannot be had here (see README.md): a small HTTP server
// answering every path the app calls (users, sessions, image and SMS codes, catalogue, areas,
// addresses, orders), with its state in memory and its catalogue seeded from stubserver/seed.json.
// Run alone: java -cp <classes>:<gson.jar> stubserver.StubServer 8080
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store = new Store();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    sendJson(ex, Store.err(500, "服务器错误"));
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for this phone (any type), or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** The image code last drawn for this device and not yet used by getCode, or null. */
    public String lastImageCode(String deviceId) {
        return store.imageCode(deviceId);
    }

    /** Moves the clock that SMS codes and reset-password tokens expire by (for tests). */
    public void advanceClock(long millis) {
        store.advanceClock(millis);
    }

    /** Tests only: moves an order to another status (paid, shipped, received cannot be reached by paying here). */
    public void setOrderStatus(long orderId, int status) {
        store.setOrderStatus(orderId, status);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub shop server listening on " + s.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        // Paths are matched alone: any host, doubled slashes as one. The raw target is used, as
        // URI would take "//api/x.html" for a host "api" and a path "/x.html".
        String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "")
                .replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceAll("/{2,}", "/");
        Map<String, String> p = params(ex);
        if (path.startsWith("/pic/") && path.length() > 5) {
            String name = URLDecoder.decode(path.substring(5), "UTF-8");
            send(ex, 200, "image/png", Images.placeholder(name));
            return;
        }
        switch (path) {
            case "/api/getAuthCode.html": {
                String code = store.newImageCode(p.get("deviceId"));
                if (code == null) {
                    sendJson(ex, Store.err(101, "参数错误"));
                } else {
                    send(ex, 200, "image/png", Images.code(code));
                }
                return;
            }
            case "/about.html":
                sendHtml(ex, "关于我们", "<p>本店经营手机数码、家用电器、生活日用与食品饮料，正品保障，满额包邮。</p>"
                        + "<p>客服热线：400-000-0000（每天 9:00-21:00）</p>"
                        + "<p>客服邮箱：service@shop.example</p>");
                return;
            case "/question.html":
                sendHtml(ex, "常见问题", "<h3>多久发货？</h3><p>付款后 48 小时内发货。</p>"
                        + "<h3>运费怎么算？</h3><p>订单商品金额满商品页所示金额包邮，不满则收取商品页所示运费。</p>"
                        + "<h3>订单多久未付款会取消？</h3><p>下单后 30 分钟内未付款，订单自动取消。</p>"
                        + "<h3>如何取消订单？</h3><p>在“我的订单”中打开待付款订单，点击“取消订单”。</p>");
                return;
            case "/service.html":
                sendHtml(ex, "用户服务条款", "<p>注册即表示您同意按本条款使用本店的购物服务。</p>"
                        + "<p>请妥善保管账号与密码，账号下的操作视为您本人所为。</p>"
                        + "<p>订单在付款后成立，商品价格以下单时页面所示为准。</p>");
                return;
            case "/security.html":
                sendHtml(ex, "隐私政策", "<p>我们仅收集提供服务所需的信息：手机号、收货地址与订单记录。</p>"
                        + "<p>这些信息只用于登录、发货与售后，不会出售给任何第三方。</p>"
                        + "<p>您可随时在“账户信息”中查看自己的资料。</p>");
                return;
            default:
                Store.Reply reply = route(path, p);
                if (reply == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, reply);
                }
        }
    }

    private Store.Reply route(String path, Map<String, String> p) {
        switch (path) {
            case "/api/index.html": return store.index();
            case "/api/hot.html": return store.hot();
            case "/api/kind.html": return store.kind(p.get("kindId"));
            case "/api/search.html": return store.search(p.get("keyword"));
            case "/api/detail.html": return store.detail(p.get("productId"));
            case "/api/loadChildArea.html": return store.areas(p.get("parentCode"));
            case "/api/useImgCode.html": return store.useImgCode();
            case "/getCode.html": return store.getCode(p.get("phone"), p.get("type"), p.get("deviceId"), p.get("imgCode"));
            case "/api/doRegister.html": return store.register(p.get("account"), p.get("password"), p.get("code"));
            case "/api/doLogin.html": return store.login(p.get("account"), p.get("password"));
            case "/wx/login.html": return store.wxLogin(p.get("openid"), p.get("accessToken"));
            case "/api/validatePhone.html": return store.validatePhone(p.get("phone"), p.get("yzm"), p.get("type"));
            case "/api/doResetPassword.html": return store.resetPassword(p.get("phone"), p.get("token"), p.get("newPs"));
            case "/api/getPayList.html": return store.payList();
            default:
        }
        Store.User user = store.auth(p.get("userId"), p.get("sessionId"));
        switch (path) {
            case "/api/loginOut.html":
            case "/api/userCenter.html":
            case "/api/userInfo.html":
            case "/api/changePassword.html":
            case "/api/addressList.html":
            case "/api/modifyAddress.html":
            case "/api/order.html":
            case "/api/orderList.html":
            case "/api/orderDetail.html":
            case "/api/cancleOrder.html":
            case "/api/doBuyAlipaySdk.html":
                if (user == null) return Store.err(109, "登录信息已失效，请重新登录");
                break;
            default:
                return null;
        }
        switch (path) {
            case "/api/loginOut.html": return store.logout(user);
            case "/api/userCenter.html": return store.userCenter(user);
            case "/api/userInfo.html": return store.userInfo(user);
            case "/api/changePassword.html": return store.changePassword(user, p.get("oldPw"), p.get("newPw"));
            case "/api/addressList.html": return store.addressList(user);
            case "/api/modifyAddress.html": return store.modifyAddress(user, p);
            case "/api/order.html": return store.order(user, p.get("productId"), p.get("num"), p.get("addressId"));
            case "/api/orderList.html": return store.orderList(user, p.get("page"), p.get("status"));
            case "/api/orderDetail.html": return store.orderDetail(user, p.get("orderId"));
            case "/api/cancleOrder.html": return store.cancelOrder(user, p.get("orderId"));
            default: return store.alipay(user, p.get("pay"), p.get("orderId"), p.get("payNum"), p.get("remainNum"));
        }
    }

    /** Query and form body fields together (UTF-8). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void parse(String s, Map<String, String> map) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, Store.Reply reply) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("resultCode", reply.code);
        body.put("resultDesc", reply.desc);
        body.put("data", reply.data == null ? new LinkedHashMap<String, Object>() : reply.data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange ex, String title, String content) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + content + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
