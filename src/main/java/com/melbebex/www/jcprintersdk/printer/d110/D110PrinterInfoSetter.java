package com.melbebex.www.jcprintersdk.printer.d110;

import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoSetter;

/**
 * D110 设置打印机参数：通用协议的设置
 */
public class D110PrinterInfoSetter extends B3sPrinterInfoSetter {
}
