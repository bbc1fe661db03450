package com.ixlebex.appframework_library.common.module.eventbus

/**
 * @ClassName FolderTemplateSyncData
 * 文件夹下的模板  批量删除  批量移动
 */
class FolderTemplateSyncData{

    var oldFolderId : String = ""//原来的文件夹ID

    var newFolderId : String = ""//新文件夹ID

    /**
     * IDs of the templates affected; starts as an empty list, never null.
     */
    var templateIds = arrayListOf<String>()

}
