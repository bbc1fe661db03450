/*
 * Carries one oneCode string, which defaults to empty rather than null.
 */
package melon.south.com.baselibrary.module

data class ShopTemplateCode(
    var oneCode: String = ""
)
