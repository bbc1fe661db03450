/*
 * Abstract factory that gives out a settings object, an info reader and a print task for one
 * printer model, and keeps the protocol number that subclasses set.
 */
package com.melbebex.www.jcprintersdk.factory;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public abstract class AbstractFactory {

    /**
     * Subclass constructors set this; getPrintTask() implementations may branch on it. A subclass
     * that never assigns it keeps the int default 0.
     */
    protected int protocol;

    public abstract PrinterInfoSetter getPrinterSetter();

    public abstract PrinterInfoGetter getPrinterGetter();

    public abstract PrintTask getPrintTask();

    public int getProProtocolVersion() {
        return protocol;
    }
}
