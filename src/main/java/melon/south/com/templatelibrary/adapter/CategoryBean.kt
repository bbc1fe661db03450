/*
 * Generic category tree node: type 0 marks a parent, and childs nests further nodes carrying the
 * same payload type.
 */
package melon.south.com.templatelibrary.adapter

data class CategoryBean<T>(
        val id: String?,
        val name: String?,
        val type: Int,
        val data: T?,
        val childs: List<CategoryBean<T>>?
) {
    val isParent: Boolean
        get() = type == 0
}
