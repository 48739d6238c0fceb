/*
 * get, post and postMultipart each build a request and hand it to execute. execute adds the
 * caller's headers and, when a user name is given, a Basic Authorization header. It then builds a
 * new client with its own connection manager, reads the whole response body as UTF-8 and closes
 * the client, so no connection or state is shared between calls.
 */
package com.vallalix.android.tapzoo.http;

import com.vallalix.android.tapzoo.util.Logger;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Sends requests to the game's server over Apache HttpClient and returns the status and body.
 * A request that fails before a response arrives gives status -1 and an empty body.
 */
public class HttpClient {

    /**
     * A new Apache client for plain HTTP, the game server's scheme; the caller reads or drops the
     * response it executes. Its socket factories are given here, so httpclient's SSL factory, whose
     * hostname verifiers the Android jar shadows with older ones, is never loaded.
     */
    public static CloseableHttpClient getClient() {
        Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        // BasicHttpClientConnectionManager keeps a single connection, enough for the one request
        // each client serves.
        return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(sockets)).build();
    }

    public HttpResult get(String uri, Map<String, String> headers, String user, String password) {
        return execute(new HttpGet(uri), headers, user, password);
    }

    public HttpResult post(String url, Map<String, String> headers, String body, String user, String password) {
        HttpPost post = new HttpPost(url);
        // The body string is encoded as UTF-8 bytes.
        post.setEntity(new StringEntity(body, "UTF-8"));
        return execute(post, headers, user, password);
    }

    public HttpResult postMultipart(String url, Map<String, String> headers, String user, String password,
            Map<String, ContentBody> parts) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Each entry becomes one named part, in the map's iteration order.
        for (Map.Entry<String, ContentBody> part : parts.entrySet()) {
            builder.addPart(part.getKey(), part.getValue());
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(builder.build());
        return execute(post, headers, user, password);
    }

    private HttpResult execute(HttpRequestBase request, Map<String, String> headers, String user, String password) {
        // headers may be empty but not null; they go on before any authentication header.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        try {
            // A null or empty user sends no Authorization header; the password is passed as given.
            if (user != null && user.length() > 0) {
                // BasicScheme builds the header from the user and password; it may throw
                // AuthenticationException, caught below.
                request.addHeader(new BasicScheme().authenticate(
                        new UsernamePasswordCredentials(user, password), request, null));
            }
            CloseableHttpClient client = getClient();
            try {
                HttpResponse response = client.execute(request);
                // A response without an entity gives an empty body; otherwise the whole body is
                // read into memory.
                String body = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";
                // Every status the server sends, 4xx and 5xx included, is returned as it is; only
                // failures before a response become -1.
                return new HttpResult(response.getStatusLine().getStatusCode(), body);
            } finally {
                // Closing here releases the connection manager built for this single request, even
                // when reading the body throws.
                client.close();
            }
        } catch (IOException e) {
            Logger.logError("http", "request to " + request.getURI() + " failed", e);
        } catch (AuthenticationException e) {
            Logger.logError("http", "request to " + request.getURI() + " failed", e);
        }
        // Reached only after one of the caught exceptions.
        return new HttpResult(-1, "");
    }
}
