package com.ixlebex.auth2.library.listener;

import java.util.Map;

/**
 * Events of one platform authorization: start, the result map or a failure, cancel, end.
 */
public interface Auth2Listener {
    void onAuth2Start();

    void onAuth2Success(Map<String, String> result);

    void onAuth2Fail(int errorCode, String errorMsg);

    void onCancel();

    void onAuth2End();
}
