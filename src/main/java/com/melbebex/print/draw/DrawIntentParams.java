/*
 * Shared constants for the drawing module: intent extra keys, a preference key prefix for print
 * density, request and result codes, and integer codes for RFID, alignment and paper types. The
 * class holds no state or behaviour. Senders and receivers of an intent must use the same key
 * strings, so changing a value here changes both sides at once.
 */
package com.melbebex.print.draw;

public class DrawIntentParams {
    /**
     * 模版id
     */
    public static final String IXLEBEX_TEMPLATE_ID = "template_id";
    /**
     * 物品标签信息
     */
    public static final String IXLEBEX_GOODS_INFO = "ixlebexGoodsInfo";
    /**
     * 是否包含物品模板
     */
    public static final String IXLEBEX_HAS_GOODS_TEMPLATE = "hasGoodsTemplate";
    /**
     * 模版数据
     */
    public static final String IXLEBEX_DRAW_DATA = "ixlebexDrawData";
    /**
     * 模版信息
     */
    public static final String IXLEBEX_TEMPLATE = "ixlebexTemplate";
    /**
     * 默认物品名称
     */
    public static final String IXLEBEX_DEFAULT_GOODS_NAME = "ixlebexDefaultGoodsName";

    /**
     * 批量打印
     */
    public static final String IXLEBEX_BATCH_PRINT = "batch_print";
    /**
     * 是否启用rfid
     */
    public static final String IXLEBEX_USER_RFID = "use_rfid";
    /**
     * 是否需要rfid模板
     */
    public static final String IXLEBEX_NEED_RFID_TEMPLATE = "need_rfid_template";
    /**
     * 是否是分享模版
     */
    public static final String IXLEBEX_IS_SHARE = "is_share";
    /**
     * 是否是编辑模式（模板未保存）
     */
    public static final String IS_TEMPLATE_SETTING = "isTemplateSetting";

    /**
     * 配置的打印浓度预设Key
     */
    public static final String CONSUMABLE_DENSITY_PREFIX = "consumable_density_";
    /**
     * Default print density kept as a string, in the same string form as the other density extras.
     */
    public static final String DEFAULT_PRINT_DENSITY_STR = "-1";

    /**
     * 画板扫码创建
     */
    public static final String SCAN_CREATE = "scan_create";


    /**
     * 扫码跟新模板tag
     */
    public static final int RESULT_SCAN_TAG = 101;
    /**
     * 模板logo 搜索结果返回
     */
    public static final int RESULT_LOGO_TAG = 102;
    /**
     * excel 模板页面指定返回
     */
    public static final int RESULT_SWITCH_EXCEL_PAGE_TAG = 103;

    /**
     * 标签提示 显示标记时间
     */
    public static final String TIP_PERIOD = "TIP_PERIOD";

    /**
     * 是否从编辑进入
     */
    public static final String IS_FROM_PALETTE = "isFromPalette";

    /**
     * Request codes for startActivityForResult from the palette screens: 1000 to 1003 for the menu
     * entries and 1101 for print settings. None of them equals a RESULT_*_TAG value (101 to 103).
     */
    public static class IntentRequestCode {

        public static final int TEMPLATE_PALETTE_SETTING = 1000;

        public static final int TEMPLATE_PALETTE_MENU_INDUSTRY = 1001;

        public static final int TEMPLATE_PALETTE_MENU_SCAN = 1002;

        public static final int TEMPLATE_PALETTE_MENU_CREATE = 1003;

        public static final int TEMPLATE_PALETTE_PRINTE_SETTING = 1101;

    }


    /**
     * Integer codes for template and consumable attributes. Values repeat across groups:
     * PRINTER_RFID_PAPER, PRINTER_ALIGN_TYPE_LEFT, PRINTER_TYPE_CARD and SUPPLIES_TYPE_CARD are
     * all 1. A value therefore means something only together with the field it was read from.
     * Label and consumable paper types use the same numbering, card 1 and tearable paper 0.
     */
    public static class TypeData {

        /**
         * 标签属性不能为rfid
         */
        public static final int PRINTER_RFID_NOT = 0;


        /**
         * 不配置默认值
         */
        public static final int PRINTER_RFID_PAPER = 1;

        /**
         * 位置（rfid标签）
         */
        public static final int PRINTER_RFID_CARD = 2;


        /**
         * 复合型
         */
        public static final int PRINTER_RFID_PAC = 3;


        /**
         * 左对齐
         */
        public static final int PRINTER_ALIGN_TYPE_LEFT = 1;
        /**
         * 居中对齐
         */
        public static final int PRINTER_ALIGN_TYPE_CENTER = 2;
        /**
         * 右对齐
         */
        public static final int PRINTER_ALIGN_TYPE_RIGHT = 3;

        /**
         * 卡纸（标签属性）
         */
        public static final int PRINTER_TYPE_CARD = 1;


        /**
         * 可撕纸（标签属性）
         */
        public static final int PRINTER_TYPE_PAPER = 0;

        /**
         * 卡纸（耗材属性）
         */
        public static final int SUPPLIES_TYPE_CARD = 1;
        /**
         * 可撕纸（耗材属性）
         */
        public static final int SUPPLIES_TYPE_PAPER = 0;
    }
}
