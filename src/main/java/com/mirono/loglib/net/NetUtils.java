package com.mirono.loglib.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import com.mirono.loglib.codes.StatusCodes;
import com.mirono.loglib.log.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetUtils {
	private static NetUtils instance;
	private static String TAG = "NetUtils";

	private static String testUrl = "http://www.baidu.com";

	private static String mimeOctetStream = "application/octet-stream";
	private static String mimeImage = "image/*";
	private static String mimeText = "text/*";
	private static String mimeVideo = "video/*";

	private boolean started = false;

	private NetUtils() {

	}

	public static NetUtils getInstance() {
		if (null == instance) {
			synchronized (NetUtils.class) {
				if (null == instance) {
					instance = new NetUtils();
				}
			}
		}

		return instance;
	}

	// 超时参数单位为秒
	private OkHttpClient createClient(int connectionTimeout,
			int readTimeout, int writeTimeout) {
		int ct = connectionTimeout;
		int rt = readTimeout;
		int wt = writeTimeout;

		if (ct == 0 || ct < -1) {
			ct = 10; // 默认都是10秒
		}

		if (rt == 0 || rt < -1) {
			rt = 10;
		}

		if (wt == 0 || wt < -1) {
			wt = 10;
		}

		return new OkHttpClient.Builder()
				.connectTimeout(ct, TimeUnit.SECONDS)
				.readTimeout(rt, TimeUnit.SECONDS)
				.writeTimeout(wt, TimeUnit.SECONDS).build();
	}

	public interface DataCallback {
		void onSuccess(String data);

		void onError(int error);
	}

	public void getDataFromServer(String url, final DataCallback callback) {
		Logger.logTagged(TAG, "getDataFromServer(NetUtils.java:412)" + "--url-->>" + url);
		// https URLs are rejected too. The error reaches the callback at once on the caller's
		// thread, and no request is sent.
		if (!url.startsWith("http://")) {			
			if (null != callback) {
				callback.onError(StatusCodes.codeInvalidUrl);
			}	
			
			Logger.logTagged(TAG, "getDataFromServer(NetUtils.java:420)" + "--Error-->>" + StatusCodes.codeInvalidUrl);
			return;
		}

		final StringBuilder strBuilder = new StringBuilder();

		Request request = new Request.Builder().url(url).build();

		// A new client is built for every call, always with the 10-second defaults.
		final OkHttpClient client = createClient(0, 0, 0);

		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if (response.isSuccessful()) {
					InputStream is = null;
					try {
						is = response.body().byteStream();
						BufferedReader br = new BufferedReader(
							new InputStreamReader(is, "utf-8"));

						String line;
						while ((line = br.readLine()) != null) {
							// readLine drops line breaks, so a body of a, newline, b is delivered
							// as ab.
							strBuilder.append(line);
						}
						
						Logger.logTagged(TAG, "onResponse(NetUtils.java:445)" + "--info-->>" + strBuilder.toString());

						if (null != callback) {

							callback.onSuccess(strBuilder.toString());
						}
					} finally {
						if (is != null) {
							is.close();
						}
					}
				} else {
					// A status outside 200–299 closes the response unread and reports only
					// codeHttpError, not the actual status.
					response.close();
					Logger.logTagged(TAG, "getDataFromServer(NetUtils.java:455)" + "--Error-->>" + StatusCodes.codeHttpError);
					if (null != callback) {
						callback.onError(StatusCodes.codeHttpError);
					}
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				if (null != callback) {
					callback.onError(StatusCodes.codeRequestFailed);
				}	
				Logger.logTagged(TAG, "getDataFromServer(NetUtils.java:432)" + "--Error-->>" + StatusCodes.codeRequestFailed + "--" + e.toString());
			}
		});
	}
}
