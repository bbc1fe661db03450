/*
 * Pairs an integer gear with a time string, listed in shutdownTimes.
 */
package com.melbebex.connectui.bean

class ShutdownTimeBean {
    var gear = 0
    var time = ""
}
