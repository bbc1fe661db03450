/*
 * Gives out D110 settings and info objects and one of two D110 print tasks chosen by protocol. It
 * reuses D11Factory's protocol constructor but overrides all three factory methods.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.printer.d110.D110NewPrintTask;
import com.melbebex.www.jcprintersdk.printer.d110.D110PrintTask;
import com.melbebex.www.jcprintersdk.printer.d110.D110PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.d110.D110PrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class D110Factory extends D11Factory {

    public D110Factory(int protocol) {
        super(protocol);
    }

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new D110PrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new D110PrinterInfoGetter();
    }

    @Override
    public PrintTask getPrintTask() {
        // Only protocol 1 selects D110NewPrintTask. Every other value, for example 0 or 2, returns
        // D110PrintTask.
        if (protocol == 1) {
            return D110NewPrintTask.getInstance();
        } else {
            return D110PrintTask.getInstance();
        }
    }
}
