package com.melbebex.www.jcprintersdk.printer.d11;

import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoSetter;

/**
 * D11 设置打印机参数：通用协议的设置
 */
public class D11PrinterInfoSetter extends B3sPrinterInfoSetter {
}
