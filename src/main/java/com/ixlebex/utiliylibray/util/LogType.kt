package com.ixlebex.utiliylibray.util

/**
 * Which log a message of logE(tag, msg, type) goes to.
 */
enum class LogType {
    NORMAL, RFID, BLUETOOTH, TEMPLATE, PRINT, NET, WEB, SDK, LIFECYCLE
}
