/*
 * Turns one-byte-per-dot page images into raster-line frames grouped into blocks, and adds helpers
 * for blank rows. generatePageData packs each row MSB-first into bits, clips it to the print head
 * width, and wraps it in a CMD_RASTER_LINE frame. getHeadBlankLine and getTailBlankLine count
 * blank rows at the top and bottom. generateBlankLineData frames a run of blank lines, and
 * getPageData wraps frames that callers have already built into a PageData.
 */
package com.melbebex.www.jcprintersdk.printer;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.data.IxlebexSppPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 把每点一字节（1为黑）的页面数据转成点阵行指令
 */
public class BitmapUtil {

    /**
     * @param data       每点一字节，按行排列
     * @param blockLines 每块的行数（发送完一块等待确认）
     * @param pointLimit 打印头点数，超出部分不发送
     * @param isReverse  反色
     * @param isSplit    按blockLines分块，否则整页一块
     */
    public static PageData generatePageData(byte[] data, int width, int height, int blockLines, int pointLimit, boolean isReverse, boolean isSplit) {
        int lineWidth = Math.min(width, pointLimit);
        // The bytes per line round up, so a width of 384 gives 48 bytes and 100 gives 13. The
        // frame payload of 3 plus lineBytes must stay within 255, so lineWidth can be at most
        // 2016.
        int lineBytes = (lineWidth + 7) / 8;
        List<PageData.BlockData> blocks = new ArrayList<>();
        List<PageData.LineData> lines = new ArrayList<>();
        // Without splitting, or with blockLines at 0 or below, the whole page forms one block. A
        // height of 250 with blockLines 100 gives blocks of 100, 100 and 50 lines.
        int perBlock = isSplit && blockLines > 0 ? blockLines : height;
        for (int row = 0; row < height; row++) {
            byte[] content = new byte[3 + lineBytes];
            // The row number is big-endian in two bytes, followed by a fixed third byte of 1.
            content[0] = (byte) (row >> 8);
            content[1] = (byte) row;
            content[2] = 1;
            for (int x = 0; x < lineWidth; x++) {
                // The index uses the full width, not the clipped lineWidth, so clipped columns are
                // skipped and each row still starts at row times width. Indexes past the end of
                // data count as white.
                int index = row * width + x;
                boolean black = index < data.length && data[index] != 0;
                // black != isReverse acts as an XOR, so reversing flips every dot, including the
                // padding past the end of data.
                if (black != isReverse) {
                    // Dot x sets bit 7 minus x mod 8 in byte x/8. Dot 0 is 0x80 in byte 0 and dot
                    // 9 is 0x40 in byte 1, and the bits after lineWidth in the last byte stay 0.
                    content[3 + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            lines.add(new PageData.LineData(IxlebexSppPacket.frame(Constant.CMD_RASTER_LINE, content)));
            if (lines.size() == perBlock) {
                blocks.add(new PageData.BlockData(lines.toArray(new PageData.LineData[0])));
                lines.clear();
            }
        }
        // Leftover rows form a shorter last block. A height of 0 produces no blocks.
        if (!lines.isEmpty()) {
            blocks.add(new PageData.BlockData(lines.toArray(new PageData.LineData[0])));
        }
        PageData pageData = new PageData();
        pageData.pageWidth = lineWidth;
        pageData.pageHeight = height;
        // The caller's array itself is kept, not a copy. pageWidth holds the clipped width.
        pageData.imgData = data;
        pageData.blocks = blocks.toArray(new PageData.BlockData[0]);
        return pageData;
    }

    private static boolean isBlankRow(byte[] data, int width, int row) {
        for (int x = 0; x < width; x++) {
            if (data[row * width + x] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 页首的空白行数
     */
    public static int getHeadBlankLine(byte[] data, int width) {
        // The height is taken as data.length / width, so a partial final row is ignored. For
        // example, 1000 bytes at width 384 give 2 rows, and a width of 0 gives 0.
        int height = width == 0 ? 0 : data.length / width;
        int count = 0;
        while (count < height && isBlankRow(data, width, count)) {
            count++;
        }
        return count;
    }

    /**
     * 页尾的空白行数（全空白页等于页高）
     */
    public static int getTailBlankLine(byte[] data, int width) {
        int height = width == 0 ? 0 : data.length / width;
        int count = 0;
        // The scan goes upward from the last row. For an all-blank page the result equals the
        // height, and getHeadBlankLine also returns the full height then.
        while (count < height && isBlankRow(data, width, height - 1 - count)) {
            count++;
        }
        return count;
    }

    /**
     * 空白行指令：从行号(rowHigh, rowLow)起count行
     */
    public static List<Byte> generateBlankLineData(int count, byte rowHigh, byte rowLow) {
        // The count is cast to a byte, so a single frame covers runs of up to 255 lines. The frame
        // is 10 bytes long: 7 of framing and 3 of data.
        byte[] frame = IxlebexSppPacket.frame(Constant.CMD_BLANK_LINE, new byte[]{rowHigh, rowLow, (byte) count});
        List<Byte> bytes = new ArrayList<>(frame.length);
        for (byte b : frame) {
            bytes.add(b);
        }
        return bytes;
    }

    /**
     * 由 块 -> 行 -> 字节 组成页数据
     */
    public static PageData getPageData(List<List<List<Byte>>> blocks) {
        PageData pageData = new PageData();
        // There is one LineData per inner list, copied byte by byte. The page size fields are left
        // at their defaults, since the lists carry no dimensions.
        pageData.blocks = new PageData.BlockData[blocks.size()];
        for (int i = 0; i < blocks.size(); i++) {
            List<List<Byte>> block = blocks.get(i);
            PageData.LineData[] lines = new PageData.LineData[block.size()];
            for (int j = 0; j < block.size(); j++) {
                List<Byte> line = block.get(j);
                byte[] bytes = new byte[line.size()];
                for (int k = 0; k < bytes.length; k++) {
                    bytes[k] = line.get(k);
                }
                lines[j] = new PageData.LineData(bytes);
            }
            pageData.blocks[i] = new PageData.BlockData(lines);
        }
        return pageData;
    }
}
