/*
 * Immutable paged query filtering by machine ids, category, industry and a string sourceId.
 */
package melon.south.com.baselibrary.module

data class RelatedTemplateQuery(
    val adaptMachineIds: List<String>,
    val categoryId: Int,
    val industryId: Int,
    val sourceId: String,
    val pageNum: Int,
    val pageSize: Int
)
