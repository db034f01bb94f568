/*
 * Runs one HTTP POST per instance across AsyncTask's phases. onPreExecute may show a dialog on the
 * main thread. doInBackground sends the body, reads the reply and records the status in errorCode.
 * onPostExecute dismisses the dialog and calls one of the listener's two methods. errorCode is the
 * only state the worker thread hands back to the main thread.
 */
package com.jsonfiles;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * POSTs one request to the server off the main thread: the multipart entity where one is given,
 * else the parameters form-encoded, else an empty body. The reply body goes to the listener's
 * onPostSuccess with the caller's code; a failure goes to onPostError with the HTTP status, or -1
 * when no reply came. While it runs, a progress dialog shows the message if showProgress is true.
 */
public class MainAsyncTask extends AsyncTask<String, Void, String> {
	/**
	 * Thirty seconds, used for both connecting and reading, so a silent server ends the task with
	 * -1 instead of hanging it.
	 */
	private static final int TIMEOUT = 30000;

	private final Context context;
	private final String url;
	private final int code;
	private final MainAsynListener<String> listener;
	private final boolean showProgress;
	private final List<NameValuePair> params;
	private final MultipartEntityBuilder entity;
	private final String message;
	private ProgressDialog dialog;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order.
	 * Holds the HTTP status, or -1 after an exception.
	 */
	private int errorCode;

	public MainAsyncTask(Context context, String url, int code, MainAsynListener<String> listener,
			boolean showProgress, List<NameValuePair> params, MultipartEntityBuilder entity, String message) {
		this.context = context;
		this.url = url;
		this.code = code;
		this.listener = listener;
		this.showProgress = showProgress;
		this.params = params;
		this.entity = entity;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			try {
				// Indeterminate and not cancelable. If showing throws because the context cannot
				// host a window, dialog stays null and onPostExecute skips the dismiss.
				dialog = ProgressDialog.show(context, "", message, true, false);
			} catch (Exception e) {
				dialog = null;
			}
		}
	}

	@Override
	protected String doInBackground(String... unused) {
		HttpURLConnection connection = null;
		try {
			// The multipart entity wins over params. With neither, body is null and an empty POST
			// goes out without a Content-Type header.
			HttpEntity body = entity != null ? entity.build()
					: params != null ? new UrlEncodedFormEntity(params, "UTF-8") : null;
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			if (body != null) {
				// A multipart content type carries the boundary string, which the server needs to
				// split the parts.
				connection.setRequestProperty("Content-Type", body.getContentType().getValue());
			}
			OutputStream out = connection.getOutputStream();
			if (body != null) {
				body.writeTo(out);
			}
			// The body must be fully written before getResponseCode, which then blocks until the
			// status line arrives.
			out.close();
			errorCode = connection.getResponseCode();
			// Any status but 200, even another 2xx, counts as failure; the body is not read and
			// errorCode keeps the status for the listener.
			if (errorCode != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the reply declares.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			Log.e("MainAsyncTask", url + ": " + e);
			// -1 marks failures that have no HTTP status, such as a bad URL, a timeout or an I/O
			// error while sending or reading.
			errorCode = -1;
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// isShowing skips a dialog already closed, and the try keeps a failing dismiss from
		// stopping the listener call below.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Log.e("MainAsyncTask", "dismiss: " + e);
			}
		}
		// An empty 200 reply is "" rather than null, so it still goes to onPostSuccess; isSuccess
		// is always true there.
		if (result != null) {
			listener.onPostSuccess(result, code, true);
		} else {
			listener.onPostError(code, errorCode);
		}
	}
}
