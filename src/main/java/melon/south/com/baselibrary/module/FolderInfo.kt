/*
 * Holds one page of JCFolderR entries with a total count; limit and page are strings.
 */
package melon.south.com.baselibrary.module

import melon.south.com.baselibrary.moduleEx.JCFolderR

data class FolderInfo(var total:Int = 0,
                      var limit:String = "100",
                      var page:String = "1",
                      var list:ArrayList<JCFolderR> = ArrayList())
