/*
 * Plain mutable holder for an operation code, a message and a result URL.
 */
package com.melbebex.print.draw.api

class IxlebexDrawProtocal {
    var operateCode = ""
    var message = ""
    var result = IxleBexDrawResult()
    class IxleBexDrawResult {
        var url: String? = ""
    }
}
