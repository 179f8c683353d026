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
 * 订单区域。种子在 seed-orders.json（启动时并入状态，已有的键不覆盖）：
 * orders（memberId 买家，sellerId 卖家，statusCode 1 待付款 2 待发货 3 待出票 4 待收货 5 已完成 6 退款/售后 7 已取消），
 * commentScores（评价打分项），wallets（memberId → 钱包，details 收支明细），sellerTickets（卖家挂单），
 * recharges（充值单；支付渠道不回调，只有测试自己的 payRecharge 才记为已付并加余额）。
 * 订单的 btn、orderStatusName 和演出字段每次由状态算出。
 */
public class OrdersArea implements Area {

    static final String SEED = System.getProperty("stub.server.ordersSeed", "stubs/server/seed-orders.json");
    private static final String M = "xsqFan/V20/member/order/";
    private static final String S = "xsqFan/V20/seller/";
    private static final String W = "xsqFan/V20/member/money/";
    private static final String[] STATUS_NAMES = {"", "待付款", "待发货", "待出票", "待收货", "已完成", "退款/售后", "已取消"};

    @Override
    public void register(StubServer.Routes routes) {
        mergeSeed();
        routes.on(M + "memberOrders", this::memberOrders);
        routes.on(M + "getOrderDetail", this::orderDetail);
        routes.on(M + "orderCancel", this::orderCancel);
        routes.on(M + "orderFinish", this::orderFinish);
        routes.on(M + "isConfirmDelay", this::confirmDelay);
        routes.on(M + "orderCustomerserv", this::customerserv);
        routes.on(M + "postShippingInfo", this::shippingInfo);
        routes.on(M + "checkOrderIsFinish", this::checkOrderIsFinish);
        routes.on("xsqFan/V20/member/comment/initOrderComment", this::initOrderComment);
        routes.on("xsqFan/V20/member/comment/orderComment", this::orderComment);
        routes.on("xsqFan/V20/member/comment/myComments", this::myComments);
        routes.on(S + "order/sellerOrders", this::sellerOrders);
        routes.on(S + "order/sellerOrderDetail", this::sellerOrderDetail);
        routes.on(S + "order/sendTickets", this::sendTickets);
        routes.on(S + "order/customerservSellInfo", this::sellerAppeal);
        routes.on(S + "seller/sellerTickets", this::sellerTickets);
        routes.on(S + "seller/doSellerTck", this::doSellerTck);
        routes.on(W + "walletInfo", this::walletInfo);
        routes.on(W + "walletDetail", this::walletDetail);
        routes.on(W + "createRechargeOrder", this::createRecharge);
        routes.on(W + "setWalletAccountName", this::setAccountName);
        routes.on(W + "withdrawCash", this::withdrawCash);
        routes.on("xsqFan/V20/member/newMember/openWallet", this::openWallet);
        routes.on("xsqFan/V20/member/newMember/resetPayPwd", this::resetPayPwd);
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
                    if (into.size() == 0) {
                        into.addAll(e.getValue().getAsJsonArray().deepCopy());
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

    /** 给 App 的订单：补上演出名、图、场馆、状态名、金额和按钮。 */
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
        BigDecimal total = new BigDecimal(State.str(order, "unitPrice")).multiply(new BigDecimal(State.str(order, "quantity")));
        o.addProperty("totalFee", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("payFee", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("isFullDeductible", "0");
        JsonArray payInfo = new JsonArray();
        payInfo.add(param("票价", "￥" + State.str(order, "unitPrice") + " x " + State.str(order, "quantity")));
        payInfo.add(param("实付", "￥" + total.setScale(2, RoundingMode.HALF_UP).toPlainString()));
        o.add("payInfo", payInfo);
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

    private static JsonObject param(String k, String v) {
        JsonObject p = new JsonObject();
        p.addProperty("k", k);
        p.addProperty("v", v);
        return p;
    }

    private String memberOrders(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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

    private String orderDetail(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
        JsonObject order = myOrder(call, member);
        return order == null ? Reply.fail("1111", "订单不存在") : Reply.ok(view(order, false));
    }

    /** 只有待付款的订单能取消。 */
    private String orderCancel(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
        JsonObject order = myOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        if (!"1".equals(status(order))) {
            return Reply.fail("1111", "当前状态不能取消订单");
        }
        setStatus(order, "7");
        return Reply.ok("订单取消成功", null);
    }

    /** 待收货的订单确认收货后完成。 */
    private String orderFinish(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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
    private String confirmDelay(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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
    private String customerserv(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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

    private String shippingInfo(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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
    private String checkOrderIsFinish(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
        JsonObject order = myOrder(call, member);
        if (order == null) {
            return Reply.fail("1111", "订单不存在");
        }
        int s = (int) State.num(order, "statusCode", 0);
        return s >= 5 ? Reply.ok("订单已完成", null) : Reply.fail("1111", "订单未完成");
    }

    private String initOrderComment(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
        if (myOrder(call, member) == null) {
            return Reply.fail("1111", "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("scores", state().array("commentScores").deepCopy());
        return Reply.ok(data);
    }

    /** 已完成且未评价的订单才能评价；isGood 1 好评 2 中评 3 差评。 */
    private String orderComment(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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

    private String myComments(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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

    private String sellerOrders(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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

    private String sellerOrderDetail(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
        JsonObject order = sellerOrder(call, member);
        return order == null ? Reply.fail("1111", "订单不存在") : Reply.ok(view(order, true));
    }

    /** 发货：待发货/待出票的订单记下快递公司和单号，转待收货。 */
    private String sendTickets(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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
    private String sellerAppeal(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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

    private String sellerTickets(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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
    private String doSellerTck(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
        JsonObject t = state().find("sellerTickets", "ticketsId", call.param("ticketsId"));
        if (t == null || !State.str(member, "memberId").equals(State.str(t, "memberId"))) {
            return Reply.fail("1111", "挂单不存在");
        }
        int type = call.intParam("actType", 0);
        if (type != 2 && type != 9) {
            return Reply.fail("1111", "不支持的操作");
        }
        t.addProperty("status", String.valueOf(type));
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

    private String walletInfo(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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

    private String walletDetail(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
        JsonObject w = wallet(member);
        JsonArray details = w.has("details") ? w.getAsJsonArray("details") : new JsonArray();
        return Reply.page(details, call.intParam("pageNum", 1), call.intParam("rowNum", 10));
    }

    /** 充值单：记为未付，返回待付的 RechargeModel；渠道不回调，余额不变。 */
    private String createRecharge(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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
            BigDecimal a = new BigDecimal(State.str(r, "payAmt"));
            setAmt(w, "leftAmt", amt(w, "leftAmt").add(a));
            addDetail(w, "充值", "+" + a.setScale(2, RoundingMode.HALF_UP).toPlainString());
            return true;
        }
    }

    private static boolean smsOk(String mobile, String code) {
        JsonObject row = state().find("smsCodes", "mobile", mobile);
        return row != null && code != null && code.equals(State.str(row, "code"));
    }

    /** 开通钱包：token{phone_num,smsCode,true_name,uname,idcard,identity_pic,password}。 */
    private String openWallet(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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
    private String resetPayPwd(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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
    private String setAccountName(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
        JsonObject t = call.secure();
        String name = t == null ? null : State.str(t, "accountName");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("1111", "请输入账户名");
        }
        wallet(member).addProperty("accountName", name.trim());
        return Reply.ok(null);
    }

    /** 提现：token{account,amount,password}；从余额转入提现中。 */
    private String withdrawCash(Call call) {
        JsonObject member = call.member();
        if (member == null) {
            return Reply.loginExpired();
        }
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
}
