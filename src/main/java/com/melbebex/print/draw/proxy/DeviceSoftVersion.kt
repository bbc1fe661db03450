/*
 * Returns the printer software version string through JCAPI.getInstance.
 */
package com.melbebex.print.draw.proxy

import com.melbebex.www.jcprintersdk.JCAPI

internal fun deviceSoftVersion(): String {
    return JCAPI.getInstance(null).printerSoftWareVersion
}
