package backend;

import com.google.gson.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import static backend.Data.*;
import static backend.Http.*;

/** Checkout, orders and their life cycle, payment, order evaluations. Handlers are named after their endpoint. */
final class OrderApi {
  // ---- checkout ----
  /** A cart as the server sees it: lines priced for this user, and the first rule it breaks (code, message). */
  static final class Cart {
    Store store; Address addr; List<Line> lines = new ArrayList<>(); List<JsonObject> goods = new ArrayList<>(); long goodsFee; String code, msg; boolean express;
    void refuse(String c, String m) { if (code == null) { code = c; msg = m; } }
  }
  static Cart cart(Http r, User u) {
    Cart c = new Cart();
    c.store = store(r);
    JsonElement in = r.json == null ? null : r.json.get("goods");
    if (in == null || !in.isJsonArray() || in.getAsJsonArray().isEmpty()) throw bad("购物车中没有商品");
    String aid = r.p("address_id");
    c.addr = u.addresses.stream().filter(a -> aid.isEmpty() ? a.def : a.id.equals(aid)).findFirst().orElseThrow(() -> bad("请先选择收货地址"));
    Store serving = storeFor(c.addr.districtId, c.addr.community);
    if (serving == null || !serving.id.equals(c.store.id)) c.refuse("451", "收货地址不在" + c.store.name + "的配送范围");
    for (JsonElement e : in.getAsJsonArray()) {
      JsonObject j = e.getAsJsonObject();
      Goods g = item(str(j, "id"));
      if (g == null) throw nf("商品不存在: " + str(j, "id"));
      int n = (int) num(str(j, "amount")), had = bought(u, g.id);
      String[] why = !g.stores.contains(c.store.id) ? new String[]{"10001", "在本店不销售"}
        : g.stock < n ? new String[]{"10001", "库存不足，仅剩" + g.stock}
        : n < Math.max(1, g.min) ? new String[]{"10002", g.min + "份起售"}
        : g.limit > 0 && had + n > g.limit ? new String[]{"10002", "每人限购" + g.limit + "份，您已购买" + had + "份"}
        : !g.open(now()) ? new String[]{"10011", now() < g.group[0] ? "尚未开抢" : "抢购已结束"} : null;
      if (why != null) c.refuse(why[0], g.name + why[1]);
      Line l = new Line(); l.goodsId = g.id; l.name = g.name; l.amount = n; l.unit = unit(g, u); l.fee = l.unit * n;
      c.lines.add(l); c.goodsFee += l.fee; c.express |= !g.send.equals("self");
      JsonObject gj = goodsJson(g, u);
      gj.addProperty("can_buy", why == null ? "Y" : "N"); gj.addProperty("buy_num", "" + n); gj.addProperty("reason", why == null ? "" : g.name + why[1]);
      c.goods.add(gj);
    }
    if (c.goodsFee < cents(c.store.min_order)) c.refuse("451", c.store.name + "满" + yuan(c.store.min_order) + "元起送");
    return c;
  }
  /** The free-freight reduction earned by a goods total (cents). */
  static long reduction(Store s, long goodsFee) {
    return s.reductions.stream().filter(x -> goodsFee >= cents(x[0])).mapToLong(x -> cents(x[1])).max().orElse(0);
  }
  static Object pre_check_order_v3(Http r) {
    Cart c = cart(r, user(r));
    if ("451".equals(c.code)) throw new Fail("451", c.msg);
    Store s = c.store;
    String window = s.send.get(0).substring(0, 5) + "-" + s.send.get(1).substring(0, 5);
    long cheapest = !c.express ? 0 : s.couriers.stream().mapToLong(x -> cents(x[2])).min().orElse(cents(s.freight)), red = Math.min(cheapest, reduction(s, c.goodsFee));
    return ok(o("goods", c.goods, "goods_details", List.of(), "shipper_fee", c.express ? s.freight : 0.0, "shipper_level", s.free_level,
      "fastmail_fee_info", !c.express ? List.of() : s.couriers.stream().map(x -> o("logistics_code", x[0], "logistics_name", x[1], "logistics_fee", yuan(num(x[2])), "remark", "预计" + window + "送达")).toList(),
      "shipper_fee_tip", s.reductions.isEmpty() ? "" : "满" + yuan(s.reductions.get(0)[0]) + "元减免运费", "order_tip", c.code == null ? "预计今天" + window + "送达" : c.msg,
      "goods_fee", yc(c.goodsFee), "reduction_shipper_fee", yc(red), "total_shipper_fee", yc(cheapest - red), "total_fee", yc(c.goodsFee + cheapest - red),
      "auto_take", c.express ? "N" : "Y", "can_buy", c.code == null ? "Y" : "N"));
  }
  /** order_v4's refusals carry the message at data.msg. */
  static Fail refuse(String code, String msg) { return new Fail(code, o("msg", msg)); }
  static Object order_v4(Http r) {
    User u = user(r);
    String pay = r.p("pay_type"), lc = r.p("logistics_code"), cid = r.p("coupon_id");
    if (!Set.of("wxapp_pay", "ali_pay", "nh_card", "cod_pay").contains(pay)) throw bad("请选择支付方式");
    if (pay.equals("nh_card") && !u.member()) throw bad("您还不是会员");
    Cart c = cart(r, u);
    if (c.code != null) throw refuse(c.code.equals("451") ? "10011" : c.code, c.msg);
    long freight = !c.express ? 0 : lc.isEmpty() || lc.equals("-1") ? cents(c.store.freight) : c.store.fee(lc);
    if (freight < 0) throw bad("请选择配送方式");
    UserCoupon uc = cid.isEmpty() ? null : u.coupons.stream().filter(x -> (x.id.equals(cid) || x.tpl.equals(cid)) && x.status.equals("N")).findFirst()
      .orElseThrow(() -> refuse("10006", "优惠券不存在或已使用"));
    String why = uc == null ? null : MemberApi.couponProblem(uc, c.lines);
    if (why != null) throw refuse("10006", why);
    Order o = new Order(); long t = now();
    o.co = coNbr(t); o.uid = u.uid; o.storeId = c.store.id; o.addr = c.addr; o.lines = c.lines; o.payType = pay; o.logistics = lc;
    o.created = t; o.expire = t + merchant.get("order_minutes").getAsLong() * MINUTE; o.sendType = r.p("goods_send_type");
    o.freight = freight - Math.min(freight, reduction(c.store, c.goodsFee));
    o.couponFee = uc == null ? 0 : Math.min(c.goodsFee, cents(find("coupons", uc.tpl), "reach"));
    o.total = c.goodsFee - o.couponFee + o.freight;
    if (uc != null) { uc.status = "C"; o.couponId = uc.id; }
    for (Line l : c.lines) { Goods g = goods.get(l.goodsId); g.stock -= l.amount; g.sold += l.amount; }
    orders.put(o.co, o);
    if (o.total == 0 || pay.equals("cod_pay")) paid(o, pay);
    return ok(o("co_nbr", o.co, "gmt_create", ts(o.created), "total_fee", o.total, "order_status", o.status, "remain_seconds", (o.expire - t) / 1000));
  }
  /** Marks an order paid; a recharge order credits the card, or the online account when no card is bound. */
  static void paid(Order o, String payType) {
    o.status = "S"; o.paid = now(); o.payType = payType;
    User u = byUid(o.uid);
    if (u == null) return;
    if (o.type.equals("fcard_echarge")) {
      long credit = o.total + cents(find("recharge", o.rechargeCode), "bonus");
      if (u.vip()) { u.card().bal += credit; o.card = u.cardNo; } else u.account = (u.account == null ? 0 : u.account) + credit;
      mail(u, "充值成功", "您已成功充值" + yc(o.total) + "元，到账" + yc(credit) + "元。", false, o.paid);
    } else mail(u, "订单已确认", "订单" + o.co + "已支付" + yc(o.total) + "元，门店正在备货。", false, o.paid);
  }
  static Order unpaid(User u, Http r) {
    Order o = order(u, r);
    if (!o.status.equals("W")) throw bad(o.status.equals("E") ? "订单已过期，请重新下单" : "订单已支付或已取消");
    return o;
  }

  // ---- lists: newest first, by page; a request with sdate and no page lists orders older than sdate ----
  static long parseDate(String s) {
    if (s.matches("\\d{10,}")) return Long.parseLong(s);
    for (String f : List.of("yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"))
      try { return new SimpleDateFormat(f).parse(s).getTime() + (f.endsWith("ss") ? 999 : 0); } catch (Exception ignored) { }
    return Long.MAX_VALUE;
  }
  static Object mix_order_pos_list(Http r) { return list(r, o -> true); }
  static Object mix_order_list(Http r) { return list(r, o -> !o.type.startsWith("accountDetail")); }
  static Object nh_account_detail_list(Http r) { return list(r, o -> o.type.startsWith("accountDetail")); }
  static Object store_customer_service(Http r) { return list(r, o -> o.type.equals("select_order") && o.created > now() - 48 * HOUR); }
  static Object order_detail(Http r) { return ok(orderJson(order(user(r), r))); }
  static JsonObject list(Http r, Predicate<Order> which) {
    String st = r.p("status", "A");
    long cut = r.p("page").isEmpty() && !r.p("sdate").isEmpty() ? parseDate(r.p("sdate")) : Long.MAX_VALUE;
    List<Order> l = ordersOf(user(r)).stream().filter(which).filter(o -> (st.equals("A") || o.status.equals(st)) && o.created < cut).toList();
    int size = Math.max(1, r.pi("size", 10)), page = Math.max(1, r.pi("page", 1)), remain = Math.max(0, l.size() - page * size);
    List<Order> sub = l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size));
    JsonElement js = el(sub.stream().map(Data::orderJson).toList());
    return ok(o("orderList", js, "dataList", js, "totalNum", l.size(), "remainNum", remain, "realRemainNum", remain,
      "sdate", sub.isEmpty() ? "" : ts(sub.get(sub.size() - 1).created), "lastSyncTime", now()));
  }
  /** The older MyOrder shape: money in yuan, gmt_expire as text, order_goods. */
  static Object order_list(Http r) {
    List<Order> all = ordersOf(user(r)).stream().filter(o -> o.type.equals("select_order") && r.p("status", "A").matches("A|" + o.status)).toList();
    JsonObject pg = r.page(all.stream().map(o -> {
      JsonObject j = orderJson(o);
      j.addProperty("total_fee", yc(o.total)); j.addProperty("gmt_expire", ts(o.expire));
      j.add("order_goods", el(o.lines.stream().map(x -> { JsonObject g = goodsJson(goods.get(x.goodsId), null); g.addProperty("amount", "" + x.amount); g.addProperty("price", yc(x.unit)); return g; }).toList()));
      return j;
    }).toList(), "orderList", 10);
    pg.addProperty("orderGoingAmount", "" + all.stream().filter(o -> o.status.matches("S|H")).count());
    pg.addProperty("waitPayAmount", "" + all.stream().filter(o -> o.status.equals("W")).count());
    return ok(pg);
  }

  // ---- after the order ----
  static Object order_shipping(Http r) {
    Order o = order(user(r), r);
    if (!Set.of("S", "H", "C", "ALED").contains(o.status) || !o.type.equals("select_order")) throw bad("订单尚未支付，暂无物流信息");
    Store s = stores.get(o.storeId);
    List<JsonObject> traces = new ArrayList<>();
    // the app shows a trace's "address" as its event line and "people" after its time
    traces.add(o("time", ts(o.paid), "address", "订单已确认，" + s.name + "正在备货", "people", s.name));
    if (!o.status.equals("S")) traces.add(0, o("time", ts(o.paid + merchant.get("ship_after_seconds").getAsLong() * 1000), "address", s.name + "配送员已取货，正在配送（" + s.address + "）", "people", "配送员"));
    if (o.received > 0) traces.add(0, o("time", ts(o.received), "address", "已签收：" + o.addr.full(), "people", o.addr.contacts));
    String courier = s.couriers.stream().filter(x -> x[0].equals(o.logistics)).map(x -> x[1]).findFirst().orElse("门店配送");
    return ok(o("shipper", courier, "tracking_number", "FO" + o.co, "status", o.status, "traces", traces));
  }
  /** Unpaid orders become D; paid ones are refunded (B2); 11001 when already cancelled. */
  static Object cancel_order_ext(Http r) { return cancel(r, "订单已取消"); }
  static Object cancel_order(Http r) { return cancel(r, "取消成功"); }
  static JsonObject cancel(Http r, String okMsg) {
    User u = user(r);
    Order o = order(u, r);
    if (!o.type.equals("select_order")) throw bad("该订单不能取消");
    switch (o.status) {
      case "D", "B2", "E" -> throw new Fail("11001", "订单已取消");
      case "W" -> o.status = "D";
      case "S" -> {
        if (o.payType.equals("nh_card")) cards.get(o.card).bal += o.total;
        if (o.payType.equals("freshone_account") && u.account != null) u.account += o.total;
        o.status = "B2";
        mail(u, "退款成功", "订单" + o.co + "已取消，" + yc(o.total) + "元已原路退回。", false, now());
      }
      default -> throw bad(o.status.equals("H") ? "订单正在配送中，不能取消" : "订单已完成，不能取消");
    }
    o.cancelReason = (r.p("cancel_reason_select") + " " + r.p("cancel_reason_mark")).trim();
    release(o);
    return ok(okMsg);
  }
  static Object received_order(Http r) {
    Order o = order(user(r), r);
    if (!Set.of("S", "H").contains(o.status) || !o.type.equals("select_order")) throw bad(o.status.equals("W") ? "订单尚未支付" : "订单当前状态不能确认收货");
    o.status = "C"; o.received = now();
    return ok("确认收货成功");
  }
  /**
   * Stands in for a shop's till: records an in-store purchase of a member shown by its card (card, branch, repeated
   * item=name:amount:unit yuan), paid from the card, or in cash with pay=cash, as the tills report them to the backend; data is its co_nbr.
   */
  static Object __till(Http r) {
    Card c = cards.get(r.need("card", "缺少卡号"));
    if (c == null) throw nf("卡号不存在");
    Order o = posOrder(c, "P", r.p("branch", "鲜果一号南山店"), 0, "accountDetail_consume", "consume");
    o.created = o.paid = now();
    for (String it : r.all("item")) {
      String[] a = it.split(":");
      Line l = new Line(); l.name = a[0]; l.amount = Integer.parseInt(a[1]); l.unit = cents(a[2]); l.fee = l.unit * l.amount;
      o.lines.add(l); o.total += l.fee;
    }
    if (r.p("pay").equals("cash")) o.payType = "cash";
    else if (c.bal < o.total) { orders.remove(o.co); throw new Fail("10010", "鲜果卡余额不足"); }
    else c.bal -= o.total;
    return ok(o.co);
  }
  static Object nh_account_detail(Http r) {
    Order o = order(user(r), r);
    if (!o.type.startsWith("accountDetail")) throw bad("不是门店消费订单");
    return ok(o("order", o("co_nbr", o.co, "co_id", o.co.replaceAll("\\D", ""), "branch_name", o.branch, "gmt_create", o.created, "gmt_pay_time", o.paid,
        "order_detail_type", o.type, "pay_type", o.payType, "total_fee", o.total, "evaluated", o.evaluated ? "Y" : "N"),
      "tradeDetails", o.lines.stream().map(l -> o("item_name", l.name, "item_amount", l.amount, "item_price", l.unit, "item_money", l.fee)).toList()));
  }

  // ---- payment ----
  static String hmac(String text) {
    try {
      Mac m = Mac.getInstance("HmacSHA256");
      m.init(new SecretKeySpec(str(merchant, "pay_secret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      return Base64.getEncoder().encodeToString(m.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) { throw new IllegalStateException(e); }
  }
  /** common_pay/sign (and pingxx/sign, by channel): signs an unpaid order for the ali_pay or wxapp_pay client; the signature also authorises notify.htm. */
  static Object sign(Http r) {
    Order o = unpaid(user(r), r);
    String pay = r.p("pay_type", r.p("channel").startsWith("wx") ? "wxapp_pay" : "ali_pay");
    long t = now();
    if (pay.equals("ali_pay")) {
      TreeMap<String, String> m = new TreeMap<>(Map.of("app_id", str(merchant, "ali_app_id"), "method", "alipay.trade.app.pay", "charset", "utf-8",
        "format", "JSON", "sign_type", "RSA2", "version", "1.0", "timestamp", ts(t), "notify_url", "http://t.shop.example/common_pay/notify.htm",
        "biz_content", GSON.toJson(o("out_trade_no", o.co, "total_amount", yc(o.total), "subject", str(merchant, "name") + "订单" + o.co,
          "product_code", "QUICK_MSECURITY_PAY", "timeout_express", Math.max(1, (o.expire - t) / MINUTE) + "m"))));
      // The request declares sign_type RSA2, which Alipay checks as an RSA signature over SHA-256
      // made with the merchant's private key. This stub instead takes a Base64 HMAC-SHA256, keyed
      // with the shared pay_secret, of the sorted key=value pairs.
      o.sign = hmac(String.join("&", m.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toList()));
      o.payType = pay;
      JsonObject j = new JsonObject(); m.forEach(j::addProperty); j.addProperty("sign", o.sign);
      return ok(j);
    }
    if (!pay.equals("wxapp_pay")) throw bad("不支持的支付方式");
    String nonce = UUID.randomUUID().toString().replace("-", ""), prepay = "wx" + fmt(t, "yyyyMMddHHmmss") + digits(10), sec = "" + t / 1000;
    String app = str(merchant, "wx_app_id"), mch = str(merchant, "wx_mch_id");
    // WeChat Pay's app paySign is an upper-case hex digest of the sorted parameters with the
    // merchant key appended. This stub instead takes the Base64 HMAC-SHA256 of those parameters,
    // without a key parameter, drops its non-alphanumeric characters and upper-cases the rest.
    o.sign = hmac("appid=" + app + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + mch + "&prepayid=" + prepay + "&timestamp=" + sec).replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    o.payType = pay;
    return ok(o("appId", app, "mchId", mch, "prepayId", prepay, "nonceStr", nonce, "timeStamp", sec, "package", "Sign=WXPay", "paySign", o.sign, "coNbr", o.co));
  }
  /** The payment service's call-back: needs the signature sign.htm issued for the order. */
  static Object notify(Http r) {
    Order o = orders.get(r.p("co_nbr", r.p("out_trade_no")));
    if (o == null) throw nf("订单不存在");
    if (o.sign == null || !o.sign.equals(r.p("sign"))) throw bad("签名错误");
    if (!status(o).equals("W")) throw bad("订单状态为" + o.status);
    paid(o, o.payType);
    return ok(o("co_nbr", o.co, "order_status", o.status));
  }
  /** Pays from the card or online-account balance; 10010 when it is short. */
  static Object nh_card_pay(Http r) { return balancePay(r, false); }
  static Object freshone_account_pay(Http r) { return balancePay(r, true); }
  static JsonObject balancePay(Http r, boolean account) {
    User u = user(r);
    Order o = unpaid(u, r);
    if (o.type.equals("fcard_echarge")) throw bad("充值订单不能用余额支付");
    Card c = u.card();
    if (account ? u.account == null : c == null) throw bad(account ? "您还没有开通在线账户" : "您还没有绑定鲜果卡");
    if (!account && !c.status.equals("A")) throw bad("鲜果卡尚未激活，请到门店激活");
    long have = account ? u.account : c.bal;
    if (have < o.total) throw new Fail("10010", (account ? "账户" : "鲜果卡") + "余额不足，还差" + yc(o.total - have) + "元，请先充值");
    if (account) u.account -= o.total; else { c.bal -= o.total; o.card = c.no; }
    paid(o, account ? "freshone_account" : "nh_card");
    return ok(o("co_nbr", o.co, "order_status", o.status, "total_fee", o.total));
  }

  // ---- evaluations: once per received order (or in-store order); the shop replies ----
  static Object order_evl(Http r) { return evaluate(r, false); }
  static Object nhaccount_evl(Http r) { return evaluate(r, true); }
  static Object check_nhaccount_evl(Http r) { return check_order_evl(r); }
  static JsonObject evaluate(Http r, boolean pos) {
    User u = user(r);
    Order o = order(u, r);
    if (pos != o.type.startsWith("accountDetail") || !pos && !o.type.equals("select_order")) throw bad("该订单不能评价");
    if (o.evaluated) throw bad("订单已评价");
    if (!pos && !o.status.equals("C")) throw bad("确认收货后才能评价");
    List<String> imgs = r.all("image_url"), pg = r.all("praise_goods"), pv = r.all("praise_value");
    String msg = r.p("evl_msg");
    if (msg.isEmpty() && imgs.isEmpty() && pg.isEmpty()) throw bad("请填写评价内容");
    if (pg.size() != pv.size() || !Set.of("praise", "unpraise").containsAll(pv)) throw bad("评价商品与评价结果不对应");
    long t = now();
    for (int i = 0; i < pg.size(); i++) {
      String gid = pg.get(i);
      Line line = o.lines.stream().filter(l -> gid.equals(l.goodsId)).findFirst().orElseThrow(() -> bad("订单中没有该商品"));
      Eval v = ev(o, u, "praise", pv.get(i), t); v.goodsId = gid; v.amount = "" + line.amount;
    }
    if (!msg.isEmpty() || !imgs.isEmpty()) ev(o, u, "evaluate", msg, t).remark = GSON.toJson(imgs);
    Eval reply = ev(o, u, "evaluate", "感谢您的评价！", t + 1);
    reply.resource = "merchant"; reply.nick = str(merchant, "name");
    o.evaluated = true;
    if (!pos) o.status = "ALED";
    u.points += 10;
    return ok("评价成功");
  }
  static Eval ev(Order o, User u, String type, String content, long t) {
    Eval v = new Eval(); v.id = id("V"); v.co = o.co; v.uid = u.uid; v.nick = u.nick; v.type = type; v.content = content; v.time = t;
    evals.add(v); return v;
  }
  static Object check_order_evl(Http r) {
    Order o = order(user(r), r);
    return ok(evals.stream().filter(v -> o.co.equals(v.co)).map(v -> o("evaluate", o("id", v.id, "type", v.type, "content", v.content, "remark", v.remark,
      "gmtCreate", v.time, "resourceType", v.resource, "goodsId", v.goodsId), "member", o("avatar", "", "nick_name", v.nick))).toList());
  }
}
