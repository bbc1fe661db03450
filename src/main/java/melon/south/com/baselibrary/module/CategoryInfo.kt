package melon.south.com.baselibrary.module

/**
 * The recommended categories for a template.
 */
class CategoryInfo {
    var list: List<CategoryRecommend> = arrayListOf()
}
