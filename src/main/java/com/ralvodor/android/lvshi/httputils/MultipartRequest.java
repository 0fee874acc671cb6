/*
 * Builds a multipart/form-data POST body in memory and turns the reply into a String for the
 * listener. Volley calls getBodyContentType and getBody, and both depend on the same BOUNDARY.
 * getBody writes every text parameter first, then every file of every map, then the closing
 * boundary. parseNetworkResponse decodes the reply bytes, and deliverResponse hands the result to
 * mListener.
 */
package com.ralvodor.android.lvshi.httputils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 的 POST 请求: 表单参数和文件(每个 Map 的键是表单字段名)一起上传
 */
public class MultipartRequest extends Request<String> {
    /**
     * Fixed once, when the class loads, so every request in the process shares it. The header from
     * getBodyContentType and the separators in getBody always match.
     */
    private static final String BOUNDARY = "----RalvodorFormBoundary" + System.currentTimeMillis();
    /**
     * Multipart framing requires CRLF line ends, not a bare newline.
     */
    private static final String LINE_END = "\r\n";

    private final Response.Listener<String> mListener;
    /**
     * Part order follows list order, then each map's iteration order; one map may carry several
     * fields.
     */
    private final List<Map<String, File>> mFileList;
    private final Map<String, String> mParams;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            List<Map<String, File>> fileList, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFileList = fileList;
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A null params map or file list skips that section. With both null the body is only
            // the closing boundary.
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    write(bos, "--" + BOUNDARY + LINE_END);
                    // The doubled LINE_END is the blank line that separates a part's headers from
                    // its content.
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
                    // String concatenation turns a null value into the text "null".
                    write(bos, entry.getValue() + LINE_END);
                }
            }
            if (mFileList != null) {
                for (Map<String, File> fileMap : mFileList) {
                    for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                        File file = entry.getValue();
                        write(bos, "--" + BOUNDARY + LINE_END);
                        write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                                + file.getName() + "\"" + LINE_END);
                        write(bos, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                        // The file is copied in 8192-byte chunks into bos, so the whole body,
                        // files included, is held in memory.
                        InputStream in = new FileInputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                        } finally {
                            // Closed in finally, so the stream is released even when a read fails.
                            in.close();
                        }
                        // CRLF after the file bytes ends the part before the next boundary line.
                        write(bos, LINE_END);
                    }
                }
            }
            // The trailing "--" after the boundary marks the end of the whole body.
            write(bos, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            e.printStackTrace();
            // getBody here declares no checked exception, so an IOException, such as an unreadable
            // file, is rethrown unchecked.
            throw new IllegalStateException("Failed to build multipart body", e);
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        // Headers and parameter values are always encoded as UTF-8, whatever the platform default
        // is.
        bos.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset from the Content-Type header, or UTF-8 when none is given. A
            // charset name Java does not support falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache headers are parsed from the response so Volley can apply its caching rules to it.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
