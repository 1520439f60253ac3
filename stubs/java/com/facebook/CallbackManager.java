package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's CallbackManager: hands an activity result to the callback that
 * was registered for its request code.
 */
public class CallbackManager {

    /** What a registered dialog does with its activity result. */
    public interface ResultHandler {
        void onResult(boolean ok);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** RESULT_OK counts as success, anything else as cancelled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        // Only the result code counts; the Intent data, which Facebook's own handlers read to get
        // the outcome, is ignored.
        handler.onResult(resultCode == Activity.RESULT_OK);
        return true;
    }
}
