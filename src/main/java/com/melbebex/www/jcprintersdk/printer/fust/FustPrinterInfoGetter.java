package com.melbebex.www.jcprintersdk.printer.fust;

import com.melbebex.www.jcprintersdk.printer.d11.D11PrinterInfoGetter;

/**
 * 富斯特 获取打印机信息：与D11相同的查询
 */
public class FustPrinterInfoGetter extends D11PrinterInfoGetter {
}
