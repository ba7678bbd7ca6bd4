// Stand-in for the app's server, which can't be had here (see README.md): answers every path the app
// asks from in-memory state per user (token header, else device header) as {"code":0,"msg":"ok","data":..};
// an unknown path, a bad body or a refusal answers HTTP 404 or 400 with {"code":n,"msg":..}.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xmiles.sceneadsdk.net.NetConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {

    /** The app's AES key, also its iv. */
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final String CHARGE = "tool-step-service/api/charge/";
    private static final String SWITCH = "scenead_core_service/api/outSideAd/outSideAdSwitch/";
    private static AppServer running;

    /** Coins a user may earn by charging in a day, and coins per millisecond of charging. */
    public volatile float dailyLimit = 1000;
    public volatile float coinRate = 0.001f;
    /** While down, every request answers HTTP 503. */
    public volatile boolean down;
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final HttpServer http;

    public static class User {
        public String group, awardTakenDay, day;
        public int times, awardCoin, reminderShows, rewardClaims;
        public float earnedToday, earnedSinceReward;
        public boolean reminderAb;
        public final Map<Integer, Integer> switchAsks = new HashMap<>();
    }

    /** The server of this JVM, started on a free loopback port, with the app's setting pointed at it. */
    public static synchronized AppServer start() throws IOException {
        if (running == null) {
            running = new AppServer();
        }
        return running;
    }

    private AppServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY,
                "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/");
    }

    public User user(String key) {
        return users.computeIfAbsent(key, k -> {
            User u = new User();
            u.group = random.nextBoolean() ? "a" : "b";
            u.times = 1 + random.nextInt(3);
            u.awardCoin = 100 + 10 * random.nextInt(41);
            u.reminderAb = random.nextBoolean();
            return u;
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            if (down) {
                throw new IllegalStateException("server down");
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.isBlank() ? new JSONObject() : JSON.parseObject(text);
            String token = exchange.getRequestHeaders().getFirst("token");
            User user = user(token == null || token.isEmpty() ? String.valueOf(exchange.getRequestHeaders().getFirst("device")) : token);
            Object data;
            synchronized (user) {
                data = answer(exchange.getRequestURI().getPath().substring(1), body, user);
            }
            if (data == null) {
                status = 404;
                answer.put("code", 1001);
                answer.put("msg", "unknown path");
            } else {
                answer.put("code", 0);
                answer.put("msg", "ok");
                answer.put("data", data);
            }
        } catch (Exception e) {
            status = down ? 503 : 400;
            answer.put("code", 1002);
            answer.put("msg", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, JSONObject body, User u) throws Exception {
        String today = LocalDate.now().toString();
        if (!today.equals(u.day)) {
            u.day = today;
            u.earnedToday = 0;
        }
        switch (path) {
            case "tool-step-service/api/abtest/floatingWindow":
                return Map.of("group", u.group, "times", u.times);
            case "scenead_core_service/api/protect/getAwardCoin":
                return Map.of("coin", u.awardCoin, "award", !today.equals(u.awardTakenDay));
            case "scenead_core_service/api/protect/awardCoin":
                if (today.equals(u.awardTakenDay)) {
                    throw new IllegalStateException("award already taken today");
                }
                u.awardTakenDay = today;
                return Map.of("coin", u.awardCoin, "award", true);
            case CHARGE + "config":
                return Map.of("remainCoin", Math.max(0, dailyLimit - u.earnedToday), "coinRate", coinRate,
                        "reachLimit", u.earnedToday >= dailyLimit, "allCoin", u.earnedToday);
            case CHARGE + "uploadCoin":
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
                float coin = Float.parseFloat(new String(cipher.doFinal(Base64.getDecoder().decode(body.getString("coin"))),
                        StandardCharsets.UTF_8));
                float credited = Math.max(0, Math.min(coin, dailyLimit - u.earnedToday));
                u.earnedToday += credited;
                u.earnedSinceReward += credited;
                return Map.of("coin", credited, "lock", u.earnedToday >= dailyLimit);
            case CHARGE + "reminderAb":
                return Map.of("popAbValye", u.reminderAb, "popDoc", "充电中，已攒下" + (int) u.earnedToday + "金币，快来领取");
            case CHARGE + "reminderShow":
                return Map.of("shows", ++u.reminderShows);
            case CHARGE + "reward":
                int reward = Math.max(50, (int) u.earnedSinceReward);
                u.earnedSinceReward = 0;
                return Map.of("receiveCoin", reward, "showAd", ++u.rewardClaims <= 3);
            default:
                if (!path.startsWith(SWITCH)) {
                    return null;
                }
                int type = Integer.parseInt(path.substring(SWITCH.length()));
                int asks = u.switchAsks.merge(type, 1, Integer::sum);
                int limit = type == 7 ? 10 : 5;
                return Map.of("state", asks <= limit ? 1 : 0, "limitNum", limit, "timeInterval", 180, "offsetTime", 30);
        }
    }
}
