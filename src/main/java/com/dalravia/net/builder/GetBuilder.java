/*
 * Builds a GET request from the url and the params map, wrapped in a RequestCall that carries the
 * builder's id.
 */
package com.dalravia.net.builder;

import com.dalravia.net.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A GET whose params go into the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private Map<String, String> params;

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        // url must be a well-formed http or https address, or HttpUrl.get throws.
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Names and values are percent-encoded and appended after any query the url
                // already has. A null map adds nothing.
                b.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return new RequestCall(request().url(b.build()).get().build(), id);
    }
}
