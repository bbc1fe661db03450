/*
 * Factory for Zicox printers, which are driven through the zpSDK Bluetooth printer object. That
 * one printer object is created with the Application and shared with the single ZicoxPrintTask.
 * openPrinterBySPP must succeed before printing, and the query and setting getters return null.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import android.app.Application;

import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.printer.zicox.ZicoxPrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * 芯烨(Zicox)打印机：连接和打印交给zpSDK，不提供查询和设置
 */
public class ZicoxFactory extends AbstractFactory {

    private final zpBluetoothPrinter printer;
    private final ZicoxPrintTask printTask;

    public ZicoxFactory(Application application) {
        printer = new zpBluetoothPrinter(application);
        printTask = new ZicoxPrintTask(printer, application);
    }

    public boolean openPrinterBySPP(String address) {
        // Returns the result of the zpSDK synchronous open as it is, true when the printer opened.
        return printer.openPrinterSync(address);
    }

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        // Callers must handle null here, because this model has no setter and no getter.
        return null;
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return null;
    }

    @Override
    public PrintTask getPrintTask() {
        return printTask;
    }
}
