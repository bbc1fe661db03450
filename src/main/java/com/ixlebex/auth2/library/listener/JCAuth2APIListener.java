package com.ixlebex.auth2.library.listener;

import com.ixlebex.okgolibrary.okgo.request.base.Request;

/**
 * Events of a sign-in through JCAuth2LoginAPI: each request before it is sent (to add headers),
 * start and end, the server's answer as a JSON string or a failure message, cancel.
 */
public interface JCAuth2APIListener {
    void onDynamicHeader(Request<String, ? extends Request> request);

    void onAuth2Start();

    void onAuth2End();

    void onCancel();

    void onAuth2Fail(String errorMessage);

    void onAuth2Success(String result);
}
