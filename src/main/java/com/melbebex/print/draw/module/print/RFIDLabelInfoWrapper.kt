/*
 * Pairs a serial number with a legality flag and optional label info.
 */
package com.melbebex.print.draw.module.print

class RFIDLabelInfoWrapper {
    var isRFIDLabelLegal: Boolean = false
    var serialNumber: String = ""
    var rfidLabelInfo: RFIDLabelInfo? = null
}
