/*
 * Checks MainActivity's navigation: the device-storage start screen, each options-menu entry with
 * the fragment class and title it shows, and back handling. Back from another screen returns to
 * device storage. At the storage root, back opens a confirm dialog, and only its positive button
 * finishes the activity.
 */
package com.pridario.notepad.texteditor;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pridario.notepad.texteditor.Fragment.Devise_Storage_Fragment;
import com.pridario.notepad.texteditor.Fragment.Favourite_Fragment;
import com.pridario.notepad.texteditor.Fragment.Info_Fragment;
import com.pridario.notepad.texteditor.Fragment.Privacy_Fragment;
import com.pridario.notepad.texteditor.Fragment.Recent_Fragment;
import com.pridario.notepad.texteditor.Fragment.SD_Card_Fragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnDeviceStorageAndTheMenuReachesEveryScreen() {
        MainActivity activity = start();
        assertTrue(screen(activity) instanceof Devise_Storage_Fragment);
        assertEquals("Device storage", title(activity));

        // Each row holds a menu item id, the fragment class it must show and the title it must
        // set; the last row goes back to device storage, so the loop ends on the start screen.
        Object[][] entries = {
                {R.id.action_sd_card, SD_Card_Fragment.class, "SD card"},
                {R.id.action_recents, Recent_Fragment.class, "Recent files"},
                {R.id.action_favourites, Favourite_Fragment.class, "Favourite files"},
                {R.id.action_settings, Setting_Fragment.class, "Settings"},
                {R.id.action_info, Info_Fragment.class, "Info"},
                {R.id.action_privacy, Privacy_Fragment.class, "Privacy policy"},
                {R.id.action_device_storage, Devise_Storage_Fragment.class, "Device storage"},
        };
        for (Object[] entry : entries) {
            menu(activity, (Integer) entry[0]);
            assertEquals(entry[1], screen(activity).getClass());
            assertEquals(entry[2], title(activity));
        }
    }

    @Test
    public void backOnAnotherScreenReturnsToDeviceStorage() {
        MainActivity activity = start();
        menu(activity, R.id.action_info);
        // Back from a screen other than device storage switches fragments instead of closing the
        // app.
        back(activity);
        assertTrue(screen(activity) instanceof Devise_Storage_Fragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAtTheStorageRootAsksWhetherToLeave() {
        MainActivity activity = start();
        back(activity);
        AlertDialog ask = (AlertDialog) latestDialog();
        assertTrue(ask.isShowing());
        // The negative button only closes the dialog; the test then presses back again to get a
        // fresh dialog and accept it.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        back(activity);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
