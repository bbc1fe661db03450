package melon.south.com.baselibrary.util

/** The goods fields of a label, under the package its callers import. */
typealias Text = com.melbebex.print.draw.util.Text
