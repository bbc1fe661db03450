/*
 * Holds the two string keys "title" and "content" as shared constants.
 */
package com.jc.repositories.webview.library

object IxlebexConstant {
    val TAG_TITLE = "title"
    val TAG_CONTENT = "content"
}
