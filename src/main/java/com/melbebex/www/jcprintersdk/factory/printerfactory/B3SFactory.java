/*
 * Gives out B3S settings and info objects, constructing a new one on each call. The print task is
 * picked from two B3S task classes by the protocol stored at construction.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.printer.b3s.B3SPrintNewTask;
import com.melbebex.www.jcprintersdk.printer.b3s.B3SPrintTask;
import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * The protocol set in the constructor picks the print task and is what getProProtocolVersion()
 * returns.
 */
public class B3SFactory extends AbstractFactory {

    public B3SFactory(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new B3sPrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new B3sPrinterInfoGetter();
    }

    @Override
    public PrintTask getPrintTask() {
        // Protocol 1 gives B3SPrintNewTask. Any other value, for example 0 or 3, gives
        // B3SPrintTask, and no value is rejected.
        if (protocol == 1) {
            return B3SPrintNewTask.getInstance();
        } else {
            return B3SPrintTask.getInstance();
        }
    }
}
