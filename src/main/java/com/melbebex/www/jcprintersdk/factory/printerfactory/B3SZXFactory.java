/*
 * Gives out B3S ZX settings and info objects and a single ZX print task, whatever the protocol.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.printer.b3s_zx.B3SZXPrintTask;
import com.melbebex.www.jcprintersdk.printer.b3s_zx.B3sZXPrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.b3s_zx.B3sZXPrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class B3SZXFactory extends AbstractFactory {

    public B3SZXFactory(int protocol) {
        // The value is stored only for getProProtocolVersion(). getPrintTask() below does not
        // branch on it.
        this.protocol = protocol;
    }

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new B3sZXPrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new B3sZXPrinterInfoGetter();
    }

    @Override
    public PrintTask getPrintTask() {
        return B3SZXPrintTask.getInstance();
    }
}
