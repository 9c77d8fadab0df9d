/*
 * Stand-in for the app's server: a small working replacement (JDK HttpServer + fastjson) that answers
 * every call the app's DAOs make, and the pay gateway, with all state kept in memory for the run.
 * Fixed texts come from stubs/server/data.json (or the file named by -Dstubserver.data).
 * Start: StubServer.start(port) (0 = a free port) or main([port]), default 127.0.0.1:8087.
 * VIP, the lock and the registration time are set only by tests through the Java hooks below.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>(), babies = new LinkedHashMap<>(),
            members = new LinkedHashMap<>(), photos = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>(), gatewayOrders = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> locked = new HashSet<>();
    private final List<String> comments = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1;
    private String base;

    private StubServer(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stubserver.data", "stubs/server/data.json"))), StandardCharsets.UTF_8), Feature.OrderedField);
        // Each picture named in the data file is served as a generated 160x120 checkered PNG, not
        // as the picture itself.
        files.put(data.getJSONObject("about").getString("picture"), png(0));
        JSONArray ads = data.getJSONArray("ads");
        for (int i = 0; i < ads.size(); i++) {
            files.put(ads.getJSONObject(i).getString("imgUrl"), png(i + 1));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8087);
        System.out.println("server stand-in on http://127.0.0.1:" + s.port() + "/");
    }

    // ---- test hooks (never reachable over HTTP) ----

    public synchronized void setVip(Object userId, boolean vip) {
        users.get(num(userId)).put("isVip", vip ? "1" : "0");
    }

    public synchronized void lock(String phone) {
        locked.add(phone);
    }

    public synchronized void backdateRegistration(Object userId, int days) {
        JSONObject u = users.get(num(userId));
        u.put("userRegistTime", LocalDateTime.parse(u.getString("userRegistTime"), TIME).minusDays(days).format(TIME));
    }

    /** The code last sent to this phone and not yet used to sign in. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized String userId(String phone) {
        JSONObject u = findUser(phone);
        return u == null ? null : u.getString("id");
    }

    public synchronized List<String> comments() {
        return new ArrayList<>(comments);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            synchronized (this) {
                base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                if ("GET".equals(ex.getRequestMethod())) {
                    out = files.get(path);
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                    String html = data.getJSONObject("pages").getString(path);
                    JSONObject order = path.startsWith("gateway/pay/") ? gatewayOrders.get(path.substring(12)) : null;
                    if (order != null) {
                        html = "<html><body><h1>" + order.getString("goodsname") + "</h1><p>订单 " + order.getString("orderid")
                                + "，金额 " + order.getString("price") + "，未支付</p></body></html>";
                    }
                    if (html != null) {
                        out = html.getBytes(StandardCharsets.UTF_8);
                        type = "text/html;charset=utf-8";
                    }
                } else {
                    byte[] body = readAll(ex.getRequestBody());
                    String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                    Map<String, String> p = new HashMap<>();
                    Map<String, byte[]> f = new HashMap<>();
                    Map<String, String> fn = new HashMap<>();
                    if (path.startsWith("gateway")) {
                        for (Map.Entry<String, Object> e : JSON.parseObject(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                            p.put(e.getKey(), String.valueOf(e.getValue()));
                        }
                    } else if (ct.startsWith("multipart/")) {
                        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
                        m.find();
                        multipart(body, m.group(1), p, f, fn);
                    } else {
                        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                            int i = pair.indexOf('=');
                            if (i > 0) {
                                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                            }
                        }
                    }
                    JSONObject r = call(path, p, f, fn);
                    out = r == null ? null : JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
                }
            }
            if (out == null) {
                status = 404;
                type = "application/json;charset=utf-8";
                out = JSON.toJSONString(reply(404, "no such call: " + path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "application/json;charset=utf-8";
            out = JSON.toJSONString(reply(500, e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JSONObject call(String path, Map<String, String> p, Map<String, byte[]> f, Map<String, String> fn) {
        switch (path) {
            case "user/sendCode": {
                int len = 4 + random.nextInt(3), low = (int) Math.pow(10, len - 1);
                String code = String.valueOf(low + random.nextInt(9 * low));
                codes.put(p.get("userPhone"), code);
                // The code is only printed to the console and kept for lastCode; nothing is sent
                // to the phone.
                System.out.println("code for " + p.get("userPhone") + ": " + code);
                return ok(obj("userPhone", p.get("userPhone")));
            }
            case "user/login": {
                String phone = p.get("userPhone");
                if (codes.get(phone) == null || !codes.get(phone).equals(p.get("code"))) {
                    return reply(101, "验证码错误");
                }
                codes.remove(phone);
                JSONObject u = user(phone);
                if (u.getString("userRegistTime") == null) {
                    u.put("userRegistTime", LocalDateTime.now().format(TIME));
                }
                u.put("rolesId", num(p.get("rolesId")));
                return ok(u);
            }
            case "user/isNotLock":
                return locked.contains(p.get("userPhone")) ? reply(111, "账号已被锁定") : reply(100, "成功");
            case "user/info": {
                JSONObject u = users.get(num(p.get("userId")));
                return u == null ? reply(101, "用户不存在") : ok(u);
            }
            case "user/isVip": {
                JSONObject m = members.get(num(p.get("userRolesId")));
                JSONObject u = m == null ? null : users.get(m.getInteger("userId"));
                return reply(100, u != null && "1".equals(u.getString("isVip")) ? "false" : "true");
            }
            case "roles/list":
                return ok(data.getJSONArray("roles"));
            case "baby/add":
            case "baby/edit":
                return saveBaby(p, f, fn);
            case "baby/list":
                return ok(membersBy("userId", p.get("userId")));
            case "baby/delete": {
                Integer id = num(p.get("babyId"));
                if (babies.remove(id) == null) {
                    return reply(101, "宝宝不存在");
                }
                members.values().removeIf(m -> m.getInteger("babyId").equals(id));
                photos.values().removeIf(ph -> ph.getInteger("babyId").equals(id));
                return reply(100, "删除成功");
            }
            case "baby/setMaster": {
                // Flips the master flag of the baby's member(s) holding that role (the app's switch).
                Integer role = num(p.containsKey("rolersId") ? p.get("rolersId") : p.get("rolerId"));
                boolean found = false;
                for (JSONObject m : members.values()) {
                    if (m.getInteger("babyId").equals(num(p.get("babyId"))) && role != null && role.equals(m.getInteger("rolesId"))) {
                        m.put("isMaster", "1".equals(m.getString("isMaster")) ? "0" : "1");
                        found = true;
                    }
                }
                return found ? reply(100, "设置成功") : reply(101, "家人不存在");
            }
            case "family/list":
                return ok(membersBy("babyId", p.get("babyId")));
            case "family/delete":
                return members.remove(num(p.get("userRolesId"))) == null ? reply(101, "家人不存在") : reply(100, "删除成功");
            case "family/add": {
                Integer babyId = num(p.get("babyId"));
                if (!babies.containsKey(babyId)) {
                    return reply(101, "宝宝不存在");
                }
                return ok(view(member(babyId, user(p.get("phone")).getInteger("id"), num(p.get("roseId")), null)));
            }
            case "photo/add": {
                Integer babyId = num(p.get("babyId"));
                if (!babies.containsKey(babyId)) {
                    return reply(101, "宝宝不存在");
                }
                int id = id();
                LocalDate d = day(p.get("uploadDate"));
                d = d == null ? LocalDate.now() : d;
                JSONObject ph = obj("babyPicId", id, "babyId", babyId, "userId", num(p.get("userId")),
                        "userRolesId", num(p.get("userRolesId")), "address", p.get("address"),
                        "describtion", p.get("describtion"), "firstThing", p.get("firstThing"),
                        "uploadDate", d.toString(),
                        "createDay", String.format("%d,%02d,%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth()),
                        "createtime", d + " " + LocalDateTime.now().format(TIME).substring(11),
                        "imgUrl", save(f.get("photosFile"), fn.get("photosFile"), id));
                photos.put(id, ph);
                return ok(photoView(ph));
            }
            case "photo/edit": {
                JSONObject ph = photos.get(num(p.get("babyPicId")));
                if (ph == null) {
                    return reply(101, "照片不存在");
                }
                for (String k : new String[]{"address", "describtion", "firstThing"}) {
                    if (p.containsKey(k)) {
                        ph.put(k, p.get(k));
                    }
                }
                if (f.containsKey("photosFile")) {
                    ph.put("imgUrl", save(f.get("photosFile"), fn.get("photosFile"), id()));
                }
                return ok(photoView(ph));
            }
            case "photo/count":
                return ok(obj("babyId", obj("to", photosOf(num(p.get("babyId"))).size())));
            case "photo/range":
            case "photo/search":
            case "photo/select":
            case "photo/all": {
                // range: beginDate..endDate (y-M-d) inclusive; search/select: describtion contains the text.
                LocalDate b = day(p.get("beginDate")), e = day(p.get("endDate"));
                String text = path.endsWith("all") || p.get("describtion") == null ? "" : p.get("describtion");
                JSONArray a = new JSONArray();
                for (JSONObject ph : photosOf(num(p.get("babyId")))) {
                    LocalDate d = day(ph.getString("uploadDate"));
                    if ((b == null || !d.isBefore(b)) && (e == null || !d.isAfter(e))
                            && String.valueOf(ph.getString("describtion")).contains(text)) {
                        a.add(photoView(ph));
                    }
                }
                return ok(a);
            }
            case "message/photoBook":
                return datas(obj("msgContent", abs(data.getString("photoBook"))));
            case "message/buyText":
                return datas(obj("msgContent", data.getString("buyText")));
            case "message/about":
                return datas(obj("msgTitle", data.getJSONObject("about").getString("picture"),
                        "msgContent", data.getJSONObject("about").getString("text")));
            case "message/comment":
                comments.add(p.get("msgContent"));
                return reply(100, "感谢您的反馈");
            case "advertise/list": {
                JSONArray a = new JSONArray();
                for (Object o : data.getJSONArray("ads")) {
                    JSONObject ad = copy((JSONObject) o);
                    ad.put("url", abs(ad.getString("url")));
                    a.add(ad);
                }
                return ok(a);
            }
            case "pay/vip":
                return pay(p, "vip");
            case "pay/ad":
                return pay(p, "ad");
            case "gateway/": {
                // The gateway's own order for the posted params; nothing ever pays it.
                String orderid = p.get("orderid");
                if (orderid == null) {
                    return obj("msg", "缺少订单号");
                }
                JSONObject g = gatewayOrders.get(orderid);
                if (g == null) {
                    g = new JSONObject(new HashMap<String, Object>(p));
                    g.put("paid", false);
                    gatewayOrders.put(orderid, g);
                }
                return obj("msg", "请扫码支付", "data", obj("qrcode", abs("gateway/pay/" + orderid), "istype", g.getString("istype")));
            }
            default:
                return null;
        }
    }

    private JSONObject saveBaby(Map<String, String> p, Map<String, byte[]> f, Map<String, String> fn) {
        JSONObject baby = babies.get(num(p.get("id")));
        boolean created = baby == null;
        if (created && p.containsKey("id")) {
            return reply(101, "宝宝不存在");
        }
        if (created) {
            baby = obj("id", id());
            babies.put(baby.getInteger("id"), baby);
        }
        Integer babyId = baby.getInteger("id");
        baby.put("localName", p.get("localName"));
        baby.put("nickName", p.get("nickName"));
        baby.put("sex", p.get("sex"));
        baby.put("birthday", p.get("birthDay"));
        if (f.containsKey("headerFile")) {
            baby.put("headerImgUrl", save(f.get("headerFile"), fn.get("headerFile"), id()));
        }
        JSONObject own = member(babyId, num(p.get("userId")), num(p.get("rolesId")), created ? "1" : null);
        if (p.get("userInfomation") != null) {
            for (Object o : JSON.parseArray(p.get("userInfomation"))) {
                JSONObject row = (JSONObject) o;
                String phone = row.getString("phone");
                if (phone != null && !phone.isEmpty()) {
                    member(babyId, user(phone).getInteger("id"), num(row.getString("rolesId")),
                            row.getIntValue("master") == 1 ? "1" : "0");
                }
            }
        }
        return ok(obj("baby", baby, "userRoles", own));
    }

    private JSONObject pay(Map<String, String> p, String goods) {
        // One unpaid order per user, goods and pay type, so its key (the app's cache key) stays the same.
        String k = p.get("userId") + "/" + goods + "/" + p.get("payType");
        JSONObject o = orders.get(k);
        if (o == null) {
            JSONObject pay = data.getJSONObject("pay"), item = pay.getJSONObject(goods);
            o = obj("uid", pay.getString("uid"), "price", item.getString("price"), "istype", p.get("payType"),
                    "orderid", goods + id(), "orderuid", p.get("userId"), "goodsname", item.getString("goodsname"));
            o.put("key", Integer.toHexString(o.toJSONString().hashCode()));
            orders.put(k, o);
        }
        return ok(o);
    }

    // ---- state helpers ----

    private int id() {
        return nextId++;
    }

    private JSONObject findUser(String phone) {
        for (JSONObject u : users.values()) {
            if (u.getString("userPhone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user with this phone, created (not yet registered) if new. */
    private JSONObject user(String phone) {
        JSONObject u = findUser(phone);
        if (u == null) {
            u = obj("id", id(), "userPhone", phone, "isVip", "0");
            users.put(u.getInteger("id"), u);
        }
        return u;
    }

    /** The user's row for the baby, created with role and master ("0" if null) or updated with the non-null ones. */
    private JSONObject member(Integer babyId, Integer userId, Integer rolesId, String master) {
        for (JSONObject m : members.values()) {
            if (m.getInteger("babyId").equals(babyId) && m.getInteger("userId").equals(userId)) {
                if (rolesId != null) {
                    m.put("rolesId", rolesId);
                }
                if (master != null) {
                    m.put("isMaster", master);
                }
                return m;
            }
        }
        JSONObject m = obj("id", id(), "userId", userId, "babyId", babyId, "rolesId", rolesId, "isMaster", master == null ? "0" : master);
        members.put(m.getInteger("id"), m);
        return m;
    }

    private JSONArray membersBy(String key, String value) {
        JSONArray a = new JSONArray();
        for (JSONObject m : members.values()) {
            if (m.getInteger(key).equals(num(value))) {
                a.add(view(m));
            }
        }
        return a;
    }

    private JSONObject view(JSONObject m) {
        JSONObject v = copy(m);
        for (Object r : data.getJSONArray("roles")) {
            if (((JSONObject) r).getInteger("id").equals(m.getInteger("rolesId"))) {
                v.put("roles", r);
            }
        }
        v.put("phone", users.get(m.getInteger("userId")).getString("userPhone"));
        v.put("baby", babies.get(m.getInteger("babyId")));
        return v;
    }

    private List<JSONObject> photosOf(Integer babyId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject ph : photos.values()) {
            if (ph.getInteger("babyId").equals(babyId)) {
                l.add(ph);
            }
        }
        l.sort(Comparator.comparing((JSONObject x) -> x.getString("uploadDate")).thenComparing(x -> x.getInteger("babyPicId")));
        return l;
    }

    private JSONObject photoView(JSONObject ph) {
        JSONObject v = copy(ph);
        JSONObject baby = babies.get(ph.getInteger("babyId"));
        v.put("baby", baby);
        LocalDate birth = baby == null ? null : day(baby.getString("birthday"));
        if (birth != null) {
            v.put("days", ChronoUnit.DAYS.between(birth, day(ph.getString("uploadDate"))));
        }
        v.put("photoIndex", photosOf(ph.getInteger("babyId")).indexOf(ph) + 1);
        return v;
    }

    /** Keeps an uploaded file, served back at the returned path "upload/<id>.<ext>". */
    private String save(byte[] bytes, String name, int id) {
        if (bytes == null) {
            return null;
        }
        String ext = name != null && name.matches(".*\\.[A-Za-z]{3,4}") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "upload/" + id + ext;
        files.put(path, bytes);
        return path;
    }

    // ---- small helpers ----

    private String abs(String path) {
        return path.startsWith("http") ? path : base + path;
    }

    private static LocalDate day(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        String[] a = s.trim().split("[^0-9]+");
        return LocalDate.of(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
    }

    private static Integer num(Object o) {
        try {
            return o == null ? null : Integer.valueOf(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        return c;
    }

    private static JSONObject reply(int code, String msg) {
        return obj("msgCode", code, "msg", msg);
    }

    private static JSONObject ok(Object data) {
        JSONObject r = reply(100, "成功");
        r.put("data", data);
        return r;
    }

    private static JSONObject datas(JSONObject row) {
        JSONObject r = reply(100, "成功");
        r.put("datas", new JSONArray(new ArrayList<Object>(Arrays.asList(row))));
        return r;
    }

    private static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int[] colours = {0xF6A6B2, 0x9CCFE8, 0xB5E0A8, 0xF5D98B};
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) {
                img.setRGB(x, y, (x + y) / 20 % 2 == 0 ? colours[seed % 4] : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** multipart/form-data: plain parts into p, file parts into f with their file names in fn. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> f, Map<String, String> fn) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(body, sep, 0);
        while (i >= 0 && i + sep.length + 2 <= body.length && body[i + sep.length] != '-') {
            int start = i + sep.length + 2;
            int next = indexOf(body, sep, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file == null) {
                p.put(name, new String(value, StandardCharsets.UTF_8));
            } else {
                f.put(name, value);
                fn.put(name, file);
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
