package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Xiaomi push (no push service): keeps the aliases bound and whether push is paused.
 */
public class MiPushClient {
    private static final List<String> aliases = new ArrayList<>();
    private static boolean paused;

    /** Nothing to register with. */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    /**
     * Binds at once, in memory only; Xiaomi's client binds through its server and reports to a
     * receiver.
     */
    public static void setAlias(Context context, String alias, String category) {
        if (!aliases.contains(alias)) {
            aliases.add(alias);
        }
    }

    public static void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    public static void pausePush(Context context, String category) {
        paused = true;
    }

    public static void resumePush(Context context, String category) {
        paused = false;
    }

    public static boolean isPaused() {
        return paused;
    }
}
