// Part of the server stand-in: one HTTP request, its fields from the query string and the form body.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

	public final String path;
	public final Map<String, String> fields = new HashMap<>();
	public final String contentType;
	public final byte[] body;
	/** Files of a multipart body, by their file name, in the order of the parts. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	/** The user whose HncToken the request carries (API host), else null. */
	public String userId;

	Request(String path, String contentType, byte[] body) {
		this.path = path;
		this.contentType = contentType == null ? "" : contentType;
		this.body = body;
	}

	static Request read(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
		}
		Request req = new Request(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Content-Type"), buf.toByteArray());
		req.parse(ex.getRequestURI().getRawQuery());
		if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
			req.parse(new String(req.body, StandardCharsets.UTF_8));
		} else if (req.contentType.startsWith("multipart/form-data")) {
			req.parseMultipart(req.contentType.substring(req.contentType.indexOf("boundary=") + 9).replace("\"", ""));
		}
		return req;
	}

	/** Each part: text fields into fields, a part with a filename into files. */
	private void parseMultipart(String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.endsWith("\r\n")) {
				continue;
			}
			String headers = part.substring(0, head);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (fileName != null) {
				files.put(fileName, value);
			} else if (name != null) {
				fields.put(name, new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private void parse(String query) throws IOException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	/** A field, or null when the request has none (the app sends a null value as "null"). */
	public String get(String name) {
		String v = fields.get(name);
		return v == null || v.equals("null") ? null : v;
	}
}
