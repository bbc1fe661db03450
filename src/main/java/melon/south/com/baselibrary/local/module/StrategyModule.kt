/*
 * Pairs a strategy id with its option value, defaulting to id 1 and option 0.
 */
package melon.south.com.baselibrary.local.module

data class StrategyModule(var id: Int = 1, var option: Int = 0)
