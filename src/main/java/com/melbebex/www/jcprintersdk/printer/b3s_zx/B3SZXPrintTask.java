/*
 * Adjusts the parent print task's image cropping for this model. getImageCropData turns the label
 * size from millimetres into dots. It takes the bottom trim from getBottomCuttingDistance and the
 * right-side trim from getTrimming, bounded by getPointLimit, and rejects labels too short for the
 * bottom cut. imageCrop then cuts that many dots off the bottom of the image data through the
 * image SDK. One shared instance comes from getInstance.
 */
package com.melbebex.www.jcprintersdk.printer.b3s_zx;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b_zx.B21C2BZXPrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.jingchen.jcimagesdk.JcImageSdkApi;

/**
 * B3S打印类
 */
public class B3SZXPrintTask extends B21C2BZXPrintTask {

    private static final String TAG = "B3SZXPrintTask";

    private static final int MAX_LABEL_WIDTH = 576;

    private static final double BOTTOM_CUTTING_DISTANCE = 6;

    private static B3SZXPrintTask sB3SZXPrintTask;

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static B3SZXPrintTask getInstance(){
        if (sB3SZXPrintTask == null) {
            synchronized(B3SZXPrintTask.class) {
                if (sB3SZXPrintTask == null) {
                    sB3SZXPrintTask = new B3SZXPrintTask();
                }
            }
        }
        return sB3SZXPrintTask;
    }


    @Override
    protected int[] getImageCropData(int cuttingType, int rotate, double width, double height) {
        int drawWidth = mm2Pix(width);
        int drawHeight = mm2Pix(height);
        int rightspan =
                BitmapFileUtils.getTrimming(rotate, drawWidth, drawHeight, BitmapFileUtils.CUTTING_POSITION_RIGHT, getPointLimit());
        double bottomdis = getBottomCuttingDistance(cuttingType);
        // A quarter turn swaps the axes, so width instead of height is checked against the cut
        // distance. For example, cuttingType 2, rotate 0 and height 5 mm gives 5 < 6 and throws
        // 6145, while any other cuttingType gives a distance of 0 and passes.
        if (rotate == 90 || rotate == 270) {
            if (width < bottomdis) {
                throw new JCPrinter.PrinterException(6148);
            }
        }else {
            if (height < bottomdis) {
                throw new JCPrinter.PrinterException(6145);
            }
        }
        // The first slot carries the bottom trim in dots and the last carries the right-side trim;
        // the two middle slots stay 0.
        return new int[]{mm2Pix(bottomdis),0,0,rightspan};
    }

    @Override
    protected byte[] imageCrop(int bottomdis, byte[] contourRemoved) {
        // A zero distance skips the SDK call and returns the input as is. Otherwise the bytes
        // become a String in the platform default charset and only the bottom edge is cropped, and
        // a null SDK result comes back as null.
        if (bottomdis != 0) {
            contourRemoved = JcImageSdkApi.imageCrop(new String(contourRemoved), 0, 0, 0, bottomdis);
            if (contourRemoved != null) {
                return contourRemoved;
            } else {
                return null;
            }
        }else{
            return contourRemoved;
        }
    }

    @Override
    protected double getBottomCuttingDistance(int cutterShape) {
        // Only cutter shape 2 reserves the 6 mm bottom cut; every other shape returns 0.
        if (cutterShape == 2) {
            return BOTTOM_CUTTING_DISTANCE;
        }else {
            return 0;
        }
    }

    @Override
    protected int getPointLimit() {
        return MAX_LABEL_WIDTH;
    }

    @Override
    protected float getPrinterMultiple() {
        return 8f;
    }
}
