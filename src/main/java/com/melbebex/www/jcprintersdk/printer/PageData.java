/*
 * Holds one page for printing: its size, its rotation, the source dot array, and the raster frames
 * grouped into blocks. Senders go through blocks and then lines, writing each LineData.data frame
 * as it is.
 */
package com.melbebex.www.jcprintersdk.printer;

/**
 * 一页的打印数据：按块分组的点阵行指令
 */
public class PageData {

    public int pageWidth;
    public int pageHeight;
    /**
     * 画布尺寸（毫米）
     */
    public double canvasWidth;
    public double canvasHeight;
    public int rotation;
    /**
     * 图像库生成的原始数据，每个点一个字节，1为黑
     */
    public byte[] imgData;
    /**
     * It starts as an empty array, so code that loops over it works even if no blocks are ever
     * assigned.
     */
    public BlockData[] blocks = new BlockData[0];

    /**
     * 一块：发送完后等待打印机确认
     */
    public static class BlockData {
        public LineData[] lines;

        public BlockData(LineData[] lines) {
            this.lines = lines;
        }
    }

    /**
     * 一条行指令的完整帧
     */
    public static class LineData {
        /**
         * This is the complete framed command as written to the printer, not the raw dots.
         */
        public byte[] data;

        public LineData(byte[] data) {
            this.data = data;
        }
    }
}
