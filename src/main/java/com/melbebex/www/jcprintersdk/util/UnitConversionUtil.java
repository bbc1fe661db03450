/*
 * Converts millimetres to dots and back by one factor: 25 mm at 8 gives 200 dots, and 200 dots at
 * 8 gives 25 mm.
 */
package com.melbebex.www.jcprintersdk.util;

/**
 * 毫米与打印点数换算，multiple为每毫米点数（203dpi为8）
 */
public class UnitConversionUtil {

    public static double mm2pix(double mm, float multiple) {
        return mm * multiple;
    }

    public static double pix2mm(int pix, float multiple) {
        return pix / (double) multiple;
    }
}
