/*
 * Builds and drives the app's settings screen on top of the default SharedPreferences. onCreate
 * loads one of two preference layouts by SDK level, then attaches change listeners that write the
 * font, font size, theme and language choices under their own keys. onResume registers the
 * fragment for every SharedPreferences change, and onPause unregisters it.
 * onSharedPreferenceChanged then refreshes the global Settings, updates switch summaries and
 * mirrors some flags into the SharedPreference helper. A language change sets the default Locale,
 * updates the resources configuration and restarts MainActivity in a fresh task.
 */
package com.pridario.notepad.texteditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v4.preference.PreferenceFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pridario.notepad.texteditor.Data.ConstantData;
import com.pridario.notepad.texteditor.Data.SharedPreference;
import com.pridario.notepad.texteditor.common.Settings;

import java.util.Locale;

/**
 * Listens to its own SharedPreferences so that writes made through the fragment's editors, as well
 * as toggles the framework persists, come back through onSharedPreferenceChanged.
 */
public class Setting_Fragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static ActionBar mActionBar;
    /**
     * Only one of these two field groups is assigned in onCreate: the CheckBox group when SDK is
     * at most HONEYCOMB_MR2, the Switch group otherwise. The other group stays null.
     */
    public CheckBoxPreference file_auto_save_ch, show_line_numbers_ch, letting_screen_turn_off_ch, word_wrap_ch;
    public SwitchPreference file_auto_save, show_line_numbers, letting_screen_turn_off, word_wrap;
    /**
     * Selects which field group every summary update touches, so each branch reads isBelow13
     * before using a preference field.
     */
    public boolean isBelow13 = false;
    private String theme;
    private String font_type;
    private String font_size;
    /**
     * Shared editor used by the font, font size and auto-save listeners; each of them commits
     * right after its put.
     */
    private SharedPreferences.Editor editor;
    private ConnectivityManager connMgr;
    private PreferenceScreen preferenceScreen;
    private PreferenceCategory setting_pref;
    private Menu menu;
    private MenuItem settingsItem;
    private ListPreference fontsize, themecolor, font, Change_Language_settings;
    private SharedPreference notepad_sharedPreference;
    public SharedPreferences preferences_;
    private String[] language_array;
    /**
     * Position of the saved "Language" int. It is used both as the list's value index and as an
     * index into language_array.
     */
    private int Lang_Change;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Refreshes the global Settings before any preference is shown, so the editor state
        // matches the stored values.
        Settings.updateFromPreferences(this.getPreferenceManager().getSharedPreferences());
        preferences_ = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences_.edit();

        notepad_sharedPreference = SharedPreference.getInstance(getActivity());

        // SDK at most 13 loads the checkbox layout and drops the "setting_pref" category from its
        // screen; newer SDKs load the switch layout.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            addPreferencesFromResource(R.xml.preferences_13);
            file_auto_save_ch = (CheckBoxPreference) findPreference("file_auto_save");
            show_line_numbers_ch = (CheckBoxPreference) findPreference("show_line_numbers");
            preferenceScreen = (PreferenceScreen) findPreference("preferences");
            setting_pref = (PreferenceCategory) findPreference("setting_pref");
            letting_screen_turn_off_ch = (CheckBoxPreference) findPreference("letting_screen_turn_off");
            word_wrap_ch = (CheckBoxPreference) findPreference("word_wrap");
            preferenceScreen.removePreference(setting_pref);
            isBelow13 = true;
        } else {

            addPreferencesFromResource(R.xml.preferences);
            file_auto_save = (SwitchPreference) findPreference("file_auto_save");
            show_line_numbers = (SwitchPreference) findPreference("show_line_numbers");
            letting_screen_turn_off = (SwitchPreference) findPreference("letting_screen_turn_off");
            word_wrap = (SwitchPreference) findPreference("word_wrap");

        }

        this.setHasOptionsMenu(true);

        font = (ListPreference) findPreference("font");
        // Maps the chosen list position to a stored name: 0 is Monospace, 1 is Serif, and any
        // other index, including an unmatched value, is Sans Serif.
        font.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String text = (String) newValue;
                font.setSummary(text);
                int index = font.findIndexOfValue(text);
                font.setValueIndex(index);
                if (index == 0) {
                    editor.putString("font", "Monospace");
                } else if (index == 1) {
                    editor.putString("font", "Serif");
                } else {
                    editor.putString("font", "Sans Serif");
                }
                editor.commit();
                // Returning false stops the framework from storing newValue itself, because the
                // value index and the "font" string have already been written here.
                return false;
            }
        });

        // The listener accepts every change, so the framework stores the vibrate switch as usual;
        // a missing preference is simply skipped.
        final SwitchPreference pref = (SwitchPreference) findPreference("notification_vibrate");
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });
        }


        try {

            fontsize = (ListPreference) findPreference("fontsize");
            // The stored size is compared with localized resource strings, so a value saved under
            // another language matches no branch. The list then keeps its default index and
            // summary.
            font_size = preferences_.getString("fontsize", "Medium");
            if (font_size.equals(getResources().getString(R.string.Extra_Small))) {
                fontsize.setValueIndex(0);
                fontsize.setSummary(font_size);
            } else if (font_size.equals(getResources().getString(R.string.Small))) {
                fontsize.setValueIndex(1);
                fontsize.setSummary(font_size);
            } else if (font_size.equals(getResources().getString(R.string.Medium))) {
                fontsize.setValueIndex(2);
                fontsize.setSummary(font_size);
            } else if (font_size.equals(getResources().getString(R.string.Large))) {
                fontsize.setValueIndex(3);
                fontsize.setSummary(font_size);
            } else if (font_size.equals(getResources().getString(R.string.Huge))) {
                fontsize.setValueIndex(4);
                fontsize.setSummary(font_size);
            }

        } catch (Exception e) {

        }

        // Writes the localized size name for positions 0 to 4; any other index writes nothing but
        // still commits.
        fontsize.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String text = (String) newValue;
                fontsize.setSummary(text);
                int index = fontsize.findIndexOfValue(text);
                fontsize.setValueIndex(index);
                if (index == 0) {
                    editor.putString("fontsize", getResources().getString(R.string.Extra_Small));
                } else if (index == 1) {
                    editor.putString("fontsize", getResources().getString(R.string.Small));
                } else if (index == 2) {
                    editor.putString("fontsize", getResources().getString(R.string.Medium));
                } else if (index == 3) {
                    editor.putString("fontsize", getResources().getString(R.string.Large));
                } else if (index == 4) {
                    editor.putString("fontsize", getResources().getString(R.string.Huge));
                }
                editor.commit();

                // As with the font list, false keeps the framework from persisting newValue over
                // what was just written.
                return false;
            }
        });

        try {

            themecolor = (ListPreference) findPreference("themecolor");
            // The theme is read from "Theme", not from the list's own "themecolor" key. The eight
            // names map to indexes 0 to 7, and an unknown name leaves the list untouched.
            theme = preferences_.getString("Theme", "Default");
            if (theme.equals("Default")) {
                themecolor.setValueIndex(0);
                themecolor.setSummary(theme);
            } else if (theme.equals("Midnight")) {
                themecolor.setValueIndex(1);
                themecolor.setSummary(theme);
            } else if (theme.equals("Dusk")) {
                themecolor.setValueIndex(2);
                themecolor.setSummary(theme);
            } else if (theme.equals("Sunset")) {
                themecolor.setValueIndex(3);
                themecolor.setSummary(theme);
            } else if (theme.equals("Purple Dark")) {
                themecolor.setValueIndex(4);
                themecolor.setSummary(theme);
            } else if (theme.equals("Brown Dark")) {
                themecolor.setValueIndex(5);
                themecolor.setSummary(theme);
            } else if (theme.equals("Magenta Dark")) {
                themecolor.setValueIndex(6);
                themecolor.setSummary(theme);
            } else if (theme.equals("Navy Blue")) {
                themecolor.setValueIndex(7);
                themecolor.setSummary(theme);
            }

        } catch (Exception e) {
        }

        // Uses its own local editor from getContext() rather than the shared field. Any index
        // outside 0 to 7 falls back to "Default", so the "Theme" key is always written.
        themecolor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = preferences.edit();


                String text = (String) newValue;
                themecolor.setSummary(text);
                int index = themecolor.findIndexOfValue(text);
                themecolor.setValueIndex(index);
                if (index == 0) {
                    editor.putString("Theme", "Default");
                } else if (index == 1) {
                    editor.putString("Theme", "Midnight");
                } else if (index == 2) {
                    editor.putString("Theme", "Dusk");
                } else if (index == 3) {
                    editor.putString("Theme", "Sunset");
                } else if (index == 4) {
                    editor.putString("Theme", "Purple Dark");
                } else if (index == 5) {
                    editor.putString("Theme", "Brown Dark");
                } else if (index == 6) {
                    editor.putString("Theme", "Magenta Dark");
                } else if (index == 7) {
                    editor.putString("Theme", "Navy Blue");
                } else {
                    editor.putString("Theme", "Default");
                }
                editor.commit();

                // False keeps the list's key from receiving newValue; the theme lives only under
                // "Theme".
                return false;
            }
        });
        /************ LANGUAGE CHANGES *************/
        try {
            Change_Language_settings = (ListPreference) findPreference("Change_Language_settings");
            // With no saved value this is 3, so the value index 3 is selected and
            // language_array[3] becomes the summary. If the array is shorter, the index throws and
            // is swallowed by the catch.
            Lang_Change = preferences_.getInt("Language", 3);
            language_array = getResources().getStringArray(R.array.language_array);
            Change_Language_settings.setValueIndex(Lang_Change);
            Change_Language_settings.setSummary(language_array[Lang_Change]);
        } catch (Exception any) {
        }
        // The list's order (0 ar, 1 zh, 2 nl, 3 en, …, 15 sv) differs from the dialog's order, yet
        // both store their position under the same "Language" key.
        Change_Language_settings.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String text = (String) newValue;
                Change_Language_settings.setSummary(text);
                int index = Change_Language_settings.findIndexOfValue(text);
                Change_Language_settings.setValueIndex(index);
                if (index == 0) {
                    // The index is committed first, then the locale switch finishes and relaunches
                    // the activity, and only then is the "language" code written. If the fragment
                    // is still registered, that last write reaches onSharedPreferenceChanged,
                    // which calls setLocale again.
                    preferences_.edit().putInt("Language", 0).commit();
                    language_chnages_method("ar");
                    preferences_.edit().putString("language", "ar").commit();
                } else if (index == 1) {
                    preferences_.edit().putInt("Language", 1).commit();
                    language_chnages_method("zh");
                    preferences_.edit().putString("language", "zh").commit();
                } else if (index == 2) {
                    preferences_.edit().putInt("Language", 2).commit();
                    language_chnages_method("nl");
                    preferences_.edit().putString("language", "nl").commit();
                } else if (index == 3) {
                    preferences_.edit().putInt("Language", 3).commit();
                    language_chnages_method("en");
                    preferences_.edit().putString("language", "en").commit();
                } else if (index == 4) {
                    preferences_.edit().putInt("Language", 4).commit();
                    language_chnages_method("fr");
                    preferences_.edit().putString("language", "fr").commit();
                } else if (index == 5) {
                    preferences_.edit().putInt("Language", 5).commit();
                    language_chnages_method("de");
                    preferences_.edit().putString("language", "de").commit();
                } else if (index == 6) {
                    preferences_.edit().putInt("Language", 6).commit();
                    language_chnages_method("hi");
                    preferences_.edit().putString("language", "hi").commit();
                } else if (index == 7) {
                    preferences_.edit().putInt("Language", 7).commit();
                    language_chnages_method("he");
                    preferences_.edit().putString("language", "he").commit();
                } else if (index == 8) {
                    preferences_.edit().putInt("Language", 8).commit();
                    language_chnages_method("it");
                    preferences_.edit().putString("language", "it").commit();
                } else if (index == 9) {
                    preferences_.edit().putInt("Language", 9).commit();
                    language_chnages_method("ja");
                    preferences_.edit().putString("language", "ja").commit();
                } else if (index == 10) {
                    preferences_.edit().putInt("Language", 10).commit();
                    language_chnages_method("ko");
                    preferences_.edit().putString("language", "ko").commit();
                } else if (index == 11) {
                    preferences_.edit().putInt("Language", 11).commit();
                    language_chnages_method("pt");
                    preferences_.edit().putString("language", "pt").commit();
                } else if (index == 12) {
                    preferences_.edit().putInt("Language", 12).commit();
                    language_chnages_method("ru");
                    preferences_.edit().putString("language", "ru").commit();
                } else if (index == 13) {
                    preferences_.edit().putInt("Language", 13).commit();
                    language_chnages_method("es");
                    preferences_.edit().putString("language", "es").commit();
                } else if (index == 14) {
                    preferences_.edit().putInt("Language", 14).commit();
                    language_chnages_method("th");
                    preferences_.edit().putString("language", "th").commit();
                } else if (index == 15) {
                    preferences_.edit().putInt("Language", 15).commit();
                    language_chnages_method("sv");
                    preferences_.edit().putString("language", "sv").commit();
                }

                // An index outside 0 to 15 matches no branch, so neither key changes. The return
                // of false again keeps the framework from storing newValue.
                return false;
            }
        });

        connMgr = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);

    }

    @SuppressWarnings("deprecation")
    protected void openDialog_for_Change_Labguage() {
        try {

            final CharSequence[] languages = {getString(R.string.lang_Arabic), getString(R.string.lang_English), getString(R.string.lang_Hindi), getString(R.string.lang_German), getString(R.string.lang_Spanish), getString(R.string.lang_French), getString(R.string.lang_Hebrew),
                    getString(R.string.lang_Italian), getString(R.string.lang_Japanese), getString(R.string.lang_Korean), getString(R.string.lang_Dutch), getString(R.string.lang_Portuguese), getString(R.string.lang_Russian), getString(R.string.lang_Thai), getString(R.string.lang_Chinese_Simplified), getString(R.string.lang_Chinese_Traditional)};
            AlertDialog.Builder languagePickerBuilder = new AlertDialog.Builder(getActivity());
            languagePickerBuilder.setIcon(R.mipmap.icon);
            languagePickerBuilder.setTitle(getString(R.string.Select_lang));
            DialogInterface.OnClickListener languagePickerListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };

            languagePickerBuilder.setNegativeButton(getResources().getString(R.string.Cancel), languagePickerListener);
            // The default here is 0, whereas onCreate defaults to 3, so with nothing saved this
            // dialog checks the first entry.
            Lang_Change = preferences_.getInt("Language", 0);
            // The handlers for which 16 and 17 can only run if the item array has more than the 16
            // labels built above.
            languagePickerBuilder.setSingleChoiceItems(languages, Lang_Change, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Each index is saved as the "Language" int and mapped to a locale code in
                    // this dialog's own order, starting with 0 ar, 1 en and 2 hi. Both Chinese
                    // entries take the language code "zh", which the resources are kept under.
                    if (which == 0) {
                        preferences_.edit().putInt("Language", 0).commit();
                        language_chnages_method("ar");
                        preferences_.edit().putString("language", "ar").commit();
                    } else if (which == 1) {
                        preferences_.edit().putInt("Language", 1).commit();
                        language_chnages_method("en");
                        preferences_.edit().putString("language", "en").commit();
                    } else if (which == 2) {
                        preferences_.edit().putInt("Language", 2).commit();
                        language_chnages_method("hi");
                        preferences_.edit().putString("language", "hi").commit();
                    } else if (which == 3) {
                        preferences_.edit().putInt("Language", 3).commit();
                        language_chnages_method("de");
                        preferences_.edit().putString("language", "de").commit();
                    } else if (which == 4) {
                        preferences_.edit().putInt("Language", 4).commit();
                        language_chnages_method("es");
                        preferences_.edit().putString("language", "es").commit();
                    } else if (which == 5) {
                        preferences_.edit().putInt("Language", 5).commit();
                        language_chnages_method("fr");
                        preferences_.edit().putString("language", "fr").commit();
                    } else if (which == 6) {
                        preferences_.edit().putInt("Language", 6).commit();
                        language_chnages_method("he");
                        preferences_.edit().putString("language", "he").commit();
                    } else if (which == 7) {
                        preferences_.edit().putInt("Language", 7).commit();
                        language_chnages_method("it");
                        preferences_.edit().putString("language", "it").commit();
                    } else if (which == 8) {
                        preferences_.edit().putInt("Language", 8).commit();
                        language_chnages_method("ja");
                        preferences_.edit().putString("language", "ja").commit();
                    } else if (which == 9) {
                        preferences_.edit().putInt("Language", 9).commit();
                        language_chnages_method("ko");
                        preferences_.edit().putString("language", "ko").commit();
                    } else if (which == 10) {
                        preferences_.edit().putInt("Language", 10).commit();
                        language_chnages_method("nl");
                        preferences_.edit().putString("language", "nl").commit();
                    } else if (which == 11) {
                        preferences_.edit().putInt("Language", 11).commit();
                        language_chnages_method("pt");
                        preferences_.edit().putString("language", "pt").commit();
                    } else if (which == 12) {
                        preferences_.edit().putInt("Language", 12).commit();
                        language_chnages_method("ru");
                        preferences_.edit().putString("language", "ru").commit();
                    } else if (which == 13) {
                        preferences_.edit().putInt("Language", 13).commit();
                        language_chnages_method("th");
                        preferences_.edit().putString("language", "th").commit();
                    } else if (which == 14) {
                        preferences_.edit().putInt("Language", 14).commit();
                        language_chnages_method("zh");
                        preferences_.edit().putString("language", "zh").commit();
                    } else if (which == 15) {
                        preferences_.edit().putInt("Language", 15).commit();
                        language_chnages_method("zh");
                        preferences_.edit().putString("language", "zh").commit();
                    } else if (which == 16) {
                        preferences_.edit().putInt("Language", 16).commit();
                        language_chnages_method("sv-SE");
                        preferences_.edit().putString("language", "sv-SE").commit();
                    } else if (which == 17) {
                        preferences_.edit().putInt("Language", 17).commit();
                        language_chnages_method("zh-rTW");
                        preferences_.edit().putString("language", "zh-rTW").commit();
                    }

                }
            });

            AlertDialog languagePickerDialog = languagePickerBuilder.create();
            languagePickerDialog.show();

        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged and the dialog is
            // skipped.
            Log.e("Error playing file:- ", "" + e.toString());
        }

    }

    /**
     * Applies a language code: sets the JVM default Locale, pushes a configuration holding only
     * that locale into the activity's resources, then finishes the activity and starts
     * MainActivity so every screen is rebuilt with the new strings.
     */
    private void language_chnages_method(String language_arg) {
        try {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // The width and height are only logged and play no part in the locale switch.
            int width = display.getWidth();  // deprecated
            int height = display.getHeight();  // deprecated
            Log.e("Width:- ", "" + width);
            Log.e("height:- ", "" + height);
            // Sets the shared flag before the restart so that code reading ConstantData can tell
            // the next launch follows a language change.
            ConstantData.language_change_flag = true;
            Log.i("Default Locale: ", "" + language_arg);
            // new Locale takes the code as the language part, so a code with a region such as
            // "sv-SE" is kept as one language string.
            Locale locale = new Locale(language_arg);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
            // Finish comes before startActivity. CLEAR_TASK with NEW_TASK then replaces the whole
            // back stack, and the zero transitions on both sides hide the swap.
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
            Intent launch_main = new Intent(getActivity(), MainActivity.class);
            launch_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launch_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch_main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(launch_main);
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            // Any failure, such as a detached fragment with a null activity, is logged and the
            // language is left unapplied.
            Log.e("DeviceID:- Error", e.toString());
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever the activity inflated, then inflates the main menu and hides its home
        // item on this screen.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.action_home);
        settingsItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Assumes the host activity is an AppCompatActivity; any other host fails the cast.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Stored in a static field so it can be reached without a fragment reference; it is
        // refreshed on every resume.
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.action_settings));

        Settings.updateFromPreferences(this.getPreferenceManager().getSharedPreferences());
        // Registration here must stay paired with the unregister in onPause; otherwise changes
        // made off screen would still update this fragment's views.
        this.preferences_.registerOnSharedPreferenceChangeListener(this);


        // The line-number summary is recomputed on each resume, because the value may have been
        // changed while the fragment was paused.
        if (preferences_.getBoolean("show_line_numbers", true)) {

            if (isBelow13) {
                show_line_numbers_ch.setSummary("Enabled");
            } else {
                show_line_numbers.setSummary("Enabled");
            }
        } else {

            if (isBelow13) {
                show_line_numbers_ch.setSummary("Disabled");
            } else {
                show_line_numbers.setSummary("Disabled");
            }
        }

        // Syncs the auto-save switch from "File_Auto_Save" before its listener is attached, so the
        // first display matches the stored flag.
        display_flag_file_auto_save();

        if (isBelow13) {
            if (file_auto_save_ch != null) {
                // Copies the toggle into "File_Auto_Save", the key the rest of the fragment reads.
                // Returning true lets the framework also persist the preference's own
                // "file_auto_save" key.
                file_auto_save_ch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean checked = (boolean) newValue;
                        try {
                            if (checked) {
                                editor.putBoolean("File_Auto_Save", true);
                                editor.commit();
                            } else {
                                editor.putBoolean("File_Auto_Save", false);
                                editor.commit();
                            }

                        } catch (Exception e) {
                        }
                        // Runs after the commit, so the summary and checked state already reflect
                        // newValue before the framework stores it.
                        display_flag_file_auto_save();
                        return true;
                    }
                });
            }
        } else {
            if (file_auto_save != null) {
                file_auto_save.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean checked = (boolean) newValue;
                        try {
                            if (checked) {
                                editor.putBoolean("File_Auto_Save", true);
                                editor.commit();
                            } else {
                                editor.putBoolean("File_Auto_Save", false);
                                editor.commit();
                            }
                        } catch (Exception e) {
                        }
                        display_flag_file_auto_save();
                        return true;
                    }
                });
            }
        }
    }


    /**
     * Uses "File_Auto_Save" (default false) as the single source for the auto-save summary and
     * checked state, picking the field group by isBelow13.
     */
    public void display_flag_file_auto_save() {
        if (preferences_.getBoolean("File_Auto_Save", false)) {
            if (isBelow13) {
                file_auto_save_ch.setSummary("Enabled");
                file_auto_save_ch.setChecked(true);
            } else {
                file_auto_save.setSummary("Enabled");
                file_auto_save.setChecked(true);
            }
        } else {
            if (isBelow13) {
                file_auto_save_ch.setSummary("Disabled");
                file_auto_save_ch.setChecked(false);
            } else {
                file_auto_save.setSummary("Disabled");
                file_auto_save.setChecked(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters from the same default preferences object registered in onResume.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);

    }

    protected void showPreferences() {
    }

    private static final String LOG_TAG = "Setting_Fragment";

    /**
     * Runs for every key written while registered, including "Theme", "File_Auto_Save" and
     * "Language" from this fragment. Each write therefore rereads the application settings and
     * refreshes Settings before the per-key handling below.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        TEApplication.instance.readSettings();
        Settings.updateFromPreferences(sharedPreferences);
        // Lazily creates the shared helper, so the SharedPreference.putBoolean calls below have an
        // instance to work with.
        if (ConstantData.notepad_sharedPreference == null) {
            ConstantData.notepad_sharedPreference = SharedPreference.getInstance(getActivity());
        }
        // Only the "language" string triggers setLocale; the "Language" index key changes nothing
        // here.
        if ("language".equals(key)) {
            String language = sharedPreferences.getString("language", "en");
            setLocale(language);
        }

        // The editor flag and the summary branch below both read the switch's own key,
        // "show_line_numbers", with a default of true.
        Settings.SHOW_LINE_NUMBERS = sharedPreferences.getBoolean("show_line_numbers", true);

        // Each branch handles one key. Unrelated keys skip straight to the auto-save refresh at
        // the end.
        if (key.equals("show_line_numbers")) {

            if (sharedPreferences.getBoolean("show_line_numbers", true)) {
                if (isBelow13) {
                    show_line_numbers_ch.setSummary("Enabled");
                } else {
                    show_line_numbers.setSummary("Enabled");
                }
            } else {
                if (isBelow13) {
                    show_line_numbers_ch.setSummary("Disabled");
                } else {
                    show_line_numbers.setSummary("Disabled");
                }
            }
        } else if (key.equals("letting_screen_turn_off")) {

            if (sharedPreferences.getBoolean("letting_screen_turn_off", false)) {
                if (isBelow13) {
                    letting_screen_turn_off_ch.setSummary("Enabled");
                } else {
                    letting_screen_turn_off.setSummary("Enabled");
                }
                // Mirrors the flag into the helper's "screen_turn_off" and starts the screen wake
                // lock. Clearing the flag stops it again.
                SharedPreference.putBoolean("screen_turn_off", true);
                ConstantData.startWakeLock_screen(getActivity());

            } else {
                if (isBelow13) {
                    letting_screen_turn_off_ch.setSummary("Disabled");
                } else {
                    letting_screen_turn_off.setSummary("Disabled");
                }
                SharedPreference.putBoolean("screen_turn_off", false);
                ConstantData.stopWakeLock_screen();


            }
        } else if (key.equals("word_wrap")) {
            if (sharedPreferences.getBoolean("word_wrap", false)) {
                if (isBelow13) {
                    word_wrap_ch.setSummary("Enabled");
                } else {
                    word_wrap.setSummary("Enabled");
                }
                // Copies the state into the helper's "word_wrap" entry, so it is kept there as
                // well as in the default preferences.
                SharedPreference.putBoolean("word_wrap", true);
            } else {
                if (isBelow13) {
                    word_wrap_ch.setSummary("Disabled");
                } else {
                    word_wrap.setSummary("Disabled");
                }
                SharedPreference.putBoolean("word_wrap", false);

            }

        }

        // Refreshes the auto-save view on every change, whatever the key, so it stays in step with
        // "File_Auto_Save".
        display_flag_file_auto_save();
    }

    /**
     * Sets the default Locale and updates the activity's resources with a configuration holding
     * only that locale. Unlike language_chnages_method, it passes null metrics and does not
     * restart the activity.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getActivity().getResources().updateConfiguration(config, null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
