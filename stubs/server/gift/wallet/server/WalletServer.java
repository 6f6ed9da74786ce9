// Replacement for the app's own backend (accounts UserService, offers GameWallService, BombClick, IP lookup): in memory, computed from the requests.
package gift.wallet.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * One HTTP server on an ephemeral 127.0.0.1 port answering every route the app's backend clients
 * call. Users, coins, balance records, orders, bonuses and the two games live in memory and follow
 * plain rules: a user is found again by its device id, each bonus pays once, the chest and the
 * lucky spin pay from their configs and keep their cool-downs and play counts, a redeem spends the
 * card's price. Errors carry an HTTP status and {"error": message}.
 *
 * <pre>
 *   WalletServer server = new WalletServer();
 *   server.start();
 *   server.applySystemProperties();   // points wallet.accounts.url etc. at it
 *   ...
 *   server.stop();
 * </pre>
 */
public class WalletServer {

    /** Coins a new user starts with. */
    public static final int START_COINS = 100;
    public static final int INVITE_BONUS = 50;
    public static final int RATE_BONUS = 20;
    /** A share pays what the app's share rows show (20), a follow what its follow rows show (2). */
    public static final int SOCIAL_BONUS = 20;
    public static final int FOLLOW_BONUS = 2;
    public static final int LOCK_SCREEN_BONUS = 30;

    /** Error statuses, as the app's "_" + code messages name them. */
    public static final int ERR_INVALID_REFERRAL = 605;
    public static final int ERR_ALREADY_CLAIMED = 608;
    public static final int ERR_NOT_ENOUGH_COINS = 627;
    public static final int ERR_NO_PLAYS_LEFT = 914;

    private static final String CHEST = "ClassicChestForTime";
    private static final String SPIN = "ClassicLuckySpin";

    /** One request as received. */
    public static class Recorded {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Recorded(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** The body as JSON, or null when it is empty or not JSON. */
        public JsonObject json() {
            try {
                JsonElement element = new JsonParser().parse(body);
                return element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** Thrown by a route to answer with an error status. */
    private static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class User {
        JsonObject info = new JsonObject();
        final List<JsonObject> balance = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final Set<String> bonuses = new HashSet<>();
        // chest
        long chestLastPlay = -1;
        int chestTotal;
        int chestToday;
        long chestDay = -1;
        // lucky spin
        int spinStacks;
        long spinRegenFrom;
        int spinTotal;
        int spinToday;
        int spinExtraToday;
        long spinDay = -1;
        final List<JsonObject> prefetch = new ArrayList<>();
        // offer quests, by offer id
        final Map<String, JsonObject> quests = new HashMap<>();
        // DuApps offers the app uploaded, served before the seeded quests as its own uploads
        final JsonArray uploads = new JsonArray();
    }

    private final Gson gson = new Gson();
    private final Random random;
    private HttpServer server;
    private final List<Recorded> recorded = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> usersByDevice = new HashMap<>();
    private final Map<String, Set<String>> socialAccounts = new HashMap<>();
    private final Map<String, JsonArray> cards = new HashMap<>();
    private final Map<String, Integer> refusals = new HashMap<>();
    private final JsonObject chestConfig = new JsonObject();
    private final JsonObject spinConfig = new JsonObject();
    private JsonArray gameWallPictures = new JsonArray();
    private JsonArray gameWallIcons = new JsonArray();
    private JsonArray offerQuests = new JsonArray();
    private JsonArray bombClickOffers = new JsonArray();
    private JsonArray bombClickIosUrls = new JsonArray();
    private String bombClickUserAgent = "";
    private String ipRegionName = "Oregon";
    private long clockOffsetMillis;
    private int nextUserId = 1000;
    private int nextUploadId = 1;

    public WalletServer() {
        this(1L);
    }

    /** The seed makes the lucky spin's prizes repeatable. */
    public WalletServer(long seed) {
        random = new Random(seed);
        chestConfig.addProperty("reward_coins", 20);
        chestConfig.addProperty("cool_down_time", 4 * 60 * 60);
        chestConfig.addProperty("max_play_times_per_day", 6);
        spinConfig.addProperty("coin_cost_for_extra_play_time", 20);
        spinConfig.addProperty("offer_wall_id", "SUPERSONIC");
        // The wheel's 12 slots; each label is the coins it pays and names its art (luckyspin_coin<N>, 7 the dollar).
        spinConfig.addProperty("reward_list", "2,1,2,3,2,1,2,3,4,5,7,2");
        spinConfig.addProperty("prefetch_result", 5);
        spinConfig.addProperty("enable_extra_play_time", true);
        spinConfig.addProperty("cool_down_time", 60 * 60);
        spinConfig.addProperty("max_stack_times", 3);
        spinConfig.addProperty("max_extra_play_times_per_day", 10);
        for (String country : new String[]{"US", "GB", "CA", "AU", "DE", "FR"}) {
            cards.put(country, defaultCards(country));
        }
    }

    // ---------------------------------------------------------------- life cycle and test hooks

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's server settings (accounts, offers, IP lookup, BombClick) at this server. */
    public void applySystemProperties() {
        System.setProperty("wallet.accounts.url", baseUrl());
        System.setProperty("wallet.offers.url", baseUrl());
        System.setProperty("wallet.iplookup.url", baseUrl() + "/json");
        System.setProperty("wallet.bombclick.url", baseUrl());
    }

    /** Every request so far, oldest first. */
    public synchronized List<Recorded> requests() {
        return new ArrayList<>(recorded);
    }

    /** The requests whose path starts with the prefix. */
    public synchronized List<Recorded> requests(String pathPrefix) {
        List<Recorded> result = new ArrayList<>();
        for (Recorded r : recorded) {
            if (r.path.startsWith(pathPrefix)) {
                result.add(r);
            }
        }
        return result;
    }

    /** GameOffer objects (offer_id, app_name, bundle_id, click_url, ...) for GET android_pull_data. */
    public synchronized void seedGameWall(JsonArray pictures, JsonArray icons) {
        gameWallPictures = pictures.deepCopy();
        gameWallIcons = icons.deepCopy();
    }

    /** OfferQuestBean objects (offer_id, app_id, bundle_id, app_name, click_url, total, per_day_coins, ...). */
    public synchronized void seedOfferQuests(JsonArray quests) {
        offerQuests = quests.deepCopy();
    }

    /** BombClick lists: offers {aId, oId, redirect_url} and the iOS URL list with its user agent. */
    public synchronized void seedBombClick(JsonArray offers, JsonArray iosUrls, String userAgent) {
        bombClickOffers = offers.deepCopy();
        bombClickIosUrls = iosUrls.deepCopy();
        bombClickUserAgent = userAgent;
    }

    /** The card lists (CardList objects) served for a country. */
    public synchronized void seedCards(String countryCode, JsonArray cardLists) {
        cards.put(countryCode, cardLists.deepCopy());
    }

    /** Answers the next requests to the path (e.g. /user/signupandlogin) with 503, times over. */
    public synchronized void refuse(String path, int times) {
        refusals.put(path, times);
    }

    /** The region the IP lookup answers with. */
    public synchronized void setIpRegion(String regionName) {
        ipRegionName = regionName;
    }

    /** The chest's config (reward_coins, cool_down_time, max_play_times_per_day); changes apply at once. */
    public JsonObject chestConfig() {
        return chestConfig;
    }

    /** The lucky spin's config (reward_list, coin_cost_for_extra_play_time, cool_down_time, ...). */
    public JsonObject spinConfig() {
        return spinConfig;
    }

    /** Moves the server's clock forward, e.g. past a cool-down. */
    public synchronized void advanceTime(long seconds) {
        clockOffsetMillis += seconds * 1000;
    }

    public synchronized List<String> userIds() {
        return new ArrayList<>(users.keySet());
    }

    /** A copy of the user's record, or null. */
    public synchronized JsonObject user(String userId) {
        User user = users.get(userId);
        return user == null ? null : user.info.deepCopy();
    }

    public synchronized int coins(String userId) {
        return requireUser(userId).info.get("coins").getAsInt();
    }

    public synchronized void setCoins(String userId, int coins) {
        requireUser(userId).info.addProperty("coins", coins);
    }

    /** The user's balance records, newest first. */
    public synchronized List<JsonObject> balanceRecords(String userId) {
        return new ArrayList<>(requireUser(userId).balance);
    }

    /** The user's orders, newest first. */
    public synchronized List<JsonObject> orders(String userId) {
        return new ArrayList<>(requireUser(userId).orders);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String response;
        String location = null;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = readBody(exchange.getRequestBody());
            synchronized (this) {
                recorded.add(new Recorded(method, path, query, body));
                try {
                    if (refusals.getOrDefault(path, 0) > 0) {
                        refusals.put(path, refusals.get(path) - 1);
                        throw new ApiError(503, "service unavailable");
                    }
                    if (path.equals("/click")) {
                        status = 302;
                        location = "market://details?id=" + query.getOrDefault("bundle_id", "");
                        response = "";
                    } else {
                        response = gson.toJson(route(method, path, query, body));
                    }
                } catch (ApiError e) {
                    status = e.status;
                    JsonObject error = new JsonObject();
                    error.addProperty("error", e.getMessage());
                    response = gson.toJson(error);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            response = gson.toJson(error);
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // As web servers do, the body goes gzip-packed to a client that accepts gzip.
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepted != null && accepted.contains("gzip") && bytes.length > 0) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                gzip.write(bytes);
            }
            bytes = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String path, Map<String, String> query, String body) {
        String[] parts = path.substring(1).split("/");
        String head = parts[0];
        String id = parts.length > 1 ? parts[1] : null;
        boolean post = method.equals("POST");
        JsonObject request = post ? parseObject(body) : null;

        if (post && path.equals("/user/signupandlogin")) {
            return signUpAndLogin(request);
        }
        switch (head) {
            case "user":
                if (id == null) {
                    break;
                }
                if (!post) {
                    return userEnvelope(authorized(id, query));
                }
                return userAction(authorized(id, query), request);
            case "balance":
                if (!post && id != null) {
                    return balance(authorized(id, query), query);
                }
                break;
            case "card":
                if (post && id != null) {
                    return queryCards(authorized(id, query), request);
                }
                break;
            case "bonus":
                if (post && id != null) {
                    return bonus(authorized(id, query), request);
                }
                break;
            case "game":
                if (post && id != null) {
                    return game(authorized(id, query), request);
                }
                break;
            case "order":
                if (id == null) {
                    break;
                }
                if (post) {
                    return redeem(authorized(id, query), request);
                }
                return orderList(authorized(id, query), query);
            case "json":
                return ipLookup();
            case "ifun_pull":
                if ("android_pull_data".equals(id)) {
                    return pullGameWall();
                }
                if ("android_pull_data_v2".equals(id)) {
                    return pullOfferQuests(query);
                }
                break;
            case "users":
                if (post && "android_gamewall_v2_install".equals(id)) {
                    return reportInstall(request);
                }
                if ("android_increase_coins".equals(id)) {
                    return increaseCoins(query);
                }
                break;
            case "content":
                if (post && "android_upload_offer".equals(id)) {
                    return uploadOffer(request);
                }
                break;
            case "cr_offer":
                return bombClick(bombClickOffers, null);
            case "ios_cr_offer":
                return bombClick(bombClickIosUrls, bombClickUserAgent);
            default:
                break;
        }
        throw new ApiError(404, "no route " + method + " " + path);
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject signUpAndLogin(JsonObject request) {
        String device = deviceKey(request);
        User user = device == null ? null : users.get(usersByDevice.get(device));
        if (user == null) {
            user = createUser(request);
            if (device != null) {
                usersByDevice.put(device, userId(user));
            }
        }
        JsonObject login = obj(request, "login_info");
        if (login != null && login.has("country_code")) {
            user.info.add("country_code", login.get("country_code"));
        }
        JsonObject response = new JsonObject();
        response.add("user", user.info.deepCopy());
        response.add("remote_config", loginRemoteConfig());
        response.add("ads", new JsonObject());
        JsonObject games = new JsonObject();
        games.add(CHEST, chestInfo(user, true));
        games.add(SPIN, spinInfo(user, true));
        response.add("game_info", games);
        return response;
    }

    private User createUser(JsonObject request) {
        User user = new User();
        String userId = String.valueOf(nextUserId++);
        JsonObject given = obj(request, "user");
        JsonObject info = user.info;
        info.addProperty("user_id", userId);
        info.addProperty("token", randomHex(16));
        info.addProperty("coins", 0);
        info.addProperty("invite_code", "IV" + userId);
        info.addProperty("name", given != null && given.has("name") ? str(given, "name") : userId);
        info.addProperty("country_code", given != null ? str(given, "country_code") : null);
        info.addProperty("timezone", given != null && given.has("timezone") ? given.get("timezone").getAsInt() : 0);
        info.addProperty("platform", "Android");
        info.addProperty("register_time", now() / 1000);
        info.addProperty("last_logged_date", now() / 1000);
        info.addProperty("show_invitation", 1);
        info.addProperty("total_earned_coins", 0);
        info.addProperty("level", 1);
        info.addProperty("ut", "n");
        users.put(userId, user);
        user.spinStacks = spinConfig.get("max_stack_times").getAsInt();
        user.spinRegenFrom = now();
        credit(user, START_COINS, "init coins");
        return user;
    }

    private JsonObject userAction(User user, JsonObject request) {
        String action = str(request, "action");
        if ("update".equals(action)) {
            JsonObject given = obj(request, "user");
            if (given != null) {
                for (String key : new String[]{"email", "paypal_email", "category", "phone_number",
                        "country_by_phone", "country_code", "timezone"}) {
                    if (given.has(key)) {
                        user.info.add(key, given.get(key));
                    }
                }
            }
            return userEnvelope(user);
        } else if ("push_device_token".equals(action)) {
            user.info.addProperty("device_token", str(request, "device_token"));
            return new JsonObject();
        } else if ("bind_social_account_id".equals(action)) {
            String social = required(request, "social_account_id");
            socialAccounts.computeIfAbsent(social, k -> new LinkedHashSet<>()).add(userId(user));
            return new JsonObject();
        } else if ("query_social_account_info".equals(action)) {
            String social = required(request, "social_account_id");
            JsonArray ids = new JsonArray();
            for (String id : socialAccounts.getOrDefault(social, new HashSet<>())) {
                ids.add(id);
            }
            JsonObject response = new JsonObject();
            response.add("user_id_list", ids);
            return response;
        }
        throw new ApiError(400, "unknown action " + action);
    }

    /** Balance records, newest first, count at a time from offset; next is the following offset. */
    private JsonObject balance(User user, Map<String, String> query) {
        int count = intParam(query, "count", 20);
        int offset = intParam(query, "offset", 0);
        JsonArray records = new JsonArray();
        for (int i = offset; i < user.balance.size() && i < offset + count; i++) {
            records.add(user.balance.get(i).deepCopy());
        }
        JsonObject response = new JsonObject();
        response.add("balance_records", records);
        response.add("user", user.info.deepCopy());
        if (offset + count < user.balance.size()) {
            response.addProperty("next", String.valueOf(offset + count));
        }
        return response;
    }

    private JsonObject queryCards(User user, JsonObject request) {
        if (!"query_available_cards".equals(str(request, "action"))) {
            throw new ApiError(400, "unknown action " + str(request, "action"));
        }
        JsonObject info = obj(request, "query_info");
        String country = info == null ? null : str(info, "country_code");
        JsonArray lists = country == null ? null : cards.get(country);
        JsonObject response = new JsonObject();
        response.add("card_list", lists == null ? new JsonArray() : lists.deepCopy());
        return response;
    }

    private JsonObject redeem(User user, JsonObject request) {
        if (!"redeem_card".equals(str(request, "action"))) {
            throw new ApiError(400, "unknown action " + str(request, "action"));
        }
        String sku = required(request, "sku");
        String country = str(request, "country_code");
        JsonObject card = null;
        JsonObject cardList = null;
        JsonArray lists = country == null ? null : cards.get(country);
        if (lists != null) {
            for (JsonElement list : lists) {
                for (JsonElement item : list.getAsJsonObject().getAsJsonArray("card_item_list")) {
                    if (sku.equals(str(item.getAsJsonObject(), "sku"))) {
                        card = item.getAsJsonObject();
                        cardList = list.getAsJsonObject();
                    }
                }
            }
        }
        if (card == null) {
            throw new ApiError(404, "card " + sku + " is not available in " + country);
        }
        int price = Integer.parseInt(str(card, "price"));
        if (coinsOf(user) < price) {
            throw new ApiError(ERR_NOT_ENOUGH_COINS, "not enough coins: " + price + " needed, " + coinsOf(user) + " held");
        }
        JsonObject record = credit(user, -price, "redeem " + str(cardList, "type") + " " + str(card, "name"));
        JsonObject item = new JsonObject();
        item.addProperty("sku", sku);
        item.addProperty("name", str(card, "name"));
        item.addProperty("price", str(card, "price"));
        item.addProperty("worth", str(card, "worth"));
        item.addProperty("country", country);
        item.addProperty("type", str(cardList, "type"));
        JsonObject order = new JsonObject();
        order.addProperty("claimcode", randomHex(4).toUpperCase() + "-" + randomHex(4).toUpperCase() + "-" + randomHex(4).toUpperCase());
        order.addProperty("status", 1);
        order.addProperty("sku", sku);
        order.addProperty("user_id", userId(user));
        order.addProperty("country_code", country);
        order.addProperty("timestamp", now() / 1000);
        order.addProperty("price", price);
        order.add("item", item);
        user.orders.add(0, order);
        JsonObject response = new JsonObject();
        response.add("balance_records", array(record));
        response.add("order", order.deepCopy());
        response.add("user", user.info.deepCopy());
        return response;
    }

    private JsonObject orderList(User user, Map<String, String> query) {
        int count = intParam(query, "count", 20);
        JsonArray orders = new JsonArray();
        for (int i = 0; i < user.orders.size() && i < count; i++) {
            orders.add(user.orders.get(i).deepCopy());
        }
        JsonObject response = new JsonObject();
        response.add("user", user.info.deepCopy());
        response.add("orders", orders);
        return response;
    }

    private JsonObject bonus(User user, JsonObject request) {
        String action = str(request, "action");
        JsonObject task = obj(request, "task_info");
        if (task == null) {
            throw new ApiError(400, "task_info missing");
        }
        JsonObject record;
        if ("activate_lock_screen".equals(action)) {
            if (!task.has("activate") || task.get("activate").getAsInt() != 1) {
                return bonusResponse(user, null);
            }
            record = payOnce(user, "lock_screen", LOCK_SCREEN_BONUS, "lock_screen_bonus");
        } else if ("submit".equals(action)) {
            String type = str(task, "type");
            if ("invite_bonus".equals(type)) {
                record = inviteBonus(user, str(task, "referral_code"));
            } else if ("rate_bonus".equals(type)) {
                record = payOnce(user, "rate", RATE_BONUS, "rate_bonus");
            } else if ("follow_bonus".equals(type) || "share_bonus".equals(type)) {
                String social = str(task, "social");
                record = payOnce(user, type + ":" + social, "follow_bonus".equals(type) ? FOLLOW_BONUS : SOCIAL_BONUS,
                        social + " " + type);
            } else {
                throw new ApiError(400, "unknown bonus type " + type);
            }
        } else {
            throw new ApiError(400, "unknown action " + action);
        }
        return bonusResponse(user, record);
    }

    private JsonObject inviteBonus(User user, String referralCode) {
        User inviter = null;
        for (User other : users.values()) {
            if (other != user && referralCode != null && referralCode.equalsIgnoreCase(str(other.info, "invite_code"))) {
                inviter = other;
            }
        }
        if (inviter == null) {
            throw new ApiError(ERR_INVALID_REFERRAL, "invalid referral code " + referralCode);
        }
        JsonObject record = payOnce(user, "invite", INVITE_BONUS, "invitation bonus");
        user.info.addProperty("show_invitation", 0);
        credit(inviter, INVITE_BONUS, "friend joined bonus");
        inviter.info.addProperty("apprentice_num", inviter.info.has("apprentice_num") ? inviter.info.get("apprentice_num").getAsInt() + 1 : 1);
        inviter.info.addProperty("cfa", inviter.info.has("cfa") ? inviter.info.get("cfa").getAsInt() + INVITE_BONUS : INVITE_BONUS);
        return record;
    }

    private JsonObject payOnce(User user, String bonusKey, int coins, String reason) {
        if (!user.bonuses.add(bonusKey)) {
            throw new ApiError(ERR_ALREADY_CLAIMED, "bonus already claimed");
        }
        return credit(user, coins, reason);
    }

    private JsonObject bonusResponse(User user, JsonObject record) {
        JsonObject response = new JsonObject();
        response.add("balance_records", record == null ? new JsonArray() : array(record));
        response.add("user", user.info.deepCopy());
        return response;
    }

    // ---------------------------------------------------------------- games

    private JsonObject game(User user, JsonObject request) {
        String action = str(request, "action");
        JsonObject info = obj(request, "game_info");
        String gameId = info == null ? null : str(info, "game_id");
        if ("play_game".equals(action) && CHEST.equals(gameId)) {
            return playChest(user);
        }
        if ("get_reward".equals(action) && SPIN.equals(gameId)) {
            return spin(user, info);
        }
        throw new ApiError(400, "unknown game action " + action + " " + gameId);
    }

    private JsonObject playChest(User user) {
        rollChestDay(user);
        JsonObject response = new JsonObject();
        int maxToday = chestConfig.get("max_play_times_per_day").getAsInt();
        if (chestRemain(user) > 0 || user.chestToday >= maxToday) {
            response.addProperty("result", false);
            response.add("balance_records", new JsonArray());
        } else {
            user.chestLastPlay = now();
            user.chestTotal++;
            user.chestToday++;
            JsonObject record = credit(user, chestConfig.get("reward_coins").getAsInt(), CHEST + " reward");
            response.addProperty("result", true);
            response.add("balance_records", array(record));
        }
        JsonObject chest = chestInfo(user, false);
        response.add("game_item", chest.get("game_item"));
        response.add("game_config", chest.get("game_config"));
        response.add("user", user.info.deepCopy());
        return response;
    }

    private JsonObject chestInfo(User user, boolean result) {
        rollChestDay(user);
        int maxToday = chestConfig.get("max_play_times_per_day").getAsInt();
        long remain = chestRemain(user);
        JsonObject item = new JsonObject();
        item.addProperty("user_id", userId(user));
        item.addProperty("game_id", CHEST);
        item.addProperty("cool_down_remain_time", remain);
        item.addProperty("available_stack_times", remain == 0 && user.chestToday < maxToday ? 1 : 0);
        item.addProperty("max_stack_times", 1);
        item.addProperty("total_play_times", user.chestTotal);
        item.addProperty("total_play_times_for_current_day", user.chestToday);
        item.addProperty("total_play_times_for_current_day_update_date_time", user.chestDay * 86400);
        item.addProperty("stack_last_update_date_time", user.chestLastPlay < 0 ? 0 : user.chestLastPlay / 1000);
        JsonObject chest = new JsonObject();
        chest.add("game_config", chestConfig.deepCopy());
        chest.add("game_item", item);
        chest.addProperty("result", result);
        return chest;
    }

    private long chestRemain(User user) {
        if (user.chestLastPlay < 0) {
            return 0;
        }
        long end = user.chestLastPlay / 1000 + chestConfig.get("cool_down_time").getAsLong();
        return Math.max(0, end - now() / 1000);
    }

    private void rollChestDay(User user) {
        long day = now() / 86400000L;
        if (day != user.chestDay) {
            user.chestDay = day;
            user.chestToday = 0;
        }
    }

    /**
     * A spin pays the prize behind the prefetched reward key it names. A plain spin (0, 0) uses a
     * stacked free play; buy_extra_play_time_with_coin = 1 pays the extra play with coins;
     * use_extra_play_time = 1 alone is an extra play earned elsewhere (a video). Extra plays are
     * capped per day. The answer's result is true: a refusal is in the reward item, where the app
     * reads it.
     */
    private JsonObject spin(User user, JsonObject info) {
        regenSpin(user);
        String key = str(info, "reward_key_list");
        boolean buy = info.has("buy_extra_play_time_with_coin") && info.get("buy_extra_play_time_with_coin").getAsInt() == 1;
        boolean extra = buy || (info.has("use_extra_play_time") && info.get("use_extra_play_time").getAsInt() == 1);
        int cost = spinConfig.get("coin_cost_for_extra_play_time").getAsInt();
        JsonObject prize = null;
        for (JsonObject candidate : user.prefetch) {
            if (candidate.get("reward_key").getAsString().equals(key)) {
                prize = candidate;
            }
        }
        int errorCode = 0;
        String errorMessage = "";
        if (prize == null) {
            errorCode = 404;
            errorMessage = "unknown reward key " + key;
        } else if (extra && (!spinConfig.get("enable_extra_play_time").getAsBoolean() || extraLeft(user) <= 0)) {
            errorCode = ERR_NO_PLAYS_LEFT;
            errorMessage = "no extra plays left today";
        } else if (buy && coinsOf(user) < cost) {
            errorCode = ERR_NOT_ENOUGH_COINS;
            errorMessage = "not enough coins for an extra play";
        } else if (!extra && user.spinStacks <= 0) {
            errorCode = ERR_NO_PLAYS_LEFT;
            errorMessage = "no free plays left";
        }
        JsonObject reward = new JsonObject();
        reward.addProperty("reward_key", key);
        JsonArray records = new JsonArray();
        if (errorCode == 0) {
            if (extra) {
                user.spinExtraToday++;
            } else {
                if (user.spinStacks == spinConfig.get("max_stack_times").getAsInt()) {
                    user.spinRegenFrom = now();
                }
                user.spinStacks--;
            }
            if (buy) {
                records.add(credit(user, -cost, SPIN + " extra play"));
            }
            user.spinTotal++;
            user.spinToday++;
            user.prefetch.remove(prize);
            int coins = Integer.parseInt(prize.get("reward").getAsString());
            records.add(credit(user, coins, SPIN + " reward"));
            reward.addProperty("result", true);
            reward.addProperty("reward", prize.get("reward").getAsString());
            reward.addProperty("error_code", 0);
        } else {
            reward.addProperty("result", false);
            reward.addProperty("error_code", errorCode);
            reward.addProperty("error_msg", errorMessage);
        }
        JsonObject spin = spinInfo(user, false);
        JsonObject response = new JsonObject();
        response.add("game_config", spin.get("game_config"));
        response.add("reward_list", array(reward));
        response.add("prefetch_result_list", spin.get("prefetch_result_list"));
        response.add("game_item", spin.get("game_item"));
        response.addProperty("result", true);
        response.add("balance_records", records);
        response.add("user", user.info.deepCopy());
        return response;
    }

    private JsonObject spinInfo(User user, boolean result) {
        regenSpin(user);
        int size = spinConfig.get("prefetch_result").getAsInt();
        String[] slots = spinConfig.get("reward_list").getAsString().split(",");
        while (user.prefetch.size() < size) {
            JsonObject prize = new JsonObject();
            prize.addProperty("reward", slots[random.nextInt(slots.length)]);
            prize.addProperty("reward_key", randomHex(8));
            user.prefetch.add(prize);
        }
        JsonArray prefetch = new JsonArray();
        for (JsonObject prize : user.prefetch) {
            prefetch.add(prize.deepCopy());
        }
        int max = spinConfig.get("max_stack_times").getAsInt();
        long cd = spinConfig.get("cool_down_time").getAsLong();
        long remain = user.spinStacks >= max ? 0 : Math.max(0, cd - (now() - user.spinRegenFrom) / 1000);
        JsonObject item = new JsonObject();
        item.addProperty("user_id", userId(user));
        item.addProperty("game_id", SPIN);
        item.addProperty("available_stack_times", user.spinStacks);
        item.addProperty("max_stack_times", max);
        item.addProperty("cool_down_time", cd);
        item.addProperty("cool_down_remain_time", remain);
        // Paid extra plays are offered only to a user who can pay for one.
        boolean canPay = coinsOf(user) >= spinConfig.get("coin_cost_for_extra_play_time").getAsInt();
        item.addProperty("can_buy_extra_play_time", canPay ? extraLeft(user) : 0);
        item.addProperty("total_play_times", user.spinTotal);
        item.addProperty("total_play_times_for_current_day", user.spinToday);
        item.addProperty("total_play_times_for_current_day_update_date_time", user.spinDay * 86400);
        item.addProperty("stack_last_update_date_time", user.spinRegenFrom / 1000);
        JsonObject spin = new JsonObject();
        spin.add("game_config", spinConfig.deepCopy());
        spin.add("game_item", item);
        spin.addProperty("result", result);
        spin.add("prefetch_result_list", prefetch);
        return spin;
    }

    /** One free play comes back per cool_down_time, up to max_stack_times; the daily counts reset each day. */
    private void regenSpin(User user) {
        long day = now() / 86400000L;
        if (day != user.spinDay) {
            user.spinDay = day;
            user.spinToday = 0;
            user.spinExtraToday = 0;
        }
        int max = spinConfig.get("max_stack_times").getAsInt();
        long cdMillis = spinConfig.get("cool_down_time").getAsLong() * 1000;
        if (user.spinStacks >= max) {
            return;
        }
        long gained = (now() - user.spinRegenFrom) / cdMillis;
        if (gained > 0) {
            user.spinStacks = (int) Math.min(max, user.spinStacks + gained);
            user.spinRegenFrom = user.spinStacks >= max ? now() : user.spinRegenFrom + gained * cdMillis;
        }
    }

    private int extraLeft(User user) {
        return Math.max(0, spinConfig.get("max_extra_play_times_per_day").getAsInt() - user.spinExtraToday);
    }

    // ---------------------------------------------------------------- offers

    private JsonObject pullGameWall() {
        JsonObject response = ok();
        response.add("data_picture", gameWallPictures.deepCopy());
        response.add("data_icon", gameWallIcons.deepCopy());
        return response;
    }

    private JsonObject pullOfferQuests(Map<String, String> query) {
        User user = users.get(query.get("user_id"));
        JsonArray list = new JsonArray();
        for (JsonElement element : questsOf(user)) {
            JsonObject quest = element.getAsJsonObject().deepCopy();
            if (user != null) {
                fillQuestState(quest, user.quests.get(str(quest, "offer_id")));
            }
            list.add(quest);
        }
        JsonObject response = ok();
        response.add("data_picture", list);
        return response;
    }

    private JsonArray questsOf(User user) {
        JsonArray quests = new JsonArray();
        if (user != null) {
            quests.addAll(user.uploads);
        }
        quests.addAll(offerQuests);
        return quests;
    }

    /** Adds is_install, current_day, current_coins and already_add_coins from the user's state. */
    private void fillQuestState(JsonObject quest, JsonObject state) {
        if (state == null) {
            quest.addProperty("is_install", "NONE");
            quest.addProperty("current_day", 1);
            quest.addProperty("current_coins", dayCoins(quest, 1));
            quest.addProperty("already_add_coins", false);
            return;
        }
        int day = questDay(quest, state);
        quest.addProperty("is_install", str(state, "is_install"));
        quest.addProperty("install_timestamp", state.get("install_timestamp").getAsLong());
        quest.addProperty("current_day", day);
        quest.addProperty("current_coins", dayCoins(quest, day));
        quest.addProperty("already_add_coins", state.getAsJsonObject("paid_days").has(String.valueOf(day)));
    }

    private int questDay(JsonObject quest, JsonObject state) {
        long days = (now() / 1000 - state.get("install_timestamp").getAsLong()) / 86400;
        int total = quest.has("total") ? quest.get("total").getAsInt() : 1;
        return (int) Math.min(Math.max(1, total), days + 1);
    }

    private int dayCoins(JsonObject quest, int day) {
        JsonArray perDay = quest.getAsJsonArray("per_day_coins");
        if (perDay == null || perDay.size() < day) {
            return 0;
        }
        return perDay.get(day - 1).getAsInt();
    }

    private JsonObject reportInstall(JsonObject request) {
        User user = requireUser(str(request, "user_id"));
        String offerId = required(request, "offer_id");
        String install = required(request, "install");
        JsonObject state = user.quests.get(offerId);
        if (state == null) {
            state = new JsonObject();
            state.add("paid_days", new JsonObject());
            state.addProperty("install_timestamp", now() / 1000);
            user.quests.put(offerId, state);
        }
        if ("INSTALL".equals(install) && !"INSTALL".equals(str(state, "is_install"))) {
            state.addProperty("install_timestamp", now() / 1000);
        }
        state.addProperty("is_install", install);
        state.addProperty("bundle_id", str(request, "bundle_id"));
        JsonObject response = ok();
        response.addProperty("message", "install status saved");
        return response;
    }

    /**
     * Records the user's uploaded DuApps offer. The request carries its rank, not its coins: they are
     * priced as the app prices them, by its duapp_offerquest_config defaults (1000 coins a dollar, 100
     * rank a dollar, at most 1000, split 0.5,0.3,0.2 over three days).
     */
    private JsonObject uploadOffer(JsonObject request) {
        User user = requireUser(str(request, "user_id"));
        int base = Math.min((int) (request.get("rank").getAsFloat() / 100 * 1000), 1000);
        JsonArray perDay = new JsonArray();
        int totalCoins = 0;
        for (String rate : "0.5,0.3,0.2".split(",")) {
            int coins = (int) Math.ceil(Float.valueOf(rate) * base);
            perDay.add(coins);
            totalCoins += coins;
        }
        JsonObject quest = new JsonObject();
        quest.addProperty("offer_id", "upload-" + nextUploadId++);
        quest.addProperty("app_id", str(request, "appId"));
        quest.addProperty("bundle_id", str(request, "appId"));
        quest.addProperty("app_name", str(request, "ad_title"));
        quest.addProperty("icon_url", str(request, "icon_url"));
        quest.addProperty("picture_url", str(request, "cover_url"));
        quest.addProperty("source", "OWNUPLOAD_ANDROID");
        quest.addProperty("total", perDay.size());
        quest.add("per_day_coins", perDay);
        quest.addProperty("total_coins", totalCoins);
        user.uploads.add(quest);
        JsonObject response = ok();
        response.addProperty("offer_id", str(quest, "offer_id"));
        return response;
    }

    /** Pays the day's coins of an installed offer quest once. */
    private JsonObject increaseCoins(Map<String, String> query) {
        User user = requireUser(query.get("user_id"));
        String offerId = query.get("offer_id");
        JsonObject quest = null;
        for (JsonElement element : questsOf(user)) {
            if (offerId != null && offerId.equals(str(element.getAsJsonObject(), "offer_id"))) {
                quest = element.getAsJsonObject();
            }
        }
        JsonObject state = user.quests.get(offerId);
        JsonObject response = new JsonObject();
        if (quest == null) {
            response.addProperty("code", "404");
            response.addProperty("message", "no offer " + offerId);
        } else if (state == null || !"INSTALL".equals(str(state, "is_install"))) {
            response.addProperty("code", "403");
            response.addProperty("message", "offer " + offerId + " is not installed");
        } else {
            int day = questDay(quest, state);
            if (state.getAsJsonObject("paid_days").has(String.valueOf(day))) {
                response.addProperty("code", String.valueOf(ERR_ALREADY_CLAIMED));
                response.addProperty("message", "already paid today");
            } else {
                state.getAsJsonObject("paid_days").addProperty(String.valueOf(day), true);
                credit(user, dayCoins(quest, day), "offer quest " + str(quest, "app_name"));
                response.addProperty("code", "200");
                response.addProperty("message", "coins added");
            }
        }
        return response;
    }

    private JsonObject bombClick(JsonArray data, String userAgent) {
        JsonObject response = ok();
        response.add("data", data.deepCopy());
        response.addProperty("len", data.size());
        if (userAgent != null) {
            response.addProperty("user_agent", userAgent);
        }
        return response;
    }

    private JsonObject ipLookup() {
        JsonObject response = new JsonObject();
        response.addProperty("status", "success");
        response.addProperty("country", "United States");
        response.addProperty("countryCode", "US");
        response.addProperty("regionName", ipRegionName);
        response.addProperty("query", "127.0.0.1");
        return response;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject credit(User user, int change, String reason) {
        int coins = coinsOf(user) + change;
        user.info.addProperty("coins", coins);
        if (change > 0) {
            user.info.addProperty("total_earned_coins", user.info.get("total_earned_coins").getAsInt() + change);
        }
        JsonObject record = new JsonObject();
        record.addProperty("balance", coins);
        record.addProperty("user_id", userId(user));
        record.addProperty("timestamp", now() / 1000);
        record.addProperty("client_name", "Android_Wallet");
        record.addProperty("reason", reason);
        record.addProperty("change", change);
        user.balance.add(0, record);
        return record.deepCopy();
    }

    private User authorized(String userId, Map<String, String> query) {
        User user = requireUser(userId);
        if (!str(user.info, "token").equals(query.get("token"))) {
            throw new ApiError(401, "invalid token");
        }
        return user;
    }

    private User requireUser(String userId) {
        User user = userId == null ? null : users.get(userId);
        if (user == null) {
            throw new ApiError(404, "no user " + userId);
        }
        return user;
    }

    private JsonObject userEnvelope(User user) {
        JsonObject response = new JsonObject();
        response.add("user", user.info.deepCopy());
        return response;
    }

    private JsonObject loginRemoteConfig() {
        JsonObject cardsConfig = new JsonObject();
        cardsConfig.addProperty("country_list", String.join(",", cards.keySet()));
        cardsConfig.addProperty("display_cards_type_list", "paypal,amazon,google_play");
        JsonObject config = new JsonObject();
        config.add("cards", cardsConfig);
        config.add("blocked_tasks", new JsonArray());
        return config;
    }

    private static JsonArray defaultCards(String country) {
        JsonArray lists = new JsonArray();
        lists.add(cardList("PayPal", "paypal", country, new String[][]{{"1", "1000"}, {"5", "5000"}}));
        lists.add(cardList("Amazon", "amazon", country, new String[][]{{"5", "5000"}, {"10", "10000"}}));
        lists.add(cardList("Google Play", "google_play", country, new String[][]{{"10", "10000"}}));
        return lists;
    }

    private static JsonObject cardList(String name, String type, String country, String[][] items) {
        JsonObject list = new JsonObject();
        list.addProperty("name", name);
        list.addProperty("type", type);
        list.addProperty("pay_channel", type);
        list.addProperty("background_color", "#FFFFFF");
        list.addProperty("banner_color", "#3F51B5");
        list.addProperty("title_color", "#212121");
        JsonArray cardItems = new JsonArray();
        for (String[] item : items) {
            JsonObject card = new JsonObject();
            card.addProperty("sku", type + "_" + item[0] + "_" + country.toLowerCase());
            card.addProperty("name", name + " " + item[0]);
            card.addProperty("worth", item[0]);
            card.addProperty("price", item[1]);
            card.addProperty("cover_url", "");
            cardItems.add(card);
        }
        list.add("card_item_list", cardItems);
        return list;
    }

    private String deviceKey(JsonObject request) {
        for (String[] path : new String[][]{{"device_info", "device_id"}, {"login_info", "device_id"}, {"device_info", "advertise_id"}}) {
            JsonObject section = obj(request, path[0]);
            String value = section == null ? null : str(section, path[1]);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    private String randomHex(int bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            builder.append(String.format("%02x", random.nextInt(256)));
        }
        return builder.toString();
    }

    private static JsonObject ok() {
        JsonObject response = new JsonObject();
        response.addProperty("code", "200");
        response.addProperty("message", "success");
        return response;
    }

    private static JsonArray array(JsonObject element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static int coinsOf(User user) {
        return user.info.get("coins").getAsInt();
    }

    private static String userId(User user) {
        return user.info.get("user_id").getAsString();
    }

    private static JsonObject obj(JsonObject parent, String name) {
        JsonElement element = parent == null ? null : parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String str(JsonObject parent, String name) {
        JsonElement element = parent == null ? null : parent.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String required(JsonObject parent, String name) {
        String value = str(parent, name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, name + " missing");
        }
        return value;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        try {
            return query.containsKey(name) ? Integer.parseInt(query.get(name)) : fallback;
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " is not a number");
        }
    }

    private static JsonObject parseObject(String body) {
        if (body.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = new JsonParser().parse(body);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw new ApiError(400, "body is not a JSON object");
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(name), decode(value));
        }
        return query;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
