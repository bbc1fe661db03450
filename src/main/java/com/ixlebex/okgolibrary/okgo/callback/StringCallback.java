package com.ixlebex.okgolibrary.okgo.callback;

import okhttp3.ResponseBody;

/**
 * Hands over the reply body as it came, without reading an envelope.
 */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }
        String text = body.string();
        response.close();
        return text;
    }
}
