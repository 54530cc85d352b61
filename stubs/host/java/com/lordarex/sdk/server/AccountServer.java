/*
 * Stand-in for the account and payment server (a sign-in and billing service that can't be had
 * here): a small HTTP server on loopback, on the port of the base URL in ep_sdk_config.json. It
 * keeps users, login tokens, SMS codes and gift codes; payments answer unpaid unless a test calls
 * setPaid(true).
 */
package com.lordarex.sdk.server;

import com.lordarex.sdk.utils.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

public class AccountServer {

    /** The paths asked, in order, e.g. "epsdklogin/login". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> users = new HashMap<>(); // userName -> {password, mobileUserId}
    private final Map<String, String> bound = new HashMap<>();   // device/third-party key -> userName
    private final Map<String, String> tokens = new HashMap<>();  // token -> userName
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Object[]> gifts = new HashMap<>();
    private boolean paid;
    private Map<String, String> lastPay;

    private AccountServer() throws IOException, JSONException {
        int port = new URL(Utils.readJsonAsset(RuntimeEnvironment.getApplication(), "ep_sdk_config.json").getString("baseUrl")).getPort();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/easily-plus-server/mobile/", this::handle);
        http.start();
    }

    public static AccountServer start() {
        try {
            return new AccountServer();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void addUser(String userName, String password) {
        users.put(userName, new String[]{password, "m" + (users.size() + 1)});
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The parameters of the last pay request. */
    public synchronized Map<String, String> lastPay() {
        return lastPay;
    }

    public synchronized void addGiftCode(String code, String propType, int propNumber) {
        gifts.put(code, new Object[]{propType, propNumber});
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/easily-plus-server/mobile/".length());
        requests.add(path);
        JSONObject answer;
        try {
            answer = answer(path, form(exchange.getRequestBody()));
        } catch (JSONException e) {
            answer = reply(400, "bad request", null);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "epsdklogin/sendSms":
                if (!p.getOrDefault("phone", "").matches("^1[3-9]\\d{9}$")) {
                    return reply(401, "手机号格式不正确", null);
                }
                smsCodes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return reply(200, "验证码已发送", null);
            case "epsdklogin/login":
                return login(p.get("loginType"), new JSONObject(p.get("data")), p);
            case "epsdklogin/resetPwd":
                String phone = p.get("phone");
                if (!checkCode(phone, p.get("verifyCode"))) {
                    return reply(401, "验证码错误", null);
                }
                if (!users.containsKey(phone)) {
                    return reply(404, "该手机号未注册", null);
                }
                users.get(phone)[0] = p.get("password");
                return reply(200, "密码已重置", null);
            case "epsdkpay/checkOrder":
                return tokens.containsKey(p.get("token")) ? reply(200, "ok", new JSONObject()) : expired();
            case "epsdkpay/pay":
                if (!tokens.containsKey(p.get("token"))) {
                    return expired();
                }
                lastPay = p;
                return reply(200, paid ? "支付成功" : "未支付",
                        new JSONObject().put("orderId", p.get("orderId")).put("payState", paid ? 1 : 0));
            case "epsdkgift/exchange":
                if (!tokens.containsKey(p.get("token"))) {
                    return expired();
                }
                Object[] gift = gifts.remove(p.get("code"));
                if (gift == null) {
                    return reply(404, "兑换码无效或已使用", null);
                }
                return reply(200, "兑换成功", new JSONObject().put("propType", gift[0]).put("propNumber", gift[1]));
            default:
                return reply(404, "not found", null);
        }
    }

    private JSONObject login(String type, JSONObject data, Map<String, String> p) throws JSONException {
        if (!md5(type + p.get("data") + p.get("timeStamp")).equals(p.get("sign"))) {
            return reply(401, "签名错误", null);
        }
        String userName;
        boolean created = false;
        switch (type) {
            case "normalLogin":
                userName = data.optString("userName");
                String[] user = users.get(userName);
                if (user == null || !user[0].equals(data.optString("password"))) {
                    return reply(401, "用户名或密码错误", null);
                }
                break;
            case "smsLogin":
                userName = data.optString("phone");
                if (!checkCode(userName, data.optString("verifyCode"))) {
                    return reply(401, "验证码错误", null);
                }
                if (!users.containsKey(userName)) {
                    addUser(userName, newPassword());
                }
                break;
            case "fastLogin":
                String device = data.optString("fastObjectId");
                if (device.isEmpty() || !md5(device + data.optString("fastTimeStamp")).equals(data.optString("fastSign"))) {
                    return reply(401, "设备校验失败", null);
                }
                created = !bound.containsKey("fast:" + device);
                userName = bind("fast:" + device);
                break;
            case "taptapLogin":
                if (data.optString("kid").isEmpty() || data.optString("macKey").isEmpty()) {
                    return reply(401, "TapTap授权无效", null);
                }
                userName = bind("tap:" + data.optString("objectId", data.optString("kid")));
                break;
            case "oneKeyLogin":
                if (data.optString("token").isEmpty()) {
                    return reply(401, "一键登录授权无效", null);
                }
                userName = bind("onekey:" + data.optString("token"));
                break;
            default:
                return reply(400, "不支持的登录方式", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, userName);
        JSONObject out = new JSONObject().put("mobileUserId", users.get(userName)[1]).put("userName", userName)
                .put("token", token).put("newAccount", created);
        if (created) {
            out.put("password", users.get(userName)[0]);
        }
        return reply(200, "登录成功", out);
    }

    /** The account bound to key, made on first use. */
    private String bind(String key) {
        String userName = bound.get(key);
        if (userName == null) {
            userName = "ep" + String.format("%08d", random.nextInt(100000000));
            addUser(userName, newPassword());
            bound.put(key, userName);
        }
        return userName;
    }

    private boolean checkCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private String newPassword() {
        return String.format("%08d", random.nextInt(100000000));
    }

    private JSONObject expired() throws JSONException {
        return reply(401, "登录已失效，请重新登录", null);
    }

    private static JSONObject reply(int status, String msg, JSONObject data) {
        try {
            JSONObject json = new JSONObject().put("status", status).put("msg", msg);
            return data == null ? json : json.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
