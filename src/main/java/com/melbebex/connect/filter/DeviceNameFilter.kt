package com.melbebex.connect.filter

/**
 * 描述: 设备名称过滤器
 * <p>此类用于过滤搜索到的设备</p>
 */
interface DeviceNameFilter {

    /**
     * 设备过滤器，默认返回true，子类可以根据条件返回true/false
     * @param device 设备名称
     * @return Boolean
     */
    fun onFilter(device: String): Boolean {
        // By default every device name is accepted.
        return true
    }
}
