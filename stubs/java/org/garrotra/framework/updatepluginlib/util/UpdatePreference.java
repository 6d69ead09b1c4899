// Stand-in for the outside update library's ignored-version store (not served by any registry).
package org.garrotra.framework.updatepluginlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the version codes the user chose to ignore, in the app's SharedPreferences.
 */
public final class UpdatePreference {

    private static final String PREF_NAME = "updatepluginlib";
    private static final String KEY_IGNORED = "ignored_versions";

    private UpdatePreference() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isIgnored(int versionCode) {
        return prefs().getStringSet(KEY_IGNORED, new HashSet<String>()).contains(String.valueOf(versionCode));
    }

    public static void saveIgnoreVersion(int versionCode) {
        SharedPreferences prefs = prefs();
        // The stored set must not be changed in place, so a copy is written back.
        Set<String> ignored = new HashSet<>(prefs.getStringSet(KEY_IGNORED, new HashSet<String>()));
        ignored.add(String.valueOf(versionCode));
        prefs.edit().putStringSet(KEY_IGNORED, ignored).apply();
    }
}
