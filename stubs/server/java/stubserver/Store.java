// Part of the stand-in for the shop's backend (see StubServer): the state it keeps in memory, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server's state: the seeded catalogue and areas, and users, codes, addresses and orders in memory. */
final class Store {

    static final long SMS_TTL_MS = 5 * 60 * 1000L;        // an SMS code lasts 5 minutes
    static final long TOKEN_TTL_MS = 10 * 60 * 1000L;     // a reset-password token lasts 10 minutes
    static final long PAY_TTL_MS = 30 * 60 * 1000L;       // an order is payable for 30 minutes
    static final int PAGE_SIZE = 10;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One answer: resultCode, resultDesc and data (already a JSON tree, taken under the lock). */
    static final class Reply {
        final int code;
        final String desc;
        final JsonElement data;

        Reply(int code, String desc, JsonElement data) {
            this.code = code;
            this.desc = desc;
            this.data = data;
        }
    }

    static Reply ok(Object data) {
        return new Reply(100, "成功", data == null ? null : GSON.toJsonTree(data));
    }

    static Reply err(int code, String desc) {
        return new Reply(code, desc, null);
    }

    // ---- seed (stubserver/seed.json) ----
    static final class Seed {
        List<Map<String, String>> kinds;
        List<Product> products;
        List<Banner> banners;
        List<Map<String, String>> notes;
        List<Area> areas;
    }

    static final class Product {
        Long productId;
        String productName;
        BigDecimal price;
        Integer nofare;
        Integer fare;
        Integer isValid;
        String kindId;
        String headImg;
        List<String> smallPic;
        List<String> bigPic;
        List<String> sections;   // home sections: cheap, hot, new, sjpb, lift, sm
    }

    static final class Banner {
        int type;            // 1 opens the product
        String productId;
        String kindId;
        String imgUrl;
    }

    static final class Area {
        Long id;
        String name;
        Long parentId;
    }

    // ---- state ----
    static final class User {
        long id;
        String phone;
        String password;
        String sessionId;   // null when logged out
    }

    static final class Address {
        Long id;
        Long userId;
        String username;
        String phone;
        String province;
        String city;
        String area;
        String addressInfo;
        Integer isDefault;
    }

    static final class Order {
        long orderId;
        long userId;
        Product product;
        int num;
        BigDecimal total;
        BigDecimal fare;
        int status;          // 0 unpaid, 1 paid, 2 refunded, 3 cancelled, 4 shipped, 5 received
        long createdAt;
        String name;
        String phone;
        String addrss;
    }

    private static final class Code {
        final String value;
        final long time;

        Code(String value, long time) {
            this.value = value;
            this.time = time;
        }
    }

    private final Seed seed;
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<Long, User> usersById = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();   // deviceId -> code
    private final Map<String, Code> smsCodes = new HashMap<>();       // phone|type -> code
    private final Map<String, String> lastSms = new HashMap<>();      // phone -> last code
    private final Map<String, Code> resetTokens = new HashMap<>();    // token -> phone
    private final List<Address> addresses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private long nextAddressId = 1;
    private long nextOrderId = 2000001;

    Store() {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IllegalStateException("stubserver/seed.json not on the class path");
        seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
    }

    // ---------------------------------------------------------------- catalogue

    synchronized Reply index() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("banners", seed.banners);
        data.put("notes", seed.notes);
        data.put("kinds", seed.kinds);
        data.put("products", items(null, null));
        for (String section : new String[]{"cheap", "hot", "new", "sjpb", "lift", "sm"}) {
            data.put(section + "Products", items(section, null));
        }
        return ok(data);
    }

    synchronized Reply hot() {
        return ok(products(items("hot", null)));
    }

    synchronized Reply kind(String kindId) {
        return ok(products(items(null, empty(kindId) ? null : kindId)));
    }

    synchronized Reply search(String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!empty(keyword)) {
            String k = keyword.trim().toLowerCase();
            for (Product p : seed.products) {
                if (p.productName.toLowerCase().contains(k)) list.add(item(p));
            }
        }
        return ok(products(list));
    }

    synchronized Reply detail(String productId) {
        Product p = product(productId);
        if (p == null) return err(101, "商品不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("productId", p.productId);
        d.put("productName", p.productName);
        d.put("price", p.price);
        d.put("nofare", p.nofare);
        d.put("fare", p.fare);
        d.put("isValid", p.isValid);
        d.put("smallPic", p.smallPic);
        d.put("bigPic", p.bigPic);
        d.put("headImg", p.headImg);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("detail", d);
        return ok(data);
    }

    /** Children of parentCode (an area id); absent or empty gives the provinces. */
    synchronized Reply areas(String parentCode) {
        long parent;
        try {
            parent = empty(parentCode) ? 0L : Long.parseLong(parentCode.trim());
        } catch (NumberFormatException e) {
            return err(101, "参数错误");
        }
        List<Area> list = new ArrayList<>();
        for (Area a : seed.areas) {
            if (a.parentId == parent) list.add(a);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baseAreas", list);
        return ok(data);
    }

    private List<Map<String, Object>> items(String section, String kindId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : seed.products) {
            if (section != null && (p.sections == null || !p.sections.contains(section))) continue;
            if (kindId != null && !kindId.equals(p.kindId)) continue;
            list.add(item(p));
        }
        return list;
    }

    private static Map<String, Object> item(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", p.productId);
        m.put("productName", p.productName);
        m.put("price", p.price);
        m.put("headImg", p.headImg);
        return m;
    }

    private static Map<String, Object> products(List<Map<String, Object>> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("products", list);
        return data;
    }

    private Product product(String productId) {
        Long id = parseLong(productId);
        if (id == null) return null;
        for (Product p : seed.products) {
            if (p.productId.longValue() == id) return p;
        }
        return null;
    }

    // ---------------------------------------------------------------- codes

    private long clockOffset;   // moved forward by tests, see StubServer.advanceClock

    /** The time SMS codes and reset-password tokens are stamped and judged by. */
    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** A fresh 4-digit image code for this device, replacing any earlier one. */
    synchronized String newImageCode(String deviceId) {
        if (empty(deviceId)) return null;
        String code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(deviceId, code);
        System.out.println("[stub server] image code for device " + deviceId + ": " + code);
        return code;
    }

    synchronized String imageCode(String deviceId) {
        return imageCodes.get(deviceId);
    }

    /** Image codes are always asked for before an SMS code. */
    synchronized Reply useImgCode() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("need", 1);
        return ok(data);
    }

    /** Sends an SMS code (to the log): type "1" for registering, "3" for resetting the password. */
    synchronized Reply getCode(String phone, String type, String deviceId, String imgCode) {
        if (!isPhone(phone) || !("1".equals(type) || "3".equals(type))) return err(101, "参数错误");
        // The device's image code is used up by any attempt, right or wrong.
        String expected = empty(deviceId) ? null : imageCodes.remove(deviceId);
        if (empty(imgCode)) return err(111, "请先输入图形验证码");
        if (expected == null || !expected.equals(imgCode.trim())) return err(111, "图形验证码错误，请重新获取");
        boolean registered = usersByPhone.containsKey(phone);
        if ("1".equals(type) && registered) return err(105, "该手机号已注册，请直接登录");
        if ("3".equals(type) && !registered) return err(103, "该手机号尚未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, new Code(code, now()));
        lastSms.put(phone, code);
        System.out.println("[stub server] SMS code for " + phone + " (type " + type + "): " + code);
        return ok(null);
    }

    synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** 100 when right (the code is used up), 106 wrong or none issued, 108 expired. */
    private int checkSms(String phone, String type, String code) {
        String key = phone + "|" + type;
        Code c = smsCodes.get(key);
        if (c == null || code == null || !c.value.equals(code.trim())) return 106;
        smsCodes.remove(key);
        return now() - c.time > SMS_TTL_MS ? 108 : 100;
    }

    private static Reply smsError(int code) {
        return code == 108 ? err(108, "验证码已过期，请重新获取") : err(106, "验证码错误");
    }

    // ---------------------------------------------------------------- users

    synchronized Reply register(String account, String password, String code) {
        if (!isPhone(account) || empty(password) || empty(code)) return err(101, "参数错误");
        if (usersByPhone.containsKey(account)) return err(105, "该手机号已注册，请直接登录");
        int check = checkSms(account, "1", code);
        if (check != 100) return smsError(check);
        User u = new User();
        u.id = nextUserId++;
        u.phone = account;
        u.password = password;
        usersByPhone.put(u.phone, u);
        usersById.put(u.id, u);
        return session(u);
    }

    synchronized Reply login(String account, String password) {
        if (empty(account) || empty(password)) return err(101, "参数错误");
        User u = usersByPhone.get(account.trim());
        if (u == null) return err(103, "该账号尚未注册");
        if (!u.password.equals(password)) return err(104, "密码错误");
        return session(u);
    }

    /** A new session replaces the user's earlier one, which then answers 109. */
    private Reply session(User u) {
        u.sessionId = hex(16);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", u.id);
        data.put("sessionId", u.sessionId);
        return ok(data);
    }

    /** No WeChat service here to check the token against, so no WeChat account is ever bound. */
    synchronized Reply wxLogin(String openid, String accessToken) {
        if (empty(openid) || empty(accessToken)) return err(101, "参数错误");
        return err(103, "该微信尚未绑定账号，请先注册");
    }

    /** The user whose session this is, or null (109). */
    synchronized User auth(String userId, String sessionId) {
        Long id = parseLong(userId);
        User u = id == null ? null : usersById.get(id);
        return u != null && u.sessionId != null && u.sessionId.equals(sessionId) ? u : null;
    }

    synchronized Reply logout(User u) {
        u.sessionId = null;
        return ok(null);
    }

    synchronized Reply userCenter(User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", u.id);
        data.put("nickname", "用户" + u.phone.substring(u.phone.length() - 4));
        data.put("remainCoins", "0.00");
        return ok(data);
    }

    synchronized Reply userInfo(User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", u.phone == null ? "" : u.phone);
        return ok(data);
    }

    synchronized Reply changePassword(User u, String oldPw, String newPw) {
        if (empty(oldPw) || empty(newPw)) return err(101, "参数错误");
        if (!u.password.equals(oldPw)) return err(104, "原密码错误");
        u.password = newPw;
        return ok(null);
    }

    /** Checks the reset-password SMS code and hands out a token for doResetPassword. */
    synchronized Reply validatePhone(String phone, String yzm, String type) {
        if (!isPhone(phone) || empty(yzm) || !(empty(type) || "3".equals(type))) return err(101, "参数错误");
        if (!usersByPhone.containsKey(phone)) return err(103, "该手机号尚未注册");
        int check = checkSms(phone, "3", yzm);
        if (check != 100) return smsError(check);
        String token = hex(16);
        resetTokens.put(token, new Code(phone, now()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        data.put("token", token);
        return ok(data);
    }

    synchronized Reply resetPassword(String phone, String token, String newPs) {
        if (empty(phone) || empty(token) || empty(newPs)) return err(101, "参数错误");
        Code t = resetTokens.remove(token);
        if (t == null || !t.value.equals(phone) || now() - t.time > TOKEN_TTL_MS) {
            return err(108, "验证已失效，请重新验证手机号");
        }
        User u = usersByPhone.get(phone);
        u.password = newPs;
        u.sessionId = null;
        return ok(null);
    }

    // ---------------------------------------------------------------- addresses

    /** The user's addresses, the default first, then in the order added. */
    synchronized Reply addressList(User u) {
        List<Address> list = addressesOf(u);
        list.sort(Comparator.comparing((Address a) -> a.isDefault != null && a.isDefault == 1 ? 0 : 1)
                .thenComparing(a -> a.id));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("addresses", list);
        return ok(data);
    }

    /** method add / mod / del / setDefault; the first address becomes the default. */
    synchronized Reply modifyAddress(User u, Map<String, String> p) {
        String method = p.get("method");
        if ("add".equals(method)) {
            if (empty(p.get("username")) || empty(p.get("phone")) || empty(p.get("addressInfo"))) {
                return err(101, "参数错误");
            }
            Address a = new Address();
            a.id = nextAddressId++;
            a.userId = u.id;
            fill(a, p);
            boolean first = addressesOf(u).isEmpty();
            addresses.add(a);
            setDefault(u, a, first || "1".equals(p.get("isDefault")));
            return ok(null);
        }
        Address a = address(u, p.get("id"));
        if (a == null) return err(101, "收货地址不存在");
        if ("mod".equals(method)) {
            fill(a, p);
            if (p.containsKey("isDefault")) setDefault(u, a, "1".equals(p.get("isDefault")));
        } else if ("del".equals(method)) {
            addresses.remove(a);
        } else if ("setDefault".equals(method)) {
            setDefault(u, a, true);
        } else {
            return err(101, "参数错误");
        }
        return ok(null);
    }

    private static void fill(Address a, Map<String, String> p) {
        a.username = pick(p.get("username"), a.username);
        a.phone = pick(p.get("phone"), a.phone);
        a.province = pick(p.get("province"), a.province);
        a.city = pick(p.get("city"), a.city);
        a.area = pick(p.get("area"), a.area);
        a.addressInfo = pick(p.get("addressInfo"), a.addressInfo);
    }

    // Setting a default clears the others.
    private void setDefault(User u, Address a, boolean isDefault) {
        if (isDefault) {
            for (Address other : addressesOf(u)) other.isDefault = 0;
        }
        a.isDefault = isDefault ? 1 : 0;
    }

    private List<Address> addressesOf(User u) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.userId == u.id) list.add(a);
        }
        return list;
    }

    private Address address(User u, String id) {
        Long key = parseLong(id);
        for (Address a : addressesOf(u)) {
            if (a.id.equals(key)) return a;
        }
        return null;
    }

    // ---------------------------------------------------------------- orders

    /**
     * Price rule as CommitOrderActivity shows it: subtotal = price x num (2 places, half up); the
     * fare is added only when nofare is set, the subtotal is below nofare's whole part and a fare
     * is set.
     */
    synchronized Reply order(User u, String productId, String num, String addressId) {
        Product p = product(productId);
        Long n = parseLong(num);
        if (p == null || n == null || n < 1 || n > 9999) return err(101, "参数错误");
        if (p.isValid != null && p.isValid != 1) return err(101, "商品已售罄");
        Address a = address(u, addressId);
        if (a == null) return err(101, "收货地址不存在");
        BigDecimal subtotal = p.price.multiply(BigDecimal.valueOf(n)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal fare = BigDecimal.ZERO.setScale(2);
        if (p.nofare != null && subtotal.compareTo(BigDecimal.valueOf(p.nofare.intValue())) < 0 && p.fare != null) {
            fare = BigDecimal.valueOf(p.fare.intValue()).setScale(2);
        }
        Order o = new Order();
        o.orderId = nextOrderId++;
        o.userId = u.id;
        o.product = p;
        o.num = n.intValue();
        o.fare = fare;
        o.total = subtotal.add(fare);
        o.status = 0;
        o.createdAt = System.currentTimeMillis();
        o.name = a.username;
        o.phone = a.phone;
        o.addrss = a.addressInfo;
        orders.add(o);
        return orderInfo(o);
    }

    /** Newest first, PAGE_SIZE a page, pages from 1; status absent gives every status. */
    synchronized Reply orderList(User u, String page, String status) {
        Long pg = parseLong(page == null ? "1" : page);
        Long st = empty(status) ? null : parseLong(status);
        if (pg == null || pg < 1 || (!empty(status) && st == null)) return err(101, "参数错误");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId != u.id) continue;
            refresh(o);
            if (st == null || st == -1 || o.status == st) all.add(view(o));
        }
        int totalPage = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = (int) Math.min((pg - 1) * PAGE_SIZE, all.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderInfoList", all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
        data.put("page", pg);
        data.put("totalPage", totalPage);
        return ok(data);
    }

    synchronized Reply orderDetail(User u, String orderId) {
        Order o = order(u, orderId);
        return o == null ? err(101, "订单不存在") : orderInfo(o);
    }

    synchronized Reply cancelOrder(User u, String orderId) {
        Order o = order(u, orderId);
        if (o == null) return err(101, "订单不存在");
        if (o.status != 0) return err(101, "该订单不能取消");
        o.status = 3;
        return ok(null);
    }

    synchronized void setOrderStatus(long orderId, int status) {
        for (Order o : orders) {
            if (o.orderId == orderId) o.status = status;
        }
    }

    synchronized Reply payList() {
        List<String> types = new ArrayList<>();
        types.add("1");   // Alipay, the only way PayActivity pays
        types.add("2");   // WeChat, offered too
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payTypeList", types);
        return ok(data);
    }

    /** The order string handed to the Alipay SDK: plain key="value" pairs, not signed. */
    synchronized Reply alipay(User u, String pay, String orderId, String payNum, String remainNum) {
        Order o = order(u, orderId);
        Long paid = parseLong(payNum);
        Long remain = parseLong(remainNum == null ? "0" : remainNum);
        if (o == null || paid == null || remain == null) return err(101, "参数错误");
        if (!"1".equals(pay)) return err(501, "暂不支持该支付方式");
        if (o.status != 0) return err(501, "该订单当前不能支付");
        if (remain != 0) return err(501, "账户余额不足");
        long cents = o.total.movePointRight(2).longValue();
        if (paid != cents) return err(501, "支付金额与订单金额不符");
        long minutes = Math.max(1, (lastPayTime(o) + 59) / 60);
        String s = "out_trade_no=\"" + o.orderId + "\""
                + "&subject=\"" + o.product.productName + "\""
                + "&body=\"" + o.product.productName + " x" + o.num + "\""
                + "&total_fee=\"" + o.total.toPlainString() + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"" + minutes + "m\"";
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("alipay", s);
        return ok(data);
    }

    private Order order(User u, String orderId) {
        Long id = parseLong(orderId);
        for (Order o : orders) {
            if (id != null && o.orderId == id && o.userId == u.id) {
                refresh(o);
                return o;
            }
        }
        return null;
    }

    // An unpaid order past its 30 minutes is cancelled.
    private static void refresh(Order o) {
        if (o.status == 0 && System.currentTimeMillis() >= o.createdAt + PAY_TTL_MS) o.status = 3;
    }

    private static long lastPayTime(Order o) {
        if (o.status != 0) return 0;
        return Math.max(0, (o.createdAt + PAY_TTL_MS - System.currentTimeMillis() + 999) / 1000);
    }

    private Reply orderInfo(Order o) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderInfo", view(o));
        return ok(data);
    }

    /** An OrderInfoVo. */
    private static Map<String, Object> view(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("productId", o.product.productId);
        m.put("status", o.status);
        m.put("total", o.total);
        m.put("lastPayTime", lastPayTime(o));
        m.put("productName", o.product.productName);
        m.put("price", o.product.price);
        m.put("num", o.num);
        m.put("productImg", o.product.headImg);
        m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.createdAt)));
        m.put("fare", o.fare);
        m.put("expressName", "");
        m.put("expressNumber", "");
        m.put("name", o.name);
        m.put("phone", o.phone);
        m.put("addrss", o.addrss);
        return m;
    }

    // ---------------------------------------------------------------- helpers

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String pick(String value, String old) {
        return value != null ? value : (old != null ? old : "");
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static Long parseLong(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
