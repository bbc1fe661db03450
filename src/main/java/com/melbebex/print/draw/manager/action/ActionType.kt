package com.melbebex.print.draw.manager.action

/**
 * Description:操作指令枚举 用于记录元素增删改指令
 */
enum class ActionType {
    /**
     * ADD and DELETE cover whole elements; every other constant records one property change.
     */
    ADD,        //添加一个对象
    DELETE,     //删除一个对象

    TEXT_VALUE, //文本内容
    TEXT_FONT_SIZE,//文本字号
    TEXT_FONT_CODE, //文本字体
    TEXT_HORIZONTAL_ALIGN,//文本水平对齐:左对齐、右对齐、居中
    TEXT_BOLD_STYLE,//文本加粗
    TEXT_UNDERLINE_STYLE,//文本下划线
    TEXT_SKEW_STYLE,//文本斜体
    TEXT_LINE_SPACE,//文本多行-行间距
    TEXT_CHARACTER_SPACE,//文本多行-字间距

    BARCODE_VALUE, //条码内容
    BARCODE_FORMAT, //条码格式
    BARCODE_TEXT_POSITION, //条码文本位置
    BARCODE_TEXT_FONT_SIZE, //条码文本字号

    QR_CODE_VALUE, //二维码内容
    QR_CODE_FORMAT, //二维码纠错等级

    PICTURE_PROCESSING_VALUE,//图形处理
    FLOW_INPUT,//流水号定义、文本流水号定义、文本日期定义、行流水号定义、图片流水号定义

    /**
     * Date and time each have their own start and format constants, so changing one is recorded
     * apart from the other.
     */
    TIME_DATE_MILLISECOND, //时间日期startMillisecond
    TIME_DATE_FORMAT, //时间日期format
    TIME_TIME_MILLISECOND, //时间日期startMillisecond
    TIME_TIME_FORMAT, //时间日期format
    SHAPE_GRAPH_TYPE, // 图形类型
    SHAPE_LINE_TYPE, //  图形边框线型
    SHAPE_LINE_WIDTH, //  图形边框线宽
    LINE_LINE_TYPE, //  图形边框线型
    LINE_LINE_WIDTH, //  图形边框线宽

    TABLE_LINE_WIDTH,//表格边框线宽 表格线宽调整
    //===========通用指令===============
    COMMON_LOCATION,//元素位置调整
    COMMON_SIZE,    //元素大小调整
    COMMON_ROTATION,//元素旋转
    /**
     * Mirroring is recorded as two constants, on and off, rather than one with a flag.
     */
    MIRROR_OPEN,    //镜像对称(flip)=>开启
    MIRROR_CLOSE,   //镜像对称(flip)=>关闭
}
