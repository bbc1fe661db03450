/*
 * Collects a request's parameters, headers, files and raw body through chained setters that return
 * the concrete subclass. generateRequest then merges them with DokitOkGo's shared headers and
 * parameters into an okhttp3.Request. The plain execute sends that request on the calling thread.
 * The callback form enqueues it on DokitOkGo's client, turns the reply into a Response through the
 * callback's convertResponse, and posts onSuccess or onError and then onFinish to the main thread.
 * Setters change this object, so they only take effect if called before execute.
 */
package com.ixlebex.okgolibrary.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.ixlebex.okgolibrary.okgo.DokitOkGo;
import com.ixlebex.okgolibrary.okgo.callback.Callback;
import com.ixlebex.okgolibrary.okgo.model.HttpHeaders;
import com.ixlebex.okgolibrary.okgo.model.HttpParams;
import com.ixlebex.okgolibrary.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One HTTP request, built by chained calls and sent with execute. Parameters go in a form body
 * for POST, PUT and PATCH, and in the query for GET and DELETE or when the body is JSON or bytes.
 * The common headers and parameters of DokitOkGo are added first; the request's own replace them.
 */
public abstract class Request<T, R extends Request> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * Used both for each uploaded file part and for an upBytes body.
     */
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    /**
     * OkHttp answers enqueued calls on its own threads; posting through this handler moves every
     * callback onto the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final String method;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    /**
     * Files are keyed by form field name, and a name put again replaces the earlier file. Any
     * entry at all switches generateRequest to a multipart body.
     */
    protected final LinkedHashMap<String, File> files = new LinkedHashMap<>();
    protected String json;
    protected byte[] bytes;
    protected boolean hasAddLanguageHeader;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /**
     * The cast holds only when a subclass passes its own type as R, as MethodRequest<T> does;
     * otherwise the mismatch surfaces as a ClassCastException where the caller stores the result.
     */
    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    /**
     * Each numeric and boolean overload stores the String.valueOf text, e.g. 1.5f becomes "1.5"
     * and true becomes "true".
     */
    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    /**
     * A file to upload; a request with files is sent as multipart form data, the other
     * parameters as form fields beside them.
     */
    public R params(String key, File file) {
        if (key != null && file != null) {
            files.put(key, file);
        }
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R upJson(String json) {
        // json and bytes can both be set; generateRequest uses json then, and files override both.
        this.json = json;
        return self();
    }

    public R upBytes(byte[] bytes) {
        this.bytes = bytes;
        return self();
    }

    /**
     * True when the caller set the language header itself, so the app's language is not added.
     */
    public R setHasAddLanguageHeader(boolean hasAddLanguageHeader) {
        this.hasAddLanguageHeader = hasAddLanguageHeader;
        return self();
    }

    public boolean isHasAddLanguageHeader() {
        return hasAddLanguageHeader;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /**
     * The okhttp request this builds; a url that is not http(s) throws IllegalArgumentException.
     */
    public okhttp3.Request generateRequest() {
        // Shared headers from requestHeaders(this) go in first and the request's own are merged
        // over them, so a name set in both takes the request's value; parameters are merged the
        // same way.
        DokitOkGo okGo = DokitOkGo.getInstance();
        HttpHeaders allHeaders = new HttpHeaders();
        allHeaders.put(okGo.requestHeaders(this));
        allHeaders.put(headers);
        HttpParams allParams = new HttpParams();
        allParams.put(okGo.getCommonParams());
        allParams.put(params);

        HttpUrl httpUrl = HttpUrl.get(url);
        RequestBody body = null;
        // hasBody only decides where parameters go when no file, JSON or byte body was chosen.
        boolean hasBody = "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method);
        // Body priority is files, then json, then bytes.
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : allParams.urlParamsMap.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(entry.getValue(), MEDIA_TYPE_STREAM));
            }
            body = multipart.build();
        } else if (json != null) {
            body = RequestBody.create(json, MEDIA_TYPE_JSON);
        } else if (bytes != null) {
            body = RequestBody.create(bytes, MEDIA_TYPE_STREAM);
        }
        // Examples: a GET with a=1 becomes ?a=1; a POST with upJson keeps the JSON as the body and
        // puts a=1 in the query; a POST with nothing else sends a=1 as a form body.
        if (!files.isEmpty()) {
            // the parameters went into the multipart body
        } else if (body != null || !hasBody) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : allParams.urlParamsMap.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            httpUrl = urlBuilder.build();
        } else {
            // This branch runs only for POST, PUT or PATCH without any other body. With no
            // parameters it still builds an empty form body, because OkHttp's method() refuses
            // those methods with a null body.
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : allParams.urlParamsMap.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            body = formBuilder.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl).method(method, body);
        // header() replaces rather than appends, so each merged name is sent once.
        for (Map.Entry<String, String> entry : allHeaders.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Sends the request on the calling thread and returns the raw reply.
     */
    public okhttp3.Response execute() throws IOException {
        // This blocks until the reply arrives, so on Android it throws
        // NetworkOnMainThreadException if called on the main thread. The caller owns the returned
        // response and must close it.
        return DokitOkGo.getInstance().getOkHttpClient().newCall(generateRequest()).execute();
    }

    /**
     * Sends the request in the background; the callback hears of it as Callback says.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(Callback<? extends T> callback) {
        // The raw type lets a Response built from convertResponse reach a callback typed to any
        // subtype of T.
        final Callback cb = callback;
        // onStart runs synchronously on the caller's thread, before the request is even built.
        cb.onStart(this);
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliver(cb, Response.error(e, null));
            return;
        }
        DokitOkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No reply came, so code stays 0 and errorCode stays 0.
                deliver(cb, Response.error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                // A non-2xx status skips convertResponse: e.g. a 404 is delivered as an error with
                // message "HTTP 404" and code 404, and errorCode stays 0 because it is not an
                // ApiException.
                if (!rawResponse.isSuccessful()) {
                    rawResponse.close();
                    deliver(cb, Response.error(new IOException("HTTP " + rawResponse.code()), rawResponse));
                    return;
                }
                Response result;
                try {
                    // convertResponse runs on OkHttp's background thread. Anything it throws,
                    // including an ApiException from an envelope, becomes an error Response
                    // carrying the raw reply.
                    result = Response.success(cb.convertResponse(rawResponse), rawResponse);
                } catch (Throwable t) {
                    result = Response.error(t, rawResponse);
                }
                deliver(cb, result);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(final Callback cb, final Response response) {
        // One main-thread message runs either onSuccess or onError, then onFinish in both cases.
        MAIN_HANDLER.post(() -> {
            if (response.isSuccessful()) {
                cb.onSuccess(response);
            } else {
                cb.onError(response);
            }
            cb.onFinish();
        });
    }
}
