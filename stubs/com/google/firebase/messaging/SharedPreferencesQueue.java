// Compile-only stand-in for firebase-messaging's package-private SharedPreferencesQueue: a lambda
// holder of the app (app.tasks.PrefsRunnable, case 2) reads its fields from another package,
// which the served class does not allow. This class takes its place in the build; the app uses no
// messaging topics, the only path that creates one. No job runs it.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public final class SharedPreferencesQueue {
    public final ArrayDeque<String> internalQueue = new ArrayDeque<>();
    public final SharedPreferences sharedPreferences;
    public final String queueName;
    public final String itemSeparator;

    private SharedPreferencesQueue(SharedPreferences sharedPreferences, String queueName, String itemSeparator) {
        this.sharedPreferences = sharedPreferences;
        this.queueName = queueName;
        this.itemSeparator = itemSeparator;
    }
}
