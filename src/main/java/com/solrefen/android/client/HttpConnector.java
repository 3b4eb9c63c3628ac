/*
 * Sends HTTP GET requests through one shared Apache HttpClient and returns the response body as a
 * string. sendRequest and getResponse both go through fetch; sendRequest discards the body.
 * Connect, socket-read and pool-wait timeouts are all 1.5 s, the pool holds up to 20 connections,
 * and only plain http on port 80 is registered. Failures become ServerTimeoutException or
 * RequestException.
 */
package com.solrefen.android.client;

import com.solrefen.api.RequestSender;
import com.solrefen.api.exceptions.RequestException;
import com.solrefen.api.exceptions.ServerTimeoutException;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpConnector implements RequestSender {
    /**
     * One client serves every caller; the thread-safe connection manager lets concurrent threads
     * share it.
     */
    private final DefaultHttpClient httpClient;

    public HttpConnector() {
        final HttpParams httpParameters = new BasicHttpParams();
        // The socket timeout bounds the wait for data once connected. The connection timeout below
        // bounds the TCP connect.
        HttpConnectionParams.setSoTimeout(httpParameters, 1500); // in milliseconds
        HttpConnectionParams.setConnectionTimeout(httpParameters, 1500);
        // Pooled connections are checked before reuse, so one the server has closed is not handed
        // out.
        HttpConnectionParams.setStaleCheckingEnabled(httpParameters, true);

        HttpConnectionParams.setTcpNoDelay(httpParameters, true);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);

        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(httpParameters, false);

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only the "http" scheme is registered, so an https URL has no scheme here and ends in the
        // generic RequestException branch.
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory
                .getSocketFactory(), 80));

        // This is the wait for a free pooled connection. Going past it raises
        // ConnectionPoolTimeoutException.
        ConnManagerParams.setTimeout(httpParameters, 1500);
        ConnManagerParams.setMaxTotalConnections(httpParameters, 20);
        // The per-route limit equals the total, so requests to a single host may use all 20
        // connections.
        ConnManagerParams.setMaxConnectionsPerRoute(httpParameters, new ConnPerRouteBean(20));

        final ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(
                httpParameters, schemeRegistry);
        httpClient = new DefaultHttpClient(clientConnectionManager,
                httpParameters);
    }

    @Override
    public void sendRequest(final String url) {
        fetch(url);
    }

    @Override
    public String getResponse(final String url) {
        return fetch(url);
    }

    /**
     * Retrieves the content at the given url as a string.
     */
    private String fetch(final String url) {
        try {
            final HttpGet request = new HttpGet();
            try {
                request.setURI(new URI(url));
                // The body is returned whatever the status code. A response with no entity makes
                // EntityUtils.toString throw, which becomes RequestException.
                final HttpResponse response = httpClient.execute(request);
                return EntityUtils.toString(response.getEntity());
            } catch (final NoHttpResponseException ex) {
                throw new ServerTimeoutException("The server was probably too loaded to respond.", ex);
            } catch (final ConnectionPoolTimeoutException e) {
                throw new ServerTimeoutException(
                        "The multithreaded connection manager failed to obtain a free connection", e);
            } catch (final ConnectTimeoutException e) {
                throw new ServerTimeoutException("The server did not respond within the specified timeout.", e);
            } catch (final URISyntaxException e) {
                throw new RequestException("The URL could not be parsed", e);
            } catch (final ClientProtocolException e) {
                throw new RequestException("HTTP Protocol violated", e);
            } catch (final IOException e) {
                throw new RequestException("An IO exception has occurred", e);
            } catch (final Exception e) {
                throw new RequestException("An exception has occurred", e);
            }
        } catch (final Throwable thrown) {
            throw HttpConnector.<RuntimeException>sneakyThrow(thrown);
        }
    }

    // Rethrows the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Because of erasure the cast to T is never checked. The caller picks RuntimeException, so
        // the compiler accepts the throw, and the return type lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
