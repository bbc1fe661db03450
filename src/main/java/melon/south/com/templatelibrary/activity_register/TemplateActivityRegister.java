/*
 * Builds a table from launch-config classes to the activity classes that serve them, so code
 * holding only a config type can be routed to a concrete screen in this module. All eleven pairs
 * are added in one static initializer on the shared BaseApplication instance, so they are
 * registered once, when the JVM first initializes this class, and not before. Each config class
 * appears once, so no pair here overwrites another.
 */
package melon.south.com.templatelibrary.activity_register;

import com.ixlebex.appframework_library.BaseApplication;
import com.ixlebex.appframework_library.messagebus.StaticInterface;
import com.ixlebex.appframework_library.protocol.template.NewScanActivityConfig;
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig;
import com.ixlebex.appframework_library.protocol.template.TemplateCreateActivityConfig;
import com.ixlebex.appframework_library.protocol.template.TemplateDetailsActivityConfig;
import com.ixlebex.appframework_library.protocol.template.TemplateDetailsForRecommActivityConfig;
import com.ixlebex.appframework_library.protocol.template.TemplateExampleActivityConfig;
import com.ixlebex.appframework_library.protocol.template.TemplateIndustryActivityConfig;
import com.ixlebex.appframework_library.protocol.template.TemplateMyActivityConfig;
import com.ixlebex.appframework_library.protocol.template.TemplateScanActivityConfig;
import com.ixlebex.appframework_library.protocol.template.TemplateScanResultActivityConfig;
import com.ixlebex.appframework_library.protocol.template.TemplateSearchActivityConfig;

import melon.south.com.templatelibrary.activity.NewScanActivity;
import melon.south.com.templatelibrary.activity.SearchScanActivity;
import melon.south.com.templatelibrary.activity.TemplateCreateActivity;
import melon.south.com.templatelibrary.activity.TemplateDetailsActivity;
import melon.south.com.templatelibrary.activity.TemplateDetailsForRecommActivity;
import melon.south.com.templatelibrary.activity.TemplateExampleActivity;
import melon.south.com.templatelibrary.activity.TemplateIndustryActivity;
import melon.south.com.templatelibrary.activity.TemplateMyActivity;
import melon.south.com.templatelibrary.activity.TemplateScanActivity;
import melon.south.com.templatelibrary.activity.TemplateScanResultActivity;
import melon.south.com.templatelibrary.activity.TemplateSearchActivity;

/**
 * Has no members of its own; loading it is what matters, since that triggers the static block
 * below.
 */
public class TemplateActivityRegister implements StaticInterface {
    static {
        // Each call pairs a config type (first argument) with the activity it opens (second); keep
        // that order when adding screens.
        BaseApplication.getInstance().registerActivity(TemplateScanActivityConfig.class, TemplateScanActivity.class);
        BaseApplication.getInstance().registerActivity(TemplateDetailsActivityConfig.class,TemplateDetailsActivity.class);
        BaseApplication.getInstance().registerActivity(TemplateDetailsForRecommActivityConfig.class, TemplateDetailsForRecommActivity.class);
        BaseApplication.getInstance().registerActivity(TemplateCreateActivityConfig.class, TemplateCreateActivity.class);
        BaseApplication.getInstance().registerActivity(TemplateMyActivityConfig.class, TemplateMyActivity.class);
        BaseApplication.getInstance().registerActivity(TemplateIndustryActivityConfig.class, TemplateIndustryActivity.class);
        BaseApplication.getInstance().registerActivity(TemplateExampleActivityConfig.class, TemplateExampleActivity.class);
        BaseApplication.getInstance().registerActivity(TemplateScanResultActivityConfig.class,TemplateScanResultActivity.class);
        BaseApplication.getInstance().registerActivity(TemplateSearchActivityConfig.class,TemplateSearchActivity.class);
        // The search-scan and new-scan configs map to activities separate from the
        // TemplateScanActivity entry above.
        BaseApplication.getInstance().registerActivity(SearchScanActivityConfig.class,SearchScanActivity.class);
        BaseApplication.getInstance().registerActivity(NewScanActivityConfig.class,NewScanActivity.class);
    }
}
