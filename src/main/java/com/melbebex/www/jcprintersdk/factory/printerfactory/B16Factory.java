/*
 * Gives out B16 settings and info objects and one of two B16 print tasks chosen by protocol. It
 * reuses D11Factory's constructor for the protocol but overrides all three factory methods, so no
 * D11 objects come from here.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.printer.b16.B16NewPrintTask;
import com.melbebex.www.jcprintersdk.printer.b16.B16PrintTask;
import com.melbebex.www.jcprintersdk.printer.b16.B16PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.b16.B16PrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class B16Factory extends D11Factory {

    public B16Factory(int protocol) {
        super(protocol);
    }

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new B16PrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new B16PrinterInfoGetter();
    }

    @Override
    public PrintTask getPrintTask() {
        // Only protocol 1 selects B16NewPrintTask. Any other value, such as 0 or 2, returns
        // B16PrintTask.
        if (protocol == 1) {
            return B16NewPrintTask.getInstance();
        } else {
            return B16PrintTask.getInstance();
        }
    }
}
