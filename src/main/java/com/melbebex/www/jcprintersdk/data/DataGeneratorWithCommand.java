/*
 * Builds ASCII text commands for command-type printers: each public method picks a keyword,
 * setters append a space and the decimal argument, and command adds the CRLF terminator.
 */
package com.melbebex.www.jcprintersdk.data;

import java.nio.charset.StandardCharsets;

/**
 * 指令型（文本命令）打印机的指令：每条以CRLF结束，查询以"?"结尾，应答为数字加CRLF
 */
public class DataGeneratorWithCommand {

    private static byte[] command(String text) {
        // For example, generateSetPrinterDensityInstruction(3) yields the 11 bytes of "DENSITY
        // 3\r\n"; negative arguments come out with a minus sign, as in "SPEED -1\r\n".
        return (text + "\r\n").getBytes(StandardCharsets.US_ASCII);
    }

    public static byte[] generateSetPrinterDensityInstruction(int density) {
        return command("DENSITY " + density);
    }

    public static byte[] generateGetPrinterDensityInstruction() {
        // Queries put "?" directly after the keyword with no space; the reply is decimal digits
        // plus CRLF, read by DataCheckWithCommand.
        return command("DENSITY?");
    }

    public static byte[] generateSetPrinterSpeedInstruction(int speed) {
        return command("SPEED " + speed);
    }

    public static byte[] generateGetPrinterSpeedInstruction() {
        return command("SPEED?");
    }

    public static byte[] generateSetPrinterLabelTypeInstruction(int labelType) {
        return command("LABEL " + labelType);
    }

    public static byte[] generateGetPrinterLabelTypeInstruction() {
        return command("LABEL?");
    }

    public static byte[] generateSetPrinterModeInstruction(int mode) {
        return command("MODE " + mode);
    }

    public static byte[] generateSetPrinterResetInstruction() {
        return command("RESET");
    }

    public static byte[] generateGetPrinterStateInstruction() {
        return command("STATUS?");
    }
}
