// Stand-in for the Facebook login SDK (com.facebook): no Facebook account here.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
