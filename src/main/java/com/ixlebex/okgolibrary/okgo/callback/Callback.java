package com.ixlebex.okgolibrary.okgo.callback;

import com.ixlebex.okgolibrary.okgo.model.Response;
import com.ixlebex.okgolibrary.okgo.request.base.Request;

/**
 * Callback of an asynchronous request. onStart runs on the calling thread before the request is
 * sent; convertResponse runs on the network thread; onSuccess or onError, then onFinish, run on
 * the main thread.
 */
public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
