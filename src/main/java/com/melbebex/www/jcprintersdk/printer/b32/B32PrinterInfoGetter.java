package com.melbebex.www.jcprintersdk.printer.b32;

import com.melbebex.www.jcprintersdk.printer.d11.D11PrinterInfoGetter;

/**
 * B32 获取打印机信息：与D11相同的查询
 */
public class B32PrinterInfoGetter extends D11PrinterInfoGetter {
}
