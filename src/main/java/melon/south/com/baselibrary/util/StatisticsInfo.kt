/*
 * Holds a mutable list of StatisticsBean entries in dtos.
 */
package melon.south.com.baselibrary.util

import melon.south.com.baselibrary.local.module.StatisticsBean

class StatisticsInfo{
     var dtos = mutableListOf<StatisticsBean>()
 }
