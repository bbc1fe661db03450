/*
 * A process-wide singleton that holds shared app state: shop flags, the label-library connection
 * flag, the database-init flag, RFID print strategies, print data, the RFID template,
 * first-purchase data and the cover state. Only the two strategy setters and
 * updateShopFirstPurchase write to preferences; every other value lives in memory. Several values
 * are also exposed as properties and functions renamed with JvmName, so the JVM signatures do not
 * clash.
 */
package melon.south.com.baselibrary.util

import com.ixlebex.utiliylibray.util.PreferencesUtils
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.local.module.StrategyModule
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.PrintDataBean
import melon.south.com.baselibrary.module.ShopFirstPurchaseBean

object AppDataUtil {
    //客户授权门店是否有效
    var shopIsService= false
    //标签库是否链接成功
    @set:JvmName("setInitConnectValue")
    var isInitConnect = false
    //版本号判断数据结构是否更新
    @set:JvmName("setDbInitValue")
    var isDbInit = true
    //当前门店服务域名
    var shopHome: String = JCApi.SHOP_CONSUMABLES!!
    //RFID耗材打印策略
    var printStrategy = ArrayList<StrategyModule>()
        set(value) {
            // Only assigning a whole list runs this setter; calling add on the current list
            // changes memory but not the stored preference.
            PreferencesUtils.put("rfid_strategy",value)
            field = value
        }
    //RFID色带打印策略
    var printStrategyRibbon = ArrayList<StrategyModule>()
        set(value) {
            PreferencesUtils.put("rfid_strategy_ribbon",value)
            field = value
        }
    //标签打印数据集合
    var printDataModels = ArrayList<PrintDataBean>()
    //RFID模板数据
    var rfidTemplateModule : TemplateModule? = null
    //门店首次复购数据
    var shopFirstPurchase = ShopFirstPurchaseBean()

    fun updateShopFirstPurchase(firstPurchase: ShopFirstPurchaseBean) {
        shopFirstPurchase = firstPurchase
        // The path is stored only when isFirst is 1 and the path is non-empty; for example,
        // isFirst 0 with a path stores an empty string, so no stale path remains.
        if (firstPurchase.isFirst==1&&shopFirstPurchase.exception.path.isNotEmpty()){
            PreferencesUtils.put("first_purchase_path",shopFirstPurchase.exception.path)
        }else{
            PreferencesUtils.put("first_purchase_path","")
        }
    }
    //标签箱盖打开
    var coverIsOpen = false
    //商店页面是否显示
    @set:JvmName("setStoreFragmentShowValue")
    var isStoreFragmentShow = false

    /*
     * The values above under the accessor and property names their callers use.
     */
    var initConnect: Boolean
        /**
         * Java sees this getter as initConnectValue(), and the setter as setInitConnect; both go
         * through isInitConnect, so they share one value with setInitConnectCall.
         */
        @JvmName("initConnectValue") get() = isInitConnect
        set(value) {
            isInitConnect = value
        }

    var storeFragmentShow: Boolean
        @JvmName("storeFragmentShowValue") get() = isStoreFragmentShow
        set(value) {
            isStoreFragmentShow = value
        }

    /**
     * Renamed because the initConnect property setter already takes the JVM name setInitConnect.
     */
    @JvmName("setInitConnectCall")
    fun setInitConnect(value: Boolean) {
        isInitConnect = value
    }

    @JvmName("setDbInitCall")
    fun setDbInit(value: Boolean) {
        isDbInit = value
    }

    /**
     * The getX and setX functions here get JvmName names ending in Call so they don't clash with
     * the generated accessors of the properties they read and write.
     */
    @JvmName("getShopHomeCall")
    fun getShopHome(): String = shopHome

    @JvmName("getShopIsServiceCall")
    fun getShopIsService(): Boolean = shopIsService

    @JvmName("getCoverIsOpenCall")
    fun getCoverIsOpen(): Boolean = coverIsOpen

    @JvmName("setCoverIsOpenCall")
    fun setCoverIsOpen(value: Boolean) {
        coverIsOpen = value
    }

    @JvmName("getRfidTemplateModuleCall")
    fun getRfidTemplateModule(): TemplateModule? = rfidTemplateModule

    @JvmName("setRfidTemplateModuleCall")
    fun setRfidTemplateModule(value: TemplateModule?) {
        rfidTemplateModule = value
    }

    @JvmName("getShopFirstPurchaseCall")
    fun getShopFirstPurchase(): ShopFirstPurchaseBean = shopFirstPurchase
}
