/*
 * Timeout-aware response base that keeps the request and trace ids given at construction, plus a
 * message and a readiness flag set later through the a overloads. Subclasses supply e(), a
 * SparseArray of VendorConfig. Every method with a body wraps it in a try/catch for Throwable and
 * passes any error to com.mobile.auth.gatewayauth.a.a, calling it again if that call itself
 * throws. On that path the getters return false or null.
 */
package com.mobile.auth.u;

import android.util.SparseArray;

import com.mobile.auth.gatewayauth.model.VendorConfig;
import com.nirvana.tools.requestqueue.TimeoutResponse;

public abstract class a extends TimeoutResponse {
    private String requestId;

    private String traceId;

    private String message;

    private boolean ready;

    /**
     * isReliable goes to TimeoutResponse; both ids are stored as given, including null.
     */
    public a(boolean isReliable, String requestId, String traceId) {
        super(isReliable);
        this.requestId = requestId;
        this.traceId = traceId;
    }

    /**
     * The argument type picks the overload: a String sets message, and a boolean sets ready.
     */
    public void a(String message) {
        try {
            this.message = message;
        } catch (Throwable e) {
            try {
                com.mobile.auth.gatewayauth.a.a(e);
            } catch (Throwable e1) {
                com.mobile.auth.gatewayauth.a.a(e1);
            }
        }
    }

    public void a(boolean ready) {
        try {
            this.ready = ready;
        } catch (Throwable e) {
            try {
                com.mobile.auth.gatewayauth.a.a(e);
            } catch (Throwable e1) {
                com.mobile.auth.gatewayauth.a.a(e1);
            }
        }
    }

    /**
     * Stays false until a(true) is called.
     */
    public boolean a() {
        try {
            return this.ready;
        } catch (Throwable e) {
            try {
                com.mobile.auth.gatewayauth.a.a(e);
                return false;
            } catch (Throwable e1) {
                com.mobile.auth.gatewayauth.a.a(e1);
                return false;
            }
        }
    }

    /**
     * message 为空时返回空字符串
     */
    public String b() {
        // Returns null only on the catch path, which differs from the empty string returned for an
        // unset message.
        try {
            String message = this.message;
            if (message == null) {
                return "";
            }
            return message;
        } catch (Throwable e) {
            try {
                com.mobile.auth.gatewayauth.a.a(e);
                return null;
            } catch (Throwable e1) {
                com.mobile.auth.gatewayauth.a.a(e1);
                return null;
            }
        }
    }

    public abstract SparseArray<VendorConfig> e();

    /**
     * 构造函数传入的requestId
     */
    public String c() {
        try {
            return requestId;
        } catch (Throwable e) {
            try {
                com.mobile.auth.gatewayauth.a.a(e);
                return null;
            } catch (Throwable e1) {
                com.mobile.auth.gatewayauth.a.a(e1);
                return null;
            }
        }
    }

    /**
     * Returns the trace id passed to the constructor.
     */
    public String d() {
        try {
            return traceId;
        } catch (Throwable e) {
            try {
                com.mobile.auth.gatewayauth.a.a(e);
                return null;
            } catch (Throwable e1) {
                com.mobile.auth.gatewayauth.a.a(e1);
                return null;
            }
        }
    }
}
