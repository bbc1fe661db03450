/*
 * Serializable record of an RFID item's counts, status and serial number, with zero defaults.
 */
package melon.south.com.baselibrary.moduleEx

import java.io.Serializable

class RfidInfoR : Serializable {
    var allowNum = 0.0
    var fixedAllowNum = 0.0
    var id = 0
    var materialUsed = 0.0
    var rfidStatus = false
    var serialNumber = ""
    var usedType = 0
}
