// Stand-in for the Umeng push SDK's message handler: the app overrides dealWithCustomMessage, which gets each custom
// message the push service delivers (see PushAgent.deliver).
package com.umeng.message;

import android.content.Context;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
