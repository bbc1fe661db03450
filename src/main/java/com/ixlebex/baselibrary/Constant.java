/*
 * Holds fixed values that other code reads by name: preference and intent keys, server and local
 * result codes, ad types, analytics event names, state and type numbers, and activity request
 * codes, grouped into nested static classes by topic. Every field is public static final with a
 * literal value, so the class keeps no state that changes. Each field is a constant expression, so
 * its value is copied into every class that reads it when that class is built, and a changed value
 * needs those readers rebuilt as well.
 */
package com.ixlebex.baselibrary;

public class Constant {
	/**
	 * These three are string keys whose text differs from the field names, for example TIME_KEY
	 * holds "tag_current_time", so code that uses the key elsewhere has to match the string, not
	 * the field name.
	 */
	public final static String TIME_KEY = "tag_current_time";
	public final static String LOGIN_PRINT = "login_print";
	public final static String SCAN_CREATE = "scan_create";
	/**
	 * The values 101, 102 and 103 are distinct from each other and from the IntentRequestCode
	 * values 1001 to 1003 and 1101, so one result handler can compare against both groups without
	 * a collision.
	 */
	public final static int RESULT_SCAN_TAG = 101;
	public final static int RESULT_LOGO_TAG = 102;
	public final static int RESULT_PREVIEW_TAG = 103;

	/**
	 * Keys given as text. AUTHORIZATION matches the standard HTTP header name "Authorization".
	 */
	public final static String LOGINDATA  ="loginData";
	public final static String AUTHORIZATION ="Authorization";
	/**
	 * Both defaults are decimal text. DEFAULT_USER_ID_STR "0" parses to the same number as the int
	 * DEFAULT_USER_ID 0, so changing one without the other makes the text and int forms disagree.
	 */
	public final static String DEFAULT_PRINT_DENSITY_STR = "-1";
	public final static String DEFAULT_USER_ID_STR = "0";
    /**
     * The success marker is the int 1, while the codes in the nested code class are strings, so
     * each has to be compared in its own type.
     */
    public final static int RESPONSE_SUCCESS = 1;
    public final static int DEFAULT_USER_ID = 0;

    /**
     * Platform names held as lowercase strings, so any comparison against them is case-sensitive
     * with String.equals.
     */
    public static class plat {
        public static final String PLAT_WX = "weixin";
        public static final String PLAT_QQ = "qq";
        public static final String PLAT_FB = "facebook";
        public static final String PLAT_TT = "twitter";
    }
    /**
     * Codes are five-digit strings, so equals against an int such as 10002 or against "10002 "
     * with a space returns false. The leading digit separates groups: 1xxxx for local or login
     * results, 2xxxx and 3xxxx for network cases.
     */
    public static class code {
        public static final String LOGIN_OUT = "10002"; //登陆失败：令牌解析失败：生成新令牌

        public static final String CODE_SUCCESS_LOCAL = "10001"; //本地模板信息读取成功
        public static final String CODE_EMPTY_LOCAL = "10000"; //本地没有数据保存

        public final static String CODE_EMPTY_NET = "20000"; //网络接口无返回值
        public final static String CODE_NET_NO = "30001"; //无网络状态

    }

    public static class status {
        /**
         * The values are -1, 0, 1 and 3, with 2 unused, so a switch over these needs a default
         * branch for 2 and any other int.
         */
        public final static int SYNC = -1;
        public final static int CLOUD = 0;
        public final static int LOCAL = 1;
        public final static int DELETE = 3;
    }

    public static class templateDetails_from {
        /**
         * TYPE_LABEL and TYPE_TEMPLATE use 1 and 0, while the COME_ values use -10 to -12, so one
         * int can carry either kind and a sign check tells them apart.
         */
        public final static int TYPE_LABEL = 1;
        public final static int TYPE_TEMPLATE = 0;
        public final static int COME_CLOUD_TEMPLATE = -12;
        public final static int COME_SHARE_TEMPLATE = -11;
        public final static int COME_MY_TEMPLATE = -10;
    }

    public static class newScan_from {
        /**
         * Each key's text equals its field name.
         */
        public static final String RESULT_QRCODE_TYPE = "RESULT_QRCODE_TYPE";
        public static final String RESULT_QRCODE_STRING = "RESULT_QRCODE_STRING";
    }

    /**
     * Ad types are strings: AD_NO "-1" and AD_IMG "1" differ under equals, and Integer.parseInt
     * turns them into -1 and 1.
     */
    public final static String AD_NO = "-1";
	public final static String AD_IMG = "1";
	public final static String AD_VIDEO = "2";
	public final static String AD_GIF ="3";
	/**
	 * Unlike the AD_ type values above, these five hold lowercase key names, not type codes.
	 */
	public final static String AD_BG_URL = "ad_bg_url";
	public final static String AD_BG_LOCAL = "ad_bg_local";
	public final static String AD_TYPE = "ad_type";
	public final static String AD_DATA = "ad_data";
	public final static String AD_INFO = "ad_info";

    public static class spKey {
        /**
         * The key text equals its field name.
         */
        public final static String TIP_PERIOD = "TIP_PERIOD";
    }

    /**
     * Event names for tracking. The string value is what any consumer sees, and several differ
     * from the field name, so renaming a field keeps the data the same while editing a value
     * changes the event name.
     */
    public static class buriedKey {
        //首页点击事件
        public static final String CLICK_CONNECT_DEVICE = "click_connect_device"; //连接标签打印机
        public static final String CLICK_SELECT_DEVICE = "click_select_device";  //重新连接标签打印机
        public static final String CLICK_GOODS_CHOOSE_TEMPLATE = "click_goods_choose_template";  //商品管理>选择模板
        public static final String CLICK_GOODS_SCAN_TEMPLATE = "click_goods_scan_template";  //商品管理>扫码打印

        public static final String CLICK_AD_NUMBER = "click_ad_number";  //广告促销字段
        public static final String CLICK_AD_LINK_NUMBER = "click_ad_link_number";  //广告进入次数
        public static final String CLICK_AD_CLOSE_NUMBER = "click_ad_close_number";  //广告关闭次数
        //当前点击的广告标签：发现页
        public static final String CLICK_AD_LABEL = "click_ad_label";  //当前点击的广告标签：发现页

        public static final String CLICK_INDEX_SCAN_MODE = "click_index_scan_mode"; //逐个打印>扫码模式
        public static final String CLICK_INDEX_SCAN_PRINT = "click_index_scan_print"; //扫码打印
        public static final String CLICK_INDEX_CREATE_TEMPLATE = "click_index_create_template"; //新建模板
        public static final String CLICK_INDEX_INDUSTRY_TEMPLATE = "click_index_industry_template"; //行业模板
        public static final String CLICK_INDEX_TUTORIAL = "click_index_tutorial"; //教程（首页）
        public static final String CLICK_INDEX_SHOP = "click_index_shop";  //商城(首页)

        //商城分享
        public static final String CLICK_INDEX_BANNER_SHOP = "click_index_banner_shop";  //发现（点banner随时跳转商城首页，如果没有回到首页，有的话链接到某个活动）
        public static final String CLICK_AD_SHOP = "click_ad_shop";  //（点击广告跳转商城首页）
        public static final String CLICK_SETTING_SHOP = "click_setting_shop";  //设置>更多好物(点击一级标签跳转商城首页)

        //连接打印机
        public static final String PRINTER_CONNECT_CONNECTION_CLICK = "printer_connect_connection_click"; //连接标签打印机
        public static final String PRINTER_CONNECT_PAIRING_CLICK = "printer_connect_pairing_click";   //配对标签打印机

        //	页面启动/app交互

        public static final String APP_START = "app_start"; //app启动次数
        public static final String APP_EXIT = "app_exit"; //app关闭次数

        //状态烂埋点
        public static final String CONNECT_DEVICE = "connect_device"; //设备连接成功（选择打印机进入）
        public static final String DETAIL_BUY_BUTTON_SHOW = "detail_buy_button_show"; //免费模板详情页，购买按钮展现


        /**
         * SHOP_TEMPLATE carries "click_template_detail_buy", a name unrelated to the field's own.
         */
        public static final String SHOP_TEMPLATE = "click_template_detail_buy";  //商品详情（模板）

        //用户体验
        public static final String CLICK_TEMPLATE_PALETTE_MENU_INDUSTRY = "click_artboard_choose_template"; //行业模板>行业模板入口
        public static final String CLICK_TEMPLATE_PALETTE_MENU_SCAN = "click_artboard_scan_template";//行业模板>扫描模板入口
        public static final String CLICK_TEMPLATE_PALETTE_MENU_CREATE = "click_artboard_blank_template";//行业模板>新建模板入口



        //商城购物
        public static final String TEMPLATE_INDUSTRY_SEARCH_CLICK = "template_industry_search_click"; //搜索框
        public static final String TEMPLATE_INDUSTRY_SEARCH_HISTORY_CLICK = "template_industry_searchhistory_click"; //历史搜索
        /**
         * The field says BACK but the value says return: "template_industry_return_click".
         */
        public static final String TEMPLATE_INDUSTRY_BACK_CLICK = "template_industry_return_click"; //返回按钮
        public static final String TEMPLATE_INDUSTRY_TAB_CLICK = "template_industry_tab_click"; //页头标签
        public static final String TEMPLATE_INDUSTRY_MODEL_CLICK = "template_industry_model_click"; //分类模块
        public static final String TEMPLATE_INDUSTRY_TEMPLATE_CLICK = "template_industry_template_click"; //模板
        public static final String TEMPLATE_INDUSTRY_PAGE = "template_industry_page_view"; //行业模板打开次数

        //商城扫描打印
        public static final String TEMPALTE_SCAN_LABEL_CLICK = "template_scan_label_click"; //选择标签纸
        public static final String TEMPALTE_SCAN_SCAN_CLICK = "template_scan_scan_click"; //扫码打印
        public static final String TEMPLATE_SCAN_COMMODITY_CLICK = "template_scan_commodity_click"; //查看商品
        //商品详情(模板)
        public static final String TEMPLATE_DETAIL_A_PAGE = "template_detailsA_page_view"; //商品详情(模板)
        public static final String TEMPLATE_DETAIL_A_RETURN_CLICK = "template_detailsA_return_click";//返回按钮
        public static final String TEMPLATE_DETAIL_A_SIZE_TYPE_CLICK = "template_detailsA_sizetype_click"; //标签尺寸/类型
        public static final String TEMPLATE_DETAIL_A_TEMPLATE_CLICK = "template_detailsA_template_click";//模板
        public static final String TEMPLATE_DETAIL_A_LABEL_INFO_CLICK = "template_detailsA_labelinfo_click"; //标签信息
        public static final String TEMPLATE_DETAIL_A_LABEL_CLICK = "template_detailsA_label_click"; //标签纸
        public static final String TEMPLATE_DETAIL_A_BUY_CLICK = "template_detailsA_buy_click"; //购买

        //商品详情(pdf)
        public static final String TEMPLATE_DETAIL_B_PAGE = "template_detailsB_labelpage_view"; //商品详情(pdf)
        public static final String TEMPLATE_DETAIL_B_RETURN_CLICK = "template_detailsB_return_click";//返回按钮
        public static final String TEMPLATE_DETAIL_B_INDUSTRY_CLICK = "template_detailsB_industry_click"; //行业
        public static final String TEMPLATE_DETAIL_B_TEMPLATE_CLICK = "template_detailsB_template_click"; //模板
        public static final String TEMPLATE_DETAIL_B_LABEL_INFO_CLICK = "template_detailsB_labelinfo_click"; //标签信息
        public static final String TEMPLATE_DETAIL_B_LABEL_CLICK = "template_detailsB_label_click"; //标签纸
        public static final String TEMPLATE_DETAIL_B_BUY_CLICK = "template_detailsB_buy_click"; //购买


        //设置
        public static final String WIFI_CONFIG_SUCCESS = "wifi_config_success";

        public static final String CLICK_SKIP_BOOTPAGE = "click_skip_bootpage";
        public static final String CLICK_SKIP_SELECT_DEVICE = "click_skip_select_device"; //skip_select_device
        public static final String CLICK_MY_TUTORIAL = "click_my_tutorial"; //设置>教程点击

        public static final String CLICK_PRINT_NO_PAPER_SHOW = "click_print_no_paper_show"; //逐张打印>扫码模式>缺纸提示弹窗>展示
        public static final String CLICK_PRINT_PAPER_ERR_SHOW = "click_print_paper_err_show"; //逐张打印>扫码模式>无此标签提示弹窗>展示
        public static final String CLICK_PRINT_PAPER_TO_SHOP = "click_print_paper_to_shop"; //逐张打印>扫码模式>无此标签提示弹窗>跳转商城
        //扫一扫打印
        public static final String CLICK_SCAN_PRINT_CALLBACK_FAILD = "click_scan_print_callBack_faild";       //扫一扫打印>模板回填失败
        public static final String CLICK_SCAN_PRINT_CALLBACK_SUCCESS = "click_scan_print_callBack_success"; //扫一扫打印>模板回填成功

        //RFID
        public static final String CLICK_PRINT_RFID_ERR_SHOW = "click_print_rfid_err_show";            //逐张打印>无此标签提示弹窗>展示
        public static final String CLICK_PRINT_RFID_ERR_TO_SHOP = "click_print_rfid_err_to_shop"; //逐个打印模板>模板预览> RFID模板样式校验失败弹窗->跳转商城按钮
        public static final String CLICK_RFID_CREATE = "click_rfid_create_template";                //rfid>设置>标签类型标签对应的模板创建应急板
        public static final String CLICK_RFID_HISTORY = "click_rfid_history_user_templates";


        public static final String CLICK_MY_ORDERS = "click_my_orders";                             //我的模板>个人信息>点击我的订单
        public static final String CLICK_SHARE_TEMPLATE = "click_share_template";                   //模板详情>首页：扫码打印,模板管理:模板图标,模板设计页:模板图标
        public static final String CLICK_CREATE_TEMPLATE = "click_create_template";                 //模板详情>首页我的模板，模板管理右上角，行业模板，模板设计页左下角的新建模板按钮弹窗进入
    }

    /**
     * Intent extra keys. Each value equals its field name in lower camel case, except
     * TEMPLATE_GOODS_MODULE, whose value is "templateExampleModule".
     */
    public static class IntentParams {
        /**
         * 必要参数，业务中用来区分打印模块
         */
        public static final String PRINT_MODULE = "printModule";                 //必要参数
        /**
         * 是从调色板过来
         */
        public static final String IS_FROM_PALETTE = "isFromPalette";
        /**
         * 是否是关于模板变色的操作，默认是设置的变色
         */
        public static final String IS_TEMPLATE_SETTING = "isTemplateSetting";
        /**
         * 默认名称，和上面的关于模板变色的参数是一对
         */
        public static final String IXLEBEX_DEFAULT_GOODS_NAME = "ixlebexDefaultGoodsName";     //默认名称
        /**
         * 预览界面的模板数据（模板名称`模板纸张类型`模板json内容`模板id`默认宽度高度）
         */
        public static final String IXLEBEX_TEMPLATE = "ixlebexTemplate";                 //预览界面的模板数据
        /**
         * 是否宫格调用过来的
         */
        public static final String IS_FROM_SCAN = "isFromScan";
        /**
         * 模板详情过来
         */
        public static final String TEMPLATE_MODULE = "templateModule";
        /**
         * 模板商品详情过来
         */
        public static final String TEMPLATE_GOODS_MODULE = "templateExampleModule";
    }

    /**
     * Printer and supplies types reuse 0 and 1, so a value alone does not tell which group it came
     * from. The RFID values run 0 to 3 with 0 meaning none, and the alignment values start at 1,
     * so 0 is not an alignment.
     */
    public static class TypeData{
        public static final int PRINTER_TYPE_PAPER = 0;
        public static final int PRINTER_TYPE_CARD = 1;
        public static final int SUPPLIES_TYPE_PAPER = 0;
        public static final int SUPPLIES_TYPE_CARD = 1;
        public static final int PRINTER_RFID_NOT = 0;
        public static final int PRINTER_RFID_PAPER = 1;
        public static final int PRINTER_RFID_CARD = 2;
        public static final int PRINTER_RFID_PAC = 3;
        public static final int PRINTER_ALIGN_TYPE_LEFT = 1;
        public static final int PRINTER_ALIGN_TYPE_CENTER = 2;
        public static final int PRINTER_ALIGN_TYPE_RIGHT = 3;
    }

    public static class IntentRequestCode {
        /**
         * Request codes 1001 to 1003 sit apart from 1101, and all four lie above the 101 to 103
         * result tags at the top of the class.
         */
        public static final int TEMPLATE_PALETTE_MENU_INDUSTRY = 1001;//预览添加图片
        public static final int TEMPLATE_PALETTE_MENU_SCAN = 1002;//扫描二维码
        public static final int TEMPLATE_PALETTE_MENU_CREATE = 1003;//新建模板
        public static final int TEMPLATE_PALETTE_PRINTE_SETTING = 1101; //图标设置调用预览界面
    }
}
