/*
 * Holds static copies of the editor's display and auto-save preferences; updateFromPreferences
 * overwrites all six from the preferences passed in. The field initializers equal its defaults, so
 * values read before the first update match a fresh install.
 */
package com.pridario.notepad.texteditor.common;

import android.content.SharedPreferences;

import com.pridario.notepad.texteditor.Data.ConstantData;

/**
 * The settings the editor works with, read from the default preferences that the settings screen
 * writes.
 */
public class Settings {
    public static boolean SHOW_LINE_NUMBERS = true;
    public static boolean WORD_WRAP = false;
    public static boolean FILE_AUTO_SAVE = false;
    public static String FONT = "Monospace";
    /**
     * An empty label matches none of the editor's size labels, so the editor falls back to its
     * medium size.
     */
    public static String FONT_SIZE = "";
    public static String THEME = "Default";

    public static void updateFromPreferences(SharedPreferences preferences) {
        SHOW_LINE_NUMBERS = preferences.getBoolean("show_line_numbers", true);
        WORD_WRAP = preferences.getBoolean("word_wrap", false);
        FILE_AUTO_SAVE = preferences.getBoolean(ConstantData.File_Auto_Save, false);
        FONT = preferences.getString("font", "Monospace");
        FONT_SIZE = preferences.getString("fontsize", "");
        THEME = preferences.getString("Theme", "Default");
    }
}
