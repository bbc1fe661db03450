package com.ixlebex.appframework_library.messagebus.message;

/**
 * A message for the bus: the id picks the task that runs it, the data is what the task reads.
 */
public class LeMessage {
    private final int mId;
    private final Object mData;

    public LeMessage(int id) {
        this(id, null);
    }

    public LeMessage(int id, Object data) {
        mId = id;
        mData = data;
    }

    public int getId() {
        return mId;
    }

    public Object getData() {
        return mData;
    }

    /**
     * True when the message carries data of the given class (or a subclass of it).
     */
    public static boolean checkMessageValidity(LeMessage message, Class<?> clazz) {
        return message != null && message.getData() != null && clazz != null
                && clazz.isInstance(message.getData());
    }
}
