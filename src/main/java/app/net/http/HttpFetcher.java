/*
 * Performs a blocking GET on a fresh connection for each call and reads the whole body into
 * memory. The finally block releases the stream and the connection whether the call returns or
 * throws. The static debug switch is shared by every caller of the single instance and adds one
 * log line per request.
 */
package app.net.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.IoUtils;

/**
 * Plain HTTP GET of a text resource.
 */
public class HttpFetcher
{

    private static final String TAG = "HttpFetcher";
    private static final int TIMEOUT_MILLIS = 15000;

    public static final HttpFetcher instance = new HttpFetcher();

    private static boolean debug;

    public static void setDebug(boolean enabled)
    {
	debug = enabled;
    }

    /**
     * Returns the body of the url as UTF-8 text. Throws when the request fails or the answer is
     * not 2xx.
     */
    public String fetch(String url) throws IOException
    {
	// Created outside the try, so a malformed url or a failed open throws before there is anything
	// to release.
	HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
	InputStream in = null;
	try
	{
	    connection.setConnectTimeout(TIMEOUT_MILLIS);
	    connection.setReadTimeout(TIMEOUT_MILLIS);
	    connection.setRequestMethod("GET");
	    // Reading the status first lets a non-2xx answer fail with its code; the body of such an
	    // answer is never read.
	    int code = connection.getResponseCode();
	    if (debug)
	    {
		Log.d(TAG, "GET " + url + " -> " + code);
	    }
	    if (code < 200 || code >= 300)
	    {
		throw new IOException("HTTP " + code + " for " + url);
	    }
	    in = connection.getInputStream();
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte[] buffer = new byte[4096];
	    int n;
	    while ((n = in.read(buffer)) != -1)
	    {
		out.write(buffer, 0, n);
	    }
	    // Decoding once at the end, rather than per buffer, keeps a multi-byte character that was
	    // split across two 4096-byte reads intact.
	    return out.toString("UTF-8");
	} finally
	{
	    IoUtils.closeQuietly(in);
	    connection.disconnect();
	}
    }

}
