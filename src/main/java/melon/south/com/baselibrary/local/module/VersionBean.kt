/*
 * Holds one app release record in plain mutable fields that start as false, 0 or empty strings
 * until filled in.
 */
package melon.south.com.baselibrary.local.module

class VersionBean {
    var isForceUpdate = false/*  强更新*/
    var versionCode = 0/*  APP版本编号*/
    var version = ""
    var installationPackageAddress = ""/*  apk安装包下载地址*/
    var releaseTime = ""/*  APP版本发布时间*/
    var instructions = ""/*  APP版本更新说明*/
    var id = ""
}
