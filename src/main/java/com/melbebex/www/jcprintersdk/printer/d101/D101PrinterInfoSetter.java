package com.melbebex.www.jcprintersdk.printer.d101;

import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoSetter;

/**
 * D101 设置打印机参数：通用协议的设置
 */
public class D101PrinterInfoSetter extends B3sPrinterInfoSetter {
}
