/*
 * Gives out B32 settings and info objects, constructing a new one on each call. The print task
 * comes from one of two B32 task classes' getInstance(), chosen by the protocol passed to the
 * constructor.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.printer.b32.B32NewPrintTask;
import com.melbebex.www.jcprintersdk.printer.b32.B32PrintTask;
import com.melbebex.www.jcprintersdk.printer.b32.B32PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.b32.B32PrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * Stores the protocol in the base-class field, which picks the print task and is what
 * getProProtocolVersion() returns.
 */
public class B32Factory extends AbstractFactory {

    public B32Factory(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new B32PrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new B32PrinterInfoGetter();
    }

    @Override
    public PrintTask getPrintTask() {
        // Only protocol 1 maps to B32NewPrintTask. Every other number, for example 0 or 2, returns
        // B32PrintTask, so a new protocol value falls through to the older task without any error.
        if (protocol == 1) {
            return B32NewPrintTask.getInstance();
        } else {
            return B32PrintTask.getInstance();
        }
    }
}
