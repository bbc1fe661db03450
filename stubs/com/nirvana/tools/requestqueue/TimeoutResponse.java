// Stand-in for the request queue of the one-key phone sign-in SDK (com.nirvana.tools).
package com.nirvana.tools.requestqueue;

public abstract class TimeoutResponse {
    private final boolean reliable;

    public TimeoutResponse(boolean reliable) {
        this.reliable = reliable;
    }

    public boolean isReliable() {
        return reliable;
    }
}
