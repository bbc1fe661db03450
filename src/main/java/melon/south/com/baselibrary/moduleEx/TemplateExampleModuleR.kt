/*
 * Pairs a goods record, which defaults to an empty GoodsInfoR, with an optional template.
 */
package melon.south.com.baselibrary.moduleEx

import com.ixlebex.appframework_library.common.module.template.TemplateModuleR

class TemplateExampleModuleR {
    var csDto = GoodsInfoR()
    var customTemplateDTO: TemplateModuleR? = null // 货品模板的基础信息
}
