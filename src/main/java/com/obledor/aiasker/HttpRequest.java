/*
 * Sends form-encoded POST requests over HttpURLConnection and reads the answer as UTF-8 text, line
 * by line. sendPost is sendPostByLine with no listener, so both build the same body and return the
 * same joined text. The listener variant lets a caller act on each line of a streamed answer while
 * the rest is still arriving. I/O failures come out unchecked, and getMD5 forwards to Md5utils2.
 */
package com.obledor.aiasker;

import com.galvedex.baselibrary.net.Md5utils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpRequest {

    /**
     * Posts the map as a UTF-8 form and returns the answer's body.
     */
    public static String sendPost(String url, Map<String, String> map) {
        // Passing a null listener makes the loop below collect the lines without reporting them.
        return sendPostByLine(url, map, null);
    }

    /**
     * Posts the map as a UTF-8 form, hands each line of the answer to the listener as it arrives
     * and returns the whole answer.
     */
    public static String sendPostByLine(String url, Map<String, String> map, OnLineListener onLineListener) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Puts & only between pairs, so {a=1, b=2} gives a=1&b=2 in the map's iteration
                // order.
                if (form.length() > 0) form.append("&");
                // Both key and value are percent-encoded, and a null value is sent as an empty
                // one, "key=".
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Writing the body through the output stream is what sends the request; the try closes
            // the stream before the answer is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder res = new StringBuilder();
            // getInputStream throws an IOException for error statuses such as 404, so those
            // surface as UncheckedIOException rather than as a returned body.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    // The listener sees each line as soon as readLine returns it, before the next
                    // line has arrived.
                    if (onLineListener != null) onLineListener.online(line);
                    // readLine drops the line terminators, so lines are rejoined with \n and no
                    // trailing newline. An answer with \r\n line ends comes back with \n.
                    if (res.length() > 0) res.append("\n");
                    res.append(line);
                }
            }
            return res.toString();
        } catch (IOException e) {
            // Failures in encoding, connecting, writing and reading all leave through this single
            // unchecked wrapper.
            throw new UncheckedIOException(e);
        }
    }

    public static String getMD5(String text) {
        return Md5utils2.MD5(text);
    }

    public interface OnLineListener {
        void online(String line);
    }
}
