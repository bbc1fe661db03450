/*
 * Turns a device's id into display text, giving an empty string when the id is null.
 */
package melon.south.com.templatelibrary.activity

import melon.south.com.baselibrary.local.module.DevicesModule

private val MachineIdText: DevicesModule.() -> CharSequence = { id?.toString().orEmpty() }
