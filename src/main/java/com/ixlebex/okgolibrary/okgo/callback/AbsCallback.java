package com.ixlebex.okgolibrary.okgo.callback;

import com.ixlebex.okgolibrary.okgo.model.Response;
import com.ixlebex.okgolibrary.okgo.request.base.Request;

/**
 * Callback with empty defaults; subclasses say how a reply is converted and what success does.
 */
public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void onFinish() {
    }
}
