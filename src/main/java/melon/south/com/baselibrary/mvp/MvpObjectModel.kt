/*
 * Generic response holder with a code string, a message string and optional data of type T.
 */
package melon.south.com.baselibrary.mvp

class MvpObjectModel<T>{
    var code=""
    var message=""
    var data:T? = null
}
