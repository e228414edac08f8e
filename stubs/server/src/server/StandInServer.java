// Stand-in for the app's server, which cannot be had here: one program that answers the methods the app
// calls, from an in-memory store seeded by the data files in stubs/server/seed, and serves the chat socket.
// `main` starts it and prints its address; the tests start it in-process on free ports.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

	/** One server method: answers a request from the store. */
	public interface Method {
		Answer call(Request req) throws Exception;
	}

	public final Store store;
	/** Methods of the login host, by path (e.g. /common/phone/doLogin). */
	private final Map<String, Method> paths = new HashMap<>();
	/** Methods of the API host, by the "method" field. */
	private final Map<String, Method> methods = new HashMap<>();
	private HttpServer http;

	public StandInServer(Store store) {
		this.store = store;
		Accounts.register(this);
		Chats.register(this);
		Data.register(this);
	}

	public void onPath(String path, Method m) {
		paths.put(path, m);
	}

	public void onMethod(String name, Method m) {
		methods.put(name, m);
	}

	public String url() {
		return "http://localhost:" + http.getAddress().getPort();
	}

	/** Starts on the given port (0: a free one). */
	public StandInServer start(int httpPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Answer answer;
		try {
			Request req = Request.read(ex);
			Method m = paths.get(req.path);
			if (m == null && req.path.equals("/openapi")) {
				m = methods.get(req.get("method"));
			}
			answer = m == null ? Answer.fail("没有这个方法：" + req.path + " " + req.get("method"), "-1") : m.call(req);
		} catch (Exception e) {
			e.printStackTrace();
			answer = Answer.fail("服务器错误：" + e, "-1");
		}
		byte[] body = answer.bytes();
		ex.getResponseHeaders().set("Content-Type", answer.contentType);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StandInServer server = new StandInServer(Store.load(new File("stubs/server/seed"))).start(port);
		System.out.println("stand-in server at " + server.url());
	}
}
