/*
 * Holds one HTTP request for the cloud service: its operation, method, headers and body. The URL
 * is assembled once in the constructor from scheme, authority, path and query parameters. The body
 * map is turned into JSON only when getBody is called. The header and body maps are kept by
 * reference, so later changes by the caller show through.
 */
package com.starmicronics.cloudservices;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Map;

/** One request to the cloud service: where it goes, how, and what it sends. */
public class CloudRequest {
    public enum RequestOperation {
        Login,
        Connect,
        CreateAndConnect
    }

    public enum HttpMethod {
        GET,
        POST
    }

    private final RequestOperation operation;
    private final HttpMethod method;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> body;

    public CloudRequest(RequestOperation operation, HttpMethod method, String scheme, String authority, String path,
                        Map<String, String> headers, Map<String, String> queryParameters, Map<String, String> body) {
        this.operation = operation;
        this.method = method;
        this.headers = headers;
        this.body = body;
        // encodedAuthority keeps the authority as given, so localhost:18443 stays unchanged. Query
        // values are percent-encoded, so a value a@b is appended as a%40b.
        Uri.Builder builder = new Uri.Builder().scheme(scheme).encodedAuthority(authority).path(path);
        // A null map adds no query string; otherwise parameters follow the map's iteration order.
        if (queryParameters != null) {
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        this.url = builder.build().toString();
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body as a JSON object, or null when the request sends none. */
    public JSONObject getBody() {
        // A new JSONObject is built on every call from the stored map.
        return body == null ? null : new JSONObject(body);
    }

    public RequestOperation getOperation() {
        return operation;
    }
}
