/*
 * Eager singleton registry that maps style keys to LockScreenInfo in two separate tables, common
 * and change. Styles are registered with addCommonStyle or addChangeStyle. The getters look up the
 * key currently stored in the config preference, so a style must be registered under that key
 * first, or null comes back.
 */
package bralator.c.style;

import java.util.HashMap;
import java.util.Map;

import bralator.log.Logger;
import bralator.manager.LockScreenManager;
import bralator.model.LockScreenInfo;

public class LockScreenStyle {

    private final static String tag = "LockScreenStyle";
    private LockScreenInfo currentStyle = null;

    public LockScreenInfo getCommonLockScreen() {
        String styleStr = LockScreenManager.getInstance().getConfigPreference().getCommonStyle();
        if (styleStr == null) {
            Logger.getInstance().log(tag,"getCommonLockScreen styleStr == null");
            return null;
        }
        // A stored key that was never registered also yields null, and nothing is logged.
        return commonStyles.get(styleStr);
    }

    public LockScreenInfo getChangeLockScreen() {
        String styleStr = LockScreenManager.getInstance().getConfigPreference().getChangeStyle();
        if (styleStr == null) {
            Logger.getInstance().log(tag,"getChageLockScreen styleStr == null");
            return null;
        }
        return changeStyles.get(styleStr);
    }

    private Map<String, LockScreenInfo> commonStyles = new HashMap<>();
    private Map<String, LockScreenInfo> changeStyles = new HashMap<>();

    public void addCommonStyle(String styleStr, LockScreenInfo info) {
        // Registering a key that already exists replaces the earlier info.
        commonStyles.put(styleStr, info);
    }

    public void addChangeStyle(String styleStr, LockScreenInfo info) {
        changeStyles.put(styleStr, info);
    }


    private LockScreenStyle() {
    }

    private static LockScreenStyle INSTANCE = new LockScreenStyle();

    public static LockScreenStyle getInstance() {
        return INSTANCE;
    }
}
