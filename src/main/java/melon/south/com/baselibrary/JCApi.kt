/*
 * Collects the server endpoints the app calls as string constants in one singleton object. Most
 * are a fixed path appended to a root from JCHttpConfig: ROOT_URL for API calls, SHOP_ROOT for
 * shop pages and shop user info, and BASE_URL for print record reporting. A few help and agreement
 * pages are bare relative fragments, and the image upload policy address is absolute. Callers only
 * read a field and hand the string to their own HTTP or web-view code; nothing here sends a
 * request. Every value is computed once, when the object is first touched, so the roots and
 * RemoteConstants.appCode must hold their final values by then.
 */
package melon.south.com.baselibrary

import com.ixlebex.baselibrary.network.JCHttpConfig
import melon.south.com.baselibrary.moduleEx.RemoteConstants

/**
 * Being a Kotlin object, its initializer runs once on first access and evaluates every field in
 * declaration order, including the system property read for the upload policy address; a later
 * change to any root or to the app code is not seen by fields already built.
 */
object JCApi {
    /**
     * Plain concatenation adds no separator, so the root must not end in a slash: a root R yields
     * R/content/guidePage/list, while a root ending in a slash would give a doubled slash before
     * content.
     */
    val GUIDE_PAGE: String = JCHttpConfig.ROOT_URL + "/content/guidePage/list"
    val MACHINE_LIST: String = JCHttpConfig.ROOT_URL + "/hardware/list"
    /**
     * The app code becomes the last path segment, so the server tells apps apart by path rather
     * than by a query parameter. With app code C this is ROOT_URL/user/cloudFile/create/C.
     */
    val UPLOAD_CLOUD_FILE: String = JCHttpConfig.ROOT_URL + "/user/cloudFile/create/" + RemoteConstants.appCode
    /**
     * Same create endpoint as UPLOAD_CLOUD_FILE with an extra android segment before the app code;
     * both coexist, so callers pick one explicitly.
     */
    val UPLOAD_CLOUD_FILE_WITH_FLOW: String = JCHttpConfig.ROOT_URL + "/user/cloudFile/create/android/" + RemoteConstants.appCode
    /**
     * Delete, list (my) and detail (data) share the /user/cloudFile prefix with the create
     * endpoints above; only the final segment differs.
     */
    val DELETE_CLOUD_FILE: String = JCHttpConfig.ROOT_URL + "/user/cloudFile/delete"
    val GET_CLOUD_FILE: String = JCHttpConfig.ROOT_URL + "/user/cloudFile/my"
    /**
     * Takes no id in the path, unlike GET_PERSONAL_TEMPLATE_BY_ID below, which ends in a slash for
     * one to be appended.
     */
    val GET_CLOUD_FILE_DETAIL: String = JCHttpConfig.ROOT_URL + "/user/cloudFile/data"
    /**
     * An absolute address, so unlike its neighbours it does not follow ROOT_URL when the
     * environment changes; the stand-in server's setting replaces its host.
     */
    val UPLOAD_IMAGE_AUTHENTICATION: String = (System.getProperty("jc.server.url") ?: "http://upload.example") + "/image-upload/aliyun/oss/policy"
    /**
     * The four folder endpoints share /user/cloudFolder and differ only in the action segment;
     * moving a template between folders uses FOLDER_TEMPLATE_MOVE under the same prefix.
     */
    val FOLDER_LIST: String = JCHttpConfig.ROOT_URL + "/user/cloudFolder/lists"
    val FOLDER_RENAME: String = JCHttpConfig.ROOT_URL + "/user/cloudFolder/rename"
    val FOLDER_ADD: String = JCHttpConfig.ROOT_URL + "/user/cloudFolder/create"
    val FOLDER_DEL: String = JCHttpConfig.ROOT_URL + "/user/cloudFolder/delete"
    /**
     * The customStorage endpoints from here to USER_CLEAR_GOODS all sit under
     * /product/customStorage, and the scan-code lookup further down uses the same prefix.
     */
    val USER_GOODS_COUNT: String = JCHttpConfig.ROOT_URL + "/product/customStorage/goodsCount"
    val USER_UPLOAD_GOODS: String = JCHttpConfig.ROOT_URL + "/product/customStorage/userUploadGoods"
    /**
     * Mirrors USER_UPLOAD_GOODS with an android segment inserted before the action, matching the
     * pattern of UPLOAD_CLOUD_FILE_WITH_FLOW.
     */
    val USER_UPLOAD_GOODS_WITH_FLOW: String = JCHttpConfig.ROOT_URL + "/product/customStorage/android/userUploadGoods"
    /**
     * Pairs with the two upload endpoints above by name; the order of calls between them is not
     * enforced here.
     */
    val USER_UPLOAD_GOODS_CONFIRM: String = JCHttpConfig.ROOT_URL + "/product/customStorage/userUploadGoodsConfirm"
    val USER_GOODS_LIST: String = JCHttpConfig.ROOT_URL + "/product/customStorage/applist"
    /**
     * Nothing is appended to the shared /product/customStorage prefix, so this is the bare
     * collection path; the HTTP method the caller uses decides the action.
     */
    val USER_CLEAR_GOODS: String = JCHttpConfig.ROOT_URL + "/product/customStorage"
    /**
     * Same final segment as ALL_CAT_FROM_MACHINE but under /stdTemplate instead of /industry, so
     * the two are separate endpoints, not aliases.
     */
    val ALL_CAT_FROM_MACHINE_V1: String = JCHttpConfig.ROOT_URL + "/stdTemplate/listIndustryCategoryMachineAdaptInfo"
    val ALL_CAT_FROM_MACHINE: String = JCHttpConfig.ROOT_URL + "/industry/listIndustryCategoryMachineAdaptInfo"

    // 文件夹模板移动
    val FOLDER_TEMPLATE_MOVE: String = JCHttpConfig.ROOT_URL + "/user/cloudFolder/moveTemplete"

    // banner
    val BANNER: String = JCHttpConfig.ROOT_URL + "/content/carousel/list"

    // language
    val LANGUAGE_LIST: String = JCHttpConfig.ROOT_URL + "/system/language/listAllAppLanguages"
    /**
     * Language list and translation pack live under different /system sub-paths, so one can move
     * without the other.
     */
    val LANGUAGE_GET: String = JCHttpConfig.ROOT_URL + "/system/translationConfiguration/getTranslationConfigurationPack"

    // font list
    val GET_FILE_LIST_URL: String = JCHttpConfig.ROOT_URL + "/content/fontlib/list"

    // comment
    val COMMENT_REPORT: String? = JCHttpConfig.ROOT_URL + "/suggestion"

    // 启动页
    val START_PAGE: String = JCHttpConfig.ROOT_URL + "/content/bootPage/list"
    /**
     * Named in a different style from its neighbours but built the same way, on ROOT_URL under
     * /content like the guide, banner and boot pages.
     */
    val J_shop_campaign_theme: String = JCHttpConfig.ROOT_URL + "/content/propaganda/listEnablePropagandas"

    // 版本号检测
    val VALIDATE_APP_VERSION: String = JCHttpConfig.ROOT_URL + "/content/version/validateAppVersion"

    // 获取旧版本回退原因
    val GET_ROLLBACK_REASON: String = JCHttpConfig.ROOT_URL + "/content/version/backNotify"

    // 提交回退原因
    val POST_ROLLBACK_INFO: String = JCHttpConfig.ROOT_URL + "/content/version/back2OldVersion"
    /**
     * Versioned and unversioned upload paths both exist; they differ only by the v1 segment
     * between buriedData and upload.
     */
    val BURIED_DATA_UPLOAD_V1: String = JCHttpConfig.ROOT_URL + "/system/buriedData/v1/upload"
    /**
     * Unversioned counterpart of BURIED_DATA_UPLOAD_V1.
     */
    val BURIED_DATA_UPLOAD: String = JCHttpConfig.ROOT_URL + "/system/buriedData/upload"

    // 获取国家列表
    val COUNTRY_LIST: String = JCHttpConfig.ROOT_URL + "/system/countryRegion/list"

    // 获取短信验证码接口
    val SEND_CODE: String = JCHttpConfig.ROOT_URL + "/user/sendVerifyCodeForPrints"

    // 校验短信验证码
    val CODE_VERIFY: String = JCHttpConfig.ROOT_URL + "/login/checkVerifyCode"

    // 根据手机号码校验邮箱验证码接口
    val EMAIL_CODE_VERIFY_BY_PHONE: String = JCHttpConfig.ROOT_URL + "/login/checkEmailVerifyCodeByPhone"

    // 发送邮箱验证码接口
    val SEND_EMAIL_CODE: String = JCHttpConfig.ROOT_URL + "/login/sendEmailVerifyCode"

    // 本机一键登录
    val ONE_KEY_LOGIN: String = JCHttpConfig.ROOT_URL + "/login/sim/login"

    // 注册接口
    val REGISTER: String = JCHttpConfig.ROOT_URL + "/user/register"

    // 校验账号是否被注册
    val CHECK_NEW_ACCOUT: String = JCHttpConfig.ROOT_URL + "/login/isUserNameValid"

    // 账号密码登录接口
    val PASSWORD_LOGIN: String = JCHttpConfig.ROOT_URL + "/user/account/login"

    // 短信验证码登录接口
    val CODE_LOGIN: String = JCHttpConfig.ROOT_URL + "/user/code/login"

    // 社交账号绑定接口
    val SOCIAL_BIND: String = JCHttpConfig.ROOT_URL + "/login/social/auth/bind"

    // 社交账号登陆接口
    val SOCIAL_LOGIN: String = JCHttpConfig.ROOT_URL + "/login/social/auth"

    // 获取用户信息接口
    val GET_USERINFO: String = JCHttpConfig.ROOT_URL + "/user/logged"

    // 绑定三方账号
    val ACCOUNT_BIND_SOCIAL: String = JCHttpConfig.ROOT_URL + "/user/bindSocialAccount"

    // 解绑三方账号
    val ACCOUNT_UNBIND_SOCIAL: String = JCHttpConfig.ROOT_URL + "/user/unbindSocialAccount"

    // 重置密码
    val RESET_PASSWORD: String = JCHttpConfig.ROOT_URL + "/user/resetPwd"

    // 通过邮箱重置密码
    val RESET_PASSWORD_BY_EMAIL: String = JCHttpConfig.ROOT_URL + "/login/resetPwdByEmail"

    // 绑定邮箱设置密码接口
    val RESET_EMAIL_PASSWORD: String = JCHttpConfig.ROOT_URL + "/login/resetEmailAndPwd"

    // 根据手机号码，判断是否绑定过邮箱
    val IS_USER_SET_EMAIL: String = JCHttpConfig.ROOT_URL + "/login/isUserEmailSet"

    // 退出登录
    val LOGOUT: String = JCHttpConfig.ROOT_URL + "/user/logout"

    // 注销用户
    val LOGOFF: String = JCHttpConfig.ROOT_URL + "/user/account/logoff"

    // 创建自定义模板
    val CREATE_PERSONAL_TEMPLATE: String = JCHttpConfig.ROOT_URL + "/template/create"

    // 删除自定义模板
    val DELETE_PERSONAL_TEMPLATE: String = JCHttpConfig.ROOT_URL + "/template/delete"

    // 更新自定义模板
    val UPDATE_PERSONAL_TEMPLATE: String = JCHttpConfig.ROOT_URL + "/template/update"

    // 获取个人的自定义模板列表
    val GET_PERSONAL_TEMPLATE_LIST: String = JCHttpConfig.ROOT_URL + "/template/myList"

    // 根据id查询个人模板详情
    val GET_PERSONAL_TEMPLATE_BY_ID: String = JCHttpConfig.ROOT_URL + "/template/getCustomTemplate/"

    // 根据id查询在线模板详情
    @Deprecated(message = "已废弃，获取模板详情统一使用个人模板详情接口GET_PERSONAL_TEMPLATE_BY_ID")
    val GET_CLOUD_TEMPLATE_BY_ID: String = JCHttpConfig.ROOT_URL + "/template/getCloudTemplate/"

    // 根据条码查询模板接口
    val GET_CLOUD_TEMPLATE_BY_SCAN_CODE: String = JCHttpConfig.ROOT_URL + "/template/getCloudTemplateByScanCode"

    // 根据条码查询商品信息
    val GET_GOODS_IFNO_BY_SCAN_CODE: String = JCHttpConfig.ROOT_URL + "/product/customStorage/scanCode"

    // 根据RFID查询标签信息
    val GET_RFID_LABEL_INFO: String = JCHttpConfig.ROOT_URL + "/rfid/getRfid"

    // 查询在线模板
    val GET_CLOUD_TEMPLATE_LIST: String = JCHttpConfig.ROOT_URL + "/template/cloudTemplatePage"

    // V1版本模板列表
    val GET_CLOUD_TEMPLATE_LIST_V1: String = JCHttpConfig.ROOT_URL + "/stdTemplate/page"

    // 用户最近使用的模板集合
    val GET_CLOUD_TEMPLATE_USED = JCHttpConfig.ROOT_URL + "/template/getUserRecentTemplate"

    // 上传用户最近使用的模板集合
    val POST_CLOUD_TEMPLATE_USED_LIST = JCHttpConfig.ROOT_URL + "/template/uploadUserRecentTemplate"

    // RFID查询云模板
    val GET_RFID_CLOUD_TEMPLATE: String = JCHttpConfig.ROOT_URL + "/template/getCloudTemplateByOneCode"

    // RFID个人模板列表
    val GET_RFID_PERSONAL_TEMPLATE_LIST: String = JCHttpConfig.ROOT_URL + "/template/getRecentList"

    // 机器及从机属性
    val GET_MACHINE_CASCADE_DETAIL: String = JCHttpConfig.ROOT_URL + "/firmware/machineCascadeDetail"

    // 模板分享编码/解码
    val SHARE_ENCODE: String = JCHttpConfig.ROOT_URL + "/template/share/shareEncode"
    /**
     * Inverse of SHARE_ENCODE; both hang off /template/share, so a code produced by one is meant
     * for the other.
     */
    val SHARE_DECODE: String = JCHttpConfig.ROOT_URL + "/template/share/shareDecode"

    // 举报接口
    val REPORT_COMMENT: String = JCHttpConfig.ROOT_URL + "/suggestion"

    // 校验打印记录唯一性
    val CHECK_RECORD_UNIQUE: String = JCHttpConfig.ROOT_URL + "/rfid/printedRecord/checkRecordUnique"

    // 上报打印记录
    val UPLOAD_PRINT_RECORD: String = JCHttpConfig.BASE_URL + "/printed/record/report"

    // 获取阿里token
    val GET_SLS_TOKEN: String = JCHttpConfig.ROOT_URL + "/sts/slsToken/print/app/log"

    // 获取上传oss的token
    val GET_OSS_TOKEN: String = JCHttpConfig.ROOT_URL + "/sts/ossToken"

    // 获取商城token
    val GET_SHOP_TOKEN: String = JCHttpConfig.ROOT_URL + "/shop/getToken"

    // 判断是否为首次购买
    val SHOP_FIRST_PURCHASE: String = JCHttpConfig.ROOT_URL + "/shop/getDataForIcon"

    // 获取商城的模式
    val GET_SHOP_HOME_TYPE: String = JCHttpConfig.ROOT_URL + "/shop/getHomeType"

    // 商城开关
    val IS_SHOP_SWITCH: String = JCHttpConfig.ROOT_URL + "/shop/isShopSwitch"

    // 打印记录数据上报
    @Deprecated(message = "废弃的打印记录上传接口")
    val UPLOAD_PRINTRECORD: String = JCHttpConfig.ROOT_URL + "/data/printRecord"

    // RFID打印策略获取
    @Deprecated(message = "废弃的打印策略获取接口")
    val RFID_GET_STRATEGY: String = JCHttpConfig.ROOT_URL + "/service/v1000/rfid/getRfidPrintStrategy"

    /**
     * H5页面
     */
    // 商城页面
    val SHOP_PURCHASE: String? = JCHttpConfig.SHOP_ROOT + "/h5_project/#/purchase"
    /**
     * Placed under the H5 page heading but built on ROOT_URL like the API calls, not on SHOP_ROOT
     * like the shop pages around it.
     */
    val WIFI_BIND: String = JCHttpConfig.ROOT_URL + "/mobile/v33/wifi/bind"
    /**
     * Sample templates are listed under /template like the personal and cloud template endpoints,
     * on ROOT_URL.
     */
    val USER_SAMPLE_LIST: String = JCHttpConfig.ROOT_URL + "/template/sample_list"
    /**
     * Reading this field triggers a compiler deprecation warning at each use; the value itself is
     * still a full ROOT_URL address with no id segment.
     */
    @Deprecated(message = "已废弃，获取模板详情统一使用个人模板详情接口GET_PERSONAL_TEMPLATE_BY_ID")
    val TEMPLETE_DETAIL: String = JCHttpConfig.ROOT_URL + "/template/get"

    //订单页
    val SHOP_ORDER: String? = JCHttpConfig.SHOP_ROOT + "/h5_project/#/orderlist"

    //我的优惠券
    val SHOP_MY_COUPON: String? = JCHttpConfig.SHOP_ROOT + "/h5_project/#/myCoupon"

    //我的积分
    val SHOP_MY_POINTS: String = JCHttpConfig.SHOP_ROOT + "/h5_project/#/points"

    //我的地址
    val SHOP_MY_ADDRESS: String? = JCHttpConfig.SHOP_ROOT + "/h5_project/#/addressList"

    // 耗材页面
    val SHOP_CONSUMABLES: String = JCHttpConfig.SHOP_ROOT + "/h5_project/index.html#/"

    // 标签定制
    val LABEL_CUSTOMIZE: String = JCHttpConfig.SHOP_ROOT + "/h5_project/index.html#/templateHome"

    // 微信支付
    val WX_PAY: String = JCHttpConfig.SHOP_ROOT + "/h5_project/index.html"

    /**
     * A different path from IS_SHOP_SWITCH (/index/is_shop_switch versus /shop/isShopSwitch); both
     * are defined, so callers must choose one explicitly.
     */
    val SHOP_SWITCH: String = JCHttpConfig.ROOT_URL + "/index/is_shop_switch"

    //关于我们
    val ABOUT_US: String = "/h5#/about?version=3.2.0"
    //帮助中心
    val HELP_CENTER: String? = "/h5#/help"

    //用户协议
    val USER_AGREEMENT: String? = "/h5#/agree?type=1"

    //隐私政策
    val PRIVACY_POLICY: String? = "/h5#/agree?type=2"

    //导入商品帮助
    val IMPORT_HELP: String? = "/h5#/goodsTutorial"

    // 是否需要更新自定义模板
    val GET_TEMPLATE_WITH_INCREMENT = JCHttpConfig.ROOT_URL + "/template/templateUpdateStatus"

    // 获取云标签模板打印次数
    val GET_TEMPLATE_PRINT_RECORD: String = JCHttpConfig.ROOT_URL + "/template/getPrintedProcess"

    // 获取推荐标签分类
    val GET_RECOMMEND_LABEL_CATEGORY = JCHttpConfig.ROOT_URL + "/template/getRelatedSize"

    // 获取推荐标签列表
    val GET_RECOMMEND_LABEL_LIST = JCHttpConfig.ROOT_URL + "/template/getRelatedLabels"

    // 获取推荐模板分类
    val GET_RECOMMEND_TEMPLATE_CATEGORY = JCHttpConfig.ROOT_URL + "/template/countStdTemplateByCategory"

    // 获取推荐模板列表
    val GET_RECOMMEND_TEMPLATE_LIST = JCHttpConfig.ROOT_URL + "/template/getRelatedStdTemplate"

    //获取商城用户信息
    val USER_SHOP_INFO = JCHttpConfig.SHOP_ROOT + "/client/user/index"

    //判断是否是北美用户
    val IS_USER_NORTH_AMERICA = JCHttpConfig.ROOT_URL + "/system/countryRegion/isNorthAmerica"

    //是否到版本数限制
    val APK_COUNT= JCHttpConfig.ROOT_URL + "/content/version/limit/count"
}
