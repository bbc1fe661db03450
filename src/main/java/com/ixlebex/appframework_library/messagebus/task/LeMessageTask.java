package com.ixlebex.appframework_library.messagebus.task;

import com.ixlebex.appframework_library.messagebus.message.LeMessage;
import com.ixlebex.appframework_library.messagebus.message.LeResponseMessage;

/**
 * Binds a message id to the code that handles messages of that id.
 */
public class LeMessageTask {

    public interface TaskRunnable {
        LeResponseMessage run(LeMessage message);
    }

    private final int mId;
    private final TaskRunnable mRunnable;

    public LeMessageTask(int id, TaskRunnable runnable) {
        mId = id;
        mRunnable = runnable;
    }

    public int getId() {
        return mId;
    }

    public TaskRunnable getRunnable() {
        return mRunnable;
    }
}
