package backend;

import java.util.*;
import static backend.Data.*;
import static backend.Http.*;

/** The CMS and H5 pages of the app's web views, built from the catalog and the visitor's session; links call the JS bridge AJSO. */
final class Pages {
  static final Map<String, String> TITLES = Map.of("apphome4ai", "鲜果首页", "apphome5", "门店首页", "point_list", "集点兑换", "foretaste", "试吃预售",
    "index", "专享团购", "orders", "自提订单", "share_gift", "分享有礼", "personal_app", "鲜成就", "invitecoupon", "邀请有礼", "geocoder", "门店导航");

  static String esc(Object s) { return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;"); }

  static String html(Http r) {
    String name = r.path.startsWith("/geocoder") ? "geocoder" : r.path.replaceAll(".*/|\\.html", ""), title = TITLES.getOrDefault(name, str(merchant, "name"));
    String store = r.p("store_id", name.equals("apphome5") ? stores.keySet().iterator().next() : ""), code = r.p("inviteCode");
    User u = sessionUser(r);
    List<String> li = new ArrayList<>();
    if (name.matches("share_gift|invitecoupon")) li.add("邀请码：" + (!code.isEmpty() ? code : u != null && u.member() ? MemberApi.invite(u) : "成为会员后获得"));
    if (name.matches("orders|point_list|personal_app"))
      li.add(u == null ? "请先登录" : u.nick + " 积分" + (u.points + (u.vip() ? u.card().points : 0)) + "，订单" + ordersOf(u).size() + "个");
    if (name.equals("orders") && u != null) ordersOf(u).forEach(o -> li.add(o.co + " " + o.status + " ￥" + yc(o.total)));
    if (name.equals("geocoder")) li.add("目的地：" + r.p("address"));
    StringBuilder b = new StringBuilder();
    li.forEach(x -> b.append("<li>").append(esc(x)).append("</li>"));
    if (name.matches("apphome4ai|apphome5|index|foretaste|"))
      for (Goods g : goods.values())
        if ((store.isEmpty() || g.stores.contains(store)) && (!name.equals("index") || g.timeGroup()) && (!name.equals("foretaste") || seed.get("tasting").toString().contains("\"" + g.id + "\"")))
          if (name.equals("apphome5")) b.append("<li><img src='").append(g.img).append("@1e_150w_150h_1c'>").append(esc(g.name)).append(" ￥").append(yc(unit(g, u))).append("</li>");
          else b.append("<li><a href=# onclick='return msg(\"goodsLink\",JSON.stringify({gs_id:\"").append(g.gs).append("\"}))'><img src='").append(g.img)
            .append("@1e_150w_150h_1c'>").append(esc(g.name)).append(" ￥").append(yc(unit(g, u))).append("</a> <button onclick='msg(\"shoppingCar\",JSON.stringify(")
            .append(esc(GSON.toJson(goodsJson(g, u)))).append("),\"type\")'>加入购物车</button></li>");
    return "<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport content='width=device-width'><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
      + "</h3><ul>" + b + "</ul><p>" + (name.equals("apphome5") ? "" : "<a href=# onclick='return msg(\"goSpPage\",\"shopping\")'>去选购</a> <a href=# onclick='return msg(\"goSpPage\",\"shoppingcart\")'>购物车</a> ")
      + "<a href=# onclick='return msg(\"appshare\",JSON.stringify({link:location.href,title:document.title,desc:\"\",thumbnail:\"\",share:\"url\",isDesc:\"N\"}),\"false\")'>分享</a></p>"
      + "<script>var shoppingCarMent={saveNotify:function(ok){document.title=ok=='true'?'已加入购物车':'加入失败';}};"
      + "function msg(t,m,u){if(window.AJSO)AJSO.acceptMsg(t,m,u||location.href);return false;}msg('docTitle'," + GSON.toJson(title) + ");</script></body></html>";
  }
}
