/*
 * Factory for the text-command model. Settings go through TSCPrinterInfoSetter, queries through
 * D11PrinterInfoGetter and printing through the shared B21PrintTask singleton. It has no
 * constructor argument, so the inherited protocol field is left unset.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.printer.b21spp.B21PrintTask;
import com.melbebex.www.jcprintersdk.printer.d11.D11PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.tsc.TSCPrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 指令型（RF-BHS）打印机：设置走文本指令；查询与打印沿用通用协议的类
 */
public class TSCFactory extends AbstractFactory {

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new TSCPrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new D11PrinterInfoGetter();
    }

    @Override
    public PrintTask getPrintTask() {
        return B21PrintTask.getInstance();
    }
}
