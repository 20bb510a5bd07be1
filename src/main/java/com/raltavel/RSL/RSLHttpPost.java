/*
 * Sends form fields as a URL-encoded POST body on a background thread and passes the response
 * stream to the subclass. Add every field with add() before start(), because run() reads the built
 * form once. On any IOException the trace is logged and readResponse is skipped; the connection is
 * disconnected either way.
 */
package com.raltavel.RSL;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * An HTTP POST of form fields, run on its own thread (start()); the response stream goes to
 * readResponse.
 */
public abstract class RSLHttpPost extends Thread {

	private final String url;
	private final StringBuilder form = new StringBuilder();

	public RSLHttpPost(String url) {
		this.url = url;
	}

	/**
	 * Adds a form field to the post.
	 */
	protected void add(String name, String value) {
		try {
			if (form.length() > 0) {
				form.append('&');
			}
			// Pairs are joined with '&' as name=value, with both sides encoded as UTF-8, so "a b"
			// becomes "a+b".
			form.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (IOException e) {
			RSLDebug.printStackTrace(e);
		}
	}

	/**
	 * Reads the server's answer.
	 */
	public abstract void readResponse(DataInputStream dis) throws IOException;

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			DataInputStream dis = new DataInputStream(connection.getInputStream());
			readResponse(dis);
			dis.close();
		} catch (IOException e) {
			RSLDebug.printStackTrace(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
