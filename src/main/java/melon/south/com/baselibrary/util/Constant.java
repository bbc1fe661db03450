/*
 * Holds shared constant values: storage and intent extra keys, request and result codes, status
 * and type numbers, login platform tags, and analytics event names. None of the nested classes has
 * behavior; other code compares against these values or uses them as keys. Changing a value
 * therefore changes what is stored, sent or matched, while renaming a constant does not.
 */
package melon.south.com.baselibrary.util;

/**
 * Every field is a static final String or int with a literal value, so Java copies it into the
 * classes that read it; a changed value reaches other modules only once they are recompiled.
 */
public class Constant {

    public static final String SCAN_CREATE = "scan_create";

    /**
     * Used as a header name; HTTP header names are matched without regard to case, so the capital
     * A has no effect on the wire.
     */
    public static final String AUTHORIZATION = "Authorization";

    /**
     * An int, so it can only be compared with numeric response codes, unlike the string codes in
     * the code class below.
     */
    public static final int RESPONSE_SUCCESS = 1;

    /**
     * Kept as text, so a reader that needs a number must parse it, which gives -1.
     */
    public static final String DEFAULT_PRINT_DENSITY_STR = "-1";
    /**
     * The same default user id appears twice, as the string "0" and the int 0; both must change
     * together, or string checks and int checks stop agreeing.
     */
    public static final String DEFAULT_USER_ID_STR = "0";
    public static final int DEFAULT_USER_ID = 0;

    /**
     * Anything already stored or passed under the old text is no longer found if this value
     * changes.
     */
    public static final String LOGINDATA = "loginData";
    //广告信息
    public static final String AD_INFO = "ad_info";
    public static final String AD_BG_URL = "ad_bg_url";
    /**
     * The ad type values that follow are strings "-1", "1", "2" and "3", so they must be compared
     * with equals, not as numbers.
     */
    public static final String AD_BG_LOCAL = "ad_bg_local";
    //广告数据
    public static final String AD_DATA = "ad_data";
    //广告类型
    public static final String AD_TYPE = "ad_type";
    //无广告
    public static final String AD_NO = "-1";
    //广告图片
    public static final String AD_IMG = "1";
    //广告视频
    public static final String AD_VIDEO = "2";
    //广告GIF
    public static final String AD_GIF = "3";

    //扫码跳转回调
    public static final int RESULT_SCAN_TAG = 101;

    /**
     * Result tags 101, 102 and 103 are distinct, so code that switches on them can tell them
     * apart; the IntentRequestCode values start at 1001 and do not overlap them.
     */
    public static final int RESULT_LOGO_TAG = 102;

    //预览回调
    public static final int RESULT_PREVIEW_TAG = 103;

    /**
     * Each key's text equals its own constant name, one for the scanned code type and one for its
     * content.
     */
    public static class newScan_from {
        //扫一扫返回码
        public static final String RESULT_QRCODE_TYPE = "RESULT_QRCODE_TYPE";
        //扫一扫返回码内容
        public static final String RESULT_QRCODE_STRING = "RESULT_QRCODE_STRING";

    }

    //是否登录过 旧的打印机 标志
    public static final String LOGIN_PRINT = "login_print";

    /**
     * Sender and receiver must use the same constant, since an Intent extra looked up under a
     * different key is simply not found.
     */
    public static class IntentParams {
        // 从模板调转到打印设置页面
        public static final String PRINT_MODULE = "printModule";
        // 从模板页面跳转到新建/设计模板页面
        public static final String TEMPLATE_MODULE = "templateModule";
        // 从商品跳转到新建/设计模板页面
        public static final String TEMPLATE_GOODS_MODULE = "templateExampleModule";
        // 模板设计后返回信息
        public static final String IXLEBEX_TEMPLATE = "ixlebexTemplate";
        // 模板设计后返回商品名称
        public static final String IXLEBEX_DEFAULT_GOODS_NAME = "ixlebexDefaultGoodsName";
        /**
         * 是否是从模板画布上进入的模板设置
         */
        public static final String IS_TEMPLATE_SETTING = "isTemplateSetting";
        // 在新增template打印设置页功能
        public static final String IS_FROM_PALETTE = "isFromPalette";
        // 检查是否是从扫一扫出发，在模板使用说明页
        public static final String IS_FROM_SCAN = "isFromScan";
    }

    /**
     * 1001 to 1003 differ only by the screen the design page is opened from, and 1101 sits apart
     * from them, so a result handler can branch on the exact value.
     */
    public static class IntentRequestCode {
        // 模板设计页面-从模板库页面跳转
        public static final int TEMPLATE_PALETTE_MENU_INDUSTRY = 1001;
        // 模板设计页面-从扫一扫页面跳转
        public static final int TEMPLATE_PALETTE_MENU_SCAN = 1002;
        // 模板设计页面-从新建模板页面跳转
        public static final int TEMPLATE_PALETTE_MENU_CREATE = 1003;
        // 模板设计页面-从打印设置页面跳转-跳转到模板设计页面
        public static final int TEMPLATE_PALETTE_PRINTE_SETTING = 1101;
    }

    //==================一些常量==============================

    public static class status {
        //云端状态
        public static final int CLOUD = 0;
        //本地
        public static final int LOCAL = 1;
        //已同步
        public static final int SYNC = -1;
        //删除
        public static final int DELETE = 3;
    }

    ///请求返回码
    public static class code {
        /**
         * Codes are strings, so comparisons need equals. CODE_EMPTY_LOCAL "10000" and this one
         * "10001" differ only in the last digit.
         */
        public static final String CODE_SUCCESS_LOCAL = "10001";

        public static final String CODE_EMPTY_LOCAL = "10000";

        public static final String CODE_EMPTY_NET = "20000";

        /**
         * Codes fall in three groups by leading digit: 1 for the local codes, 2 for 20000 and 3
         * for this one. LOGIN_OUT below is 10002, inside the same 1xxxx group as the local codes.
         */
        public static final String CODE_NET_NO = "30001";

        public static final String LOGIN_OUT = "10002";

    }

    //从哪个页面来详情  模板类型type
    public static class templateDetails_from {

        /**
         * TYPE_TEMPLATE and TYPE_LABEL are 0 and 1, while the COME_* values are negative. None of
         * the five coincide, so one int can be checked against all of them without ambiguity.
         */
        public static final int TYPE_TEMPLATE = 0;//模板

        public static final int TYPE_LABEL = 1;//标签


        /**
         * Origins count down from -10 to -12; a new one must avoid these three values and 0 and 1
         * to stay distinct.
         */
        public static final int COME_MY_TEMPLATE = -10;//我的模板进入的

        public static final int COME_SHARE_TEMPLATE = -11;//共享模板获取

        public static final int COME_CLOUD_TEMPLATE = -12;//云端模板获取

    }

    //spikey   shareferance 取出来的KEY
    public static class spKey {

        //禁用限时打印机弹窗
        public static final String TIP_PERIOD = "TIP_PERIOD";

    }

    //三方登录所需要的标记
    public static class plat {
        /**
         * Tags are lower-case; a comparison with String.equals is case-sensitive, so "Facebook"
         * would not match PLAT_FB.
         */
        public static final String PLAT_FB = "facebook";
        public static final String PLAT_TT = "twitter";
        public static final String PLAT_QQ = "qq";
        public static final String PLAT_WX = "weixin";
    }

    /**
     * The groups reuse the same numbers. For example, 1 is at once PRINTER_RFID_PAPER,
     * PRINTER_ALIGN_TYPE_LEFT, SUPPLIES_TYPE_CARD and PRINTER_TYPE_CARD, so a value only has
     * meaning together with the field it came from.
     */
    public static class TypeData {
        /**
         * The RFID kinds run from 0 to 3, and 0 is the "not" case.
         */
        public final static int PRINTER_RFID_NOT = 0;
        public final static int PRINTER_RFID_PAPER = 1;
        public final static int PRINTER_RFID_CARD = 2;
        public final static int PRINTER_RFID_PAC = 3;

        /**
         * Alignment starts at 1, so 0 matches none of the three alignments.
         */
        public final static int PRINTER_ALIGN_TYPE_LEFT = 1;
        public final static int PRINTER_ALIGN_TYPE_CENTER = 2;
        public final static int PRINTER_ALIGN_TYPE_RIGHT = 3;

        /**
         * Supply types and printer types share the pair 0 for paper and 1 for card, so a supply
         * type and a printer type can be compared as plain ints.
         */
        public final static int SUPPLIES_TYPE_PAPER = 0;
        public final static int SUPPLIES_TYPE_CARD = 1;

        public final static int PRINTER_TYPE_PAPER = 0;
        public final static int PRINTER_TYPE_CARD = 1;
    }

    /**
     * The string value, not the constant name, is what gets recorded, and several names and values
     * differ. SHOP_TEMPLATE sends click_template_detail_buy, the CLICK_TEMPLATE_PALETTE_MENU_*
     * keys send click_artboard_* values, and TEMPLATE_INDUSTRY_BACK_CLICK ends in return_click.
     * CLICK_SCAN_PRINT_CALLBACK_SUCCESS keeps a capital B in its value. CLICK_RFID_CREATE and
     * CLICK_RFID_HISTORY share one description but send different values. Renaming a constant
     * leaves recorded data unchanged, while editing a value starts a new event name.
     */
    public static class buriedKey {
        /**
         * 打开app
         */
        public static final String APP_START = "app_start";
        /**
         * 关闭app
         */
        public static final String APP_EXIT = "app_exit";
        /**
         * 蓝牙成功连接打印机
         */
        public static final String CONNECT_DEVICE = "connect_device";
        /**
         * 创建模版
         */
        public static final String CLICK_CREATE_TEMPLATE = "click_create_template";
        /**
         * 连接设备
         */
        public static final String CLICK_CONNECT_DEVICE = "click_connect_device";
        /**
         * 跳过选择设备
         */
        public static final String CLICK_SKIP_SELECT_DEVICE = "click_skip_select_device";
        /**
         * 选择设备
         */
        public static final String CLICK_SELECT_DEVICE = "click_select_device";
        /**
         * 添加模板时，从行业模版选择模版
         */
        public static final String CLICK_GOODS_CHOOSE_TEMPLATE = "click_goods_choose_template";
        /**
         * 添加模板时，从扫一扫选择模版
         */
        public static final String CLICK_GOODS_SCAN_TEMPLATE = "click_goods_scan_template";
        /**
         * 添加模板时，从行业模板选择模版–模版设计-从行业模板进入
         */
        public static final String CLICK_TEMPLATE_PALETTE_MENU_INDUSTRY = "click_artboard_choose_template";
        /**
         * 添加模板时，从扫一扫选择模版–模版设计-从扫一扫进入
         */
        public static final String CLICK_TEMPLATE_PALETTE_MENU_SCAN = "click_artboard_scan_template";
        /**
         * 添加模板时，从空白模版选择模版–模版设计-从空白模版进入
         */
        public static final String CLICK_TEMPLATE_PALETTE_MENU_CREATE = "click_artboard_blank_template";
        /**
         * 首页选择模板设计入口 新建模板
         */
        public static final String CLICK_INDEX_CREATE_TEMPLATE = "click_index_create_template";
        /**
         * 首页选择模板设计入口 从行业模版选择
         */
        public static final String CLICK_INDEX_INDUSTRY_TEMPLATE = "click_index_industry_template";
        /**
         * 首页选择模板设计入口 从扫一扫中选择模版
         */
        public static final String CLICK_INDEX_SCAN_MODE = "click_index_scan_mode";
        /**
         * 跳过引导页
         */
        public static final String CLICK_SKIP_BOOTPAGE = "click_skip_bootpage";
        /**
         * 首页–商城入口
         */
        public static final String CLICK_INDEX_SHOP = "click_index_shop";
        /**
         * 首页-banner点击（广告页1）
         */
        public static final String CLICK_INDEX_BANNER_SHOP = "click_index_banner_shop";

        /**
         * 首页–教学入口入口
         */
        public static final String CLICK_INDEX_TUTORIAL = "click_index_tutorial";
        /**
         * 设置页-商城入口
         */
        public static final String CLICK_SETTING_SHOP = "click_setting_shop";
        /**
         * “我的”- 我的订单
         */
        public static final String CLICK_MY_ORDERS = "click_my_orders";
        /**
         * setting-教学视频
         */
        public static final String CLICK_MY_TUTORIAL = "click_my_tutorial";
        /**
         * 扫一扫 展现广告次数
         */
        public static final String CLICK_AD_NUMBER = "click_ad_number";
        /**
         * 扫一扫 点击广告次数
         */
        public static final String CLICK_AD_LINK_NUMBER = "click_ad_link_number";
        /**
         * 扫一扫 点击关闭广告次数
         */
        public static final String CLICK_AD_CLOSE_NUMBER = "click_ad_close_number";
        /**
         * 扫一扫 点击标签广告
         */
        public static final String CLICK_AD_LABEL = "click_ad_label";
        /**
         * 扫一扫 点击商城广告
         */
        public static final String CLICK_AD_SHOP = "click_ad_shop";
        /**
         * 分享模板
         */
        public static final String CLICK_SHARE_TEMPLATE = "click_share_template";
        /**
         * rfid替换的情况
         */
        public static final String CLICK_RFID_CREATE = "click_rfid_create_template";
        /**
         * rfid替换的情况
         */
        public static final String CLICK_RFID_HISTORY = "click_rfid_history_user_templates";
        /**
         * 标签打印成功
         */
        public static final String CLICK_SCAN_PRINT_CALLBACK_SUCCESS = "click_scan_print_callBack_success";
        /**
         * 标签打印失败
         */
        public static final String CLICK_SCAN_PRINT_CALLBACK_FAILD = "click_scan_print_callBack_faild";
        /**
         * 扫一扫点击打印
         */
        public static final String CLICK_INDEX_SCAN_PRINT = "click_index_scan_print";
        /**
         * 打印页面  纸张检测功能
         */
        public static final String CLICK_PRINT_PAPER_ERR_SHOW = "click_print_paper_err_show";
        /**
         * 打印页面  纸张检测功能-更多操作（跳转商城）
         */
        public static final String CLICK_PRINT_PAPER_TO_SHOP = "click_print_paper_to_shop";
        /**
         * 打印页面  无纸提示展示
         */
        public static final String CLICK_PRINT_NO_PAPER_SHOW = "click_print_no_paper_show";
        /**
         * 打印页面  rfid检测功能
         */
        public static final String CLICK_PRINT_RFID_ERR_SHOW = "click_print_rfid_err_show";
        /**
         * 打印页面  rfid检测功能更多操作（跳转商城）
         */
        public static final String CLICK_PRINT_RFID_ERR_TO_SHOP = "click_print_rfid_err_to_shop";
        /**
         * 模板详情购买
         */
        public static final String SHOP_TEMPLATE = "click_template_detail_buy";
        /**
         * 详情购买按钮展示
         */
        public static final String DETAIL_BUY_BUTTON_SHOW = "detail_buy_button_show";

        /**
         * 连接设备页面铵钮
         */
        public static final String PRINTER_CONNECT_PAIRING_CLICK = "printer_connect_pairing_click";
        /**
         * 搜索通连接的铵钮
         */
        public static final String PRINTER_CONNECT_CONNECTION_CLICK = "printer_connect_connection_click";
        /**
         * wifi配置成功
         */
        public static final String WIFI_CONFIG_SUCCESS = "wifi_config_success";
        //----------------------------门店小票----------------------------
        /**
         * 模板点击
         */
        public static final String TEMPLATE_DETAIL_A_TEMPLATE_CLICK = "template_detailsA_template_click";
        /**
         * 模板购买点击
         */
        public static final String TEMPLATE_DETAIL_A_BUY_CLICK = "template_detailsA_buy_click";
        /**
         * 模板纸张点击
         */
        public static final String TEMPLATE_DETAIL_A_LABEL_CLICK = "template_detailsA_label_click";
        /**
         * 返回按钮
         */
        public static final String TEMPLATE_DETAIL_A_RETURN_CLICK = "template_detailsA_return_click";
        /**
         * 模板详情A页面
         */
        public static final String TEMPLATE_DETAIL_A_PAGE = "template_detailsA_page_view";
        /**
         * 规格选择点击
         */
        public static final String TEMPLATE_DETAIL_A_SIZE_TYPE_CLICK = "template_detailsA_sizetype_click";
        /**
         * 标签信息按钮
         */
        public static final String TEMPLATE_DETAIL_A_LABEL_INFO_CLICK = "template_detailsA_labelinfo_click";
        //----------------------------条码标签----------------------------
        /**
         * 模板点击
         */
        public static final String TEMPLATE_DETAIL_B_TEMPLATE_CLICK = "template_detailsB_template_click";
        /**
         * 模板购买点击
         */
        public static final String TEMPLATE_DETAIL_B_BUY_CLICK = "template_detailsB_buy_click";
        /**
         * 模板纸张点击
         */
        public static final String TEMPLATE_DETAIL_B_LABEL_CLICK = "template_detailsB_label_click";
        /**
         * 返回按钮
         */
        public static final String TEMPLATE_DETAIL_B_RETURN_CLICK = "template_detailsB_return_click";
        /**
         * 模板详情B页面
         */
        public static final String TEMPLATE_DETAIL_B_PAGE = "template_detailsB_labelpage_view";
        /**
         * 下拉菜单选择点击
         */
        public static final String TEMPLATE_DETAIL_B_INDUSTRY_CLICK = "template_detailsB_industry_click";
        /**
         * 标签信息按钮
         */
        public static final String TEMPLATE_DETAIL_B_LABEL_INFO_CLICK = "template_detailsB_labelinfo_click";
        //----------------------------扫一扫----------------------------
        /**
         * 商品点击的点击
         */
        public static final String TEMPLATE_SCAN_COMMODITY_CLICK = "template_scan_commodity_click";
        /**
         * 标签点击的
         */
        public static final String TEMPALTE_SCAN_LABEL_CLICK = "template_scan_label_click";
        /**
         * 扫描操作的点击
         */
        public static final String TEMPALTE_SCAN_SCAN_CLICK = "template_scan_scan_click";
        //----------------------------详情----------------------------
        /**
         * 返回的点击
         */
        public static final String TEMPLATE_INDUSTRY_BACK_CLICK = "template_industry_return_click";
        /**
         * tab选项卡点击
         */
        public static final String TEMPLATE_INDUSTRY_TAB_CLICK = "template_industry_tab_click";
        /**
         * 模板选择
         */
        public static final String TEMPLATE_INDUSTRY_TEMPLATE_CLICK = "template_industry_template_click";
        /**
         * 搜索框选择
         */
        public static final String TEMPLATE_INDUSTRY_SEARCH_CLICK = "template_industry_search_click";
        /**
         * 搜索历史
         */
        public static final String TEMPLATE_INDUSTRY_SEARCH_HISTORY_CLICK = "template_industry_searchhistory_click";
        /**
         * 场景模板页面
         */
        public static final String TEMPLATE_INDUSTRY_PAGE = "template_industry_page_view";
        /**
         * 场景选择点击
         */
        public static final String TEMPLATE_INDUSTRY_MODEL_CLICK = "template_industry_model_click";
    }
}
