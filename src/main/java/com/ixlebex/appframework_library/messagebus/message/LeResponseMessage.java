package com.ixlebex.appframework_library.messagebus.message;

/**
 * What a task answers to the message it ran; dispatchMessage hands it back to the sender.
 */
public class LeResponseMessage {
    private final int mId;
    private final Object mData;

    public LeResponseMessage(int id, Object data) {
        mId = id;
        mData = data;
    }

    public int getId() {
        return mId;
    }

    public Object getData() {
        return mData;
    }
}
