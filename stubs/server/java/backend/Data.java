package backend;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import static backend.Http.*;

/** Seed data (seed.json, money in yuan) and the in-memory state (money in cents). Guarded by the Data.class lock. */
final class Data {
  static final SecureRandom RND = new SecureRandom();
  static final long START = now(), MINUTE = 60000, HOUR = 3600000;
  static JsonObject seed, merchant;
  static final Map<Integer, String[]> regions = new LinkedHashMap<>(); // id -> {type, parent id, name}
  static final Map<String, Store> stores = new LinkedHashMap<>();
  static final Map<String, Goods> goods = new LinkedHashMap<>();
  static final Map<String, Card> cards = new LinkedHashMap<>();
  static final Set<String> devices = new HashSet<>();
  static final Map<String, User> users = new HashMap<>();          // by device token
  static final Map<String, String> sessions = new HashMap<>();     // session id -> device token
  static final Map<String, Order> orders = new LinkedHashMap<>();
  static final List<Eval> evals = new ArrayList<>(), tastings = new ArrayList<>(), storeRatings = new ArrayList<>();
  static final Map<String, byte[]> uploads = new HashMap<>();
  static final List<JsonObject> feedback = new ArrayList<>();
  static int seq = 1000;

  // seed shapes (field names = seed.json keys)
  static final class Store {
    String id, name, address, desc, image, ssid, secret, msg; double lng, lat, freight, free_level, min_order;
    Set<Integer> districts; List<String> wifi, send; List<double[]> reductions; List<String[]> couriers;
    long fee(String code) { for (String[] c : couriers) if (c[0].equals(code)) return cents(c[2]); return -1; }
  }
  static final class Goods {
    String id, cat, name, desc, uom, weight = "N", send = "express", img, recom = ""; double price, vip;
    int stock, sold, min = 1, limit; long[] group; List<String> stores, gallery = new ArrayList<>(); transient String gs, barcode;
    boolean timeGroup() { return group != null; }
    boolean open(long t) { return group == null || (t >= group[0] && t <= group[1]); }
  }
  static final class Card {
    String no, phone, storage, status; double balance; int points, uid = -1; List<JsonObject> history = List.of(); List<String[]> charges = List.of();
    transient long bal;
  }
  // state
  static final class Address {
    String id, contacts, phone, province, city, district, community, shortAddr; int provinceId, cityId, districtId; boolean def;
    String full() { return province + city + district + community + shortAddr; }
  }
  static final class UserCoupon { String id, tpl, status = "N"; long end; }
  static final class Mail { String id, title, content; boolean read, deleted, index; long time; }
  static final class User {
    int uid, points; String token, nick, cardNo, invitedBy; Long account; long tsp;
    List<Address> addresses = new ArrayList<>(); List<UserCoupon> coupons = new ArrayList<>(); List<Mail> mails = new ArrayList<>();
    Map<String, JsonObject> push = new HashMap<>(); Map<String, String[]> sms = new HashMap<>(); // purpose:phone -> {code, expiry}
    boolean vip() { return cardNo != null; }
    boolean member() { return cardNo != null || account != null; }
    Card card() { return cardNo == null ? null : cards.get(cardNo); }
  }
  static final class Line { String goodsId, name; int amount; long unit, fee; }
  static final class Order {
    String co, type = "select_order", status = "W", payType = "", couponId = "", storeId = "", logistics = "", cancelReason = "", sendType = "",
      card, rechargeCode, branch, sign;
    int uid = -1; long created, expire, paid, received, total, freight, couponFee; boolean evaluated; Address addr; List<Line> lines = new ArrayList<>();
  }
  static final class Eval {
    String id, co = "", type, content = "", remark = "", amount = "1", goodsId = "", resource = "member", nick, storeId = ""; int uid; long time;
    Set<Integer> agrees = new HashSet<>();
  }

  static <T> List<T> list(String key, Class<T> c) { return GSON.fromJson(seed.get(key), TypeToken.getParameterized(List.class, c).getType()); }

  static void load(Path file) throws Exception {
    seed = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    merchant = seed.getAsJsonObject("merchant");
    JsonObject rg = seed.getAsJsonObject("regions");
    for (String t : List.of("province", "city", "district"))
      for (JsonElement e : rg.getAsJsonArray(t)) {
        JsonArray a = e.getAsJsonArray(); boolean top = a.size() == 2;
        regions.put(a.get(0).getAsInt(), new String[]{t, top ? "0" : a.get(1).getAsString(), a.get(top ? 1 : 2).getAsString()});
      }
    for (Store s : list("stores", Store.class)) { s.image = img(s.image); s.wifi.replaceAll(Data::mac); stores.put(s.id, s); }
    for (Goods g : list("goods", Goods.class)) {
      g.gs = "GS" + g.id; g.barcode = "690123450" + g.id; g.img = img(g.img); g.gallery.replaceAll(Data::img); g.gallery.add(0, g.img);
      if (g.vip == 0) g.vip = g.price;
      if (g.group != null) g.group = new long[]{START + g.group[0] * MINUTE, START + g.group[1] * MINUTE};
      goods.put(g.id, g);
    }
    for (Eval v : list("reviews", Eval.class)) { v.id = id("V"); v.type = "praise"; v.uid = 9000 + evals.size(); v.time = START - v.time * HOUR; evals.add(v); }
    for (Eval v : list("tasting_reviews", Eval.class)) { v.id = id("T"); v.type = "praise"; v.uid = 9500 + tastings.size(); v.time = START - v.time * HOUR; tastings.add(v); }
    for (Card c : list("cards", Card.class)) {
      c.bal = cents("" + c.balance); cards.put(c.no, c);
      for (JsonObject h : c.history) {                     // past in-store (POS) purchases
        Order o = posOrder(c, "P", str(h, "branch"), h.get("hours_ago").getAsLong(), "accountDetail_consume", "consume");
        for (JsonElement it : h.getAsJsonArray("items")) {
          JsonArray a = it.getAsJsonArray(); Line l = new Line();
          l.name = a.get(0).getAsString(); l.amount = a.get(1).getAsInt(); l.unit = cents(a.get(2).getAsString()); l.fee = l.unit * l.amount;
          o.lines.add(l); o.total += l.fee;
        }
      }
      for (String[] a : c.charges) posOrder(c, "F", a[1], Long.parseLong(a[2]), "fcard_echarge", "S").total = cents(a[0]);  // past recharges
    }
  }
  static Order posOrder(Card c, String prefix, String branch, long hoursAgo, String type, String status) {
    Order o = new Order(); o.co = prefix + c.no + (++seq); o.type = type; o.status = status; o.card = c.no; o.branch = branch;
    o.payType = prefix.equals("P") ? "nh_card" : "cash"; o.created = o.paid = START - hoursAgo * HOUR;
    orders.put(o.co, o); return o;
  }

  static String str(JsonObject j, String k) { JsonElement e = j.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
  static long cents(String yuan) { return Math.round(Double.parseDouble(yuan) * 100); }
  static long cents(double yuan) { return Math.round(yuan * 100); }
  static long cents(JsonObject j, String k) { return j.has(k) ? cents(j.get(k).getAsDouble()) : 0; }
  static String img(String name) { return name.isEmpty() || name.startsWith("http") ? name : str(merchant, "image_base") + name + (name.contains(".") ? "" : ".jpg"); }
  static String mac(String m) { return m.trim().toLowerCase().replace('-', ':'); }
  static String id(String prefix) { return prefix + (++seq); }
  private static final java.util.concurrent.atomic.AtomicInteger CO_SEQ = new java.util.concurrent.atomic.AtomicInteger(RND.nextInt(10000));
  /** An order number: the time and a running number, so two orders of one second differ. */
  static String coNbr(long t) { return fmt(t, "yyyyMMddHHmmss") + String.format("%04d", CO_SEQ.incrementAndGet() % 10000); }
  static String digits(int n) { StringBuilder b = new StringBuilder(); for (int i = 0; i < n; i++) b.append(RND.nextInt(10)); return b.toString(); }
  static String fmt(long ms, String pattern) { return new SimpleDateFormat(pattern).format(new Date(ms)); }
  static String ts(long ms) { return fmt(ms, "yyyy-MM-dd HH:mm:ss"); }
  static String day(long ms) { return fmt(ms, "yyyy-MM-dd"); }
  static double num(String s) { try { return Double.parseDouble(s); } catch (RuntimeException e) { return 0; } }
  static JsonObject find(String key, String id) {
    for (JsonElement e : seed.getAsJsonArray(key)) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
    throw nf("不存在: " + id);
  }

  // ---------- users and sessions ----------
  static User userByToken(String token) {
    return users.computeIfAbsent(token, t -> {
      User u = new User(); u.uid = 10001 + users.size(); u.token = t; u.nick = "会员" + u.uid; u.tsp = START;
      for (JsonElement e : seed.getAsJsonArray("coupons")) if (!e.getAsJsonObject().has("welcome")) coupon(u, e.getAsJsonObject());
      for (JsonElement e : seed.getAsJsonArray("mails")) {
        JsonObject m = e.getAsJsonObject();
        mail(u, str(m, "title"), str(m, "content"), "Y".equals(str(m, "show_index")), now() - m.get("hours_ago").getAsLong() * HOUR);
      }
      return u;
    });
  }
  static UserCoupon coupon(User u, JsonObject tpl) {
    UserCoupon c = new UserCoupon(); c.id = id("UC"); c.tpl = str(tpl, "id"); c.end = now() + tpl.get("days").getAsLong() * 24 * HOUR;
    u.coupons.add(c); return c;
  }
  static void mail(User u, String title, String content, boolean index, long time) {
    Mail m = new Mail(); m.id = id(""); m.title = title; m.content = content; m.index = index; m.time = time; u.mails.add(m);
  }
  static User sessionUser(Http r) {
    String sid = r.sessionId(), token = sid == null ? null : sessions.get(sid);
    return token == null ? null : users.get(token);
  }
  static User user(Http r) {
    User u = sessionUser(r);
    if (u == null) throw new Fail("402", "登录已过期，请重新登录");
    return u;
  }
  static User byUid(int uid) { for (User u : users.values()) if (u.uid == uid) return u; return null; }

  // ---------- regions and stores ----------
  static String region(int id) { String[] r = regions.get(id); return r == null ? "" : r[2]; }
  static int parent(int id) { String[] r = regions.get(id); return r == null ? 0 : Integer.parseInt(r[1]); }
  static int regionByName(String type, String name, int parent) {
    if (!name.isEmpty() && !name.equals("null"))
      for (Map.Entry<Integer, String[]> e : regions.entrySet()) {
        String[] r = e.getValue();
        if (r[0].equals(type) && (parent == 0 || parent(e.getKey()) == parent) && (r[2].startsWith(name) || name.startsWith(r[2]))) return e.getKey();
      }
    return 0;
  }
  static double km(double lat1, double lng1, double lat2, double lng2) {
    double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
      + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
    return 12742 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }
  /** The store that delivers to a district; the one nearest the community when several do. */
  static Store storeFor(int district, String community) {
    JsonObject c = null;
    for (JsonElement e : seed.getAsJsonArray("communities")) if (str(e.getAsJsonObject(), "name").equals(community)) c = e.getAsJsonObject();
    double lat = c == null ? 0 : c.get("lat").getAsDouble(), lng = c == null ? 0 : c.get("lng").getAsDouble();
    return stores.values().stream().filter(s -> s.districts.contains(district))
      .min(Comparator.comparingDouble(s -> lat == 0 ? 0 : km(s.lat, s.lng, lat, lng))).orElse(null);
  }
  static Store store(Http r) {
    Store s = stores.get(r.need("store_id", "请先选择门店"));
    if (s == null) throw nf("门店不存在");
    return s;
  }
  static JsonObject storeJson(Store s, double lat, double lng) {
    return o("store_id", s.id, "id", s.id, "store_name", s.name, "store_address", s.address, "store_desc", s.desc, "main_image", s.image,
      "store_x", "" + s.lng, "store_y", "" + s.lat, "store_distance", lat == 0 && lng == 0 ? "-1" : "" + Math.round(km(lat, lng, s.lat, s.lng) * 1000),
      "wifi_ssid", s.ssid, "wifi_secret", s.secret, "send_start_time", s.send.get(0), "send_end_time", s.send.get(1));
  }

  // ---------- goods ----------
  static Goods item(String id) {
    Goods g = goods.get(id);
    if (g == null) for (Goods x : goods.values()) if (x.gs.equals(id)) g = x;
    return g;
  }
  static Goods item(Http r) {
    Goods g = item(r.need("goods_id", "缺少商品"));
    if (g == null) throw nf("商品不存在");
    return g;
  }
  static long unit(Goods g, User u) { return cents(u != null && u.member() ? g.vip : g.price); }
  static int bought(User u, String goodsId) {
    int n = 0;
    if (u != null) for (Order o : orders.values())
      if (o.uid == u.uid && o.type.equals("select_order") && !Set.of("D", "E", "B2").contains(status(o)))
        for (Line l : o.lines) if (l.goodsId.equals(goodsId)) n += l.amount;
    return n;
  }
  /** A goods item with every key of the app's Goods and Cates_goods beans (prices in yuan). */
  static JsonObject goodsJson(Goods g, User u) {
    String t0 = g.timeGroup() ? ts(g.group[0]) : "", t1 = g.timeGroup() ? ts(g.group[1]) : "";
    return o("goods_id", g.id, "id", g.id, "gs_id", g.gs, "cat_id", g.cat, "goods_name", g.name, "goods_desc", g.desc, "image_url", g.img,
      "thumb_url", g.img, "price", g.price, "discount_price", g.vip, "discount", String.format(Locale.ROOT, "%.1f", g.vip * 10 / g.price),
      "current_price", yc(unit(g, u)), "amount", g.stock, "sale_qty", g.sold, "can_group", "N", "goods_send_type", g.send, "goods_pay_type", "all",
      "is_time_group", g.timeGroup() ? "Y" : "N", "group_start_time", t0, "group_end_time", t1, "recom_desc", g.recom, "pay", "",
      "to_uom", g.uom, "is_weight_pro", g.weight, "limit_amount", g.limit, "low_sale_amount", g.min, "support_coupons", "Y",
      "is_limit_take_time", "N", "limit_take_start_time", "", "limit_take_end_time", "", "self_stores", List.of(),
      "gallery", g.gallery.stream().map(x -> o("img_url", x)).toList(), "can_buy", g.stock > 0 && g.open(now()) ? "Y" : "N");
  }

  // ---------- orders ----------
  /** Applies the effects of time: unpaid orders expire, paid ones go out for delivery. */
  static String status(Order o) {
    if (o.status.equals("W") && o.expire > 0 && now() > o.expire) { o.status = "E"; release(o); }
    if (o.status.equals("S") && o.type.equals("select_order") && now() > o.paid + merchant.get("ship_after_seconds").getAsLong() * 1000) o.status = "H";
    return o.status;
  }
  /** Gives back the stock and the coupon of an order that will not be completed. */
  static void release(Order o) {
    for (Line l : o.lines) { Goods g = goods.get(l.goodsId); g.stock += l.amount; g.sold -= l.amount; }
    User u = byUid(o.uid);
    if (u != null) for (UserCoupon c : u.coupons) if (c.id.equals(o.couponId)) c.status = "N";
  }
  static boolean mine(Order o, User u) { return o.uid == u.uid || (o.card != null && o.card.equals(u.cardNo)); }
  static Order order(User u, Http r) {
    Order o = orders.get(r.need("co_nbr", "缺少订单号"));
    if (o == null || !mine(o, u)) throw nf("订单不存在");
    status(o);
    return o;
  }
  static List<Order> ordersOf(User u) {
    return orders.values().stream().filter(o -> mine(o, u)).peek(Data::status).sorted(Comparator.comparingLong(o -> -o.created)).toList();
  }
  /** An order as the app's OrderListx bean reads it (money in cents, times in ms); a paid recharge as a card record, a deposit. */
  static JsonObject orderJson(Order o) {
    Store s = stores.get(o.storeId);
    boolean deposit = o.type.equals("fcard_echarge") && o.paid > 0;
    Address a = o.addr;
    List<JsonObject> details = o.lines.stream().map(l -> {
      Goods g = l.goodsId == null ? null : goods.get(l.goodsId);
      return o("goods", g != null ? goodsJson(g, null) : o("goods_id", "", "goods_name", l.name, "price", yc(l.unit), "image_url", ""),
        "order_detail", o("amount", l.amount, "fee", l.fee, "toUom", g == null ? "21" : g.uom, "isWeightPro", g == null ? "N" : g.weight));
    }).toList();
    return o("co_nbr", o.co, "co_id", o.co.replaceAll("\\D", ""), "status", deposit ? "deposit" : status(o), "order_detail_type", deposit ? "accountDetail_deposit" : o.type, "pay_type", o.payType,
      "gmt_create", o.created, "gmt_expire", o.expire, "gmt_pay_time", o.paid == 0 ? "" : o.paid, "total_fee", o.total,
      "freight_fee", o.freight, "coupon_fee", o.couponFee, "evaluated", o.evaluated ? "Y" : "N",
      "address", a == null ? "" : a.full(), "link_man", a == null ? "" : a.contacts, "link_tel", a == null ? "" : a.phone,
      "branch_name", o.branch != null ? o.branch : s != null ? s.name : "", "goods_send_type", o.sendType, "logistics_code", o.logistics,
      "merchant_store", s == null ? null : o("store_name", s.name, "send_start_time", s.send.get(0), "send_end_time", s.send.get(1)),
      "order_details", details);
  }
}
