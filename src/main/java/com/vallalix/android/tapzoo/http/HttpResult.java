package com.vallalix.android.tapzoo.http;

/** The status code and body text of one HTTP response. */
public class HttpResult {
    /**
     * -1 when the request failed before any response; the body is then empty.
     */
    private final int statusCode;
    private final String body;

    public HttpResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
