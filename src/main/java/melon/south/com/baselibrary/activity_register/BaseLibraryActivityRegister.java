package melon.south.com.baselibrary.activity_register;

import com.ixlebex.appframework_library.BaseApplication;
import com.ixlebex.appframework_library.messagebus.StaticInterface;

import melon.south.com.baselibrary.base.LaboratoryActivity;

/**
 * Loading this class registers the base library's config classes with their activities.
 */
public class BaseLibraryActivityRegister implements StaticInterface {
    static {
        BaseApplication.getInstance().registerActivity(LaboratoryActivityConfig.class, LaboratoryActivity.class);
    }
}
