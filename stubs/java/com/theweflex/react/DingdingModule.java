/*
 * STAND-IN, not DingTalk's share module: DingTalk's share SDK cannot be had off a device. It keeps
 * only what DDShareActivity calls, handleIntent, which takes the intent that DingTalk sent back to
 * the share entry activity and holds it as the last share answer (readable with getLastIntent).
 */
package com.theweflex.react;

import android.content.Intent;

public class DingdingModule {

    private static volatile Intent sLastIntent;

    public static void handleIntent(Intent intent) {
        sLastIntent = intent;
    }

    public static Intent getLastIntent() {
        return sLastIntent;
    }
}
