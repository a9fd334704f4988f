/*
 * Stand-in for the SDK's server (https://api.sdk.example/sdkv3/...), which can't be had here: a JDK
 * HttpServer on 127.0.0.1 with only the endpoints the SDK calls. It reads each request's params
 * with StringUtils.AESdecrypt, computes the reply from them (a card's birth date gives the age) and
 * encrypts the reply's result with StringUtils.AESencrypt. Starting it sets "soul.host", so the
 * Soul stand-in sends the SDK's requests here.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xy.common.xysdk.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    private final HttpServer server;
    /** uid: the verified name, card and age. */
    private final Map<String, String[]> verified = new ConcurrentHashMap<>();
    /** The notice shown at each place ("2" login, "3" floating ball). */
    public final Map<String, String[]> notices = new ConcurrentHashMap<>();
    /** The uids that have paid before. */
    public final Set<String> payUsers = ConcurrentHashMap.newKeySet();
    /** Every request, as "endpoint?params", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdkv3/", this::handle);
        server.start();
        System.setProperty("soul.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        System.clearProperty("soul.host");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String params = StringUtils.AESdecrypt(query.get("data"), query.get("key"));
        Map<String, String> p = parse(params);
        String endpoint = exchange.getRequestURI().getPath().substring("/sdkv3/".length());
        requests.add(endpoint + "?" + params);
        byte[] body = new Gson().toJson(reply(endpoint, p)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> reply(String endpoint, Map<String, String> p) {
        String[] user = verified.get(String.valueOf(p.get("uid")));
        int age = user == null ? -1 : Integer.parseInt(user[2]);
        Map<String, Object> result = new HashMap<>();
        switch (endpoint) {
            case "profile/getRealcardAge":
                age = age(p.get("realCard"));
                if (age < 0) {
                    return fail("身份证号码有误，请重新输入");
                }
                result.put("age", String.valueOf(age));
                return ok("查询成功", result);
            case "profile/userVerified":
                age = age(p.get("idNumber"));
                if (age < 0) {
                    return fail("身份证号码有误，请重新输入");
                }
                verified.put(p.get("uid"), new String[]{p.get("name"), p.get("idNumber"), String.valueOf(age)});
                boolean minor = age < 18;
                // Status "0": verified. The two login rules are this server's policy.
                result.put("status", "0");
                result.put("unsmzLimitLogin", 1);
                result.put("antiAddictionLoginType", 1);
                result.put("limitStatus", minor ? 1 : 0);
                result.put("timeStatus", minor && !playHour() ? 1 : 0);
                return ok("认证成功", result);
            case "profile/getUserStatus":
                result.put("isbang", user == null ? "0" : "1");
                if (user != null) {
                    result.put("realname", user[0]);
                    result.put("realcard", user[1]);
                    result.put("agestatus", age >= 18 ? "1" : "0");
                }
                return ok(user == null ? "未实名" : "实名认证成功", result);
            case "event/openisclick":
                return ok("已记录", null);
            case "pay/getPayUser":
                result.put("isPay", payUsers.contains(p.get("uid")) ? "1" : "0");
                return ok("查询成功", result);
            case "pay/getSurPayNum":
                // Monthly pay limits for minors: none under 8, 200 yuan under 16, 400 under 18.
                result.put("surPayNum", user == null || age >= 18 ? -1 : age < 8 ? 0 : age < 16 ? 200 : 400);
                return ok("查询成功", result);
            case "profile/getGameOnlineTimeInfo":
                result.put("remainTime", user == null || age >= 18 ? -1 : playHour() ? 60 - LocalDateTime.now().getMinute() : 0);
                return ok("查询成功", result);
            case "notice/getWindow":
                String[] notice = notices.get(String.valueOf(p.get("position")));
                if (notice == null) {
                    return fail("暂无公告");
                }
                result.put("title", notice[0]);
                result.put("content", notice[1]);
                return ok("查询成功", result);
            default:
                return fail("未知接口");
        }
    }

    /** Minors may play from 20:00 to 21:00 on Fridays, Saturdays and Sundays. */
    private static boolean playHour() {
        LocalDateTime now = LocalDateTime.now();
        DayOfWeek day = now.getDayOfWeek();
        return now.getHour() == 20 && (day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY);
    }

    /** The age from an 18-digit card (birth date at 7-14) or a 15-digit one (yyMMdd at 7-12), else -1. */
    static int age(String card) {
        String birth;
        if (card != null && card.matches("\\d{17}[\\dXx]")) {
            birth = card.substring(6, 14);
        } else if (card != null && card.matches("\\d{15}")) {
            birth = "19" + card.substring(6, 12);
        } else {
            return -1;
        }
        try {
            LocalDate date = LocalDate.parse(birth, BIRTH);
            return date.isAfter(LocalDate.now()) ? -1 : Period.between(date, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, Object> ok(String msg, Map<String, Object> result) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", 200);
        reply.put("msg", msg);
        if (result != null) {
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            Map<String, String> encrypted = new HashMap<>();
            encrypted.put("data", StringUtils.AESencrypt(new Gson().toJson(result), key));
            encrypted.put("key", key);
            reply.put("result", encrypted);
        }
        return reply;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", 400);
        reply.put("msg", msg);
        return reply;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }
}
