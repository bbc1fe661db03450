package com.ixlebex.appframework_library.dialog

/**
 * The popup window, under the package its callers import.
 */
typealias SuperPopupWindow = com.obvavo.watermelon.util.SuperPopupWindow
