package melon.south.com.baselibrary.util

/** EventBus registration helpers, under the package their callers import. */
typealias EventBusUtils = com.ixlebex.utiliylibray.util.EventBusUtils
