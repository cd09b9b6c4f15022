package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN (stubs/): the account, log and pay server the SDK talks to, as one small HTTP server on
 * 127.0.0.1. It keeps accounts, phone codes, sessions, role reports, orders and log reports in
 * memory and works out every answer from the request. Answers are JSON with "ret" (0 = ok) and
 * "msg"; Be answers carry "info", TW answers (paths under /tw/, see TwApi) carry "data".
 * Paths: /api/sdk (action in "do"), /api/third_login, /api/log, /html/*, /tw/*.
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 18931;
    private static StandInServer running;

    /** the key requests are signed with: md5(appKey + time); must match meta-data BUER_APP_KEY */
    public final String appKey;
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** phpsessid -> {phone, code} of each code sent */
    public final Map<String, String[]> codes = new ConcurrentHashMap<>();
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private int nextUid = 10001;

    public static class Account {
        public String uname;
        public String pwd;
        public String uid;
        public String phone;
        public String token;
        /** real-name age, 0 while unverified */
        public int age;
    }

    private StandInServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** starts the server once per process and returns it */
    public static synchronized StandInServer start(int port, String appKey) {
        if (running == null) {
            try {
                running = new StandInServer(port, appKey);
                System.out.println("[stand-in server] listening on http://127.0.0.1:" + port);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot listen on " + port, e);
            }
        }
        return running;
    }

    public static StandInServer get() {
        return running;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, args.length > 1 ? args[1] : "stub-app-key");
    }

    /** forgets every account, code and report */
    public synchronized void reset() {
        accounts.clear();
        codes.clear();
        requests.clear();
        logs.clear();
        roles.clear();
        orders.clear();
    }

    public Account findByName(String uname) {
        return uname == null ? null : accounts.get(uname);
    }

    public Account findByUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account createAccount(String uname, String pwd, String phone) {
        Account a = new Account();
        a.uname = uname;
        a.pwd = pwd;
        a.phone = phone;
        a.uid = String.valueOf(nextUid++);
        accounts.put(uname, a);
        return a;
    }

    /** the last code sent to this phone, or null */
    public String lastCode(String phone) {
        String code = null;
        for (String[] c : codes.values()) {
            if (c[0].equals(phone)) {
                code = c[1];
            }
        }
        return code;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            parse(buf.toString("UTF-8"), p);
        }
        String path = ex.getRequestURI().getPath();
        p.put("_path", path);
        requests.add(p);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        Object answer;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/html/")) {
            answer = "<html><body><h3>" + path.substring(6) + "</h3></body></html>";
            type = "text/html; charset=utf-8";
        } else if (path.equals("/api/log")) {
            logs.add(p);
            answer = ok(null, null);
        } else if (path.equals("/api/third_login")) {
            answer = thirdLogin(p);
        } else if (!signed(p)) {
            answer = error(1000, "签名错误");
        } else if (path.startsWith("/tw/")) {
            answer = TwApi.handle(this, path.substring(4), p, base);
        } else if (path.equals("/api/sdk")) {
            answer = sdk(p, base);
        } else {
            answer = error(404, "no such path " + path);
        }
        byte[] out = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private boolean signed(Map<String, String> p) {
        String time = p.get("time");
        String sign = p.get("sign");
        return time != null && sign != null && (sign.equals(md5(appKey + time)) || sign.equals(md5("YOUR_COMM_MD5_KEY" + time)));
    }

    private Object sdk(Map<String, String> p, String base) {
        String action = String.valueOf(p.get("do"));
        switch (action) {
            case "update":
                Map<String, Object> domains = map("face", list(base), "adnotify", list(base), "bloc", list(base), "image", list(base), "poster", list(base));
                return ok(map("agreement_url", base + "/html/xieyi.html", "kf_info", map("contactURL", base + "/html/kf.html"),
                        "heart_time", 60, "use_heart", 0, "whole_domain_list", domains), null);
            case "get_reg_user": {
                String uname;
                do {
                    uname = "bu" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(uname));
                return ok(map("uname", uname, "pwd", randomText(8)), null);
            }
            case "reg": {
                String uname = p.get("uname"), pwd = p.get("pwd");
                if (uname == null || !uname.matches("[A-Za-z0-9_]{4,20}")) {
                    return error(1002, "账号需为4-20位字母或数字");
                }
                if (pwd == null || pwd.length() < 6) {
                    return error(1003, "密码至少6位");
                }
                if (accounts.containsKey(uname)) {
                    return error(1004, "账号已存在");
                }
                Account a = createAccount(uname, pwd, null);
                Map<String, Object> answer = ok(map("uname", a.uname, "uid", a.uid), null);
                answer.put("sessionId", randomText(26));
                return answer;
            }
            case "login": {
                Account a = findByName(p.get("uname"));
                String pwd = String.valueOf(p.get("pwd"));
                boolean match = a != null && ("2".equals(p.get("type")) ? pwd.equals(md5(a.pwd)) : pwd.equals(a.pwd));
                return match ? loginAnswer(a, pwd) : error(1001, "账号或密码错误");
            }
            case "get_login_phone_code": {
                String phone = String.valueOf(p.get("phone"));
                if (!phone.matches("1\\d{10}")) {
                    return error(1005, "手机号码格式错误");
                }
                String session = randomText(26), code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(session, new String[]{phone, code});
                System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
                Map<String, Object> answer = ok(null, "验证码已发送");
                answer.put("sessionId", session);
                return answer;
            }
            case "check_login_phone_code": {
                String[] sent = codes.get(String.valueOf(p.get("phpsessid")));
                if (sent == null || !sent[1].equals(p.get("code"))) {
                    return error(1006, "验证码错误");
                }
                codes.remove(p.get("phpsessid"));
                Account a = accountForPhone(sent[0]);
                return loginAnswer(a, md5(a.pwd));
            }
            case "one_login": {
                String phone = CarrierOneLogin.phoneForToken(p.get("token"));
                if (phone == null) {
                    return error(1011, "一键登录校验失败");
                }
                Account a = accountForPhone(phone);
                return loginAnswer(a, md5(a.pwd));
            }
            case "report_role":
                roles.add(p);
                return ok(null, null);
            case "create_order": {
                if (findByUid(String.valueOf(p.get("user_id"))) == null) {
                    return error(1007, "请先登录");
                }
                if (!String.valueOf(p.get("price")).matches("[1-9]\\d*")) {
                    return error(1008, "金额错误");
                }
                p.put("order_id", "BO" + System.currentTimeMillis() + orders.size());
                orders.add(p);
                return ok(map("order_id", p.get("order_id"), "price", p.get("price")), null);
            }
            case "real_name": {
                Account a = findByUid(String.valueOf(p.get("user_id")));
                if (a == null) {
                    return error(1007, "请先登录");
                }
                return ok(map("adult", a.age >= 18 ? 1 : 0, "age", a.age), null);
            }
            default:
                return error(1009, "unknown action " + action);
        }
    }

    private Object thirdLogin(Map<String, String> p) {
        String openId = p.get("openId"), type = p.get("loginType");
        if (openId == null || type == null || !md5(md5(openId + type) + "YOUR_LOGIN_SIGN_SALT").equals(p.get("loginSign"))) {
            return error(1010, "第三方登录校验失败");
        }
        String uname = type + "_" + openId;
        Account a = findByName(uname);
        if (a == null) {
            a = createAccount(uname, randomText(12), null);
        }
        return loginAnswer(a, "");
    }

    /** the account bound to this phone, made on its first login */
    public synchronized Account accountForPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return createAccount("p" + phone, randomText(12), phone);
    }

    /** a new token for the account, and the login answer with the password to keep */
    public Map<String, Object> loginAnswer(Account a, String pwd) {
        a.token = randomText(32);
        return ok(map("uname", a.uname, "uid", a.uid, "token", a.token, "pwd", pwd,
                "ys_wz_0001", map("login", a.age > 0 ? 0 : 1)), null);
    }

    public static Map<String, Object> ok(Object info, String msg) {
        Map<String, Object> m = map("ret", 0, "msg", msg == null ? "ok" : msg);
        if (info != null) {
            m.put("info", info);
        }
        return m;
    }

    public static Map<String, Object> error(int ret, String msg) {
        return map("ret", ret, "msg", msg);
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static List<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public String randomText(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toString(random.nextInt(36), 36));
        }
        return sb.toString();
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
