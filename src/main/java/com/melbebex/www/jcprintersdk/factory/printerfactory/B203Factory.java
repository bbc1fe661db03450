/*
 * Gives out B203 settings and info objects but returns the B21C2B print task from getPrintTask(),
 * so B203 print jobs run through that class's getInstance().
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.AbstractB21SppFactory;
import com.melbebex.www.jcprintersdk.printer.b203.B203PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.b203.B203PrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b.B21C2BPrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class B203Factory extends AbstractB21SppFactory {

    public B203Factory(int protocol) {
        // The protocol is kept only so getProProtocolVersion() can report it. getPrintTask() here
        // does not read it.
        this.protocol = protocol;
    }

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new B203PrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new B203PrinterInfoGetter();
    }

    @Override
    public PrintTask getPrintTask() {
        return B21C2BPrintTask.getInstance();
    }
}
