package backend;

import com.google.gson.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;
import static backend.Data.*;
import static backend.Http.*;

/** Start-up, regions, stores, catalog, addresses, uploads, communities, tasting goods, store ratings. Handlers are named after their endpoint. */
final class ShopApi {
  // ---- start-up ----
  /** The store whose Wi-Fi has this BSSID; 404 on any other network (the app then starts normally). */
  static Object check_wifi_mac(Http r) { return wifi(r, false); }
  static Object wifi_store(Http r) { return wifi(r, true); }
  static JsonObject wifi(Http r, boolean any) {
    String m = mac(r.p("wifi_mac")), ssid = r.p("ssid", r.p("wifi_ssid")).replace("\"", "");
    for (Store s : stores.values())
      if (!m.isEmpty() && s.wifi.contains(m) || any && (s.id.equals(r.p("store_id")) || !ssid.isEmpty() && s.ssid.equals(ssid))) return ok(storeJson(s, 0, 0));
    throw nf("当前网络不是门店WiFi");
  }
  static Object data_version(Http r) {
    JsonObject v = seed.getAsJsonObject("version").getAsJsonObject(r.p("type", "android"));
    if (v == null) throw nf("不支持的客户端类型");
    return ok(o("current_version", str(v, "current"), "min_version", str(v, "min"), "update_desc", str(v, "desc"), "download_url", str(merchant, "apk_base") + str(v, "file")));
  }
  static Object version_region_list(Http r) { return ok(o("version", seed.getAsJsonObject("regions").get("version").getAsString())); }
  static Object data_region(Http r) {
    List<String> names = List.of("province", "city", "district");
    JsonObject d = new JsonObject();
    names.forEach(t -> d.add(t, new JsonArray()));
    regions.forEach((id, x) -> {
      int level = names.indexOf(x[0]) + 1;
      if (r.p("region_type", "0").matches("0|" + level)) d.getAsJsonArray(x[0]).add(o("region_id", id, "parent_id", x[1], "region_name", x[2], "region_type", level));
    });
    return ok(d);
  }
  static Object check_first_order(Http r) {
    User u = sessionUser(r);
    double lat = num(r.p("pos_x")), lng = num(r.p("pos_y"));
    Store near = stores.values().stream().min(Comparator.comparingDouble(s -> km(lat, lng, s.lat, s.lng))).get();
    boolean first = u == null || ordersOf(u).stream().noneMatch(o -> o.type.equals("select_order") && o.paid > 0);
    return ok(o("is_logined", u == null ? "0" : "1", "store_id", lat == 0 ? "" : near.id, "is_first_order", first ? "1" : "0"));
  }
  /** Multipart (or raw) image upload; answers the stored image's URL as bare text. */
  static Object upload(Http r) {
    byte[] f = r.body;
    Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.header("Content-Type"));
    if (m.find()) {
      f = null;
      for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + m.group(1)))) {
        int h = part.indexOf("\r\n\r\n");
        if (h >= 0 && (f == null || part.substring(0, h).contains("filename="))) f = part.substring(h + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1);
      }
    }
    String ext = f == null || f.length < 4 ? null : (f[0] & 0xff) == 0xFF && (f[1] & 0xff) == 0xD8 ? "jpg" : f[1] == 'P' && f[2] == 'N' ? "png"
      : f[0] == 'G' && f[1] == 'I' ? "gif" : f[0] == 'R' && f[1] == 'I' ? "webp" : null;
    if (ext == null) return new Server.Raw(400, "text/plain;charset=UTF-8", "上传失败：不是图片".getBytes(StandardCharsets.UTF_8));
    String name = UUID.randomUUID().toString().substring(24) + "." + ext;
    uploads.put(name, f);
    return new Server.Raw(200, "text/plain;charset=UTF-8", ("http://" + r.header("Host") + "/upload/" + name).getBytes(StandardCharsets.UTF_8));
  }
  static Object mer_info(Http r) {
    return ok(o("mer_name", str(merchant, "name"), "mer_logo", img(str(merchant, "logo")), "mer_desc", str(merchant, "desc"), "store_count", stores.size(),
      "mer_ads", merchant.getAsJsonArray("ads").asList().stream().map(a -> o("image", img(str(a.getAsJsonObject(), "image")), "url", str(a.getAsJsonObject(), "url"))).toList(),
      "app_start_images", merchant.getAsJsonArray("start_images").asList().stream().map(a -> o("image", img(a.getAsString()))).toList()));
  }
  static Object app_foot(Http r) {
    return ok(seed.getAsJsonArray("tabs").asList().stream().map(t -> { JsonObject j = t.getAsJsonObject().deepCopy(); j.addProperty("icon", img(str(j, "icon"))); return j; }).toList());
  }

  // ---- stores ----
  static Object select_store(Http r) { return selectStore(r, false); }
  static Object select_store_v2(Http r) { return selectStore(r, true); }
  /** The store serving "province-city-district-community-street" (v2 also weighs the community), an address id or a position; 1041 when none. */
  static JsonObject selectStore(Http r, boolean v2) {
    User u = sessionUser(r);
    Store s = null;
    if (!r.p("address_id").isEmpty() && u != null) { Address a = addr(u, r); s = storeFor(a.districtId, v2 ? a.community : ""); }
    else if (!r.p("pos_x").isEmpty()) {
      double lat = num(r.p("pos_x")), lng = num(r.p("pos_y"));
      s = stores.values().stream().filter(x -> km(lat, lng, x.lat, x.lng) <= merchant.get("radius_km").getAsDouble()).min(Comparator.comparingDouble(x -> km(lat, lng, x.lat, x.lng))).orElse(null);
    } else {
      List<String> p = new ArrayList<>(List.of(r.p("address_desc").replaceFirst("^-", "").split("-", -1)));
      while (p.size() < 4) p.add("");
      int d = regionByName("district", p.get(2), regionByName("city", p.get(1), regionByName("province", p.get(0), 0)));
      if (d > 0) s = storeFor(d, v2 ? p.get(3) : "");
    }
    if (s == null) throw new Fail("1041", "您的地区暂未开通配送");
    return ok(storeJson(s, 0, 0));
  }
  static Object store_msg(Http r) {
    Store s = store(r);
    if (s.msg.isEmpty()) throw nf("");
    return ok(o("order_msg", s.msg, "merchart_store", o("store_id", s.id, "store_name", s.name, "send_start_time", s.send.get(0), "send_end_time", s.send.get(1),
      "reduce_freight_fee_info", s.reductions.stream().map(x -> o("reductionLevel", cents(x[0]), "reductionFee", cents(x[1]))).toList())));
  }
  static Object stores(Http r) {
    double lat = num(r.p("lat", r.p("pos_x"))), lng = num(r.p("lng", r.p("pos_y")));
    return ok(stores.values().stream().map(s -> storeJson(s, lat, lng)).sorted(Comparator.comparingDouble(j -> num(str(j, "store_distance")))).toList());
  }

  // ---- catalog ----
  static List<JsonObject> storeGoods(Http r, String cat) {
    User u = sessionUser(r);
    String store = r.p("store_id");
    return goods.values().stream().filter(g -> (store.isEmpty() || g.stores.contains(store)) && (cat.isEmpty() || g.cat.equals(cat)))
      .sorted(Comparator.comparingLong(g -> r.p("cate_type").equals("price") ? unit(g, u) : 0)).map(g -> goodsJson(g, u)).toList();
  }
  /** The shopping list: [{cate:{type_id,…,cates_goods:[…]}}] for the categories the store sells. */
  static Object all_cates_goods_list_v2(Http r) {
    store(r);
    JsonArray out = new JsonArray();
    for (JsonElement ce : seed.getAsJsonArray("categories")) {
      JsonObject c = ce.getAsJsonObject();
      List<JsonObject> l = storeGoods(r, str(c, "id"));
      if (l.isEmpty() || !r.p("type_id").matches("|" + str(c, "id"))) continue;
      JsonObject pg = r.p("ignore_page").equals("Y") ? page(l, 1, l.size(), "g") : r.page(l, "g", 10);
      out.add(o("cate", o("type_id", str(c, "id"), "type_name", str(c, "name"), "type_icon", img(str(c, "icon")), "current_id", out.size(),
        "paginator", pg.get("paginator"), "cates_goods", pg.get("g"))));
    }
    return ok(out);
  }
  static Object goods_list(Http r) {
    store(r);
    JsonObject pg = r.page(storeGoods(r, r.p("type_id").replace("-1", "")), "goods", 10);
    pg.add("total_cnt", pg.getAsJsonObject("paginator").get("items"));
    pg.add("total_page", pg.getAsJsonObject("paginator").get("pages"));
    pg.add("page", pg.getAsJsonObject("paginator").get("page"));
    pg.add("cates", el(seed.getAsJsonArray("categories").asList().stream().map(c -> o("type_id", str(c.getAsJsonObject(), "id"), "type_name", str(c.getAsJsonObject(), "name"))).toList()));
    return ok(pg);
  }
  static Object goods(Http r) {
    Goods g = item(r);
    JsonObject j = goodsJson(g, sessionUser(r));
    j.addProperty("goods_detail", g.desc);
    j.addProperty("details_for_mobile", "<p>" + g.desc + "</p>" + String.join("", g.gallery.stream().map(x -> "<img src=\"" + x + "\"/>").toList()));
    return ok(j);
  }
  static Object check_goods_buy_amount(Http r) {
    User u = user(r);
    return ok(r.all("goods_id").stream().map(Data::item).filter(Objects::nonNull).map(g -> o("goods_id", g.id, "buy_amount", bought(u, g.id), "limit_amount", g.limit)).toList());
  }
  static Object search_goods(Http r) {
    String key = r.p("search_key").toLowerCase();
    List<JsonObject> l = storeGoods(r, "").stream().filter(g -> (str(g, "goods_name") + str(g, "goods_desc") + str(g, "recom_desc")).toLowerCase().contains(key)).toList();
    return ok(r.page(l, "goods", 20));
  }
  static Object erp_product(Http r) {
    String code = r.need("scan_code", "缺少条码");
    Goods g = goods.values().stream().filter(x -> x.barcode.equals(code)).findFirst().orElseThrow(() -> nf("未找到该商品"));
    return ok(o("name", g.name, "desc", g.desc, "gs_id", g.gs, "goods_id", g.id, "price", g.price, "main_image", g.img, "list_image", g.gallery));
  }
  /** Thumbs up/down from reviews and evaluated orders; buyers who did not rate count as default praise. */
  static Object goods_with_satisfaction(Http r) {
    Goods g = item(r);
    List<Eval> l = evals.stream().filter(v -> v.type.equals("praise") && v.goodsId.equals(g.id)).sorted(Comparator.comparingLong(v -> -v.time)).toList();
    long praise = l.stream().filter(v -> v.content.equals("praise")).count();
    Set<Integer> buyers = new HashSet<>();
    orders.values().stream().filter(o -> o.status.matches("C|ALED") && o.lines.stream().anyMatch(x -> g.id.equals(x.goodsId))).forEach(o -> buyers.add(o.uid));
    l.forEach(v -> buyers.remove(v.uid));
    Map<Integer, String> members = new LinkedHashMap<>();
    l.forEach(v -> members.put(v.uid, v.nick));
    return ok(o("praise_satisfaction", l.isEmpty() ? "100%" : Math.round(100.0 * praise / l.size()) + "%", "evaluate_amount", l.size(),
      "praise_evaluate_amount", praise, "unpraise_evaluate_amount", l.size() - praise, "unevaluate", buyers.size(), "unevaluate_uid_amount", buyers.size(),
      "evaluate_order_detail", r.page(l.stream().map(v -> o("uid", v.uid, "gmt_evaluate", v.time, "content", v.content, "order_detail", o("amount", v.amount, "toUom", g.uom))).toList(), "d", 20).get("d"),
      "members", members.entrySet().stream().map(e -> o("uid", e.getKey(), "nick_name", e.getValue())).toList()));
  }

  // ---- addresses ----
  static Address addr(User u, Http r) { return u.addresses.stream().filter(x -> x.id.equals(r.p("address_id"))).findFirst().orElseThrow(() -> nf("地址不存在")); }
  static JsonObject addrJson(Address a) {
    Store s = storeFor(a.districtId, a.community);
    return o("id", a.id, "contacts", a.contacts, "phone", a.phone, "provice", a.province, "proviceId", a.provinceId, "city", a.city, "cityId", a.cityId,
      "district", a.district, "districtId", a.districtId, "community", a.community, "shortAddress", a.shortAddr, "address", a.full(),
      "defaultAddress", a.def ? "1" : "0", "store_id", s == null ? "" : s.id);
  }
  static Object address(Http r) { return ok(user(r).addresses.stream().sorted(Comparator.comparing(a -> !a.def)).map(ShopApi::addrJson).toList()); }
  static int regionId(Http r, String type, int parent) {
    int id = (int) num(r.p(type + "Id"));
    if (!regions.containsKey(id)) id = regionByName(type, r.p(type), parent);
    if (id == 0 || !regions.get(id)[0].equals(type) || parent != 0 && parent(id) != parent) throw bad("请选择正确的省市区");
    return id;
  }
  /** Adds an address, or edits one when address_id is given (the request's keys differ from the Address bean's). */
  static Object add_address_v2(Http r) {
    User u = user(r);
    String name = r.need("receive_name", "请填写收货人"), phone = r.need("mobile", "请填写手机号码"), street = r.need("address", "请填写详细地址");
    if (!phone.matches("1\\d{10}")) throw bad("手机号码格式不正确");
    int p = regionId(r, "province", 0), c = regionId(r, "city", p), d = regionId(r, "district", c);
    Address a = r.p("address_id").isEmpty() ? null : addr(u, r);
    if (a == null) { a = new Address(); a.id = id(""); u.addresses.add(a); a.def = u.addresses.size() == 1; }
    a.contacts = name; a.phone = phone; a.shortAddr = street; a.community = r.p("community");
    a.provinceId = p; a.cityId = c; a.districtId = d; a.province = region(p); a.city = region(c); a.district = region(d);
    if (r.p("status").equals("DEFAULT")) for (Address x : u.addresses) x.def = x == a;
    return ok(addrJson(a));
  }
  static Object sel_address_v2(Http r) {
    User u = user(r);
    Address a = addr(u, r);
    if (storeFor(a.districtId, a.community) == null) throw new Fail("1041", "该地址暂无门店配送");
    for (Address x : u.addresses) x.def = x == a;
    return ok(addrJson(a));
  }
  static Object del_address(Http r) {
    User u = user(r);
    Address a = addr(u, r);
    u.addresses.remove(a);
    if (a.def && !u.addresses.isEmpty()) u.addresses.get(0).def = true;
    return ok("删除成功");
  }
  /** Neighbourhoods near a position, or matching a typed text within a city. */
  static Object placeCheck(Http r) {
    double lat = num(r.p("lat")), lng = num(r.p("lng"));
    String q = r.p("queryStr"), city = r.p("region");
    List<JsonObject> l = new ArrayList<>();
    for (JsonElement e : seed.getAsJsonArray("communities")) {
      JsonObject c = e.getAsJsonObject();
      int d = c.get("district").getAsInt();
      double cl = c.get("lat").getAsDouble(), cg = c.get("lng").getAsDouble();
      String cn = region(parent(d));
      if (!q.isEmpty() ? (str(c, "name") + str(c, "address")).contains(q) && (cn.startsWith(city) || city.startsWith(cn)) : lat != 0 && km(lat, lng, cl, cg) <= merchant.get("radius_km").getAsDouble())
        l.add(o("name", str(c, "name"), "address", cn + region(d) + str(c, "address"), "location", o("lat", "" + cl, "lng", "" + cg)));
    }
    return ok(l);
  }
  /** The fruit communities of the districts the user has addresses in (all of them while the user has none); 10041 when none is near. */
  static Object community_list(Http r) {
    User me = user(r);
    List<JsonObject> l = seed.getAsJsonArray("community_groups").asList().stream()
      .filter(e -> me.addresses.isEmpty() || me.addresses.stream().anyMatch(a -> a.district.equals(str(e.getAsJsonObject(), "district")))).map(e -> {
      JsonObject c = e.getAsJsonObject();
      long local = users.values().stream().filter(u -> u.addresses.stream().anyMatch(a -> a.district.equals(str(c, "district")))).count();
      return o("name", str(c, "name"), "mainImage", img(str(c, "image")), "userAmount", c.get("users").getAsLong() + local, "levelPoint", str(c, "level"));
    }).toList();
    if (l.isEmpty()) throw new Fail("10041", "暂无社区");
    return ok(l);
  }

  // ---- tasting goods: one rating a day per goods and user; comments with agrees ----
  static boolean today(long t) { return day(t).equals(day(now())); }
  static Object store_foretaste_list(Http r) {
    Store s = store(r);
    JsonArray ids = seed.getAsJsonObject("tasting").getAsJsonArray(s.id);
    return ok(r.page((ids == null ? new JsonArray() : ids).asList().stream().map(e -> goods.get(e.getAsString())).map(g -> o("goods", goodsJson(g, sessionUser(r)),
      "store_foretaste_info", o("likeAmount", tastings.stream().filter(v -> v.goodsId.equals(g.id) && v.content.equals("praise")).count(),
        "evaluateAmount", tastings.stream().filter(v -> v.goodsId.equals(g.id)).count()))).toList(), "dataList", 10));
  }
  /** The first parameter value matching (for goods_praise, whose parameter names are unknown). */
  static String oneOf(Http r, String allowed) {
    for (List<String> v : r.q.values()) for (String x : v) if (x.matches(allowed)) return x;
    return "";
  }
  static Object check_can_evaluate(Http r) {
    User u = user(r); Goods g = item(r);
    if (tastings.stream().anyMatch(v -> v.uid == u.uid && v.goodsId.equals(g.id) && today(v.time))) throw new Fail("10001", "今天已评价");
    return ok("可以评价");
  }
  static Object evaluate(Http r) {
    check_can_evaluate(r);
    String value = r.p("type");
    if (!value.matches("praise|unpraise")) throw bad("请选择好吃或不好吃");
    User u = user(r);
    Eval v = rate(u, item(r), value, tastings);
    v.remark = r.p("content");
    if (u.vip()) v.nick = "会员" + u.cardNo;             // the app knows its own comments by "会员" + card number
    return ok("评价成功");
  }
  static Eval rate(User u, Goods g, String value, List<Eval> to) {
    Eval v = new Eval(); v.id = id("T"); v.uid = u.uid; v.nick = u.nick; v.goodsId = g.id; v.type = "praise"; v.content = value; v.time = now();
    to.add(v); return v;
  }
  static Object check_evaluate(Http r) {
    User u = sessionUser(r); Goods g = item(r);
    List<Eval> l = tastings.stream().filter(v -> v.goodsId.equals(g.id) && !v.remark.isEmpty()).sorted(Comparator.comparingLong(v -> -v.time)).toList();
    List<Eval> hot = l.stream().filter(v -> !v.agrees.isEmpty()).sorted(Comparator.comparingInt(v -> -v.agrees.size())).limit(3).toList();
    List<JsonObject> out = new ArrayList<>();
    for (Eval v : hot) out.add(comment(v, u, "Y"));
    for (Eval v : l) if (!hot.contains(v)) out.add(comment(v, u, "N"));
    return ok(r.page(out, "dataList", 20));
  }
  static JsonObject comment(Eval v, User u, String hot) {
    return o("evaluate", o("id", v.id, "content", v.remark, "type", v.content, "gmtModify", v.time, "gmtCreate", v.time, "nickName", v.nick, "agreeAmount", v.agrees.size()),
      "agree_info", u != null && v.agrees.contains(u.uid) ? "agree" : "unagree", "isHot", hot);
  }
  static Object agree_evaluate(Http r) {
    User u = user(r);
    Eval v = tastings.stream().filter(x -> x.id.equals(r.p("evaluate_id", r.p("id")))).findFirst().orElseThrow(() -> nf("评论不存在"));
    String what = r.p("type");
    if (what.equals("agree") || what.isEmpty() && !v.agrees.contains(u.uid)) v.agrees.add(u.uid); else v.agrees.remove(u.uid);
    return ok(o("agreeAmount", v.agrees.size(), "agree_info", v.agrees.contains(u.uid) ? "agree" : "unagree"));
  }

  // ---- store ratings: once a day per store and user ----
  static Eval ratedToday(User u, Store s) { return storeRatings.stream().filter(v -> v.uid == u.uid && v.storeId.equals(s.id) && today(v.time)).findFirst().orElse(null); }
  static Object check_owner_day_store_evaluate(Http r) {
    Eval v = ratedToday(user(r), store(r));
    if (v == null) throw new Fail("10001", "今天还没有评价");
    return ok(List.of(o("evaluate", o("id", v.id, "gmtModify", v.time, "gmtCreate", v.time, "content", v.content, "remark", v.remark))));
  }
  static Object store_evaluate(Http r) {
    User u = user(r); Store s = store(r);
    double stars = num(r.p("remark", r.p("rating")));
    if (stars <= 0 || stars > 5) throw bad("请给门店打分");
    if (ratedToday(u, s) != null) throw new Fail("10001", "今天已评价");
    Eval v = new Eval(); v.id = id("S"); v.uid = u.uid; v.nick = u.nick; v.storeId = s.id; v.type = "store"; v.remark = "" + stars; v.content = r.p("content"); v.time = now();
    storeRatings.add(v);
    return ok("评价成功");
  }
  static Object check_store_evaluate(Http r) {
    Store s = store(r);
    List<Eval> l = storeRatings.stream().filter(v -> v.storeId.equals(s.id)).sorted(Comparator.comparingLong(v -> -v.time)).toList();
    JsonObject pg = r.page(l.stream().map(v -> o("evaluate", o("id", v.id, "content", v.content, "remark", v.remark, "gmtModify", v.time), "member", o("nick_name", v.nick))).toList(), "dataList", 20);
    pg.addProperty("average", String.format(Locale.ROOT, "%.1f", l.stream().mapToDouble(v -> num(v.remark)).average().orElse(5)));
    return ok(pg);
  }
  static Object goods_praise(Http r) {
    User u = user(r); Goods g = item(r);
    String value = oneOf(r, "praise|unpraise");
    if (value.isEmpty()) throw bad("缺少评价");
    if (evals.stream().anyMatch(v -> v.uid == u.uid && v.goodsId.equals(g.id) && v.co.isEmpty() && today(v.time))) throw new Fail("10001", "今天已评价");
    rate(u, g, value, evals);
    return ok("评价成功");
  }
}
