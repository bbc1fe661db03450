/*
 * Singleton task on the D11 flow that uses MAX_LABEL_WIDTH_B3S as its limit. It removes all excess
 * width from the right edge instead of splitting it across both sides. Its instance is separate
 * from D11PrintTask's own.
 */
package com.melbebex.www.jcprintersdk.printer.b3s;

import com.melbebex.www.jcprintersdk.printer.d11.D11PrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

/**
 * B3S打印任务：通用页流程，打印头384点，超宽部分从右侧裁掉
 */
public class B3SPrintTask extends D11PrintTask {

    private static B3SPrintTask sB3SPrintTask;

    public static B3SPrintTask getInstance() {
        if (sB3SPrintTask == null) {
            synchronized (B3SPrintTask.class) {
                if (sB3SPrintTask == null) {
                    sB3SPrintTask = new B3SPrintTask();
                }
            }
        }
        return sB3SPrintTask;
    }

    @Override
    protected int getPointLimit() {
        return BitmapFileUtils.MAX_LABEL_WIDTH_B3S;
    }

    @Override
    protected int[] getImageCropData(int colorMode, int rotation, double width, double height) {
        // The whole trim lands in the right slot of [top, left, bottom, right], so the left edge
        // of the image is kept. colorMode is not used.
        int right = BitmapFileUtils.getTrimming(rotation, mm2Pix(width), mm2Pix(height), BitmapFileUtils.CUTTING_POSITION_RIGHT, getPointLimit());
        return new int[]{0, 0, 0, right};
    }
}
