package com.ixlebex.appframework_library

/**
 * 上次连接的设备
 */
const val CONNECTED_DEVICE_INFO = "last_device_info"

/**
 * 上次连接的设备地址
 */
const val CONNECTED_DEVICE_ADDRESS = "last_device_address"

/**
 * 保存上次连接地址
 */
const val SAVE_LAST_ADDRESS = "save_last_device_address"

/**
 * 点击连接的设备名字
 */
const val CONNECTED_DEVICE_NAME = "connected_device_name"



/**
 * 当前设备电量
 */
const val CURRENT_DEVICE_ELECTRICIRY = "current_electricity"

/**
 * 蓝牙筛选打印机设备
 */
const val TAG_BLUETOOTH = "bluetooth"
/**
 * tag_draw_page_data
 */
const val TAG_DRAW_DATA = "tag_draw_page_data"


/**
 *TAG_TEMPLATE_DETAIL_RECOMM_DATA
 */
const val TAG_TEMPLATE_DETAIL_RECOMM_DATA = "tag_template_detail_recomm_data"
