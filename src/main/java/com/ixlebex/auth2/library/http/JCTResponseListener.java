package com.ixlebex.auth2.library.http;

import com.ixlebex.okgolibrary.okgo.request.base.Request;

/**
 * Answer of one Auth2HttpUtil request: the request when it starts, then the body or an error
 * message.
 */
public interface JCTResponseListener<T> {
    default void onStart(Request<String, ? extends Request> request) {
    }

    void onSuccess(T body);

    void onError(String error);
}
