/*
 * Pairs five config classes with activity classes and registers each pair with the shared
 * application instance once this class is initialized.
 */
package melon.south.com.mainlibrary.activity_register;

import com.ixlebex.appframework_library.BaseApplication;
import com.ixlebex.appframework_library.messagebus.StaticInterface;
import com.ixlebex.appframework_library.protocol.main.CommentActivityConfig;
import com.ixlebex.appframework_library.protocol.main.DeviceListActivityConfig;
import com.ixlebex.appframework_library.protocol.main.FontManagerActivityConfig;
import com.ixlebex.appframework_library.protocol.main.MainActivityConfig;
import com.ixlebex.appframework_library.protocol.main.SettingActivityConfig;

import melon.south.com.mainlibrary.settings.activity.CommentActivity;
import melon.south.com.mainlibrary.settings.activity.FontManagerActivity;
import melon.south.com.mainlibrary.settings.activity.SettingActivity;
import melon.south.com.mainlibrary.v.DeviceListActivity;
import melon.south.com.mainlibrary.v.MainActivity;

public class MainActivityRegister implements StaticInterface
{
	/**
	 * Runs once, on the first initialization of this class, so nothing is registered before that.
	 * BaseApplication.getInstance() must already return an instance; otherwise the
	 * NullPointerException makes class initialization fail with ExceptionInInitializerError.
	 */
	static
	{
		BaseApplication.getInstance().registerActivity(MainActivityConfig.class, MainActivity.class);
		BaseApplication.getInstance().registerActivity(DeviceListActivityConfig.class, DeviceListActivity.class);
		BaseApplication.getInstance().registerActivity(SettingActivityConfig.class, SettingActivity.class);
		BaseApplication.getInstance().registerActivity(CommentActivityConfig.class, CommentActivity.class);
		BaseApplication.getInstance().registerActivity(FontManagerActivityConfig.class, FontManagerActivity.class);
	}
}
