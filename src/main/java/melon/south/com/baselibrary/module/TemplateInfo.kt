package melon.south.com.baselibrary.module

import melon.south.com.baselibrary.local.module.TemplateModule

/**
 * One page of templates: the page number, page size, total count on the server, the templates
 * of this page, and whether more remain.
 */
class TemplateInfo {
    var page: Int = 0
    var limit: Int = 0
    var total: Int = 0
    var list: ArrayList<TemplateModule> = ArrayList()
    var hasMore: Boolean = false
}
