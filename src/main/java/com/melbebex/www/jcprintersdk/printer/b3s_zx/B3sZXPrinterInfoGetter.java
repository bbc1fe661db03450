package com.melbebex.www.jcprintersdk.printer.b3s_zx;

import com.melbebex.www.jcprintersdk.printer.d11.D11PrinterInfoGetter;

/**
 * B3S(ZX) 获取打印机信息：与D11相同的查询
 */
public class B3sZXPrinterInfoGetter extends D11PrinterInfoGetter {
}
