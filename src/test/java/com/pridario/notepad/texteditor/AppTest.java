/*
 * Base class for the app's Robolectric tests. resetSharedState runs before each test to clear
 * static ConstantData fields and FileProvider's cache, and the helpers start MainActivity and
 * drive it with menu clicks, back keys, list taps, context menus and dialog buttons. Each helper
 * that acts runs the main looper afterwards, so fragment transactions and posted work are done
 * before the test checks the screen. write and read move UTF-8 text to and from disk to set up and
 * check files.
 */
package com.pridario.notepad.texteditor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridario.notepad.texteditor.Data.ConstantData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app started as a user starts it, and a user's taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application application;
    protected File storage;

    @Before
    public void resetSharedState() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // Robolectric's external storage folder; tests put their files here, where the device
        // storage screen starts.
        storage = Environment.getExternalStorageDirectory();
        // The screens keep their place in static fields, which outlive one test.
        ConstantData.isFromFolder = false;
        ConstantData.currentDir_ = null;
        ConstantData.mPath_FromFolder = "";
        ConstantData.is_move = false;
        ConstantData.key_board_open = false;
        // Null makes the next MainActivity apply the screen-on choice again, as at a first process
        // start.
        ConstantData.wakeLock_screen = null;
        // FileProvider keeps the storage folder of the first test that shared a file; each test
        // has a new one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection opens it; get(null) reads it because it is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the app from its launcher intent, with storage allowed as a user's tap would. */
    protected MainActivity start() {
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Lets the first screen's fragment transaction finish before the test looks at it.
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void menu(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static String title(MainActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    protected static void back(MainActivity activity) {
        // Both halves of a press are sent, since back handling may act on either the down or the
        // up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The names in a file list, as its rows show them. */
    protected static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds each row afresh, so rows off screen are read too.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle)).getText().toString());
        }
        return names;
    }

    protected static void tap(ListView list, int position) {
        // Calls the list's item listener with a freshly built row; no layout is needed.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    /** Long-presses a row and picks the context menu's entry at menuIndex. */
    protected static void longPress(ListView list, int position, int menuIndex) {
        // A test list has no size until laid out; 320 by 480 creates the child views that
        // showContextMenuForChild needs.
        list.layout(0, 0, 320, 480);
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
        idle();
        // The context menu appears as an alert dialog, and its item at menuIndex is clicked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuIndex);
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types text into the latest dialog's field and presses its button. */
    protected static void answer(int fieldId, String text, int button) {
        Dialog dialog = latestDialog();
        // A fieldId of 0 presses the button without typing anything.
        if (fieldId != 0) {
            ((EditText) dialog.findViewById(fieldId)).setText(text);
        }
        press(dialog, button);
    }

    protected static void press(Dialog dialog, int button) {
        // Screens build either platform or support-library dialogs, which share no getButton,
        // hence the two casts.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        }
        idle();
    }

    protected File write(File file, String text) throws IOException {
        // Creates missing parent folders, so nested paths such as docs/inner/deep.txt can be
        // written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    protected static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
