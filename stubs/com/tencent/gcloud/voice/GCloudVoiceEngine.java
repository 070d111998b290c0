/* Stand-in for Tencent GCloud voice (com.tencent.gcloud.voice.GCloudVoiceEngine): not a voice service, init is only logged. */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GCloudVoiceEngine {
    private static GCloudVoiceEngine instance;

    public static GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    public int init(Context context, Activity activity) {
        Log.d("GCloudVoice", "init " + context.getPackageName());
        return 0;
    }
}
