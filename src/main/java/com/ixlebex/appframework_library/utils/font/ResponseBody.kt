/*
 * A parsed server reply with status fields and an optional list of font entries.
 */
package com.ixlebex.appframework_library.utils.font

import com.ixlebex.appframework_library.common.module.font.FontLibBean

class ResponseBody {
    //{"status_code":0,"message":"","code":0,"data":[]}
    var status_code:Int=0
    var message:String=""
    var code:Int=0
    var data:ArrayList<FontLibBean>?=null
}
