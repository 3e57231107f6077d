/*
 * Downloads the whole body of a URL as a byte array over HTTP GET with Apache HttpClient.
 * fetchBytes builds a new client for each call, installs RetryHandler to decide whether a failed
 * execution is repeated, and passes a 200 response to readEntityBytes. Any other status becomes an
 * exception, and the connection manager is shut down afterwards.
 */
package com.market.update;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public final class HttpFetcher {
	protected final byte[] fetchBytes(String url) throws Exception {
		DefaultHttpClient httpClient = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			// Both limits are in milliseconds: 20000 allows 20 seconds to connect and 20 seconds
			// of silence between reads.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.setHttpRequestRetryHandler(new RetryHandler());
			httpClient.setHttpRequestRetryHandler(new RetryHandler());
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				return readEntityBytes(response);
			} else {
				throw new Exception("处理异常");
			}
		} catch (final Exception e) {
			throw e;
		} finally {
			// httpClient is still null only if setup threw before the constructor returned.
			// Otherwise the shutdown runs on the success, non-200 and exception paths alike.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	private static byte[] readEntityBytes(HttpResponse response)
			throws IOException {
		HttpEntity entity = response.getEntity();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A response without an entity yields a zero-length array rather than null.
		if (entity != null) {
			InputStream is = null;
			is = new BufferedInputStream(entity.getContent(), 8192);
			byte[] buf = new byte[8192];
			while (true) {
				int len = is.read(buf, 0, buf.length);
				if (len == -1) {
					break;
				}
				baos.write(buf, 0, len);
			}
		}
		byte[] ret = baos.toByteArray();
		return ret;
	}

	// Retries up to three times, only for requests without an entity body
	final class RetryHandler implements HttpRequestRetryHandler {
		public final boolean retryRequest(IOException exception,
				int executionCount, HttpContext context) {
			if (executionCount > 3) {
				return false;
			}
			// A server that dropped the connection without answering is retried for any request
			// type. A failed TLS handshake is abandoned at once.
			if (exception instanceof NoHttpResponseException) {
				return true;
			} else if (exception instanceof SSLHandshakeException) {
				return false;
			}
			HttpRequest request = (HttpRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			// A request with no body can be resent without repeating an upload; the HttpGet used
			// by fetchBytes always takes this branch.
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) {
				return true;
			}
			return false;
		}
	}
}
