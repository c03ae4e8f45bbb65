/*
 * HttpGet and UploadString both go through request. A null body means GET, and any non-null body,
 * even an empty one, means POST. request reads the reply from the input or error stream and closes
 * the connection, and only then calls the listener.
 */
package com.Drabeto.F3D;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Synchronous HTTP for the engine's Java side; callers run it off the UI thread. A reply below 400
 * goes to onSucess, any other reply or a failed connection (code -1) to onError.
 */
public class AndroidHttp
{
	public interface OnResponseListner
	{
		public void onSucess(String response, int code);

		public void onError(String response, int code);
	}

	public static void HttpGet(String url, OnResponseListner listener)
	{
		request(url, null, listener);
	}

	public static void UploadString(String url, String body, OnResponseListner listener)
	{
		// A null body becomes "" so the upload is still sent as a POST.
		request(url, body == null ? "" : body, listener);
	}

	private static void request(String url, String body, OnResponseListner listener)
	{
		HttpURLConnection conn = null;
		int code = -1;
		String response;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (body != null)
			{
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			code = conn.getResponseCode();
			// Replies of 400 or more are read from the error stream, which can be null; that case
			// yields "".
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			response = in == null ? "" : readAll(in);
		}
		catch (IOException | IllegalArgumentException e)
		{
			// The code is reset to -1 even when a status was already read, so a failure while
			// reading the body also goes to onError, carrying the exception text.
			code = -1;
			response = e.toString();
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
		// The listener runs outside the try block, so exceptions it throws are not caught here.
		if (listener == null)
			return;
		if (code != -1 && code < 400)
			listener.onSucess(response, code);
		else
			listener.onError(response, code);
	}

	private static String readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0)
			buf.write(b, 0, n);
		in.close();
		// The body is decoded as UTF-8 whatever charset the server sends.
		return buf.toString("UTF-8");
	}
}
