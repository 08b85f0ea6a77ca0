/*
 * Each HTTP request goes through handle, which runs under the instance lock like the setter and
 * reader hooks, so requests and hooks never interleave; it splits and URL-decodes the path, parses
 * the JSON body (a null parse result becomes an empty object) and picks an answer by the first
 * path segment, sending status, desc and any extra fields as JSON. A client is expected to log in,
 * fetch a token for the returned uid from auth/getToken, then pass that token in the body of
 * actlist and play-URL requests. The token-to-key-pair map links these steps: getToken fills it,
 * any other auth path removes the given token, and actlist and play URLs need the token to be
 * present. Paid order numbers likewise feed userorder, getUserOrder and the need_pay flag of a
 * play URL. A play-URL request is a path of exactly three segments whose first is fourteen digits.
 */
package com.syvavan.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Stand-in for the vendor's live API server, which can't be had. It answers every ApiService path
 * (and the log settings, poster images and the APK) on 127.0.0.1, from the channels, programs,
 * products, posters and update info in stubs/server/data.json (read from the working directory,
 * the project's; program times there are milliseconds after midnight of today), and keeps real
 * state: accounts (a login as FIRSTUSER creates one; unknown credentials get HTTP 401 with status
 * 1002), tokens with an RSA key pair each (play URLs are encrypted with the token's public key),
 * orders (unpaid; nothing over HTTP pays one), reports, error reports and quits (a quit token is
 * no longer valid: status 1001).
 *
 * Used in-process by tests and by a launcher in the same JVM (port 18090 for the app):
 * new ApiServer(), start(port), stop(), and these hooks (before or after start):
 * setChannelsEmpty(true) — actlist answers an empty channel list;
 * setVersionCode(n) — the newest version's code, named 1.0.(n-1) (data.json: 1, the app's own);
 * failLogin(status) — account/login answers HTTP 401 with that status (0: normal again);
 * setExpirce(minutes) — the accounts' expirce, the paid channels' preview minutes (default "5");
 * setPaid(orderNo) — pays an order: its pay result is 0, it is listed among the user's orders
 * and its package's channels need no pay;
 * setLogSetting(json) — replaces the answer of GET /log/setting;
 * reports(), errorReports() — what report/ and errreport/ received: the path values and body;
 * asked(segment) — how many requests came for a path's first segment (e.g. "actlist").
 */
public class ApiServer {
    private HttpServer server;
    private String base;
    private final JSONObject data;
    private final byte[] png;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, KeyPair> keys = new HashMap<>();
    private final Map<String, Long> paidAt = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> errorReports = new ArrayList<>();
    private final List<String> asked = new ArrayList<>();
    private boolean channelsEmpty;
    private int loginFailure;
    private String expirce = "5";
    private JSONObject logSetting = JSON.parseObject("{\"getLog\":false,\"openAuth\":false,\"openPorxy\":false,"
            + "\"logTime\":30,\"interval\":5,\"uploadPort\":2121,\"apkfilter\":\"com.syvavan.tv\","
            + "\"uploadUrl\":\"127.0.0.1:2121\",\"username\":\"log\",\"password\":\"log\"}");

    public ApiServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E5AA8));
        g.fillRect(0, 0, 64, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
    }

    public void start(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setChannelsEmpty(boolean empty) {
        channelsEmpty = empty;
    }

    public synchronized void setVersionCode(int versionCode) {
        data.getJSONObject("update").put("version_code", versionCode);
        data.getJSONObject("update").put("version_name", "1.0." + (versionCode - 1));
    }

    public synchronized void failLogin(int status) {
        loginFailure = status;
    }

    public synchronized void setExpirce(String minutes) {
        expirce = minutes;
    }

    public synchronized void setPaid(String orderNo) {
        paidAt.put(orderNo, System.currentTimeMillis());
    }

    public synchronized void setLogSetting(JSONObject setting) {
        logSetting = setting;
    }

    public synchronized int asked(String firstSegment) {
        return java.util.Collections.frequency(asked, firstSegment);
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<JSONObject> errorReports() {
        return new ArrayList<>(errorReports);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getRawPath().substring(1).split("/", -1);
        asked.add(p[0]);
        for (int i = 0; i < p.length; i++) {
            p[i] = URLDecoder.decode(p[i], "UTF-8");
        }
        JSONObject body = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (body == null) {
            body = new JSONObject();
        }
        String token = body.getString("token");
        JSONObject a = answer(0);
        switch (p[0]) {
            case "entrance":
                for (String key : new String[]{"accountUrl", "authUrl", "payUrl", "playUrl", "baseinfUrl"}) {
                    a.put(key, base);
                }
                break;
            case "account":
                a = login(body.getString("uname"), body.getString("pwd"), p[3], ex);
                if (a.getIntValue("status") != 0) {
                    send(ex, 401, "application/json", a.toJSONString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                break;
            case "auth":
                if ("getToken".equals(p[1])) {
                    a = token(p[2]);
                } else if (keys.remove(token) == null) {
                    a = answer(1001);
                }
                break;
            case "actlist":
                if (!keys.containsKey(token)) {
                    a = answer(1001);
                } else {
                    a.put("data", channelsEmpty ? new JSONArray() : channelList());
                }
                break;
            case "program":
                a.put("program", programs(p[4]));
                break;
            case "pic":
                String url = data.getJSONObject("posters").getString(p[4]);
                a = url == null ? answer(1) : a.fluentPut("pic_url", new String[]{url});
                break;
            case "product":
                JSONArray products = "queryProducts".equals(p[1]) ? products(p[2]) : products(p[1]);
                if (products == null) {
                    a = answer(1);
                } else if ("queryProducts".equals(p[1])) {
                    a.put("data", products);
                } else {
                    a.putAll(products.getJSONObject(0));
                }
                break;
            case "userorder":
                a = answer(paidAt.containsKey(p[4]) ? 0 : 1);
                break;
            case "getUserOrder":
                a.put("products", userOrders());
                a.put("sysDate", System.currentTimeMillis());
                break;
            case "upgrade":
                a.putAll(data.getJSONObject("update"));
                break;
            case "report":
            case "errreport":
                (p[0].equals("report") ? reports : errorReports).add(new JSONObject()
                        .fluentPut("path", p).fluentPut("body", body));
                break;
            case "log":
                JSONObject setting = logSetting.clone();
                String query = ex.getRequestURI().getQuery();
                setting.putIfAbsent("mac", query == null ? "" : query.replace("mac=", ""));
                a = setting;
                break;
            case "img":
                send(ex, 200, "image/png", png);
                return;
            case "apk":
                send(ex, 200, "application/vnd.android.package-archive", "APK stand-in".getBytes(StandardCharsets.UTF_8));
                return;
            default:
                if (!p[0].matches("\\d{14}") || p.length != 3) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                a = playUrl(body.getString("id"), token, p[1]);
        }
        send(ex, 200, "application/json", a.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject login(String uname, String pwd, String appId, HttpExchange ex) {
        JSONObject account = accounts.get(uname);
        if (loginFailure != 0) {
            return answer(loginFailure);
        } else if ("FIRSTUSER".equals(uname)) {
            String uid = String.valueOf(10001 + accounts.size());
            account = new JSONObject().fluentPut("uid", uid).fluentPut("uname", "tv" + uid)
                    .fluentPut("pwd", UUID.randomUUID().toString().substring(0, 8));
            accounts.put(account.getString("uname"), account);
        } else if (account == null || !account.getString("pwd").equals(pwd)) {
            return answer(1002);
        }
        return answer(0).fluentPutAll(account).fluentPut("appid", appId)
                .fluentPut("stbip", ex.getRemoteAddress().getAddress().getHostAddress()).fluentPut("expirce", expirce);
    }

    private JSONObject token(String uid) {
        boolean known = false;
        for (JSONObject account : accounts.values()) {
            known |= account.getString("uid").equals(uid);
        }
        if (!known) {
            return answer(1);
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            String token = UUID.randomUUID().toString();
            keys.put(token, pair);
            return answer(0).fluentPut("token", token)
                    .fluentPut("pri_key", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONArray channelList() {
        JSONArray list = new JSONArray();
        for (Object c : data.getJSONArray("categories")) {
            JSONObject category = (JSONObject) c;
            JSONArray children = new JSONArray();
            for (Object ch : category.getJSONArray("channels")) {
                JSONObject channel = (JSONObject) ch;
                children.add(new JSONObject().fluentPut("al_id", channel.get("al_id")).fluentPut("tv_no", channel.get("tv_no"))
                        .fluentPut("text", channel.get("text")).fluentPut("play_url", channel.get("play_url")));
            }
            list.add(new JSONObject().fluentPut("al_id", category.get("al_id")).fluentPut("text", category.get("text"))
                    .fluentPut("children", children));
        }
        return list;
    }

    private JSONArray programs(String alId) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        JSONArray list = new JSONArray();
        JSONArray programs = data.getJSONObject("programs").getJSONArray(alId);
        for (Object o : programs == null ? new JSONArray() : programs) {
            JSONObject program = (JSONObject) o;
            list.add(new JSONObject().fluentPut("text", program.get("text"))
                    .fluentPut("time", String.valueOf(midnight.getTimeInMillis() + program.getLongValue("time"))));
        }
        return list;
    }

    /**
     * The products of a package; p_id "12-0" and "12" both name package 12.
     */
    private JSONArray products(String pId) {
        return data.getJSONObject("products").getJSONArray(pId.split("-")[0]);
    }

    private JSONArray userOrders() {
        JSONArray list = new JSONArray();
        for (Object pack : data.getJSONObject("products").values()) {
            for (Object o : (JSONArray) pack) {
                JSONObject product = (JSONObject) o;
                Long start = paidAt.get(product.getString("order_no"));
                if (start != null) {
                    list.add(new JSONObject().fluentPut("p_name", product.get("p_name")).fluentPut("start_time", start)
                            .fluentPut("end_time", start + product.getLongValue("days") * 86400000L));
                }
            }
        }
        return list;
    }

    private JSONObject playUrl(String id, String token, String cdnKey) {
        KeyPair pair = keys.get(token);
        if (pair == null) {
            return answer(1001);
        }
        for (Object c : data.getJSONArray("categories")) {
            for (Object ch : ((JSONObject) c).getJSONArray("channels")) {
                JSONObject channel = (JSONObject) ch;
                if (channel.getString("play_url").equals(id)) {
                    boolean bought = false;
                    JSONArray products = products(channel.getString("p_id"));
                    for (Object o : products == null ? new JSONArray() : products) {
                        bought |= paidAt.containsKey(((JSONObject) o).getString("order_no"));
                    }
                    return answer(0).fluentPut("need_pay", bought ? 0 : channel.getIntValue("need_pay"))
                            .fluentPut("p_id", channel.get("p_id")).fluentPut("expirce", expirce)
                            .fluentPut("act_id", channel.get("al_id")).fluentPut("cdn_key", cdnKey)
                            .fluentPut("play_url", encrypt(channel.getString("stream"), pair.getPublic()));
                }
            }
        }
        return answer(1);
    }

    private static String encrypt(String text, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject answer(int status) {
        return new JSONObject().fluentPut("status", status).fluentPut("desc", status == 0 ? "ok" : "error " + status);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
