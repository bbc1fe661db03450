/*
 * Handles the JSON firmware-detail response. On success it builds an UpgradeDialog from the
 * returned url, version and description, then calls showPowerTips. When the download finishes, it
 * passes the file path to showFirmwareTransmitDialog. On error it shows the response's error
 * message as a toast.
 */
package com.melbebex.print.draw.proxy

import com.melbebex.print.draw.module.print.MachineCascadeDetail
import com.ixlebex.appframework_library.upgrade.UpgradeDialog
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

class SoftwareUpdateConfirmCallback(
    private val utils: PrintProxyUtils
) : JsonCallback<MachineCascadeDetail>() {

    override fun onSuccess(response: Response<MachineCascadeDetail>) {
        val t = response.body()
        val dialog = t.run {
            UpgradeDialog(url, version, description, utils.mActivity, isFirmware = true)
        }
        dialog.showPowerTips(
            isForbiddenPower = RFIDConnectionProxyManager.connectedDevice?.isForbiddenPowerInUpgrade() ?: false
        )
        // The same detail object t goes along with the downloaded path.
        dialog.setDownloadFirmwareCompleteListener { path ->
            utils.showFirmwareTransmitDialog(t, path)
        }
    }

    override fun onError(response: Response<MachineCascadeDetail>) {
        ToastUtils.showToast(response.errorMessage() ?: "")
    }
}
