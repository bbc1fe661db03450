/*
 * Holds a machine's name with flags for being selected and for "more".
 */
package melon.south.com.templatelibrary.adapter

data class MachineData(val name: String, val isSelected: Boolean = false, val isMore: Boolean = false)
