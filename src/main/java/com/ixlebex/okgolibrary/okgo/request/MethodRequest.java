package com.ixlebex.okgolibrary.okgo.request;

import com.ixlebex.okgolibrary.okgo.request.base.Request;

/**
 * A request of the given HTTP method (GET, POST, PUT, DELETE, PATCH).
 */
public class MethodRequest<T> extends Request<T, MethodRequest<T>> {
    public MethodRequest(String method, String url) {
        super(method, url);
    }
}
