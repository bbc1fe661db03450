/*
 * Encodes and decodes the printer's serial frames, and gives helpers to find and split frames in a
 * received byte stream. frame builds the bytes that senders write. frameLength tells a reader how
 * many buffered bytes make up the next frame. parse scans a whole buffer and returns each frame
 * whose check byte and tail are correct. Instances are immutable apart from the data array they
 * hold.
 */
package com.melbebex.www.jcprintersdk.data;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 一帧SPP数据包：0x55 0x55 | 命令字 | 数据长度 | 数据 | 校验 | 0xAA 0xAA。
 * 校验是命令字、长度和每个数据字节的异或。
 */
public class IxlebexSppPacket {

    public static final byte HEAD = 0x55;
    public static final byte TAIL = (byte) 0xAA;
    /**
     * 帧头2 + 命令字1 + 长度1 + 校验1 + 帧尾2
     */
    public static final int FRAME_OVERHEAD = 7;

    /**
     * A null data argument becomes an empty array, so getData and toString never see null.
     */
    private final byte commandWord;
    private final byte[] data;

    public IxlebexSppPacket(byte commandWord, byte[] data) {
        this.commandWord = commandWord;
        this.data = data == null ? new byte[0] : data;
    }

    public byte getCommandWord() {
        return commandWord;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] toBytes() {
        return frame(commandWord, data);
    }

    /**
     * 组一帧
     */
    public static byte[] frame(byte commandWord, byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        // The length field is one byte, so data must be at most 255 bytes for the length byte to
        // match the payload.
        byte[] bytes = new byte[data.length + FRAME_OVERHEAD];
        bytes[0] = HEAD;
        bytes[1] = HEAD;
        bytes[2] = commandWord;
        bytes[3] = (byte) data.length;
        // The check starts as the command XOR the length, and each data byte is then XORed in. For
        // command 0x10 and data {0x01,0x02} the bytes are 55 55 10 02 01 02 11 AA AA, because
        // 0x10^0x02^0x01^0x02 = 0x11.
        byte check = (byte) (commandWord ^ data.length);
        for (int i = 0; i < data.length; i++) {
            bytes[4 + i] = data[i];
            check ^= data[i];
        }
        bytes[4 + data.length] = check;
        bytes[5 + data.length] = TAIL;
        bytes[6 + data.length] = TAIL;
        return bytes;
    }

    /**
     * 应答帧头：0x55 0x55 命令字
     */
    public static byte[] head(byte commandWord) {
        return new byte[]{HEAD, HEAD, commandWord};
    }

    /**
     * 从缓冲区开头起，返回第一个完整帧的长度；数据不够一帧时返回0，不是帧头时返回-1
     */
    public static int frameLength(byte[] buffer, int offset, int count) {
        // Four bytes are needed before the length at offset+3 can be read.
        if (count < 4) {
            return 0;
        }
        if (buffer[offset] != HEAD || buffer[offset + 1] != HEAD) {
            return -1;
        }
        // This gives the declared total frame size. A length byte of 3 gives 10, so a count of 8
        // returns 0 and means wait for more bytes. The check byte and tail are not verified here.
        int length = (buffer[offset + 3] & 0xFF) + FRAME_OVERHEAD;
        return count < length ? 0 : length;
    }

    /**
     * 解析缓冲区里所有校验正确的帧，跳过帧外和校验不对的字节
     */
    public static IxlebexSppPacket[] parse(byte[] buffer) {
        List<IxlebexSppPacket> packets = new ArrayList<>();
        if (buffer == null) {
            return new IxlebexSppPacket[0];
        }
        int i = 0;
        // Seven bytes are the smallest possible frame, so a shorter remainder cannot start one.
        while (i + FRAME_OVERHEAD <= buffer.length) {
            if (buffer[i] != HEAD || buffer[i + 1] != HEAD) {
                i++;
                continue;
            }
            int length = buffer[i + 3] & 0xFF;
            int end = i + 4 + length;
            // A header whose declared length runs past the buffer ends the scan, and bytes after
            // it are not examined.
            if (end + 3 > buffer.length) {
                break;
            }
            byte check = (byte) (buffer[i + 2] ^ length);
            for (int j = i + 4; j < end; j++) {
                check ^= buffer[j];
            }
            // On a bad check byte or tail the scan moves forward by a single byte, so a real frame
            // that starts inside the rejected bytes is still found.
            if (check != buffer[end] || buffer[end + 1] != TAIL || buffer[end + 2] != TAIL) {
                i++;
                continue;
            }
            byte[] data = new byte[length];
            System.arraycopy(buffer, i + 4, data, 0, length);
            packets.add(new IxlebexSppPacket(buffer[i + 2], data));
            // A frame that passes is skipped whole, so its data bytes are never read as a new
            // header.
            i = end + 3;
        }
        return packets.toArray(new IxlebexSppPacket[0]);
    }

    /**
     * 把多帧拼成一次发送的数据
     */
    public static byte[] join(byte[]... frames) {
        // Each frame is copied in the order given. The combined array is written as one send.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] frame : frames) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return "IxlebexSppPacket{cmd=" + Integer.toHexString(commandWord & 0xFF) + ", length=" + data.length + "}";
    }
}
