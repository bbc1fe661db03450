package com.melbebex.www.jcprintersdk.printer.b16;

import com.melbebex.www.jcprintersdk.printer.d11.D11PrinterInfoGetter;

/**
 * B16 获取打印机信息：与D11相同的查询
 */
public class B16PrinterInfoGetter extends D11PrinterInfoGetter {
}
