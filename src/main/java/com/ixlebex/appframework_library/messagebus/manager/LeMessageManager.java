package com.ixlebex.appframework_library.messagebus.manager;

import android.util.Log;

import com.ixlebex.appframework_library.messagebus.message.LeMessage;
import com.ixlebex.appframework_library.messagebus.message.LeResponseMessage;
import com.ixlebex.appframework_library.messagebus.task.LeMessageTask;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The message bus: tasks are registered by message id, and dispatchMessage runs the task of the
 * message's id on the caller's thread and returns its answer.
 */
public class LeMessageManager {
    private static final String TAG = "messagebus";
    private static volatile LeMessageManager sInstance;

    /**
     * True while the application registers its built-in tasks.
     */
    public boolean mIsStaticLoader = false;

    private final ConcurrentHashMap<Integer, LeMessageTask> mTasks = new ConcurrentHashMap<>();

    public static LeMessageManager getInstance() {
        if (sInstance == null) {
            synchronized (LeMessageManager.class) {
                if (sInstance == null) {
                    sInstance = new LeMessageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A task registered again under the same id replaces the earlier one.
     */
    public void registerTask(LeMessageTask task) {
        if (task == null || task.getRunnable() == null) {
            return;
        }
        mTasks.put(task.getId(), task);
    }

    /**
     * Runs the task registered for the message's id; null when none is registered or the task
     * answers nothing.
     */
    public LeResponseMessage dispatchMessage(LeMessage message) {
        if (message == null) {
            return null;
        }
        LeMessageTask task = mTasks.get(message.getId());
        if (task == null) {
            Log.i(TAG, "no task for message " + message.getId());
            return null;
        }
        return task.getRunnable().run(message);
    }
}
