// Part of the stand-in for the app's backend: show detail listings, ordering and paying (buy area).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmeto.framework.utils.AESCrypt;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 演出详情页的场次、票面、票源，确认订单（金额按票源单价×数量＋配送费算），生成订单（存进 orders，供订单列表读），
 * 支付信息、可用卡券、优惠计算（卡券面额，满额条件）、支付方式和支付：钱包支付由替身按余额扣款；
 * 第三方渠道只下发签名，订单仍未支付（渠道替身答未支付）。
 * 数据来自本区的种子文件 seed-buy.json（载入时并进状态：键不存在才加；actDetails 的字段补进同 actCode 的演出）。
 */
public class BuyArea implements Area {

    /** 本区种子文件，相对于工程根目录。 */
    public static final String SEED = System.getProperty("stub.server.seed.buy", "stubs/server/seed-buy.json");

    /** 订单未付款时的支付时限（分钟）。 */
    static final int PAY_MINUTES = 15;

    static final String STATUS_UNPAID = "1";
    static final String STATUS_PAID = "2";

    private static final String WALLET = "2";
    private static final String WING = "36";
    private static final String WECHAT = "31";

    private int orderSeq = 1000;

    @Override
    public void register(StubServer.Routes routes) {
        mergeSeed();
        routes.on("xsqFan/V20/activity/act/getEventData", this::eventData);
        routes.on("xsqFan/V20/activity/act/getActInfo", this::actInfo);
        routes.on("xsqFan/V20/activity/act/getEventInfo", this::eventInfo);
        routes.on("xsqFan/V20/activity/act/getFacePrices", this::facePrices);
        routes.on("xsqFan/V20/activity/act/getTicketsByActAndEvent", this::listings);
        routes.on("xsqFan/V20/activity/act/getTicketsDetail", this::ticketsDetail);
        routes.signedIn("xsqFan/V20/buy/buy/getBuyDynamicParam", this::dynamicParam);
        routes.signedIn("xsqFan/V20/buy/buy/createOrder", this::createOrder);
        routes.signedIn("xsqFan/V20/buy/buy/getPayInfo", this::payInfo);
        routes.on("xsqFan/V20/member/order/getOrderTicketTag", this::ticketTag);
        routes.on("xsqFan/V20/buy/buy/isHaveUseCard", this::isHaveUseCard);
        routes.signedIn("xsqFan/V20/buy/buy/getBuyMemberCards", this::buyMemberCards);
        routes.on("xsqFan/V20/buy/buy/calculationDiscount", this::calculationDiscount);
        routes.on("xsqFan/V20/buy/buy/getPayType", this::payType);
        routes.signedIn("xsqFan/V20/buy/buy/orderPay", this::orderPay);
        routes.signedIn("xsqFan/V20/grab/createAskTicket", this::createAskTicket);
        routes.signedIn("xsqFan/V20/buy/buy/getPayInfoForNeed", this::payInfoForNeed);
        routes.signedIn("xsqFan/V20/buy/buy/needOrderPay", this::needOrderPay);
        routes.on("xsqFan/V20/activity/act/getActInteractInfo", this::actInteractInfo);
        routes.on("xsqFan/V20/activity/act/getActQa", this::actQa);
        routes.signedIn("xsqFan/V20/activity/act/addActQa", this::addActQa);
        routes.on("xsqFan/V20/activity/act/getActComments", this::actComments);
        routes.signedIn("xsqFan/V20/activity/act/postActComments", this::postActComments);
        routes.signedIn("xsqFan/V20/activity/act/ActThumbUpComments", this::thumbUpComment);
        routes.on("xsqFan/V20/activity/act/getActCommentsReply", this::actCommentsReply);
    }

    // ---------------------------------------------------------------- seed

    private void mergeSeed() {
        State state = StubServer.state();
        JsonObject seed;
        try {
            String base = base(state);
            String text = new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text).getAsJsonObject();
            seed = prefixPaths(seed, base).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("actDetails")) {
                continue;
            }
            if (state.array(e.getKey()).size() == 0) {
                state.array(e.getKey()).addAll(e.getValue().getAsJsonArray());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("actDetails")) {
            JsonObject act = state.find("acts", "actCode", State.str(e.getAsJsonObject(), "actCode"));
            if (act == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (!act.has(f.getKey())) {
                    act.add(f.getKey(), f.getValue().deepCopy());
                }
            }
        }
    }

    /** 替身地址：取自演出图片地址（种子里的 {base}img/...）。 */
    private static String base(State state) {
        for (JsonElement e : state.array("acts")) {
            String url = State.str(e.getAsJsonObject(), "actImgUrl");
            if (url != null && url.contains("img/")) {
                return url.substring(0, url.indexOf("img/"));
            }
        }
        return "";
    }

    /** 本区种子里以 img/ 或 h5/ 开头的相对地址加上替身地址。 */
    private static JsonElement prefixPaths(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                o.add(f.getKey(), prefixPaths(f.getValue(), base));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(prefixPaths(x, base));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("img/") || s.startsWith("h5/")) {
                return new com.google.gson.JsonPrimitive(base + s);
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- show detail

    /** 同名演出的各场（各城市），当前演出 showEvent 为 "1"。 */
    private String eventData(Call call) {
        JsonObject act = StubServer.state().find("acts", "actCode", call.param("actCode"));
        if (act == null) {
            return Reply.fail("1111", "演出不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.state().array("acts")) {
            JsonObject a = e.getAsJsonObject();
            if (!State.str(act, "actName").equals(State.str(a, "actName"))) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("showEvent", State.str(a, "actCode").equals(State.str(act, "actCode")) ? "1" : "0");
            m.addProperty("eventId", State.str(a, "actEventId"));
            m.addProperty("actCode", State.str(a, "actCode"));
            m.addProperty("startData", State.str(a, "actFrom"));
            m.addProperty("startTime", State.str(a, "actTime"));
            m.addProperty("cityName", State.str(a, "actCity"));
            m.addProperty("eventName", State.str(a, "actName"));
            m.addProperty("actType", State.str(a, "actType"));
            m.addProperty("info", State.str(a, "actTime"));
            out.add(m);
        }
        return Reply.ok(out);
    }

    private JsonArray eventsOf(String actCode) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.state().array("events")) {
            if (actCode != null && actCode.equals(State.str(e.getAsJsonObject(), "actCode"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** 演出在售的票源数（各场次未售完的），详情头部和购票页的卖家数。 */
    static int sellerCount(String actCode) {
        int n = 0;
        for (JsonElement e : StubServer.state().array("listings")) {
            JsonObject l = e.getAsJsonObject();
            if (actCode != null && actCode.equals(State.str(l, "actCode")) && State.num(l, "ticketLeftQty", 0) > 0) {
                n++;
            }
        }
        return n;
    }

    /** 场次的票源（未售完的）。 */
    private JsonArray listingsOf(String actCode, long eventId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.state().array("listings")) {
            JsonObject l = e.getAsJsonObject();
            if (actCode.equals(State.str(l, "actCode")) && State.num(l, "eventId", -1) == eventId
                    && State.num(l, "ticketLeftQty", 0) > 0) {
                out.add(l);
            }
        }
        return out;
    }

    private JsonObject eventEntity(JsonObject ev) {
        String actCode = State.str(ev, "actCode");
        long eventId = State.num(ev, "eventId", 0);
        JsonArray listings = listingsOf(actCode, eventId);
        BigDecimal low = null;
        for (JsonElement l : listings) {
            BigDecimal p = money(State.str(l.getAsJsonObject(), "dealPrice"));
            low = low == null || p.compareTo(low) < 0 ? p : low;
        }
        JsonObject m = new JsonObject();
        m.addProperty("eventId", eventId);
        m.addProperty("eventTitle", State.str(ev, "eventTitle"));
        m.addProperty("eventDetailTitle", State.str(ev, "eventTitle"));
        m.addProperty("lowPrice", low == null ? "" : low.toPlainString());
        m.addProperty("isPass", "0");
        m.addProperty("passRemark", "");
        String chart = State.str(ev, "seatingChartUrl");
        m.addProperty("seatMapType", chart == null || chart.isEmpty() ? 0 : 1);
        m.addProperty("seatingChart", chart == null ? "" : chart);
        m.addProperty("seatingChartUrl", chart == null ? "" : chart);
        m.addProperty("isPreSale", 0);
        m.addProperty("isActive", 1);
        m.addProperty("ishasTicket", listings.size() > 0 ? 1 : 0);
        m.add("deliveryType", deliveryFilters(listings));
        return m;
    }

    /** 票源筛选的配送方式：deliveryTypes 的第一项（全部，默认）和场次票源用到的各项（pattern 为票源的 deliveryType）。 */
    private static JsonArray deliveryFilters(JsonArray listings) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.state().array("deliveryTypes")) {
            JsonObject t = e.getAsJsonObject();
            boolean used = out.size() == 0;
            for (JsonElement l : listings) {
                used |= State.str(l.getAsJsonObject(), "deliveryType").equals(State.str(t, "pattern"));
            }
            if (used) {
                JsonObject m = new JsonObject();
                m.addProperty("deliveryId", State.num(t, "deliveryId", 0));
                m.addProperty("deliveryName", State.str(t, "deliveryName"));
                out.add(m);
            }
        }
        return out;
    }

    /** 演出头部与所选场次那天（activeTime）的场次列表（购票页）。eventId 为 0 时取第一场。 */
    private String actInfo(Call call) {
        JsonObject act = StubServer.state().find("acts", "actCode", call.param("actCode"));
        if (act == null) {
            return Reply.fail("1111", "演出不存在");
        }
        JsonArray all = eventsOf(State.str(act, "actCode"));
        long eventId = eventIdOr(call, State.str(act, "actCode"));
        String day = State.str(act, "actTime");
        for (JsonElement e : all) {
            if (State.num(e.getAsJsonObject(), "eventId", 0) == eventId) {
                day = State.str(e.getAsJsonObject(), "eventDate");
            }
        }
        JsonArray events = new JsonArray();
        for (JsonElement e : all) {
            if (day.equals(State.str(e.getAsJsonObject(), "eventDate"))) {
                events.add(eventEntity(e.getAsJsonObject()));
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("actDate", State.str(act, "actTime"));
        m.addProperty("activeTime", day);
        m.addProperty("actImg", State.str(act, "actImgUrl"));
        m.addProperty("actImgUrl", State.str(act, "actImgUrl"));
        m.addProperty("actName", State.str(act, "actName"));
        m.addProperty("actShortName", State.str(act, "actName"));
        m.addProperty("totalSeller", String.valueOf(sellerCount(State.str(act, "actCode"))));
        m.addProperty("lowPrice", State.str(act, "lowPrice"));
        m.add("venues", act.get("venue") == null ? null : act.get("venue").deepCopy());
        m.addProperty("qaCount", 0);
        m.addProperty("isShowCal", all.size() > 1 ? 1 : 0);
        m.add("eventList", events);
        return Reply.ok(m);
    }

    /** 日历：date 之后 monthNum 个月内有场次的日子，每天一项。 */
    private String eventInfo(Call call) {
        String actCode = call.param("actCode");
        String from = call.param("date", "");
        int months = call.intParam("monthNum", 5);
        String to = from.isEmpty() ? null : plusMonths(from, months);
        JsonArray out = new JsonArray();
        for (JsonElement e : eventsOf(actCode)) {
            JsonObject ev = e.getAsJsonObject();
            String day = State.str(ev, "eventDate");
            if (!from.isEmpty() && (day.compareTo(from) <= 0 || day.compareTo(to) > 0)) {
                continue;
            }
            JsonObject dayObj = null;
            for (JsonElement d : out) {
                if (day.equals(State.str(d.getAsJsonObject(), "time"))) {
                    dayObj = d.getAsJsonObject();
                }
            }
            if (dayObj == null) {
                dayObj = new JsonObject();
                dayObj.addProperty("time", day);
                dayObj.add("eventList", new JsonArray());
                out.add(dayObj);
            }
            dayObj.getAsJsonArray("eventList").add(eventEntity(ev));
        }
        return Reply.ok(out);
    }

    private static String plusMonths(String day, int months) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(f.parse(day));
            c.add(java.util.Calendar.MONTH, months);
            return f.format(c.getTime());
        } catch (Exception e) {
            return "9999-12-31";
        }
    }

    private long eventIdOr(Call call, String actCode) {
        long eventId = call.intParam("eventId", 0);
        if (eventId == 0) {
            JsonArray events = eventsOf(actCode);
            if (events.size() > 0) {
                eventId = State.num(events.get(0).getAsJsonObject(), "eventId", 0);
            }
        }
        return eventId;
    }

    /** 场次的票面价：第一项为不限（dId 0、无票面价，选它即不按票面价和区域筛选），其后为各票面区域。 */
    private String facePrices(Call call) {
        long eventId = eventIdOr(call, call.param("actCode"));
        JsonArray out = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("dId", 0);
        all.addProperty("facePrice", "");
        all.addProperty("content", "不限");
        all.addProperty("isChoose", false);
        out.add(all);
        for (JsonElement e : StubServer.state().array("faceAreas")) {
            JsonObject f = e.getAsJsonObject();
            if (State.num(f, "eventId", -1) == eventId) {
                JsonObject m = new JsonObject();
                m.addProperty("dId", State.num(f, "dId", 0));
                m.addProperty("facePrice", State.str(f, "facePrice"));
                m.addProperty("content", State.str(f, "content"));
                m.addProperty("isChoose", false);
                out.add(m);
            }
        }
        return Reply.ok(out);
    }

    /**
     * 票源：按场次，可按数量（余票够）、票面价（facePriceS，逗号分隔）、区域 dId、座位图上的看台 zoneId（票源的 vsId）、
     * 配送方式（deliveryTypes 的 deliveryId，0 为全部）、单价区间 budget（"最低,最高"）筛选；
     * 座位号明确 isPrecisionSeat、官方票 isThePrice（卖家标签 seller1）、连座 isSerise（标签 isTckContinue）为 0 不限，
     * 1 是，2 否；赔付 paymentMethod 为 0 不限，1、2、3 依次为标签 isTckCredit、isTckCredit50、isTckCredit100。
     * sort 1 价格升序，2 价格降序，其他按卖家评分降序。分页 tckPageNum/pagePerNum。
     */
    private String listings(Call call) {
        String actCode = call.param("actCode");
        long eventId = eventIdOr(call, actCode);
        int quantity = call.intParam("quantity", 0);
        String faces = call.param("facePriceS", "");
        int dId = call.intParam("dId", 0);
        String zone = call.param("zoneId", "");
        String[] budget = call.param("budget", "").split(",");
        JsonObject deliveryType = StubServer.state().find("deliveryTypes", "deliveryId", call.param("deliveryType"));
        String delivery = State.str(deliveryType, "pattern");
        String[] credits = {null, "isTckCredit", "isTckCredit50", "isTckCredit100"};
        int credit = call.intParam("paymentMethod", 0);
        java.util.List<JsonObject> hits = new java.util.ArrayList<>();
        for (JsonElement e : listingsOf(actCode, eventId)) {
            JsonObject l = e.getAsJsonObject();
            BigDecimal price = money(State.str(l, "dealPrice"));
            if (quantity > 0 && State.num(l, "ticketLeftQty", 0) < quantity) continue;
            if (dId > 0 && State.num(l, "dId", 0) != dId) continue;
            if (!zone.isEmpty() && !zone.equals(State.str(l, "vsId"))) continue;
            if (delivery != null && !delivery.equals(State.str(l, "deliveryType"))) continue;
            if (!faces.isEmpty() && !("," + faces + ",").contains("," + State.str(l, "ticketFacePrice") + ",")) continue;
            if (budget.length == 2 && (price.compareTo(money(budget[0])) < 0 || price.compareTo(money(budget[1])) > 0)) continue;
            if (!yesNo(call.intParam("isPrecisionSeat", 0), "1".equals(State.str(l, "isPrecisionSeat")))) continue;
            if (!yesNo(call.intParam("isThePrice", 0), tags(l).contains("seller1"))) continue;
            if (!yesNo(call.intParam("isSerise", 0), tags(l).contains("isTckContinue"))) continue;
            if (credit > 0 && credit < credits.length && !tags(l).contains(credits[credit])) continue;
            hits.add(l);
        }
        final int sort = call.intParam("sort", 0);
        hits.sort((a, b) -> {
            if (sort == 1) return money(State.str(a, "dealPrice")).compareTo(money(State.str(b, "dealPrice")));
            if (sort == 2) return money(State.str(b, "dealPrice")).compareTo(money(State.str(a, "dealPrice")));
            return money(State.str(b, "sellerScore")).compareTo(money(State.str(a, "sellerScore")));
        });
        JsonArray all = new JsonArray();
        for (JsonObject l : hits) {
            JsonObject m = new JsonObject();
            for (String k : new String[]{"ticketsId", "ticketFacePrice", "dealPrice", "ticketLeftQty", "ticketTitle",
                    "deliveryInfo", "sellerScore"}) {
                m.addProperty(k, State.str(l, k));
            }
            m.addProperty("ticketsRemark", State.str(l, "remark"));
            m.addProperty("packageInfo", "");
            m.addProperty("isNullData", 1);
            m.addProperty("ticketQty", quantities(l));
            m.add("ticketSpecialTags", new JsonArray());
            m.add("ticketTags", l.has("ticketTags") ? l.get("ticketTags").deepCopy() : new JsonArray());
            JsonArray dates = new JsonArray();
            for (JsonElement d : l.getAsJsonArray("sendDates")) {
                JsonObject date = new JsonObject();
                date.addProperty("eventTime", d.getAsString());
                date.addProperty("text", d.getAsString());
                dates.add(date);
            }
            m.add("getTckDates", dates);
            all.add(m);
        }
        // 没有（更多）票源时也答 200 和空列表：App 按空的第一页显示无票，按空的后续页结束翻页
        return Reply.ok(State.page(all, call.intParam("tckPageNum", 1), call.intParam("pagePerNum", 10)));
    }

    /** 是否筛选：0 不限，1 要有，2 要没有。 */
    private static boolean yesNo(int filter, boolean has) {
        return filter == 0 || (filter == 1) == has;
    }

    /** 票源的标签名（ticketTags 里各项的 tag）。 */
    static java.util.List<String> tags(JsonObject listing) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (listing != null && listing.has("ticketTags")) {
            for (JsonElement t : listing.getAsJsonArray("ticketTags")) {
                out.add(State.str(t.getAsJsonObject(), "tag"));
            }
        }
        return out;
    }

    /** 可选数量：种子里的选项中不超过余票的。 */
    private static String quantities(JsonObject listing) {
        long left = State.num(listing, "ticketLeftQty", 0);
        StringBuilder sb = new StringBuilder();
        for (String q : State.str(listing, "ticketQty").split(",")) {
            if (Long.parseLong(q.trim()) <= left) {
                sb.append(sb.length() == 0 ? "" : ",").append(q.trim());
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- order

    private String ticketsDetail(Call call) {
        JsonObject l = StubServer.state().find("listings", "ticketsId", call.param("ticketsId"));
        if (l == null) {
            return Reply.fail("1111", "票品不存在");
        }
        JsonObject act = StubServer.state().find("acts", "actCode", State.str(l, "actCode"));
        JsonObject ev = eventOf(l);
        JsonObject m = new JsonObject();
        m.addProperty("deliveryTitle", State.str(l, "deliveryInfo"));
        m.addProperty("deliveryDesc", State.str(l, "deliveryInfo"));
        m.addProperty("actName", State.str(act, "actName"));
        m.addProperty("actImgUrl", State.str(act, "actImgUrl"));
        m.addProperty("actTimeDesc", ev == null ? State.str(act, "actTime") : State.str(ev, "eventTitle"));
        m.addProperty("ticketsId", State.str(l, "ticketsId"));
        m.addProperty("dId", State.str(l, "dId"));
        m.addProperty("remark", State.str(l, "remark"));
        m.addProperty("unitPrice", State.str(l, "dealPrice"));
        m.addProperty("facePrice", State.str(l, "ticketFacePrice"));
        m.addProperty("leftQuantity", State.str(l, "ticketLeftQty"));
        m.addProperty("quantity", State.str(l, "ticketLeftQty"));
        m.addProperty("unit", "张");
        return Reply.ok(m);
    }

    /** 票源所属的场次；没有时为 null。 */
    private JsonObject eventOf(JsonObject listing) {
        JsonObject ev = null;
        for (JsonElement e : eventsOf(State.str(listing, "actCode"))) {
            if (State.num(e.getAsJsonObject(), "eventId", -1) == State.num(listing, "eventId", -2)) {
                ev = e.getAsJsonObject();
            }
        }
        return ev;
    }

    /** 金额：单价×数量＋配送费。 */
    static BigDecimal orderTotal(JsonObject listing, int quantity) {
        return money(State.str(listing, "dealPrice")).multiply(BigDecimal.valueOf(quantity))
                .add(money(State.str(listing, "deliveryFee")));
    }

    private static JsonArray payInfoRows(JsonObject listing, int quantity, BigDecimal discount, BigDecimal payFee) {
        JsonArray rows = new JsonArray();
        rows.add(row("票价", money(State.str(listing, "dealPrice")).toPlainString() + "×" + quantity));
        rows.add(row("配送费", money(State.str(listing, "deliveryFee")).toPlainString()));
        if (discount.signum() > 0) {
            rows.add(row("优惠", "-" + discount.toPlainString()));
        }
        rows.add(row("应付", payFee.toPlainString()));
        return rows;
    }

    private static JsonObject row(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty("k", k);
        o.addProperty("v", v);
        return o;
    }

    private String dynamicParam(Call call, JsonObject member) {
        JsonObject l = StubServer.state().find("listings", "ticketsId", call.param("ticketsId"));
        int quantity = call.intParam("quantity", 0);
        String check = checkQuantity(l, quantity);
        if (check != null) {
            return check;
        }
        BigDecimal total = orderTotal(l, quantity);
        JsonObject m = new JsonObject();
        m.addProperty("discountFee", "0");
        m.addProperty("payFee", total.toPlainString());
        m.addProperty("pattern", State.str(l, "deliveryType"));
        m.addProperty("quantity", String.valueOf(quantity));
        m.add("consignee", defaultAddress(member));
        m.add("payInfo", payInfoRows(l, quantity, BigDecimal.ZERO, total));
        return Reply.ok(m);
    }

    private static String checkQuantity(JsonObject listing, int quantity) {
        if (listing == null) {
            return Reply.fail("1111", "票品不存在");
        }
        if (quantity <= 0 || quantity > State.num(listing, "ticketLeftQty", 0)) {
            return Reply.fail("1112", "余票不足");
        }
        return null;
    }

    /** 会员的默认收货地址（addresses 里 isDefault 为 "1" 的一项）；没有时为 null。 */
    private static JsonObject defaultAddress(JsonObject member) {
        String memberId = State.str(member, "memberId");
        for (JsonElement e : StubServer.state().array("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (memberId.equals(State.str(a, "memberId")) && "1".equals(State.str(a, "isDefault"))) {
                return a.deepCopy();
            }
        }
        return null;
    }

    /** 生成订单：扣减余票，存进 orders（待付款，PAY_MINUTES 分钟内付款；卖家是票源的 sellerId，演出时间取票源的场次），答订单 id。 */
    private String createOrder(Call call, JsonObject member) {
        JsonObject l = StubServer.state().find("listings", "ticketsId", call.param("ticketsId"));
        int quantity = call.intParam("quantity", 0);
        String check = checkQuantity(l, quantity);
        if (check != null) {
            return check;
        }
        String pattern = State.str(l, "deliveryType");
        // 选了已存的地址时 App 只送 adId：收货信息取自会员的这条地址
        JsonObject saved = StubServer.state().find("addresses", "adId", call.param("adId"));
        if (saved != null && !State.str(member, "memberId").equals(State.str(saved, "memberId"))) {
            saved = null;
        }
        JsonObject consignee = new JsonObject();
        for (String k : new String[]{"adId", "name", "mobile", "stateCode", "cityCode", "countyCode", "address"}) {
            consignee.addProperty(k, saved != null && State.str(saved, k) != null ? State.str(saved, k) : call.param(k, ""));
        }
        if (consignee.get("name").getAsString().isEmpty() || consignee.get("mobile").getAsString().isEmpty()
                || ("0".equals(pattern) && consignee.get("address").getAsString().isEmpty())) {
            return Reply.fail("1113", "请填写收货信息");
        }
        JsonObject act = StubServer.state().find("acts", "actCode", State.str(l, "actCode"));
        l.addProperty("ticketLeftQty", String.valueOf(State.num(l, "ticketLeftQty", 0) - quantity));
        BigDecimal total = orderTotal(l, quantity);
        String orderId = String.valueOf(++orderSeq);
        Date now = new Date();
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("orderSn", "XS" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now) + orderId);
        o.addProperty("memberId", State.str(member, "memberId"));
        o.addProperty("sellerId", State.str(l, "sellerId"));
        o.addProperty("ticketsId", State.str(l, "ticketsId"));
        o.addProperty("actCode", State.str(l, "actCode"));
        o.addProperty("eventId", String.valueOf(State.num(l, "eventId", 0)));
        o.addProperty("actName", State.str(act, "actName"));
        o.addProperty("actImgUrl", State.str(act, "actImgUrl"));
        JsonObject ev = eventOf(l);
        String title = ev == null ? State.str(act, "actTime") : State.str(ev, "eventTitle");
        o.addProperty("actTime", ev == null ? title : State.str(ev, "eventDate") + " " + title.substring(title.lastIndexOf(' ') + 1));
        o.addProperty("actTimeDesc", title);
        o.addProperty("veName", State.str(act.getAsJsonObject("venue"), "veName"));
        o.addProperty("areaSeat", State.str(l, "remark"));
        o.addProperty("unitPrice", State.str(l, "dealPrice"));
        o.addProperty("facePrice", State.str(l, "ticketFacePrice"));
        o.addProperty("quantity", String.valueOf(quantity));
        o.addProperty("totalFee", total.toPlainString());
        o.addProperty("payFee", total.toPlainString());
        o.addProperty("isFullDeductible", "0");
        o.addProperty("deliveryType", pattern);
        o.addProperty("deliveryInfo", State.str(l, "deliveryInfo"));
        o.addProperty("sendTime", call.param("sendTime", ""));
        o.addProperty("statusCode", STATUS_UNPAID);
        o.addProperty("orderStatusName", "待付款");
        o.addProperty("createTm", time(now));
        o.addProperty("payExpireDT", time(new Date(now.getTime() + PAY_MINUTES * 60_000L)));
        o.add("consignee", consignee);
        o.add("payInfo", payInfoRows(l, quantity, BigDecimal.ZERO, total));
        StubServer.state().array("orders").add(o);
        return Reply.ok(new com.google.gson.JsonPrimitive(orderId));
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(d);
    }

    /** 会员自己的订单；不是时为 null。 */
    private static JsonObject ownOrder(Call call, String orderId) {
        JsonObject member = call.member();
        JsonObject o = StubServer.state().find("orders", "orderId", orderId);
        if (member == null || o == null || !State.str(member, "memberId").equals(State.str(o, "memberId"))) {
            return null;
        }
        return o;
    }

    private String payInfo(Call call, JsonObject member) {
        JsonObject o = ownOrder(call, call.param("orderId"));
        if (o == null) {
            return Reply.fail("1111", "订单不存在");
        }
        JsonObject m = new JsonObject();
        m.addProperty("payTime", State.str(o, "payExpireDT"));
        m.addProperty("actName", State.str(o, "actName"));
        m.addProperty("payAmt", unpaid(o, money(State.str(o, "totalFee"))).toPlainString());
        m.addProperty("orderSn", State.str(o, "orderSn"));
        m.addProperty("tips", "请在" + PAY_MINUTES + "分钟内完成支付");
        return Reply.ok(m);
    }

    /** 订单票品的标签（票源的 ticketTags，如预订票 isPreSale）。 */
    private String ticketTag(Call call) {
        JsonObject o = ownOrder(call, call.param("orderId"));
        if (o == null) {
            return Reply.fail("1111", "订单不存在");
        }
        JsonArray tags = new JsonArray();
        for (String t : tags(StubServer.state().find("listings", "ticketsId", State.str(o, "ticketsId")))) {
            tags.add(t);
        }
        JsonObject m = new JsonObject();
        m.add("tags", tags);
        return Reply.ok(m);
    }

    // ---------------------------------------------------------------- cards and discount

    /** 演出票可用的卡券（卡的 useRangeLimit；电影票为 MovieArea.MOVIES）。 */
    static final String SHOWS = "演出门票";

    /**
     * 卡券可用：cardType（为空时不限）相符，未用、未过期、有余额，满额条件满足（amount 为 null 时不看），
     * 适用范围 useRangeLimit 为空或等于 range。
     */
    private static boolean usable(JsonObject c, String cardType, BigDecimal amount, String range) {
        String now = time(new Date());
        String r = State.str(c, "useRangeLimit");
        return (cardType == null || cardType.equals(State.str(c, "cardType")))
                && "0".equals(State.str(c, "useStatus"))
                && String.valueOf(State.str(c, "expireDT")).compareTo(now) >= 0
                && money(State.str(c, "leftAmt")).signum() > 0
                && (amount == null || amount.compareTo(money(State.str(c, "useQualification"))) >= 0)
                && (r == null || r.isEmpty() || r.equals(range));
    }

    /** 会员自己的可用卡券（见 usable）。 */
    static JsonArray usableCards(JsonObject member, String cardType, BigDecimal amount, String range) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.state().array("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (State.str(member, "memberId").equals(State.str(c, "memberId")) && usable(c, cardType, amount, range)) {
                out.add(c);
            }
        }
        return out;
    }

    /** 按卡号的一张可用卡：会员自己的，或下单时输入券码的未领取优惠券；不可用时为 null。 */
    static JsonObject usableCard(JsonObject member, String cardSn, String cardType, BigDecimal amount, String range) {
        JsonObject c = StubServer.state().find("cards", "cardSn", cardSn == null ? null : cardSn.trim());
        String owner = State.str(c, "memberId");
        boolean mine = owner == null ? "2".equals(State.str(c, "cardType")) : owner.equals(State.str(member, "memberId"));
        return c != null && mine && usable(c, cardType, amount, range) ? c : null;
    }

    static JsonObject cardView(JsonObject c) {
        JsonObject m = c.deepCopy();
        m.remove("memberId");
        m.remove("cardPwd");
        return m;
    }

    private String isHaveUseCard(Call call) {
        JsonObject o = ownOrder(call, call.param("orderId"));
        if (o == null) {
            return call.member() == null ? Reply.loginExpired() : Reply.fail("1111", "订单不存在");
        }
        return Reply.ok(haveUseCard(call.member(), money(State.str(o, "totalFee")), SHOWS));
    }

    /** 有没有可用的优惠券、文化卡（"1"/"0"）。 */
    static JsonObject haveUseCard(JsonObject member, BigDecimal amount, String range) {
        JsonObject m = new JsonObject();
        m.addProperty("isCoupon", usableCards(member, "2", amount, range).size() > 0 ? "1" : "0");
        m.addProperty("isCulturalCard", usableCards(member, "1", amount, range).size() > 0 ? "1" : "0");
        return m;
    }

    /** 下单可用的卡券：按订单金额（orderId）或票源×数量（ticketsId、quantity）。 */
    private String buyMemberCards(Call call, JsonObject member) {
        BigDecimal amount;
        JsonObject o = ownOrder(call, call.param("orderId"));
        if (o != null) {
            amount = money(State.str(o, "totalFee"));
        } else {
            JsonObject l = StubServer.state().find("listings", "ticketsId", call.param("ticketsId"));
            if (l == null) {
                return Reply.fail("1111", "订单不存在");
            }
            amount = orderTotal(l, call.intParam("quantity", 1));
        }
        return memberCards(call, member, amount, SHOWS);
    }

    /** 可用卡券的一页（cardType、pageNum、rowNum）。 */
    static String memberCards(Call call, JsonObject member, BigDecimal amount, String range) {
        JsonArray out = new JsonArray();
        for (JsonElement c : usableCards(member, call.param("cardType", null), amount, range)) {
            out.add(cardView(c.getAsJsonObject()));
        }
        return Reply.page(out, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    /**
     * 所选卡券（cardSns 逗号分隔，见 usableCard）对金额 total 的抵扣：优惠券（cardType 2）只能用一张，抵其面额；
     * 文化卡抵余额；抵扣不超过订单金额。isFullDeductible 照 App 的读法：还须付款时为 "1"（显示支付方式），
     * 全额抵扣时为 "0"。不可用的卡答 null。
     */
    static JsonObject discount(JsonObject member, BigDecimal total, String cardSns, String cardType, String range) {
        BigDecimal discount = BigDecimal.ZERO;
        if (cardSns != null && !cardSns.isEmpty()) {
            String[] sns = cardSns.split(",");
            if ("2".equals(cardType) && sns.length > 1) {
                return null;
            }
            for (String sn : sns) {
                JsonObject card = usableCard(member, sn, cardType, total, range);
                if (card == null) {
                    return null;
                }
                discount = discount.add(money(State.str(card, "leftAmt")));
            }
        }
        if (discount.compareTo(total) > 0) {
            discount = total;
        }
        BigDecimal pay = total.subtract(discount);
        JsonObject m = new JsonObject();
        m.addProperty("discountType", cardType == null ? "" : cardType);
        m.addProperty("payFee", pay.toPlainString());
        m.addProperty("discountFee", discount.toPlainString());
        m.addProperty("isFullDeductible", pay.signum() > 0 ? "1" : "0");
        m.addProperty("isCanUseCard", "1");
        return m;
    }

    /**
     * 付款后所用的卡券记为已用（输入券码用的未领取优惠券归会员）；抵扣额（discountFee）按卡号的顺序由各卡承担，
     * 文化卡的余额减去它承担的部分，余额用完才记为已用。
     */
    static void useCards(JsonObject member, String cardSns, JsonObject discount) {
        if (cardSns == null || cardSns.isEmpty()) {
            return;
        }
        BigDecimal left = money(State.str(discount, "discountFee"));
        for (String sn : cardSns.split(",")) {
            JsonObject c = StubServer.state().find("cards", "cardSn", sn.trim());
            String owner = State.str(c, "memberId");
            if (c == null || (owner != null && !owner.equals(State.str(member, "memberId")))) {
                continue;
            }
            BigDecimal share = money(State.str(c, "leftAmt")).min(left);
            left = left.subtract(share);
            BigDecimal rest = money(State.str(c, "leftAmt")).subtract(share);
            boolean cultural = "1".equals(State.str(c, "cardType"));
            c.addProperty("memberId", State.str(member, "memberId"));
            c.addProperty("useStatus", cultural && rest.signum() > 0 ? "0" : "1");
            if (cultural) {
                c.addProperty("leftAmt", rest.toPlainString());
            }
        }
    }

    private String calculationDiscount(Call call) {
        JsonObject o = ownOrder(call, call.param("orderId"));
        if (o == null) {
            return call.member() == null ? Reply.loginExpired() : Reply.fail("1111", "订单不存在");
        }
        JsonObject d = discount(call.member(), money(State.str(o, "totalFee")), call.param("cardSns"), call.param("cardType", null), SHOWS);
        if (d != null) {
            BigDecimal pay = unpaid(o, money(State.str(d, "payFee")));
            d.addProperty("payFee", pay.toPlainString());
            d.addProperty("isFullDeductible", pay.signum() > 0 ? "1" : "0");
        }
        return d == null ? Reply.fail("1114", "卡券不可用") : Reply.ok(d);
    }

    /** 订单还要付的：amount 减去钱包已付的部分（walletPaid）。 */
    static BigDecimal unpaid(JsonObject order, BigDecimal amount) {
        return amount.subtract(money(State.str(order, "walletPaid"))).max(BigDecimal.ZERO);
    }

    // ---------------------------------------------------------------- pay

    /** 支付方式：钱包带余额与是否够付；bestPay 为 0 时不列翼支付。 */
    private String payType(Call call) {
        JsonObject member = call.member();
        BigDecimal amt = money(call.param("payAmt", "0"));
        boolean bestPay = call.intParam("bestPay", 0) == 1;
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.state().array("payWays")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            String type = State.str(w, "payType");
            if (WING.equals(type) && !bestPay) {
                continue;
            }
            if (WALLET.equals(type)) {
                JsonObject wallet = member == null ? null : OrdersArea.wallet(member);
                BigDecimal balance = wallet == null ? BigDecimal.ZERO : money(State.str(wallet, "leftAmt"));
                w.addProperty("walletBalance", balance.toPlainString());
                w.addProperty("walletStatus", wallet == null ? "0" : State.str(wallet, "walletStatus"));
                w.addProperty("isSufficientBalance", balance.compareTo(amt) >= 0 ? "t" : "f");
                w.addProperty("bindMobile", member == null ? "" : State.str(member, "bindMobile"));
            }
            out.add(w);
        }
        return Reply.ok(out);
    }

    /**
     * 付款（token 为 AES 的 JSON）：钱包支付核对支付密码后按余额扣款，订单变为已付款，卡券记为已用；
     * 卡券全额抵扣时同样直接完成。第三方渠道答签名，订单仍待付款（由渠道结果决定，替身渠道答未支付）。
     * 钱包和渠道一起勾选而余额不够时，先从钱包扣掉余额（记在订单的 walletPaid），余下的交给渠道。
     */
    private String orderPay(Call call, JsonObject member) {
        JsonObject p = call.secure();
        JsonObject o = p == null ? null : ownOrder(call, State.str(p, "orderId"));
        if (o == null) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!STATUS_UNPAID.equals(State.str(o, "statusCode"))) {
            return Reply.fail("1115", "订单已支付");
        }
        if (time(new Date()).compareTo(State.str(o, "payExpireDT")) > 0) {
            OrdersArea.close(o, member);
            return Reply.fail("1116", "订单已超过支付时间");
        }
        String cardType = State.str(p, "cardType");
        JsonObject d = discount(member, money(State.str(o, "totalFee")), State.str(p, "cardSns"), cardType, SHOWS);
        if (d == null) {
            return Reply.fail("1114", "卡券不可用");
        }
        BigDecimal payFee = unpaid(o, money(State.str(d, "payFee")));
        String payType = State.str(p, "payType");
        boolean walletPay = "1".equals(State.str(p, "isWalletPay"));
        boolean withChannel = payType != null && !payType.isEmpty() && !WALLET.equals(payType);
        if (walletPay && payFee.signum() > 0) {
            BigDecimal fromWallet = withChannel ? payFee.min(money(State.str(OrdersArea.wallet(member), "leftAmt"))) : payFee;
            if (fromWallet.signum() > 0) {
                String fail = walletDeduct(member, p, fromWallet, "购票付款");
                if (fail != null) {
                    return fail;
                }
                o.addProperty("walletPaid", money(State.str(o, "walletPaid")).add(fromWallet).toPlainString());
                payFee = payFee.subtract(fromWallet);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("payFee", payFee.toPlainString());
        r.addProperty("payAmt", payFee.toPlainString());
        if (payFee.signum() == 0) {
            markPaid(o, d, State.str(p, "cardSns"), member);
            r.addProperty("payType", WALLET);
            r.addProperty("isFinish", true);
            return Reply.ok(r);
        }
        r.addProperty("payType", payType);
        r.addProperty("isFinish", false);
        // Unlike a real payment channel, which would need a genuine signature over the order, this
        // stub's sign is only the plain text "orderSn=…&amount=…".
        r.addProperty("sign", "orderSn=" + State.str(o, "orderSn") + "&amount=" + payFee.toPlainString());
        weChatPrePay(r, payType, State.str(o, "orderSn"), State.str(o, "orderId"));
        return Reply.ok(r);
    }

    /** 微信渠道的付款答复另带加密的预支付信息 wxPrePayInfo（App 凭它拉起微信）；其他渠道不变。 */
    static void weChatPrePay(JsonObject r, String payType, String orderSn, String orderId) {
        if (WECHAT.equals(payType)) {
            JsonObject wx = new JsonObject();
            // The app id, merchant id (and the sign below) are empty strings in this stub, so this
            // payload would not be accepted by real WeChat Pay, which needs a registered app id, a
            // merchant id and a valid signature.
            wx.addProperty("appid", "");
            wx.addProperty("mch_id", "");
            wx.addProperty("nonce_str", orderSn);
            wx.addProperty("prepay_id", "prepay" + orderId);
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "");
            try {
                r.addProperty("wxPrePayInfo", new AESCrypt().encrypt(wx.toString()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 核对支付密码（或短信验证码）后从钱包（OrdersArea 的钱包，记一条收支明细）扣款；不成时答错误信封，成功时为 null。
     */
    static String walletDeduct(JsonObject member, JsonObject p, BigDecimal payFee, String what) {
        JsonObject wallet = OrdersArea.wallet(member);
        if (!"1".equals(State.str(wallet, "walletStatus"))) {
            return Reply.fail("1117", "钱包未开通");
        }
        String pwd = State.str(p, "payPwd");
        String sms = State.str(p, "smsCode");
        boolean pwdOk = pwd != null && pwd.equals(State.str(wallet, "payPassword"));
        boolean smsOk = sms != null && !sms.isEmpty() && sms.equals(smsCodeOf(member));
        if (!pwdOk && !smsOk) {
            return Reply.fail("1118", "支付密码错误");
        }
        if (!OrdersArea.payFromWallet(member, payFee, what)) {
            return Reply.fail("1119", "钱包余额不足");
        }
        return null;
    }

    /** 短信验证码接口记下的、该会员绑定手机最新的验证码（smsCodes 里 mobile 相同的一条）；没有时为 null。 */
    private static String smsCodeOf(JsonObject member) {
        return State.str(StubServer.state().find("smsCodes", "mobile", State.str(member, "bindMobile")), "code");
    }

    /** 订单记为已付款：金额行换成含卡券抵扣和实付金额的。 */
    private static void markPaid(JsonObject order, JsonObject discount, String cardSns, JsonObject member) {
        order.addProperty("statusCode", STATUS_PAID);
        order.addProperty("orderStatusName", "已付款");
        order.addProperty("payFee", State.str(discount, "payFee"));
        JsonObject listing = StubServer.state().find("listings", "ticketsId", State.str(order, "ticketsId"));
        if (listing != null) {
            order.add("payInfo", payInfoRows(listing, (int) State.num(order, "quantity", 0),
                    money(State.str(discount, "discountFee")), money(State.str(discount, "payFee"))));
        }
        order.addProperty("isFullDeductible", State.str(discount, "isFullDeductible"));
        useCards(member, cardSns, discount);
    }

    static BigDecimal money(String s) {
        if (s == null || s.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    // ---------------------------------------------------------------- beg (ask-ticket) orders

    /** 求票定金比例。 */
    static final BigDecimal DEPOSIT_RATE = new BigDecimal("0.1");

    /** 求票订单（token：actCode、eventId、price、quantity），定金为单价×张数的 DEPOSIT_RATE；存进 askOrders。 */
    private String createAskTicket(Call call, JsonObject member) {
        JsonObject p = call.secure();
        JsonObject act = p == null ? null : StubServer.state().find("acts", "actCode", State.str(p, "actCode"));
        if (act == null) {
            return Reply.fail("1111", "演出不存在");
        }
        BigDecimal price = money(State.str(p, "price"));
        long quantity = State.num(p, "quantity", 0);
        if (price.signum() <= 0 || quantity <= 0) {
            return Reply.fail("1120", "请填写单价和张数");
        }
        BigDecimal total = price.multiply(BigDecimal.valueOf(quantity));
        BigDecimal deposit = total.multiply(DEPOSIT_RATE).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
        String orderId = "N" + (++orderSeq);
        Date now = new Date();
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("orderSn", "QP" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now) + orderId);
        o.addProperty("memberId", State.str(member, "memberId"));
        o.addProperty("actCode", State.str(act, "actCode"));
        o.addProperty("eventId", State.str(p, "eventId"));
        o.addProperty("title", State.str(act, "actName"));
        o.addProperty("image", State.str(act, "actImgUrl"));
        o.addProperty("date", State.str(act, "actTime"));
        o.addProperty("venue", State.str(act.getAsJsonObject("venue"), "veName"));
        o.addProperty("ticketNum", String.valueOf(quantity));
        o.addProperty("price", price.toPlainString());
        o.addProperty("orderTotalPrice", total.toPlainString());
        o.addProperty("deposit", deposit.toPlainString());
        o.addProperty("orderStatus", STATUS_UNPAID);
        o.addProperty("payExpireDT", time(new Date(now.getTime() + PAY_MINUTES * 60_000L)));
        StubServer.state().array("askOrders").add(o);
        JsonObject m = new JsonObject();
        m.addProperty("orderId", orderId);
        m.addProperty("payExpireDT", State.str(o, "payExpireDT"));
        return Reply.ok(m);
    }

    private static JsonObject ownAskOrder(JsonObject member, String orderId) {
        JsonObject o = StubServer.state().find("askOrders", "orderId", orderId);
        if (member == null || o == null || !State.str(member, "memberId").equals(State.str(o, "memberId"))) {
            return null;
        }
        return o;
    }

    private String payInfoForNeed(Call call, JsonObject member) {
        JsonObject o = ownAskOrder(call.member(), call.param("orderId"));
        if (o == null) {
            return Reply.fail("1111", "订单不存在");
        }
        JsonObject m = new JsonObject();
        m.addProperty("payTime", State.str(o, "payExpireDT"));
        m.addProperty("actName", State.str(o, "title"));
        m.addProperty("payAmt", needPayFee(o).toPlainString());
        m.addProperty("orderSn", State.str(o, "orderSn"));
        m.addProperty("tips", ACCEPTED.equals(State.str(o, "orderStatus")) ? "卖家已接单，请支付票款" : "请在" + PAY_MINUTES + "分钟内支付定金");
        return Reply.ok(m);
    }

    /** 求票单卖家已接单、待付票款（OrdersArea 的 askOrders）。 */
    static final String ACCEPTED = "3";

    /** 求票单要付的：定金，卖家接单后为票款（总价减定金）。 */
    private static BigDecimal needPayFee(JsonObject o) {
        BigDecimal deposit = money(State.str(o, "deposit"));
        return ACCEPTED.equals(State.str(o, "orderStatus")) ? money(State.str(o, "orderTotalPrice")).subtract(deposit) : deposit;
    }

    /**
     * 付求票定金，卖家接单后付票款（token：needOrderId、payType、payPwd、isWalletPay、smsCode）：钱包扣款或下发渠道签名。
     * 票款付清时尾款单（orders 里同一 orderId）记为已付款。
     */
    private String needOrderPay(Call call, JsonObject member) {
        JsonObject p = call.secure();
        JsonObject o = p == null ? null : ownAskOrder(member, State.str(p, "needOrderId"));
        if (o == null) {
            return Reply.fail("1111", "订单不存在");
        }
        boolean rest = ACCEPTED.equals(State.str(o, "orderStatus"));
        if (!rest && !STATUS_UNPAID.equals(State.str(o, "orderStatus"))) {
            return Reply.fail("1115", "订单已支付");
        }
        BigDecimal payFee = needPayFee(o);
        JsonObject r = new JsonObject();
        r.addProperty("payFee", payFee.toPlainString());
        r.addProperty("payAmt", payFee.toPlainString());
        if ("1".equals(State.str(p, "isWalletPay"))) {
            String fail = walletDeduct(member, p, payFee, rest ? "求票票款" : "求票定金");
            if (fail != null) {
                return fail;
            }
            o.addProperty("orderStatus", rest ? "4" : STATUS_PAID);
            if (rest) {
                StubServer.state().find("orders", "orderId", State.str(o, "orderId")).addProperty("statusCode", STATUS_PAID);
            }
            r.addProperty("payType", WALLET);
            r.addProperty("isFinish", true);
            return Reply.ok(r);
        }
        r.addProperty("payType", State.str(p, "payType"));
        r.addProperty("isFinish", false);
        r.addProperty("sign", "orderSn=" + State.str(o, "orderSn") + "&amount=" + payFee.toPlainString());
        weChatPrePay(r, State.str(p, "payType"), State.str(o, "orderSn"), State.str(o, "orderId"));
        return Reply.ok(r);
    }

    // ---------------------------------------------------------------- Q&A and comments

    /** 某演出的问答（actQas）或评论（actComments），新的在前。 */
    private static JsonArray ofAct(String collection, String actCode) {
        JsonArray out = new JsonArray();
        JsonArray all = StubServer.state().array(collection);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (actCode != null && actCode.equals(State.str(o, "actCode"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** EsqReply 字段。 */
    private static JsonObject qaView(JsonObject q) {
        JsonObject act = StubServer.state().find("acts", "actCode", State.str(q, "actCode"));
        JsonObject m = new JsonObject();
        for (String k : new String[]{"bid", "actCode", "nickName", "pubContent", "answer", "createTm", "answerTm"}) {
            m.addProperty(k, State.str(q, k));
        }
        m.addProperty("actName", State.str(act, "actName"));
        return m;
    }

    /** CommentModel 字段：点赞数为点赞会员数，跟帖数为回复数，subComment 为前 3 条回复。 */
    private static JsonObject commentView(JsonObject c) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"commentId", "actCode", "name", "headerImgUrl", "city", "dataTime", "title",
                "content", "commentLevel", "imgList"}) {
            m.addProperty(k, State.str(c, k));
        }
        m.addProperty("likeCount", String.valueOf(c.getAsJsonArray("likers").size()));
        JsonArray replies = c.getAsJsonArray("replies");
        m.addProperty("commentCount", String.valueOf(replies.size()));
        JsonArray sub = new JsonArray();
        for (int i = 0; i < replies.size() && i < 3; i++) {
            sub.add(replyView(replies.get(i).getAsJsonObject()));
        }
        m.add("subComment", sub);
        return m;
    }

    /** SubCommentModel 字段。 */
    private static JsonObject replyView(JsonObject r) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"name", "headerImgUrl", "content"}) {
            m.addProperty(k, State.str(r, k));
        }
        return m;
    }

    /** 详情页互动：评论数、问答数和各自最新 3 条。 */
    private String actInteractInfo(Call call) {
        String actCode = call.param("actCode");
        if (StubServer.state().find("acts", "actCode", actCode) == null) {
            return Reply.fail("1111", "演出不存在");
        }
        JsonArray comments = ofAct("actComments", actCode);
        JsonArray qas = ofAct("actQas", actCode);
        JsonObject m = new JsonObject();
        m.addProperty("commentCount", comments.size());
        m.addProperty("qaTotel", qas.size());
        JsonArray c = new JsonArray();
        for (int i = 0; i < comments.size() && i < 3; i++) {
            c.add(commentView(comments.get(i).getAsJsonObject()));
        }
        JsonArray q = new JsonArray();
        for (int i = 0; i < qas.size() && i < 3; i++) {
            q.add(qaView(qas.get(i).getAsJsonObject()));
        }
        m.add("comments", c);
        m.add("question", q);
        return Reply.ok(m);
    }

    /** 问答分页：{data, totel}；这一页没有时答 201。 */
    private String actQa(Call call) {
        JsonArray all = new JsonArray();
        for (JsonElement e : ofAct("actQas", call.param("actCode"))) {
            all.add(qaView(e.getAsJsonObject()));
        }
        JsonArray page = State.page(all, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
        if (page.size() == 0) {
            return Reply.noMore();
        }
        JsonObject m = new JsonObject();
        m.add("data", page);
        m.addProperty("totel", all.size());
        return Reply.ok(m);
    }

    /** 提问（toBid 为追问的问题，可空）：存进 actQas，答新问题。 */
    private String addActQa(Call call, JsonObject member) {
        String actCode = call.param("actCode");
        String content = call.param("pubContent", "").trim();
        if (StubServer.state().find("acts", "actCode", actCode) == null) {
            return Reply.fail("1111", "演出不存在");
        }
        if (content.isEmpty()) {
            return Reply.fail("1121", "请输入问题");
        }
        JsonArray all = StubServer.state().array("actQas");
        JsonObject q = new JsonObject();
        q.addProperty("bid", "Q" + (all.size() + 1) + "_" + (++orderSeq));
        q.addProperty("actCode", actCode);
        q.addProperty("memberId", State.str(member, "memberId"));
        q.addProperty("nickName", State.str(member, "nickName"));
        q.addProperty("toBid", call.param("toBid", ""));
        q.addProperty("pubContent", content);
        q.addProperty("answer", "");
        q.addProperty("createTm", time(new Date()));
        q.addProperty("answerTm", "");
        all.add(q);
        return Reply.ok("提交成功", qaView(q));
    }

    /** 评论分页，新的在前；这一页没有时答 201。 */
    private String actComments(Call call) {
        JsonArray all = new JsonArray();
        for (JsonElement e : ofAct("actComments", call.param("actCode"))) {
            all.add(commentView(e.getAsJsonObject()));
        }
        return Reply.page(all, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    /**
     * 发表：带 commentId 时为该评论的回复（content）；否则为演出的新评论（actCode、title、content、
     * commentLevel 0–10、imgList 逗号分隔的图片地址）。昵称、头像取自会员，城市取自请求头。
     */
    private String postActComments(Call call, JsonObject member) {
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail("1121", "请输入内容");
        }
        String commentId = call.param("commentId");
        if (commentId != null && !commentId.isEmpty()) {
            JsonObject c = StubServer.state().find("actComments", "commentId", commentId);
            if (c == null) {
                return Reply.fail("1111", "评论不存在");
            }
            JsonObject r = new JsonObject();
            r.addProperty("memberId", State.str(member, "memberId"));
            r.addProperty("name", State.str(member, "nickName"));
            r.addProperty("headerImgUrl", State.str(member, "avatar"));
            r.addProperty("content", content);
            c.getAsJsonArray("replies").add(r);
            return Reply.ok("回复成功", null);
        }
        String actCode = call.param("actCode");
        if (StubServer.state().find("acts", "actCode", actCode) == null) {
            return Reply.fail("1111", "演出不存在");
        }
        int level = call.intParam("commentLevel", 0);
        if (level < 1 || level > 10) {
            return Reply.fail("1122", "请先评分");
        }
        JsonArray all = StubServer.state().array("actComments");
        JsonObject c = new JsonObject();
        c.addProperty("commentId", "CM" + (all.size() + 1) + "_" + (++orderSeq));
        c.addProperty("actCode", actCode);
        c.addProperty("memberId", State.str(member, "memberId"));
        c.addProperty("name", State.str(member, "nickName"));
        c.addProperty("headerImgUrl", State.str(member, "avatar"));
        c.addProperty("city", call.header("CITYNAME") == null ? "" : call.header("CITYNAME"));
        c.addProperty("dataTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        c.addProperty("title", call.param("title", ""));
        c.addProperty("content", content);
        c.addProperty("commentLevel", String.valueOf(level));
        c.addProperty("imgList", call.param("imgList", ""));
        c.add("likers", new JsonArray());
        c.add("replies", new JsonArray());
        all.add(c);
        return Reply.ok("发表成功", null);
    }

    /** 点赞：每个会员对一条评论只记一次。 */
    private String thumbUpComment(Call call, JsonObject member) {
        JsonObject c = StubServer.state().find("actComments", "commentId", call.param("commentId"));
        if (c == null) {
            return Reply.fail("1111", "评论不存在");
        }
        JsonArray likers = c.getAsJsonArray("likers");
        com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(State.str(member, "memberId"));
        if (!likers.contains(me)) {
            likers.add(me);
        }
        JsonObject m = new JsonObject();
        m.addProperty("likeCount", String.valueOf(likers.size()));
        return Reply.ok(m);
    }

    /** 评论的回复分页，先回复的在前；这一页没有时答 201。 */
    private String actCommentsReply(Call call) {
        JsonObject c = StubServer.state().find("actComments", "commentId", call.param("commentId"));
        if (c == null) {
            return Reply.fail("1111", "评论不存在");
        }
        JsonArray all = new JsonArray();
        for (JsonElement r : c.getAsJsonArray("replies")) {
            all.add(replyView(r.getAsJsonObject()));
        }
        return Reply.page(all, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }
}
