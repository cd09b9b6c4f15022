package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN (stubs/): the TW platform paths of the stand-in server (under /tw/). They share the
 * server's accounts, phone codes and tokens; answers are {"ret","msg","data"}. UI holds the login
 * switches the platform's console would set (missing = 0, off); tests set them.
 */
public class TwApi {
    public static final Map<String, Integer> UI = new ConcurrentHashMap<>();

    static Object handle(StandInServer server, String path, Map<String, String> p, String base) {
        StandInServer.Account a = server.findByName(p.get("uname"));
        switch (path) {
            case "init":
                return ok(map("uiConfig", map("passportCheck", ui("passportCheck"), "switchWxLogin", ui("switchWxLogin"),
                        "switchDyLogin", ui("switchDyLogin"), "onceLoginData", map("onceLoginStatus", ui("onceLoginStatus")))));
            case "init_before":
                // the agreements the login pages link, on this server
                return ok(map("userOnceDetail", map("content", "请阅读并同意《用户服务协议》和《隐私政策》", "keyword", Arrays.asList(
                        map("name", "《用户服务协议》", "url", base + "/html/xieyi.html"), map("name", "《隐私政策》", "url", base + "/html/privacy.html")))));
            case "order": {
                a = server.findByUid(String.valueOf(p.get("uid")));
                if (a == null || !String.valueOf(p.get("token")).equals(a.token)) {
                    return error(1007, "请先登录");
                }
                if (!String.valueOf(p.get("price")).matches("[1-9]\\d*")) {
                    return error(1008, "金额错误");
                }
                p.put("orderId", "TW" + System.currentTimeMillis() + server.orders.size());
                server.orders.add(p);
                Map<String, Object> answer = StandInServer.ok(null, null);
                answer.put("orderId", p.get("orderId"));
                answer.put("price", Integer.parseInt(p.get("price")));
                return answer;
            }
            case "send_code": {
                // a phone number, or an account: then its bound phone
                String phone = String.valueOf(p.get("phone"));
                if (!phone.matches("1\\d{10}")) {
                    a = server.findByName(phone);
                    phone = a == null ? null : a.phone;
                }
                if (phone == null) {
                    return error(1005, "手机号码错误或账号未绑定手机");
                }
                String session = server.randomText(26), code = String.valueOf(100000 + (int) (Math.random() * 900000));
                server.codes.put(session, new String[]{phone, code});
                System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
                Map<String, Object> answer = StandInServer.ok(null, "验证码已发送");
                answer.put("sessionId", session);
                return answer;
            }
            case "phone_login": {
                String[] sent = server.codes.get(String.valueOf(p.get("sessionId")));
                if (sent == null || !sent[1].equals(p.get("code"))) {
                    return error(1006, "验证码错误");
                }
                server.codes.remove(p.get("sessionId"));
                return phoneLogin(server, sent[0]);
            }
            case "one_login": {
                String phone = CarrierOneLogin.phoneForToken(p.get("token"));
                return phone == null ? error(1011, "一键登录校验失败") : phoneLogin(server, phone);
            }
            case "third_login": {
                String openId = ThirdSignIn.openIdForCode(p.get("code"));
                if (openId == null) {
                    return error(1010, "第三方登录校验失败");
                }
                a = server.findByName(p.get("type") + "_" + openId);
                return a != null ? login(server, a, false) : login(server, server.createAccount(p.get("type") + "_" + openId, server.randomText(12), null), true);
            }
            case "login": {
                String pwd = String.valueOf(p.get("pwd"));
                if (a == null) {
                    return error(1012, "账号不存在");
                }
                if (pwd.equals(a.pwd) || pwd.equals(StandInServer.md5(a.pwd))) {
                    return login(server, a, false);
                }
                Map<String, Object> answer = error(1001, "账号或密码错误");
                answer.put("data", map("dialog", map("title", "登录失败", "content", "密码错误，请重新输入或找回密码")));
                return answer;
            }
            case "check_phone":
                return ok(a == null || a.phone == null ? null : map("phone", a.phone));
            case "accounts": {
                // of the saved accounts ([{"uname":..}]) those that still exist
                List<Object> found = new ArrayList<>();
                for (String uname : server.accounts.keySet()) {
                    if (String.valueOf(p.get("accounts")).contains("\"uname\":\"" + uname + "\"")) {
                        found.add(map("u", uname));
                    }
                }
                return ok(found);
            }
            case "reset_pwd":
                if (a == null || a.phone == null) {
                    return error(1013, "账号未绑定手机，请联系客服");
                }
                a.pwd = server.randomText(8);
                System.out.println("[stand-in server] SMS to " + a.phone + ": new password " + a.pwd);
                return StandInServer.ok(null, "新密码已发送到绑定的手机");
            case "delete_account":
                a = server.findByUid(String.valueOf(p.get("uid")));
                if (a == null) {
                    return error(1007, "请先登录");
                }
                server.accounts.remove(a.uname);
                return ok(null);
            default:
                return error(404, "no such path /tw/" + path);
        }
    }

    private static int ui(String key) {
        return UI.getOrDefault(key, 0);
    }

    private static Object phoneLogin(StandInServer server, String phone) {
        int before = server.accounts.size();
        StandInServer.Account a = server.accountForPhone(phone);
        return login(server, a, server.accounts.size() > before);
    }

    /** the server's login answer with the payload under "data"; reg 1 when the login made the account */
    @SuppressWarnings("unchecked")
    private static Object login(StandInServer server, StandInServer.Account a, boolean reg) {
        Map<String, Object> answer = server.loginAnswer(a, StandInServer.md5(a.pwd));
        Map<String, Object> data = (Map<String, Object>) answer.remove("info");
        data.put("reg", reg ? 1 : 0);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = StandInServer.ok(null, null);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }
}
