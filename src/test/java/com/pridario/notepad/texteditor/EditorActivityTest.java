/*
 * Tests the text editor by opening it with the same intents the device-storage list sends, then
 * checking what reaches disk, the default shared preferences and the editor's views. Each test
 * starts a MainActivity, clicks a list row or the new-file button, takes the intent that click
 * started from the activity's shadow, and builds the editor from it. That way the editor receives
 * exactly the path or folder the list would pass. Saving, the favourite action, pausing with
 * auto-save on or off, and the stored display settings are each checked through file contents, the
 * RECENTS_FILES and FAV_FILES strings, or view state.
 */
package com.pridario.notepad.texteditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridario.notepad.texteditor.Data.ConstantData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditorActivityTest extends AppTest {

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    /** Opens the editor as the device-storage screen does: a tap on a row, or the new-file button. */
    private ActivityController<EditorActivity> editor(int row) {
        MainActivity activity = start();
        // A negative row stands for the new-file button; any other value is a list position passed
        // to tap.
        if (row < 0) {
            activity.findViewById(R.id.fab_New_file).performClick();
        } else {
            tap((ListView) activity.findViewById(R.id.lstFiles), row);
        }
        // Robolectric does not launch the editor on its own, so the intent MainActivity tried to
        // start is read from its shadow and replayed through buildActivity, whose setup() runs
        // create, start and resume.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        // Runs queued work so that whatever the editor posts while starting has finished before a
        // test reads its views or the stored preferences.
        idle();
        return controller;
    }

    private static EditText text(EditorActivity editor) {
        return (EditText) editor.findViewById(R.id.edit_text);
    }

    @Test
    public void opensEditsAndSavesAFile() throws Exception {
        File notes = write(new File(storage, "notes.txt"), "old text");
        EditorActivity editor = editor(0).get();
        assertEquals("notes.txt", editor.getSupportActionBar().getTitle());
        assertEquals("old text", text(editor).getText().toString());

        text(editor).setText("new text");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("new text", read(notes));
        // Recents are stored as one comma-terminated string, so a single opened file gives its
        // path followed by a trailing comma.
        assertEquals(notes.getPath() + ",", preferences().getString(ConstantData.RECENTS_FILES, ""));
    }

    @Test
    public void recentsHoldEachPathOnceNewestLast() throws Exception {
        File a = write(new File(storage, "a.txt"), "a");
        File b = write(new File(storage, "b.txt"), "b");
        // Opening row 0, then row 1, then row 0 again must move the first path to the end rather
        // than add it a second time, which gives the b-then-a order checked below.
        editor(0);
        editor(1);
        editor(0);
        assertEquals(b.getPath() + "," + a.getPath() + ",", preferences().getString(ConstantData.RECENTS_FILES, ""));
    }

    @Test
    public void aNewFileIsNamedAndCreatedInTheFolderShown() {
        EditorActivity editor = editor(-1).get();
        assertEquals("", text(editor).getText().toString());
        text(editor).setText("hello");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // An untitled file prompts for a name on save; "memo" has no extension and is stored as
        // memo.txt, which also becomes the action bar title.
        answer(R.id.edtRename, "memo", DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(storage, "memo.txt").exists());
        assertEquals("memo.txt", editor.getSupportActionBar().getTitle());

        EditorActivity second = editor(-1).get();
        // This second new file is saved with empty text, and the name "Main.java" keeps the
        // extension it was given.
        shadowOf(second).clickMenuItem(R.id.action_save);
        answer(R.id.edtRename, "Main.java", DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(storage, "Main.java").exists());
    }

    @Test
    public void anEmptyNameWritesNothing() {
        EditorActivity editor = editor(-1).get();
        text(editor).setText("hello");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // A name made only of spaces must be rejected with the NameCantbeBlank toast, and the
        // storage folder must stay empty.
        answer(R.id.edtRename, "  ", DialogInterface.BUTTON_POSITIVE);
        assertEquals(editor.getString(R.string.NameCantbeBlank), ShadowToast.getTextOfLatestToast());
        assertEquals(0, storage.list().length);
    }

    @Test
    public void favouriteAddsThePathOnce() throws Exception {
        File notes = write(new File(storage, "notes.txt"), "x");
        EditorActivity editor = editor(0).get();
        shadowOf(editor).clickMenuItem(R.id.action_favourite);
        // The second click must not add the path again, so the stored string still holds exactly
        // one entry.
        shadowOf(editor).clickMenuItem(R.id.action_favourite);
        assertEquals(notes.getPath() + ",", preferences().getString(ConstantData.FAV_FILES, ""));
    }

    @Test
    public void leavingSavesOnlyWithAutoSaveOn() throws Exception {
        File notes = write(new File(storage, "notes.txt"), "old");
        ActivityController<EditorActivity> controller = editor(0);
        text(controller.get()).setText("changed");
        // With auto-save off, pausing discards the edit and the file keeps its old text.
        controller.pause();
        assertEquals("old", read(notes));

        // commit() writes synchronously, so the next editor built reads auto-save as on.
        preferences().edit().putBoolean(ConstantData.File_Auto_Save, true).commit();
        controller = editor(0);
        text(controller.get()).setText("changed");
        controller.pause();
        assertEquals("changed", read(notes));
    }

    @Test
    public void theSettingsTakeEffect() throws Exception {
        write(new File(storage, "notes.txt"), "one\ntwo");
        // The theme value is stored under the "Theme" key; word_wrap false together with
        // show_line_numbers true sets up the checks below.
        preferences().edit().putString("font", "Serif").putString("fontsize", "Huge").putString("Theme", "Midnight")
                .putBoolean("word_wrap", false).putBoolean("show_line_numbers", true).commit();
        EditorActivity editor = editor(0).get();
        EditText text = text(editor);
        assertEquals(Typeface.SERIF, text.getTypeface());
        // "Huge" must come out as 26 scaled pixels, which is 26 times scaledDensity; the 0.01
        // tolerance absorbs float rounding.
        assertEquals(26 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(0xFF121212, ((ColorDrawable) editor.findViewById(R.id.editor_root).getBackground()).getColor());
        assertEquals(0xFFE0E0E0, text.getCurrentTextColor());
        // With word wrap off, the editor scrolls horizontally instead of wrapping lines.
        assertTrue(text.getHorizontallyScrolling());
        // The two-line text "one\ntwo" gives the gutter "1\n2\n", where every number ends with a
        // newline.
        assertEquals("1\n2\n", ((TextView) editor.findViewById(R.id.line_numbers)).getText().toString());

        preferences().edit().putBoolean("word_wrap", true).putBoolean("show_line_numbers", false).commit();
        // A fresh editor is built because the changed preferences are read when the editor starts.
        editor = editor(0).get();
        assertFalse(text(editor).getHorizontallyScrolling());
        assertEquals(android.view.View.GONE, editor.findViewById(R.id.line_numbers).getVisibility());
    }
}
