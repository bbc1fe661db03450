/*
 * Firmware file download record: URL, version, description and MD5 checksum.
 */
package com.melbebex.print.draw.module.print

class MachineCascadeDetail {
    // 二进制文件的下载地址
    var url: String = ""
    // 版本号
    var version: String = ""
    // 描述和解释
    var description: String = ""
    //固件文件的md5
    var md5: String = ""

}
