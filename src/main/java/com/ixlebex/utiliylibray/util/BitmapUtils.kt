package com.ixlebex.utiliylibray.util

/** The bitmap helpers, under the package their callers import. */
typealias BitmapUtils = com.obvavo.watermelon.util.BitmapUtils
