/*
 * Defines string keys for template service events, save callbacks, buried-data upload and
 * print-record upload. Each value is its constant's name in camel case, and all are distinct, so a
 * key read as text maps back to exactly one constant.
 */
package com.ixlebex.appframework_library.common.module.eventbus

/**
 * @ClassName TemplateEventType
 */
object TemplateEventType {

    //模板服务
    const val SCAN_CODE_GET_TEMPLATE = "ScanCodeGetTemplate"//扫码获得到模板  需要下载模板
    /**
     * Success and fail below are the two outcomes that follow the SCAN_CODE_GET_TEMPLATE download.
     */
    const val SCAN_ONE_CODE_GET_TEMPLATE_SUCCESS = "ScanOneCodeGetTemplateSuccess"//获取到下载后的模板信息
    const val SCAN_ONE_CODE_GET_TEMPLATE_FAIL = "ScanOneCodeGetTemplateFail"//下载  解析模板失败
    const val TEMPLATE_SAVE = "TemplateSave"//热敏编辑保存
    const val TEMPLATE_OTHER_SAVE = "TemplateOtherSave"//其他产品保存
    const val DELETE_PERSONAL_TEMPLATE_SYNC = "DeletePersonalTemplateSync"//个人删除
    /**
     * Folder deletes come in two scopes: every template in the folder, or a chosen set on the next
     * line.
     */
    const val DELETE_FOLDER_ALL_TEMPLATE_SYNC = "DeleteFolderAllTemplateSync"//文件夹下全部个人删除
    const val FOLDER_BATCH_DELETE_TEMPLATE_SYNC = "FolderBatchDeleteTemplateSync"//文件夹下-自主筛选-批量删除
    const val FOLDER_BATCH_MOVE_TEMPLATE_SYNC = "FolderBatchMoveTemplateSync"//文件夹下-增加删除源文件夹模板移动新文件夹
    const val UPDATE_PERSONAL_TEMPLATE_SYNC = "UpdatePersonalTemplateSync"//个人模板更新
    const val CREATE_PERSONAL_TEMPLATE_SYNC = "CreatePersonalTemplateSync"//个人模板新建
    const val UPDATE_CLOUD_TEMPLATE_SYNC = "UpdateCloudTemplateSync"//下载成功更新本地
    const val SAVE_PERSONAL_TEMPLATE_FAIL =  "SavePersonalTemplateFail"//个人模板保存失败
    const val SAVE_PERSONAL_TEMPLATE_SYNC =  "SavePersonalTemplateSync"//个人模板保存  当模板模块没有数据才会触发
    const val REPLACE_TEMPLATE = "ReplaceTemplate"//更换模板

    //回调
    const val SAVE_PRINTER_OFFSET = "SavePrinterOffset"//保存设备偏移量成功

    //埋点
    const val UPLOAD_BURIED_DATA = "UploadBuriedData"//上传埋点数据

    //打印记录
    const val UPLOAD_PRINT_RECORD = "UploadPrintRecord"//上传打印记录
}
