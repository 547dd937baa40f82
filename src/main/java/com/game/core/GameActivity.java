/*
 * Declares, as abstract methods, every call the Lua layer makes on the activity (init, config
 * checks, login, account switching, role data, pay, exit) for a subclass to implement. Its one
 * concrete helper, runOnGLThread, hands a runnable to Engine.queueOnGLThread, so SDK callbacks
 * that arrive on other threads can be moved to the GL thread before GameHelper passes them to Lua.
 */
package com.game.core;

import android.app.Activity;

import com.game.engine.Engine;

/**
 * The game's base activity. The game's Lua layer calls its public methods, which a subclass bridges
 * to a channel SDK. Results go back to Lua on the engine's GL thread.
 */
public abstract class GameActivity extends Activity {

    public abstract void login();

    public abstract void sdkInit();

    public abstract boolean checkConfig(String key);

    public abstract void sdkexit();

    public abstract boolean isSwitchAccount();

    public abstract void switchAccount();

    public abstract void submitExtraData(String extraData);

    public abstract void pay(String event);

    public abstract int getGame_pkg();

    public abstract void exit();

    /** Queues the runnable on the engine's GL thread, where Lua runs. */
    public void runOnGLThread(Runnable runnable) {
        Engine.queueOnGLThread(runnable);
    }
}
