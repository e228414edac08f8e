// Part of the server stand-in: the answer the app parses, a ResultPacket (status, msg, code, obj as JSON
// text, url), or raw bytes for a served file.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class Answer {

	final JSONObject packet = new JSONObject();
	String contentType = "application/json;charset=UTF-8";
	private byte[] raw;

	/** Success; obj is turned into JSON text unless it is a String already. */
	public static Answer ok(Object obj) {
		Answer a = new Answer();
		a.packet.put("status", true);
		a.packet.put("msg", "成功");
		if (obj != null) {
			a.packet.put("obj", obj instanceof String ? obj : JSON.toJSONString(obj));
		}
		return a;
	}

	public static Answer fail(String msg, String code) {
		Answer a = new Answer();
		a.packet.put("status", false);
		a.packet.put("msg", msg);
		a.packet.put("code", code);
		return a;
	}

	public static Answer file(byte[] bytes, String contentType) {
		Answer a = new Answer();
		a.raw = bytes;
		a.contentType = contentType;
		return a;
	}

	/** Sets another field of the packet (url, msg, ...). */
	public Answer with(String key, Object value) {
		packet.put(key, value);
		return this;
	}

	byte[] bytes() {
		return raw != null ? raw : packet.toJSONString().getBytes(StandardCharsets.UTF_8);
	}
}
