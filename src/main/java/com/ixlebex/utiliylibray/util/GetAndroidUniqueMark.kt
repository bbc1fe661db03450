package com.ixlebex.utiliylibray.util

/** The device id, under the package its callers import. */
typealias GetAndroidUniqueMark = com.obvavo.watermelon.util.GetAndroidUniqueMark
