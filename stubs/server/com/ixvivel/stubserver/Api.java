package com.ixvivel.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * Part of the stand-in for the app's server (see StubServer): its state, seeded from seed.json,
 * and the rules of every endpoint the app calls. A refused call throws Refusal with the code the
 * app handles (400 shown to the user, 401 asks for the image captcha, 5001 unknown user).
 */
final class Api {

    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final String[] INFO = {"id", "phone", "unionid", "baseinfo", "nickname", "headimgurl", "sex",
            "balance", "pay_account", "pay_name", "zfb_status", "wechat_nickname", "wechat_status"};

    /** The msg of the current successful reply. */
    String msg;

    private final String root;
    private final JSONObject app, rules, version, pages;
    private final List<JSONObject> users, channels, articles, vchannels, videos, labels, groups, goods, ads, messages;
    private final List<JSONObject> box = new ArrayList<>(), chats = new ArrayList<>(), reports = new ArrayList<>();
    private final Map<String, String[]> codes = new HashMap<>(), answers = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The ids of the users who logged out, in order. */
    final List<String> logouts = new ArrayList<>();
    private final Set<String> shares = new HashSet<>();
    private final Random random = new Random();

    Api(String root) {
        this.root = root;
        JSONObject seed = JSON.parseObject(new String(read(Api.class.getResourceAsStream("seed.json")),
                StandardCharsets.UTF_8).replace("{root}", root));
        app = seed.getJSONObject("app");
        rules = seed.getJSONObject("rules");
        version = seed.getJSONObject("version");
        pages = seed.getJSONObject("pages");
        users = list(seed, "users");
        channels = list(seed, "channels");
        articles = list(seed, "articles");
        vchannels = list(seed, "video_channels");
        videos = list(seed, "videos");
        labels = list(seed, "labels");
        groups = list(seed, "groups");
        goods = list(seed, "goods");
        ads = list(seed, "ads");
        messages = list(seed, "messages");
        // Seed dates are offsets, moved here to count from today: days for signed and for each
        // income entry's first element, and days turned into seconds for addtime. A seed addtime
        // of -3 becomes now minus 259200 seconds. So every run starts from the same relative
        // state. That state lives only in memory and is lost on restart.
        long today = day(), now = now() / 1000;
        for (JSONObject u : users) {
            JSONArray signed = new JSONArray();
            for (Object d : u.getJSONArray("signed")) {
                signed.add(today + ((Number) d).longValue());
            }
            u.put("signed", signed);
            for (Object entry : u.getJSONArray("income")) {
                JSONArray e = (JSONArray) entry;
                e.set(0, today + e.getLongValue(0));
            }
            u.put("addtime", String.valueOf(now + u.getLongValue("addtime") * 86400));
            prepare(u);
        }
        for (JSONObject a : articles) {
            a.put("img_url", root + "/img/a" + a.getString("id") + ".png");
            a.put("link", root + "/article/" + a.getString("id"));
            a.put("addtime", now - (articles.size() - articles.indexOf(a)) * 3600L);
            a.put("class_path", find(channels, a.getString("class_id")).getString("name"));
            a.put("intro", a.getString("title"));
            a.put("prize_tip", "分享得" + prize(a) + "元");
        }
        for (JSONObject v : videos) {
            v.put("img_url", root + "/img/v" + v.getString("id") + ".png");
            v.put("video_cover", v.getString("img_url"));
            v.put("video_url", root + "/media/" + v.getString("id") + ".mp4");
            v.put("web_url", root + "/video/" + v.getString("id"));
            v.put("type", "video");
        }
        for (JSONObject c : vchannels) {
            c.put("img_url", root + "/img/c" + c.getString("id") + ".png");
        }
        for (JSONObject g : goods) {
            String page = root + "/goods/" + g.getString("id");
            g.put("img_cover", root + "/img/g" + g.getString("id") + ".png");
            g.put("share_img", g.getString("img_cover"));
            g.put("detail_url", page);
            g.put("share_url", page + "?from=share");
            g.put("order_url", page + "?from=order");
        }
        for (JSONObject g : groups) {
            g.put("img", root + "/img/p" + g.getString("id") + ".png");
            g.put("detail_url", root + "/mall/group/" + g.getString("id"));
        }
        for (JSONObject a : ads) {
            a.put("img", root + "/img/ad" + ads.indexOf(a) + ".png");
            a.put("start", now - 86400);
            a.put("end", now + 30 * 86400);
        }
        for (JSONObject m : messages) {
            m.put("id", String.valueOf(messages.indexOf(m) + 1));
            m.put("addtime", String.valueOf(now));
        }
    }

    Object call(String path, Map<String, String> p, Map<String, byte[]> files) {
        msg = "success";
        switch (path) {
            case "/api/user/check_reg":
                phone(need(p, "phone"));
                if (byPhone(p.get("phone")) != null) {
                    throw new Refusal(400, "该手机号已注册");
                }
                return "{}";
            case "/api/user/get_code":
                return getCode(p);
            case "/api/user/check_invite":
                if (byCode(need(p, "invite")) == null) {
                    throw new Refusal(400, "邀请码不存在");
                }
                return "{}";
            case "/api/user/do_reg":
                return register(p);
            case "/api/user/login": {
                JSONObject u = byPhone(need(p, "phone"));
                if (u == null || !u.getString("passwd").equals(p.get("passwd"))) {
                    throw new Refusal(400, "手机号或密码错误");
                }
                msg = "登录成功";
                return info(u);
            }
            case "/api/user/reset_pwd": {
                JSONObject u = byPhone(need(p, "phone"));
                if (u == null) {
                    throw new Refusal(400, "该手机号未注册");
                }
                password(need(p, "passwd"));
                useCode("reset", u.getString("phone"), p.get("code"));
                u.put("passwd", p.get("passwd"));
                return "{}";
            }
            case "/api/user/rebind": {
                JSONObject u = user(p);
                phone(need(p, "phone"));
                if (byPhone(p.get("phone")) != null) {
                    throw new Refusal(400, "该手机号已被绑定");
                }
                useCode("rebind", p.get("phone"), p.get("code"));
                u.put("phone", p.get("phone"));
                return "{}";
            }
            case "/api/user/update_pwd": {
                JSONObject u = user(p);
                if (!u.getString("passwd").equals(p.get("oldpasswd"))) {
                    throw new Refusal(400, "原密码错误");
                }
                password(need(p, "passwd"));
                u.put("passwd", p.get("passwd"));
                return "{}";
            }
            case "/api/user/update_userinfo": {
                JSONObject u = user(p);
                if (p.containsKey("nickname")) {
                    u.put("nickname", need(p, "nickname"));
                }
                if (p.containsKey("sex")) {
                    if (!p.get("sex").matches("[012]")) {
                        throw new Refusal(400, "性别不正确");
                    }
                    u.put("sex", Integer.parseInt(p.get("sex")));
                }
                return info(u);
            }
            case "/api/user/upload_face": {
                JSONObject u = user(p);
                u.put("headimgurl", store(files.get("img")));
                return info(u);
            }
            case "/api/user/bind_alipay": {
                JSONObject u = user(p);
                u.put("pay_account", need(p, "pay_account"));
                u.put("pay_name", need(p, "pay_name"));
                u.put("zfb_status", 1);
                return info(u);
            }
            case "/api/user/onekeybind": {
                JSONObject u = user(p);
                u.put("wechat_status", 1);
                u.put("wechat_nickname", p.containsKey("nickname") ? p.get("nickname") : u.getString("nickname"));
                return info(u);
            }
            case "/api/user/unbind_wechat": {
                JSONObject u = user(p);
                if (u.getIntValue("wechat_status") != 1) {
                    throw new Refusal(400, "尚未绑定微信");
                }
                u.put("wechat_status", 0);
                u.put("wechat_nickname", "");
                return info(u);
            }
            case "/api/user/logout":
                // Logging out only records the user id in logouts for tests; the reply is the same
                // profile, and later calls with that uid still succeed.
                logouts.add(user(p).getString("id"));
                return info(user(p));
            case "/api/user/ext_info":
                return info(user(p));
            case "/api/common/share": {
                JSONObject o = (JSONObject) app.clone();
                o.put("api_url", root);
                o.put("web_url", root);
                o.put("shop_url", root);
                o.put("channel", channels);
                return o;
            }
            case "/api/common/check_version": {
                JSONObject o = (JSONObject) version.clone();
                o.put("download_url", root + "/download/" + version.getString("apk_name"));
                o.put("size", apk(version.getString("apk_name")).length);
                return o;
            }
            case "/api/ads/get_list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject a : ads) {
                    if (a.getString("type").equals(p.get("type"))) {
                        list.add(a);
                    }
                }
                return list;
            }
            case "/api/article":
                return page(filter(articles, "class_id", need(p, "class_id")), p, rules.getIntValue("page_size"));
            case "/api/article/video":
                return page(videoList(p.containsKey("cid") ? p.get("cid") : "news".equals(p.get("type")) ? "-2" : "-3"),
                        p, rules.getIntValue("page_size"));
            case "/api/article/get_class":
                return map("list", vchannels);
            case "/api/collect/ls":
                return page(collected(p.get("uid")), p, rules.getIntValue("page_size"));
            case "/api/article/more": {
                // "-1": the video was opened from the user's collection.
                List<JSONObject> list = "-1".equals(p.get("cid")) ? collected(p.get("uid")) : videoList(p.get("cid"));
                int at = list.indexOf(find(videos, p.get("id")));
                return map("list", list.subList(at + 1, Math.min(list.size(), at + 4)));
            }
            case "/api/article/share_info":
                return shareInfo(p);
            case "/api/article/share_callback":
                return shareCallback(p);
            case "/api/mall/goods_tags": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject l : labels) {
                    list.add(map("id", l.get("id"), "name", l.get("name"), "url", l.containsKey("url") ? l.get("url") : ""));
                }
                return list;
            }
            case "/api/mall/tags_goods":
                return labelGoods(p);
            case "/api/income/index":
                return incomeIndex(user(p));
            case "/api/income/apply_before":
                return applyBefore(user(p));
            case "/api/income/apply":
                return apply(p);
            case "/api/income/ranking": {
                List<JSONObject> all = new ArrayList<>(users);
                all.sort(Comparator.comparing((JSONObject u) -> u.getBigDecimal("earned")).reversed());
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject u : all.subList(0, Math.min(all.size(), num(p, "limit", 30)))) {
                    String phone = u.getString("phone");
                    list.add(map("uid", u.get("id"), "phone", phone.substring(0, 3) + "****" + phone.substring(7),
                            "money", u.get("earned"), "inviter_num", String.valueOf(friends(u).size())));
                }
                return list;
            }
            case "/api/invite/get_info": {
                JSONObject u = user(p);
                BigDecimal total = BigDecimal.ZERO;
                for (JSONObject f : friends(u)) {
                    total = total.add(f.getBigDecimal("dividend"));
                }
                return map("code", u.get("code"), "invite_num", String.valueOf(friends(u).size()),
                        "qrcode", root + "/img/qr_" + u.getString("code") + ".png", "qrlink", root + "/invite/" + u.getString("code"),
                        "tip", rules.get("invite_tip"), "total_dividend", money(total));
            }
            case "/api/invite/my_invite":
                return myInvite(p);
            case "/api/msg/wake":
                return wake(p);
            case "/api/msg/newmsg":
                return newMessages(user(p));
            case "/api/sign/log":
                return signLog(user(p));
            case "/api/sign":
                return sign(p);
            case "/api/chat/send_text":
            case "/api/chat/send_img":
            case "/api/chat/feedback":
                return chat(path, p, files);
            case "/exif/":
                reports.add(new JSONObject(new HashMap<String, Object>(p)));
                return "{}";
            default:
                throw new Refusal(404, "接口不存在");
        }
    }

    // ---- accounts: SMS codes, captcha, registration ----

    private Object getCode(Map<String, String> p) {
        String type = need(p, "type"), phone = need(p, "phone");
        phone(phone);
        boolean known = byPhone(phone) != null;
        if (type.equals("reg") || type.equals("rebind")) {
            if (known) {
                throw new Refusal(400, "该手机号已注册");
            }
        } else if (type.equals("reset") || type.equals("first_cash")) {
            if (!known) {
                throw new Refusal(400, "该手机号未注册");
            }
        } else {
            throw new Refusal(400, "验证码类型不正确");
        }
        // Asking again for a registration code while the last one is still valid needs the
        // image captcha (the app asks for it on 401).
        String[] live = codes.get("reg:" + phone);
        if (type.equals("reg") && live != null && Long.parseLong(live[1]) > now() && !answer("reg", phone, p.get("vcode"))) {
            throw new Refusal(401, "请先完成图片验证");
        }
        // No SMS is sent: the six-digit code, zero-padded (a draw of 4321 gives "004321"), goes to
        // the in-memory outbox through post, where tests read it with outbox or latest.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + phone, new String[]{code, String.valueOf(now() + rules.getIntValue("code_ttl") * 1000L)});
        post(phone, "sms", type, code);
        msg = "验证码已发送";
        return "{}";
    }

    private void useCode(String type, String phone, String code) {
        String[] live = codes.get(type + ":" + phone);
        if (live == null || Long.parseLong(live[1]) < now() || !live[0].equals(code)) {
            throw new Refusal(400, "验证码错误或已过期");
        }
        codes.remove(type + ":" + phone);
    }

    /** A new captcha for (type, uid): uid is the phone for "reg", the user id for "sign". */
    byte[] captcha(String type, String uid) {
        JSONObject u = byId(uid);
        String phone = "sign".equals(type) && u != null ? u.getString("phone") : "reg".equals(type) ? uid : null;
        if (phone == null) {
            return null;
        }
        boolean[] circles = new boolean[8];
        StringBuilder answer = new StringBuilder();
        while (answer.length() == 0 || answer.length() == 8) {
            answer.setLength(0);
            for (int i = 0; i < 8; i++) {
                circles[i] = random.nextBoolean();
                answer.append(circles[i] ? String.valueOf(i) : "");
            }
        }
        // Besides being drawn by Media.captcha, the answer is also posted to the outbox under the
        // user's phone, so a test can read which circles to pick.
        answers.put(type + ":" + uid, new String[]{answer.toString(), String.valueOf(now() + rules.getIntValue("code_ttl") * 1000L)});
        post(phone, "captcha", type, answer.toString());
        return Media.captcha(circles);
    }

    private boolean answer(String type, String uid, String vcode) {
        String[] live = answers.remove(type + ":" + uid);
        return live != null && Long.parseLong(live[1]) > now() && live[0].equals(vcode);
    }

    private Object register(Map<String, String> p) {
        String phone = need(p, "phone"), invite = p.get("invite");
        phone(phone);
        if (byPhone(phone) != null) {
            throw new Refusal(400, "该手机号已注册");
        }
        password(need(p, "passwd"));
        JSONObject inviter = invite == null || invite.isEmpty() ? null : byCode(invite);
        if (inviter == null && invite != null && !invite.isEmpty()) {
            throw new Refusal(400, "邀请码不存在");
        }
        useCode("reg", phone, p.get("code"));
        String id = String.valueOf(users.size() + 1);
        JSONObject u = map("id", id, "phone", phone, "passwd", p.get("passwd"), "nickname", "用户" + phone.substring(7),
                "sex", 0, "balance", "0.00", "earned", "0.00", "code", Integer.toString(36 * 36 * 36 + users.size() * 7919, 36).toUpperCase(),
                "pay_account", "", "pay_name", "", "zfb_status", 0, "wechat_nickname", "", "wechat_status", 0, "unionid", "",
                "baseinfo", md5(phone + now()).substring(0, 8), "first_cash", true, "addtime", String.valueOf(now() / 1000),
                "inviter", inviter == null ? null : inviter.getString("id"), "dividend", "0.00", "signed", new JSONArray(),
                "income", new JSONArray(), "collect", new JSONArray());
        prepare(u);
        users.add(u);
        msg = "注册成功";
        return info(u);
    }

    private void prepare(JSONObject u) {
        u.put("delivered", new JSONArray());
        u.put("cash", new JSONArray());
        if (!u.containsKey("headimgurl")) {
            u.put("headimgurl", root + "/img/u" + u.getString("id") + ".png");
        }
    }

    // ---- content ----

    /** Videos in the order of a listing: "-2" newest, "-3" most read, else one channel. */
    private List<JSONObject> videoList(String cid) {
        List<JSONObject> list = "-2".equals(cid) || "-3".equals(cid) ? new ArrayList<>(videos) : filter(videos, "class_id", cid);
        list.sort(Comparator.comparing((JSONObject v) -> "-3".equals(cid) ? v.getIntValue("read_num") : v.getIntValue("id")).reversed());
        return list;
    }

    private List<JSONObject> collected(String uid) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject u = byId(uid);
        for (Object id : u == null ? new JSONArray() : u.getJSONArray("collect")) {
            list.add(find(videos, (String) id));
        }
        return list;
    }

    private JSONObject content(Map<String, String> p) {
        JSONObject item = find("video".equals(p.get("content_type")) ? videos : articles, need(p, "id"));
        if (item == null) {
            item = find(videos, p.get("id"));
        }
        if (item == null) {
            throw new Refusal(400, "内容不存在");
        }
        return item;
    }

    private Object shareInfo(Map<String, String> p) {
        JSONObject item = content(p);
        boolean video = videos.contains(item);
        String link = item.getString(video ? "web_url" : "link") + (p.containsKey("uid") ? "?share_uid=" + p.get("uid") : "");
        return map("link", link, "title", item.get("title"), "detail", video ? item.get("title") : item.get("intro"),
                "img", item.get("img_url"), "content_type", video ? "video" : "article", "callback_type", "all", "account", 1);
    }

    /** A share pays its prize once per user, content and share channel. */
    private Object shareCallback(Map<String, String> p) {
        JSONObject item = content(p);
        item.put("share_num", String.valueOf(item.getIntValue("share_num") + 1));
        JSONObject u = byId(p.get("uid"));
        String ret = "0";
        if (u != null && shares.add(u.getString("id") + ":" + item.getString("id") + ":" + p.get("type"))) {
            ret = prize(item);
            credit(u, "harvest", new BigDecimal(ret));
        }
        return map("ret", ret);
    }

    private Object labelGoods(Map<String, String> p) {
        JSONObject label = find(labels, need(p, "id"));
        if (label == null) {
            throw new Refusal(400, "标签不存在");
        }
        if ("list".equals(label.getString("show_type"))) {
            Map<String, Object> page = page(filter(goods, "label", label.getString("id")), p, num(p, "limit", 5));
            page.put("show_type", "list");
            return page;
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : filter(groups, "label", label.getString("id"))) {
            JSONObject group = (JSONObject) g.clone();
            group.put("goods", filter(goods, "group", g.getString("id")));
            list.add(group);
        }
        return map("show_type", "group", "list", list);
    }

    // ---- money ----

    private Object incomeIndex(JSONObject u) {
        JSONObject o = new JSONObject();
        for (String key : new String[]{"tip", "min_cash", "min_cash_alipay", "min_cash_wechat", "cash_tip", "day_cash_max",
                "day_cash_tip", "cash_select_items", "cash_select_none_tip", "income_intor"}) {
            o.put(key, rules.get(key));
        }
        long today = day();
        o.put("balance", u.get("balance"));
        o.put("today_harvest", earned(u, today, "harvest"));
        o.put("today_dividend", earned(u, today, "dividend"));
        o.put("yesterday_harvest", earned(u, today - 1, "harvest"));
        o.put("yesterday_dividend", earned(u, today - 1, "dividend"));
        o.put("day_cash_user", cashToday(u));
        o.put("is_first_cash", u.getBooleanValue("first_cash"));
        o.put("cash_tip_link", root + "/statement/question");
        o.put("apply_recode_link", root + "/income/apply_recode?uid=" + u.getString("id"));
        o.put("cash_detail_link", root + "/income/cash_detail?uid=" + u.getString("id"));
        return o;
    }

    private Object applyBefore(JSONObject u) {
        return map("balance", u.get("balance"), "pay_account", u.get("pay_account"), "pay_name", u.get("pay_name"),
                "is_bind_wechat", u.getIntValue("wechat_status") == 1, "is_bind_alipay", u.getIntValue("zfb_status") == 1,
                "tip_wechat", rules.get("tip_wechat"), "tip_alipay", rules.get("tip_alipay"), "wechat_nickname", u.get("wechat_nickname"),
                "apply_money_type", rules.get("money_alipay"), "apply_money_type_alipay", rules.get("money_alipay"),
                "apply_money_type_wechat", rules.get("money_wechat"), "apply_money_type_tip", rules.get("money_tip"));
    }

    /** Withdraw: at least the minimum, at most the balance, a day's count, the first-cash code. */
    private Object apply(Map<String, String> p) {
        JSONObject u = user(p);
        String type = need(p, "pay_type");
        if (!type.equals("alipay") && !type.equals("wechat")) {
            throw new Refusal(400, "提现方式不正确");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(need(p, "money"));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "提现金额不正确");
        }
        if (amount.compareTo(rules.getBigDecimal("min_cash_" + type)) < 0) {
            throw new Refusal(400, "最低提现" + rules.getString("min_cash_" + type) + "元");
        }
        if (amount.compareTo(u.getBigDecimal("balance")) > 0) {
            throw new Refusal(400, "余额不足");
        }
        if (cashToday(u) >= rules.getIntValue("day_cash_max")) {
            throw new Refusal(400, rules.getString("day_cash_tip"));
        }
        boolean bound = u.getIntValue(type.equals("wechat") ? "wechat_status" : "zfb_status") == 1;
        if (!bound && type.equals("wechat")) {
            throw new Refusal(400, "请先绑定微信");
        }
        if (!bound) {
            need(p, "pay_account");
            need(p, "pay_name");
        }
        if (u.getBooleanValue("first_cash")) {
            useCode("first_cash", u.getString("phone"), p.get("code"));
        }
        if (!bound) {
            u.put("pay_account", p.get("pay_account"));
            u.put("pay_name", p.get("pay_name"));
            u.put("zfb_status", 1);
        }
        u.put("balance", money(u.getBigDecimal("balance").subtract(amount)));
        u.put("first_cash", false);
        u.getJSONArray("cash").add(map("day", day(), "time", now() / 1000, "money", money(amount), "pay_type", type));
        msg = "提现申请已提交，1-3个工作日到账";
        return map("balance", u.get("balance"));
    }

    /** Adds to the balance and the log; a friend's harvest pays the inviter a dividend. */
    private void credit(JSONObject u, String kind, BigDecimal amount) {
        u.put("balance", money(u.getBigDecimal("balance").add(amount)));
        u.put("earned", money(u.getBigDecimal("earned").add(amount)));
        JSONArray entry = new JSONArray();
        entry.add(day());
        entry.add(kind);
        entry.add(money(amount));
        u.getJSONArray("income").add(entry);
        JSONObject inviter = byId(u.getString("inviter"));
        BigDecimal cut = amount.multiply(rules.getBigDecimal("dividend_rate")).setScale(2, RoundingMode.DOWN);
        if (kind.equals("harvest") && inviter != null && cut.signum() > 0) {
            u.put("dividend", money(u.getBigDecimal("dividend").add(cut)));
            credit(inviter, "dividend", cut);
        }
    }

    private String earned(JSONObject u, long day, String kind) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : u.getJSONArray("income")) {
            JSONArray e = (JSONArray) o;
            if (e.getLongValue(0) == day && kind.equals(e.getString(1))) {
                sum = sum.add(e.getBigDecimal(2));
            }
        }
        return money(sum);
    }

    private int cashToday(JSONObject u) {
        int n = 0;
        for (Object o : u.getJSONArray("cash")) {
            n += ((JSONObject) o).getLongValue("day") == day() ? 1 : 0;
        }
        return n;
    }

    // ---- invite, messages, sign-in ----

    private List<JSONObject> friends(JSONObject u) {
        return filter(users, "inviter", u.getString("id"));
    }

    private Object myInvite(Map<String, String> p) {
        List<JSONObject> all = friends(user(p));
        boolean byDividend = "dividend".equals(p.get("type"));
        all.sort(Comparator.comparing((JSONObject f) -> byDividend ? f.getBigDecimal("dividend") : f.getBigDecimal("addtime")).reversed());
        int size = num(p, "pagesize", 10);
        List<JSONObject> list = new ArrayList<>();
        for (Object f : (List<?>) page(all, p, size).get("list")) {
            JSONObject u = (JSONObject) f;
            list.add(map("uid", u.get("id"), "headimgurl", u.get("headimgurl"), "nickname", u.get("nickname"),
                    "addtime", u.get("addtime"), "dividend", u.get("dividend")));
        }
        return map("list", list, "total_page", (all.size() + size - 1) / size);
    }

    /** A reminder goes to every friend as a notice, at most once a minute per user. */
    private Object wake(Map<String, String> p) {
        JSONObject u = user(p);
        List<JSONObject> friends = friends(u);
        if (friends.isEmpty()) {
            throw new Refusal(400, "还没有可以提醒的好友");
        }
        if (now() - u.getLongValue("woke") < 60000) {
            throw new Refusal(400, "提醒太频繁，请一分钟后再试");
        }
        u.put("woke", now());
        for (JSONObject f : friends) {
            message(f.getString("id"), "message", "好友提醒", need(p, "msg"), u.getString("nickname"));
        }
        msg = "已提醒" + friends.size() + "位好友";
        return "{}";
    }

    private void message(String to, String type, String title, String content, String footer) {
        messages.add(map("to", to, "type", type, "title", title, "msgtype", "txt", "content", content, "footer", footer,
                "link_url", "", "id", String.valueOf(messages.size() + chats.size() + 1), "addtime", String.valueOf(now() / 1000)));
    }

    /** The messages for this user (or for everyone) not yet handed to it; each goes out once. */
    private Object newMessages(JSONObject u) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray delivered = u.getJSONArray("delivered");
        for (JSONObject m : messages) {
            String to = m.getString("to");
            if ((to.equals("0") || to.equals(u.getString("id"))) && !delivered.contains(m.getString("id"))) {
                delivered.add(m.getString("id"));
                JSONObject out = (JSONObject) m.clone();
                out.remove("to");
                out.put("uid", u.getString("id"));
                out.putIfAbsent("img_url", "");
                list.add(out);
            }
        }
        return list;
    }

    private Object chat(String path, Map<String, String> p, Map<String, byte[]> files) {
        boolean feedback = path.endsWith("feedback");
        JSONObject u = feedback ? null : user(p);
        boolean image = files.containsKey("img");
        String content = image ? store(files.get("img")) : need(p, "text");
        JSONObject row = map("id", String.valueOf(messages.size() + chats.size() + 1), "uid", u == null ? "" : u.getString("id"),
                "kind", feedback ? "feedback" : "chat", "type", image ? "image" : "txt", "content", content,
                "mobile_info", p.get("mobile_info"), "time", now() / 1000);
        chats.add(row);
        if (u != null) {
            message(u.getString("id"), "service", "", rules.getString("kefu_reply"), "");
        }
        return image ? map("id", row.get("id"), "img_url", content) : map("id", row.get("id"));
    }

    private Object signLog(JSONObject u) {
        TreeSet<Long> signed = signed(u);
        LocalDate today = LocalDate.now();
        JSONArray now = new JSONArray(), pre = new JSONArray();
        for (long d : signed) {
            LocalDate date = LocalDate.ofEpochDay(d);
            if (date.withDayOfMonth(1).equals(today.withDayOfMonth(1))) {
                now.add(date.getDayOfMonth());
            } else if (date.withDayOfMonth(1).equals(today.minusMonths(1).withDayOfMonth(1))) {
                pre.add(date.getDayOfMonth());
            }
        }
        JSONObject prize = new JSONObject(true);
        for (Map.Entry<String, Object> e : rules.getJSONObject("sign_prize").entrySet()) {
            prize.put(e.getKey() + "天", "+" + e.getValue() + "元");
        }
        return map("dateline", today.toString(), "is_sign", signed.contains(today.toEpochDay()) ? "1" : "0",
                "sign_num", String.valueOf(streak(signed)), "now", now.toJSONString(), "pre", pre.toJSONString(),
                "tip", rules.get("sign_tip"), "prize", prize.toJSONString());
    }

    /**
     * Once a day; a user marked for checks, or a request whose baseinfo is not the user's, needs
     * the image captcha (401, then vcode). Pays the base amount plus the prize of a 7, 15 or 30
     * day streak.
     */
    private Object sign(Map<String, String> p) {
        JSONObject u = user(p);
        if (signed(u).contains(day())) {
            throw new Refusal(400, "今天已经签到过了");
        }
        boolean check = u.getBooleanValue("vcheck") || !u.getString("baseinfo").equals(p.get("baseinfo"));
        if (check && !answer("sign", u.getString("id"), p.get("vcode"))) {
            throw new Refusal(401, "请先完成图片验证");
        }
        u.getJSONArray("signed").add(day());
        int streak = streak(signed(u));
        BigDecimal amount = rules.getBigDecimal("sign_base");
        String bonus = rules.getJSONObject("sign_prize").getString(String.valueOf(streak));
        if (bonus != null) {
            amount = amount.add(new BigDecimal(bonus));
        }
        credit(u, "harvest", amount);
        msg = "签到成功";
        return map("sign_num", streak, "money", money(amount));
    }

    private static TreeSet<Long> signed(JSONObject u) {
        TreeSet<Long> days = new TreeSet<>();
        for (Object d : u.getJSONArray("signed")) {
            days.add(((Number) d).longValue());
        }
        return days;
    }

    /** Days signed in a row, ending today, or yesterday while today is not signed yet. */
    private static int streak(TreeSet<Long> signed) {
        int n = 0;
        for (long d = signed.contains(day()) ? day() : day() - 1; signed.contains(d); d--) {
            n++;
        }
        return n;
    }

    // ---- files and pages ----

    private String store(byte[] file) {
        if (file == null || file.length == 0) {
            throw new Refusal(400, "请选择图片");
        }
        // Uploads are kept only in memory, named f1, f2 and so on in upload order, and are served
        // back by upload.
        String name = "f" + (uploads.size() + 1) + (file[0] == (byte) 0x89 ? ".png" : ".jpeg");
        uploads.put(name, file);
        return root + "/upload/" + name;
    }

    byte[] upload(String name) {
        return uploads.get(name);
    }

    byte[] apk(String name) {
        if (name.equals(version.getString("apk_name"))) {
            // The download is built by Media.apk rather than read from a release: a fixed package
            // name with the seeded version, and for any other name ending in .apk, that name at
            // version 1.0.
            return Media.apk("com.ixvivel.earn100", version.getString("version"));
        }
        return name.endsWith(".apk") ? Media.apk(name.substring(0, name.length() - 4), "1.0") : null;
    }

    byte[] video(String name) {
        JSONObject v = find(videos, name.replace(".mp4", ""));
        // Video bytes come from Media.mp4, made for the seeded duration; a name with no seeded
        // video gives null.
        return v == null ? null : Media.mp4(v.getIntValue("video_duration"));
    }

    /** The web pages the app opens, as plain HTML made from the state; null for none. */
    String page(String path, Map<String, String> p) {
        String id = path.substring(path.lastIndexOf('/') + 1), title, body = "";
        JSONObject item;
        if (pages.containsKey(path)) {
            String[] page = pages.getString(path).split("\\|", 2);
            title = page[0];
            body = "<p>" + esc(page[1]) + "</p>";
        } else if (path.startsWith("/article/") && (item = find(articles, id)) != null) {
            title = item.getString("title");
            body = "<p>" + esc(item.getString("class_path")) + " · 阅读 " + item.get("read_num") + "</p><img src=\"" + item.get("img_url") + "\">";
        } else if (path.startsWith("/video/") && (item = find(videos, id)) != null) {
            title = item.getString("title");
            body = "<video controls src=\"" + item.get("video_url") + "\" poster=\"" + item.get("video_cover") + "\"></video>";
        } else if (path.startsWith("/goods/") && (item = find(goods, id)) != null) {
            title = item.getString("title");
            body = "<p>￥" + item.get("price_sale") + "，返￥" + item.get("price_rebate") + "</p><img src=\"" + item.get("img_cover") + "\">";
        } else if (path.startsWith("/mall/group/") && (item = find(groups, id)) != null) {
            title = item.getString("name");
            body = links(filter(goods, "group", id));
        } else if (path.startsWith("/invite/") && (item = byCode(id)) != null) {
            title = "邀请你加入100赚";
            body = "<p>" + esc(item.getString("nickname")) + " 的邀请码：" + esc(id) + "</p>";
        } else if (path.equals("/mall/goods") && (item = byId(String.valueOf(Long.parseLong(p.getOrDefault("bz_invite", "0"), 16)))) != null) {
            title = item.getString("nickname") + "的小店";
            body = links(goods);
        } else if (path.startsWith("/income/") && (item = byId(p.get("uid"))) != null) {
            boolean cash = path.endsWith("apply_recode");
            title = cash ? "提现记录" : "收入明细";
            for (Object o : item.getJSONArray(cash ? "cash" : "income")) {
                body += "<li>" + esc(cash ? ((JSONObject) o).getString("money") + "元 " + ((JSONObject) o).getString("pay_type")
                        : ((JSONArray) o).getString(1) + " " + ((JSONArray) o).getString(2) + "元") + "</li>";
            }
            body = "<ul>" + body + "</ul>";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String links(List<JSONObject> list) {
        StringBuilder html = new StringBuilder("<ul>");
        for (JSONObject g : list) {
            html.append("<li><a href=\"").append(g.get("detail_url")).append("\">").append(esc(g.getString("title"))).append("</a></li>");
        }
        return html.append("</ul>").toString();
    }

    // ---- outbox ----

    private void post(String phone, String kind, String type, String text) {
        // The outbox takes the place of the SMS gateway: each entry is only recorded, with the
        // phone, kind ("sms" or "captcha"), code type, text and time in seconds.
        box.add(map("phone", phone, "kind", kind, "type", type, "text", text, "time", now() / 1000));
    }

    List<JSONObject> outbox(String phone) {
        // For tests: a null phone gives every entry, in posting order.
        return phone == null ? box : filter(box, "phone", phone);
    }

    String latest(String phone, String kind) {
        // For tests: the text of the last entry of that kind for the phone, or null when there is
        // none.
        String text = null;
        for (JSONObject e : filter(box, "phone", phone)) {
            text = e.getString("kind").equals(kind) ? e.getString("text") : text;
        }
        return text;
    }

    // ---- helpers ----

    private JSONObject user(Map<String, String> p) {
        JSONObject u = byId(p.get("uid"));
        if (u == null) {
            throw new Refusal(5001, "用户不存在，请重新登录");
        }
        return u;
    }

    private JSONObject byId(String id) {
        return find(users, id);
    }

    private JSONObject byPhone(String phone) {
        List<JSONObject> found = filter(users, "phone", phone);
        return found.isEmpty() ? null : found.get(0);
    }

    private JSONObject byCode(String code) {
        for (JSONObject u : users) {
            if (u.getString("code").equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject info(JSONObject u) {
        JSONObject o = new JSONObject();
        for (String key : INFO) {
            o.put(key, u.get(key));
        }
        return o;
    }

    private String prize(JSONObject item) {
        return item.containsKey("prize") ? item.getString("prize") : rules.getString("share_prize");
    }

    private static void phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(400, "手机号码格式不正确");
        }
    }

    private static void password(String password) {
        if (password.length() < 6) {
            throw new Refusal(400, "密码长度不少于六位");
        }
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(400, "缺少参数 " + key);
        }
        return value;
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        try {
            return p.containsKey(key) ? Integer.parseInt(p.get(key)) : fallback;
        } catch (NumberFormatException e) {
            throw new Refusal(400, "参数不正确 " + key);
        }
    }

    /** One page: after the item last_id when given, else page (from 1) of size; with count. */
    private static Map<String, Object> page(List<JSONObject> all, Map<String, String> p, int size) {
        int from = (Math.max(1, num(p, "page", 1)) - 1) * size;
        JSONObject last = find(all, p.get("last_id"));
        if (last != null) {
            from = all.indexOf(last) + 1;
        }
        from = Math.min(from, all.size());
        return map("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "count", all.size());
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        List<JSONObject> found = filter(list, "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> filter(List<JSONObject> list, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : list) {
            if (value != null && value.equals(o.getString(key))) {
                found.add(o);
            }
        }
        return found;
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : seed.getJSONArray(key)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private static JSONObject map(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String esc(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static long day() {
        return LocalDate.now().toEpochDay();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = stream.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
