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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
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
        /** login phone (changed by updateLoginPhone.htm) */
        public String phone;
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
        /**
         * fixed-term holdings: toloan_id, money. A bid made in the app (bidPay2.htm) is kept here whole: id,
         * toloan_id, money (invested: paid + vouchers), paid (from the balance), vouchers (ids used),
         * vouchers_money, time (yyyy-MM-dd HH:mm:ss), state (a p2p_toloan_isaudit code, "1" = 投标中 when made)
         */
        public final List<JsonObject> investments = new ArrayList<>();
        /** points changes, oldest first, in the app's IntegralRecord shape: changeTime, remark, points, changeType (1 earned, 2 spent) */
        public final List<JsonObject> pointsRecords = new ArrayList<>();
        /** recharges, oldest first, in the app's TradeRecord shape: id, changeMoney, changeTime */
        public final List<JsonObject> recharges = new ArrayList<>();
        /** withdrawals, oldest first, in the app's TradeRecord shape: id, withdrawals, createTime; parts: the payouts per channel (channelType, withdrawals, poundage) */
        public final List<JsonObject> withdrawals = new ArrayList<>();
        /** other money changes (investments, repayments ...), oldest first, in the app's TradeRecord shape: id, changeMoney, changeType, typeDesc, changeTime */
        public final List<JsonObject> trades = new ArrayList<>();
        /** the part of huoqi that is credited interest not redeemed yet (the rest is principal) */
        public BigDecimal huoqiInterest = BigDecimal.ZERO;
        /** demand plan entries, oldest first: type ("1" buy-in, "2" redeem, "3" interest), time, money */
        public final List<JsonObject> huoqiRecords = new ArrayList<>();
        /** Xiamen depository (存管) account opened on its page: account, cardno, phone (the card's reserved phone), email (where an unbinding's result goes); null until opened */
        public JsonObject depository;
        /**
         * experience money (体验金) as sampleMoneyDetail.htm lists it: id, money, name (where it came from),
         * exp_time (yyyy-MM-dd), used. sampleMoney is the total of the unused, unexpired ones: the stand-in
         * sets it again whenever it adds or uses items.
         */
        public final List<JsonObject> sampleMoneyItems = new ArrayList<>();
        /**
         * trial bids (paySampleToloan.htm), each with id, sample_toloan_id, title, money (the experience money
         * it used), interest (expected), predictdate (yyyy-MM-dd, when the interest is paid), time
         * (yyyy-MM-dd HH:mm:ss), state (a p2p_toloan_isaudit code, "3" = 还款中: interest runs from the day)
         */
        public final List<JsonObject> trialBids = new ArrayList<>();

        User(String uid, String phone, String password) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
        }
    }

    /** A recharge order of pay.htm and how far its payment steps have come. */
    static final class Recharge {
        final User user;
        final JsonObject card;
        final BigDecimal amount;
        final String payType;
        /** the last step done: "order", then Yeepay "code", TFTPay "signApply", "signed", "payApply" */
        String step = "order";
        /** the phone the last SMS code of this order went to */
        String phone;
        boolean paid;

        Recharge(User user, JsonObject card, BigDecimal amount, String payType) {
            this.user = user;
            this.card = card;
            this.amount = amount;
            this.payType = payType;
        }
    }

    /** An order for a page of the Xiamen depository (存管): what the app asked for, carried out when the page is submitted. */
    static final class DepositoryOrder {
        final User user;
        /** the page's business, named as the app's web bridge names it (PERSONAL_REGISTER_EXPAND ...) */
        final String service;
        /** the app's request */
        final Map<String, String> params;

        DepositoryOrder(User user, String service, Map<String, String> params) {
            this.user = user;
            this.service = service;
            this.params = params;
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
    /** recharge orders of pay.htm by their number (codeno, LianLian's no_order) */
    private final Map<String, Recharge> recharges = new HashMap<>();
    /** "payType|card id" -> the bank phone the card was opened (Yeepay) or signed (TFTPay) with */
    private final Map<String, String> cardPhones = new HashMap<>();
    /** open orders of the depository's pages by their number (orderNo) */
    private final Map<String, DepositoryOrder> depositoryOrders = new HashMap<>();
    /** billing: whether the Yeepay / TFTPay confirm steps pay; only a test's own call sets it */
    private boolean paidForTest;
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
        routes.put("/app/logged/queryBankCard.htm", this::bankCards);
        // register and login
        routes.put("/app/validatePhone.htm", c -> users.containsKey(c.param("phone")) ? fail("该手机号已注册") : ok());
        routes.put("/app/imageCode.htm", this::imageCode);
        routes.put("/app/sendSmsMsg1.htm", this::sendSmsCode);
        routes.put("/app/checkPhoneCode.htm", this::checkSmsCode);
        routes.put("/app/setLoginPassword.htm", this::register);
        routes.put("/app/login.htm", this::login);
        // account security: login and trade passwords, real name, login phone
        routes.put("/app/logged/resetLoginPassword.htm", this::changeLoginPassword);
        routes.put("/app/logged/setPayPassword.htm", this::setTradePassword);
        routes.put("/app/logged/sendSmsMsgLogged.htm", this::sendSmsCodeToUser);
        routes.put("/app/logged/sendSmsMsg2.htm", this::sendSmsCodeToPhone);
        routes.put("/app/logged/realNameValidate.htm", this::realName);
        routes.put("/app/logged/updateLoginPhone.htm", this::changeLoginPhone);
        // recharge: banks and card binding, the pay order, LianLian's notify, Yeepay and TFTPay steps
        routes.put("/app/logged/queryIsFirstRecharge.htm", this::isFirstRecharge);
        routes.put("/app/logged/bankLimitInfo.htm", c -> ok("list", list("banks")));
        routes.put("/app/logged/bindBankCard.htm", this::bindBankCard);
        routes.put("/app/logged/pay.htm", this::payOrder);
        routes.put("/app/lianlianNotify.htm", this::lianLianNotify);
        routes.put("/app/logged/yeepay.htm", this::yeepaySendCode);
        routes.put("/app/logged/yeepayConfirm.htm", this::yeepayConfirm);
        routes.put("/app/logged/yeepayQueryOrder.htm", this::yeepayQuery);
        routes.put("/app/logged/tftpaySignApply.htm", this::tftpaySignApply);
        routes.put("/app/logged/tftpaySign.htm", this::tftpaySign);
        routes.put("/app/logged/tftpayPayApply.htm", this::tftpayPayApply);
        routes.put("/app/logged/tftpayPaySubmit.htm", this::tftpaySubmit);
        // invest: fixed-term product detail, vouchers for a bid, the bid, a product's bid records
        routes.put("/app/toloanDetail.htm", this::productDetail);
        routes.put("/app/logged/querySortVouchers.htm", this::sortedVouchers);
        routes.put("/app/logged/bidPay2.htm", this::bidPay);
        routes.put("/app/bidFlows.htm", this::bidFlows);
        // records: vouchers, points, trade records
        routes.put("/app/logged/lookvoucher.htm", this::lookVouchers);
        routes.put("/app/logged/vouchers.htm", this::vouchers);
        routes.put("/app/getVoucherExchange.htm", this::pointsMall);
        routes.put("/app/logged/doPointsToVouchers.htm", this::exchangePoints);
        routes.put("/app/logged/getUserPointsRecords.htm", this::pointsRecords);
        routes.put("/app/logged/rechargeRecord.htm", this::rechargeRecords);
        routes.put("/app/logged/withdrawRecord.htm", this::withdrawRecords);
        routes.put("/app/logged/tradeRecord.htm", this::tradeRecords);
        routes.put("/app/logged/withdrawRecordDetail.htm", this::withdrawDetail);
        // demand plan (火柴计划)
        routes.put("/app/huoqiDetail.htm", this::huoqiDetail);
        routes.put("/app/logged/huoqiDetail.htm", this::huoqiDetail);
        routes.put("/app/logged/getHuoqiGuideStat.htm", this::huoqiGuideStat);
        routes.put("/app/logged/matchAsset.htm", this::matchAsset);
        routes.put("/app/logged/payHuoqi.htm", this::payHuoqi);
        routes.put("/app/logged/redeemDetail.htm", this::redeemDetail);
        routes.put("/app/logged/redeemHuoqi.htm", this::redeemHuoqi);
        routes.put("/app/logged/huoqiInterestList.htm", this::huoqiInterestList);
        routes.put("/app/logged/huoqiChangeList.htm", this::huoqiChangeList);
        routes.put("/app/logged/getUserAssetList.htm", this::userAssetList);
        // forgot login password
        routes.put("/app/findLoginPassword.htm", this::findLoginPassword);
        // withdraw and bank cards: the withdraw screen's province and city list, withdrawing, merging cards
        routes.put("/resources/js/city.js", c -> one("citylist", list("cities")));
        routes.put("/app/logged/withdrawals.htm", this::withdrawals);
        routes.put("/app/logged/mergeBankCard.htm", this::mergeBankCards);
        // xiamen depository (存管): opening the account, the card's reserved phone, unbinding the card; the depository's page
        routes.put("/app/logged/cgtOpenAccount.htm", this::openDepository);
        routes.put("/app/logged/cgtUpdateBankCardPhone.htm", this::changeDepositoryPhone);
        routes.put("/app/logged/cgtUnbindBankCard.htm", this::unbindDepositoryCard);
        routes.put("/cgt/page.htm", this::depositoryPage);
        routes.put("/cgt/submit.htm", this::submitDepositoryPage);
        // trial fund: the trial product, a trial bid with the experience money, the experience money by state
        routes.put("/app/sampleToloanDetail.htm", this::trialProductDetail);
        routes.put("/app/logged/paySampleToloan.htm", this::trialBid);
        routes.put("/app/logged/sampleMoneyDetail.htm", this::sampleMoneyDetail);
        // my investments: bids by state, a bid's time line and repayment plan, trial bids, contract images
        routes.put("/app/logged/toLoanItems.htm", this::myBids);
        routes.put("/app/logged/toloanItemDetail.htm", this::bidTimeLine);
        routes.put("/app/logged/getToloanItemsDetail.htm", this::repaymentPlan);
        routes.put("/app/logged/sampleToloanitems.htm", this::myTrialBids);
        routes.put("/app/getSampleToloanItems.htm", this::trialBidFlows);
        routes.put("/app/logged/getProtocolFile.htm", this::contractPage);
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
        JsonObject bank = one("bank_name", bankName);
        for (JsonObject known : list("banks")) {
            bank = bankName.equals(text(known, "bank_name")) ? known : bank;
        }
        bindCard(users.get(phone), bank, cardNo);
    }

    /** The pay type pay.htm answers: "3" LianLian, "4" Yeepay, "6" TFTPay (seeded). */
    public synchronized void setPayType(String payType) {
        seed.getAsJsonObject("recharge").addProperty("payType", payType);
    }

    /** Billing, for tests only: true makes the Yeepay / TFTPay confirm steps pay, false (the default) not. */
    public synchronized void setPaidForTest(boolean paid) {
        paidForTest = paid;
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
        paged(reply, all.size());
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

    // ---- account security ----

    private Object changeLoginPassword(Call c) {
        if (!c.user.password.equals(decrypt(c.param("old_password")))) {
            return fail("原登录密码错误");
        }
        String password = decrypt(c.param("new_password"));
        if (password == null || password.isEmpty()) {
            return fail("密码格式不正确");
        }
        c.user.password = password;
        return ok();
    }

    /** Sets the trade password, or resets it (the reset screen sends the same request after its SMS check). */
    private Object setTradePassword(Call c) {
        String password = decrypt(c.param("pay_password"));
        if (password == null || password.isEmpty()) {
            return fail("交易密码格式不正确");
        }
        c.user.tradePassword = password;
        return ok();
    }

    /** An SMS code to the logged-in user's own phone (the request names only the business type). */
    private Object sendSmsCodeToUser(Call c) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(c.user.phone, code);
        System.out.println("[backend] SMS code for " + c.user.phone + ": " + code);
        return ok();
    }

    /** An SMS code to the phone the logged-in user names (a new login phone: it must be free). */
    private Object sendSmsCodeToPhone(Call c) {
        String phone = c.param("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        if (users.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return ok();
    }

    private Object realName(Call c) {
        if (c.user.name != null) {
            return fail("您已完成实名认证");
        }
        if (c.param("user_name").isEmpty() || c.param("idcard_no").isEmpty()) {
            return fail("姓名和身份证号不能为空");
        }
        c.user.name = c.param("user_name");
        c.user.idNo = c.param("idcard_no");
        return ok();
    }

    /** Moves the logged-in user to the phone whose SMS code gave the token. */
    private Object changeLoginPhone(Call c) {
        String phone = c.param("phone");
        if (!phone.equals(tokens.get(c.param("token")))) {
            return fail("验证码已失效，请重新获取");
        }
        if (users.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        tokens.remove(c.param("token"));
        users.remove(c.user.phone);
        c.user.phone = phone;
        users.put(phone, c.user);
        return ok();
    }

    // ---- recharge ----

    /** isFirst: "1" while the user has no paid recharge. */
    private Object isFirstRecharge(Call c) {
        boolean first = recharges.values().stream().noneMatch(r -> r.user == c.user && r.paid);
        return ok("results", one("isFirst", first ? "1" : "0"));
    }

    /** Binds the card of a bank of the list to the really named user; the card in the Bank shape. */
    private Object bindBankCard(Call c) {
        if (c.user.name == null) {
            return fail("请先完成实名认证");
        }
        if (!c.param("cardno").matches("\\d{12,25}")) {
            return fail("银行卡号格式不正确");
        }
        for (JsonObject bank : list("banks")) {
            if (text(bank, "BANK_INFO_ID").equals(c.param("bank_info_id")) && text(bank, "bankno").equals(c.param("bank_code"))) {
                return ok("results", bindCard(c.user, bank, c.param("cardno")));
            }
        }
        return fail("不支持该银行");
    }

    /**
     * A recharge order of pay_money on the user's card bank_id, paid in the way the stand-in is set to
     * (pay_type); isFirstPay "0" when the card is already opened for it (its bank phone comes along).
     */
    private Object payOrder(Call c) {
        JsonObject card = null;
        for (JsonObject own : c.user.cards) {
            card = text(own, "id").equals(c.param("bank_id")) ? own : card;
        }
        BigDecimal amount = toMoney(c.param("pay_money"));
        if (card == null) {
            return fail("请选择银行卡");
        }
        if (amount == null || amount.signum() <= 0) {
            return fail("充值金额不正确");
        }
        JsonObject settings = seed.getAsJsonObject("recharge");
        String payType = text(settings, "payType");
        String codeno = String.valueOf(nextId++);
        recharges.put(codeno, new Recharge(c.user, card, amount, payType));
        String bankPhone = cardPhones.get(payType + "|" + text(card, "id"));
        JsonObject order = new JsonObject();
        order.addProperty("oid_partner", text(settings, "oidPartner"));
        order.addProperty("busi_partner", "101001");
        order.addProperty("no_order", codeno);
        order.addProperty("dt_order", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        order.addProperty("name_goods", "账户充值");
        order.addProperty("money_order", money(amount));
        order.addProperty("notify_url", baseUrl() + "/app/lianlianNotify.htm");
        order.addProperty("user_id", c.user.uid);
        order.addProperty("id_type", "0");
        order.addProperty("id_no", c.user.idNo);
        order.addProperty("acct_name", c.user.name);
        order.addProperty("card_no", text(card, "cardno"));
        order.addProperty("bank_code", text(card, "bankno"));
        order.addProperty("pay_type", "D");
        JsonObject reply = ok("results", order);
        reply.addProperty("codeno", codeno);
        reply.addProperty("pay_type", payType);
        reply.addProperty("card_no", text(card, "cardno"));
        reply.addProperty("phone", bankPhone == null ? c.user.phone : bankPhone);
        reply.addProperty("isFirstPay", bankPhone == null ? "1" : "0");
        reply.addProperty("paymoney", money(amount));
        reply.addProperty("id_card", c.user.idNo);
        return reply;
    }

    /** LianLian's notice of a paid order (sent by its SDK stand-in to the order's notify_url). */
    private Object lianLianNotify(Call c) {
        Recharge order = recharges.get(c.param("no_order"));
        if (order == null || !"3".equals(order.payType) || order.paid
                || !money(order.amount).equals(c.param("money_order")) || !"SUCCESS".equals(c.param("result_pay"))) {
            return fail("订单不存在或已处理");
        }
        credit(order);
        return ok();
    }

    /** Yeepay, step 1 (again to resend): an SMS code to the bank phone; the poll count and interval. */
    private Object yeepaySendCode(Call c) {
        Recharge order = order(c, "4");
        JsonObject reply;
        if (order == null || order.paid) {
            reply = fail("订单不存在或已支付");
        } else if (!c.param("phone").matches("1\\d{10}")) {
            reply = fail("手机号格式不正确");
        } else {
            order.step = "code";
            order.phone = c.param("phone");
            sendCode(order.phone);
            reply = ok();
            JsonObject settings = seed.getAsJsonObject("recharge");
            reply.addProperty("yeePayRequestTime", text(settings, "yeePayRequestTime"));
            reply.addProperty("yeePayRequestSpace", text(settings, "yeePayRequestSpace"));
        }
        reply.addProperty("codeno", c.param("codeno"));
        return reply;
    }

    /** Yeepay, step 2: the SMS code opens the card for Yeepay; pays only when a test has set it to. */
    private Object yeepayConfirm(Call c) {
        Recharge order = order(c, "4");
        if (order == null || !"code".equals(order.step)) {
            return fail("请先获取短信验证码");
        }
        if (!checkCode(order, c.param("phone_code"))) {
            return fail(-2, "短信验证码错误");
        }
        cardPhones.put("4|" + text(order.card, "id"), order.phone);
        order.step = "confirmed";
        if (!paidForTest) {
            return fail("支付未成功，银行未扣款");
        }
        credit(order);
        return ok();
    }

    /** Yeepay, step 3: paid, or still processing (state -1, the app asks again). */
    private Object yeepayQuery(Call c) {
        Recharge order = order(c, "4");
        if (order == null) {
            return fail("订单不存在");
        }
        return order.paid ? ok() : fail(-1, "支付处理中");
    }

    /** TFTPay, step 1: an SMS code to mobileno, to sign the card with. */
    private Object tftpaySignApply(Call c) {
        Recharge order = order(c, "6");
        if (order == null || order.paid || cardPhones.containsKey("6|" + text(order.card, "id"))) {
            return fail("订单不存在或银行卡已签约");
        }
        return tftpaySendCode(order, c.param("mobileno"), "signApply");
    }

    /** TFTPay, step 2: the SMS code signs the card with its bank phone. */
    private Object tftpaySign(Call c) {
        Recharge order = order(c, "6");
        if (order == null || !"signApply".equals(order.step)) {
            return fail("请先获取短信验证码");
        }
        if (!checkCode(order, c.param("smscd"))) {
            return fail(-2, "短信验证码错误");
        }
        cardPhones.put("6|" + text(order.card, "id"), order.phone);
        order.step = "signed";
        return ok();
    }

    /** TFTPay, step 3: an SMS code to mobileno, to confirm the payment of a signed card with. */
    private Object tftpayPayApply(Call c) {
        Recharge order = order(c, "6");
        if (order == null || order.paid || !cardPhones.containsKey("6|" + text(order.card, "id"))) {
            return fail("订单不存在或银行卡未签约");
        }
        return tftpaySendCode(order, c.param("mobileno"), "payApply");
    }

    /** TFTPay, step 4: the SMS code confirms the payment; pays only when a test has set it to. */
    private Object tftpaySubmit(Call c) {
        Recharge order = order(c, "6");
        if (order == null || !"payApply".equals(order.step)) {
            return fail(-2, "请先获取短信验证码");
        }
        if (!checkCode(order, c.param("smscd"))) {
            return fail(-2, "短信验证码错误");
        }
        order.step = "confirmed";
        if (!paidForTest) {
            return fail("支付未成功，银行未扣款");
        }
        credit(order);
        return ok();
    }

    // ---- invest ----

    private Object productDetail(Call c) {
        JsonObject product = product(c.param("id"));
        return product == null ? fail("标的不存在") : ok("results", rows(List.of(product)).get(0));
    }

    /**
     * The user's unused, unexpired vouchers for a bid of tz_money on the product, the usable ones first, then by
     * money. can_use "1": the product takes vouchers and the amount reaches the voucher's limit (no amount, or
     * -1 / 0: any amount).
     */
    private Object sortedVouchers(Call c) {
        JsonObject product = product(c.param("toloan_id"));
        long amount = toLong(c.param("tz_money"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject voucher : usable(c.user.vouchers)) {
            boolean usable = product != null && !"-1".equals(text(product, "vmtypes"))
                    && (amount <= 0 || toLong(text(voucher, "limit_money")) <= amount);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "money", "limit_money"}) {
                row.add(key, voucher.get(key));
            }
            row.addProperty("valid_d_e", text(voucher, "exp_time"));
            row.addProperty("can_use", usable ? "1" : "0");
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject v) -> !"1".equals(text(v, "can_use")))
                .thenComparing(v -> v.get("money").getAsBigDecimal(), Comparator.reverseOrder()));
        return ok("list", rows);
    }

    /**
     * A bid of tz_money on toloan_id with the trade password and the vouchers given (their limits together
     * within the amount): the balance pays tz_money, the vouchers add their money to the bid and are used, the
     * product sells the units the bid fills. Recorded in User.investments.
     */
    private Object bidPay(Call c) {
        User user = c.user;
        JsonObject product = product(c.param("toloan_id"));
        if (user.tradePassword == null) {
            return fail("请先设置交易密码");
        }
        if (!isTradePassword(user, c.param("pay_psssword"))) {
            return fail(-1, "交易密码有误");
        }
        if (product == null || !isOnSale(product)) {
            return fail("该标的已停止投标");
        }
        if ("6".equals(text(product, "repayway")) && !user.investments.isEmpty()) {
            return fail("大侠，您已不是新手咯");
        }
        long unit = Math.max(1, toLong(text(product, "mixlendunit")));
        long leave = leaveCount(product) * unit;
        BigDecimal amount = BigDecimal.valueOf(toLong(c.param("tz_money")));
        if (amount.compareTo(BigDecimal.valueOf(Math.min(toLong(text(product, "minBuy")), leave))) < 0) {
            return fail("最少" + text(product, "minBuy") + "元起投");
        }
        if (amount.remainder(BigDecimal.valueOf(unit)).signum() != 0) {
            return fail("投资金额需为" + unit + "的整数倍");
        }
        List<JsonObject> vouchers = new ArrayList<>();
        BigDecimal voucherMoney = BigDecimal.ZERO;
        long limits = 0;
        for (String id : c.param("vouchers_id").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            JsonObject voucher = usable(user.vouchers).stream().filter(v -> text(v, "id").equals(id)).findFirst().orElse(null);
            if (voucher == null || "-1".equals(text(product, "vmtypes")) || vouchers.contains(voucher)) {
                return fail("代金券不可用");
            }
            vouchers.add(voucher);
            voucherMoney = voucherMoney.add(voucher.get("money").getAsBigDecimal());
            limits += toLong(text(voucher, "limit_money"));
        }
        if (limits > amount.longValue()) {
            return fail("代金券不可用");
        }
        BigDecimal invested = amount.add(voucherMoney);
        if (invested.compareTo(BigDecimal.valueOf(leave)) > 0) {
            return fail("剩余可投金额不足");
        }
        if (amount.compareTo(user.balance) > 0) {
            return fail("余额不足");
        }
        user.balance = user.balance.subtract(amount);
        user.uninvestedRecharge = user.uninvestedRecharge.subtract(amount).max(BigDecimal.ZERO);
        recordTrade(user, "1", "投资" + text(product, "title"), amount);
        JsonArray used = new JsonArray();
        for (JsonObject voucher : vouchers) {
            voucher.addProperty("used", true);
            used.add(text(voucher, "id"));
        }
        // a unit the bid has begun counts as sold
        long units = invested.divide(BigDecimal.valueOf(unit), 0, RoundingMode.CEILING).longValue();
        product.addProperty("success_count", String.valueOf(toLong(text(product, "success_count")) + units));
        if (leaveCount(product) <= 0) {
            product.addProperty("isaudit", "2");
        }
        JsonObject bid = new JsonObject();
        bid.addProperty("id", String.valueOf(nextId++));
        bid.addProperty("toloan_id", text(product, "id"));
        bid.addProperty("money", money(invested));
        bid.addProperty("paid", money(amount));
        bid.add("vouchers", used);
        bid.addProperty("vouchers_money", money(voucherMoney));
        bid.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        bid.addProperty("state", "1");
        user.investments.add(bid);
        return ok("results", one("vouchers_money", vouchers.isEmpty() ? "" : money(voucherMoney)));
    }

    /** The bids made on toloan_id, newest first, with the investors' phones masked. */
    private Object bidFlows(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (User user : users.values()) {
            for (JsonObject bid : user.investments) {
                if (text(bid, "toloan_id").equals(c.param("toloan_id")) && bid.has("time")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", text(bid, "id"));
                    row.addProperty("phone", user.phone.substring(0, 3) + "****" + user.phone.substring(7));
                    row.addProperty("totalprice", text(bid, "money"));
                    row.addProperty("creattime", text(bid, "time"));
                    list.add(row);
                }
            }
        }
        list.sort(Comparator.comparing((JsonObject row) -> text(row, "creattime")).reversed());
        return ok("list", list);
    }

    /** The product of any kind with that id, or null. */
    private JsonObject product(String id) {
        for (List<JsonObject> kind : products.values()) {
            for (JsonObject product : kind) {
                if (text(product, "id").equals(id)) {
                    return product;
                }
            }
        }
        return null;
    }

    /** The items (vouchers, experience money) not used and not expired. */
    private static List<JsonObject> usable(List<JsonObject> items) {
        String today = LocalDate.now().toString();
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            if (!item.get("used").getAsBoolean() && text(item, "exp_time").compareTo(today) >= 0) {
                result.add(item);
            }
        }
        return result;
    }

    // ---- records (vouchers, points, trade records) ----

    /** Earns phone points, recorded as the points records show them. */
    public synchronized void addPoints(String phone, int points, String remark) {
        users.get(phone).points += points;
        recordPoints(users.get(phone), points, remark);
    }

    /**
     * Records a money change of phone as the money endpoints will (they call the record methods below): kind
     * "recharge", "withdraw" (paid out through LianLian, less the config's withdraw_fee) or the changeType of
     * another change, which typeDesc describes.
     */
    public synchronized void recordMoney(String phone, String kind, String money, String typeDesc) {
        User user = users.get(phone);
        if ("recharge".equals(kind)) {
            recordRecharge(user, new BigDecimal(money));
        } else if ("withdraw".equals(kind)) {
            recordWithdrawal(user, new BigDecimal(money), "1", new BigDecimal(text(seed.getAsJsonObject("config"), "withdraw_fee")));
        } else {
            recordTrade(user, kind, typeDesc, new BigDecimal(money));
        }
    }

    /** A points change of user now: points > 0 earned, < 0 spent. */
    void recordPoints(User user, int points, String remark) {
        JsonObject record = new JsonObject();
        record.addProperty("changeTime", now());
        record.addProperty("remark", remark);
        record.addProperty("points", String.valueOf(Math.abs(points)));
        record.addProperty("changeType", points >= 0 ? "1" : "2");
        user.pointsRecords.add(record);
    }

    /** A recharge of money by user now. */
    void recordRecharge(User user, BigDecimal money) {
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(nextId++));
        record.addProperty("changeMoney", money(money));
        record.addProperty("changeTime", now());
        user.recharges.add(record);
    }

    /** A withdrawal of money by user now, paid out through the channel (1 LianLian, 2 Yeepay, 3 TFTPay) with that fee. */
    void recordWithdrawal(User user, BigDecimal money, String channelType, BigDecimal fee) {
        JsonObject part = new JsonObject();
        part.addProperty("channelType", channelType);
        part.addProperty("withdrawals", money(money.subtract(fee)));
        part.addProperty("poundage", money(fee));
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(nextId++));
        record.addProperty("withdrawals", money(money));
        record.addProperty("createTime", now());
        JsonArray parts = new JsonArray();
        parts.add(part);
        record.add("parts", parts);
        user.withdrawals.add(record);
    }

    /** Another money change of user now (changeType 3, 4, 7: money in; 1, 11: money out), described by typeDesc. */
    void recordTrade(User user, String changeType, String typeDesc, BigDecimal money) {
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(nextId++));
        record.addProperty("changeMoney", money(money));
        record.addProperty("changeType", changeType);
        record.addProperty("typeDesc", typeDesc);
        record.addProperty("changeTime", now());
        user.trades.add(record);
    }

    /** The voucher screen was opened: the user has seen the vouchers. */
    private Object lookVouchers(Call c) {
        for (JsonObject voucher : c.user.vouchers) {
            voucher.addProperty("seen", true);
        }
        return ok();
    }

    /** The user's vouchers of a state (type 1 usable, 2 used, 0 expired unused), newest first. */
    private Object vouchers(Call c) {
        String today = LocalDate.now().toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject voucher : c.user.vouchers) {
            boolean used = voucher.get("used").getAsBoolean();
            String state = used ? "2" : text(voucher, "exp_time").compareTo(today) < 0 ? "0" : "1";
            if (state.equals(c.param("type"))) {
                JsonObject row = voucher.deepCopy();
                row.addProperty("valid_d_e", text(voucher, "exp_time"));
                row.addProperty("v_stat", state);
                rows.add(0, row);
            }
        }
        JsonObject reply = ok("list", rows);
        reply.addProperty("total", rows.size());
        reply.addProperty("total_page", rows.isEmpty() ? 0 : 1);
        return reply;
    }

    /** The points mall's offers (type 11 vouchers, 12 red gift vouchers): money, limit_money, points, time (days valid). */
    private Object pointsMall(Call c) {
        return ok("voucherList", list("pointsMall"));
    }

    /** Exchanges points for the offer voucher_id: the points go down, the voucher and a points record are added. */
    private Object exchangePoints(Call c) {
        JsonObject offer = null;
        for (JsonObject candidate : list("pointsMall")) {
            if (text(candidate, "id").equals(c.param("voucher_id"))) {
                offer = candidate;
            }
        }
        if (offer == null) {
            return fail("该券已下架");
        }
        int points = offer.get("points").getAsInt();
        if (c.user.points < points) {
            return fail("积分不足");
        }
        c.user.points -= points;
        JsonObject voucher = new JsonObject();
        voucher.addProperty("id", String.valueOf(nextId++));
        voucher.addProperty("type", text(offer, "type"));
        voucher.addProperty("name", text(offer, "name"));
        voucher.addProperty("money", text(offer, "money"));
        voucher.addProperty("limit_money", text(offer, "limit_money"));
        voucher.addProperty("exp_time", LocalDate.now().plusDays(offer.get("time").getAsInt()).toString());
        voucher.addProperty("used", false);
        voucher.addProperty("seen", false);
        c.user.vouchers.add(voucher);
        recordPoints(c.user, -points, "兑换" + text(offer, "name"));
        JsonObject reply = ok();
        reply.addProperty("totalPoints", String.valueOf(c.user.points));
        return reply;
    }

    /** A page of the user's points records, newest first, with each month's net change ("yyyy-M": "+n"/"-n"). */
    private Object pointsRecords(Call c) {
        Map<String, Integer> months = new LinkedHashMap<>();
        for (JsonObject record : c.user.pointsRecords) {
            LocalDate day = LocalDate.parse(text(record, "changeTime").substring(0, 10));
            int points = record.get("points").getAsInt() * ("1".equals(text(record, "changeType")) ? 1 : -1);
            months.merge(day.getYear() + "-" + day.getMonthValue(), points, Integer::sum);
        }
        JsonObject sums = new JsonObject();
        months.forEach((month, sum) -> sums.addProperty(month, (sum > 0 ? "+" : "") + sum));
        JsonObject reply = recordPage(c, c.user.pointsRecords);
        reply.add("allMonthPointsSum", sums);
        return reply;
    }

    private Object rechargeRecords(Call c) {
        return recordPage(c, c.user.recharges);
    }

    private Object withdrawRecords(Call c) {
        return recordPage(c, c.user.withdrawals);
    }

    private Object tradeRecords(Call c) {
        return recordPage(c, c.user.trades);
    }

    /** The payouts of the user's withdrawal record_id. */
    private Object withdrawDetail(Call c) {
        for (JsonObject record : c.user.withdrawals) {
            if (text(record, "id").equals(c.param("record_id"))) {
                return ok("list", record.getAsJsonArray("parts"));
            }
        }
        return fail("记录不存在");
    }

    /** Page index (from 1) of records (oldest first), newest first, without their parts. */
    private JsonObject recordPage(Call c, List<JsonObject> records) {
        int index = (int) Math.max(1, toLong(c.param("index")));
        List<JsonObject> all = new ArrayList<>(records);
        Collections.reverse(all);
        JsonArray rows = new JsonArray();
        for (JsonObject record : all.subList(Math.min(all.size(), (index - 1) * PAGE_SIZE), Math.min(all.size(), index * PAGE_SIZE))) {
            JsonObject row = record.deepCopy();
            row.remove("parts");
            rows.add(row);
        }
        JsonObject reply = ok("list", rows);
        paged(reply, all.size());
        return reply;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // ---- demand plan (火柴计划) ----

    /** Credits one day's interest (the plan's rate / 365 on the holding) as the nightly run does; returns it. */
    public synchronized BigDecimal payHuoqiInterest(String phone, LocalDate day) {
        User user = users.get(phone);
        BigDecimal rate = new BigDecimal(text(demandProduct(), "percent"));
        BigDecimal interest = user.huoqi.multiply(rate).divide(new BigDecimal(36500), 2, RoundingMode.DOWN);
        user.huoqi = user.huoqi.add(interest);
        user.huoqiInterest = user.huoqiInterest.add(interest);
        user.earnings = user.earnings.add(interest);
        user.huoqiRecords.add(huoqiRecord("3", day + " 00:00:00", interest));
        return interest;
    }

    /** The plan: rate and what is left to sell; with a user also the holding, income and what may be bought or redeemed. */
    private Object huoqiDetail(Call c) {
        JsonObject plan = demandProduct();
        JsonObject detail = new JsonObject();
        detail.addProperty("YEARRATE", text(plan, "percent"));
        detail.addProperty("TOTAL_LEAVE", money(huoqiLeave()));
        if (c.user != null) {
            BigDecimal last = BigDecimal.ZERO;
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject record : c.user.huoqiRecords) {
                if ("3".equals(text(record, "type"))) {
                    last = record.get("money").getAsBigDecimal();
                    total = total.add(last);
                }
            }
            detail.addProperty("ACCOUNT_MONEY", money(c.user.huoqi));
            detail.addProperty("PERSON_BUY_LIMIT", money(huoqiConfig("buyLimit").subtract(c.user.huoqi).max(BigDecimal.ZERO)));
            detail.addProperty("PERSON_REDEEM_LIMIT", money(huoqiRedeemLeft(c.user)));
            detail.addProperty("totalpriceNoSampleInterest", money(c.user.balance));
            detail.addProperty("FREEZE_WITHDRAW", money(BigDecimal.ZERO)); // redeemed money reaches the balance at once
            detail.addProperty("LAST_INTEREST", money(last));
            detail.addProperty("TOTAL_INTEREST", money(total));
        }
        return ok("results", detail);
    }

    /** The guide shows until the user has bought into the plan once. */
    private Object huoqiGuideStat(Call c) {
        boolean bought = c.user.huoqiRecords.stream().anyMatch(r -> "1".equals(text(r, "type")));
        return ok("results", one("ISNEED_C_GUIDE", bought ? "0" : "1"));
    }

    /** The asset packages a buy-in of money would be matched to (after the ones the holding fills). */
    private Object matchAsset(Call c) {
        BigDecimal amount = amount(c);
        String error = huoqiBuyError(c.user, amount);
        if (error != null) {
            return fail(error);
        }
        return ok("list", assetShares(c.user.huoqi, amount, "FREEZE_PRICE"));
    }

    private Object payHuoqi(Call c) {
        User user = c.user;
        if (user.tradePassword == null) {
            return fail("请先设置交易密码");
        }
        if (!isTradePassword(user, c.param("pay_psssword"))) {
            return fail(-1, "交易密码有误");
        }
        BigDecimal amount = amount(c);
        String error = huoqiBuyError(user, amount);
        if (error != null) {
            return fail(error);
        }
        user.balance = user.balance.subtract(amount);
        user.huoqi = user.huoqi.add(amount);
        recordTrade(user, "1", "转入火柴计划", amount);
        huoqiSold(amount);
        String now = now();
        user.huoqiRecords.add(huoqiRecord("1", now, amount));
        JsonObject result = new JsonObject();
        result.addProperty("MONEY", money(amount));
        result.addProperty("INTEREST_START_DATE", LocalDate.now().plusDays(1).toString());
        result.addProperty("INTEREST_IN_DATE", LocalDate.now().plusDays(2).toString());
        return ok("results", result);
    }

    /** How a redemption of money splits: interest first, then principal; the principal left. */
    private Object redeemDetail(Call c) {
        BigDecimal amount = amount(c);
        String error = huoqiRedeemError(c.user, amount);
        if (error != null) {
            return fail(error);
        }
        BigDecimal interest = amount.min(c.user.huoqiInterest);
        JsonObject detail = new JsonObject();
        detail.addProperty("deduct_interest", money(interest));
        detail.addProperty("deduct_principal", money(amount.subtract(interest)));
        detail.addProperty("remain_principal", money(c.user.huoqi.subtract(c.user.huoqiInterest).subtract(amount.subtract(interest))));
        return ok("results", detail);
    }

    private Object redeemHuoqi(Call c) {
        User user = c.user;
        BigDecimal amount = amount(c);
        String error = huoqiRedeemError(user, amount);
        if (error != null) {
            return fail(error);
        }
        BigDecimal interest = amount.min(user.huoqiInterest);
        user.huoqiInterest = user.huoqiInterest.subtract(interest);
        user.huoqi = user.huoqi.subtract(amount);
        user.balance = user.balance.add(amount);
        recordTrade(user, "3", "火柴计划转出", amount);
        huoqiSold(amount.subtract(interest).negate());
        String now = now();
        user.huoqiRecords.add(huoqiRecord("2", now, amount));
        JsonObject result = new JsonObject();
        result.addProperty("redeemMoney", money(amount));
        result.addProperty("UPDATE_DATE", now);
        result.addProperty("opt_date", now); // the money reaches the balance at once
        return ok("results", result);
    }

    /** The interest entries, newest first, one page (index from 0) at a time, with their sum. */
    private Object huoqiInterestList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject record : c.user.huoqiRecords) {
            if ("3".equals(text(record, "type"))) {
                JsonObject row = new JsonObject();
                row.addProperty("INT_DATE", text(record, "time").substring(0, 10));
                row.addProperty("INTEREST", text(record, "money"));
                rows.add(0, row);
                total = total.add(record.get("money").getAsBigDecimal());
            }
        }
        int from = (int) Math.min(rows.size(), Math.max(0, toLong(c.param("index"))) * PAGE_SIZE);
        JsonObject reply = ok("list", rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        paged(reply, rows.size());
        reply.addProperty("total_interest", money(total));
        return reply;
    }

    /** The buy-ins (change_type 1) or redemptions (2), newest first. */
    private Object huoqiChangeList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : c.user.huoqiRecords) {
            if (text(record, "type").equals(c.param("change_type"))) {
                rows.add(0, one("CHANGE_TIME", text(record, "time")));
                rows.get(0).addProperty("CHANGE_MONEY", text(record, "money"));
            }
        }
        return ok("list", rows);
    }

    /** The asset packages the holding is matched to. */
    private Object userAssetList(Call c) {
        return ok("list", assetShares(BigDecimal.ZERO, c.user.huoqi, "HELD_MONY"));
    }

    private JsonObject demandProduct() {
        return products.get("demand").get(0);
    }

    private BigDecimal huoqiConfig(String key) {
        return seed.getAsJsonObject("huoqi").get(key).getAsBigDecimal();
    }

    private BigDecimal huoqiLeave() {
        JsonObject plan = demandProduct();
        return BigDecimal.valueOf(Math.max(0, leaveCount(plan))).multiply(new BigDecimal(text(plan, "mixlendunit")));
    }

    /** Counts amount (negative: returned) as sold units of the plan. */
    private void huoqiSold(BigDecimal amount) {
        JsonObject plan = demandProduct();
        long units = amount.divide(new BigDecimal(text(plan, "mixlendunit")), 0, RoundingMode.UP).longValue();
        plan.addProperty("success_count", String.valueOf(toLong(text(plan, "success_count")) + units));
    }

    /** What the user may still redeem today. */
    private BigDecimal huoqiRedeemLeft(User user) {
        BigDecimal redeemed = BigDecimal.ZERO;
        for (JsonObject record : user.huoqiRecords) {
            if ("2".equals(text(record, "type")) && text(record, "time").startsWith(LocalDate.now().toString())) {
                redeemed = redeemed.add(record.get("money").getAsBigDecimal());
            }
        }
        return huoqiConfig("redeemLimit").subtract(redeemed).max(BigDecimal.ZERO);
    }

    private String huoqiBuyError(User user, BigDecimal amount) {
        if (amount.signum() <= 0) {
            return "请输入正确的金额";
        }
        if (amount.compareTo(user.balance) > 0) {
            return "可用余额不足";
        }
        if (amount.compareTo(huoqiLeave().min(huoqiConfig("buyLimit").subtract(user.huoqi))) > 0) {
            return "超过可买入额度";
        }
        return null;
    }

    private String huoqiRedeemError(User user, BigDecimal amount) {
        if (amount.signum() <= 0) {
            return "请输入正确的金额";
        }
        if (amount.compareTo(user.huoqi) > 0) {
            return "超过可转出金额";
        }
        if (amount.compareTo(huoqiRedeemLeft(user)) > 0) {
            return "超过今日可转出上限";
        }
        return null;
    }

    /** The shares of the asset packages (in the seed's order, each filled up to its size) from holding to holding + amount. */
    private List<JsonObject> assetShares(BigDecimal holding, BigDecimal amount, String moneyKey) {
        List<JsonObject> shares = new ArrayList<>();
        BigDecimal start = BigDecimal.ZERO;
        BigDecimal end = holding.add(amount);
        for (JsonObject pkg : objects(seed.getAsJsonObject("huoqi").getAsJsonArray("packages"))) {
            BigDecimal stop = start.add(pkg.get("SIZE").getAsBigDecimal());
            BigDecimal share = end.min(stop).subtract(holding.max(start));
            if (share.signum() > 0) {
                JsonObject row = one("ASSETPKG_ID", text(pkg, "ASSETPKG_ID"));
                row.addProperty("TITLE", text(pkg, "TITLE"));
                row.addProperty(moneyKey, money(share));
                shares.add(row);
            }
            start = stop;
        }
        return shares;
    }

    private JsonObject huoqiRecord(String type, String time, BigDecimal money) {
        JsonObject record = one("type", type);
        record.addProperty("time", time);
        record.addProperty("money", money(money));
        return record;
    }

    private static BigDecimal amount(Call c) {
        try {
            return new BigDecimal(c.param("money"));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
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

    // ---- withdraw and bank cards ----

    /** The user's cards, each with the money that can be withdrawn to it (maxTx): the balance. */
    private Object bankCards(Call c) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : c.user.cards) {
            JsonObject copy = card.deepCopy();
            copy.addProperty("maxTx", money(c.user.balance));
            cards.add(copy);
        }
        return ok("list", cards);
    }

    /**
     * A withdrawal of withdrawals_money to the user's card bankid (its branch bankaccount in province, city),
     * after the SMS check (token) and with the trade password.
     */
    private Object withdrawals(Call c) {
        JsonObject card = ownCard(c.user, c.param("bankid"));
        BigDecimal amount = toMoney(c.param("withdrawals_money"));
        BigDecimal min = toMoney(text(seed.getAsJsonObject("config"), "min_withdraw"));
        if (!c.user.phone.equals(tokens.get(c.param("token")))) {
            return fail("验证码已失效，请重新获取");
        }
        if (card == null) {
            return fail("请选择银行卡");
        }
        if (amount == null) {
            return fail("请输入提现金额");
        }
        if (amount.compareTo(min) < 0) {
            return fail("提现金额不能小于" + min.toPlainString() + "元");
        }
        if (amount.compareTo(c.user.balance) > 0) {
            return fail("提现金额超出可提现余额");
        }
        if (c.param("province").isEmpty() || c.param("city").isEmpty() || c.param("bankaccount").isEmpty()) {
            return fail("请填写银行卡的开户地区和开户支行");
        }
        if (!isTradePassword(c.user, c.param("pay_password"))) {
            return fail("交易密码错误");
        }
        tokens.remove(c.param("token"));
        withdraw(c.user, card, amount, c.param("province"), c.param("city"), c.param("bankaccount"));
        return ok();
    }

    /**
     * One withdrawal, the single place each one passes (a trade record can hook here): the fee as the app
     * computes it (none while free withdrawals are left or within the free amount, else the rate on the part
     * above it), the balance lowers by the amount and the recharged money in it first by the part above the
     * free amount, a free withdrawal is used. Returns the withdrawal.
     */
    private JsonObject withdraw(User user, JsonObject card, BigDecimal amount, String province, String city, String branch) {
        BigDecimal free = user.balance.subtract(user.uninvestedRecharge).max(BigDecimal.ZERO);
        BigDecimal rate = toMoney(text(seed.getAsJsonObject("config"), "withdraw_rate"));
        BigDecimal fee = user.freeWithdrawTimes > 0 || amount.compareTo(free) <= 0 ? BigDecimal.ZERO
                : amount.subtract(free).multiply(rate).setScale(2, RoundingMode.HALF_UP);
        user.balance = user.balance.subtract(amount);
        user.uninvestedRecharge = user.uninvestedRecharge.min(user.balance);
        user.freeWithdrawTimes = Math.max(0, user.freeWithdrawTimes - 1);
        recordWithdrawal(user, amount, "1", fee);
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("id", String.valueOf(nextId++));
        withdrawal.addProperty("money", money(amount));
        withdrawal.addProperty("fee", money(fee));
        withdrawal.addProperty("real_money", money(amount.subtract(fee)));
        withdrawal.addProperty("bankid", text(card, "id"));
        withdrawal.addProperty("bankName", text(card, "bankName"));
        withdrawal.addProperty("cardno", text(card, "cardno"));
        withdrawal.addProperty("province", province);
        withdrawal.addProperty("city", city);
        withdrawal.addProperty("bankaccount", branch);
        withdrawal.addProperty("time", java.time.LocalDateTime.now().toString());
        return withdrawal;
    }

    /** Keeps the card bank_id as the user's only card, after the SMS check (token) and with the trade password. */
    private Object mergeBankCards(Call c) {
        JsonObject card = ownCard(c.user, c.param("bank_id"));
        if (!c.user.phone.equals(tokens.get(c.param("token")))) {
            return fail("验证码已失效，请重新获取");
        }
        if (card == null) {
            return fail("请选择保留的银行卡");
        }
        if (!isTradePassword(c.user, c.param("pay_password"))) {
            return fail("交易密码错误");
        }
        tokens.remove(c.param("token"));
        c.user.cards.removeIf(other -> other != card);
        return ok();
    }

    private static JsonObject ownCard(User user, String id) {
        for (JsonObject card : user.cards) {
            if (text(card, "id").equals(id)) {
                return card;
            }
        }
        return null;
    }

    /** Whether encrypted (DES, as the app sends it) is the user's trade password. */
    private static boolean isTradePassword(User user, String encrypted) {
        return user.tradePassword != null && user.tradePassword.equals(decrypt(encrypted));
    }

    // ---- xiamen depository ----

    /**
     * Opening the depository account for the real name and ID (those of the real-name check, if the user has
     * passed it): the depository's page to open, where the card and its reserved phone are given.
     */
    private Object openDepository(Call c) {
        if (c.user.depository != null) {
            return fail("您已开通存管账户");
        }
        if (c.param("user_name").isEmpty() || c.param("idcard_no").isEmpty()) {
            return fail("姓名和身份证号不能为空");
        }
        if (c.user.name != null && !(c.user.name.equals(c.param("user_name")) && c.user.idNo.equals(c.param("idcard_no")))) {
            return fail("姓名或身份证号与实名认证信息不一致");
        }
        return ok("results", depositoryOrder(c, "PERSONAL_REGISTER_EXPAND"));
    }

    /** A new reserved phone for the depository's card: the depository's page to open, where an SMS code to it is given. */
    private Object changeDepositoryPhone(Call c) {
        if (c.user.depository == null || !c.user.depository.has("cardno")) {
            return fail("您尚未在存管账户绑定银行卡");
        }
        if (!c.param("phone").matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        if (c.param("phone").equals(text(c.user.depository, "phone"))) {
            return fail("新手机号与当前预留手机号相同");
        }
        return ok("results", depositoryOrder(c, "MODIFY_MOBILE_EXPAND"));
    }

    /** Unbinds the depository's card; the result goes to the e-mail (the reply's msg says so). */
    private Object unbindDepositoryCard(Call c) {
        if (c.user.depository == null || !c.user.depository.has("cardno")) {
            return fail("您尚未在存管账户绑定银行卡");
        }
        c.user.depository.remove("cardno");
        c.user.depository.remove("phone");
        c.user.depository.addProperty("email", c.param("email"));
        JsonObject reply = ok();
        reply.addProperty("msg", "解绑申请已提交，结果将发送至" + c.param("email"));
        return reply;
    }

    /** The depository's page for an order (posted by the app's web page screen): what it asks for, as a form. */
    private Object depositoryPage(Call c) {
        DepositoryOrder order = depositoryOrders.get(c.param("orderNo"));
        if (order == null) {
            return html("订单不存在或已处理", "");
        }
        String form = "<form method=\"post\" action=\"/cgt/submit.htm\"><input type=\"hidden\" name=\"orderNo\" value=\""
                + c.param("orderNo") + "\">";
        if (order.service.equals("PERSONAL_REGISTER_EXPAND")) {
            form += "<p>" + order.params.get("user_name") + " " + order.params.get("idcard_no") + "</p>"
                    + "<p>银行卡号 <input name=\"cardNo\"></p><p>预留手机号 <input name=\"mobile\"></p><button>确认开户</button>";
        } else {
            sendCode(order.params.get("phone"));
            form += "<p>验证码已发送至" + order.params.get("phone") + "</p><p>验证码 <input name=\"smsCode\"></p><button>确认修改</button>";
        }
        return html("厦门银行存管", form + "</form>");
    }

    /**
     * The depository's page submitted: carries out the order and closes it; the page it answers hands the result
     * (0 done, 1 not) to the app's web bridge (webonback.xiamenAction) with the order's business.
     */
    private Object submitDepositoryPage(Call c) {
        DepositoryOrder order = depositoryOrders.remove(c.param("orderNo"));
        if (order == null) {
            return html("订单不存在或已处理", "");
        }
        String error = null;
        if (order.service.equals("PERSONAL_REGISTER_EXPAND")) {
            if (!c.param("cardNo").matches("\\d{12,25}")) {
                error = "银行卡号格式不正确";
            } else if (!c.param("mobile").matches("1\\d{10}")) {
                error = "手机号格式不正确";
            } else if (order.user.depository != null) {
                error = "您已开通存管账户";
            } else {
                order.user.name = order.params.get("user_name");
                order.user.idNo = order.params.get("idcard_no");
                order.user.depository = one("account", String.valueOf(nextId++));
                order.user.depository.addProperty("cardno", c.param("cardNo"));
                order.user.depository.addProperty("phone", c.param("mobile"));
            }
        } else {
            String phone = order.params.get("phone");
            if (c.param("smsCode").isEmpty() || !c.param("smsCode").equals(smsCodes.remove(phone))) {
                error = "验证码错误";
            } else if (order.user.depository == null || !order.user.depository.has("cardno")) {
                error = "您尚未在存管账户绑定银行卡";
            } else {
                order.user.depository.addProperty("phone", phone);
            }
        }
        return html(error == null ? "办理成功" : error,
                "<script>window.webonback.xiamenAction(" + (error == null ? 0 : 1) + ", '" + order.service + "');</script>");
    }

    /** An order for the depository's page: its address and the fields the app posts to it (model/OpenXiaMen). */
    private JsonObject depositoryOrder(Call c, String service) {
        String orderNo = String.valueOf(nextId++);
        depositoryOrders.put(orderNo, new DepositoryOrder(c.user, service, new HashMap<>(c.params)));
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("orderNo", orderNo);
        fields.put("service", service);
        JsonObject page = one("url", baseUrl() + "/cgt/page.htm");
        page.add("params", gson.toJsonTree(fields));
        return page;
    }

    private static Binary html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Binary("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- trial fund ----

    /** The trial product sample_toloan_id; "0" (the app knows no id) names the first trial product on sale. */
    private JsonObject trialProduct(String id) {
        for (JsonObject product : onSaleFirst(products.get("trial"))) {
            if ("0".equals(id) ? isOnSale(product) : text(product, "id").equals(id)) {
                return product;
            }
        }
        return null;
    }

    private Object trialProductDetail(Call c) {
        JsonObject product = trialProduct(c.param("sample_toloan_id"));
        return product == null ? fail("标的不存在") : ok("results", rows(List.of(product)).get(0));
    }

    /**
     * A trial bid on sample_toloan_id with all the user's usable experience money: the items are used, the
     * product sells the units the money fills, the interest (percent a year, 360 days, over the term in days)
     * is paid at the term's end. Recorded in User.trialBids.
     */
    private Object trialBid(Call c) {
        User user = c.user;
        JsonObject product = trialProduct(c.param("sample_toloan_id"));
        if (product == null || !isOnSale(product)) {
            return fail("该体验标已停止发售");
        }
        List<JsonObject> items = usable(user.sampleMoneyItems);
        BigDecimal money = BigDecimal.ZERO;
        for (JsonObject item : items) {
            money = money.add(item.get("money").getAsBigDecimal());
        }
        if (money.signum() <= 0) {
            return fail("无可用体验金");
        }
        long unit = Math.max(1, toLong(text(product, "mixlendunit")));
        if (money.compareTo(BigDecimal.valueOf(leaveCount(product) * unit)) > 0) {
            return fail("剩余可投金额不足");
        }
        for (JsonObject item : items) {
            item.addProperty("used", true);
        }
        user.sampleMoney = BigDecimal.ZERO;
        long units = money.divide(BigDecimal.valueOf(unit), 0, RoundingMode.CEILING).longValue();
        product.addProperty("success_count", String.valueOf(toLong(text(product, "success_count")) + units));
        if (leaveCount(product) <= 0) {
            product.addProperty("isaudit", "2");
        }
        long days = toLong(text(product, "number"));
        BigDecimal interest = new BigDecimal(text(product, "percent")).multiply(money).multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(36000), 2, RoundingMode.HALF_UP);
        JsonObject bid = new JsonObject();
        bid.addProperty("id", String.valueOf(nextId++));
        bid.addProperty("sample_toloan_id", text(product, "id"));
        bid.addProperty("title", text(product, "title"));
        bid.addProperty("money", money(money));
        bid.addProperty("interest", money(interest));
        bid.addProperty("predictdate", LocalDate.now().plusDays(days).toString());
        bid.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        bid.addProperty("state", "3");
        user.trialBids.add(bid);
        JsonObject result = one("TOTALPRICE", money(money));
        result.addProperty("ALSOINTEREST", money(interest));
        result.addProperty("PREDICTDATE", text(bid, "predictdate"));
        return ok("results", result);
    }

    /** The user's experience money in a state (isaudit): "1" usable, "0" used, "-1" expired unused. */
    private Object sampleMoneyDetail(Call c) {
        String today = LocalDate.now().toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : c.user.sampleMoneyItems) {
            boolean used = item.get("used").getAsBoolean();
            String state = used ? "0" : text(item, "exp_time").compareTo(today) >= 0 ? "1" : "-1";
            if (state.equals(c.param("isaudit"))) {
                JsonObject row = item.deepCopy();
                row.remove("used");
                rows.add(row);
            }
        }
        JsonObject reply = ok("list", rows);
        reply.addProperty("total", rows.size());
        reply.addProperty("total_page", rows.isEmpty() ? 0 : 1);
        return reply;
    }

    // ---- my investments ----

    /** Days a product raises money after a bid at the most: the bid's raise ends then and its interest starts. */
    static final int RAISE_DAYS = 3;
    /** Pages of a bid's contract (getProtocolFile.htm). */
    static final int CONTRACT_PAGES = 2;

    /** Records a bid of phone on toloanId made at time (yyyy-MM-dd HH:mm:ss), as bidPay2.htm does; returns its id. */
    public synchronized String addBid(String phone, String toloanId, String money, String time) {
        JsonObject bid = new JsonObject();
        bid.addProperty("id", String.valueOf(nextId++));
        bid.addProperty("toloan_id", toloanId);
        bid.addProperty("money", money);
        bid.addProperty("paid", money);
        bid.add("vouchers", new JsonArray());
        bid.addProperty("vouchers_money", "0.00");
        bid.addProperty("time", time);
        bid.addProperty("state", "1");
        users.get(phone).investments.add(bid);
        return text(bid, "id");
    }

    /** Records a trial bid of phone on the trial product sampleToloanId made at time with that experience money. */
    public synchronized String addTrialBid(String phone, String sampleToloanId, String money, String time) {
        JsonObject bid = new JsonObject();
        bid.addProperty("id", String.valueOf(nextId++));
        bid.addProperty("sample_toloan_id", sampleToloanId);
        bid.addProperty("money", money);
        bid.addProperty("time", time);
        users.get(phone).trialBids.add(bid);
        return text(bid, "id");
    }

    /**
     * A page of the user's bids in a tab (type 1 raising: products 投标中/满标; 2 held: 还款中; 3 settled: 已还款/流标),
     * newest first, with the state, dates and interest their products give them.
     */
    private Object myBids(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bid : c.user.investments) {
            JsonObject product = product(text(bid, "toloan_id"));
            String state = text(product, "isaudit");
            String tab = "1".equals(state) || "2".equals(state) ? "1" : "3".equals(state) ? "2" : "3";
            if (tab.equals(c.param("type"))) {
                rows.add(bidRow(bid, product));
            }
        }
        return recordPage(c, rows);
    }

    /**
     * The time line of the user's bid id (fixed-term or trial): bid, interest start, repayment, and which are reached.
     * The type the app sends (1 paid at the end, 2 monthly, 3 other) follows from the bid's product.
     */
    private Object bidTimeLine(Call c) {
        JsonObject bid = ownBid(c.user.investments, c.param("id"));
        JsonArray items = new JsonArray();
        if (bid != null) {
            JsonObject product = product(text(bid, "toloan_id"));
            String state = text(product, "isaudit");
            items.add(timeItem(text(bid, "time").substring(0, 10), "投资成功", true));
            if ("6".equals(state)) {
                items.add(timeItem(interestStart(bid).toString(), "流标，资金已退回", true));
            } else {
                List<JsonObject> plan = plan(bid, product);
                items.add(timeItem(interestStart(bid).toString(), "开始计息", "3".equals(state) || "4".equals(state)));
                items.add(timeItem(text(plan.get(plan.size() - 1), "predictdate"), "到期回款", "4".equals(state)));
            }
        } else if ((bid = ownBid(c.user.trialBids, c.param("id"))) != null) {
            LocalDate end = trialEnd(bid);
            items.add(timeItem(text(bid, "time").substring(0, 10), "投资成功", true));
            items.add(timeItem(end.toString(), "到期回款", !end.isAfter(LocalDate.now())));
        } else {
            return fail("记录不存在");
        }
        return ok("results", one("time_items", items));
    }

    /** The repayment plan of the user's bid (request parameter bid): none for a product that failed to fill. */
    private Object repaymentPlan(Call c) {
        JsonObject bid = ownBid(c.user.investments, c.param("bid"));
        if (bid == null) {
            return fail("记录不存在");
        }
        JsonObject product = product(text(bid, "toloan_id"));
        return ok("list", "6".equals(text(product, "isaudit")) ? List.of() : plan(bid, product));
    }

    /** A page of the user's trial bids, not yet paid back (is_complete 0) or paid back at their term's end (1), newest first. */
    private Object myTrialBids(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bid : c.user.trialBids) {
            JsonObject product = product(text(bid, "sample_toloan_id"));
            LocalDate end = trialEnd(bid);
            boolean complete = !end.isAfter(LocalDate.now());
            if ((complete ? "1" : "0").equals(c.param("is_complete"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", text(bid, "id"));
                row.addProperty("toloan_id", text(bid, "sample_toloan_id"));
                row.addProperty("title", text(product, "title"));
                row.addProperty("yearrate", text(product, "percent"));
                row.addProperty("TOTALPRICE", text(bid, "money"));
                row.addProperty("alsointerest", money(dayInterest(new BigDecimal(text(bid, "money")), product)));
                row.addProperty("state", complete ? "4" : "3");
                row.addProperty("mRepayWay", text(product, "repayway"));
                row.addProperty("IS_COMPLETE", complete ? "1" : "0");
                row.addProperty("predictdate", end.toString());
                if (complete) {
                    row.addProperty("REPAY_DATE", end.toString());
                    row.addProperty("actualdate", end.toString());
                }
                rows.add(row);
            }
        }
        return recordPage(c, rows);
    }

    /** A page of the trial bids of all users on sample_toloan_id, newest first, with the investors' phones masked. */
    private Object trialBidFlows(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (User user : users.values()) {
            for (JsonObject bid : user.trialBids) {
                if (text(bid, "sample_toloan_id").equals(c.param("sample_toloan_id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", text(bid, "id"));
                    row.addProperty("phone", user.phone.substring(0, 3) + "****" + user.phone.substring(7));
                    row.addProperty("totalprice", text(bid, "money"));
                    row.addProperty("creattime", text(bid, "time"));
                    rows.add(row);
                }
            }
        }
        rows.sort(Comparator.comparing(row -> text(row, "creattime")));
        return recordPage(c, rows);
    }

    /** Page file_index of the contract of the user's bid business_id, a PNG in Base64; a contract is made once the loan repays. */
    private Object contractPage(Call c) {
        JsonObject bid = ownBid(c.user.investments, c.param("business_id"));
        String state = bid == null ? "" : text(product(text(bid, "toloan_id")), "isaudit");
        int index = (int) toLong(c.param("file_index"));
        if (!"3".equals(state) && !"4".equals(state)) {
            return fail("合同不存在");
        }
        if (index < 0 || index >= CONTRACT_PAGES) {
            return fail("文件不存在");
        }
        return ok("results", one("byte_str", java.util.Base64.getEncoder().encodeToString(drawContractPage(index))));
    }

    /** The bid of the list with that id, or null. */
    private static JsonObject ownBid(List<JsonObject> bids, String id) {
        for (JsonObject bid : bids) {
            if (text(bid, "id").equals(id)) {
                return bid;
            }
        }
        return null;
    }

    /** A bid as the investment records show it (the app's MyBallotRecord). */
    private static JsonObject bidRow(JsonObject bid, JsonObject product) {
        String state = text(product, "isaudit");
        List<JsonObject> plan = "6".equals(state) ? List.of() : plan(bid, product);
        BigDecimal interest = BigDecimal.ZERO;
        for (JsonObject instalment : plan) {
            interest = interest.add(new BigDecimal(text(instalment, "alsointerest")));
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", text(bid, "id"));
        row.addProperty("toloan_id", text(bid, "toloan_id"));
        row.addProperty("title", text(product, "title"));
        row.addProperty("grade", text(product, "GRADE"));
        row.addProperty("yearrate", text(product, "percent"));
        row.addProperty("alsoprincipal", text(bid, "money"));
        row.addProperty("alsointerest", money(interest));
        row.addProperty("state", state);
        row.addProperty("mRepayWay", text(product, "repayway"));
        row.addProperty("raisetime", interestStart(bid).toString());
        if (!plan.isEmpty()) {
            row.addProperty("mInterestEndDate", text(plan.get(plan.size() - 1), "predictdate"));
        }
        if ("4".equals(state)) {
            // paid back: the end is a fact, no longer expected
            row.addProperty("mbtime", text(plan.get(plan.size() - 1), "predictdate"));
        }
        return row;
    }

    /**
     * The instalments of a bid (the app's PaymentPlan) from its interest start: repay way 2 pays equal monthly
     * instalments over number months (the app's own income sum); 3 and 6 pay all after number days (percent a
     * year of 360 days). An instalment is paid (state 2) once the product repays and its day has come, else 1.
     */
    private static List<JsonObject> plan(JsonObject bid, JsonObject product) {
        BigDecimal left = new BigDecimal(text(bid, "money"));
        LocalDate start = interestStart(bid);
        String state = text(product, "isaudit");
        int number = (int) toLong(text(product, "number"));
        List<JsonObject> plan = new ArrayList<>();
        if (!"2".equals(text(product, "repayway"))) {
            plan.add(instalment(1, start.plusDays(number), left, dayInterest(left, product), BigDecimal.ZERO, state));
            return plan;
        }
        BigDecimal rate = new BigDecimal(text(product, "percent")).divide(BigDecimal.valueOf(1200), 12, RoundingMode.HALF_UP);
        BigDecimal factor = rate.add(BigDecimal.ONE).pow(number);
        BigDecimal payment = left.multiply(rate).multiply(factor).divide(factor.subtract(BigDecimal.ONE), 12, RoundingMode.HALF_UP);
        for (int k = 1; k <= number; k++) {
            BigDecimal interest = left.multiply(rate).setScale(2, RoundingMode.HALF_UP);
            BigDecimal principal = k == number ? left : payment.subtract(interest).setScale(2, RoundingMode.HALF_UP);
            left = left.subtract(principal);
            plan.add(instalment(k, start.plusMonths(k), principal, interest, left, state));
        }
        return plan;
    }

    private static JsonObject instalment(int number, LocalDate day, BigDecimal principal, BigDecimal interest, BigDecimal left, String state) {
        boolean paid = "4".equals(state) || "3".equals(state) && !day.isAfter(LocalDate.now());
        JsonObject instalment = new JsonObject();
        instalment.addProperty("currentnum", String.valueOf(number));
        instalment.addProperty("predictdate", day.toString());
        instalment.addProperty("alsoprincipal", money(principal));
        instalment.addProperty("alsointerest", money(interest));
        instalment.addProperty("surplusprincipal", money(left));
        instalment.addProperty("state", paid ? "2" : "1");
        return instalment;
    }

    /** Interest of money on a product paid by days: percent a year of 360 days over number days. */
    private static BigDecimal dayInterest(BigDecimal money, JsonObject product) {
        return new BigDecimal(text(product, "percent")).multiply(money).multiply(BigDecimal.valueOf(toLong(text(product, "number"))))
                .divide(BigDecimal.valueOf(36000), 2, RoundingMode.HALF_UP);
    }

    private static LocalDate interestStart(JsonObject bid) {
        return LocalDate.parse(text(bid, "time").substring(0, 10)).plusDays(RAISE_DAYS);
    }

    /** A trial bid earns from its day for the trial product's number of days. */
    private LocalDate trialEnd(JsonObject bid) {
        return LocalDate.parse(text(bid, "time").substring(0, 10)).plusDays(toLong(text(product(text(bid, "sample_toloan_id")), "number")));
    }

    private static JsonObject timeItem(String date, String desc, boolean reached) {
        JsonObject item = new JsonObject();
        item.addProperty("date", date);
        item.addProperty("desc", desc);
        item.addProperty("state", reached ? "1" : "0");
        return item;
    }

    /** A contract page: a white sheet with the text lines drawn grey, page index + 1 marked by bars at the top. */
    private static byte[] drawContractPage(int index) {
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 240, 320);
        g.setColor(Color.LIGHT_GRAY);
        for (int y = 40; y < 300; y += 12) {
            g.fillRect(20, y, 200, 4);
        }
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i <= index; i++) {
            g.fillRect(20 + 10 * i, 16, 6, 12);
        }
        g.dispose();
        return png(image);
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
        JsonObject sample = one("id", String.valueOf(nextId++));
        sample.addProperty("money", money(user.sampleMoney));
        sample.addProperty("name", "注册体验金");
        sample.addProperty("exp_time", LocalDate.now().plusDays(defaults.get("sampleMoneyDays").getAsInt()).toString());
        sample.addProperty("used", false);
        user.sampleMoneyItems.add(sample);
        users.put(phone, user);
        return user;
    }

    /** A copy of the bank (seed shape) as the user's card cardNo, in the app's Bank shape. */
    private JsonObject bindCard(User user, JsonObject bank, String cardNo) {
        JsonObject card = bank.deepCopy();
        card.addProperty("id", String.valueOf(nextId++));
        card.addProperty("bankName", text(bank, "bank_name"));
        card.addProperty("cardno", cardNo);
        user.cards.add(card);
        return card;
    }

    private JsonObject tftpaySendCode(Recharge order, String mobileno, String step) {
        if (!mobileno.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        order.step = step;
        order.phone = mobileno;
        sendCode(mobileno);
        return ok();
    }

    /** The user's own unfinished order named by codeno, if it is paid in that way. */
    private Recharge order(Call c, String payType) {
        Recharge order = recharges.get(c.param("codeno"));
        return order != null && order.user == c.user && payType.equals(order.payType) ? order : null;
    }

    private void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
    }

    private boolean checkCode(Recharge order, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(order.phone))) {
            return false;
        }
        smsCodes.remove(order.phone);
        return true;
    }

    /** A paid recharge: the balance rises, and so does the money not invested yet. */
    private void credit(Recharge order) {
        order.paid = true;
        order.user.balance = order.user.balance.add(order.amount);
        order.user.uninvestedRecharge = order.user.uninvestedRecharge.add(order.amount);
        recordRecharge(order.user, order.amount);
    }

    private static BigDecimal toMoney(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", user.uid);
        json.addProperty("phone", user.phone);
        json.addProperty("name", user.name == null ? "" : user.name);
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

    /** Adds to a paged reply how many rows there are in all and on how many pages. */
    private static void paged(JsonObject reply, int total) {
        reply.addProperty("total", total);
        reply.addProperty("total_page", (total + PAGE_SIZE - 1) / PAGE_SIZE);
    }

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
