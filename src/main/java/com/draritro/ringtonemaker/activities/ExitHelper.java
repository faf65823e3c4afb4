package com.draritro.ringtonemaker.activities;

import com.draritro.ringtonemaker.mainApp;

/**
 * Ends the app: the main screen finishes and with it the task.
 */
public class ExitHelper {

    public static void exit() {
        if (mainApp.mainActivity != null) {
            mainApp.mainActivity.finishAffinity();
        }
    }
}
