// Stand-in for the Cocos2d-x Lua bridge: there are no Lua scripts, so every call and the string it carries is kept in memory.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** One call handed to the bridge: a Lua function handle or a global function name, and its string. */
    public static class Call {
        public final int functionId;
        public final String functionName;
        public final String value;

        Call(int functionId, String functionName, String value) {
            this.functionId = functionId;
            this.functionName = functionName;
            this.value = value;
        }

        @Override
        public String toString() {
            return (functionName != null ? functionName : "function#" + functionId) + "(" + value + ")";
        }
    }

    private static final List<Call> sCalls = new ArrayList<Call>();
    private static final List<Integer> sReleased = new ArrayList<Integer>();

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        sCalls.add(new Call(luaFunctionId, null, value));
        return 0;
    }

    public static synchronized int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        sCalls.add(new Call(0, luaFunctionName, value));
        return 0;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        sReleased.add(luaFunctionId);
        return 0;
    }

    public static synchronized List<Call> getCalls() {
        return new ArrayList<Call>(sCalls);
    }

    public static synchronized List<Integer> getReleasedFunctions() {
        return new ArrayList<Integer>(sReleased);
    }

    public static synchronized void clear() {
        sCalls.clear();
        sReleased.clear();
    }
}
