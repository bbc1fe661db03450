/*
 * Holds one frame taken from a printer reply, as a command byte and its content. fetchFrames
 * builds these from IxlebexSppPacket.parse, so only frames with a correct check byte and tail are
 * included, and null input gives an empty list.
 */
package com.melbebex.www.jcprintersdk.printer;

import com.melbebex.www.jcprintersdk.data.IxlebexSppPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 从打印机应答里拆出的一帧：命令字和内容
 */
public class IxlebexFrame {

    public final byte commandWord;
    public final byte[] content;

    public IxlebexFrame(byte commandWord, byte[] content) {
        this.commandWord = commandWord;
        this.content = content;
    }

    /**
     * 拆出数据里的全部帧
     */
    public static List<IxlebexFrame> fetchFrames(byte[] data) {
        List<IxlebexFrame> frames = new ArrayList<>();
        for (IxlebexSppPacket packet : IxlebexSppPacket.parse(data)) {
            // content is the same array the parsed packet holds.
            frames.add(new IxlebexFrame(packet.getCommandWord(), packet.getData()));
        }
        return frames;
    }
}
