/*
 * Stand-in for NoHttp's string request: the body read as UTF-8 text.
 */
package com.yanzhenjie.nohttp.rest;

import java.nio.charset.StandardCharsets;

public class StringRequest extends Request<String> {

    public StringRequest(String url) {
        super(url);
    }

    @Override
    protected String parseResponse(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
