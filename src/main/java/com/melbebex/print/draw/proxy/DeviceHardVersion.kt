/*
 * Returns the printer hardware version string through JCAPI.getInstance.
 */
package com.melbebex.print.draw.proxy

import com.melbebex.www.jcprintersdk.JCAPI

internal fun deviceHardVersion(): String {
    return JCAPI.getInstance(null).printerHardWareVersion
}
