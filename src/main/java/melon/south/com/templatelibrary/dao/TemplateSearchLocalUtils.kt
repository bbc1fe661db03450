/*
 * Routes a local template search to the query helper for the entry point named in from, passing on
 * paging, keywords and the result callback.
 */
package melon.south.com.templatelibrary.dao

import melon.south.com.baselibrary.module.TemplateInfo

object TemplateSearchLocalUtils {
    /**
     * 根据 from 类型选择对应的查询方式
     */
    fun getModule(
        isNeedRequestHttp: Boolean = true,
        from: String,
        page: Int,
        limit: Int,
        keywords: String,
        machineIdList: String,
        oneCode: String? = null,
        includeTemplate: Boolean = true,
        listener: (TemplateInfo) -> Unit,
    ) {
        // Only FROM_RFID uses oneCode, with null becoming an empty string. Only FROM_TEMPLATE uses
        // machineIdList and includeTemplate. Any other from value does nothing, so the listener is
        // never called.
        when (from) {
            "FROM_RFID" -> {
                TemplateSearchByRFIDLocalUtils.getModule(
                    isNeedRequestHttp,
                    page,
                    limit,
                    keywords,
                    oneCode ?: "",
                    listener
                )
            }
            "FROM_TEMPLATE" -> {
                TemplateSearchByIndustryLocalUtils.getModule(
                    isNeedRequestHttp,
                    page,
                    limit,
                    keywords,
                    machineIdList,
                    includeTemplate,
                    listener
                )
            }
            "FROM_MY" -> {
                TemplateSearchByLabelLocalUtils.getModule(isNeedRequestHttp, page, limit, keywords,listener)
            }
        }
    }
}
