// Stand-in for the app's backend server (the server behind com.melletra.m.Api): a small HTTP server on
// 127.0.0.1 with in-memory state seeded from stubs/backend/seed.json. It answers each request with JSON in
// the shape of the app's models (model/Result: status 0 = success, msg = error text), computed from its
// state and the request. The image and SMS codes it makes are printed and readable through lastImageCode()
// and lastSmsCode(phone). Images (banners, ads, icons) and the update apk are served as small generated files.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melletra.m.Api;
import com.melletra.m.volley.client.Des;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Backend {

    /** Rows per page of the paged lists (ProductFragmentBase.pageSize). */
    static final int PAGE_SIZE = 10;
    /** status of a reply that needs a logged-in user and has none */
    static final int NOT_LOGGED_IN = 2;
    /** status of a login with a wrong password (the login screen then offers to find the password) */
    static final int WRONG_PASSWORD = -6;

    /** One endpoint: answers a request with a JSON reply (JsonObject) or a file (Binary). */
    interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A file reply. */
    static final class Binary {
        final String type;
        final byte[] data;

        Binary(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** A request: form and query parameters, the push client key, the logged-in user (or null). */
    static final class Call {
        final Map<String, String> params = new HashMap<>();
        String clientKey;
        User user;

        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }
    }

    /** A registered user and what the account shows; tests may change the fields. */
    public static final class User {
        public final String uid;
        public final String phone;
        public String password;
        public String name;
        /** ID card number given with the real name */
        public String idNo;
        /** trade password (plain text), null until the user sets one */
        public String tradePassword;
        public BigDecimal balance = BigDecimal.ZERO;
        /** demand plan holding (火柴计划) */
        public BigDecimal huoqi = BigDecimal.ZERO;
        public BigDecimal sampleMoney = BigDecimal.ZERO;
        public BigDecimal earnings = BigDecimal.ZERO;
        /** recharged money not invested yet: withdrawing it is not free */
        public BigDecimal uninvestedRecharge = BigDecimal.ZERO;
        public int points;
        public int freeWithdrawTimes;
        /** bound cards in the app's Bank shape */
        public final List<JsonObject> cards = new ArrayList<>();
        /** id, name, money, limit_money, exp_time (yyyy-MM-dd), used, seen */
        public final List<JsonObject> vouchers = new ArrayList<>();
        /** fixed-term holdings: toloan_id, money */
        public final List<JsonObject> investments = new ArrayList<>();

        User(String uid, String phone, String password) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final byte[] picture = drawPicture();
    private final byte[] apk = makeApk();

    private final JsonObject seed;
    /** product kind (vip, trial, novice, demand, yicai, hecai) -> products, in the seed's order */
    private final Map<String, List<JsonObject>> products = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> clicks = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** token of a checked SMS code -> phone */
    private final Map<String, String> tokens = new HashMap<>();
    private String lastImageCode;
    /** next id of a record the stand-in makes (vouchers, cards, orders ...) */
    private long nextId = 100001;

    private Backend(int port) throws IOException {
        Path dir = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
        try (Reader reader = Files.newBufferedReader(dir.resolve("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> kind : seed.getAsJsonObject("products").entrySet()) {
            products.put(kind.getKey(), objects(kind.getValue().getAsJsonArray()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);

        // start-up
        routes.put("/app/getOpeningAd.htm", c -> ok("results", one("openingAdList", absolute(list("openingAds"), "IMAGE_URL", "ACTIVITY_URL"))));
        routes.put("/app/config.htm", c -> ok("results", seed.get("config")));
        routes.put("/app/setClickNumToRedis.htm", this::countClick);
        routes.put("/app/checkVersion.htm", c -> ok("results", absolute(seed.getAsJsonObject("update"), "UPDATE_URL")));
        routes.put("/app/bottomImg.htm", c -> ok("results", absolute(seed.getAsJsonObject("bottomIcons"), "IMG_1_0", "IMG_2_0", "IMG_3_0", "IMG_1_1", "IMG_2_1", "IMG_3_1")));
        routes.put("/download/app.apk", c -> new Binary("application/vnd.android.package-archive", apk));
        // home and products
        routes.put("/app/index.htm", this::home);
        routes.put("/app/getHomeNotices.htm", c -> ok("results", one("homeNotices", list("notices"))));
        routes.put("/app/logged/getMaskActivity.htm", c -> ok("results", one("maskActivityList", absolute(list("maskAds"), "IMAGE_URL", "ACTIVITY_URL"))));
        routes.put("/app/recommendToloan.htm", this::recommend);
        routes.put("/app/toloanList.htm", this::productPage);
        // account
        routes.put("/app/logged/account.htm", c -> ok("results", account(c.user)));
        routes.put("/app/logged/queryBankCard.htm", c -> ok("list", c.user.cards));
        // register and login
        routes.put("/app/validatePhone.htm", c -> users.containsKey(c.param("phone")) ? fail("该手机号已注册") : ok());
        routes.put("/app/imageCode.htm", this::imageCode);
        routes.put("/app/sendSmsMsg1.htm", this::sendSmsCode);
        routes.put("/app/checkPhoneCode.htm", this::checkSmsCode);
        routes.put("/app/setLoginPassword.htm", this::register);
        routes.put("/app/login.htm", this::login);
        // forgot login password
        routes.put("/app/findLoginPassword.htm", this::findLoginPassword);
    }

    // ---- public API for the start and tests ----

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port), seeded from seed.json. */
    public static Backend start(int port) {
        try {
            Backend backend = new Backend(port);
            backend.server.start();
            System.out.println("[backend] listening on " + backend.baseUrl());
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String lastImageCode() {
        return lastImageCode;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Registers a user as the register screens do, with the given balance; returns the uid. */
    public synchronized String addUser(String phone, String password, String balance) {
        User user = newUser(phone, password);
        user.balance = new BigDecimal(balance);
        return user.uid;
    }

    /** The state of a registered user (null if none), for tests to arrange or read. */
    public synchronized User user(String phone) {
        return users.get(phone);
    }

    /** Binds a card (in the app's Bank shape) to the account of phone, as the card-binding screens do. */
    public synchronized void addCard(String phone, String bankName, String cardNo) {
        JsonObject card = new JsonObject();
        card.addProperty("id", String.valueOf(nextId++));
        card.addProperty("bankName", bankName);
        card.addProperty("bank_name", bankName);
        card.addProperty("cardno", cardNo);
        users.get(phone).cards.add(card);
    }

    /** The products of a kind (vip, trial, novice, demand, yicai, hecai), live: tests may change them. */
    public synchronized List<JsonObject> products(String kind) {
        return products.get(kind);
    }

    /** How often the app reported a click on a content item. */
    public synchronized int clickCount(String sourceType, String sourceId) {
        return clicks.getOrDefault(sourceType + "|" + sourceId, 0);
    }

    /** Publishes a new app version (checkVersion.htm); forced = the app must update. */
    public synchronized void setLatestVersion(String version, boolean forced) {
        JsonObject update = seed.getAsJsonObject("update");
        update.addProperty("VERSION", version);
        update.addProperty("UPDATE_TYPE", forced ? "1" : "0");
    }

    /** How checkVersion.htm flags the published version: NOTICE_TYPE (0 = offered in the app), STATUS (1 = live). */
    public synchronized void setUpdateFlags(String noticeType, String status) {
        JsonObject update = seed.getAsJsonObject("update");
        update.addProperty("NOTICE_TYPE", noticeType);
        update.addProperty("STATUS", status);
    }

    // ---- endpoints ----

    private Object countClick(Call c) {
        clicks.merge(c.param("sourceType") + "|" + c.param("sourceId"), 1, Integer::sum);
        return ok();
    }

    /** Banners and, per kind, its products with the ones on sale first (the app shows the first of each). */
    private Object home(Call c) {
        JsonObject lists = one("list0", list("sliders"));
        String[] kinds = {"vip", "trial", "novice", "demand", "yicai", "hecai"};
        for (int i = 0; i < kinds.length; i++) {
            lists.add("list" + (i + 1), rows(onSaleFirst(products.get(kinds[i]))));
        }
        return ok("lists", lists);
    }

    /** Products tab page 0: novice and trial products, a selection of each plan (on sale first), and the plans' counts on sale. */
    private Object recommend(Call c) {
        JsonObject lists = one("list0", rows(onSale(products.get("novice"))));
        lists.add("list1", rows(products.get("trial")));
        lists.add("list2", rows(first(onSaleFirst(products.get("yicai")), 3)));
        lists.add("list3", rows(first(onSaleFirst(products.get("hecai")), 3)));
        JsonObject reply = ok("lists", lists);
        reply.addProperty("HBFX", String.valueOf(onSale(products.get("yicai")).size()));
        reply.addProperty("BX", String.valueOf(onSale(products.get("hecai")).size()));
        return reply;
    }

    /** One page (index from 1) of the products paid back in the way repayway; novice ones lead the "3" list. */
    private Object productPage(Call c) {
        String repayway = c.param("repayway");
        int index = (int) Math.max(1, toLong(c.param("index")));
        List<JsonObject> all = new ArrayList<>();
        for (String kind : new String[]{"vip", "yicai", "hecai"}) {
            for (JsonObject product : products.get(kind)) {
                if (repayway.equals(text(product, "repayway"))) {
                    all.add(product);
                }
            }
        }
        all = onSaleFirst(all);
        if ("3".equals(repayway)) {
            all.addAll(0, onSale(products.get("novice")));
        }
        int from = Math.min(all.size(), (index - 1) * PAGE_SIZE);
        JsonObject lists = one("list0", rows(index == 1 && "3".equals(repayway) ? onSale(products.get("novice")) : List.of()));
        lists.add("list1", rows(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        JsonObject reply = ok("lists", lists);
        reply.addProperty("total", all.size());
        reply.addProperty("total_page", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return reply;
    }

    /** The account summary, computed from the user's balance, holdings, vouchers and experience money. */
    private JsonObject account(User user) {
        String today = LocalDate.now().toString();
        BigDecimal vouchers = BigDecimal.ZERO;
        boolean unseen = false;
        for (JsonObject voucher : user.vouchers) {
            if (!voucher.get("used").getAsBoolean() && text(voucher, "exp_time").compareTo(today) >= 0) {
                vouchers = vouchers.add(voucher.get("money").getAsBigDecimal());
                unseen |= !voucher.get("seen").getAsBoolean();
            }
        }
        BigDecimal invested = BigDecimal.ZERO;
        for (JsonObject investment : user.investments) {
            invested = invested.add(investment.get("money").getAsBigDecimal());
        }
        JsonObject account = new JsonObject();
        account.addProperty("totalprice", money(user.balance));
        account.addProperty("ACCOUNT_MONEY", money(user.huoqi));
        account.addProperty("TOTAL_BALANCE", money(vouchers));
        account.addProperty("is_show", unseen ? 1 : 0);
        account.addProperty("totalSampleMoney", money(user.sampleMoney));
        account.addProperty("SY", money(user.earnings));
        account.addProperty("total_money", money(user.balance.add(user.huoqi).add(invested)));
        account.addProperty("ableBuyXSBid", user.investments.isEmpty() ? "1" : "0");
        account.addProperty("totalpoints", String.valueOf(user.points));
        account.addProperty("free_withdraw", money(user.balance.subtract(user.uninvestedRecharge).max(BigDecimal.ZERO)));
        account.addProperty("lifttime", String.valueOf(user.freeWithdrawTimes));
        account.addProperty("limitRecharge", toLong(text(seed.getAsJsonObject("config"), "min_recharge")) > 0);
        return account;
    }

    /** The image code for the client key (the push id the app also sends in the CLIENTKEY header). */
    private Object imageCode(Call c) {
        String code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(c.param("clientkey"), code);
        lastImageCode = code;
        System.out.println("[backend] image code: " + code);
        return new Binary("image/png", drawCode(code));
    }

    private Object sendSmsCode(Call c) {
        String phone = c.param("phone");
        String imageCode = imageCodes.remove(c.clientKey == null ? "" : c.clientKey);
        if (imageCode == null || !imageCode.equalsIgnoreCase(c.param("image_code"))) {
            return fail("图形验证码错误");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        String type = c.param("type");
        if ("1".equals(type) && users.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if ("2".equals(type) && !users.containsKey(phone)) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return ok();
    }

    private Object checkSmsCode(Call c) {
        String phone = c.param("phone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(c.param("phone_code"))) {
            return fail("验证码错误");
        }
        smsCodes.remove(phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return ok("results", one("token", token));
    }

    private Object register(Call c) {
        String phone = c.param("phone");
        if (!phone.equals(tokens.get(c.param("token")))) {
            return fail("验证码已失效，请重新获取");
        }
        if (users.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        String password = decrypt(c.param("login_password"));
        if (password == null || password.isEmpty()) {
            return fail("密码格式不正确");
        }
        tokens.remove(c.param("token"));
        User user = newUser(phone, password);
        return ok("results", userJson(user));
    }

    private Object login(Call c) {
        User user = users.get(c.param("phone"));
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!user.password.equals(decrypt(c.param("password")))) {
            return fail(WRONG_PASSWORD, "手机号或密码错误");
        }
        return ok("results", userJson(user));
    }

    // ---- forgot login password ----

    /** Sets a new login password for the phone whose SMS code was checked (the token checkPhoneCode gave). */
    private Object findLoginPassword(Call c) {
        String phone = c.param("phone");
        User user = users.get(phone);
        if (user == null || !phone.equals(tokens.get(c.param("token")))) {
            return fail("验证码已失效，请重新获取");
        }
        String password = decrypt(c.param("login_password"));
        if (password == null || password.isEmpty()) {
            return fail("密码格式不正确");
        }
        tokens.remove(c.param("token"));
        user.password = password;
        return ok();
    }

    // ---- state helpers ----

    private User newUser(String phone, String password) {
        User user = new User(UUID.randomUUID().toString().replace("-", ""), phone, password);
        JsonObject defaults = seed.getAsJsonObject("newUser");
        user.sampleMoney = defaults.get("sampleMoney").getAsBigDecimal();
        user.freeWithdrawTimes = defaults.get("freeWithdrawTimes").getAsInt();
        for (JsonObject gift : objects(defaults.getAsJsonArray("vouchers"))) {
            JsonObject voucher = gift.deepCopy();
            voucher.remove("days");
            voucher.addProperty("id", String.valueOf(nextId++));
            voucher.addProperty("exp_time", LocalDate.now().plusDays(gift.get("days").getAsInt()).toString());
            voucher.addProperty("used", false);
            voucher.addProperty("seen", false);
            user.vouchers.add(voucher);
        }
        users.put(phone, user);
        return user;
    }

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", user.uid);
        json.addProperty("phone", user.phone);
        json.addProperty("name", user.name);
        return json;
    }

    /** The user named by the AUTHOR-STR header: URL-encoded DES of "phone|uid|time". */
    private User author(String header) {
        try {
            String[] parts = Des.decrypt(URLDecoder.decode(header, "UTF-8"), Api.getSignKey()).split("\\|");
            User user = parts.length == 3 ? users.get(parts[0]) : null;
            return user != null && user.uid.equals(parts[1]) ? user : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String decrypt(String encrypted) {
        try {
            return Des.decrypt(encrypted, Api.getSignKey());
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isOnSale(JsonObject product) {
        return "1".equals(text(product, "isaudit")) && leaveCount(product) > 0;
    }

    private static long leaveCount(JsonObject product) {
        long unit = Math.max(1, toLong(text(product, "mixlendunit")));
        return toLong(text(product, "quota")) / unit - toLong(text(product, "success_count"));
    }

    private static List<JsonObject> onSale(List<JsonObject> products) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject product : products) {
            if (isOnSale(product)) {
                result.add(product);
            }
        }
        return result;
    }

    private static List<JsonObject> onSaleFirst(List<JsonObject> products) {
        List<JsonObject> result = new ArrayList<>(products);
        result.sort(Comparator.comparing(p -> !isOnSale(p)));
        return result;
    }

    private static List<JsonObject> first(List<JsonObject> list, int count) {
        return list.subList(0, Math.min(count, list.size()));
    }

    /** Products as the app reads them, with the units left to invest. */
    private static JsonArray rows(List<JsonObject> products) {
        JsonArray rows = new JsonArray();
        for (JsonObject product : products) {
            JsonObject row = product.deepCopy();
            row.addProperty("LEAVE_COUNT", String.valueOf(Math.max(0, leaveCount(product))));
            rows.add(row);
        }
        return rows;
    }

    private List<JsonObject> list(String key) {
        return objects(seed.getAsJsonArray(key));
    }

    /** Copies of the objects with their server paths (starting with "/") made into URLs of this server. */
    private List<JsonObject> absolute(List<JsonObject> objects, String... keys) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject object : objects) {
            result.add(absolute(object, keys));
        }
        return result;
    }

    private JsonObject absolute(JsonObject object, String... keys) {
        JsonObject copy = object.deepCopy();
        for (String key : keys) {
            if (text(copy, key).startsWith("/")) {
                copy.addProperty(key, baseUrl() + text(copy, key));
            }
        }
        return copy;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> result = new ArrayList<>();
        array.forEach(e -> result.add(e.getAsJsonObject()));
        return result;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long toLong(String text) {
        try {
            return new BigDecimal(text).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- replies ----

    private JsonObject one(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        return object;
    }

    private JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("msg", "成功");
        return reply;
    }

    private JsonObject ok(String key, Object value) {
        JsonObject reply = ok();
        reply.add(key, one(key, value).get(key));
        return reply;
    }

    private static JsonObject fail(int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject fail(String msg) {
        return fail(1, msg);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null && path.startsWith("/img/")) {
                route = c -> new Binary("image/png", picture);
            }
            if (route == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call();
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), call.params);
            call.clientKey = exchange.getRequestHeaders().getFirst("CLIENTKEY");
            String author = exchange.getRequestHeaders().getFirst("AUTHOR-STR");
            Object answer;
            synchronized (this) {
                call.user = author == null ? null : author(author);
                answer = path.startsWith("/app/logged/") && call.user == null
                        ? fail(NOT_LOGGED_IN, "登录已失效，请重新登录") : route.answer(call);
            }
            if (answer instanceof Binary) {
                send(exchange, 200, ((Binary) answer).type, ((Binary) answer).data);
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- generated files ----

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picture served for every banner, ad and icon: a plain 64 x 31 tile. */
    private static byte[] drawPicture() {
        BufferedImage image = new BufferedImage(64, 31, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3F8FE0));
        g.fillRect(0, 0, 64, 31);
        g.dispose();
        return png(image);
    }

    /** The code drawn as seven-segment digits. */
    private static byte[] drawCode(String code) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{2, 0, 10, 2}, {12, 2, 2, 12}, {12, 16, 2, 12}, {2, 28, 10, 2}, {0, 16, 2, 12}, {0, 2, 2, 12}, {2, 14, 10, 2}};
        BufferedImage image = new BufferedImage(20 * code.length() + 6, 34, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int digit = code.charAt(i) - '0';
            for (int s = 0; s < 7; s++) {
                if ((segments[digit] >> s & 1) != 0) {
                    g.fillRect(5 + 20 * i + bars[s][0], 2 + bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        return png(image);
    }

    /** The update package: a small zip (no installable app), so the app's package check refuses it. */
    private static byte[] makeApk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Update package of the backend stand-in.\n".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
