/*
 * Collects string params and file parts. build() picks the body type by whether any file was
 * added. A form body encodes the params alone. A multipart body sends the params as text parts,
 * then the files in the order they were added. Either way it becomes a POST to url, wrapped with
 * the builder's id.
 */
package com.dalravia.net.builder;

import com.dalravia.net.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A url-encoded form post; with any file added it is sent as multipart/form-data instead.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    /**
     * Every file is sent with this generic binary type, whatever its content.
     */
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private Map<String, String> params;
    private final List<MultipartBody.Part> files = new ArrayList<>();

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        // The body wraps the File itself, so its bytes are read when the request is written, not
        // here. name is the form field, and filename is the name the server sees.
        files.add(MultipartBody.Part.createFormData(name, filename, RequestBody.create(STREAM, file)));
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        // With no files, params alone form the body. A null map gives an empty form body.
        if (files.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    b.add(e.getKey(), e.getValue());
                }
            }
            body = b.build();
        } else {
            // The FORM type makes the body multipart/form-data. Params are added first, so they
            // precede the file parts.
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    b.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            for (MultipartBody.Part part : files) {
                b.addPart(part);
            }
            body = b.build();
        }
        return new RequestCall(request().url(url).post(body).build(), id);
    }
}
