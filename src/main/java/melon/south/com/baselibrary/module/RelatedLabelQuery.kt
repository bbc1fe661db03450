/*
 * Immutable query holding filter values for related labels, with height and width kept as strings
 * and paging set by pageNum and pageSize.
 */
package melon.south.com.baselibrary.module

data class RelatedLabelQuery(
    val adaptMachineIds: List<String>,
    val cableDirection: Int,
    val cableLength: Int,
    val consumableType: Int,
    val ejectionDirection: Int,
    val categoryId: Int,
    val industryId: Int,
    val paperType: Int,
    val height: String,
    val width: String,
    val pageNum: Int,
    val pageSize: Int
)
