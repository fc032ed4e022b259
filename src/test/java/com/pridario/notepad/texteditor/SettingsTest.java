/*
 * Tests the settings screen by tapping its preference rows and checking where each value is stored
 * and which summary it shows. List choices go to the default shared preferences. Some switches are
 * read back through the app's SharedPreference wrapper instead. The keep-screen-on switch also
 * holds or releases ConstantData.wakeLock_screen. A language choice finishes the activity, and the
 * restart intent it leaves is replayed to check titles in the new language.
 */
package com.pridario.notepad.texteditor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pridario.notepad.texteditor.Data.ConstantData;
import com.pridario.notepad.texteditor.Data.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private MainActivity openSettings() {
        MainActivity activity = start();
        menu(activity, R.id.action_settings);
        return activity;
    }

    /** Taps the preference's row on the settings screen; returns the preference. */
    private static Preference tapRow(MainActivity activity, String key) {
        // The settings fragment's root view is a ListView whose adapter holds the preference rows.
        ListView list = (ListView) screen(activity).getView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows that are not preferences are skipped, and a matching row is found by its key.
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // Clicking with the row's own view acts like a user tap: a list preference opens
                // its dialog and a switch toggles.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                idle();
                return (Preference) adapter.getItem(i);
            }
        }
        // A key with no row fails the test instead of passing quietly.
        throw new AssertionError("no row " + key);
    }

    private static void choose(MainActivity activity, String key, int index) {
        tapRow(activity, key);
        // Picks the entry at the given index in the dialog the tap opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Test
    public void listChoicesAreStoredWhereTheCodeStoresThem() {
        MainActivity activity = openSettings();
        // Index 1 of the font list stores "Serif" and index 4 of the size list stores "Huge".
        choose(activity, "font", 1);
        choose(activity, "fontsize", 4);
        choose(activity, "themecolor", 7);
        assertEquals("Serif", preferences().getString("font", null));
        assertEquals("Huge", preferences().getString("fontsize", null));
        // The themecolor row stores its choice under "Theme", not under its own key, and index 7
        // is "Navy Blue".
        assertEquals("Navy Blue", preferences().getString("Theme", null));
        assertEquals("Navy Blue", ((Setting_Fragment) screen(activity)).findPreference("themecolor").getSummary());
    }

    @Test
    public void switchesAreStoredWithTheirSummaries() {
        MainActivity activity = openSettings();
        Setting_Fragment settings = (Setting_Fragment) screen(activity);
        // Line numbers start enabled, so one tap stores false and turns the summary to "Disabled".
        assertEquals("Enabled", settings.show_line_numbers.getSummary());
        tapRow(activity, "show_line_numbers");
        assertFalse(preferences().getBoolean("show_line_numbers", true));
        assertEquals("Disabled", settings.show_line_numbers.getSummary());

        tapRow(activity, "file_auto_save");
        assertTrue(preferences().getBoolean(ConstantData.File_Auto_Save, false));
        assertEquals("Enabled", settings.file_auto_save.getSummary());

        tapRow(activity, "word_wrap");
        // word_wrap is read back through the SharedPreference wrapper rather than the default
        // preferences.
        assertTrue(SharedPreference.getInstance(activity).getBoolean("word_wrap"));
        assertEquals("Enabled", settings.word_wrap.getSummary());
    }

    @Test
    public void keepingTheScreenOnHoldsTheWakeLockUntilSwitchedOff() {
        MainActivity activity = openSettings();
        // The first tap turns keep-screen-on on, stores screen_turn_off as true and must acquire
        // the wake lock.
        tapRow(activity, "letting_screen_turn_off");
        assertTrue(SharedPreference.getInstance(activity).getBoolean("screen_turn_off"));
        assertTrue(ConstantData.wakeLock_screen.isHeld());
        // A second start before the stop, as a screen that opens again makes it.
        ConstantData.startWakeLock_screen(activity);
        tapRow(activity, "letting_screen_turn_off");
        // Even after that second start, one tap off must leave the lock no longer held.
        assertFalse(ConstantData.wakeLock_screen.isHeld());
    }

    @Test
    public void theStoredKeepScreenOnChoiceIsAppliedOnceAtTheStart() {
        // Both stores are seeded before start(), so the lock is taken while the app starts,
        // without any tap.
        preferences().edit().putBoolean("letting_screen_turn_off", true).commit();
        SharedPreference.getInstance(application);
        SharedPreference.putBoolean("screen_turn_off", true);
        start();
        assertTrue(ConstantData.wakeLock_screen.isHeld());
        MainActivity restarted = openSettings();
        // A single tap turns the switch off and releases the lock that was taken at start.
        tapRow(restarted, "letting_screen_turn_off");
        assertFalse(ConstantData.wakeLock_screen.isHeld());
    }

    @Test
    public void aLanguageChoiceRestartsTheAppInThatLanguage() {
        MainActivity activity = openSettings();
        // Index 4 of the language list stores "fr", finishes the activity and starts MainActivity
        // again.
        choose(activity, "Change_Language_settings", 4);
        assertTrue(activity.isFinishing());
        assertEquals("fr", preferences().getString("language", null));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Replaying the restart intent shows French titles on the start screen and after moving to
        // Recent files.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle();
        assertEquals("Stockage de l’appareil", title(restarted));
        menu(restarted, R.id.action_recents);
        assertEquals("Fichiers récents", title(restarted));
    }

    @Test
    public void theLanguageDialogAppliesTheLanguageItShows() {
        MainActivity activity = openSettings();
        Setting_Fragment settings = (Setting_Fragment) screen(activity);
        settings.openDialog_for_Change_Labguage();
        // Item 11 must be labelled Portuguese and store "pt", so the label shown and the code
        // stored agree.
        assertEquals(activity.getString(R.string.lang_Portuguese), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[11]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);
        assertEquals("pt", preferences().getString("language", null));

        settings.openDialog_for_Change_Labguage();
        assertEquals(activity.getString(R.string.lang_Chinese_Traditional), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[15]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(15);
        // Item 15, Chinese Traditional, stores "zh".
        assertEquals("zh", preferences().getString("language", null));
    }
}
