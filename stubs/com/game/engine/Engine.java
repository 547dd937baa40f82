/*
 * Stand-in for the game engine (GL renderer and Lua VM), which is a host and is not rebuilt here.
 * It gives the game one GL thread, which runs queued runnables in order, and a Lua bridge that
 * prints each call it gets, so that a run can read what Lua received.
 */
package com.game.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Engine {

    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    private Engine() {
    }

    public static void queueOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }

    /** Calls the Lua global function with the int and the string. */
    public static void callLuaGlobal(String function, int code, String data) {
        System.out.println("Lua <- " + function + "(" + code + ", \"" + data + "\") on "
                + Thread.currentThread().getName());
    }
}
