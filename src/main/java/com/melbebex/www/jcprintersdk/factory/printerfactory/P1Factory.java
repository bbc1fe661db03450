/*
 * Factory for the P1 model. It pairs the B32 query and setting classes with the P1 print task, and
 * stores the protocol number given by the caller. Each query or setting request builds a new
 * object, while the print task is a shared singleton.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory;

import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.printer.b32.B32PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.b32.B32PrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printer.p1.P1PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * P1：查询和设置同B32，打印任务P1
 */
public class P1Factory extends AbstractFactory {

    public P1Factory(int protocol) {
        // protocol is a field inherited from AbstractFactory. This factory only stores it, and its
        // own getters do not read it.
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
        return P1PrintTask.getInstance();
    }
}
