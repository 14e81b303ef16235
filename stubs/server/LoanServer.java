// Stand-in for the loan portal's backend server, for local runs and tests.
// JDK 17 only: java stubs/server/LoanServer.java [port] [newest version code]  (defaults 8765 and 1, binds 127.0.0.1)
// Serves the HTTP API the app calls from a small in-memory product table; SMS codes are printed to stdout.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class LoanServer {

    record Product(int id, String title, int type, int max, int odds, int applyNum, String condition, String term, boolean top) {
    }

    static final List<Product> PRODUCTS = List.of(
            new Product(1, "闪电借", 1, 3000, 86, 12034, "18-55周岁，有身份证即可", "7-30天", false),
            new Product(2, "小额速贷", 2, 5000, 72, 25890, "20-50周岁，实名手机号", "14-30天", true),
            new Product(3, "随心花", 1, 2000, 91, 8012, "18周岁以上，有芝麻分", "7-14天", false),
            new Product(4, "应急钱包", 2, 4000, 81, 30567, "22-45周岁，有银行卡", "7-30天", false),
            new Product(5, "安心贷", 1, 10000, 78, 15023, "有稳定收入", "3-12期", false),
            new Product(6, "信用易借", 2, 20000, 83, 9870, "有信用卡，无逾期", "3-12期", false),
            new Product(7, "快乐分期", 1, 8000, 69, 21045, "18-55周岁，有工作", "6-12期", false),
            new Product(8, "好借宝", 2, 15000, 94, 4520, "公积金连续缴纳半年", "3-6期", true),
            new Product(9, "大额贷", 1, 50000, 58, 6780, "有房或有车", "12-36期", false),
            new Product(10, "安居贷", 2, 30000, 75, 18900, "本地社保满一年", "6-24期", false),
            new Product(11, "商户经营贷", 1, 100000, 62, 3456, "营业执照满一年", "12-36期", false),
            new Product(12, "极速大额", 2, 25000, 88, 11200, "信用良好，月入5000以上", "6-12期", false));

    static final Map<String, String[]> REAL_NAMES = Map.of("13800000001", new String[]{"张三", "110101199001011234"});

    static final Map<String, String> pictureCodes = new ConcurrentHashMap<>();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, Integer> users = new ConcurrentHashMap<>();
    static final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    static final AtomicInteger nextUid = new AtomicInteger(10000);
    static int versionCode = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        versionCode = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", LoanServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        log("LoanServer listening on " + port);
    }

    static synchronized void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String host = ex.getRequestHeaders().getFirst("Host");
            String uid = ex.getRequestHeaders().getFirst("uid");
            String token = ex.getRequestHeaders().getFirst("token");
            switch (path) {
                case "/index/config" -> send(ex, 200, "ok", indexConfig(host, p.getOrDefault("money", "")));
                case "/product/list" -> {
                    List<Object> list = productsJson(productList(p), host);
                    send(ex, 200, "ok", "1".equals(p.get("index")) ? map("data", list, "ad", ad(9, "大额贷 新客专享", host)) : list);
                }
                case "/index/list" -> send(ex, 200, "ok", indexList(host));
                case "/code" -> {
                    String code = digits(4);
                    pictureCodes.put(phone(p), code);
                    send(ex, 200, "ok", code);
                }
                case "/sms" -> {
                    String phone = phone(p);
                    String picture = pictureCodes.get(phone);
                    if (picture != null && picture.equals(p.get("code"))) {
                        String code = digits(6);
                        smsCodes.put(phone, code);
                        log("SMS to " + phone + ": " + code);
                        send(ex, 200, "验证码已发送", null);
                    } else {
                        send(ex, 400, "图形验证码错误", null);
                    }
                }
                case "/login" -> {
                    String phone = phone(p);
                    String sms = smsCodes.get(phone);
                    if (sms != null && sms.equals(p.get("code"))) {
                        int id = users.computeIfAbsent(phone, k -> nextUid.incrementAndGet());
                        String newToken = UUID.randomUUID().toString().replace("-", "");
                        tokens.put(newToken, id);
                        send(ex, 200, "登录成功", map("uid", id, "token", newToken, "username", phone));
                    } else {
                        send(ex, 400, "验证码错误", null);
                    }
                }
                case "/idcard" -> {
                    Integer owner = token == null ? null : tokens.get(token);
                    if (owner != null && String.valueOf(owner).equals(uid)) {
                        String[] real = users.entrySet().stream().filter(e -> e.getValue().equals(owner))
                                .map(e -> REAL_NAMES.getOrDefault(e.getKey(), new String[]{"", ""})).findFirst().orElse(new String[]{"", ""});
                        send(ex, 200, "ok", map("card_number", real[1], "real_name", real[0]));
                    } else {
                        send(ex, 401, "请先登录", null);
                    }
                }
                case "/event" -> {
                    log("event " + p.get("id") + " type " + p.get("type") + " uid " + uid);
                    send(ex, 200, "ok", null);
                }
                default -> {
                    if (path.matches("/page/\\d+")) {
                        page(ex, Integer.parseInt(path.substring(6)));
                    } else if (path.matches("/img/\\d+\\.png")) {
                        image(ex, Integer.parseInt(path.replaceAll("\\D", "")));
                    } else {
                        ex.sendResponseHeaders(404, -1);
                    }
                }
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(ThreadLocalRandom.current().nextInt(10));
        return sb.toString();
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String range(Product pr) {
        return pr.max() <= 5000 ? "1" : pr.max() <= 20000 ? "2" : "3";
    }

    static List<Product> productList(Map<String, String> p) {
        String money = p.getOrDefault("loan_money", "");
        Set<String> skip = new HashSet<>(Arrays.asList(p.getOrDefault("ids", "").split("\\s*,\\s*")));
        skip.add(p.getOrDefault("id", ""));
        List<Product> out = PRODUCTS.stream()
                .filter(pr -> money.isEmpty() || range(pr).equals(money))
                .filter(pr -> !skip.contains(String.valueOf(pr.id())))
                .collect(Collectors.toCollection(ArrayList::new));
        String order = p.getOrDefault("loan_order", "");
        if (order.equals("apply_num")) out.sort(Comparator.comparingInt(Product::applyNum).reversed());
        if (order.equals("odds")) out.sort(Comparator.comparingInt(Product::odds).reversed());
        return out;
    }

    static Map<String, Object> indexConfig(String host, String moneyParam) {
        int money = number(moneyParam);
        List<Product> fit = PRODUCTS.stream().filter(pr -> pr.max() >= money).collect(Collectors.toList());
        if (money <= 0 || fit.isEmpty()) fit = PRODUCTS;
        int odds = (int) fit.stream().mapToInt(Product::odds).average().orElse(0);
        int max = fit.stream().mapToInt(Product::max).max().orElse(0);
        List<Object> strategy = new ArrayList<>();
        String[][] guides = {{"新手借款指南", "三步了解借款流程"}, {"如何提高通过率", "资料填写的小技巧"},
                {"信用分怎么养", "按时还款，信用越来越好"}, {"防骗须知", "放款前收费的都是骗子"}};
        for (int i = 0; i < guides.length; i++) {
            Map<String, Object> s = item(101 + i, guides[i][0], 1, host);
            s.put("describe", guides[i][1]);
            strategy.add(s);
        }
        return map("banner", List.of(item(8, "好借宝 通过率94%", 2, host), item(12, "极速大额 最高2.5万", 2, host), item(1, "闪电借 当天到账", 1, host)),
                "ad", ad(5, "安心贷 限时免息", host),
                "estimate", map("odds", String.valueOf(odds), "money", String.valueOf(max), "expect_money", moneyParam),
                "broadcast", List.of("138****0001 成功借款 3000 元", "159****8826 成功借款 15000 元", "186****4410 成功借款 50000 元"),
                "strategy", strategy,
                "version_code", versionCode,
                "download_url", "http://" + host + "/download/app.apk");
    }

    static Map<String, Object> indexList(String host) {
        List<Product> byApply = new ArrayList<>(PRODUCTS);
        byApply.sort(Comparator.comparingInt(Product::applyNum).reversed());
        List<Product> byOdds = new ArrayList<>(PRODUCTS);
        byOdds.sort(Comparator.comparingInt(Product::odds).reversed());
        Map<String, Object> data = new LinkedHashMap<>();
        for (String r : List.of("1", "2", "3")) {
            data.put("products" + r, productsJson(PRODUCTS.stream().filter(pr -> range(pr).equals(r)).collect(Collectors.toList()), host));
        }
        data.put("products4", productsJson(byApply.subList(0, 4), host));
        data.put("products5", productsJson(byOdds.subList(0, 4), host));
        data.put("newbanner", item(10, "安居贷 新品上线", 2, host));
        return data;
    }

    static Map<String, Object> item(int id, String title, int type, String host) {
        return map("id", id, "title", title, "type", type,
                "redirect_url", "http://" + host + "/page/" + id, "img_url", "http://" + host + "/img/" + id + ".png");
    }

    static Map<String, Object> ad(int id, String title, String host) {
        Map<String, Object> ad = item(id, title, 1, host);
        ad.put("open", true);
        return ad;
    }

    static List<Object> productsJson(List<Product> list, String host) {
        List<Object> out = new ArrayList<>();
        for (Product pr : list) {
            Map<String, Object> m = item(pr.id(), pr.title(), pr.type(), host);
            m.put("loan_money_max", pr.max());
            m.put("odds", String.valueOf(pr.odds()));
            m.put("apply_num", String.valueOf(pr.applyNum()));
            m.put("apply_condition", pr.condition());
            m.put("loan_term", pr.term());
            m.put("is_top", pr.top());
            m.put("position", String.valueOf(out.size() + 1));
            out.add(m);
        }
        return out;
    }

    static void page(HttpExchange ex, int id) throws IOException {
        String name = PRODUCTS.stream().filter(pr -> pr.id() == id).map(Product::title).findFirst().orElse("页面 " + id);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><h1>" + name + "</h1><p>产品编号 " + id + "</p></body></html>";
        write(ex, "text/html; charset=utf-8", html);
    }

    // A plain placeholder picture: one solid disc, its colour told by the id.
    static void image(HttpExchange ex, int id) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        int color = Color.HSBtoRGB(id * 0.13f % 1f, 0.55f, 0.9f);
        for (int x = 0; x < 96; x++)
            for (int y = 0; y < 96; y++)
                if ((x - 48) * (x - 48) + (y - 48) * (y - 48) < 46 * 46)
                    img.setRGB(x, y, color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
    }

    static void send(HttpExchange ex, int code, String msg, Object data) throws IOException {
        write(ex, "application/json; charset=utf-8", json(map("code", code, "msg", msg, "data", data)));
    }

    static void write(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The phone number as the app's login screen cleans it: digits only, the last 11. */
    static String phone(Map<String, String> p) {
        String digits = p.getOrDefault("phone", "").replaceAll("[^0-9]", "");
        return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof Map<?, ?> m) {
            return m.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (v instanceof List<?> l) return l.stream().map(LoanServer::json).collect(Collectors.joining(",", "[", "]"));
        StringBuilder sb = new StringBuilder("\"");
        for (char c : v.toString().toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                case '\b' -> sb.append("\\b");
                case '\f' -> sb.append("\\f");
                default -> sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return sb.append('"').toString();
    }
}
