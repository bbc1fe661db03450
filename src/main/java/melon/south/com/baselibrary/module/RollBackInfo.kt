/*
 * Mutable holder of rollback text fields and a reasons list, each starting non-null and empty.
 */
package melon.south.com.baselibrary.module

import java.util.ArrayList

class RollBackInfo {
    var otherReason: String = ""
    var reasons: ArrayList<String> = ArrayList()
    var remark: String = ""
    var title: String = ""
    var oldVersionUrl: String = ""
}
