package backend;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/**
 * One request to the backend stand-in (see BackendServer): its path with duplicate slashes
 * collapsed and without the leading slash, and its parameters gathered from the query string and
 * from a form or multipart body, GET and POST alike. Parameter names are read as sent.
 */
final class Request {
	final String method;
	final String path;
	final String host;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** The uploaded file of a multipart body (the part named "image", else the first file part). */
	byte[] file;
	String fileName;

	Request(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		URI uri = ex.getRequestURI();
		path = uri.getPath().replaceAll("/+", "/").replaceFirst("^/", "");
		host = ex.getRequestHeaders().getFirst("Host");
		form(uri.getRawQuery(), StandardCharsets.UTF_8);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			String boundary = attr(type, "boundary");
			if (boundary != null) {
				multipart(body, boundary);
			}
		} else if (body.length > 0) {
			form(new String(body, charset(type)), charset(type));
		}
	}

	/** The value of a parameter, or null when it is missing, empty or the literal "null". */
	String p(String name) {
		String v = params.get(name);
		return v == null || v.trim().isEmpty() || v.trim().equals("null") ? null : v;
	}

	String or(String name, String dflt) {
		String v = p(name);
		return v == null ? dflt : v;
	}

	boolean has(String name) {
		return params.containsKey(name);
	}

	int pageNum() {
		try {
			return Math.max(0, Integer.parseInt(or("pageNum", "0").trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void form(String s, Charset cs) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), cs);
			if (!k.isEmpty()) {
				params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), cs));
			}
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name");
			String fn = attr(head, "filename");
			if (fn != null) {
				if (file == null || "image".equals(name)) {
					file = data;
					fileName = fn;
				}
			} else if (name != null && !name.isEmpty()) {
				params.put(name, new String(data, charset(head)));
			}
			pos = next;
		}
	}

	/** A header attribute such as name="x" (quoted or not); "name" does not match "filename". */
	private static String attr(String header, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"?([^\";\r\n]*)").matcher(header);
		return m.find() ? m.group(1) : null;
	}

	private static Charset charset(String header) {
		String cs = header == null ? null : attr(header, "charset");
		try {
			return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs.trim());
		} catch (RuntimeException e) {
			return StandardCharsets.UTF_8;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
