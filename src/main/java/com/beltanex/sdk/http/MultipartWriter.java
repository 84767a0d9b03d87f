/*
 * Writes a request's parameters and files onto an open connection as a multipart/form-data body.
 * Each parameter becomes a text part, then each file becomes a part streamed from disk, and a
 * closing boundary line ends the body. Each call to write uses a new writer that holds no state.
 */
package com.beltanex.sdk.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Multipart HTTP 请求体写入类
 * 用于发送包含文件的 multipart/form-data 请求
 */
class MultipartWriter {

    final static String CR = "\r\n";
    /**
     * The same value goes into the Content-Type header and before every part, and the two must
     * match for the server to split the parts.
     */
    final static String BOUNDARY = "*******************";

    private MultipartWriter() {
    }

    /** 写入 multipart 请求体到 HTTP 连接 */
    public static void write(HttpURLConnection connection, HttpRequest request) throws IOException {
        final MultipartWriter writer = new MultipartWriter();
        writer.writeBody(connection, request);
    }

    private void writeBody(HttpURLConnection connection, HttpRequest request) throws IOException {

        final int BUFFER_LENGTH = 32 * 1024;
        // Chunked mode must be set before getOutputStream. It lets file data stream out in 32 KB
        // chunks without a known total length.
        connection.setChunkedStreamingMode(BUFFER_LENGTH);

        // Set header
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

        // Flush body
        OutputStream out = connection.getOutputStream();
        DataOutputStream dos = new DataOutputStream(out);

        for (Map.Entry<String, String> param : request.getParams()) {
            writeTextPart(dos, param.getKey(), param.getValue());
        }

        for (Map.Entry<String, File> file : request.getFiles()) {
            writeFilePart(dos, file.getKey(), file.getValue());
        }

        // The closing boundary, with its trailing --, ends the body.
        dos.writeBytes("--" + BOUNDARY + "--" + CR);
        dos.flush();

        dos.close();
        out.close();
    }

    private void writeTextPart(DataOutputStream dos, String key, String value) throws IOException {
        dos.writeBytes("--" + BOUNDARY + CR);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + CR);
        dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + CR);
        dos.writeBytes(CR);
        // writeBytes keeps only the low byte of each char, so the value is written as UTF-8 bytes
        // to keep non-ASCII text intact.
        dos.write(value.getBytes("UTF-8"));
        dos.writeBytes(CR);
        dos.flush();
    }

    private void writeFilePart(DataOutputStream dos, String key, File file) throws IOException {
        dos.writeBytes("--" + BOUNDARY + CR);
        // Encoded as UTF-8 for the same reason, so non-ASCII file names survive. File parts carry
        // no Content-Type header.
        dos.write(("Content-Disposition: form-data; name=\"" + key + "\";filename=\"" + file.getName() + "\"" + CR).getBytes("UTF-8"));
        dos.writeBytes(CR);

        FileInputStream fis = new FileInputStream(file);
        int bufferLength = 8192;
        byte[] buffer = new byte[bufferLength];

        int count = -1;
        // The file stream is closed in finally, even if a read or a write fails.
        try {
            while ((count = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
        } finally {
            fis.close();
        }

        dos.writeBytes(CR);
        dos.flush();
    }
}
