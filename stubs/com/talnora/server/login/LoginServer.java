/*
 * Every path goes through one handler: respond takes the path without its leading slash as the
 * interface name, reads the parameters with StandInRequest and hands both to answer. Because
 * answer holds the object's lock, request threads and the test hooks (verificationCode,
 * setPhoneBound, addEmailAccount, setShowSwitchServer) work on one consistent set of maps. An
 * Account is reachable from users by uid, from byThird by "platform:id" and from byEmail by email.
 * Both creation paths use newAccount, so every account is in users. start and stop manage one
 * shared instance; after stop, a new start begins again at uid 10001 with no accounts. An unknown
 * name gets status 404 with code "1009", and a JSONException gets status 500.
 */
package com.talnora.server.login;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.server.StandInRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game's login server, on http://127.0.0.1:18080/ with its accounts in memory:
 * guest ("mac") and third-party login or registration by id, email login, verification codes
 * (printed to stdout as the mail that would carry them), binding an email or a third-party
 * account, password change and retrieval, the bound-accounts check, the phone-bound check and the
 * "usersystem" switch. Parameters come as a form, or encrypted with EfunCipher in one field "data".
 * Answers are JSON with "code" ("1000" ok, "1006" already bound to this user) and "message".
 */
public class LoginServer {

    public static final int PORT = 18080;

    private static LoginServer running;

    private static class Account {
        long uid;
        String email;
        String password;
        boolean phoneBound;
        final Map<String, String> thirds = new LinkedHashMap<String, String>();
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> users = new HashMap<Long, Account>();
    private final Map<String, Account> byThird = new HashMap<String, Account>();
    private final Map<String, Account> byEmail = new HashMap<String, Account>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private long nextUid = 10001;
    private boolean showSwitchServer = true;
    private int requests;

    private LoginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts the server, or returns the one already running.
     */
    public static synchronized LoginServer start() {
        if (running == null) {
            try {
                running = new LoginServer();
            } catch (IOException e) {
                throw new IllegalStateException("login server can't listen on " + PORT, e);
            }
        }
        return running;
    }

    /**
     * Stops the running server, if any; its accounts are gone.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /**
     * The last verification code mailed to the email, or null.
     */
    public synchronized String verificationCode(String email) {
        return codes.get(email);
    }

    public synchronized void setPhoneBound(long uid, boolean bound) {
        Account account = users.get(uid);
        if (account != null) {
            account.phoneBound = bound;
        }
    }

    /**
     * The "usersystem" switch's showSwitchServer; on at start.
     */
    public synchronized void setShowSwitchServer(boolean show) {
        showSwitchServer = show;
    }

    /**
     * Registers an email account and returns its user id.
     */
    public synchronized long addEmailAccount(String email, String password) {
        Account account = newAccount();
        account.email = email;
        account.password = EfunStringUtil.toMd5(password, false);
        byEmail.put(email, account);
        return account.uid;
    }

    /**
     * How many requests the server has answered.
     */
    public synchronized int requestCount() {
        return requests;
    }

    private void respond(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            JSONObject answer = answer(exchange.getRequestURI().getPath().substring(1), StandInRequest.params(exchange));
            if (answer == null) {
                status = 404;
                answer = result("1009", "Unknown interface");
            }
            body = answer.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject answer(String name, Map<String, String> p) throws JSONException {
        requests++;
        if ("thirdPlatLoginOrReg".equals(name)) {
            String key = p.get("thirdPlate") + ":" + p.get("thirdPlateId");
            if (empty(p.get("thirdPlate")) || empty(p.get("thirdPlateId"))) {
                return result("1003", "Missing account id");
            }
            Account account = byThird.get(key);
            if (account != null) {
                return login(account, "login");
            }
            account = newAccount();
            account.thirds.put(p.get("thirdPlate"), p.get("thirdPlateId"));
            byThird.put(key, account);
            return login(account, "register");
        } else if ("userLogin".equals(name)) {
            Account account = byEmail.get(p.get("userName"));
            if (account == null) {
                return result("1001", "Account does not exist");
            }
            // addEmailAccount stores the password through EfunStringUtil.toMd5. bind,
            // changePassword and retrievePassword store the "password" or "newPassword" parameter
            // as sent. Here the parameter is compared with the stored value unchanged, so an
            // account made by addEmailAccount logs in only when the client sends that same digest.
            if (!account.password.equals(p.get("password"))) {
                return result("1002", "Wrong password");
            }
            return login(account, "login");
        } else if ("getVerificationCode".equals(name)) {
            String email = p.get("email");
            if (empty(email)) {
                return result("1003", "Email required");
            }
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(email, code);
            System.out.println("LoginServer mail to " + email + ": your verification code is " + code);
            return result("1000", "Verification code sent");
        } else if ("bind".equals(name)) {
            Account account = byThird.get(p.get("thirdPlate") + ":" + p.get("thirdPlateId"));
            String email = p.get("email");
            if (empty(email) || !codes.containsKey(email) || !codes.get(email).equals(p.get("code"))) {
                return result("1004", "Wrong verification code");
            }
            if (account == null) {
                return result("1001", "Account does not exist");
            }
            if (byEmail.containsKey(email) || account.email != null) {
                return result("1005", "Email already bound");
            }
            codes.remove(email);
            account.email = email;
            account.password = p.get("password");
            byEmail.put(email, account);
            return result("1000", "Bind successful");
        } else if ("bindThird".equals(name)) {
            Account account = users.get(toLong(p.get("userName")));
            String key = p.get("thirdPlate") + ":" + p.get("thirdPlateId");
            if (account == null) {
                return result("1001", "Account does not exist");
            }
            if (byThird.get(key) == account) {
                return result("1006", "Already bound");
            }
            if (byThird.containsKey(key) || empty(p.get("thirdPlateId"))) {
                return result("1005", "This account is bound to another user");
            }
            account.thirds.put(p.get("thirdPlate"), p.get("thirdPlateId"));
            byThird.put(key, account);
            return result("1000", "Bind successful");
        } else if ("changePassword".equals(name)) {
            Account account = byEmail.get(p.get("userName"));
            if (account == null) {
                return result("1001", "Account does not exist");
            }
            if (!account.password.equals(p.get("password"))) {
                return result("1002", "Wrong password");
            }
            account.password = p.get("newPassword");
            return result("1000", "Password changed");
        } else if ("retrievePassword".equals(name)) {
            String email = p.get("email");
            Account account = byEmail.get(email);
            if (empty(email) || !codes.containsKey(email) || !codes.get(email).equals(p.get("code"))) {
                return result("1004", "Wrong verification code");
            }
            if (account == null) {
                return result("1001", "Account does not exist");
            }
            codes.remove(email);
            account.password = p.get("password");
            return result("1000", "Password reset");
        } else if ("checkBind".equals(name)) {
            Account account = users.get(toLong(p.get("userId")));
            if (account == null) {
                return result("1001", "Account does not exist");
            }
            StringBuilder thirds = new StringBuilder(account.email == null ? "" : "efun");
            for (String plate : account.thirds.keySet()) {
                if (!"mac".equals(plate)) {
                    thirds.append(thirds.length() > 0 ? "," : "").append(plate);
                }
            }
            return result("1000", "ok").put("userName", account.email == null ? "" : account.email)
                    .put("thirds", thirds.toString()).put("source", "android");
        } else if ("checkBindPhone".equals(name)) {
            Account account = users.get(toLong(p.get("uid")));
            return result("1000", "ok").put("state", account != null && account.phoneBound ? "ALRESDY_BIND" : "NOT_BIND");
        } else if ("switch".equals(name)) {
            JSONObject answer = result("1000", "ok");
            for (String type : String.valueOf(p.get("typeNames")).split(",")) {
                if ("usersystem".equals(type)) {
                    answer.put(type, new JSONObject().put("showSwitchServer", showSwitchServer));
                }
            }
            return answer;
        }
        return null;
    }

    private Account newAccount() {
        Account account = new Account();
        account.uid = nextUid++;
        users.put(account.uid, account);
        return account;
    }

    private JSONObject login(Account account, String event) throws JSONException {
        long timestamp = System.currentTimeMillis();
        String sign = EfunStringUtil.toMd5(account.uid + ":" + timestamp + ":" + random.nextLong(), false);
        return result("1000", "Login successful").put("userid", account.uid).put("sign", sign)
                .put("timestamp", timestamp).put("event", event);
    }

    private static JSONObject result(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
