package melon.south.com.templatelibrary.activity.viewmodel

import com.ixlebex.appframework_library.common.module.IxlebexDrawData

import melon.south.com.baselibrary.module.TemplateExampleModule

/**
 * @param goodsCode 条码信息
 * @param ixlebexDrawData 贴纸模板的渲染信息
 * @param applyGoodsInfo 商品数据（可用于打印图片贴纸等）
 * */
data class ScanResultData(
    val goodsCode: String,
    val ixlebexDrawData: IxlebexDrawData?,//模板渲染数据
    val applyGoodsInfo: TemplateExampleModule,
)
