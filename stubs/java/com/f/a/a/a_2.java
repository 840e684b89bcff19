package com.f.a.a;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the HTTP helper library that ChatApi calls under obfuscated names, which can't be
 * had here; okhttp3 does the work. a(client) sets the client, e() starts a POST and d() a GET.
 */
public class a_2 {

    static OkHttpClient client = new OkHttpClient();

    public static void a(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static RequestBuilder e() {
        return new RequestBuilder(true);
    }

    public static RequestBuilder d() {
        return new RequestBuilder(false);
    }
}
