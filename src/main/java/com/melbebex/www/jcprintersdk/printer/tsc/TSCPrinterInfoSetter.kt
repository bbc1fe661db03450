/*
 * Applies printer settings over raw streams. Each supported setter writes a set instruction,
 * pauses 30 ms, then sends a get instruction and reads the reply. It drops the reply's last two
 * bytes and parses the rest with DataCheckWithCommand. A match with the requested value returns 0
 * and a mismatch returns -1. Out-of-range input returns -3, and most unsupported settings also
 * return -3 without any stream I/O.
 */
package com.melbebex.www.jcprintersdk.printer.tsc

import com.melbebex.www.jcprintersdk.callback.Callback
import com.melbebex.www.jcprintersdk.callback.UpDateDeviceSoftWareCallback
import com.melbebex.www.jcprintersdk.data.DataCheckWithCommand
import com.melbebex.www.jcprintersdk.data.DataGeneratorWithCommand
import com.melbebex.www.jcprintersdk.data.DataSendWithCommand
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter
import java.io.InputStream
import java.io.OutputStream

class TSCPrinterInfoSetter : PrinterInfoSetter {
    override fun setPrinterDensity(hardWareVersion: String?,printerDensityLevel: Int, outputStream: OutputStream?,
        inputStream: InputStream?,
        callBack: Callback?): Int {
        // Only densities 0 through 15 pass. For example, 16 returns -3 before anything is written.
        if (printerDensityLevel>15||printerDensityLevel<0) {
            return -3
        }
        // This overload takes no input stream, so no reply is read here. The readback below is
        // what checks the write.
        DataSendWithCommand.repeatRequestAndTimeout(outputStream,DataGeneratorWithCommand.generateSetPrinterDensityInstruction(printerDensityLevel))
         // Leaves 30 ms between the set write and the get request.
         Thread.sleep(30)
        val data = DataSendWithCommand.repeatRequestAndTimeout(outputStream, inputStream, DataGeneratorWithCommand.generateGetPrinterDensityInstruction())//获取浓度
        // The last two bytes of the reply are dropped before parsing. A reply shorter than two
        // bytes gives a negative size, and copyOf then throws.
        val payload = data.copyOf(data.size - 2)
        return if (printerDensityLevel == DataCheckWithCommand.checkPrinterDensity(payload)){
            0
        }else{
            -1
        }
    }

    /**
     * Accepts speed levels 1 through 4 and checks the stored value by reading it back.
     */
    override fun setPrinterSpeed(printerSpeedLevel: Int, outputStream: OutputStream?, inputStream: InputStream?, callBack: Callback?): Int {
        if (printerSpeedLevel>4||printerSpeedLevel<1) {
            return -3
        }
        // The wire value is the level plus one, so level 1 is sent as 2 and level 4 as 5. The
        // readback is compared against this shifted value, not the caller's level.
        val value = printerSpeedLevel.plus(1)
        DataSendWithCommand.repeatRequestAndTimeout(outputStream,DataGeneratorWithCommand.generateSetPrinterSpeedInstruction(value))
        Thread.sleep(30)
        val data = DataSendWithCommand.repeatRequestAndTimeout(outputStream, inputStream, DataGeneratorWithCommand.generateGetPrinterSpeedInstruction())//获取速度
        val payload = data.copyOf(data.size - 2)
        return if (value == DataCheckWithCommand.checkPrinterSpeed(payload)){
            0
        }else{
            -1
        }
    }

    /**
     * This setting is not handled and returns -3 without touching the streams.
     */
    override fun setPrinterAutoShutDownTime(autoShutDownTimeLevel: Int, outputStream: OutputStream?, inputStream: InputStream?, callBack: Callback?): Int {
        return -3
    }

    /**
     * There is no range check, so any labelType is written and then confirmed by readback.
     */
    override fun setLabelType(labelType: Int, softwareVersion: String, outputStream: OutputStream?, inputStream: InputStream?, callBack: Callback?): Int {
        DataSendWithCommand.repeatRequestAndTimeout(outputStream,DataGeneratorWithCommand.generateSetPrinterLabelTypeInstruction(labelType))
        Thread.sleep(30)
        val data = DataSendWithCommand.repeatRequestAndTimeout(outputStream, inputStream,DataGeneratorWithCommand.generateGetPrinterLabelTypeInstruction())//获取标签类型
        val payload = data.copyOf(data.size - 2)
        return if (labelType == DataCheckWithCommand.checkPrinterLabelType(payload)){
            0
        }else{
            -1
        }
    }

    override fun setPrinterLanguage(printerLanguageType: Int, outputStream: OutputStream?, inputStream: InputStream?, callBack: Callback?): Int {
        return -3
    }

    override fun setLabelMaterial(materialType: Int, outputStream: OutputStream?, inputStream: InputStream?, callBack: Callback?): Int {
        return -3
    }

    override fun setPrintMode(printMode: Int,
        outputStream: OutputStream?,
        inputStream: InputStream?,
        callBack: Callback?): Int {
        // Only modes 1 and 2 are accepted.
        if (printMode > 2 || printMode<1) {
            return -3;
        }
        // Nothing is read back, so 0 means only that the instruction was written.
        DataSendWithCommand.repeatRequestAndTimeout(outputStream,DataGeneratorWithCommand.generateSetPrinterModeInstruction(printMode))
        return 0;
    }

    override fun setPrinterReset(outputStream: OutputStream?, inputStream: InputStream?, callBack: Callback?): Int {
        // The reset instruction is written without reading any reply.
        DataSendWithCommand.repeatRequestAndTimeout(outputStream,DataGeneratorWithCommand.generateSetPrinterResetInstruction())
        return -3
    }

    override fun setBluetoothDistributionNetwork(
        wifiName: String?,
        wifiPassWord: String?,
        outputStream: OutputStream?,
        inputStream: InputStream?,

        callBack: Callback?
    ): Int {
        return -3
    }

    /**
     * Does nothing, and the callback is never invoked.
     */
    override fun setUpdateFirmwareRequest(
        updateDeviceSoftWareVersion: String?,
        hardWareVersion: String?,
        softwareVersion: String?,
        firmware: ByteArray?,
        checkValue: String?,
        outputStream: OutputStream?,
        inputStream: InputStream?,
        upDateDeviceSoftWareCallback: UpDateDeviceSoftWareCallback?
    ) {
    }

    override fun setPositioningCalibration(
        labelType: Int,
        outputStream: OutputStream?,
        inputStream: InputStream?,
        callBack: Callback?
    ): Int {
        return -3
    }

    override fun cancelUpdateFirmwareRequest() {

    }

    override fun setMainControlPanelUpgrade(
        updateDeviceSoftWareVersion: String?,
        hardWareVersion: String?,
        softWareVersion: String?,
        firmware: ByteArray?,
        checkValue: String?,
        outputStream: OutputStream?,
        inputStream: InputStream?,
        upDateDeviceSoftWareCallback: UpDateDeviceSoftWareCallback?
    ) {
        // Reports onUpdateAbnormal(2) at once without sending data. The !! throws
        // NullPointerException if no callback is passed.
        upDateDeviceSoftWareCallback!!.onUpdateAbnormal(2)
    }

    /**
     * Does nothing, since no upgrade is ever started.
     */
    override fun cancelMainControlPanelUpgrade() {

    }

}
