/*
 * Base factory for the B21 series. It supplies new B203 query and setting objects on each call,
 * and each subclass chooses only the print task.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory;

import com.melbebex.www.jcprintersdk.factory.AbstractFactory;
import com.melbebex.www.jcprintersdk.printer.b203.B203PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printer.b203.B203PrinterInfoSetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * B21系列工厂：B21系列共用的查询和设置，各型号只选打印任务
 */
public abstract class AbstractB21SppFactory extends AbstractFactory {

    @Override
    public PrinterInfoSetter getPrinterSetter() {
        return new B203PrinterInfoSetter();
    }

    @Override
    public PrinterInfoGetter getPrinterGetter() {
        return new B203PrinterInfoGetter();
    }
}
