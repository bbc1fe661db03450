/*
 * Picks one printer model name out of a list separated by "," or "、" and shows that model's
 * drawable in an ImageView. showMachineIcon passes the device's machine_name through
 * getMachineIconName and looks the result up in ResConstant.mResMap. getMachineName applies the
 * same two-pass filter but joins every kept name.
 */
package melon.south.com.baselibrary.util

import android.content.Context
import android.widget.ImageView
import com.melbebex.print.draw.module.print.DeviceSerialInfo
import com.ixlebex.appframework_library.utils.ImageLoader
import melon.south.com.baselibrary.R

object MachineCheckHelper {

    fun showMachineIcon(context: Context, device: DeviceSerialInfo, targetView: ImageView) {
        val machineIconName = getMachineIconName(device.machine_name ?: "")
        // The mapped drawable fills both of the last two arguments, or ic_empty when the name has
        // no key.
        ImageLoader.showImage(
            context,
            device.guide_image,
            targetView,
            ResConstant.mResMap[machineIconName] ?: R.drawable.ic_empty, ResConstant.mResMap[machineIconName] ?: R.drawable.ic_empty
        )
    }

    fun getMachineIconName(machineName: String): String {
        val machineNames = mutableListOf<String>()
        // The first pass keeps only plain names with no "-" or "_" in them.
        machineName.split("、", ",").forEach { item ->
            if (item.contains("--").not() && item.contains("-").not() && item.contains("__").not() && item.contains(
                    "_"
                ).not()
            ) {
                machineNames.add(item)
            }
        }
        // The second pass takes the text before the first separator. It tries "--" before "-" and
        // "__" before "_", and only a position above 0 counts. It adds the whole item when no kept
        // name equals that prefix. For example, "B3S-1,B11" gives [B11, B3S-1], so this returns
        // B11.
        machineName.split("、", ",").forEach { item ->
            var check = ""
            if (item.indexOf("--") > 0) {
                check = item.split("--")[0]
            } else if (item.indexOf("-") > 0) {
                check = item.split("-")[0]
            } else if (item.indexOf("__") > 0) {
                check = item.split("__")[0]
            } else if (item.indexOf("_") > 0) {
                check = item.split("_")[0]
            } else {
                check = item
            }

            if (machineNames.contains(check).not()) {
                machineNames.add(item)
            }
        }
        return if (machineNames.isEmpty()) {
            ""
        } else {
            machineNames[0]
        }
    }

    fun getMachineName(machineName: String): String {
        val machineNames = mutableListOf<String>()
        machineName.split("、", ",").forEach { item ->
            if (item.contains("--").not() && item.contains("-").not() && item.contains("__").not() && item.contains(
                    "_"
                ).not()
            ) {
                machineNames.add(item)
            }
        }
        machineName.split("、", ",").forEach { item ->
            var check = ""
            if (item.indexOf("--") > 0) {
                check = item.split("--")[0]
            } else if (item.indexOf("-") > 0) {
                check = item.split("-")[0]
            } else if (item.indexOf("__") > 0) {
                check = item.split("__")[0]
            } else if (item.indexOf("_") > 0) {
                check = item.split("_")[0]
            } else {
                check = item
            }

            if (machineNames.contains(check).not()) {
                machineNames.add(item)
            }
        }
        // The first item always lands in one of the passes, so the list is never empty and the
        // substring only drops the trailing comma. For example, "B3S-1,B11" becomes "B11,B3S-1".
        var name = ""
        machineNames.forEach {
            name = name + it + ","
        }
        name = name.substring(0, name.length - 1)
        return name
    }
}
