/*
 * Gives out D101 settings and info objects and one of two D101 print tasks chosen by protocol. It
 * reuses D11Factory's protocol constructor but overrides all three factory methods.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.printer.d101.D101NewPrintTask;
import com.melbebex.www.jcprintersdk.printer.d101.D101PrintTask;
import com.melbebex.www.jcprintersdk.printer.d101.D101PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.d101.D101PrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class D101Factory extends D11Factory {

    public D101Factory(int protocol) {
        super(protocol);
    }

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new D101PrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new D101PrinterInfoGetter();
    }

    @Override
    public PrintTask getPrintTask() {
        // Only protocol 1 selects D101NewPrintTask. Every other value, for example 0 or 2, returns
        // D101PrintTask.
        if (protocol == 1) {
            return D101NewPrintTask.getInstance();
        } else {
            return D101PrintTask.getInstance();
        }
    }
}
