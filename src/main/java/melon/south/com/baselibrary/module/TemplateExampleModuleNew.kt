package melon.south.com.baselibrary.module

import melon.south.com.baselibrary.local.module.TemplateModule

/**
 * What a scanned goods code gives: the goods data and, when one is linked, its template.
 */
class TemplateExampleModuleNew {
    var goods_info: TemplateExampleModule? = null
    var template_info: TemplateModule? = null
}
