package melon.south.com.baselibrary.module

/**
 * A recommended label category, by industry and category id.
 */
class CategoryRecommend : RecommendBean() {
    override var id: String = ""
    override var name: String = ""
    var industryId: Int = 0
    var categoryId: Int = 0
}
