package com.ixlebex.appframework_library.utils

/**
 * The app and screen helpers, under the package their callers import.
 */
typealias AppUtils = com.obvavo.watermelon.util.AppUtils
