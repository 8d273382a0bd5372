package backend;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.net.ssl.SSLContext;

/**
 * The public listeners (80, and 443 with TLS). The app builds many URLs without encoding them (Chinese
 * text, spaces) and the Java HTTP client sends those bytes raw, which com.sun.net.httpserver refuses
 * with 400 before any handler runs. So each connection comes here, each request line gets those bytes
 * percent-encoded, and the request goes on to the HttpServer on an internal loopback port; answers
 * flow back unchanged. Keep-alive works (bodies framed by Content-Length or chunked).
 */
final class Front {
  static final ExecutorService POOL = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
  static final Pattern LENGTH = Pattern.compile("\r\ncontent-length:\\s*(\\d+)"), CHUNKED = Pattern.compile("\r\ntransfer-encoding:[^\r]*chunked");

  static void listen(String bind, int port, SSLContext tls, int internal) throws IOException {
    ServerSocket ss = tls == null ? new ServerSocket() : tls.getServerSocketFactory().createServerSocket();
    try { ss.bind(new InetSocketAddress(bind, port), 128); }
    catch (BindException e) {
      Server.fail("port " + port + " on " + bind + " is already in use (" + e.getMessage() + "); another backend may be running: stop it with curl "
        + (tls == null ? "http://" : "-k https://") + bind + ":" + port + "/__shutdown");
    }
    POOL.execute(() -> { while (true) try { Socket c = ss.accept(); POOL.execute(() -> relay(c, internal)); } catch (IOException ignored) { } });
  }

  static void relay(Socket client, int internal) {
    try (client; Socket up = new Socket(InetAddress.getLoopbackAddress(), internal)) {
      Future<?> back = POOL.submit(() -> {
        try { up.getInputStream().transferTo(client.getOutputStream()); client.close(); } catch (IOException ignored) { }
      });
      InputStream in = new BufferedInputStream(client.getInputStream());
      OutputStream out = new BufferedOutputStream(up.getOutputStream());
      for (String h; (h = head(in)) != null; out.flush()) {
        int eol = h.indexOf("\r\n");
        out.write((fix(h.substring(0, eol)) + h.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
        String lower = h.toLowerCase();
        Matcher m = LENGTH.matcher(lower);
        if (CHUNKED.matcher(lower).find()) chunked(in, out); else if (m.find()) copy(in, out, Long.parseLong(m.group(1)));
      }
      up.shutdownOutput();
      back.get(30, TimeUnit.SECONDS);
    } catch (Exception ignored) { }
  }

  /** Request line "METHOD URI VERSION": percent-encodes in the URI what java.net.URI refuses. */
  static String fix(String line) {
    int a = line.indexOf(' '), b = line.lastIndexOf(' ');
    if (b <= a) return line;
    StringBuilder s = new StringBuilder(line.substring(0, a + 1));
    for (int i = a + 1; i < b; i++) {
      char c = line.charAt(i);
      boolean pct = c == '%' && i + 2 < b && Character.digit(line.charAt(i + 1), 16) >= 0 && Character.digit(line.charAt(i + 2), 16) >= 0;
      s.append(c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0 || c == '%' && !pct ? String.format("%%%02X", c & 0xff) : "" + c);
    }
    return s.append(line.substring(b)).toString();
  }

  /** The request head up to its blank line (ISO-8859-1), or null at the end of the stream. */
  static String head(InputStream in) throws IOException {
    StringBuilder b = new StringBuilder();
    for (int c; (c = in.read()) >= 0; ) {
      if (b.length() == 0 && (c == '\r' || c == '\n')) continue;
      b.append((char) c);
      if (b.length() > 65536) throw new IOException("head too long");
      if (c == '\n' && (b.toString().endsWith("\r\n\r\n") || b.toString().endsWith("\n\n"))) return b.toString();
    }
    return null;
  }
  static void copy(InputStream in, OutputStream out, long n) throws IOException {
    byte[] buf = new byte[8192];
    for (int r; n > 0; n -= r, out.write(buf, 0, r)) if ((r = in.read(buf, 0, (int) Math.min(buf.length, n))) < 0) throw new EOFException();
  }
  static String line(InputStream in, OutputStream out) throws IOException {
    StringBuilder s = new StringBuilder();
    for (int c; (c = in.read()) >= 0 && c != '\n'; ) s.append((char) c);
    out.write((s + "\n").getBytes(StandardCharsets.ISO_8859_1));
    return s.toString().trim();
  }
  static void chunked(InputStream in, OutputStream out) throws IOException {
    for (long n; (n = Long.parseLong(line(in, out).split(";")[0], 16)) > 0; ) copy(in, out, n + 2);
    while (!line(in, out).isEmpty()) { }
  }
}
