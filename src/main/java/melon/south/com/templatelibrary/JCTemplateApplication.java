/*
 * Application subclass whose startup does nothing beyond the inherited BaseApplication onCreate.
 */
package melon.south.com.templatelibrary;

import com.ixlebex.appframework_library.BaseApplication;

public class JCTemplateApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
