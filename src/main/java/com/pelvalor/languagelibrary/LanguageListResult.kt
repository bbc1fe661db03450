package com.pelvalor.languagelibrary

/**
 * One entry of the language list: its code (such as "zh-cn" or "en"), the name shown, and the
 * version of its pack.
 */
class LanguageListResult {
    var code: String = ""
    var name: String = ""
    var version: String = ""
}
