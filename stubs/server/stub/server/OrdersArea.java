// Part of the stand-in for the app's backend: my orders, after-sales, ticket assistant, seller centre, wallet.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * 订单区域。种子在 seed-orders.json（启动时并入状态：对象里已有的键不覆盖，已有的集合只补上没有的项）：
 * orders（memberId 买家，sellerId 卖家，statusCode 1 待付款 2 待发货 3 待出票 4 待收货 5 已完成 6 退款/售后 7 已取消），
 * commentScores（评价打分项），wallets（memberId → 钱包，details 收支明细），sellerTickets（卖家挂单），
 * recharges（充值单；支付渠道不回调，只有测试自己的 payRecharge 才记为已付并加余额）。
 * 订单的 btn、orderStatusName 和演出字段每次由状态算出。
 * 小助手：faqs（按票型的常见问题，faqInfo.updateTm 秒）、slrDefaultComments（默认评语）、assistantHotline、serverClock（服务端时间）；
 * 订单的 isPassed "1" 为演出已结束，deliveryType "3" 为电子票（ticketsCode），isTckLast "1" 为最晚发货（lastSendTime），urged 为已催单。
 * 卖票：场次数据的 isPassed "1" 为已过；sellRules（佣金比例 feePer %，售价上限为票面价的 maxPriceTimes 倍，每人在售上限 maxSellQty 张）、
 * venusSections（场次、票面区域下的看台）；场次、票面区域和票源（events、faceAreas、listings）来自 seed-buy.json。
 * 挂出的票同时进 listings（演出的票源）和 sellerTickets（卖家仓库，status 1 在售 2 下架 3 售罄 9 删除）。
 * 求票单 askOrders（BuyArea 建）：orderStatus "1" 定金未付（不列出），"2" 定金已付、等卖家接单，
 * "3" 卖家已接单、待付票款（尾款单是 orders 里同一 orderId 的订单），"4" 票款已付（不列出，订单见我的订单），"9" 已取消。
 */
public class OrdersArea implements Area {

    static final String SEED = System.getProperty("stub.server.ordersSeed", "stubs/server/seed-orders.json");
    private static final String M = "xsqFan/V20/member/order/";
    private static final String S = "xsqFan/V20/seller/";
    private static final String W = "xsqFan/V20/member/money/";
    private static final String A = "xsqFan/V20/member/newMember/";
    private static final String[] STATUS_NAMES = {"", "待付款", "待发货", "待出票", "待收货", "已完成", "退款/售后", "已取消"};

    @Override
    public void register(StubServer.Routes routes) {
        mergeSeed();
        routes.signedIn(M + "memberOrders", this::memberOrders);
        routes.signedIn(M + "getOrderDetail", this::orderDetail);
        routes.signedIn(M + "orderCancel", this::orderCancel);
        routes.signedIn(M + "orderFinish", this::orderFinish);
        routes.signedIn(M + "isConfirmDelay", this::confirmDelay);
        routes.signedIn(M + "orderCustomerserv", this::customerserv);
        routes.signedIn(M + "postShippingInfo", this::shippingInfo);
        routes.signedIn(M + "checkOrderIsFinish", this::checkOrderIsFinish);
        routes.signedIn("xsqFan/V20/member/comment/initOrderComment", this::initOrderComment);
        routes.signedIn("xsqFan/V20/member/comment/orderComment", this::orderComment);
        routes.signedIn("xsqFan/V20/member/comment/myComments", this::myComments);
        routes.signedIn(S + "order/sellerOrders", this::sellerOrders);
        routes.signedIn(S + "order/sellerOrderDetail", this::sellerOrderDetail);
        routes.signedIn(S + "order/sendTickets", this::sendTickets);
        routes.signedIn(S + "order/customerservSellInfo", this::sellerAppeal);
        routes.signedIn(S + "seller/sellerTickets", this::sellerTickets);
        routes.signedIn(S + "seller/doSellerTck", this::doSellerTck);
        routes.signedIn(W + "walletInfo", this::walletInfo);
        routes.signedIn(W + "walletDetail", this::walletDetail);
        routes.signedIn(W + "createRechargeOrder", this::createRecharge);
        routes.signedIn(W + "setWalletAccountName", this::setAccountName);
        routes.signedIn(W + "withdrawCash", this::withdrawCash);
        routes.signedIn("xsqFan/V20/member/newMember/openWallet", this::openWallet);
        routes.signedIn("xsqFan/V20/member/newMember/resetPayPwd", this::resetPayPwd);
        routes.signedIn(A + "assistantActList", this::assistantActList);
        routes.signedIn(A + "assistantTickets", this::assistantTickets);
        routes.signedIn(A + "urgeSend", this::urgeSend);
        routes.signedIn(A + "assistantVenue", this::assistantVenue);
        routes.on("xsqFan/V20/activity/index/getFAQ", this::faq);
        routes.on("xsqFan/V20/activity/index/getSlrDefaultComment", this::slrDefaultComment);
        routes.signedIn(S + "seller/sellerEvents", this::sellerEvents);
        routes.on(S + "seller/getMaxPrice", this::maxPrice);
        routes.on(S + "seller/specialFeePer", this::specialFeePer);
        routes.signedIn(S + "seller/getAddTicketNum", this::addTicketNum);
        routes.on(S + "seller/venusSection", this::venusSection);
        routes.signedIn(S + "seller/createTck", this::createTck);
        routes.on("xsqFan/V20/activity/act/getSeatMap", this::seatMap);
        routes.signedIn("xsqFan/V20/grab/getAskTicketList", this::askTicketList);
        routes.signedIn("xsqFan/V20/grab/askTicketOrderCancel", this::askTicketOrderCancel);
        routes.signedIn("xsqFan/V20/grab/askTicketOrderDetail", this::askTicketOrderDetail);
    }

    private static State state() {
        return StubServer.state();
    }

    /** 把 seed-orders.json 的键并入状态（状态里已有的键保留）。 */
    static void mergeSeed() {
        try {
            File f = new File(SEED);
            if (!f.isFile()) {
                return;
            }
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    JsonArray into = state().array(e.getKey());
                    for (JsonElement item : e.getValue().getAsJsonArray()) {
                        if (!into.contains(item)) {
                            into.add(item.deepCopy());
                        }
                    }
                } else if (e.getValue().isJsonObject()) {
                    JsonObject into = state().object(e.getKey());
                    for (Map.Entry<String, JsonElement> kv : e.getValue().getAsJsonObject().entrySet()) {
                        if (!into.has(kv.getKey())) {
                            into.add(kv.getKey(), kv.getValue().deepCopy());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad " + SEED, e);
        }
    }

    // ------------------------------------------------------------------ 订单

    private static String status(JsonObject order) {
        return State.str(order, "statusCode");
    }

    private static void setStatus(JsonObject order, String code) {
        order.addProperty("statusCode", code);
    }

    /** 会员自己的订单（买家）；不是时为 null。 */
    private static JsonObject myOrder(Call call, JsonObject member) {
        JsonObject order = state().find("orders", "orderId", call.param("orderId"));
        if (order == null || !State.str(member, "memberId").equals(State.str(order, "memberId"))) {
            return null;
        }
        return order;
    }

    /** 买家看到的按钮（EnumOrderBtnTp）：由订单状态、延期申请和评价算出。 */
    static JsonArray buyerBtns(JsonObject order) {
        JsonArray btn = new JsonArray();
        switch (status(order)) {
            case "1":
                btn.add("btn1");
                btn.add("btn2");
                break;
            case "2":
                if (order.has("delayApply")) {
                    btn.add("btn8");
                }
                btn.add("btn5");
                break;
            case "3":
                btn.add("btn5");
                break;
            case "4":
                btn.add("btn3");
                if (order.has("expressSn")) {
                    btn.add("btn4");
                }
                btn.add("btn5");
                btn.add("btn9");
                break;
            case "5":
                btn.add(order.has("comment") ? "btn7" : "btn6");
                break;
            default:
                break;
        }
        return btn;
    }

    /** 卖家看到的按钮（EnumSellerOdBtnStatus）：func1 发货，func2 申诉，func3 查看物流。 */
    static JsonArray sellerBtns(JsonObject order) {
        JsonArray btn = new JsonArray();
        String s = status(order);
        if ("2".equals(s) || "3".equals(s)) {
            btn.add("func1");
        }
        if ("4".equals(s) && order.has("expressSn")) {
            btn.add("func3");
        }
        if ("6".equals(s) && !order.has("sellerAppeal")) {
            btn.add("func2");
        }
        return btn;
    }

    /** 给 App 的订单：补上演出名、图、场馆、状态名和按钮；金额（totalFee、payFee、payInfo）是订单存的。 */
    static JsonObject view(JsonObject order, boolean seller) {
        JsonObject o = order.deepCopy();
        JsonObject act = state().find("acts", "actCode", State.str(order, "actCode"));
        if (act != null) {
            o.addProperty("actName", State.str(act, "actName"));
            o.addProperty("actImgUrl", State.str(act, "actImgUrl"));
            o.addProperty("veName", State.str(act.getAsJsonObject("venue"), "veName"));
        }
        int code = (int) State.num(order, "statusCode", 0);
        o.addProperty("orderStatusName", code > 0 && code < STATUS_NAMES.length ? STATUS_NAMES[code] : "");
        if (order.has("delayApply")) {
            JsonObject delay = order.getAsJsonObject("delayApply").deepCopy();
            delay.addProperty("isHas", true);
            o.add("delayAppArr", delay);
        }
        o.add("btn", seller ? sellerBtns(order) : buyerBtns(order));
        o.remove("delayApply");
        o.remove("process");
        o.remove("comment");
        return o;
    }

    private String memberOrders(Call call, JsonObject member) {
        String code = call.param("statusCode", "0");
        JsonArray hits = new JsonArray();
        for (JsonElement e : state().array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (State.str(member, "memberId").equals(State.str(o, "memberId")) && ("0".equals(code) || code.equals(status(o)))) {
                hits.add(view(o, false));
            }
        }
        return Reply.page(hits, call.intParam("pageNum", 1), call.intParam("rowNum", 8));
    }

    private String orderDetail(Call call, JsonObject member) {
        JsonObject order = myOrder(call, member);
        return order == null ? Reply.fail("1111", "订单不存在") : Reply.ok(view(order, false));
    }

    /** 只有待付款的订单能取消（见 close）。 */
    private String orderCancel(Call call, JsonObject member) {
        JsonObject order = myOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!"1".equals(status(order))) {
            return Reply.fail("1111", "当前状态不能取消订单");
        }
        close(order, member);
        return Reply.ok("订单取消成功", null);
    }

    /**
     * 待付款的订单关闭（取消或超过支付时间）：票退回票源，钱包已付的部分（walletPaid）退回钱包；
     * 求票的尾款单关闭时，求票单（同一 orderId）记为已取消，定金不退。
     */
    static void close(JsonObject order, JsonObject member) {
        setStatus(order, "7");
        JsonObject listing = state().find("listings", "ticketsId", State.str(order, "ticketsId"));
        if (listing != null) {
            listing.addProperty("ticketLeftQty", String.valueOf(State.num(listing, "ticketLeftQty", 0) + State.num(order, "quantity", 0)));
        }
        BigDecimal paid = amt(order, "walletPaid");
        if (paid.signum() > 0) {
            payIntoWallet(wallet(member), paid, "订单取消退款");
            order.addProperty("walletPaid", "0");
        }
        JsonObject beg = state().find("askOrders", "orderId", State.str(order, "orderId"));
        if (beg != null) {
            beg.addProperty("orderStatus", "9");
        }
    }

    /** 待收货的订单确认收货后完成。 */
    private String orderFinish(Call call, JsonObject member) {
        JsonObject order = myOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!"4".equals(status(order))) {
            return Reply.fail("1111", "当前状态不能确认收货");
        }
        setStatus(order, "5");
        return Reply.ok("确认收货成功", null);
    }

    /** 卖家的延期申请：同意则去掉申请（仍待发货），不同意则订单转退款。 */
    private String confirmDelay(Call call, JsonObject member) {
        JsonObject order = myOrder(call, member);
        if (order == null || !order.has("delayApply")) {
            return Reply.fail("1111", "没有待处理的延期申请");
        }
        order.remove("delayApply");
        if (call.intParam("isAgree", 0) == 1) {
            return Reply.ok("已同意延期发货", null);
        }
        setStatus(order, "6");
        return Reply.ok("已拒绝延期，订单将退款", null);
    }

    /** 申请售后：待发货、待出票、待收货的订单转入退款/售后。 */
    private String customerserv(Call call, JsonObject member) {
        JsonObject order = myOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        String s = status(order);
        if (!"2".equals(s) && !"3".equals(s) && !"4".equals(s)) {
            return Reply.fail("1111", "当前状态不能申请售后");
        }
        if (call.param("reasonCode") == null || call.param("reasonDesc") == null) {
            return Reply.fail("1111", "请填写申请原因");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("reasonCode", call.param("reasonCode"));
        apply.addProperty("reasonDesc", call.param("reasonDesc"));
        apply.addProperty("images", call.param("images", "[]"));
        order.add("customerserv", apply);
        setStatus(order, "6");
        return Reply.ok("售后申请已提交，客服会尽快与您联系", null);
    }

    private String shippingInfo(Call call, JsonObject member) {
        JsonObject order = state().find("orders", "orderId", call.param("orderId"));
        String id = State.str(member, "memberId");
        if (order == null || !(id.equals(State.str(order, "memberId")) || id.equals(State.str(order, "sellerId")))) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!order.has("expressSn")) {
            return Reply.noMore();
        }
        JsonObject info = new JsonObject();
        info.addProperty("expressNm", State.str(order, "expressNm"));
        info.addProperty("expressSn", State.str(order, "expressSn"));
        info.add("process", order.has("process") ? order.get("process").deepCopy() : new JsonArray());
        return Reply.ok(info);
    }

    /** 订单已完成（或已取消、退款）时答 200，否则 1111。 */
    private String checkOrderIsFinish(Call call, JsonObject member) {
        JsonObject order = myOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        int s = (int) State.num(order, "statusCode", 0);
        return s >= 5 ? Reply.ok("订单已完成", null) : Reply.fail("1111", "订单未完成");
    }

    private String initOrderComment(Call call, JsonObject member) {
        if (myOrder(call, member) == null) {
            return Reply.fail("1111", "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("scores", state().array("commentScores").deepCopy());
        return Reply.ok(data);
    }

    /** 已完成且未评价的订单才能评价；isGood 1 好评 2 中评 3 差评。 */
    private String orderComment(Call call, JsonObject member) {
        JsonObject order = myOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!"5".equals(status(order)) || order.has("comment")) {
            return Reply.fail("1111", "该订单不能评价");
        }
        String text = call.param("actComment");
        String good = call.param("isGood", "1");
        if (text == null || text.trim().isEmpty() || !good.matches("[123]")) {
            return Reply.fail("1111", "请填写评价");
        }
        JsonObject c = new JsonObject();
        c.addProperty("actComment", text.trim());
        c.addProperty("isGood", good);
        c.addProperty("scores", call.param("scores", "[]"));
        c.addProperty("pubTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        order.add("comment", c);
        return Reply.ok("评价成功", null);
    }

    private String myComments(Call call, JsonObject member) {
        String orderId = call.param("orderId");
        JsonArray hits = new JsonArray();
        for (JsonElement e : state().array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("comment") || !State.str(member, "memberId").equals(State.str(o, "memberId"))
                    || (orderId != null && !orderId.isEmpty() && !orderId.equals(State.str(o, "orderId")))) {
                continue;
            }
            JsonObject v = view(o, false);
            JsonObject c = o.getAsJsonObject("comment");
            JsonObject m = new JsonObject();
            for (String k : new String[]{"orderId", "orderSn", "actImgUrl", "actName", "quantity", "facePrice", "unitPrice"}) {
                m.add(k, v.get(k));
            }
            m.addProperty("actComment", State.str(c, "actComment"));
            m.addProperty("pubTime", State.str(c, "pubTime"));
            m.addProperty("isGood", State.str(c, "isGood"));
            m.addProperty("isReview", "1");
            m.add("images", new JsonArray());
            hits.add(m);
        }
        return Reply.page(hits, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    // ------------------------------------------------------------------ 卖家

    private static JsonObject sellerOrder(Call call, JsonObject member) {
        JsonObject order = state().find("orders", "orderId", call.param("orderId"));
        if (order == null || !State.str(member, "memberId").equals(State.str(order, "sellerId"))) {
            return null;
        }
        return order;
    }

    private String sellerOrders(Call call, JsonObject member) {
        String code = call.param("statusCode", "0");
        JsonArray hits = new JsonArray();
        for (JsonElement e : state().array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (State.str(member, "memberId").equals(State.str(o, "sellerId")) && !"1".equals(status(o))
                    && ("0".equals(code) || code.equals(status(o)))) {
                hits.add(view(o, true));
            }
        }
        return Reply.page(hits, call.intParam("pageNum", 1), call.intParam("rowNum", 15));
    }

    private String sellerOrderDetail(Call call, JsonObject member) {
        JsonObject order = sellerOrder(call, member);
        return order == null ? Reply.fail("1111", "订单不存在") : Reply.ok(view(order, true));
    }

    /** 发货：待发货/待出票的订单记下快递公司和单号，转待收货。 */
    private String sendTickets(Call call, JsonObject member) {
        JsonObject order = sellerOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!"2".equals(status(order)) && !"3".equals(status(order))) {
            return Reply.fail("1111", "当前状态不能发货");
        }
        String nm = call.param("expressNm");
        String sn = call.param("expressSn");
        if (nm == null || nm.isEmpty() || sn == null || sn.isEmpty()) {
            return Reply.fail("1111", "请填写快递公司和运单号");
        }
        order.addProperty("expressNm", nm);
        order.addProperty("expressSn", sn);
        JsonArray process = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("handleTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        p.addProperty("handleRemark", "卖家已发货");
        process.add(p);
        order.add("process", process);
        order.remove("delayApply");
        setStatus(order, "4");
        return Reply.ok("发货成功", null);
    }

    /** 卖家申诉：只对退款/售后中的订单，一单一次。 */
    private String sellerAppeal(Call call, JsonObject member) {
        JsonObject order = sellerOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!"6".equals(status(order)) || order.has("sellerAppeal")) {
            return Reply.fail("1111", "该订单不能申诉");
        }
        String desc = call.param("reasonDesc");
        if (desc == null || desc.trim().isEmpty()) {
            return Reply.fail("1111", "请填写申诉说明");
        }
        order.addProperty("sellerAppeal", desc.trim());
        return Reply.ok("申诉已提交", null);
    }

    private String sellerTickets(Call call, JsonObject member) {
        JsonArray hits = new JsonArray();
        for (JsonElement e : state().array("sellerTickets")) {
            JsonObject t = e.getAsJsonObject();
            if (State.str(member, "memberId").equals(State.str(t, "memberId")) && !"9".equals(State.str(t, "status"))) {
                hits.add(t.deepCopy());
            }
        }
        return Reply.page(hits, call.intParam("pageNum", 1), call.intParam("rowNum", 15));
    }

    /** 挂单操作：actType 2 下架，9 删除。 */
    private String doSellerTck(Call call, JsonObject member) {
        JsonObject t = state().find("sellerTickets", "ticketsId", call.param("ticketsId"));
        if (t == null || !State.str(member, "memberId").equals(State.str(t, "memberId"))) {
            return Reply.fail("1111", "挂单不存在");
        }
        int type = call.intParam("actType", 0);
        if (type != 2 && type != 9) {
            return Reply.fail("1111", "不支持的操作");
        }
        t.addProperty("status", String.valueOf(type));
        JsonObject listing = state().find("listings", "ticketsId", State.str(t, "ticketsId"));
        if (listing != null) {
            state().array("listings").remove(listing);
        }
        return Reply.ok(null);
    }

    // ------------------------------------------------------------------ 钱包

    static JsonObject wallet(JsonObject member) {
        JsonObject wallets = state().object("wallets");
        String id = State.str(member, "memberId");
        if (!wallets.has(id)) {
            JsonObject w = new JsonObject();
            w.addProperty("walletStatus", "0");
            w.addProperty("leftAmt", "0.00");
            w.addProperty("withDrawingAmt", "0.00");
            w.addProperty("frozenAmt", "0.00");
            w.addProperty("accountName", "");
            w.add("details", new JsonArray());
            wallets.add(id, w);
        }
        return wallets.getAsJsonObject(id);
    }

    private static BigDecimal amt(JsonObject w, String field) {
        String s = State.str(w, field);
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static void setAmt(JsonObject w, String field, BigDecimal v) {
        w.addProperty(field, v.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** 记一条收支明细（新的在前）。 */
    static void addDetail(JsonObject w, String typeName, String money) {
        JsonObject d = new JsonObject();
        d.addProperty("dealTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        d.addProperty("dealTypeName", typeName);
        d.addProperty("dealMoney", money);
        JsonArray details = w.has("details") ? w.getAsJsonArray("details") : new JsonArray();
        JsonArray out = new JsonArray();
        out.add(d);
        out.addAll(details);
        w.add("details", out);
    }

    /** 钱包付款（供支付接口调用）：余额不足或未开通时为 false。 */
    public static boolean payFromWallet(JsonObject member, BigDecimal fee, String what) {
        JsonObject w = wallet(member);
        if (!"1".equals(State.str(w, "walletStatus")) || amt(w, "leftAmt").compareTo(fee) < 0) {
            return false;
        }
        setAmt(w, "leftAmt", amt(w, "leftAmt").subtract(fee));
        addDetail(w, what, "-" + fee.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return true;
    }

    /** 钱包入账（充值、退款），记一条收支明细。 */
    static void payIntoWallet(JsonObject w, BigDecimal fee, String what) {
        setAmt(w, "leftAmt", amt(w, "leftAmt").add(fee));
        addDetail(w, what, "+" + fee.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private String walletInfo(Call call, JsonObject member) {
        JsonObject w = wallet(member);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"walletStatus", "leftAmt", "withDrawingAmt", "frozenAmt", "accountName"}) {
            o.add(k, w.get(k));
        }
        o.addProperty("haveAccountName", State.str(w, "accountName") == null || State.str(w, "accountName").isEmpty() ? "0" : "1");
        setAmt(o, "totalAmt", amt(w, "leftAmt").add(amt(w, "withDrawingAmt")).add(amt(w, "frozenAmt")));
        o.addProperty("bindMobile", State.str(member, "bindMobile"));
        return Reply.ok(o);
    }

    private String walletDetail(Call call, JsonObject member) {
        JsonObject w = wallet(member);
        JsonArray details = w.has("details") ? w.getAsJsonArray("details") : new JsonArray();
        return Reply.page(details, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    /** 充值单：记为未付，返回待付的 RechargeModel；渠道不回调，余额不变。 */
    private String createRecharge(Call call, JsonObject member) {
        if (!"1".equals(State.str(wallet(member), "walletStatus"))) {
            return Reply.fail("1111", "请先开通钱包");
        }
        BigDecimal payAmt;
        try {
            payAmt = new BigDecimal(call.param("payAmt", "0"));
        } catch (NumberFormatException e) {
            return Reply.fail("1111", "请输入正确的金额");
        }
        if (payAmt.compareTo(BigDecimal.ZERO) <= 0) {
            return Reply.fail("1111", "请输入正确的金额");
        }
        JsonObject r = new JsonObject();
        r.addProperty("rechargeSn", "R" + (100000 + state().array("recharges").size() + 1));
        r.addProperty("memberId", State.str(member, "memberId"));
        r.addProperty("payType", call.param("payType"));
        r.addProperty("payAmt", payAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.addProperty("isPaid", false);
        state().array("recharges").add(r);
        JsonObject m = new JsonObject();
        m.addProperty("payType", call.param("payType"));
        m.addProperty("payFee", payAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
        m.addProperty("payAmt", payAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
        m.addProperty("sign", State.str(r, "rechargeSn"));
        m.addProperty("isFinish", false);
        BuyArea.weChatPrePay(m, call.param("payType"), State.str(r, "rechargeSn"), State.str(r, "rechargeSn"));
        return Reply.ok(m);
    }

    /** 只供测试自己调用：把充值单记为渠道已付，余额增加。 */
    public static synchronized boolean payRecharge(String rechargeSn) {
        synchronized (state()) {
            JsonObject r = state().find("recharges", "rechargeSn", rechargeSn);
            if (r == null || r.get("isPaid").getAsBoolean()) {
                return false;
            }
            r.addProperty("isPaid", true);
            JsonObject w = wallet(state().find("members", "memberId", State.str(r, "memberId")));
            payIntoWallet(w, new BigDecimal(State.str(r, "payAmt")), "充值");
            return true;
        }
    }

    private static boolean smsOk(String mobile, String code) {
        JsonObject row = state().find("smsCodes", "mobile", mobile);
        return row != null && code != null && code.equals(State.str(row, "code"));
    }

    /** 开通钱包：token{phone_num,smsCode,true_name,uname,idcard,identity_pic,password}。 */
    private String openWallet(Call call, JsonObject member) {
        JsonObject t = call.secure();
        if (t == null) {
            return Reply.fail("1111", "参数错误");
        }
        JsonObject w = wallet(member);
        if (!"0".equals(State.str(w, "walletStatus"))) {
            return Reply.fail("1111", "钱包已开通");
        }
        if (!smsOk(State.str(t, "phone_num"), State.str(t, "smsCode"))) {
            return Reply.fail("1111", "验证码错误");
        }
        String pwd = State.str(t, "password");
        String name = State.str(t, "true_name");
        if (pwd == null || !pwd.matches("\\d{6}") || name == null || name.isEmpty()) {
            return Reply.fail("1111", "请填写真实姓名和 6 位数字支付密码");
        }
        state().array("smsCodes").remove(state().find("smsCodes", "mobile", State.str(t, "phone_num")));
        w.addProperty("walletStatus", "1");
        w.addProperty("trueName", name);
        w.addProperty("idcard", State.str(t, "idcard"));
        w.addProperty("payPassword", pwd);
        return Reply.ok("钱包开通成功", null);
    }

    /** 重设支付密码：token{phone_num,smsCode,userId,password}。 */
    private String resetPayPwd(Call call, JsonObject member) {
        JsonObject t = call.secure();
        if (t == null || !smsOk(State.str(t, "phone_num"), State.str(t, "smsCode"))) {
            return Reply.fail("1111", "验证码错误");
        }
        String pwd = State.str(t, "password");
        if (pwd == null || !pwd.matches("\\d{6}")) {
            return Reply.fail("1111", "支付密码为 6 位数字");
        }
        state().array("smsCodes").remove(state().find("smsCodes", "mobile", State.str(t, "phone_num")));
        wallet(member).addProperty("payPassword", pwd);
        return Reply.ok("支付密码已重设", null);
    }

    /** 提现账户名：token{accountName}。 */
    private String setAccountName(Call call, JsonObject member) {
        JsonObject t = call.secure();
        String name = t == null ? null : State.str(t, "accountName");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("1111", "请输入账户名");
        }
        wallet(member).addProperty("accountName", name.trim());
        return Reply.ok(null);
    }

    /** 提现：token{account,amount,password}；从余额转入提现中。 */
    private String withdrawCash(Call call, JsonObject member) {
        JsonObject t = call.secure();
        JsonObject w = wallet(member);
        if (t == null || !"1".equals(State.str(w, "walletStatus"))) {
            return Reply.fail("1111", "钱包不可用");
        }
        if (State.str(w, "accountName") == null || State.str(w, "accountName").isEmpty()) {
            return Reply.fail("1111", "请先设置提现账户名");
        }
        if (!State.str(w, "payPassword").equals(State.str(t, "password"))) {
            return Reply.fail("1111", "支付密码错误");
        }
        String account = State.str(t, "account");
        if (account == null || account.trim().isEmpty()) {
            return Reply.fail("1111", "请输入提现账号");
        }
        BigDecimal a;
        try {
            a = new BigDecimal(State.str(t, "amount"));
        } catch (Exception e) {
            return Reply.fail("1111", "请输入正确的金额");
        }
        if (a.compareTo(BigDecimal.ZERO) <= 0 || a.compareTo(amt(w, "leftAmt")) > 0) {
            return Reply.fail("1111", "提现金额超出可用余额");
        }
        setAmt(w, "leftAmt", amt(w, "leftAmt").subtract(a));
        setAmt(w, "withDrawingAmt", amt(w, "withDrawingAmt").add(a));
        addDetail(w, "提现", "-" + a.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return Reply.ok("提现申请已提交", null);
    }

    // ------------------------------------------------------------------ 取票小助手

    private static final java.time.format.DateTimeFormatter DAY_TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static java.time.LocalDateTime actTime(JsonObject order) {
        try {
            return java.time.LocalDateTime.parse(State.str(order, "actTime"), DAY_TIME);
        } catch (Exception e) {
            return null;
        }
    }

    /** 小助手的服务端时间：种子 serverClock.now（和种子里固定的演出日期相配）；没有时取本机时钟。 */
    private static String now() {
        String fixed = State.str(state().object("serverClock"), "now");
        return fixed != null ? fixed : java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** 演出已结束：订单数据的 isPassed 为 "1"（不按本机时钟算，种子的日期是固定的）。 */
    private static boolean passed(JsonObject order) {
        return "1".equals(State.str(order, "isPassed"));
    }

    private static boolean electronic(JsonObject order) {
        return "3".equals(State.str(order, "deliveryType"));
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** 预约活动列表：会员已付款、未完成的订单（待发货、待出票、待收货），按开演时间先后。 */
    private String assistantActList(Call call, JsonObject member) {
        java.util.List<JsonObject> hits = new java.util.ArrayList<>();
        for (JsonElement e : state().array("orders")) {
            JsonObject o = e.getAsJsonObject();
            String s = status(o);
            if (State.str(member, "memberId").equals(State.str(o, "memberId")) && ("2".equals(s) || "3".equals(s) || "4".equals(s))) {
                hits.add(o);
            }
        }
        hits.sort((a, b) -> String.valueOf(State.str(a, "actTime")).compareTo(String.valueOf(State.str(b, "actTime"))));
        JsonArray out = new JsonArray();
        for (JsonObject o : hits) {
            JsonObject v = view(o, false);
            JsonObject m = new JsonObject();
            for (String k : new String[]{"orderId", "actName", "actImgUrl", "actTimeDesc", "areaSeat", "quantity", "facePrice"}) {
                m.add(k, v.get(k));
            }
            boolean passed = passed(o);
            java.time.LocalDateTime t = actTime(o);
            m.addProperty("isPassed", flag(passed));
            m.addProperty("isTckLast", flag("1".equals(State.str(o, "isTckLast"))));
            m.addProperty("isTckElectronic", flag(electronic(o)));
            if (t == null) {
                m.addProperty("time", "");
            } else if (passed) {
                m.addProperty("time", t.toLocalDate() + "," + t.toLocalDate());
            } else {
                m.addProperty("time", t.format(DAY_TIME) + ":00");
            }
            // 还没发货且有最晚发货时间时提醒发货超时（取时间段的结束）
            String last = State.str(o, "lastSendTime");
            if (("2".equals(status(o)) || "3".equals(status(o))) && last != null && last.contains("~")) {
                m.addProperty("alarmTime", last.split(" ")[0] + " " + last.split("~")[1] + ":00");
            } else {
                m.addProperty("alarmTime", "");
            }
            m.addProperty("serverTime", now());
            m.addProperty("elecTckDeliveryStyle", electronic(o) ? 1 : 0);
            m.addProperty("orderQrCode", electronic(o) && "4".equals(status(o)) ? "XSQ-" + State.str(o, "orderSn") : "");
            m.addProperty("qrType", 1);
            m.addProperty("isFinish", false);
            out.add(m);
        }
        return Reply.ok(out);
    }

    /** 取票信息：status 0 未发货，1 已发货，2 已确认；isUrge 1 可催单，urgeStatus 1 已催单。 */
    private String assistantTickets(Call call, JsonObject member) {
        JsonObject order = myOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        JsonObject v = view(order, false);
        JsonObject seller = state().find("members", "memberId", State.str(order, "sellerId"));
        String s = status(order);
        String st = "5".equals(s) ? "2" : "4".equals(s) ? "1" : "0";
        boolean urged = order.has("urged");
        JsonObject m = new JsonObject();
        m.add("actName", v.get("actName"));
        m.add("veName", v.get("veName"));
        m.addProperty("serverTime", now());
        m.addProperty("orderSn", State.str(order, "orderSn"));
        m.addProperty("orderStatusName", State.str(v, "orderStatusName"));
        JsonArray seats = new JsonArray();
        for (String seat : String.valueOf(State.str(order, "areaSeat")).split("，")) {
            seats.add(seat);
        }
        m.add("seats", seats);
        m.addProperty("sellerName", State.str(seller, "nickName"));
        m.addProperty("sellerMobile", State.str(seller, "bindMobile"));
        m.addProperty("hotlineCounseling", State.str(state().object("assistantHotline"), "mobile"));
        m.addProperty("seatMapUrl", "");
        m.addProperty("status", st);
        m.addProperty("urgeStatus", flag(urged));
        m.addProperty("isUrge", flag(!urged));
        m.addProperty("tipMsg", "0".equals(st) ? (urged ? "已提醒卖家尽快发货" : "卖家尚未发货，可以催一催")
                : "1".equals(st) ? (electronic(order) ? "电子票已出，凭票码入场" : "票已寄出，请留意快递") : "祝您观演愉快");
        m.addProperty("lastSendTime", State.str(order, "lastSendTime") == null ? "" : State.str(order, "lastSendTime"));
        m.addProperty("isPassed", flag(passed(order)));
        m.addProperty("isTckLast", flag("1".equals(State.str(order, "isTckLast"))));
        m.addProperty("isTckElectronic", flag(electronic(order)));
        m.addProperty("isAppeal", flag("2".equals(s) || "3".equals(s) || "4".equals(s)));
        JsonArray codes = order.has("ticketsCode") && "1".equals(st) ? order.getAsJsonArray("ticketsCode").deepCopy() : new JsonArray();
        m.add("ticketsCode", codes);
        m.addProperty("isHasTicketsCode", flag(codes.size() > 0));
        m.addProperty("expressSn", State.str(order, "expressSn") == null ? "" : State.str(order, "expressSn"));
        m.addProperty("sendTime", State.str(order, "sendTime") == null ? "" : State.str(order, "sendTime"));
        return Reply.ok(m);
    }

    /** 催单：只对还没发货的订单，一单一次。 */
    private String urgeSend(Call call, JsonObject member) {
        JsonObject order = myOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!"2".equals(status(order)) && !"3".equals(status(order))) {
            return Reply.fail("1111", "卖家已发货，无需催单");
        }
        if (order.has("urged")) {
            return Reply.fail("1111", "已经催过了，请耐心等待");
        }
        order.addProperty("urged", now());
        return Reply.ok("已提醒卖家尽快发货", null);
    }

    /** 订单演出的场馆。 */
    private String assistantVenue(Call call, JsonObject member) {
        JsonObject order = myOrder(call, member);
        JsonObject act = order == null ? null : state().find("acts", "actCode", State.str(order, "actCode"));
        if (act == null || !act.has("venue")) {
            return Reply.fail("1111", "订单不存在");
        }
        return Reply.ok(act.getAsJsonObject("venue").deepCopy());
    }

    /** 常见问题：lastUpdateTm（秒）不早于 faqInfo.updateTm 时答空列表，App 用本地存的。 */
    private String faq(Call call) {
        long last = call.intParam("lastUpdateTm", 0);
        long updated = State.num(state().object("faqInfo"), "updateTm", 0);
        return Reply.ok(last > 0 && last >= updated ? new JsonArray() : state().array("faqs").deepCopy());
    }

    private String slrDefaultComment(Call call) {
        return Reply.ok(state().array("slrDefaultComments").deepCopy());
    }

    // ------------------------------------------------------------------ 我要卖票

    private static JsonObject event(String eventId) {
        for (JsonElement e : state().array("events")) {
            if (String.valueOf(State.num(e.getAsJsonObject(), "eventId", -1)).equals(eventId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject faceArea(String eventId, String dId) {
        for (JsonElement e : state().array("faceAreas")) {
            JsonObject f = e.getAsJsonObject();
            if (String.valueOf(State.num(f, "eventId", -1)).equals(eventId) && String.valueOf(State.num(f, "dId", -1)).equals(dId)) {
                return f;
            }
        }
        return null;
    }

    private static String rule(String name) {
        return State.str(state().object("sellRules"), name);
    }

    /** 场次已过：场次数据的 isPassed 为 "1"（不按本机时钟算，种子的日期是固定的）。 */
    private static boolean eventPassed(JsonObject ev) {
        return "1".equals(State.str(ev, "isPassed"));
    }

    /** 演出的场次：标题 "日期 周几 时间" 拆开；日期已过的 isPassed 为 1。 */
    private String sellerEvents(Call call, JsonObject member) {
        String actCode = call.param("actCode");
        JsonObject act = state().find("acts", "actCode", actCode);
        if (act == null) {
            return Reply.fail("1111", "演出不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : state().array("events")) {
            JsonObject ev = e.getAsJsonObject();
            if (!actCode.equals(State.str(ev, "actCode"))) {
                continue;
            }
            String[] title = String.valueOf(State.str(ev, "eventTitle")).split(" ");
            JsonObject m = new JsonObject();
            m.addProperty("eventId", String.valueOf(State.num(ev, "eventId", 0)));
            m.addProperty("pId", actCode);
            m.addProperty("veName", State.str(act.getAsJsonObject("venue"), "veName"));
            m.addProperty("timeD", title[0]);
            m.addProperty("week", title.length > 1 ? title[1] : "");
            m.addProperty("timeH", title.length > 2 ? title[2] : "");
            m.addProperty("timeFrom", State.str(ev, "eventTitle"));
            m.addProperty("timeTo", State.str(ev, "eventTitle"));
            m.addProperty("isPassed", flag(eventPassed(ev)));
            m.addProperty("isTckLast", "0");
            m.addProperty("isLastDayThePassed", "0");
            m.addProperty("isLastThePassed", "0");
            out.add(m);
        }
        return out.size() == 0 ? Reply.noMore() : Reply.ok(out);
    }

    private static BigDecimal maxPriceOf(JsonObject area) {
        return new BigDecimal(State.str(area, "facePrice")).multiply(new BigDecimal(rule("maxPriceTimes")));
    }

    /** 售价上限：票面价 × maxPriceTimes。 */
    private String maxPrice(Call call) {
        JsonObject area = faceArea(call.param("eventId"), call.param("did"));
        if (area == null) {
            return Reply.fail("1111", "票面价不存在");
        }
        JsonObject m = new JsonObject();
        m.addProperty("maxPrice", maxPriceOf(area).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return Reply.ok(m);
    }

    private static JsonObject fee(BigDecimal unitPrice) {
        BigDecimal per = new BigDecimal(rule("feePer"));
        BigDecimal fee = unitPrice.multiply(per).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        JsonObject m = new JsonObject();
        m.addProperty("feePer", per.toPlainString());
        m.addProperty("fee", fee.toPlainString());
        m.addProperty("income", unitPrice.subtract(fee).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return m;
    }

    /** 佣金：售价 × feePer%，到手价 = 售价 − 佣金。 */
    private String specialFeePer(Call call) {
        if (event(call.param("eventId")) == null) {
            return Reply.fail("1111", "场次不存在");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(call.param("unitPrice", ""));
        } catch (NumberFormatException e) {
            return Reply.fail("1111", "请输入正确的售价");
        }
        if (price.signum() <= 0) {
            return Reply.fail("1111", "请输入正确的售价");
        }
        return Reply.ok(fee(price));
    }

    /** 会员在售（status 1）的票数。 */
    private static long onSale(JsonObject member) {
        long n = 0;
        for (JsonElement e : state().array("sellerTickets")) {
            JsonObject t = e.getAsJsonObject();
            if (State.str(member, "memberId").equals(State.str(t, "memberId")) && "1".equals(State.str(t, "status"))) {
                n += State.num(t, "leftQuantity", 0);
            }
        }
        return n;
    }

    /** 还能挂多少张：maxSellQty − 在售张数。 */
    private String addTicketNum(Call call, JsonObject member) {
        long total = Long.parseLong(rule("maxSellQty"));
        long use = onSale(member);
        JsonObject m = new JsonObject();
        m.addProperty("total", String.valueOf(total));
        m.addProperty("use", String.valueOf(use));
        m.addProperty("left", String.valueOf(Math.max(0, total - use)));
        return Reply.ok(m);
    }

    private String venusSection(Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state().array("venusSections")) {
            JsonObject v = e.getAsJsonObject();
            if (String.valueOf(State.num(v, "eventId", -1)).equals(call.param("eventId"))
                    && String.valueOf(State.num(v, "dId", -1)).equals(call.param("dId"))) {
                JsonObject m = new JsonObject();
                m.add("vsId", v.get("vsId"));
                m.add("vsName", v.get("vsName"));
                out.add(m);
            }
        }
        return Reply.ok(out);
    }

    private String seatMap(Call call) {
        JsonObject ev = event(call.param("eventId"));
        String chart = State.str(ev, "seatingChartUrl");
        if (chart == null || chart.isEmpty()) {
            return Reply.fail("1111", "暂无座位图");
        }
        return Reply.ok(new JsonPrimitive(chart));
    }

    /**
     * 挂票：token 为 CreateTckReq 的 JSON。检查场次、票面区域、售价（不超过上限）、张数（不超过还能挂的张数）、
     * 有座时看台、排号和座位号（张数 = 座位号个数）。挂出的票进演出票源和卖家仓库。
     */
    private String createTck(Call call, JsonObject member) {
        JsonObject t = call.secure();
        if (t == null) {
            return Reply.fail("1111", "参数错误");
        }
        String eventId = State.str(t, "eventId");
        JsonObject ev = event(eventId);
        if (ev == null || !String.valueOf(State.str(ev, "actCode")).equals(State.str(t, "actCode"))) {
            return Reply.fail("1111", "场次不存在");
        }
        if (eventPassed(ev)) {
            return Reply.fail("1111", "该场次已过，不能卖票");
        }
        JsonObject area = faceArea(eventId, State.str(t, "dId"));
        if (area == null) {
            return Reply.fail("1111", "请选择票面价");
        }
        BigDecimal price;
        long quantity;
        try {
            price = new BigDecimal(State.str(t, "fixPrice"));
            quantity = Long.parseLong(State.str(t, "quantity"));
        } catch (Exception e) {
            return Reply.fail("1111", "请填写售价和张数");
        }
        if (price.signum() <= 0) {
            return Reply.fail("1111", "请输入正确的售价");
        }
        if (price.compareTo(maxPriceOf(area)) > 0) {
            return Reply.fail("1111", "售价不能高于￥" + maxPriceOf(area).setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        long left = Long.parseLong(rule("maxSellQty")) - onSale(member);
        if (quantity <= 0 || quantity > left) {
            return Reply.fail("1111", "您售卖的票品数量超过限制，还能卖" + Math.max(0, left) + "张");
        }
        String seatType = State.str(t, "seatType");
        String where = State.str(area, "content");
        if ("0".equals(seatType) || "1".equals(seatType)) {
            JsonObject vs = state().find("venusSections", "vsId", State.str(t, "vsId"));
            JsonArray seats = t.has("seatNoList") && t.get("seatNoList").isJsonArray() ? t.getAsJsonArray("seatNoList") : new JsonArray();
            String rows = State.str(t, "rows");
            if (vs == null || rows == null || rows.isEmpty() || seats.size() != quantity) {
                return Reply.fail("1111", "请填写场区、排号和每张票的座位号");
            }
            StringBuilder sb = new StringBuilder(State.str(vs, "vsName")).append(' ').append(rows).append("排 ");
            for (int i = 0; i < seats.size(); i++) {
                sb.append(i == 0 ? "" : ",").append(seats.get(i).getAsString());
            }
            where = sb.append("座").toString();
        } else if (!"2".equals(seatType)) {
            return Reply.fail("1111", "请选择座位类型");
        }
        String remark = State.str(t, "remark");
        JsonObject act = state().find("acts", "actCode", State.str(ev, "actCode"));
        String ticketsId = "T" + (6001 + state().array("sellerTickets").size());
        StringBuilder qty = new StringBuilder();
        for (long i = 1; i <= quantity; i++) {
            qty.append(i == 1 ? "" : ",").append(i);
        }
        JsonObject l = new JsonObject();
        l.addProperty("ticketsId", ticketsId);
        l.addProperty("actCode", State.str(ev, "actCode"));
        l.addProperty("eventId", State.num(ev, "eventId", 0));
        l.addProperty("dId", State.num(area, "dId", 0));
        l.addProperty("ticketTitle", State.str(area, "content") + " " + State.str(area, "facePrice") + "元");
        l.addProperty("remark", remark == null || remark.isEmpty() ? where : where + " " + remark);
        l.addProperty("ticketFacePrice", State.str(area, "facePrice"));
        l.addProperty("dealPrice", price.stripTrailingZeros().toPlainString());
        l.addProperty("ticketLeftQty", String.valueOf(quantity));
        l.addProperty("ticketQty", qty.toString());
        l.addProperty("deliveryType", "0");
        l.addProperty("deliveryInfo", "快递配送");
        l.addProperty("deliveryFee", "10");
        l.addProperty("sellerScore", "5.0");
        l.addProperty("sellerId", State.str(member, "memberId"));
        JsonArray dates = new JsonArray();
        dates.add(State.str(ev, "eventDate"));
        l.add("sendDates", dates);
        state().array("listings").add(l);
        JsonObject w = new JsonObject();
        w.addProperty("ticketsId", ticketsId);
        w.addProperty("memberId", State.str(member, "memberId"));
        w.addProperty("actName", State.str(act, "actName"));
        w.addProperty("eventDatetime", State.str(ev, "eventTitle"));
        w.addProperty("actTimeDesc", State.str(ev, "eventTitle"));
        w.addProperty("facePrice", State.str(area, "facePrice"));
        w.addProperty("unitPrice", price.stripTrailingZeros().toPlainString());
        w.addProperty("serviceFee", State.str(fee(price), "fee"));
        w.addProperty("quantity", String.valueOf(quantity));
        w.addProperty("leftQuantity", String.valueOf(quantity));
        w.addProperty("soldQuantity", "0");
        w.addProperty("status", "1");
        w.addProperty("premiunStatus", "");
        w.addProperty("notAuditedReason", "");
        state().array("sellerTickets").add(w);
        return Reply.ok("挂票成功", null);
    }

    // ------------------------------------------------------------------ 我的求票

    /** 列表里的状态：0 等待卖家接单，1 等待支付票款，2 交易关闭，3 交易取消；定金未付的不列出。 */
    private static String askListStatus(JsonObject o) {
        switch (String.valueOf(State.str(o, "orderStatus"))) {
            case "2":
                return "0";
            case "3":
                return "1";
            case "9":
                return "3";
            default:
                return null;
        }
    }

    private static JsonObject askOrderByOrderSn(JsonObject member, String orderSn) {
        JsonObject o = state().find("askOrders", "orderSn", orderSn);
        if (o == null || !State.str(member, "memberId").equals(State.str(o, "memberId"))) {
            return null;
        }
        return o;
    }

    private static JsonObject btn(String title) {
        JsonObject b = new JsonObject();
        b.addProperty("btnTitle", title);
        b.addProperty("btnBackgroundColor", "#ffffff");
        b.addProperty("btnBorderColor", "#ff5000");
        return b;
    }

    /** type 0 全部，1 待支付票款，2 未接单。 */
    private String askTicketList(Call call, JsonObject member) {
        String type = call.param("type", "0");
        JsonArray hits = new JsonArray();
        JsonArray all = state().array("askOrders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            String st = askListStatus(o);
            if (st == null || !State.str(member, "memberId").equals(State.str(o, "memberId"))
                    || ("1".equals(type) && !"1".equals(st)) || ("2".equals(type) && !"0".equals(st))) {
                continue;
            }
            JsonObject act = state().find("acts", "actCode", State.str(o, "actCode"));
            JsonObject m = new JsonObject();
            for (String k : new String[]{"orderId", "orderSn", "title", "date", "venue", "ticketNum", "orderTotalPrice", "payExpireDT"}) {
                m.add(k, o.get(k));
            }
            m.addProperty("orderStatus", st);
            m.addProperty("image", State.str(act, "actImgUrl"));
            m.addProperty("payTip", "0".equals(st) ? "定金已付，卖家接单后请在规定时间内支付票款"
                    : "1".equals(st) ? "卖家已接单，请在规定时间内支付票款" : "");
            m.addProperty("tipMsg", "0".equals(st) || "1".equals(st) ? "已付定金￥" + State.str(o, "deposit") : "");
            JsonArray btns = new JsonArray();
            if ("0".equals(st)) {
                btns.add(btn("取消求票"));
            } else if ("1".equals(st)) {
                btns.add(btn("取消订单"));
                btns.add(btn("支付票款"));
            }
            m.add("btn", btns);
            JsonArray info = new JsonArray();
            JsonObject i1 = new JsonObject();
            i1.addProperty("k", "求票价");
            i1.addProperty("v", "￥" + State.str(o, "price") + " x " + State.str(o, "ticketNum"));
            i1.addProperty("color", "#333333");
            info.add(i1);
            JsonObject i2 = new JsonObject();
            i2.addProperty("k", "定金");
            i2.addProperty("v", "￥" + State.str(o, "deposit"));
            i2.addProperty("color", "#ff5000");
            info.add(i2);
            m.add("info", info);
            hits.add(m);
        }
        return Reply.pageOrEmpty(hits, call.intParam("pageNum", 1), call.intParam("rowNum", 8));
    }

    /** 取消等待接单的求票（参数 orderId 为求票单号），定金原路退回：钱包付的退回钱包。 */
    private String askTicketOrderCancel(Call call, JsonObject member) {
        JsonObject o = askOrderByOrderSn(member, call.param("orderId"));
        if (o == null) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!"2".equals(State.str(o, "orderStatus"))) {
            return Reply.fail("1111", "当前状态不能取消");
        }
        o.addProperty("orderStatus", "9");
        JsonObject w = wallet(member);
        if ("1".equals(State.str(w, "walletStatus"))) {
            payIntoWallet(w, new BigDecimal(State.str(o, "deposit")), "求票定金退回");
        }
        return Reply.ok("求票取消成功", null);
    }

    /** 求票详情（参数 needOrderSn）：演出、求票价、张数、定金、尾款、运费、合计。 */
    private String askTicketOrderDetail(Call call, JsonObject member) {
        JsonObject o = askOrderByOrderSn(member, call.param("needOrderSn"));
        if (o == null || askListStatus(o) == null) {
            return Reply.fail("1111", "订单不存在");
        }
        String st = askListStatus(o);
        JsonObject act = state().find("acts", "actCode", State.str(o, "actCode"));
        JsonObject m = new JsonObject();
        m.add("orderId", o.get("orderId"));
        m.add("orderSn", o.get("orderSn"));
        m.addProperty("actCode", State.str(o, "actCode"));
        m.addProperty("actName", State.str(o, "title"));
        m.addProperty("actImgUrl", State.str(act, "actImgUrl"));
        m.addProperty("actTimeDesc", State.str(o, "date"));
        m.addProperty("veName", State.str(o, "venue"));
        m.addProperty("unitPrice", State.str(o, "price"));
        m.addProperty("facePrice", State.str(o, "price"));
        m.addProperty("quantity", State.str(o, "ticketNum"));
        m.addProperty("orderStatusName", "0".equals(st) ? "等待卖家接单" : "1".equals(st) ? "等待支付票款" : "交易取消");
        BigDecimal total = new BigDecimal(State.str(o, "orderTotalPrice"));
        BigDecimal deposit = new BigDecimal(State.str(o, "deposit"));
        m.addProperty("orderTotalPrice", total.toPlainString());
        m.addProperty("deposit", deposit.toPlainString());
        m.addProperty("retainage", total.subtract(deposit).toPlainString());
        m.addProperty("postage", "0");
        JsonArray btns = new JsonArray();
        if ("0".equals(st)) {
            btns.add("cancel");
        }
        m.add("btn", btns);
        return Reply.ok(m);
    }
}
