/*
 * Mutable holder for parsed response status, message, code and data.
 */
package com.obvavo.watermelon.request

class HttpResult {

    /**
     *  请求返回的json数据里的status_code
     */
    var status_code: Int = 0

    var message: String = ""

    var data: String = ""

    var code: String = ""
}
