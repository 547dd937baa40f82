/*
 * Static-only holder with a private constructor; its single method passes name, code and data
 * unchanged to Engine.callLuaGlobal.
 */
package com.game.core;

import com.game.engine.Engine;

/** Calls from Java into the game's Lua layer. */
public final class GameHelper {

    private GameHelper() {
    }

    /** Hands the call to the engine's Lua bridge: the Lua global function of that name. */
    public static void callLuaFunction(String function, int code, String data) {
        Engine.callLuaGlobal(function, code, data);
    }
}
