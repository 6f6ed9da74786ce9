package gift.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/** What the older program's helpers handed back to the engine's scripts, read from the bridge stand-in. */
public final class EngineBridge {
    private EngineBridge() {
    }

    /** The one string the helpers handed to a script function, once the main looper has run. */
    public static JSONObject answer(int function) throws Exception {
        // one frame: a new window's traversal holds plain posts until it runs
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        List<String> values = new ArrayList<String>();
        for (Cocos2dxLuaJavaBridge.Call call : Cocos2dxLuaJavaBridge.getCalls()) {
            if (call.functionId == function) values.add(call.value);
        }
        assertEquals("answers to function " + function, 1, values.size());
        return new JSONObject(values.get(0));
    }
}
