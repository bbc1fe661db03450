/*
 * Requires subclasses to supply a string id and a name as read-only properties.
 */
package melon.south.com.baselibrary.module

abstract class RecommendBean{
    abstract val id:String
    abstract val name:String
}
