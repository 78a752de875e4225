/*
 * Reads one boolean preference afresh on every call; a missing entry counts as off.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.utils;

import android.content.Context;

/**
 * The reader screens' setting, kept as "setting_enabled" in "my_app".
 */
public class SettingsStore {
    public static boolean isSettingEnabled(Context context) {
        return context.getSharedPreferences("my_app", Context.MODE_PRIVATE).getBoolean("setting_enabled", false);
    }
}
