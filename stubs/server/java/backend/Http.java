package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import java.io.*;
import java.net.URLDecoder;
import java.nio.charset.*;
import java.util.*;
import java.util.regex.*;

/** One request: parameters (query string with repeated keys, form or JSON body), session id, and JSON helpers. */
final class Http {
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  static final Pattern SESSION = Pattern.compile("FOSESS=([^;,\\]\\s]+)");

  /** Early exit from a handler: becomes {"code":code,"data":data}. */
  static final class Fail extends RuntimeException {
    final String code; final JsonElement data;
    Fail(String code, Object data) { super(code, null, false, false); this.code = code; this.data = el(data); }
  }
  static Fail bad(String msg) { return new Fail("400", msg); }
  static Fail nf(String msg) { return new Fail("404", msg); }
  static long now() { return System.currentTimeMillis(); }

  final HttpExchange ex;
  final String path, host;
  final byte[] body;
  final Map<String, List<String>> q = new LinkedHashMap<>();
  final List<String[]> headersOut = new ArrayList<>();
  JsonObject json;

  Http(HttpExchange ex) throws IOException {
    this.ex = ex;
    path = ex.getRequestURI().getRawPath();
    host = header("Host").replaceAll(":\\d+$", "");
    body = ex.getRequestBody().readAllBytes();
    parse(ex.getRequestURI().getRawQuery());
    String ct = header("Content-Type").toLowerCase(), text = new String(body, StandardCharsets.UTF_8);
    if (ct.contains("json")) try { json = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException ignored) { }
    if (ct.contains("x-www-form-urlencoded")) parse(text);
  }

  void parse(String qs) {
    if (qs != null) for (String kv : qs.split("&")) {
      int i = kv.indexOf('=');
      if (!kv.isEmpty()) q.computeIfAbsent(dec(i < 0 ? kv : kv.substring(0, i)), x -> new ArrayList<>()).add(i < 0 ? "" : dec(kv.substring(i + 1)));
    }
  }

  /** Lenient decoding: values come URL-encoded or raw (the front has percent-encoded raw bytes). */
  static String dec(String s) {
    try { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    catch (IllegalArgumentException e) { return URLDecoder.decode(s.replaceAll("%(?![0-9A-Fa-f]{2})", "%25"), StandardCharsets.UTF_8); }
  }

  String header(String k) { String v = ex.getRequestHeaders().getFirst(k); return v == null ? "" : v; }

  /** First value of a parameter from the query, else from the JSON body; "" when absent. */
  String p(String k) {
    List<String> l = q.get(k);
    if (l != null) return l.get(0).trim();
    JsonElement e = json == null ? null : json.get(k);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
  }
  String p(String k, String def) { String v = p(k); return v.isEmpty() ? def : v; }
  int pi(String k, int def) { try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; } }
  List<String> all(String k) { return q.getOrDefault(k, List.of()); }
  String need(String k, String msg) { String v = p(k); if (v.isEmpty()) throw bad(msg); return v; }

  /** Session id found anywhere in the Cookie header (the app sends its stored "Set-Cookie=[...]" string verbatim). */
  String sessionId() {
    for (String c : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) { Matcher m = SESSION.matcher(c); if (m.find()) return m.group(1); }
    return null;
  }

  // ---- JSON: every scalar becomes a string (the app's beans are String fields); doubles are money in yuan ----
  static JsonObject o(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], el(kv[i + 1]));
    return o;
  }
  static JsonElement el(Object v) {
    if (v instanceof JsonElement e) return e;
    if (v instanceof Double d) return new JsonPrimitive(yuan(d));
    if (v instanceof Collection<?> c) { JsonArray a = new JsonArray(); c.forEach(x -> a.add(el(x))); return a; }
    return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString());
  }
  static String yuan(double d) { return String.format(Locale.ROOT, "%.2f", d); }
  static String yc(long cents) { return yuan(cents / 100.0); }
  static JsonObject ok(Object data) { return o("code", "200", "data", data == null ? "" : data); }
  /** One page of a list, by the request's page and size (or pageSize) parameters. */
  JsonObject page(List<?> all, String key, int size) { return page(all, pi("page", 1), pi("size", pi("pageSize", size)), key); }
  static JsonObject page(List<?> all, int page, int size, String key) {
    size = Math.max(1, size); page = Math.max(1, page);
    int pages = Math.max(1, (all.size() + size - 1) / size);
    return o(key, all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)),
      "paginator", o("page", page, "pages", pages, "items", all.size(), "size", size));
  }
}
