package com.ixlebex.templatecoordinator.core

/**
 * Every field defaults to an empty string until it is assigned.
 */
class UploadAuthentication {
    var accessid: String = ""
    var policy: String = ""
    var signature: String = ""
    var dir: String = ""
    var host: String = ""
    var callback: String = ""
}
