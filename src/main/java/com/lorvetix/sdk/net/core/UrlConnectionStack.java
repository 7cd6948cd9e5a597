/*
 * Sends one request through HttpURLConnection and wraps the answer as an Apache HttpResponse with
 * a byte-array entity, which StackResponseBuilder then reads. The URL passes through
 * Endpoints.route first. On https, the given socket factory replaces the default when it is not
 * null. The headers sent are the request's own plus the additional ones, and the additional ones
 * win on a name clash. Any IOException, from connecting through reading, leaves as
 * UncheckedIOException.
 */
package com.lorvetix.sdk.net.core;

import com.lorvetix.sdk.config.Endpoints;
import com.lorvetix.sdk.net.callback.HttpStack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * Performs a request over HttpURLConnection (to the server that "launcher.server" names, while it
 * is set); an I/O failure is thrown as UncheckedIOException.
 */
class UrlConnectionStack implements HttpStack {
    private final SSLSocketFactory sslSocketFactory;

    UrlConnectionStack(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpResponse performRequest(Request request, Map additionalHeaders) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Endpoints.route(request.getUrl())).openConnection();
            // A null factory keeps the platform's default SSL setup.
            if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            // Ten seconds for connecting and ten for each read; a timeout surfaces as an
            // IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
            headers.putAll(additionalHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Method code 1 is sent as POST; every other code is sent as GET.
            connection.setRequestMethod(request.getMethod() == 1 ? "POST" : "GET");
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, connection.getResponseMessage());
            // For status 400 and above the body is read from the error stream, since
            // getInputStream throws there; readAll turns a null stream into an empty body.
            response.setEntity(new ByteArrayEntity(readAll(code < 400 ? connection.getInputStream() : connection.getErrorStream())));
            // The status line comes under a null key and is skipped; for a repeated header only
            // its first value is kept.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    response.addHeader(header.getKey(), header.getValue().get(0));
                }
            }
            connection.disconnect();
            return response;
        } catch (IOException e) {
            throw new UncheckedIOException(e.getMessage(), e);
        }
    }

    /**
     * Drains the stream into memory in 8 KB chunks; a null stream gives an empty array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; in != null && (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
