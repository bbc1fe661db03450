package com.ixlebex.appframework_library.common.module.font

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * Fields map by name in fastjson, except ipId, isVip and url, which map to the JSON keys "IpId",
 * "isVip" and "path".
 */
class FontLibBean : Serializable{
    var id: Int = 0 // 字体id
    @JSONField(name = "IpId")
    var ipId: Int = 0
    @JSONField(name = "isVip")
    var isVip : Boolean = false // VIP 0，1
    var type: Int = 0           // 字体类型，0:系统字体 1:在线字体下载, 2:导入字体
    var status: Int = 0         // 字体状态 0 不可使用，1:已下载 2:未下载

    var code: String = ""       // 字体代码
    var fileName: String = ""       // 字体文件名
    var name: String = ""       // 字体名称

    @JSONField(name = "path")
    var url: String = ""        // 下载地址

    var publishTime: String = ""// 上传时间
    var downloadTime: String = ""// 下载时间
    var thumbnailUrl: String = ""   // 示例图
    var recentUseTime: String = ""
}
