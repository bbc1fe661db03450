package com.melbebex.www.jcprintersdk.printer.fust;

import com.melbebex.www.jcprintersdk.printer.b3s.B3sPrinterInfoSetter;

/**
 * 富斯特 设置打印机参数：通用协议的设置
 */
public class FustPrinterInfoSetter extends B3sPrinterInfoSetter {
}
