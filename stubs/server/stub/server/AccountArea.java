// Part of the stand-in for the app's backend: account, SMS codes, addresses and messages.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * 账户区域：登录/注册/找回密码（会员在 members：memberId mobile pwd nickName avatar bindMobile bindEmail），
 * 短信与图片验证码（smsCodes / picCodes：mobile code，最新的一条有效），会员资料，收货地址（addresses：
 * memberId + Address 字段），消息（msgGroups：msgGroupType title；notifis：memberId（系统消息为空）
 * msgGroupType + MsgSubModel 字段），卡券（cards：memberId（未领取的为空）cardPwd + CardModel 字段），
 * 收藏列表（favorites：memberId → actCode 数组），到票提醒订阅（subscriptions：subId memberId eventId；
 * 取消原因 subCancelReasons：msg values），第三方账号（thirdAccounts：zone uId memberId）。
 * 消息组、消息和地址的种子在 seed-account.json（启动时并入状态：集合里只补上没有的项）。
 */
public final class AccountArea implements Area {

    private static final String P = "xsqFan/V20/member/newMember/";
    static final String SEED = System.getProperty("stub.server.accountSeed", "stubs/server/seed-account.json");
    private final Random random = new Random();

    @Override
    public void register(StubServer.Routes routes) {
        mergeSeed();
        routes.on(P + "getSmsCode", this::getSmsCode);
        routes.on(P + "getPicCode", this::getPicCode);
        routes.on(P + "checkPicCode", this::checkPicCode);
        routes.on(P + "checkSmsCode", this::checkSmsCode);
        routes.on(P + "login", this::login);
        routes.on(P + "register", this::register);
        routes.on(P + "resetLoginPwd", this::resetLoginPwd);
        routes.signedIn(P + "bindMobile", this::bindMobile);
        routes.signedIn(P + "getMemberInfo", this::getMemberInfo);
        routes.signedIn(P + "setMemberInfo", this::setMemberInfo);
        routes.on("xsqFan/V20/member/member/logOut", this::logOut);
        routes.on("interface/imgUploader.php", this::imgUploader);
        routes.signedIn("xsqFan/V20/member/address/getAddress", this::getAddress);
        routes.signedIn("xsqFan/V20/member/address/addOrEditAddress", this::addOrEditAddress);
        routes.signedIn("xsqFan/V20/member/address/deleteAddress", this::deleteAddress);
        routes.signedIn("xsqFan/V20/news/index/getMsgGroup", this::getMsgGroup);
        routes.signedIn("xsqFan/V20/news/index/postUserMsg", this::postUserMsg);
        routes.signedIn("xsqFan/V20/news/index/getNotifiList", this::getNotifiList);
        routes.on("xsqFan/V20/news/index/getNotifiDetail", this::getNotifiDetail);
        routes.signedIn("xsqFan/V20/news/index/msgCount", this::msgCount);
        routes.on(P + "thirdPartyLogin", this::thirdPartyLogin);
        routes.signedIn("xsqFan/V20/member/card/getCardList", this::getCardList);
        routes.signedIn("xsqFan/V20/member/card/addCard", this::addCard);
        routes.signedIn("xsqFan/V20/member/card/deleteCard", this::deleteCard);
        routes.signedIn("xsqFan/V20/member/card/checkCardIsPay", this::checkCardIsPay);
        routes.signedIn("xsqFan/V20/activity/act/getFavoriteActivityList", this::getFavoriteActivityList);
        routes.signedIn("xsqFan/V20/member/member/getSubList", this::getSubList);
        routes.signedIn("xsqFan/V20/member/member/getSubData", this::getSubData);
        routes.signedIn("xsqFan/V20/member/member/isSub", this::isSub);
        routes.signedIn("xsqFan/V20/member/member/postSubData", this::postSubData);
        routes.signedIn("xsqFan/V20/member/member/cancelSub", this::cancelSub);
    }

    private static State state() {
        return StubServer.state();
    }

    private static void mergeSeed() {
        try {
            File f = new File(SEED);
            if (!f.isFile()) {
                return;
            }
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                JsonArray into = state().array(e.getKey());
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    if (!into.contains(item)) {
                        into.add(item.deepCopy());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad " + SEED, e);
        }
    }

    private static boolean isMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    /** 为手机号记下一个新验证码（同一手机号只保留最新的一条）。 */
    private String issue(String collection, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject row = state().find(collection, "mobile", mobile);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("mobile", mobile);
            state().array(collection).add(row);
        }
        row.addProperty("code", code);
        return code;
    }

    private static boolean codeOk(String collection, String mobile, String code) {
        JsonObject row = state().find(collection, "mobile", mobile);
        return row != null && code != null && code.equals(State.str(row, "code"));
    }

    private static void consume(String collection, String mobile) {
        JsonObject row = state().find(collection, "mobile", mobile);
        if (row != null) {
            state().array(collection).remove(row);
        }
    }

    private String getSmsCode(Call call) {
        String mobile = call.param("mobile");
        if (!isMobile(mobile)) {
            return Reply.fail("1111", "请输入正确的手机号码");
        }
        issue("smsCodes", mobile);
        return Reply.ok("验证码已发送", null);
    }

    private String getPicCode(Call call) throws IOException {
        String mobile = call.param("mobile");
        if (!isMobile(mobile)) {
            return Reply.fail("1111", "请输入正确的手机号码");
        }
        String code = issue("picCodes", mobile);
        // 图片现画，放在 App 加载图片的主机（network_config.xml 的 IMG_URL_COM）下，替身按 GET 交回
        String path = "picCode/" + mobile + "/" + code + ".png";
        state().putUpload(path, codePicture(code));
        JsonObject data = new JsonObject();
        data.addProperty("url", imageHost() + path);
        return Reply.ok(data);
    }

    /** 图片验证码正确时向该手机号发短信验证码。 */
    /** 七段笔画（a 上、b 右上、c 右下、d 下、e 左下、f 左上、g 中）里每个数字亮的段。 */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** 验证码的 PNG：白底上每位数字用七段笔画画出（不用字体）。 */
    static byte[] codePicture(String code) throws IOException {
        int w = 20;
        int h = 36;
        BufferedImage img = new BufferedImage(code.length() * w + 8, h, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, img.getWidth(), h, 0xFFFFFF);
        int[][] bars = {{2, 0, 12, 3}, {12, 0, 3, 15}, {12, 14, 3, 15}, {2, 26, 12, 3}, {0, 14, 3, 15}, {0, 0, 3, 15}, {2, 13, 12, 3}};
        for (int i = 0; i < code.length(); i++) {
            int lit = SEGMENTS[code.charAt(i) - '0'];
            for (int s = 0; s < bars.length; s++) {
                if ((lit & (1 << s)) != 0) {
                    fill(img, 6 + i * w + bars[s][0], 3 + bars[s][1], bars[s][2], bars[s][3], 0x1A237E);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                img.setRGB(i, j, rgb);
            }
        }
    }

    /** App 加载图片的主机：network_config.xml 里 IMG_URL_COM（App 的 URL_COM 环境用 https）。 */
    private static String imageHost() throws IOException {
        String xml = new String(Files.readAllBytes(new File(StubServer.NETWORK_CONFIG).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<IMG_URL_COM>\\s*([^<\\s]+)").matcher(xml);
        if (!m.find()) {
            throw new IOException("no IMG_URL_COM in " + StubServer.NETWORK_CONFIG);
        }
        return "https://" + m.group(1);
    }

    private String checkPicCode(Call call) {
        String mobile = call.param("mobile");
        if (!codeOk("picCodes", mobile, call.param("picCode"))) {
            return Reply.fail("1111", "图片验证码错误");
        }
        consume("picCodes", mobile);
        issue("smsCodes", mobile);
        return Reply.ok("验证码已发送", null);
    }

    private String checkSmsCode(Call call) {
        if (!codeOk("smsCodes", call.param("mobile"), call.param("smsCode"))) {
            return Reply.fail("1111", "验证码错误");
        }
        return Reply.ok(null);
    }

    private String login(Call call) {
        JsonObject t = call.secure();
        String mobile = State.str(t, "mobile");
        JsonObject member = state().find("members", "mobile", mobile);
        if (member == null || !String.valueOf(State.str(t, "pwd")).equals(State.str(member, "pwd"))) {
            return Reply.fail("1111", "手机号或密码错误");
        }
        return Reply.ok("登录成功", new com.google.gson.JsonPrimitive(
                state().openSession(State.str(member, "memberId"))));
    }

    private String register(Call call) {
        JsonObject t = call.secure();
        String mobile = State.str(t, "mobile");
        String pwd = State.str(t, "pwd");
        if (!isMobile(mobile) || pwd == null || pwd.length() < 6) {
            return Reply.fail("1111", "手机号或密码格式不正确");
        }
        if (state().find("members", "mobile", mobile) != null) {
            return Reply.fail("1111", "该手机号已注册");
        }
        if (!codeOk("smsCodes", mobile, State.str(t, "smsCode"))) {
            return Reply.fail("1111", "验证码错误");
        }
        consume("smsCodes", mobile);
        JsonObject member = new JsonObject();
        String memberId = String.valueOf(100000 + state().array("members").size() + 1);
        while (state().find("members", "memberId", memberId) != null) {
            memberId = String.valueOf(Long.parseLong(memberId) + 1);
        }
        member.addProperty("memberId", memberId);
        member.addProperty("mobile", mobile);
        member.addProperty("pwd", pwd);
        member.addProperty("bindMobile", mobile);
        member.addProperty("nickName", "用户" + mobile.substring(7));
        state().array("members").add(member);
        return Reply.ok("注册成功", new com.google.gson.JsonPrimitive(state().openSession(memberId)));
    }

    private String resetLoginPwd(Call call) {
        JsonObject t = call.secure();
        String mobile = State.str(t, "mobile");
        JsonObject member = state().find("members", "mobile", mobile);
        if (member == null) {
            return Reply.fail("1111", "该手机号未注册");
        }
        if (!codeOk("smsCodes", mobile, State.str(t, "authCode"))) {
            return Reply.fail("1111", "验证码错误");
        }
        String pwd = State.str(t, "pwd");
        if (pwd == null || pwd.length() < 6) {
            return Reply.fail("1111", "密码为6-16位");
        }
        consume("smsCodes", mobile);
        member.addProperty("pwd", pwd);
        return Reply.ok("密码已重置", null);
    }

    private String bindMobile(Call call, JsonObject member) {
        String mobile = call.param("mobile");
        if (!codeOk("smsCodes", mobile, call.param("smsCode"))) {
            return Reply.fail("1111", "验证码错误");
        }
        consume("smsCodes", mobile);
        member.addProperty("bindMobile", mobile);
        return Reply.ok("绑定成功", null);
    }

    private String getMemberInfo(Call call, JsonObject member) {
        JsonObject data = new JsonObject();
        for (String k : new String[]{"avatar", "bindEmail", "bindMobile", "nickName", "provice", "city"}) {
            data.addProperty(k, State.str(member, k));
        }
        return Reply.ok(data);
    }

    private String setMemberInfo(Call call, JsonObject member) {
        for (String k : new String[]{"nickName", "provice", "city"}) {
            String v = call.param(k);
            if (v != null) {
                member.addProperty(k, v);
            }
        }
        String img = call.param("IMGURL");
        if (img != null) {
            member.addProperty("avatar", img);
        }
        return Reply.ok("保存成功", null);
    }

    /**
     * 图片上传（App 的 UploadHelper，multipart：uploadFrom 业务代码，upload 图片）。答 UpLoadResult 的样子
     * {code "000", msg, imgUrl}，图片存在状态里，替身按 imgUrl 交回。
     */
    private String imgUploader(Call call) {
        byte[] img = call.file("upload");
        JsonObject out = new JsonObject();
        if (img == null || img.length == 0 || call.param("uploadFrom", null) == null) {
            out.addProperty("code", "001");
            out.addProperty("msg", "图片上传失败");
            return out.toString();
        }
        JsonArray uploads = state().array("uploads");
        String path = "upload/" + (uploads.size() + 1) + ".jpg";
        state().putUpload(path, img);
        JsonObject row = new JsonObject();
        row.addProperty("path", path);
        row.addProperty("uploadFrom", call.param("uploadFrom"));
        uploads.add(row);
        out.addProperty("code", "000");
        out.addProperty("msg", "上传成功");
        out.addProperty("imgUrl", state().base + path);
        return out.toString();
    }

    private String logOut(Call call) {
        state().closeSession(call.header("TOKEN"));
        return Reply.ok(null);
    }

    private static JsonArray mine(String collection, String memberId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state().array(collection)) {
            if (memberId.equals(State.str(e.getAsJsonObject(), "memberId"))) {
                out.add(e);
            }
        }
        return out;
    }

    private String getAddress(Call call, JsonObject member) {
        return Reply.page(mine("addresses", State.str(member, "memberId")),
                call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    private static final String[] ADDRESS_FIELDS = {"name", "mobile", "address", "isDefault", "stateCode",
            "stateName", "cityCode", "cityName", "countyCode", "countyName"};

    private String addOrEditAddress(Call call, JsonObject member) {
        String memberId = State.str(member, "memberId");
        if (call.param("name", null) == null || !isMobile(call.param("mobile"))
                || call.param("countyCode", null) == null || call.param("address", null) == null) {
            return Reply.fail("1111", "请填写完整的收货地址");
        }
        JsonObject row = null;
        String adId = call.param("adId", null);
        if (adId != null) {
            row = state().find("addresses", "adId", adId);
            if (row == null || !memberId.equals(State.str(row, "memberId"))) {
                return Reply.fail("1111", "地址不存在");
            }
        } else {
            row = new JsonObject();
            row.addProperty("memberId", memberId);
            long max = 0;
            for (JsonElement e : state().array("addresses")) {
                max = Math.max(max, State.num(e.getAsJsonObject(), "adId", 0));
            }
            row.addProperty("adId", String.valueOf(max + 1));
            state().array("addresses").add(row);
        }
        for (String f : ADDRESS_FIELDS) {
            String v = call.param(f);
            if (v != null) {
                row.addProperty(f, v);
            }
        }
        JsonArray all = mine("addresses", memberId);
        if ("1".equals(State.str(row, "isDefault")) || all.size() == 1) {
            for (JsonElement e : all) {
                e.getAsJsonObject().addProperty("isDefault", e == row ? "1" : "0");
            }
        }
        return Reply.ok("保存成功", null);
    }

    private String deleteAddress(Call call, JsonObject member) {
        JsonObject row = state().find("addresses", "adId", call.param("adId"));
        if (row == null || !State.str(member, "memberId").equals(State.str(row, "memberId"))) {
            return Reply.fail("1111", "地址不存在");
        }
        state().array("addresses").remove(row);
        return Reply.ok("删除成功", null);
    }

    /** 该会员能看到的某组消息，新的在前：系统消息（无 memberId）人人可见。 */
    private static JsonArray notifis(String memberId, String groupType) {
        JsonArray out = new JsonArray();
        JsonArray all = state().array("notifis");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i).getAsJsonObject();
            String owner = State.str(n, "memberId");
            if ((owner == null || owner.equals(memberId)) && groupType != null
                    && groupType.equals(State.str(n, "msgGroupType"))) {
                out.add(n);
            }
        }
        return out;
    }

    private String getMsgGroup(Call call, JsonObject member) {
        return Reply.ok(msgGroups(call, member));
    }

    /** 有无新消息：任一消息组有未读（算法同 getMsgGroup）时 isNewMsg 为 "1"。 */
    private String postUserMsg(Call call, JsonObject member) {
        String isNew = "0";
        for (JsonElement g : msgGroups(call, member)) {
            if (State.num(g.getAsJsonObject(), "newNum", 0) > 0) {
                isNew = "1";
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("isNewMsg", isNew);
        return Reply.ok(m);
    }

    private static JsonArray msgGroups(Call call, JsonObject member) {
        String memberId = State.str(member, "memberId");
        String lastSystemId = call.param("systemMsgId", null);
        JsonArray out = new JsonArray();
        for (JsonElement e : state().array("msgGroups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            String type = State.str(g, "msgGroupType");
            JsonArray list = notifis(memberId, type);
            int newNum = 0;
            for (JsonElement n : list) {
                JsonObject o = n.getAsJsonObject();
                if ("0".equals(type)) {
                    // 系统消息的已读记在 App 本机：比上次见到的最新 id 新的算未读
                    if (State.num(o, "notifiId", 0) > (lastSystemId == null ? 0 : Long.parseLong(lastSystemId))) {
                        newNum++;
                    }
                } else if (!"1".equals(State.str(o, "isSee"))) {
                    newNum++;
                }
            }
            g.addProperty("newNum", newNum);
            g.addProperty("content", list.size() > 0 ? State.str(list.get(0).getAsJsonObject(), "title") : "暂无消息");
            out.add(g);
        }
        return out;
    }

    private String getNotifiList(Call call, JsonObject member) {
        return Reply.page(notifis(State.str(member, "memberId"), call.param("msgGroupType")),
                call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    private String getNotifiDetail(Call call) {
        JsonObject n = state().find("notifis", "notifiId", call.param("notifiId"));
        if (n == null) {
            return Reply.fail("1111", "消息不存在");
        }
        return Reply.ok(n.deepCopy());
    }

    private String msgCount(Call call, JsonObject member) {
        JsonObject n = state().find("notifis", "notifiId", call.param("msgId"));
        if (n != null && State.str(member, "memberId").equals(State.str(n, "memberId"))) {
            n.addProperty("isSee", "1");
        }
        return Reply.ok(null);
    }

    /** 第三方登录：已关联的账号直接登录，否则用授权资料建一个未绑手机的会员再登录。 */
    private String thirdPartyLogin(Call call) {
        String zone = call.param("zone", null);
        String uId = call.param("uId", null);
        if (zone == null || uId == null) {
            return Reply.fail("1111", "授权信息不完整");
        }
        JsonObject link = null;
        for (JsonElement e : state().array("thirdAccounts")) {
            JsonObject o = e.getAsJsonObject();
            if (zone.equals(State.str(o, "zone")) && uId.equals(State.str(o, "uId"))) {
                link = o;
            }
        }
        if (link == null) {
            String memberId = String.valueOf(100000 + state().array("members").size() + 1);
            while (state().find("members", "memberId", memberId) != null) {
                memberId = String.valueOf(Long.parseLong(memberId) + 1);
            }
            JsonObject member = new JsonObject();
            member.addProperty("memberId", memberId);
            member.addProperty("nickName", call.param("nickName", "用户" + memberId));
            member.addProperty("avatar", call.param("avatar", ""));
            member.addProperty("gender", call.param("gender", ""));
            member.addProperty("bindMobile", "");
            member.addProperty("bindEmail", "");
            state().array("members").add(member);
            link = new JsonObject();
            link.addProperty("zone", zone);
            link.addProperty("uId", uId);
            link.addProperty("memberId", memberId);
            state().array("thirdAccounts").add(link);
        }
        return Reply.ok("登录成功", new com.google.gson.JsonPrimitive(
                state().openSession(State.str(link, "memberId"))));
    }

    /** 给 App 的卡：去掉会员和密码。 */
    private static JsonObject cardView(JsonObject card) {
        JsonObject copy = card.deepCopy();
        copy.remove("memberId");
        copy.remove("cardPwd");
        return copy;
    }

    /** 会员某类卡；onlyUsable 时只要未使用的（useStatus 0）。 */
    private static JsonArray cards(String memberId, String cardType, boolean onlyUsable) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state().array("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (memberId.equals(State.str(c, "memberId")) && cardType != null
                    && cardType.equals(State.str(c, "cardType"))
                    && (!onlyUsable || "0".equals(State.str(c, "useStatus")))) {
                out.add(cardView(c));
            }
        }
        return out;
    }

    private String getCardList(Call call, JsonObject member) {
        return Reply.page(cards(State.str(member, "memberId"), call.param("cardType"), false),
                call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    /** 领取卡券：token{cardSn, cardTyp, cardPwd}；文化卡要密码，优惠券只要券码。 */
    private String addCard(Call call, JsonObject member) {
        JsonObject t = call.secure();
        String cardSn = State.str(t, "cardSn");
        String cardType = State.str(t, "cardTyp");
        JsonObject card = state().find("cards", "cardSn", cardSn);
        if (card == null || cardType == null || !cardType.equals(State.str(card, "cardType"))) {
            return Reply.fail("1111", "卡号不存在");
        }
        if (State.str(card, "memberId") != null) {
            return Reply.fail("1111", "该卡已被领取");
        }
        String pwd = State.str(card, "cardPwd");
        if (pwd != null && !pwd.equals(State.str(t, "cardPwd"))) {
            return Reply.fail("1111", "卡号或密码错误");
        }
        card.addProperty("memberId", State.str(member, "memberId"));
        return Reply.ok("添加成功", null);
    }

    /** 删除卡券：cid 为逗号分隔的 cardId，只删本人已使用或已过期的卡（useStatus 2、4）。 */
    private String deleteCard(Call call, JsonObject member) {
        String memberId = State.str(member, "memberId");
        String cid = call.param("cid", "");
        JsonArray all = state().array("cards");
        java.util.List<JsonObject> doomed = new java.util.ArrayList<>();
        for (String id : cid.split(",")) {
            JsonObject card = state().find("cards", "cardId", id.trim());
            if (card == null || !memberId.equals(State.str(card, "memberId"))
                    || !String.valueOf(call.param("cardType")).equals(State.str(card, "cardType"))) {
                return Reply.fail("1111", "卡券不存在");
            }
            String status = State.str(card, "useStatus");
            if (!"2".equals(status) && !"4".equals(status)) {
                return Reply.fail("1111", "只能删除已使用或已过期的卡券");
            }
            doomed.add(card);
        }
        for (JsonObject card : doomed) {
            all.remove(card);
        }
        return Reply.ok("删除成功", null);
    }

    /** 下单时输入的优惠券码：本人或未领取的优惠券，按订单（orderId）的金额与算优惠时同样核对（BuyArea.usableCard）。 */
    private String checkCardIsPay(Call call, JsonObject member) {
        JsonObject card = state().find("cards", "cardSn", call.param("cardSn"));
        if (card == null || !"2".equals(State.str(card, "cardType"))) {
            return Reply.fail("1111", "优惠券码不存在");
        }
        JsonObject order = state().find("orders", "orderId", call.param("orderId"));
        java.math.BigDecimal amount = order == null || !State.str(member, "memberId").equals(State.str(order, "memberId"))
                ? null : BuyArea.money(State.str(order, "totalFee"));
        if (BuyArea.usableCard(member, call.param("cardSn"), "2", amount, BuyArea.SHOWS) == null) {
            return Reply.fail("1111", "该优惠券不可用");
        }
        return Reply.ok(cardView(card));
    }

    /** 我的收藏：favorites 里该会员的演出，后收藏的在前。 */
    private String getFavoriteActivityList(Call call, JsonObject member) {
        JsonArray codes = state().object("favorites").getAsJsonArray(State.str(member, "memberId"));
        JsonArray out = new JsonArray();
        if (codes != null) {
            for (int i = codes.size() - 1; i >= 0; i--) {
                JsonObject act = state().find("acts", "actCode", codes.get(i).getAsString());
                if (act != null) {
                    out.add(ActArea.view(act, member));
                }
            }
        }
        return Reply.page(out, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    /** 场次（演出的 actEventId）对应的订阅信息：SubListModel 字段。 */
    private static JsonObject subView(JsonObject member, String eventId, String subId) {
        JsonObject act = state().find("acts", "actEventId", eventId);
        if (act == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("subId", subId);
        o.addProperty("eventName", State.str(act, "actName"));
        JsonElement venue = act.get("venue");
        o.addProperty("venueName", venue != null && venue.isJsonObject() ? State.str(venue.getAsJsonObject(), "veName") : "");
        o.addProperty("eventData", State.str(act, "actTime"));
        o.addProperty("bindPhone", State.str(member, "bindMobile"));
        return o;
    }

    private static JsonObject findSub(String memberId, String eventId) {
        for (JsonElement e : state().array("subscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (memberId.equals(State.str(s, "memberId")) && eventId != null && eventId.equals(State.str(s, "eventId"))) {
                return s;
            }
        }
        return null;
    }

    private String getSubList(Call call, JsonObject member) {
        String memberId = State.str(member, "memberId");
        JsonArray out = new JsonArray();
        JsonArray all = state().array("subscriptions");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject s = all.get(i).getAsJsonObject();
            if (memberId.equals(State.str(s, "memberId"))) {
                JsonObject v = subView(member, State.str(s, "eventId"), State.str(s, "subId"));
                if (v != null) {
                    out.add(v);
                }
            }
        }
        return Reply.page(out, call.intParam("pageNum", 1), call.intParam("pageSize", 10));
    }

    private String getSubData(Call call, JsonObject member) {
        String eventId = call.param("eventId");
        JsonObject sub = findSub(State.str(member, "memberId"), eventId);
        JsonObject v = subView(member, eventId, sub == null ? null : State.str(sub, "subId"));
        return v == null ? Reply.fail("1111", "场次不存在") : Reply.ok(v);
    }

    private String isSub(Call call, JsonObject member) {
        JsonObject o = new JsonObject();
        o.addProperty("isSub", findSub(State.str(member, "memberId"), call.param("eventId")) == null ? "0" : "1");
        return Reply.ok(o);
    }

    /** type 1 订阅该场次（要已绑手机），0 取消。 */
    private String postSubData(Call call, JsonObject member) {
        String memberId = State.str(member, "memberId");
        String eventId = call.param("eventId");
        if (state().find("acts", "actEventId", eventId) == null) {
            return Reply.fail("1111", "场次不存在");
        }
        JsonObject sub = findSub(memberId, eventId);
        if ("1".equals(call.param("type"))) {
            String mobile = State.str(member, "bindMobile");
            if (mobile == null || mobile.isEmpty()) {
                return Reply.fail("1111", "请先绑定手机号");
            }
            if (sub == null) {
                long max = 0;
                for (JsonElement e : state().array("subscriptions")) {
                    max = Math.max(max, State.num(e.getAsJsonObject(), "subId", 0));
                }
                sub = new JsonObject();
                sub.addProperty("subId", String.valueOf(max + 1));
                sub.addProperty("memberId", memberId);
                sub.addProperty("eventId", eventId);
                state().array("subscriptions").add(sub);
            }
            return Reply.ok("订阅成功，有票时将短信通知您", null);
        }
        if (sub != null) {
            state().array("subscriptions").remove(sub);
        }
        return Reply.ok("已取消订阅", null);
    }

    /** type 0 只取取消原因表；1 取消本人的订阅 subId（记下原因），也答原因表。 */
    private String cancelSub(Call call, JsonObject member) {
        JsonArray reasons = state().array("subCancelReasons").deepCopy();
        if ("0".equals(call.param("type"))) {
            return Reply.ok(reasons);
        }
        JsonObject sub = state().find("subscriptions", "subId", call.param("subId"));
        if (sub == null || !State.str(member, "memberId").equals(State.str(sub, "memberId"))) {
            return Reply.fail("1111", "订阅不存在");
        }
        state().array("subscriptions").remove(sub);
        JsonObject record = new JsonObject();
        record.addProperty("memberId", State.str(sub, "memberId"));
        record.addProperty("eventId", State.str(sub, "eventId"));
        record.addProperty("cancelReason", call.param("cancelReason"));
        state().array("subCancels").add(record);
        return Reply.ok("已取消订阅", reasons);
    }
}
