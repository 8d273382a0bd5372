/*
 * The replacement for the FreshOne app's backend. The shop chain's own server, which the app calls by
 * some 25 host names over http and https, cannot be had; this small process stands in for it so the
 * app runs end to end on one machine. stubs/server/hosts points every one of those names at 127.0.0.1,
 * keys.sh makes the TLS key pair, and this server answers each endpoint on the path alone (any host,
 * any mid) with the app's envelope {"code":..,"data":..}. Nothing is canned: answers are computed from
 * seed.json (regions, stores, catalog, cards, coupons, messages) and from the state the requests build
 * up (device tokens, sessions, addresses, orders, balances, evaluations, uploads), kept in memory.
 * Start: java -cp <classes>:gson.jar backend.Server [httpPort=80] [httpsPort=443, 0 = none]; ends on
 * GET /__shutdown, or when stdin closes with -Dbackend.stdin=exit.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.lang.reflect.*;
import java.util.zip.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import static backend.Http.*;

public final class Server {
  /** A non-JSON answer. */
  record Raw(int status, String type, byte[] body) { }

  /** Routes: each endpoint's file name (".../check_wifi_mac.htm" -> check_wifi_mac) to the API method of that name. */
  static final Map<String, Method> routes = new HashMap<>();
  static final Map<String, byte[]> imageCache = new HashMap<>();
  static HttpServer server;

  public static void main(String[] args) throws Exception {
    System.setProperty("java.awt.headless", "true");
    int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 80, httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
    String bind = System.getProperty("backend.bind", "127.0.0.1");
    Path seed = Path.of(System.getProperty("backend.seed", Files.exists(Path.of("stubs/server/seed.json")) ? "stubs/server/seed.json" : "seed.json"));
    Data.load(seed);
    for (Class<?> c : List.of(ShopApi.class, OrderApi.class, MemberApi.class))
      for (Method m : c.getDeclaredMethods()) if (m.getReturnType() == Object.class && Arrays.equals(m.getParameterTypes(), new Class<?>[]{Http.class})) routes.put(m.getName(), m);
    SSLContext tls = null;
    if (httpsPort > 0) {
      String ks = System.getProperty("backend.keystore", "target/server-keys/server.p12");
      char[] pw = System.getProperty("backend.keystore.password", "changeit").toCharArray();
      if (!Files.exists(Path.of(ks))) fail("TLS key store " + ks + " not found: run stubs/server/keys.sh from the repo root, or set -Dbackend.keystore");
      KeyStore k = KeyStore.getInstance("PKCS12");
      try (InputStream in = Files.newInputStream(Path.of(ks))) { k.load(in, pw); }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(k, pw);
      tls = SSLContext.getInstance("TLS");
      tls.init(kmf.getKeyManagers(), null, null);
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 128);
    server.createContext("/", Server::handle);
    server.setExecutor(Executors.newFixedThreadPool(8));
    int internal = server.getAddress().getPort();
    Front.listen(bind, httpPort, null, internal);
    if (httpsPort > 0) Front.listen(bind, httpsPort, tls, internal);
    server.start();
    if (System.getProperty("backend.log") != null)  // the tests read what the app sent here
      System.setOut(new PrintStream(new FileOutputStream(System.getProperty("backend.log"), true), true, "UTF-8"));
    System.out.println("backend: listening on http " + bind + ":" + httpPort + (httpsPort > 0 ? " and https " + bind + ":" + httpsPort : "") + " (internal " + internal + ")"
      + ", seed " + seed + ", " + Data.stores.size() + " stores, " + Data.goods.size() + " goods");
    if ("exit".equals(System.getProperty("backend.stdin"))) {
      Thread t = new Thread(() -> { try { while (System.in.read() >= 0) { } } catch (IOException ignored) { } stop("stdin closed"); });
      t.setDaemon(true); t.start();
    }
  }

  static void fail(String msg) { System.err.println("backend: " + msg); System.exit(2); }

  static void stop(String why) {
    System.out.println("backend: stopping (" + why + ")");
    server.stop(0);
    System.exit(0);
  }

  static void handle(HttpExchange ex) throws IOException {
    long t0 = now();
    Object res; Http r = null;
    try { r = new Http(ex); synchronized (Data.class) { res = dispatch(r); } }
    catch (Fail f) { res = o("code", f.code, "data", f.data); }
    catch (Exception e) { e.printStackTrace(); res = o("code", "500", "data", "服务器错误: " + e); }
    String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
    Raw raw = res instanceof Raw x ? x : new Raw(res == NOT_FOUND ? 404 : 200, "application/json;charset=UTF-8", GSON.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8));
    ex.getResponseHeaders().set("Content-Type", raw.type());
    if (r != null) for (String[] kv : r.headersOut) ex.getResponseHeaders().add(kv[0], kv[1]);
    ex.sendResponseHeaders(raw.status(), raw.body().length == 0 ? -1 : raw.body().length);
    try (OutputStream out = ex.getResponseBody()) { out.write(raw.body()); }
    System.out.printf("%tT %s %s%s%s -> %s %dms%n", new Date(), ex.getRequestMethod(), r == null ? "?" : r.host, path, query == null ? "" : "?" + query,
      res instanceof JsonObject j ? j.get("code").getAsString() : raw.status(), now() - t0);
    if (path.equals("/__shutdown")) new Thread(() -> stop("/__shutdown")).start();
  }

  static final JsonObject NOT_FOUND = o("code", "404", "data", "接口不存在");

  static Object dispatch(Http r) throws Exception {
    Method m = routes.get(r.path.replaceAll(".*/|\\.htm$", ""));
    if (m != null && r.path.matches(".*\\.htm|/__sms|/__till")) try { return m.invoke(null, r); } catch (InvocationTargetException e) { throw e.getCause() instanceof Exception x ? x : e; }
    String p = r.path.toLowerCase().replaceAll("@.*$", "");                 // image URLs may carry a "@..." resize suffix
    if (p.equals("/__shutdown")) return ok("bye");
    if (p.startsWith("/upload/")) {
      byte[] b = Data.uploads.get(p.substring(8));
      return b == null ? new Raw(404, "text/plain", "no such image".getBytes()) : new Raw(200, p.endsWith("png") ? "image/png" : "image/jpeg", b);
    }
    if (p.matches(".*\\.(jpg|jpeg|png|gif|webp)$")) return new Raw(200, "image/png", image(p));
    if (p.endsWith(".apk")) return new Raw(200, "application/vnd.android.package-archive", apk(p));
    if (p.endsWith(".html") || p.equals("/") || p.isEmpty() || p.startsWith("/geocoder"))
      return new Raw(200, "text/html;charset=UTF-8", Pages.html(r).getBytes(StandardCharsets.UTF_8));
    return NOT_FOUND;
  }

  /** Goods, store and banner pictures: a coloured disc, drawn once per name. */
  static byte[] image(String name) {
    return imageCache.computeIfAbsent(name, n -> {
      BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(Color.WHITE); g.fillRect(0, 0, 240, 240);
      g.setColor(Color.getHSBColor((n.hashCode() & 0xff) / 255f, 0.7f, 0.9f)); g.fillOval(40, 40, 160, 160);
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      try { ImageIO.write(img, "png", b); } catch (IOException e) { throw new UncheckedIOException(e); }
      return b.toByteArray();
    });
  }

  /** The update download: a small archive naming the version it stands for. */
  static byte[] apk(String name) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    try (ZipOutputStream z = new ZipOutputStream(b)) {
      z.putNextEntry(new ZipEntry("META-INF/VERSION"));
      z.write(("FreshOne update " + name + " " + Data.seed.getAsJsonObject("version").getAsJsonObject("android").get("current").getAsString() + "\n").getBytes());
      z.closeEntry();
    } catch (IOException e) { throw new UncheckedIOException(e); }
    return b.toByteArray();
  }
}
