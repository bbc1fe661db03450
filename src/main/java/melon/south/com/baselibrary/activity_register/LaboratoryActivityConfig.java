/*
 * Config class that BaseLibraryActivityRegister pairs with LaboratoryActivity. It only passes its
 * context on to LeIntentConfig.
 */
package melon.south.com.baselibrary.activity_register;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 实验室页面
 */
public class LaboratoryActivityConfig extends LeIntentConfig {
    public LaboratoryActivityConfig(Context context) {
        super(context);
    }
}
