/*
 * Result of getting a template by scan: a success flag, the template if any, and an error message.
 */
package com.ixlebex.appframework_library.common.module.eventbus

import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal

/**
 *  扫码获取模板结果回调
 */
class ScanGetTemplateResult {

    var type: Int = 0

    var result: Boolean = false

    var templateModule: TemplateModuleLocal? = null

    var error: String = ""

}
