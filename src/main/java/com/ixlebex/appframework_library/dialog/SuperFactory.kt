package com.ixlebex.appframework_library.dialog

/**
 * The dialog and popup factory, under the package its callers import.
 */
typealias SuperFactory = com.obvavo.watermelon.util.SuperFactory
