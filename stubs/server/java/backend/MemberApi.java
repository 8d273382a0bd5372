package backend;

import com.google.gson.*;
import java.util.*;
import static backend.Data.*;
import static backend.Http.*;

/** Device tokens and sessions, member data, cards, online account, recharge, coupons, invites, site mail, feedback, push. Handlers are named after their endpoint. */
final class MemberApi {
  static final Map<String, String> lastSms = new HashMap<>(); // phone -> last code "sent" (no SMS gateway: also written to the log)

  // ---- device tokens and sessions ----
  static String token(Http r) {
    String t = r.p("token");
    if (t.length() < 6) throw bad("token无效");
    return t;
  }
  static Object regist_token(Http r) {
    String t = token(r);
    if (!devices.add(t)) throw new Fail("10001", "该设备已注册");
    userByToken(t);
    return ok("注册成功");
  }
  /** A new session for the device's user: Set-Cookie header, and the same cookie in the body's top-level "Cookie" key. */
  static Object login_token(Http r) {
    String t = token(r), sid = UUID.randomUUID().toString().replace("-", "");
    devices.add(t);                          // a device this server has forgotten (restart) is registered again
    User u = userByToken(t);
    sessions.put(sid, t);
    r.headersOut.add(new String[]{"Set-Cookie", "FOSESS=" + sid + "; Path=/"});
    JsonObject res = ok(o("uid", u.uid, "nick_name", u.nick, "type", u.member() ? "vip" : "normal"));
    res.addProperty("Cookie", "Set-Cookie=[FOSESS=" + sid + "; Path=/]");
    return res;
  }

  // ---- member ----
  static JsonObject cardJson(Card c) {
    return o("card_balance", yc(c.bal), "card_point_balance", c.points, "card_printed_num", c.no, "card_status", c.status, "card_storage", c.storage);
  }
  /** type "vip" for a member (a bound card or an online account: the app then reads freshOneAccount first); card only with a bound card. */
  static Object me(Http r) {
    User u = user(r);
    return ok(o("uid", u.uid, "nick_name", u.nick, "type", u.member() ? "vip" : "normal", "card", u.vip() ? cardJson(u.card()) : null,
      "freshOneAccount", u.account == null ? null : o("totalRMB", u.account, "avaRMB", u.account),
      "achievementPoint", u.member() ? u.points + (u.vip() ? u.card().points : 0) : null));
  }
  /** Badges: articles published since tsp, and the user's self-pickup orders waiting to be collected. */
  static Object item_amount(Http r) {
    User u = user(r);
    long tsp = (long) num(r.p("tsp"));
    long articles = merchant.getAsJsonArray("articles_hours_ago").asList().stream().filter(h -> START - h.getAsLong() * HOUR > tsp).count();
    long self = ordersOf(u).stream().filter(o -> o.type.equals("select_order") && Set.of("S", "H").contains(o.status)
      && o.lines.stream().allMatch(l -> goods.get(l.goodsId).send.equals("self"))).count();
    u.tsp = now();
    return ok(o("share_article", articles, "self_order", self, "tsp", u.tsp));
  }
  static Object achievement_award_list(Http r) {
    User u = user(r);
    List<Order> mine = ordersOf(u);
    return ok(seed.getAsJsonArray("achievements").asList().stream().map(e -> {
      JsonObject a = e.getAsJsonObject();
      long target = a.get("target").getAsLong(), progress = switch (str(a, "need")) {
        case "orders" -> mine.stream().filter(o -> o.type.equals("select_order") && o.paid > 0).count();
        case "evaluations" -> mine.stream().filter(o -> o.evaluated).count();
        case "recharge" -> mine.stream().filter(o -> o.type.equals("fcard_echarge") && o.uid == u.uid && o.paid > 0).count();
        default -> u.vip() ? 1 : 0;
      };
      return o("id", str(a, "id"), "name", str(a, "name"), "desc", str(a, "desc"), "award", str(a, "award"),
        "progress", Math.min(progress, target), "target", target, "canGet", progress >= target ? "Y" : "N");
    }).toList());
  }
  static Object regist_client(Http r) {
    User u = user(r);
    String type = r.p("push_type");
    if (!Set.of("baidu", "xiaomi").contains(type)) throw bad("不支持的推送类型");
    if (r.p("channel_id").isEmpty()) throw bad("推送通道未就绪（channel_id为空）");
    u.push.put(type, o("channel_id", r.p("channel_id"), "user_id", r.p("user_id"), "mobile_type", r.p("mobile_type")));
    return ok(o("push_type", type, "clients", u.push.size()));
  }

  // ---- cards: binding and recovery by an SMS code the server issues ----
  static Card card(Http r) {
    Card c = cards.get(r.need("print_num", "请输入卡号"));
    if (c == null) throw nf("卡号不存在，请核对后重新输入");
    return c;
  }
  static Object bind_weixin_pre(Http r) { return sendCode(r, "bind"); }
  static Object card_find_back_pre(Http r) { return sendCode(r, "find"); }
  static Object bind_weixin_fin_card(Http r) { return bind(r, "bind"); }
  static Object card_find_back_fin(Http r) { return bind(r, "find"); }
  static JsonObject sendCode(Http r, String purpose) {
    User u = user(r);
    String phone = r.need("phone", "请输入手机号码");
    if (purpose.equals("bind")) {
      Card c = card(r);
      if (!c.phone.equals(phone)) throw bad("手机号与开卡登记的不一致");
      if (c.uid != -1 && c.uid != u.uid) throw bad("该卡已被其他账号绑定");
      if (u.vip() && !u.cardNo.equals(c.no)) throw bad("您已绑定鲜果卡" + u.cardNo + "，请先解除绑定");
    } else if (cards.values().stream().noneMatch(c -> c.phone.equals(phone))) throw nf("该手机号码没有登记鲜果卡");
    String code = digits(6);
    u.sms.put(purpose + ":" + phone, new String[]{code, "" + (now() + 5 * MINUTE)});
    lastSms.put(phone, code);
    System.out.println("backend: SMS to " + phone + ": 您的验证码是" + code + "，5分钟内有效 (" + purpose + ")");
    return ok("验证码已发送至" + phone.replaceAll("(\\d{3})\\d{4}", "$1****"));
  }
  static void checkCode(Http r, User u, String purpose, boolean consume) {
    String key = purpose + ":" + r.p("phone"), value = r.need("check_value", "请输入验证码");
    String[] s = u.sms.get(key);
    if (s == null || Long.parseLong(s[1]) < now()) throw bad("验证码已失效，请重新获取");
    if (!s[0].equals(value)) throw bad("验证码错误");
    if (consume) u.sms.remove(key);
  }
  static JsonObject bind(Http r, String purpose) {
    User u = user(r);
    Card c = card(r);
    if (!c.phone.equals(r.p("phone"))) throw bad("手机号与开卡登记的不一致");
    checkCode(r, u, purpose, true);
    if (purpose.equals("bind") && c.uid != -1 && c.uid != u.uid) throw bad("该卡已被其他账号绑定");
    User old = byUid(c.uid);
    if (old != null) old.cardNo = null;                 // card recovery moves the card to this account
    if (u.vip()) u.card().uid = -1;
    c.uid = u.uid; u.cardNo = c.no;
    mail(u, "绑定成功", "鲜果卡" + c.no + "已绑定到您的账号，卡内余额" + yc(c.bal) + "元。", false, now());
    return ok(o("card_storage", c.storage, "card_printed_num", c.no, "card_balance", yc(c.bal), "card_status", c.status));
  }
  static Object card_find(Http r) {
    checkCode(r, user(r), "find", false);
    return ok(cards.values().stream().filter(c -> c.phone.equals(r.p("phone"))).map(c -> { JsonObject j = cardJson(c); j.addProperty("bound", c.uid == -1 ? "N" : "Y"); return j; }).toList());
  }
  /** The pay code shown at the till: a fresh one-minute code for the bound card. */
  static Object consume_qrcode_card(Http r) {
    User u = user(r);
    if (!u.vip()) throw bad("您还没有绑定鲜果卡");
    String code = "81" + digits(16);
    return ok(o("qrdata", code, "native", "FOCARD:" + u.cardNo + ":" + code, "expire_seconds", 60, "card", cardJson(u.card())));
  }
  static Object un_bind_weixin(Http r) {
    User u = user(r);
    if (!u.vip()) throw bad("您还没有绑定鲜果卡");
    u.card().uid = -1; u.cardNo = null;
    return ok("取消绑定成功");
  }
  static Object account_find(Http r) {
    User u = user(r);
    if (u.account == null) throw bad("您还没有开通在线账户");
    return ok(o("foaQrcode", "82" + digits(16), "freshOneAccount", o("avaRMB", u.account, "totalRMB", u.account)));
  }

  // ---- recharge ----
  static Object fcard_echarge_list(Http r) { user(r); return ok(seed.getAsJsonArray("recharge").asList().stream().map(e -> option(e.getAsJsonObject())).toList()); }
  static Object echarge_code(Http r) { user(r); return ok(option(find("recharge", r.need("code", "请选择充值金额")))); }
  static JsonObject option(JsonObject j) {
    return o("id", str(j, "id"), "name", str(j, "name"), "remark", str(j, "remark"), "offeringDesc", str(j, "offering"),
      "amount", j.get("amount").getAsDouble(), "bonus", j.get("bonus").getAsDouble());
  }
  /** A recharge order for a recharge option; data is its co_nbr, to be signed by common_pay/sign. */
  static Object echarge(Http r) {
    User u = user(r);
    if (!Set.of("wxapp_pay", "ali_pay").contains(r.p("pay_type"))) throw bad("请选择微信或支付宝支付");
    if (!r.p("pay_use", "charge").equals("charge")) throw bad("不支持的用途");
    JsonObject opt = find("recharge", r.need("code", "请选择充值金额"));
    Order o = new Order(); long t = now();
    o.co = "R" + coNbr(t); o.type = "fcard_echarge"; o.uid = u.uid; o.rechargeCode = str(opt, "id"); o.branch = "线上充值";
    o.total = cents(opt, "amount"); o.created = t; o.expire = t + merchant.get("order_minutes").getAsLong() * MINUTE; o.payType = r.p("pay_type");
    orders.put(o.co, o);
    return ok(o.co);
  }
  static Object nhcard_echarge_list(Http r) {
    List<JsonObject> l = ordersOf(user(r)).stream().filter(o -> o.type.equals("fcard_echarge") && o.paid > 0).map(o -> o("branch_name", o.branch, "co_id", o.co.replaceAll("\\D", ""),
      "co_nbr", o.co, "gmt_create", o.created, "gmt_pay_time", o.paid, "order_detail_type", o.type, "pay_type", o.payType, "total_fee", o.total)).toList();
    return ok(o("dataList", l, "orderList", l, "lastSyncTime", now(), "realRemainNum", 0, "sdate", "", "totalNum", l.size()));
  }

  // ---- coupons and invites ----
  static String couponProblem(UserCoupon uc, List<Line> lines) {
    JsonObject t = find("coupons", uc.tpl);
    if (uc.end < now()) return "优惠券已过期";
    if (lines.stream().mapToLong(l -> l.fee).sum() < cents(t, "min")) return "订单满" + yuan(t.get("min").getAsDouble()) + "元才能使用";
    if (str(t, "type").equals("goods") && lines.stream().noneMatch(l -> t.getAsJsonArray("goods").contains(new JsonPrimitive(l.goodsId)))) return "仅限指定商品使用";
    return null;
  }
  static JsonObject couponJson(UserCoupon uc) {
    JsonObject t = find("coupons", uc.tpl);
    String restrict = !str(t, "type").equals("goods") ? "" : "仅限" + String.join("、", t.getAsJsonArray("goods").asList().stream().map(g -> goods.get(g.getAsString()).name).toList()) + "使用";
    return o("coupon_id", uc.id, "coupon_name", str(t, "name"), "reach_rmb", cents(t, "reach"), "min_cost", cents(t, "min") == 0 ? "0" : yuan(t.get("min").getAsDouble()),
      "end_time", day(uc.end), "limit_type", str(t, "type"), "remark", str(t, "remark"), "restrictions_msg", restrict,
      "status", uc.status.equals("N") && uc.end < now() ? "V" : uc.status);
  }
  /** The user's usable coupons for a cart given as repeated goods_id / order_sum pairs, best first. */
  static Object applicable_coupons(Http r) {
    User u = user(r);
    List<String> ids = r.all("goods_id"), sums = r.all("order_sum");
    List<Line> lines = new ArrayList<>();
    for (int i = 0; i < ids.size(); i++) {
      Goods g = item(ids.get(i));
      if (g == null) continue;
      Line l = new Line(); l.goodsId = g.id; l.amount = i < sums.size() ? (int) num(sums.get(i)) : 1; l.fee = unit(g, u) * l.amount; lines.add(l);
    }
    if (lines.isEmpty()) throw bad("购物车中没有商品");
    return ok(u.coupons.stream().filter(c -> c.status.equals("N") && couponProblem(c, lines) == null)
      .sorted(Comparator.comparingLong(c -> -cents(find("coupons", c.tpl), "reach"))).map(MemberApi::couponJson).toList());
  }
  static Object get_invite_code(Http r) { User u = user(r); if (!u.member()) throw new Fail("10003", "您还不是会员"); return ok(invite(u)); }
  static Object coupons(Http r) { return ok(user(r).coupons.stream().map(MemberApi::couponJson).filter(j -> str(j, "status").matches(r.p("status", ".*"))).toList()); }
  static String invite(User u) { return "FO" + Integer.toString(u.uid * 37 + 1296, 36).toUpperCase(); }
  static Object applicable_invite(Http r) {
    User u = user(r);
    String code = r.need("invite_code", "请输入邀请码").toUpperCase();
    User from = users.values().stream().filter(x -> code.equals(invite(x)) && x.member()).findFirst().orElseThrow(() -> new Fail("404", "邀请码不存在"));
    if (from == u) throw bad("不能使用自己的邀请码");
    if (u.invitedBy != null) throw bad("您已使用过邀请码");
    if (ordersOf(u).stream().anyMatch(o -> o.type.equals("select_order") && o.paid > 0)) throw bad("邀请码仅限新用户使用");
    u.invitedBy = from.token; from.points += 50;
    return ok(couponJson(coupon(u, find("coupons", str(merchant, "invite_coupon")))));
  }

  // ---- site mail ----
  static Object site_mail_list(Http r) {
    String read = r.p("is_read");
    boolean index = r.p("show_index").equalsIgnoreCase("Y");
    List<JsonObject> l = user(r).mails.stream().filter(m -> !m.deleted && (read.isEmpty() || m.read == read.equalsIgnoreCase("Y")) && (!index || m.index))
      .sorted(Comparator.comparingLong(m -> -m.time)).map(MemberApi::mailJson).toList();
    if (l.isEmpty()) throw new Fail("10001", "暂无消息");
    return ok(page(l, r.pi("page", 1), r.pi("size", 20), "site_mail_list"));
  }
  static Object site_mail_num(Http r) { return ok(o("mail_unread_num", user(r).mails.stream().filter(m -> !m.read && !m.deleted).count())); }
  static Object read_site_mail(Http r) { Mail m = mailOf(r); m.read = true; return ok(mailJson(m)); }
  static Object del_site_mail(Http r) { mailOf(r).deleted = true; return ok("删除成功"); }
  static Object __sms(Http r) { return ok(Optional.ofNullable(lastSms.get(r.p("phone"))).orElseThrow(() -> nf("没有发给该号码的短信"))); }
  static JsonObject mailJson(Mail m) { return o("id", m.id, "title", m.title, "content", m.content, "gmtCreate", m.time, "isRead", m.read ? "Y" : "N"); }
  static Mail mailOf(Http r) {
    String id = r.need("site_mail_id", "缺少消息");
    return user(r).mails.stream().filter(m -> m.id.equals(id) && !m.deleted).findFirst().orElseThrow(() -> new Fail("404", "消息不存在或已删除"));
  }

  static Object complaints_suggestions(Http r) { return feedback(r, true); }
  static Object return_goods(Http r) { return feedback(r, false); }
  static JsonObject feedback(Http r, boolean complaint) {
    User u = user(r);
    String man = r.need("link_man", "请填写联系人"), phone = r.need("link_phone", "请填写联系电话"), content = r.need("content", "请填写内容");
    String type = complaint ? r.p("type", "suggestion") : "return_goods", what = complaint ? "反馈" : "退货申请";
    if (!type.equals("price_survey") && !phone.matches("[0-9+\\- ]{6,20}")) throw bad("联系电话格式不正确");  // a price survey sends the price here
    if (complaint && !Set.of("complaint", "suggestion", "price_survey").contains(type)) throw bad("请选择反馈类型");
    String ticket = "FB" + day(now()).replace("-", "") + (feedback.size() + 1);
    feedback.add(o("ticket", ticket, "uid", u.uid, "type", type, "link_man", man, "link_phone", phone, "content", content, "co_nbr", r.p("co_nbr"), "images", r.all("image_url")));
    mail(u, what + "已收到", "您的" + what + "（" + ticket + "）已提交，客服会尽快与" + man + "联系。", false, now());
    return ok("提交成功，工单号" + ticket + "，感谢您的" + what);
  }
}
