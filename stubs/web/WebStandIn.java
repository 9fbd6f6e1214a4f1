package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the web servers the code names (api.game-config.example, stats.example): a
 * loopback HTTP server that the app reaches as its proxy (http.proxyHost=127.0.0.1,
 * http.proxyPort=the port Start returns). m/cfg.php answers the Alipay notify URL;
 * api/oweb_log.php takes a stats request (its query is kept in LastStats) and answers OK;
 * anything else is 404.
 */
public class WebStandIn {
	public static volatile String LastStats;
	private static HttpServer server;

	public static int Start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				if (path.equals("/m/cfg.php")) {
					Answer(ex, 200, "{\"android_sdk_alipay\": \"http://api.game-config.example/m/alipay_notify.php\"}");
				} else if (path.equals("/api/oweb_log.php")) {
					LastStats = ex.getRequestURI().getRawQuery();
					Answer(ex, 200, "OK");
				} else {
					Answer(ex, 404, "");
				}
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public static void Stop() {
		server.stop(0);
	}

	private static void Answer(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes("UTF-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}
}
