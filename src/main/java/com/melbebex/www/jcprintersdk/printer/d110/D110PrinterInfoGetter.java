package com.melbebex.www.jcprintersdk.printer.d110;

import com.melbebex.www.jcprintersdk.printer.d11.D11PrinterInfoGetter;

/**
 * D110 获取打印机信息：与D11相同的查询
 */
public class D110PrinterInfoGetter extends D11PrinterInfoGetter {
}
