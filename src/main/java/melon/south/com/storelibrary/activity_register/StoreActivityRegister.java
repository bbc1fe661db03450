/*
 * Pairs each store protocol config class with the activity that serves it. The static block runs
 * once, when this class is first initialized.
 */
package melon.south.com.storelibrary.activity_register;

import com.ixlebex.appframework_library.BaseApplication;
import com.ixlebex.appframework_library.messagebus.StaticInterface;
import com.ixlebex.appframework_library.protocol.store.ExcelManagerActivityConfig;
import com.ixlebex.appframework_library.protocol.store.MyGoodsActivityConfig;

import melon.south.com.storelibrary.excel.activity.ExcelManagerActivity;
import melon.south.com.storelibrary.goods.MyGoodsActivity;

public class StoreActivityRegister implements StaticInterface {
    static {
        BaseApplication.getInstance().registerActivity(MyGoodsActivityConfig.class, MyGoodsActivity.class);
        BaseApplication.getInstance().registerActivity(ExcelManagerActivityConfig.class, ExcelManagerActivity.class);

    }
}
