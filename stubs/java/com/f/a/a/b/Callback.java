package com.f.a.a.b;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Part of the com.f.a.a stand-in: a request's callback. b(response, id) parses the answer off the
 * main thread; a(result, id) or a(call, exception, id) is then called on the main thread.
 */
public abstract class Callback<T> {

    public abstract T b(Response response, int id) throws Exception;

    public abstract void a(T result, int id);

    public abstract void a(Call call, Exception e, int id);
}
