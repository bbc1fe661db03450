package com.ixlebex.appframework_library.messagebus.message;

/**
 * What a task answers to the message it ran; dispatchMessage hands it back to the sender.
 */
public class LeResponseMessage extends LeMessage {

    public LeResponseMessage(int id, Object data) {
        super(id, data);
    }
}
