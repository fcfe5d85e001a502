/*
 * Sends a POST whose parameters travel in the URL query, over HTTPS with the platform's default
 * trust store. The response text is returned for status codes 200 to 399. Any other status, or any
 * exception, returns null.
 */
package com.alvaza.base.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class UrlClient {

	public static String post(String urlStr, String param) {
		String response = null;
		HttpsURLConnection conn = null;
		try {
			// Use the platform's default trust store for certificate validation
			TrustManagerFactory trustManagerFactory =
					TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, trustManagers, new SecureRandom());
			SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

			// param is appended after "?" as given, without encoding; a null or empty param leaves
			// the URL unchanged.
			if(!TextUtils.isEmpty(param)) {
				// The cast means a non-HTTPS URL throws ClassCastException, which the catch turns
				// into a null result.
				conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL(urlStr + "?" + param).openConnection());
			} else {
				conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL(urlStr).openConnection());
			}
			if (conn != null) {
				conn.setSSLSocketFactory(sslSocketFactory);
				conn.setDoInput(true);
				// 即post提交方式不使用缓存
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-type",
						"application/x-java-serialized-object");
				conn.setRequestMethod("POST");
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("Charsert", "UTF-8");
				// A chunk length of 0 asks for the default chunk size.
				conn.setChunkedStreamingMode(0);
				// 单位：毫秒
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// 开始链接
				conn.connect();
				int responseCode = conn.getResponseCode();
				// Redirect codes are treated as success, and whatever body they carry is read.
				if (responseCode >= 200 && responseCode < 400) {
					InputStream in = conn.getInputStream();
					if (in != null) {
						StringBuffer sb = new StringBuffer();
						char[] b = new char[4096];
						// The reader uses the platform default charset, not a charset taken from
						// the response.
						InputStreamReader reader = new InputStreamReader(in);
						for (int n; (n = reader.read(b)) != -1;) {
							sb.append(b, 0, n);
						}
						reader.close();
						in.close();
						response = sb.toString();
					}
				} else {
					Log.e("UrlClient", "responseCode:" + responseCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the request succeeded, so the connection is released on every
			// path.
			if (conn != null) {
				// 断开链接
				conn.disconnect();
			}
		}
		return response;
	}
	
}
