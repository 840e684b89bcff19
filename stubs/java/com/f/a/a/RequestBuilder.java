package com.f.a.a;

import android.os.Handler;
import android.os.Looper;

import com.f.a.a.b.Callback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Part of the com.f.a.a stand-in: one request. a(url), a(header, value), b(param, value) and
 * a(name, filename, file) collect it, a() builds it (form or multipart for a POST), and
 * b(callback) runs it asynchronously. The callback parses the answer off the main thread and hears
 * the result or the failure on the main thread; a null callback only sends.
 */
public class RequestBuilder {

    private final boolean post;
    private final Request.Builder request = new Request.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String fileField;
    private String fileName;
    private File file;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder a(String url) {
        request.url(url);
        return this;
    }

    public RequestBuilder a(String header, String value) {
        request.header(header, value);
        return this;
    }

    /** A null value leaves the parameter out. */
    public RequestBuilder b(String param, String value) {
        if (value != null) {
            params.put(param, value);
        }
        return this;
    }

    public RequestBuilder a(String name, String filename, File file) {
        this.fileField = name;
        this.fileName = filename;
        this.file = file;
        return this;
    }

    public RequestBuilder a() {
        if (!post) {
            request.get();
        } else if (file == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            request.post(form.build());
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            multipart.addFormDataPart(fileField, fileName, RequestBody.create(file, null));
            request.post(multipart.build());
        }
        return this;
    }

    public <T> void b(final Callback<T> callback) {
        a_2.client.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    if (callback == null) {
                        return;
                    }
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code());
                    }
                    final T result = callback.b(answer, 0);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(result, 0);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, call, e);
                }
            }
        });
    }

    private <T> void fail(final Callback<T> callback, final Call call, final Exception e) {
        if (callback != null) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.a(call, e, 0);
                }
            });
        }
    }
}
