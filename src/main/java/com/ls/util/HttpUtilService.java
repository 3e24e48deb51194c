package com.ls.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ls.data.LmsDataService;

import org.litepal.LitePalApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls of the LMS interface; call them off the UI thread.
 */
public class HttpUtilService {

	static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();

	private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

	/** GET an interface URL and return the body; a non-2xx answer throws. */
	public static String getDataFromWebByInterface(String url) throws Exception {
		return execute(new Request.Builder().url(url).build());
	}

	/** GET any URL (e.g. a scanned QR code). */
	public static String getDataByRandomUrl(String url) throws Exception {
		return execute(new Request.Builder().url(url).build());
	}

	/** GET a system-setting URL (the QR login steps). */
	public static String getSystemSettingByPath(String url) throws Exception {
		return execute(new Request.Builder().url(url).build());
	}

	/**
	 * POST content as the text body and return the answer body ("1" is success for the LMS);
	 * a failed request returns "".
	 */
	public static String postContentByUrl(String url, String content) {
		try {
			return execute(new Request.Builder().url(url).post(RequestBody.create(TEXT, String.valueOf(content))).build());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** POST a multipart form (subject and, when it exists, the file) to a path of the interfaceUrl setting. */
	public static String postFileRequest(String relUrl, String subject, String file) throws Exception {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("subject", subject);
		File f = new File(file);
		if (f.isFile()) {
			body.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
		}
		String base = LitePalApplication.getContext().getSharedPreferences("system_setting_info", Context.MODE_PRIVATE)
				.getString("interfaceUrl", LmsDataService.BASE_INTERFACE_URL);
		return execute(new Request.Builder().url(base + relUrl).post(body.build()).build());
	}

	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static String execute(Request request) throws IOException {
		Response response = client.newCall(request).execute();
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " " + request.url());
			}
			return response.body().string();
		} finally {
			response.close();
		}
	}
}
