/*
 * Binds the login module's three activity configuration types to the activities that serve them:
 * login to the one-key login screen, account management, and user info. The mapping sits in a
 * static initializer, so it runs once, when this class is first loaded, and
 * BaseApplication.getInstance() must already return the application by then.
 */
package melon.south.com.loginlibrary.activity_register;

import com.ixlebex.appframework_library.BaseApplication;
import com.ixlebex.appframework_library.messagebus.StaticInterface;
import com.ixlebex.appframework_library.protocol.login.AccountManageActivityConfig;
import com.ixlebex.appframework_library.protocol.login.LoginActivityConfig;
import com.ixlebex.appframework_library.protocol.login.UserInfoActivityConfig;

import melon.south.com.loginlibrary.activity.AccountManageActivity;
import melon.south.com.loginlibrary.activity.LoginWithOnekeyActivity;
import melon.south.com.loginlibrary.activity.UserInfoActivity;

public class LoginActivityRegister implements StaticInterface {
    static {
        BaseApplication.getInstance().registerActivity(LoginActivityConfig.class, LoginWithOnekeyActivity.class);
        BaseApplication.getInstance().registerActivity(AccountManageActivityConfig.class, AccountManageActivity.class);
        BaseApplication.getInstance().registerActivity(UserInfoActivityConfig.class, UserInfoActivity.class);
    }
}
