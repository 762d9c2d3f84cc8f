package backend;

import java.util.List;
import java.util.Map;

/**
 * Compact JSON for the backend stand-in (see BackendServer): string values only, no spaces, as
 * the app tests replies with contains("[{") and equals("[]").
 */
final class Json {
	private Json() {
	}

	static String str(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray()) {
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029') {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
		}
		return b.append('"').toString();
	}

	/** An object of the given fields of m (missing ones as ""), or of all of m when fields is null. */
	static String obj(Map<String, String> m, String[] fields) {
		StringBuilder b = new StringBuilder("{");
		Iterable<String> keys = fields == null ? m.keySet() : List.of(fields);
		for (String k : keys) {
			if (b.length() > 1) {
				b.append(',');
			}
			b.append(str(k)).append(':').append(str(m.getOrDefault(k, "")));
		}
		return b.append('}').toString();
	}

	static String list(List<Map<String, String>> l, String[] fields) {
		StringBuilder b = new StringBuilder("[");
		for (Map<String, String> m : l) {
			if (b.length() > 1) {
				b.append(',');
			}
			b.append(obj(m, fields));
		}
		return b.append(']').toString();
	}
}
