/*
 * Common settings implementation. Each range-checked setter returns -3 without sending when its
 * level is out of range, and otherwise returns the result of the matching DataSend instruction.
 * setLabelMaterial and setBluetoothDistributionNetwork always return -3. The two firmware entry
 * points differ only in the flag passed to generateUpdateFirmwareInstruction, and both feed
 * setUpdateFirmwareRequestWithCyclicRedundancyCheck. That method holds DataSend.sendDataLock while
 * it sends the request, the numbered 200-byte packets and the final check value, waiting for a
 * confirming reply after each. isCancelUpdate is shared between the packet loop and the two cancel
 * methods.
 */
package com.melbebex.www.jcprintersdk.printer.b3s;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.UpDateDeviceSoftWareCallback;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.data.IxlebexSppPacket;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartBeatConstant;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 通用协议的设置实现；各机型的设置类继承它，只改取值范围
 */
public class B3sPrinterInfoSetter implements PrinterInfoSetter {

    /**
     * 固件每包数据字节数
     */
    private static final int FIRMWARE_PACKET_SIZE = 200;
    /**
     * 升级异常码：1断开 2不支持 4校验失败
     */
    private static final int UPDATE_DISCONNECTED = 1;
    private static final int UPDATE_NO_SUPPORT = 2;
    private static final int UPDATE_VERIFY_FAIL = 4;

    /**
     * Volatile so that a cancel call on another thread is seen by the packet loop, which checks it
     * before each packet.
     */
    protected volatile boolean isCancelUpdate = false;

    /**
     * 浓度档位上限
     */
    protected int getMaxDensity() {
        // Subclasses override this to change the top density level. The bottom level stays at 1.
        return 15;
    }

    @Override
    public int setPrinterDensity(String hardWareVersion, int printerDensityLevel, OutputStream outputStream, InputStream inputStream, Callback callBack) {
        // With the default maximum, 0 or 16 returns -3 and nothing is sent. hardWareVersion is not
        // used.
        if (printerDensityLevel < 1 || printerDensityLevel > getMaxDensity()) {
            return -3;
        }
        return DataSend.printerDensitySetterInstructionSend(printerDensityLevel, outputStream, inputStream, callBack);
    }

    @Override
    public int setPrinterSpeed(int printerSpeedLevel, OutputStream outputStream, InputStream inputStream, Callback callBack) {
        // Speed levels run from 1 to 5.
        if (printerSpeedLevel < 1 || printerSpeedLevel > 5) {
            return -3;
        }
        return DataSend.printerSpeedSetterInstructionSend(printerSpeedLevel, outputStream, inputStream, callBack);
    }

    @Override
    public int setPrinterAutoShutDownTime(int autoShutDownTimeLevel, OutputStream outputStream, InputStream inputStream, Callback callBack) {
        // Shutdown-time levels run from 1 to 4.
        if (autoShutDownTimeLevel < 1 || autoShutDownTimeLevel > 4) {
            return -3;
        }
        return DataSend.printerAutoShutDownTimeSetterInstructionSend(autoShutDownTimeLevel, outputStream, inputStream, callBack);
    }

    @Override
    public int setLabelType(int labelType, String softwareVersion, OutputStream outputStream, InputStream inputStream, Callback callBack) {
        // Label types run from 1 to 6. softwareVersion is not used, and false is always passed as
        // the last argument.
        if (labelType < 1 || labelType > 6) {
            return -3;
        }
        return DataSend.printerLabelSetterInstructionSend(labelType, outputStream, inputStream, callBack, false);
    }

    @Override
    public int setPrinterLanguage(int printerLanguageType, OutputStream outputStream, InputStream inputStream, Callback callBack) {
        // No range check is done here. The printer's reply decides the result.
        return DataSend.printerLanguageSetterInstructionSend(printerLanguageType, outputStream, inputStream, callBack);
    }

    @Override
    public int setLabelMaterial(int materialType, OutputStream outputStream, InputStream inputStream, Callback callBack) {
        // Always reports that material setting is not supported.
        return -3;
    }

    @Override
    public int setPrintMode(int printMode, OutputStream outputStream, InputStream inputStream, Callback callBack) {
        if (printMode < 1 || printMode > 2) {
            return -3;
        }
        return DataSend.printerModeSetterInstructionSend(printMode, outputStream, inputStream, callBack);
    }

    @Override
    public int setPrinterReset(OutputStream outputStream, InputStream inputStream, Callback callBack) {
        return DataSend.printerResetInstructionSend(outputStream, inputStream, callBack);
    }

    @Override
    public int setBluetoothDistributionNetwork(String wifiName, String wifiPassWord, OutputStream outputStream, InputStream inputStream, Callback callBack) {
        // Always -3 here. B203PrinterInfoSetter overrides it to send the network settings.
        return -3;
    }

    @Override
    public int setPositioningCalibration(int positioningType, OutputStream outputStream, InputStream inputStream, Callback callBack) {
        // positioningType is not range-checked, and false is always passed as the last argument.
        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(positioningType, outputStream, inputStream, callBack, false);
    }

    @Override
    public void setUpdateFirmwareRequest(String updateDeviceSoftWareVersion, String hardWareVersion, String softwareVersion, byte[] firmware,
                                         String checkValue, OutputStream outputStream, InputStream inputStream,
                                         UpDateDeviceSoftWareCallback callback) {
        // Resets the flag so a cancel from an earlier update does not stop this one at its first
        // packet.
        isCancelUpdate = false;
        // false selects this update path, while setMainControlPanelUpgrade passes true.
        byte[] request = DataGenerator.generateUpdateFirmwareInstruction(false, updateDeviceSoftWareVersion);
        // Missing firmware or an instruction that could not be built is reported as code 4. The
        // heartbeat flag is set back to true before returning, because the shared method's finally
        // block is not reached.
        if (firmware == null || request == null) {
            callback.onUpdateAbnormal(UPDATE_VERIFY_FAIL);
            HeartBeatConstant.getInstance().setBeat(true);
            return;
        }
        setUpdateFirmwareRequestWithCyclicRedundancyCheck(checkValue, outputStream, inputStream, callback, firmware, request);
    }

    @Override
    public void cancelUpdateFirmwareRequest() {
        isCancelUpdate = true;
    }

    @Override
    public void setMainControlPanelUpgrade(String updateDeviceSoftWareVersion, String hardWareVersion, String softWareVersion, byte[] firmware,
                                           String checkValue, OutputStream outputStream, InputStream inputStream,
                                           UpDateDeviceSoftWareCallback callback) {
        isCancelUpdate = false;
        // Same steps as setUpdateFirmwareRequest, but builds the instruction with true.
        byte[] request = DataGenerator.generateUpdateFirmwareInstruction(true, updateDeviceSoftWareVersion);
        if (firmware == null || request == null) {
            callback.onUpdateAbnormal(UPDATE_VERIFY_FAIL);
            HeartBeatConstant.getInstance().setBeat(true);
            return;
        }
        setUpdateFirmwareRequestWithCyclicRedundancyCheck(checkValue, outputStream, inputStream, callback, firmware, request);
    }

    @Override
    public void cancelMainControlPanelUpgrade() {
        isCancelUpdate = true;
    }

    /**
     * 发送升级请求，分包发送固件并上报百分比进度，最后发校验值由打印机核对。
     * 校验值为空时用固件的CRC。
     */
    protected void setUpdateFirmwareRequestWithCyclicRedundancyCheck(String checkValue, OutputStream outputStream, InputStream inputStream,
                                                                     UpDateDeviceSoftWareCallback callback, byte[] firmware, byte[] request) {
        try {
            // Other code that synchronizes on the same lock waits until the whole transfer
            // finishes, so its frames cannot fall between firmware packets.
            synchronized (DataSend.sendDataLock) {
                DataSend.writeData(outputStream, request);
                // The printer answers the request with the request's command word plus one, and
                // the reply is read with a 3000 timeout. An unconfirmed reply is reported as code
                // 2, meaning not supported.
                if (!isConfirmed(DataSend.readReply(inputStream, 3000, (byte) (Constant.CMD_FIRMWARE_REQUEST + 1)), (byte) (Constant.CMD_FIRMWARE_REQUEST + 1))) {
                    callback.onUpdateAbnormal(UPDATE_NO_SUPPORT);
                    return;
                }
                // Rounds up to whole packets. For example, 1001 bytes gives (1001+199)/200 = 6
                // packets, the last holding 1 byte. An empty firmware array gives 0 packets and
                // goes straight to the check value.
                int packets = (firmware.length + FIRMWARE_PACKET_SIZE - 1) / FIRMWARE_PACKET_SIZE;
                int lastPercent = -1;
                for (int i = 0; i < packets; i++) {
                    // Cancellation takes effect only between packets and is reported as code 1,
                    // the same code as a lost connection.
                    if (isCancelUpdate) {
                        callback.onUpdateAbnormal(UPDATE_DISCONNECTED);
                        return;
                    }
                    int offset = i * FIRMWARE_PACKET_SIZE;
                    // Only the last packet can be shorter than 200 bytes.
                    int length = Math.min(FIRMWARE_PACKET_SIZE, firmware.length - offset);
                    byte[] data = new byte[length + 2];
                    // A two-byte big-endian packet index comes before the data, so packet 300
                    // starts with 0x01, 0x2C. Indexes above 65535 keep only their low 16 bits.
                    data[0] = (byte) (i >> 8);
                    data[1] = (byte) i;
                    System.arraycopy(firmware, offset, data, 2, length);
                    DataSend.writeData(outputStream, IxlebexSppPacket.frame(Constant.CMD_FIRMWARE_DATA, data));
                    // Every packet must be confirmed with a CMD_RESPONSE reply whose first data
                    // byte is 1 before the next packet is sent.
                    if (!isConfirmed(DataSend.readReply(inputStream, 3000, Constant.CMD_RESPONSE), Constant.CMD_RESPONSE)) {
                        callback.onUpdateAbnormal(UPDATE_DISCONNECTED);
                        return;
                    }
                    // Integer percent after each packet. With 6 packets the reports are 16, 33,
                    // 50, 66, 83 and 100. When packets outnumber 100, consecutive packets share a
                    // value, and only changes are reported.
                    int percent = (i + 1) * 100 / packets;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onUpgradeProgress(String.valueOf(percent));
                    }
                }
                // A null or blank checkValue is replaced by the firmware's CRC. Otherwise the
                // trimmed value is sent as US-ASCII bytes.
                String check = checkValue == null || checkValue.trim().isEmpty() ? DataGenerator.generateCyclicRedundancyCheckValue(firmware) : checkValue.trim();
                DataSend.writeData(outputStream, IxlebexSppPacket.frame(Constant.CMD_FIRMWARE_END, check.getBytes(StandardCharsets.US_ASCII)));
                // The final verification gets a longer 5000 timeout and expects the end command
                // word plus one with a first data byte of 1. Any other reply is reported as code
                // 4.
                if (isConfirmed(DataSend.readReply(inputStream, 5000, (byte) (Constant.CMD_FIRMWARE_END + 1)), (byte) (Constant.CMD_FIRMWARE_END + 1))) {
                    callback.onUpgradeSuccess();
                } else {
                    callback.onUpdateAbnormal(UPDATE_VERIFY_FAIL);
                }
            }
        } catch (IOException | NullPointerException e) {
            // Write or read failures, and NullPointerException, are all reported as code 1.
            callback.onUpdateAbnormal(UPDATE_DISCONNECTED);
        } finally {
            // Runs on every exit from the try block, including the early returns, so the heartbeat
            // flag is always set back to true.
            HeartBeatConstant.getInstance().setBeat(true);
        }
    }

    /**
     * Parses the reply into packets and returns true if any packet has the expected command word
     * and a first data byte of 1. A reply with no matching packet, or one with empty data, gives
     * false.
     */
    private static boolean isConfirmed(byte[] reply, byte commandWord) {
        for (IxlebexSppPacket packet : IxlebexSppPacket.parse(reply)) {
            if (packet.getCommandWord() == commandWord && packet.getData().length > 0 && packet.getData()[0] == 1) {
                return true;
            }
        }
        return false;
    }
}
