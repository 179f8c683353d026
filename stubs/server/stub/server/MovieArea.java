// Part of the stand-in for the app's backend: the movie-ticket calls (MovieApi).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 电影：影片、城市的行政区、影院、场次（日期、价格、售票方）、座位图、下单锁座、付款、取消、我的电影订单、影评与回复。
 * 本区的种子在 seed-movie.json（movieAreas、cinemas、movieSellers、movieShows、filmReplies），影片和影评用主种子的
 * films、filmComments。座位编号为 场次_排_座；已售的座位记在场次的 soldSeats；未付款且未过时限的订单锁住它的座位。
 * 订单状态：1 待付款，3 已出票，0 已取消。
 */
public class MovieArea implements Area {

    public static final String SEED = System.getProperty("stub.server.seed.movie", "stubs/server/seed-movie.json");

    private static final String P = "xsqFan/V20/film/";
    static final String STATUS_UNPAID = "1";
    static final String STATUS_TICKETED = "3";
    static final String STATUS_CANCELLED = "0";
    private static final long PAY_MILLIS = 15 * 60 * 1000L;
    private static final String WALLET = "2";

    private int seq = 5000;

    @Override
    public void register(StubServer.Routes routes) {
        mergeSeed();
        routes.on(P + "getFilmList", this::filmList);
        routes.on(P + "getFilmDetails", this::filmDetails);
        routes.on(P + "getCityAreaInfo", this::areaList);
        routes.on(P + "getCinemaList", this::cinemaList);
        routes.on(P + "getFilmListAtMap", this::filmListAtMap);
        routes.on(P + "getShowDateInfo", this::showDates);
        routes.on(P + "getShowContentInfo", this::showContent);
        routes.on(P + "getThirdInfo", this::sellers);
        routes.on(P + "getFilmSeatInfo", this::seatInfo);
        routes.on(P + "getDisableSeatInfo", this::disableSeats);
        routes.signedIn(P + "createOrder", this::createOrder);
        routes.signedIn(P + "isHaveUseCard", this::isHaveUseCard);
        routes.signedIn(P + "getBuyMemberCards", this::buyMemberCards);
        routes.signedIn(P + "checkCardIsPay", this::checkCardIsPay);
        routes.on(P + "calculationDiscount", this::calculationDiscount);
        routes.signedIn(P + "createPay", this::createPay);
        routes.on(P + "cancelOrder", this::cancelOrder);
        routes.signedIn(P + "getOrderList", this::orderList);
        routes.signedIn(P + "addFilmComment", this::addComment);
        routes.on(P + "getFilmCommentList", this::commentList);
        routes.on(P + "commentDetails", this::commentDetails);
        routes.on(P + "addLikeNum", this::addLike);
        routes.on(P + "getReplyList", this::replyList);
        routes.signedIn(P + "addReply", this::addReply);
    }

    // ---------------------------------------------------------------- seed

    /** 本区种子里的集合在状态里还空着时加进去；{base} 换成替身地址（取自影片图片地址）。 */
    private void mergeSeed() {
        State state = StubServer.state();
        String base = "";
        for (JsonElement e : state.array("films")) {
            String url = State.str(e.getAsJsonObject(), "filmImg");
            if (url != null && url.contains("img/")) {
                base = url.substring(0, url.indexOf("img/"));
                break;
            }
        }
        JsonObject seed;
        try {
            String text = new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8).replace("{base}", base);
            seed = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (state.array(e.getKey()).size() == 0) {
                state.array(e.getKey()).addAll(e.getValue().getAsJsonArray());
            }
        }
    }

    private static State state() {
        return StubServer.state();
    }

    // ---------------------------------------------------------------- films, cinemas, shows

    private String filmList(Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state().array("films")) {
            out.add(filmView(e.getAsJsonObject()));
        }
        return Reply.page(out, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    private String filmDetails(Call call) {
        JsonObject film = state().find("films", "filmId", call.param("filmId"));
        return film == null ? Reply.fail("1111", "影片不存在") : Reply.ok(filmView(film));
    }

    /** 影片副本：parityNum 为在售这部影片的售票方个数。 */
    private static JsonObject filmView(JsonObject film) {
        JsonObject copy = film.deepCopy();
        Set<String> sellers = new HashSet<>();
        for (JsonObject show : shows(State.str(film, "filmId"), null)) {
            for (JsonElement p : show.getAsJsonArray("prices")) {
                sellers.add(State.str(p.getAsJsonObject(), "from"));
            }
        }
        copy.addProperty("parityNum", sellers.size());
        return copy;
    }

    /** 当前城市（头里的 CITYCODE）的行政区。 */
    private String areaList(Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : HomeArea.forCity(state().array("movieAreas"), call)) {
            JsonObject a = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("areaCode", State.str(a, "areaCode"));
            v.addProperty("areaName", State.str(a, "areaName"));
            out.add(v);
        }
        return Reply.ok(out);
    }

    /** 区里（字段 cityCode 装的是区号）有这部影片场次的影院；filmId 为 0 时为区里全部影院。 */
    private String cinemaList(Call call) {
        String areaCode = call.param("cityCode");
        String filmId = call.param("filmId", "0");
        JsonArray out = new JsonArray();
        for (JsonElement e : state().array("cinemas")) {
            JsonObject c = e.getAsJsonObject();
            if (areaCode != null && !areaCode.equals(State.str(c, "areaCode"))) {
                continue;
            }
            if (!"0".equals(filmId) && shows(filmId, State.str(c, "cinemaId")).isEmpty()) {
                continue;
            }
            JsonObject v = c.deepCopy();
            v.remove("areaCode");
            out.add(v);
        }
        return Reply.pageOrEmpty(out, call.intParam("pageNum", 1), call.intParam("rowNum", 200));
    }

    /** 影院里有场次的影片。 */
    private String filmListAtMap(Call call) {
        String cinemaId = call.param("cinemaId");
        JsonArray out = new JsonArray();
        for (JsonElement e : state().array("films")) {
            JsonObject film = e.getAsJsonObject();
            if (!shows(State.str(film, "filmId"), cinemaId).isEmpty()) {
                out.add(filmView(film));
            }
        }
        return Reply.ok(out);
    }

    /** 放映日期（按日期排），标签文字为 月日。 */
    private String showDates(Call call) {
        Set<String> dates = new java.util.TreeSet<>();
        for (JsonObject show : shows(call.param("filmId"), call.param("cinemaId"))) {
            dates.add(State.str(show, "showDate"));
        }
        JsonArray out = new JsonArray();
        for (String d : dates) {
            JsonObject v = new JsonObject();
            v.addProperty("showDate", d);
            v.addProperty("dateTitle", d.length() >= 10 ? d.substring(5, 7) + "月" + d.substring(8, 10) + "日" : d);
            out.add(v);
        }
        return Reply.ok(out);
    }

    /** 某日的场次（按开场时间），每个售票方一个价格。 */
    private String showContent(Call call) {
        String date = call.param("showDate");
        List<JsonObject> list = shows(call.param("filmId"), call.param("cinemaId"));
        list.sort((a, b) -> String.valueOf(State.str(a, "showTime")).compareTo(String.valueOf(State.str(b, "showTime"))));
        JsonArray out = new JsonArray();
        for (JsonObject show : list) {
            if (date != null && !date.equals(State.str(show, "showDate"))) {
                continue;
            }
            JsonObject v = new JsonObject();
            for (String f : new String[]{"showTime", "endTime", "hallName", "language", "dimensional"}) {
                v.addProperty(f, State.str(show, f));
            }
            JsonArray prices = new JsonArray();
            for (JsonElement p : show.getAsJsonArray("prices")) {
                JsonObject price = p.getAsJsonObject().deepCopy();
                price.addProperty("showId", State.str(show, "showId"));
                prices.add(price);
            }
            v.add("priceList", prices);
            out.add(v);
        }
        return Reply.pageOrEmpty(out, call.intParam("pageNum", 1), call.intParam("rowNum", 50));
    }

    private String sellers(Call call) {
        return Reply.ok(state().array("movieSellers").deepCopy());
    }

    /** 影片（filmId 为 null 时不限）在影院（cinemaId 为 null 时不限）的场次。 */
    private static List<JsonObject> shows(String filmId, String cinemaId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state().array("movieShows")) {
            JsonObject s = e.getAsJsonObject();
            if ((filmId == null || filmId.equals(State.str(s, "filmId")))
                    && (cinemaId == null || cinemaId.equals(State.str(s, "cinemaId")))) {
                out.add(s);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- seats

    /** 座位图：每排 cols 个位置，aisles 里的列是过道（没有座位）；已售的座位 seatType 为 "1"。 */
    private String seatInfo(Call call) {
        JsonObject show = state().find("movieShows", "showId", call.param("showId"));
        if (show == null) {
            return Reply.fail("1111", "场次不存在");
        }
        Set<String> sold = strings(show.getAsJsonArray("soldSeats"));
        Set<String> aisles = strings(show.getAsJsonArray("aisles"));
        int rows = (int) State.num(show, "rows", 0);
        int cols = (int) State.num(show, "cols", 0);
        JsonArray rowList = new JsonArray();
        for (int r = 1; r <= rows; r++) {
            JsonArray seats = new JsonArray();
            int seatNo = 0;
            for (int c = 1; c <= cols; c++) {
                if (aisles.contains(String.valueOf(c))) {
                    continue;
                }
                seatNo++;
                String id = seatId(show, r, seatNo);
                JsonObject seat = new JsonObject();
                seat.addProperty("graphCol", c);
                seat.addProperty("seatCol", String.valueOf(seatNo));
                seat.addProperty("seatId", id);
                seat.addProperty("seatType", sold.contains(id) ? "1" : "0");
                seat.addProperty("seatFlag", "0");
                seats.add(seat);
            }
            JsonObject row = new JsonObject();
            row.addProperty("seatRow", String.valueOf(r));
            row.addProperty("graphRow", r);
            row.add("listInfo", seats);
            rowList.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("maxColumn", cols);
        data.add("listInfo", rowList);
        return Reply.ok(data);
    }

    /** 未付款订单锁住的座位（已售的在座位图里）。 */
    private String disableSeats(Call call) {
        JsonArray out = new JsonArray();
        for (String id : lockedSeats(call.param("showId"))) {
            JsonObject seat = new JsonObject();
            seat.addProperty("seatId", id);
            seat.addProperty("seatType", "2");
            seat.addProperty("seatFlag", "0");
            out.add(seat);
        }
        return Reply.ok(out);
    }

    private static String seatId(JsonObject show, int row, int seatNo) {
        return State.str(show, "showId") + "_" + row + "_" + seatNo;
    }

    private static Set<String> lockedSeats(String showId) {
        Set<String> out = new LinkedHashSet<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : state().array("movieOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (showId != null && showId.equals(State.str(o, "showId")) && STATUS_UNPAID.equals(State.str(o, "status"))
                    && State.num(o, "payExpireDT", 0) > now) {
                out.addAll(strings(o.getAsJsonArray("seats")));
            }
        }
        return out;
    }

    private static Set<String> strings(JsonArray a) {
        Set<String> out = new LinkedHashSet<>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- orders and pay

    /** 下单：须登录；座位须存在且未售、未被锁；总价 = 单价 × 张数。 */
    private String createOrder(Call call, JsonObject member) {
        JsonObject show = state().find("movieShows", "showId", call.param("showId"));
        if (show == null) {
            return Reply.fail("1111", "场次不存在");
        }
        JsonObject price = null;
        for (JsonElement p : show.getAsJsonArray("prices")) {
            if (String.valueOf(call.param("priceId")).equals(State.str(p.getAsJsonObject(), "priceId"))) {
                price = p.getAsJsonObject();
            }
        }
        if (price == null) {
            return Reply.fail("1112", "价格不存在");
        }
        String seatInfo = call.param("seatInfo", "");
        Set<String> seats = new LinkedHashSet<>();
        for (String s : seatInfo.split(",")) {
            if (!s.trim().isEmpty()) {
                seats.add(s.trim());
            }
        }
        if (seats.isEmpty()) {
            return Reply.fail("1113", "请选择座位");
        }
        Set<String> valid = new HashSet<>();
        JsonObject map = JsonParser.parseString(seatInfo(call)).getAsJsonObject().getAsJsonObject("data");
        for (JsonElement row : map.getAsJsonArray("listInfo")) {
            for (JsonElement seat : row.getAsJsonObject().getAsJsonArray("listInfo")) {
                valid.add(State.str(seat.getAsJsonObject(), "seatId"));
            }
        }
        Set<String> taken = strings(show.getAsJsonArray("soldSeats"));
        taken.addAll(lockedSeats(State.str(show, "showId")));
        for (String s : seats) {
            if (!valid.contains(s)) {
                return Reply.fail("1113", "座位不存在");
            }
            if (taken.contains(s)) {
                return Reply.fail("1120", "座位已被选，请重新选座");
            }
        }
        String tel = call.param("userTel", "");
        if (tel.length() != 11) {
            return Reply.fail("1121", "手机号不正确");
        }
        long now = System.currentTimeMillis();
        BigDecimal payFee = BuyArea.money(State.str(price, "price")).multiply(new BigDecimal(seats.size()));
        JsonObject o = new JsonObject();
        int n = ++seq;
        o.addProperty("orderId", "MO" + n);
        o.addProperty("orderSn", "M2026" + n);
        o.addProperty("memberId", State.str(member, "memberId"));
        o.addProperty("showId", State.str(show, "showId"));
        o.addProperty("priceId", State.str(price, "priceId"));
        o.addProperty("from", State.str(price, "from"));
        o.addProperty("ticketDelivey", State.str(price, "ticketDelivey"));
        JsonArray seatArray = new JsonArray();
        for (String s : seats) {
            seatArray.add(s);
        }
        o.add("seats", seatArray);
        o.addProperty("userTel", tel);
        o.addProperty("payFee", payFee.toPlainString());
        o.addProperty("status", STATUS_UNPAID);
        o.addProperty("payExpireDT", now + PAY_MILLIS);
        state().array("movieOrders").add(o);

        JsonObject data = new JsonObject();
        data.addProperty("orderId", State.str(o, "orderId"));
        data.addProperty("payFee", payFee.toPlainString());
        data.addProperty("payExpireDT", now + PAY_MILLIS);
        data.addProperty("serverTime", now);
        return Reply.ok(data);
    }

    /** 电影票可用的卡券（卡的 useRangeLimit）。 */
    static final String MOVIES = "电影票";

    /** 卡券按会员自己的订单（orderId）的金额核对满额条件；没有订单时不看。 */
    private static BigDecimal amountOf(Call call) {
        JsonObject o = ownOrder(call, call.param("orderId"));
        return o == null ? null : BuyArea.money(State.str(o, "payFee"));
    }

    /** 卡券的算法同演出票（BuyArea），范围为电影票。 */
    private String isHaveUseCard(Call call, JsonObject member) {
        return Reply.ok(BuyArea.haveUseCard(member, amountOf(call), MOVIES));
    }

    private String buyMemberCards(Call call, JsonObject member) {
        return BuyArea.memberCards(call, member, amountOf(call), MOVIES);
    }

    /** 输入的优惠券码：与算优惠时同样核对（BuyArea.usableCard）。 */
    private String checkCardIsPay(Call call, JsonObject member) {
        JsonObject card = BuyArea.usableCard(member, call.param("cardSn"), "2", amountOf(call), MOVIES);
        return card == null ? Reply.fail("1114", "卡券不可用") : Reply.ok(BuyArea.cardView(card));
    }

    /** 所选卡券（cardSns、cardType）对订单总价的抵扣。 */
    private String calculationDiscount(Call call) {
        JsonObject o = ownOrder(call, call.param("orderId"));
        if (o == null) {
            return call.member() == null ? Reply.loginExpired() : Reply.fail("1111", "订单不存在");
        }
        JsonObject d = BuyArea.discount(call.member(), BuyArea.money(State.str(o, "payFee")), call.param("cardSns"),
                call.param("cardType", null), MOVIES);
        return d == null ? Reply.fail("1114", "卡券不可用") : Reply.ok(d);
    }

    /**
     * 付款（token 为 AES 的 JSON）：所选卡券（cardSn、payDiscount）抵扣后，钱包核对支付密码（或短信验证码，同 BuyArea）
     * 按余额扣款，或卡券全额抵扣，订单出票、座位记为已售、卡券记为已用；第三方渠道答签名，订单仍待付款（替身渠道答未支付）。
     */
    private String createPay(Call call, JsonObject member) {
        JsonObject p = call.secure();
        JsonObject o = p == null ? null : ownOrder(call, State.str(p, "orderId"));
        if (o == null) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!STATUS_UNPAID.equals(State.str(o, "status"))) {
            return Reply.fail("1115", "订单已支付或已取消");
        }
        if (State.num(o, "payExpireDT", 0) < System.currentTimeMillis()) {
            return Reply.fail("1116", "订单已超过支付时间");
        }
        JsonObject d = BuyArea.discount(member, BuyArea.money(State.str(o, "payFee")), State.str(p, "cardSn"),
                State.str(p, "payDiscount"), MOVIES);
        if (d == null) {
            return Reply.fail("1114", "卡券不可用");
        }
        BigDecimal payFee = BuyArea.money(State.str(d, "payFee"));
        JsonObject r = new JsonObject();
        r.addProperty("payFee", payFee.toPlainString());
        r.addProperty("payAmt", payFee.toPlainString());
        if ("1".equals(State.str(p, "isWalletPay")) || payFee.signum() == 0) {
            String fail = payFee.signum() == 0 ? null : BuyArea.walletDeduct(member, p, payFee, "购买电影票");
            if (fail != null) {
                return fail;
            }
            BuyArea.useCards(member, State.str(p, "cardSn"), d);
            o.addProperty("payFee", payFee.toPlainString());
            JsonObject show = state().find("movieShows", "showId", State.str(o, "showId"));
            if (show != null) {
                if (!show.has("soldSeats")) {
                    show.add("soldSeats", new JsonArray());
                }
                show.getAsJsonArray("soldSeats").addAll(o.getAsJsonArray("seats").deepCopy());
            }
            o.addProperty("status", STATUS_TICKETED);
            o.addProperty("confirmationId", "T" + State.str(o, "orderSn"));
            r.addProperty("payType", WALLET);
            r.addProperty("isFinish", true);
            return Reply.ok(r);
        }
        r.addProperty("payType", State.str(p, "payType"));
        r.addProperty("isFinish", false);
        r.addProperty("sign", "orderSn=" + State.str(o, "orderSn") + "&amount=" + payFee.toPlainString());
        return Reply.ok(r);
    }

    /** 取消未付款的订单，座位放开。 */
    private String cancelOrder(Call call) {
        JsonObject o = ownOrder(call, call.param("orderId"));
        if (o == null) {
            return call.member() == null ? Reply.loginExpired() : Reply.fail("1111", "订单不存在");
        }
        if (!STATUS_UNPAID.equals(State.str(o, "status"))) {
            return Reply.fail("1115", "订单已支付或已取消");
        }
        o.addProperty("status", STATUS_CANCELLED);
        return Reply.ok("取消成功", null);
    }

    /** 会员的电影订单（新的在前），status 为空时不限状态。 */
    private String orderList(Call call, JsonObject member) {
        String status = call.param("status", null);
        JsonArray all = state().array("movieOrders");
        JsonArray out = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (!State.str(member, "memberId").equals(State.str(o, "memberId"))
                    || (status != null && !status.equals(State.str(o, "status")))) {
                continue;
            }
            JsonObject v = new JsonObject();
            for (String f : new String[]{"orderId", "orderSn", "payFee", "ticketDelivey", "confirmationId"}) {
                v.addProperty(f, State.str(o, f));
            }
            v.addProperty("filmSource", State.str(o, "from"));
            JsonObject show = state().find("movieShows", "showId", State.str(o, "showId"));
            if (show != null) {
                JsonObject film = state().find("films", "filmId", State.str(show, "filmId"));
                JsonObject cinema = state().find("cinemas", "cinemaId", State.str(show, "cinemaId"));
                JsonObject info = new JsonObject();
                info.addProperty("showDate", State.str(show, "showDate"));
                info.addProperty("showTime", State.str(show, "showDate") + " " + State.str(show, "showTime"));
                info.addProperty("filmId", State.str(show, "filmId"));
                info.addProperty("filmName", State.str(film, "filmName"));
                info.addProperty("filmImg", State.str(film, "filmImg"));
                info.addProperty("cinemaName", State.str(cinema, "cinemaName"));
                info.addProperty("hallName", State.str(show, "hallName"));
                info.addProperty("showLang", State.str(show, "language") + "/" + State.str(show, "dimensional"));
                v.add("showInfo", info);
            }
            out.add(v);
        }
        return Reply.pageOrEmpty(out, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    private static JsonObject ownOrder(Call call, String orderId) {
        JsonObject member = call.member();
        JsonObject o = state().find("movieOrders", "orderId", orderId);
        if (member == null || o == null || !State.str(member, "memberId").equals(State.str(o, "memberId"))) {
            return null;
        }
        return o;
    }

    // ---------------------------------------------------------------- comments

    /** 写影评：须登录；picList 为逗号相连的图片地址。 */
    private String addComment(Call call, JsonObject member) {
        String filmId = call.param("filmId");
        if (state().find("films", "filmId", filmId) == null) {
            return Reply.fail("1111", "影片不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", "C" + (++seq));
        c.addProperty("filmId", filmId);
        c.addProperty("memberId", State.str(member, "memberId"));
        c.addProperty("nickName", State.str(member, "nickName"));
        c.addProperty("imgurl", State.str(member, "avatar"));
        c.addProperty("postDate", System.currentTimeMillis());
        c.addProperty("likeNum", 0);
        c.addProperty("replyNum", "0");
        c.addProperty("cTitle", call.param("cTitle", ""));
        c.addProperty("cContent", call.param("cContent", ""));
        JsonArray pics = new JsonArray();
        for (String s : call.param("picList", "").split(",")) {
            if (!s.trim().isEmpty()) {
                pics.add(s.trim());
            }
        }
        c.add("imgList", pics);
        state().array("filmComments").add(c);
        return Reply.ok("发布成功", null);
    }

    /** 影片的影评，新的在前。 */
    private String commentList(Call call) {
        String filmId = call.param("filmId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state().array("filmComments")) {
            if (String.valueOf(filmId).equals(State.str(e.getAsJsonObject(), "filmId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(State.num(b, "postDate", 0), State.num(a, "postDate", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            out.add(c.deepCopy());
        }
        return Reply.page(out, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    private String commentDetails(Call call) {
        JsonObject c = state().find("filmComments", "commentId", call.param("commentId"));
        return c == null ? Reply.fail("1111", "影评不存在") : Reply.ok(c.deepCopy());
    }

    private String addLike(Call call) {
        JsonObject c = state().find("filmComments", "commentId", call.param("commentId"));
        if (c == null) {
            return Reply.fail("1111", "影评不存在");
        }
        c.addProperty("likeNum", State.num(c, "likeNum", 0) + 1);
        return Reply.ok("点赞成功", null);
    }

    /** 回复列表一页和回复总数。 */
    private String replyList(Call call) {
        String commentId = call.param("commentId");
        JsonArray all = new JsonArray();
        for (JsonElement e : state().array("filmReplies")) {
            if (String.valueOf(commentId).equals(State.str(e.getAsJsonObject(), "commentId"))) {
                all.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("replyNum", all.size());
        data.add("list", State.page(all, call.intParam("pageNum", 1), call.intParam("rowNum", 10)));
        return Reply.ok(data);
    }

    /** 回复影评：须登录；影评的回复数加一。 */
    private String addReply(Call call, JsonObject member) {
        JsonObject c = state().find("filmComments", "commentId", call.param("commentId"));
        if (c == null) {
            return Reply.fail("1111", "影评不存在");
        }
        String content = call.param("rContent", "");
        if (content.trim().isEmpty()) {
            return Reply.fail("1113", "回复内容不能为空");
        }
        JsonObject r = new JsonObject();
        r.addProperty("commentId", State.str(c, "commentId"));
        r.addProperty("memberId", State.str(member, "memberId"));
        r.addProperty("nickName", State.str(member, "nickName"));
        r.addProperty("imgUrl", State.str(member, "avatar"));
        r.addProperty("rContent", content);
        state().array("filmReplies").add(r);
        c.addProperty("replyNum", String.valueOf(State.num(c, "replyNum", 0) + 1));
        return Reply.ok("回复成功", null);
    }
}
