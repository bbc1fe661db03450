/*
 * Gives out Fust settings and info objects and the Fust print task. There is no constructor, so
 * protocol keeps its default 0 and getProProtocolVersion() returns 0.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.printer.fust.FustPrintTask;
import com.melbebex.www.jcprintersdk.printer.fust.FustPrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.fust.FustPrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class FustFactory extends AbstractFactory {

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new FustPrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new FustPrinterInfoGetter();
    }

    @Override
    public PrintTask getPrintTask() {
        // The same getInstance() call is made whatever the protocol.
        return FustPrintTask.getInstance();
    }

}
