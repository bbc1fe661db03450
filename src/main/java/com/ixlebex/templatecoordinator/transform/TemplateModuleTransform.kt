/*
 * Converts a TemplateModuleLocal into a TemplateModule by copying fields one at a time and
 * reshaping some of them on the way. Comma-joined strings become list entries. Numeric strings
 * become ints, with 0 as the fallback. Booleans become 1/0 flags, and nested objects become JSON
 * strings through any2Json. getPrintModule builds the layout part from the background data and
 * from each element, converted by ItemModuleTransform, and the result is serialised into the json
 * field. The object keeps no state, so calls need no particular order.
 */
package com.ixlebex.templatecoordinator.transform

import com.google.common.primitives.Ints
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.utiliylibray.util.any2Json
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.BaseItemModule
import melon.south.com.baselibrary.module.PrintModule

object TemplateModuleTransform {
    fun templateModuleLocalToTemplateModule(templateModuleLocal: TemplateModuleLocal): TemplateModule {
        val templateModule = TemplateModule()
        templateModule.id = templateModuleLocal.id
        templateModule.local_thumb = templateModuleLocal.local_thumb    //缩略图
        templateModule.local_cloud_id = templateModuleLocal.local_cloud_id   //云端id
        templateModule.folder_id = templateModuleLocal.profile.extrain.folderId        //存在的文件夹ID
        templateModule.is_need_move = templateModuleLocal.is_need_move       //是否需要移动
        // The empty check is needed because splitting "" yields a single empty string, which would
        // add one blank series id. A value of "a,b" adds two entries.
        if (templateModuleLocal.profile.hardwareSeriesId.isNotEmpty()) {
            val series = templateModuleLocal.profile.hardwareSeriesId.split(",")
            templateModule.hardware_series_id.addAll(series)
        }
        templateModule.local_type = templateModuleLocal.local_type //本地类型
        templateModule.is_move = templateModuleLocal.is_move //是否可以移动
        templateModule.local_private = templateModuleLocal.local_private   //私有模板
        templateModule.add_time = templateModuleLocal.profile.extrain.createTime
        templateModule.cable_direction = templateModuleLocal.cableDirection
        templateModule.cable_length = templateModuleLocal.cableLength
        // An empty string maps to 0. Any other text that is not a number makes toInt throw
        // NumberFormatException and aborts the whole conversion, unlike sort and user_id, which
        // use tryParse.
        templateModule.cat_id =
            if (templateModuleLocal.profile.extrain.commodityCategoryId.isEmpty()) 0 else templateModuleLocal.profile.extrain.commodityCategoryId.toInt()
        templateModule.click_num = templateModuleLocal.profile.extrain.clickNum
        templateModule.download_count = templateModuleLocal.profile.extrain.downloadCount
        templateModule.excel_id = templateModuleLocal.excel_id
        templateModule.height = templateModuleLocal.height
        templateModule.industry_id =
            if (templateModuleLocal.profile.extrain.industryId.isEmpty()) 0 else templateModuleLocal.profile.extrain.industryId.toInt()
        // The boolean flags on the local profile are stored as ints: true becomes 1 and false
        // becomes 0. is_hot and is_private follow the same rule.
        templateModule.is_del = if (templateModuleLocal.profile.extrain.isDelete) 1 else 0
        templateModule.is_hot = if (templateModuleLocal.profile.extrain.isHot) 1 else 0
        templateModule.is_com = templateModuleLocal.is_com
        templateModule.is_private = if (templateModuleLocal.profile.extrain.isPrivate) 1 else 0      //是否是私有打印 1是 0否
        // The layout (backgrounds plus converted elements) is stored as a JSON string, not as an
        // object.
        templateModule.json = any2Json(getPrintModule(templateModuleLocal))
        templateModule.keywords = templateModuleLocal.profile.keyword
        templateModule.machine_name =
            templateModuleLocal.profile.machineName    //机型简称
        templateModule.name = templateModuleLocal.name
        templateModule.one_code = templateModuleLocal.profile.barcode //一维码
        templateModule.rotate = templateModuleLocal.rotate
        templateModule.show_background = templateModuleLocal.show_background
        // Ints.tryParse returns null instead of throwing for text that is not a number. So "12"
        // gives a sort of 12, while "abc" or an empty string falls back to 0.
        val sort_dependency = Ints.tryParse(templateModuleLocal.profile.extrain.sortDependency)
        templateModule.sort = sort_dependency ?: 0
        templateModule.template_type = templateModuleLocal.profile.extrain.templateType   //类型
        templateModule.template_class = templateModuleLocal.profile.extrain.templateClass //分类
        templateModule.thumb = templateModuleLocal.thumbnail
        templateModule.type = templateModuleLocal.paperType //纸张类型
        templateModule.update_time = templateModuleLocal.profile.extrain.updateTime
        // Uses the same tryParse fallback as sort, so a user id that is not a number becomes 0.
        val user_id_int = Ints.tryParse(templateModuleLocal.profile.extrain.userId)
        templateModule.user_id = user_id_int ?: 0
        templateModule.width = templateModuleLocal.width
        // The tail is shown only when consumableType is exactly 1 and isCable is true. For
        // example, type 2 with isCable true gives false.
        templateModule.setIsShowTail(templateModuleLocal.consumableType == 1 && templateModuleLocal.isCable)//是否展示裁板线
        templateModule.amazon_code = templateModuleLocal.profile.extrain.amazonCodeBeijing
        templateModule.amazon_code_wuhan = templateModuleLocal.profile.extrain.amazonCodeWuhan
        templateModule.spared_code = templateModuleLocal.profile.extrain.sparedCode
        templateModule.isCheck = templateModuleLocal.isCheck
        templateModule.setPrintMethodCode(templateModuleLocal.templatePrintMode)
        templateModule.setPrintedProcessList(templateModuleLocal.printedProcessList)
        templateModule.setBarcodeCategoryMap(templateModuleLocal.profile.extrain.barcodeCategoryMap)
        // Uses the same empty guard as hardware_series_id, so a blank machineId adds no empty
        // entry to machine_id.
        if(templateModuleLocal.profile.machineId.isNotEmpty()){
            templateModule.machine_id.addAll(templateModuleLocal.profile.machineId.split(","))
        }
        templateModule.machine_name = templateModuleLocal.profile.machineName
        // Phone numbers are split on commas into separate entries. A blank value leaves the list
        // untouched.
        if(templateModuleLocal.profile.extrain.phone.isNotEmpty()){
            templateModule.phone.addAll(templateModuleLocal.profile.extrain.phone.split(","))
        }
        templateModule.goods_code = templateModuleLocal.profile.extrain.goodsCode
        templateModule.description = templateModuleLocal.description
        templateModule.supplies_type = templateModuleLocal.consumableType
        templateModule.isCable=templateModuleLocal.isCable
        // External data and the task are serialised to JSON strings, so the target keeps them as
        // text.
        templateModule.externalDataJson= any2Json(templateModuleLocal.externalData)
        templateModule.taskJson= any2Json(templateModuleLocal.task)
        templateModule.page_number = templateModuleLocal.currentPage
        templateModule.page_total = templateModuleLocal.totalPage
        templateModule.sourceId = templateModuleLocal.profile.extrain.sourceId
        templateModule.labelId = templateModuleLocal.profile.extrain.labelId
        templateModule.adaptPlatformCode = templateModuleLocal.profile.extrain.adaptPlatformCode
        templateModule.adaptPlatformName = templateModuleLocal.profile.extrain.adaptPlatformName
        templateModule.virtual_bar_code = templateModuleLocal.profile.extrain.virtualBarCode
        templateModule.isNewPath = templateModuleLocal.profile.extrain.isNewPath
        templateModule.isMobileTemplete = templateModuleLocal.profile.extrain.isMobileTemplete
        templateModule.setFromOldVersion(templateModuleLocal.fromOldVersion)
        templateModule.paccuracyName = templateModuleLocal.paccuracyName
        templateModule.platformCode = templateModuleLocal.platformCode
        templateModule.hasVipRes = templateModuleLocal.hasVIPRes
        templateModule.commodityTemplate = templateModuleLocal.commodityTemplate
        return templateModule
    }

    /**
     * Builds the PrintModule whose JSON becomes the template's json field. It carries the
     * background, the multi-face background index and list, and the converted elements.
     */
    private fun getPrintModule(templateModuleLocal: TemplateModuleLocal): PrintModule {
        val printModule = PrintModule()
        //背景图
        printModule.background = templateModuleLocal.backgroundImage
        //多面背景图索引
        printModule.multipleBackIndex = templateModuleLocal.multipleBackIndex
        //多面背景图
        printModule.localBackground.addAll(templateModuleLocal.localBackground)
        // Elements are converted in their original order, so the order of the models matches the
        // order of the elements. An empty element list yields an empty models list rather than
        // null.
        val actionModel = PrintModule.ActionModelBean()
        val modules = ArrayList<BaseItemModule>()
        for (item in templateModuleLocal.elements) {
            modules.add(ItemModuleTransform.itemModuleExToItemModule(item))
        }
        actionModel.models = modules
        printModule.actionModel = actionModel
        return printModule
    }
}
