package com.cytetra.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问工具：表单提交和文件上传
 */
public class HttpUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Posts the parameters as a form (entries with a null value are left out) and returns the body
	 * of a 200 reply, or null for any other status.
	 */
	public static String post(String url, Map params) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Object key : params.keySet()) {
				Object value = params.get(key);
				if (value != null) {
					pairs.add(new BasicNameValuePair(key.toString(), value.toString()));
				}
			}
		}
		// The form is URL-encoded as UTF-8, so non-ASCII values keep their characters.
		return execute(url, new UrlEncodedFormEntity(pairs, UTF8));
	}

	/**
	 * Sends the file as the part fieldName of a multipart form with the parameters; the handler gets
	 * 25 with the percent sent in arg1 and, once the server answers 200, 26.
	 */
	public static boolean uploadFile(String url, Map params, File file, String fieldName, Handler handler) throws IOException {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF8);
		// Unlike post, params must not be null here. A null value is sent as the text "null".
		for (Object key : params.keySet()) {
			builder.addTextBody(key.toString(), String.valueOf(params.get(key)), ContentType.create("text/plain", UTF8));
		}
		builder.addBinaryBody(fieldName, file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
		// A non-200 reply returns false without sending 26, though 25 may already have reached
		// 100.
		if (execute(url, new ProgressEntity(builder.build(), handler)) == null) {
			return false;
		}
		handler.sendEmptyMessage(26);
		return true;
	}

	private static String execute(String url, HttpEntity entity) throws IOException {
		// Connecting may take 10 s, and each wait for data may take 20 s.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(20000).build();
		// The backend is plain http; leaving out the TLS socket factory keeps clear of the platform's
		// older org.apache.http.conn.ssl classes.
		Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		// A new client is built per request and closed in finally, so no connection outlives a
		// call.
		CloseableHttpClient client = HttpClientBuilder.create().setDefaultRequestConfig(config)
				.setConnectionManager(new BasicHttpClientConnectionManager(schemes))
				.setRetryHandler(new RetryHandler()).build();
		try {
			HttpPost request = new HttpPost(url);
			request.setEntity(entity);
			HttpResponse response = client.execute(request);
			// The body is read before the status is checked, so the reply is fully consumed before
			// the client closes.
			String body = EntityUtils.toString(response.getEntity(), UTF8);
			return response.getStatusLine().getStatusCode() == 200 ? body : null;
		} finally {
			client.close();
		}
	}

	/**
	 * Counts what is written and reports each new percent to the handler as message 25.
	 */
	private static class ProgressEntity extends HttpEntityWrapper {
		private final Handler handler;

		ProgressEntity(HttpEntity entity, Handler handler) {
			super(entity);
			this.handler = handler;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			// When the length is unknown (negative) or zero, no progress is reported.
			final long total = getContentLength();
			super.writeTo(new FilterOutputStream(out) {
				long sent = 0;
				int percent = 0;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					// Writes straight to the wrapped stream; FilterOutputStream's own version
					// would pass the bytes on one at a time. Single-byte writes go through
					// uncounted.
					out.write(b, off, len);
					sent += len;
					// sent * 100 is done in long. For example, 150000 of 600000 bytes gives 25.
					int now = total > 0 ? (int) (sent * 100 / total) : 0;
					// Only increases are reported, so each percent is sent at most once; a jump
					// from 3 to 7 sends just 7.
					if (now > percent) {
						percent = now;
						handler.obtainMessage(25, percent, 0).sendToTarget();
					}
				}
			});
		}
	}
}
