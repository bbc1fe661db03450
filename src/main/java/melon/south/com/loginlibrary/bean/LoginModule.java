package melon.south.com.loginlibrary.bean;

import melon.south.com.loginlibrary.module.bean.LoginResponseData;

/**
 * Result of a successful sign-in: the server token and the login response it came from.
 */
public class LoginModule {
    private String token;

    private LoginResponseData loginResponseData;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LoginResponseData getLoginResponseData() {
        return loginResponseData;
    }

    public void setLoginResponseData(LoginResponseData loginResponseData) {
        this.loginResponseData = loginResponseData;
    }
}
