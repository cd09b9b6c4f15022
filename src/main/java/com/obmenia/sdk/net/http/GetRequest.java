/*
 * Builds a GET request by appending the params to the url as a query string, reusing the
 * PostFormRequest base with no files.
 */
package com.obmenia.sdk.net.http;

import java.util.Map;

/**
 * A request whose params travel in the query string.
 */
public class GetRequest extends PostFormRequest {

    public GetRequest(String url, Object tag, Map<String, Object> params, String paramsUrl, Map<String, String> headers) {
        super(new ParamsBus(), null);
        String query = RequestCall.form(params);
        // Joins with & when the url already has a query, e.g. a?x=1 plus y=2 gives a?x=1&y=2; an
        // empty query leaves the url as is.
        paramsBus.setUrl(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
        paramsBus.setTag(tag);
        paramsBus.setHeaders(headers);
        paramsBus.setParameters(paramsUrl);
    }
}
