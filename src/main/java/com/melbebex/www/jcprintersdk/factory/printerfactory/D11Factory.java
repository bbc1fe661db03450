/*
 * Gives out D11 settings and info objects, constructing a new one per call, and one of two D11
 * print tasks chosen by the protocol given at construction.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.printer.d11.D11NewPrintTask;
import com.melbebex.www.jcprintersdk.printer.d11.D11PrintTask;
import com.melbebex.www.jcprintersdk.printer.d11.D11PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.d11.D11PrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * Base for the B16, D101 and D110 factories, which read the protocol stored here; it is also what
 * getProProtocolVersion() returns.
 */
public class D11Factory extends AbstractFactory {

    public D11Factory(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new D11PrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new D11PrinterInfoGetter();
    }

    @Override
    public PrintTask getPrintTask() {
        // Protocol 1 selects D11NewPrintTask and any other value selects D11PrintTask. The
        // subclasses override this method with their own copy of the check, so changing the rule
        // here does not change theirs.
        if (protocol == 1) {
            return D11NewPrintTask.getInstance();
        } else {
            return D11PrintTask.getInstance();
        }
    }

}
