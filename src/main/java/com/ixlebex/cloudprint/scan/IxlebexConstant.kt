package com.ixlebex.cloudprint.scan

/**
 * Intent extra keys that IxlebexScanActivity reads for its title and body text.
 */
object IxlebexConstant {
    val TAG_TITLE: String = "title"
    val TAG_CONTENT: String = "content"
}
