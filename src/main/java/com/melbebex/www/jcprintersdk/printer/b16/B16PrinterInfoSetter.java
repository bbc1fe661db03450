package com.melbebex.www.jcprintersdk.printer.b16;

import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoSetter;

/**
 * B16 设置打印机参数：通用协议的设置
 */
public class B16PrinterInfoSetter extends B3sPrinterInfoSetter {
}
