/*
 * Sends one HttpRequest over HttpURLConnection and wraps the reply in an HttpResponse. execute
 * always passes method 2, so requests go out as POST. The body is multipart when the request has
 * files and a URL-encoded form otherwise. The connection is disconnected in finally, whether
 * reading the reply succeeds or throws.
 */
package com.beltanex.sdk.http;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP 客户端核心类
 * 执行 HTTP 请求，支持 GET 和 POST
 */
public class HttpClient {

    private boolean followRedirects = true;

    /** 使用 POST 执行 HTTP 请求 */
    public HttpResponse execute(HttpRequest request) throws IOException {
        return sendRequest(request, 2);
    }

    /** 发送 HTTP 请求 */
    private HttpResponse sendRequest(HttpRequest request, int method) throws IOException {

        URL url = new URL(request.getUrl());

        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        try {
        // The same clamped value, at least 1000 ms, bounds both connecting and each read.
        http.setConnectTimeout(request.getTimeout());
        http.setReadTimeout(request.getTimeout());
        http.setUseCaches(false);
        http.setInstanceFollowRedirects(followRedirects);
        http.setDoInput(true);

        // 根据 method 设置请求方式
        if (method == 1) {
            http.setRequestMethod("GET");
        } else if (method == 2) {
            http.setRequestMethod("POST");
        } else {
            // Any code other than 1 or 2 fails here, before anything is sent.
            throw new IOException("HttpClient Unsupported HTTP request method:" + method);
        }

        // 添加请求头
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            // Caller headers are set first, so the Content-Type set below replaces a caller header
            // with the same name.
            http.setRequestProperty(header.getKey(), header.getValue());
        }

        // 写入请求体
        if (method == 2) {
            http.setDoOutput(true);

            if (request.hasFiles()) {
                MultipartWriter.write(http, request);
            } else {
                String content = request.toEncodedString();
                // URL encoding leaves only ASCII characters, so the default charset gives one byte
                // per character and the length is exact.
                byte[] bytes = content.getBytes();
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                http.setRequestProperty("Content-Length", Long.toString(bytes.length));
                // A chunk length of 0 asks for the connection's default chunk size, so the body is
                // streamed instead of being buffered whole.
                http.setChunkedStreamingMode(0);
                OutputStream output = new BufferedOutputStream(http.getOutputStream());
                output.write(bytes);
                output.flush();
            }
        }

        HttpResponse response = readResponse(http);

        return response;
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
    }

    /** 读取响应码和响应体 */
    private HttpResponse readResponse(HttpURLConnection conn) throws IOException {

        HttpResponse response = new HttpResponse();

        // A non-2xx code is not turned into an exception here; it is returned for the caller to
        // check.
        int responseCode = conn.getResponseCode();
        response.setResponseCode(responseCode);

        byte[] body;
        if (responseCode >= 200 && responseCode < 300) {
            body = readStream(conn.getInputStream());
        } else {
            // The error stream can be null when the server sends no body, and readStream then
            // returns an empty array.
            body = readStream(conn.getErrorStream());
        }
        response.setBody(body);

        return response;
    }

    private byte[] readStream(InputStream input) throws IOException {
        if (input == null) {
            return new byte[0];
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int read;
        byte[] buffer = new byte[4096];
        while((read = input.read(buffer, 0, 4096)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
        output.close();
        return output.toByteArray();
    }
}
