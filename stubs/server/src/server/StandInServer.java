// Stand-in for the app's server, which cannot be had here: one program that answers the methods the app
// calls, from an in-memory store seeded by the data files in stubs/server/seed, and serves the chat socket.
// `main` starts it and prints its address; the tests start it in-process on free ports.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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
	/** API methods that the app calls before it has a token (login flow, version check). */
	private final Set<String> open = new HashSet<>();
	/** Uploaded files by name, served back under /upload/. */
	public final Map<String, byte[]> files = new HashMap<>();
	private HttpServer http;
	private ChatSocket chat;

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

	/** An API method that answers without a token. */
	public void onOpenMethod(String name, Method m) {
		methods.put(name, m);
		open.add(name);
	}

	/** Keeps an uploaded file and answers the URL it is served back at. */
	public synchronized String keepFile(String name, byte[] bytes) {
		String key = Store.newId() + "_" + name.replaceAll("[^\\w.]", "");
		files.put(key, bytes);
		return url() + "/upload/" + key;
	}

	public int socketPort() {
		return chat.port();
	}

	public ChatSocket chat() {
		return chat;
	}

	public String url() {
		return "http://localhost:" + http.getAddress().getPort();
	}

	/** Starts on the given port (0: a free one), the chat socket on a free one. */
	public StandInServer start(int httpPort) throws IOException {
		return start(httpPort, 0);
	}

	/** Starts HTTP and the chat socket on the given ports (0: a free one). */
	public StandInServer start(int httpPort, int socketPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
		http.createContext("/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
		chat = new ChatSocket(store).start(socketPort);
		return this;
	}

	public void stop() {
		http.stop(0);
		chat.stop();
	}

	private void handle(HttpExchange ex) throws IOException {
		Answer answer;
		int status = 200;
		try {
			Request req = Request.read(ex);
			Method m = paths.get(req.path);
			byte[] file;
			synchronized (this) {
				file = req.path.startsWith("/upload/") ? files.get(req.path.substring(8)) : null;
			}
			if (m == null && req.path.equals("/openapi")) {
				m = methods.get(req.get("method"));
				JSONObject token = store.find("tokens", "token", req.get("HncToken"));
				req.userId = token == null ? null : token.getString("user_id");
				if (m != null && token == null && !open.contains(req.get("method"))) {
					m = r -> Answer.fail("登录已失效，请重新登录", "no_login");
				}
			}
			if (file != null) {
				answer = Answer.file(file, "image/jpeg");
			} else if (req.path.startsWith("/upload/")) {
				status = 404;
				answer = Answer.fail("没有这个文件：" + req.path, "no_file");
			} else {
				answer = m == null ? Answer.fail("没有这个方法：" + req.path + " " + req.get("method"), "no_method") : m.call(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = Answer.fail("服务器错误：" + e, "error");
		}
		byte[] body = answer.bytes();
		ex.getResponseHeaders().set("Content-Type", answer.contentType);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Arguments: [http port (8080)] [chat socket port (9090)], the app's defaults (UrlList). */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 9090;
		StandInServer server = new StandInServer(Store.load(new File("stubs/server/seed"))).start(port, socketPort);
		System.out.println("stand-in server at " + server.url() + ", chat socket at localhost:" + server.socketPort());
	}
}
