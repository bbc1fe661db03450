package com.ixlebex.utiliylibray.util

/** The system and package facts, under the package their callers import. */
typealias SystemUtil = com.obvavo.watermelon.util.SystemUtil
