/*
 * Chains json onto the shared builder, then in build turns the base builder's url into a POST that
 * carries that text as UTF-8 application/json, and hands it with the id to a RequestCall.
 */
package com.dalravia.net.builder;

import com.dalravia.net.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A post whose body is the given JSON text.
 */
public class PostJsonBuilder extends OkHttpRequestBuilder<PostJsonBuilder> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json;

    public PostJsonBuilder json(String json) {
        this.json = json;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(request().url(url).post(RequestBody.create(JSON, json)).build(), id);
    }
}
