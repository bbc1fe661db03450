/*
 * Shared string settings; limitMax and pageDefault can be reassigned by any code.
 */
package melon.south.com.baselibrary.moduleEx

object RemoteConstants {
    val appCode:String = "2"
    val osType = "ANDROID"
    val limit = "10"
    var limitMax = "-1"
    var pageDefault = "1"
    val shopCloudPlatform = "1"
}
