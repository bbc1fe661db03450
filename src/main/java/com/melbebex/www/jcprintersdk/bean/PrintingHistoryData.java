/*
 * Immutable record pairing an RFID id string with a printed length in metres.
 * DataCheck.printingHistoryData builds it from ten-byte records whose length is counted in tenths
 * of a metre.
 */
package com.melbebex.www.jcprintersdk.bean;

/**
 * 打印历史中的一条：标签的RFID编号和已打印长度（米）
 */
public class PrintingHistoryData {

    private final String rfidUuid;
    private final float printedMetres;

    public PrintingHistoryData(String rfidUuid, float printedMetres) {
        this.rfidUuid = rfidUuid;
        this.printedMetres = printedMetres;
    }

    public String getRfidUuid() {
        return rfidUuid;
    }

    public float getPrintedMetres() {
        return printedMetres;
    }
}
