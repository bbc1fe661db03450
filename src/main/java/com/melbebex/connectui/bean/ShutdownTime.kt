/*
 * Holds a shutdown gear and minute as strings, Java-serializable.
 */
package com.melbebex.connectui.bean

import java.io.Serializable

data class ShutdownTime(var gear: String = "", var minute: String = ""):Serializable
