package com.melbebex.www.jcprintersdk.printer.b203;

import com.melbebex.www.jcprintersdk.printer.d11.D11PrinterInfoGetter;

/**
 * B203 获取打印机信息：与D11相同的查询
 */
public class B203PrinterInfoGetter extends D11PrinterInfoGetter {
}
