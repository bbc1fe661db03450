/*
 * Decides whether printing may go ahead once a pre-print check reports a reason code, either
 * calling the listener with true or showing a device-mismatch dialog that is handed the same
 * listener. For code 0 it first asks the activity whether the template's accuracy mismatches, then
 * matches the template's comma-separated machine names against the connected device's name. The
 * shared hasConfirmDeviceUnmatched flag on PrintSettingActivity is set before the dialog opens, so
 * later checks skip the dialog and pass straight through.
 */
package com.melbebex.print.draw.activity

import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal

internal class CheckBeforePrintCallback(
        private val listener: (Boolean)->Unit,
        private val activity: PrintSettingActivity,
        private val template: TemplateModuleLocal
) : (Int) -> Unit {
    override fun invoke(reason: Int) {
        when (reason) {
            0 -> {
                if (!activity.isAccuracyUnMatch(template)) {
                    // first machine name of the template that fits the connected device
                    val matchedMachineName =
                            template.profile.machineName.split(",").firstOrNull {machineName ->
                                val machineSign = RFIDConnectionProxyManager.connectedDevice?.deviceName?:""
                                activity.deviceFilter(machineSign,machineName)
                            }

                    if (matchedMachineName.isNullOrBlank()) {
                        if (PrintSettingActivity.hasConfirmDeviceUnmatched) {
                            listener(true)
                        } else {
                            PrintSettingActivity.hasConfirmDeviceUnmatched = true
                            activity.showDeviceUnmatchedDialog(activity, false, listener)
                        }
                    } else {
                        listener(true)
                    }
                } else {
                    if (activity.hasConfirmAccuracyUnMatch) {
                        listener(true)
                    } else if (PrintSettingActivity.hasConfirmDeviceUnmatched) {
                        listener(true)
                    } else {
                        PrintSettingActivity.hasConfirmDeviceUnmatched = true
                        activity.showDeviceUnmatchedDialog(activity, true, listener)
                    }
                }
            }
            // Code 1 passes with no check, and any other code never calls the listener.
            1 -> listener(true)
        }
    }
}
