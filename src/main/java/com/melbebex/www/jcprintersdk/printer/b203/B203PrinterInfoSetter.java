package com.melbebex.www.jcprintersdk.printer.b203;

import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoSetter;

/**
 * B203 设置打印机参数：通用协议的设置
 */
public class B203PrinterInfoSetter extends B3sPrinterInfoSetter {
}
