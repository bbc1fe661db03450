/*
 * Serializable data class carrying only a string id, which defaults to empty.
 */
package melon.south.com.baselibrary.module

import java.io.Serializable

data class SaveModule(var id : String = "") : Serializable
