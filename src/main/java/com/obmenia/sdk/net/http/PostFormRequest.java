package com.obmenia.sdk.net.http;

import java.util.List;

/**
 * A request whose params are sent as an url-encoded form body.
 */
public class PostFormRequest {
    protected final ParamsBus paramsBus;
    protected String method;

    public PostFormRequest(ParamsBus paramsBus, List<PostFormBuilder.FileInput> files) {
        this.paramsBus = paramsBus;
    }

    public PostFormRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(paramsBus, method);
    }
}
