// Stand-in for the Facebook login SDK (com.facebook): no Facebook account here.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
