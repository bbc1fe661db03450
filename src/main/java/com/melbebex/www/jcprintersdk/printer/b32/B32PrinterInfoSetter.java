package com.melbebex.www.jcprintersdk.printer.b32;

import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoSetter;

/**
 * B32 设置打印机参数：通用协议的设置
 */
public class B32PrinterInfoSetter extends B3sPrinterInfoSetter {
}
