/*
 * Process-wide draw settings, kept as mutable singleton flags.
 */
package com.melbebex.print.draw.api

object IxlebexDrawConfig {

    var isFromScanPrint = false

    var isFinishActivity = false

    var isCustomConfig = false

    var isCustomTitleBar = false

    /**
     * Uses the jc.server.url system property plus /api when that property is set.
     */
    var ROOT_URL = System.getProperty("jc.server.url")?.let { "$it/api" } ?: "http://api.label-host.example/api"


    enum class EDRAW_TYPE {
        SETTING,

        PRINT,

        PREVIEW,

        SAVE
    }


}
