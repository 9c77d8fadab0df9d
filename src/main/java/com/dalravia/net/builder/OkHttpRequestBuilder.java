/*
 * Holds the fields every request builder shares. The self type T lets url(), tag() and id() return
 * the subclass, so its own methods can still be chained after them.
 */
package com.dalravia.net.builder;

import com.dalravia.net.request.RequestCall;

import okhttp3.Request;

/**
 * Common part of the builders: url, tag and id, each returning the builder itself.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    /**
     * Stays 0 when id() is never called.
     */
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    /**
     * Each call returns a fresh Request.Builder that already carries the tag. Subclasses add the
     * url, the method and the body.
     */
    protected Request.Builder request() {
        return new Request.Builder().tag(tag);
    }

    public abstract RequestCall build();
}
