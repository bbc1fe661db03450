/*
 * Collects one log record about the current user, device and app build. create fills a new
 * instance from login data, device utilities and stored preferences. Callers may then set the file
 * or VIP fields. appLog copies the fields into a producer Log for upload.
 */
package com.ixlebex.baselibrary.log

import com.aliyun.sls.android.producer.Log
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SystemUtil

class AppLogBean {
  var user_id: String? = null
  var record_time: String? = null
  var device_id: String? = null
  var phone_brand: String? = null
  var system_version: String? = null
  var system_type: String = "1"
  var macNo: String? = null
  var app_version_code: String? = null
  var app_version_name: String? = null
  var log_file_url: String? = null
  var log_file_path: String? = null
  var VIP_Log: String? = null

  companion object {
    /**
     * Each call reads the current login and device state, so a record shows the moment it was
     * created.
     */
    fun create(): AppLogBean {
      val log = AppLogBean()
      // user_id stays null when no user module is available.
      log.user_id = LoginDataEnum.getUserModule()?.id?.toString()
      log.record_time = TimeUtils.getNowString()
      log.device_id = DeviceUtils.getUniqueDeviceId()
      log.phone_brand = SystemUtil.getDeviceBrand()
      log.system_version = SystemUtil.getSystemVersion()
      // Falls back to an empty string when no device address has been saved.
      log.macNo = PreferencesUtils.getString("save_last_device_address", "")
      // The version code and name are fixed strings and are not read from the installed package.
      log.app_version_code = "397"
      log.app_version_name = "5.1.3"
      return log
    }
  }

  /**
   * Builds a new Log on every access from every field except log_file_path, so the local path is
   * never sent. Later changes to the bean appear only in Logs built after them.
   */
  val appLog: Log get() {
    val log = Log()
    log.putContent("user_id", user_id)
    log.putContent("record_time", record_time)
    log.putContent("device_id", device_id)
    log.putContent("phone_brand", phone_brand)
    log.putContent("system_version", system_version)
    log.putContent("system_type", system_type)
    log.putContent("macNo", macNo)
    log.putContent("app_version_code", app_version_code)
    log.putContent("app_version_name", app_version_name)
    log.putContent("log_file_url", log_file_url)
    log.putContent("VIP_Log", VIP_Log)
    return log
  }
}
