/*
 * Requests go to OkHttp with the base URL resolved against the path, then query parameters and
 * common headers are added. Results reach the callback on the main looper. A success hands over
 * the raw response body as text.
 */
package com.zhouyou.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Stand-in for the EasyHttp library (not served): requests on OkHttp against a base URL, with
 * common headers, and results delivered on the main looper.
 */
public class EasyHttp {

    private static EasyHttp instance = new EasyHttp();

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, String> commonHeaders = new LinkedHashMap<>();
    private String baseUrl = "";

    /** Called once by the Application at start: a new process starts with no common headers. */
    public static void init(Application app) {
        // The application argument is ignored. The call only replaces the instance, so a base URL
        // or common headers set before it are dropped.
        instance = new EasyHttp();
    }

    public static EasyHttp getInstance() {
        return instance;
    }

    public static Request get(String path) {
        return new Request("GET", path);
    }

    public static Request post(String path) {
        return new Request("POST", path);
    }

    public static Request put(String path) {
        return new Request("PUT", path);
    }

    public static Request delete(String path) {
        return new Request("DELETE", path);
    }

    public synchronized EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Sent with every request executed from now on; replaces an earlier header of the same name. */
    public synchronized EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers.key, headers.value);
        return this;
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** One request: path relative to the base URL, query parameters and an optional body. */
    public static class Request {

        private final String method;
        private final String path;
        private final Map<String, String> query = new LinkedHashMap<>();
        private RequestBody body;
        private MultipartBody.Builder multipart;
        private UIProgressResponseCallBack progress;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** Adds the parameters to the URL query. */
        public Request params(HttpParams params) {
            query.putAll(params.urlParams);
            return this;
        }

        /** Adds a multipart/form-data file part; progress gets a final done=true call once sent. */
        public Request params(String key, File file, String fileName, UIProgressResponseCallBack cb) {
            if (multipart == null) {
                multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            }
            multipart.addFormDataPart(key, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
            progress = cb;
            return this;
        }

        public Request upJson(String json) {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            return this;
        }

        /** Enqueues the call: onSuccess(body) on 2xx, otherwise onError, both on the main looper. */
        public void execute(final SimpleCallBack<String> callBack) {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            EasyHttp http = getInstance();
            HttpUrl base;
            synchronized (http) {
                base = HttpUrl.parse(http.baseUrl);
                for (Map.Entry<String, String> h : http.commonHeaders.entrySet()) {
                    builder.header(h.getKey(), h.getValue());
                }
            }
            HttpUrl url = base == null ? null : base.resolve(path);
            if (url == null) {
                onMain(() -> callBack.onError(new ApiException(-1, "bad url: " + path)));
                return;
            }
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> q : query.entrySet()) {
                urlBuilder.addQueryParameter(q.getKey(), q.getValue());
            }
            RequestBody requestBody = multipart != null ? withProgress(multipart.build(), progress) : body;
            if (requestBody == null && !method.equals("GET")) {
                requestBody = RequestBody.create(null, new byte[0]);
            }
            builder.url(urlBuilder.build()).method(method, requestBody);
            http.client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onMain(() -> callBack.onError(new ApiException(-1, String.valueOf(e.getMessage()))));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String text = response.body().string();
                    final String message = text.isEmpty() ? response.message() : text;
                    onMain(() -> {
                        if (code >= 200 && code < 300) {
                            callBack.onSuccess(text);
                        } else {
                            callBack.onError(new ApiException(code, message));
                        }
                    });
                }
            });
        }

        private static RequestBody withProgress(final RequestBody parts, final UIProgressResponseCallBack cb) {
            if (cb == null) {
                return parts;
            }
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return parts.contentType();
                }

                @Override
                public long contentLength() throws IOException {
                    return parts.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    parts.writeTo(sink);
                    final long length = contentLength();
                    // Upload progress comes as one call after the whole body is written, with
                    // bytesRead equal to the length. The library reports progress while the bytes
                    // are being written.
                    onMain(() -> cb.onUIResponseProgress(length, length, true));
                }
            };
        }
    }
}
