/*
 * Tests the SD card screen without a removable card. The test writes a folder under storage and
 * points ConstantData's current-folder fields at it, so resuming the screen lists that folder as
 * it would a folder on the card. From there, opening files, creating a new file, the delete flow
 * through the system folder picker, and copying through the device-storage chooser are each
 * checked. With no folder set, the screen only reports that no card is mounted.
 */
package com.pridario.notepad.texteditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.ListView;

import com.pridario.notepad.texteditor.Data.ConstantData;
import com.pridario.notepad.texteditor.Data.SharedPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The machine has no removable card: the listing is checked on a folder left in
 * ConstantData.currentDir_, as entering a folder of the card leaves it.
 */
public class SdCardTest extends AppTest {
    /**
     * The folder written under storage that the screen lists as card contents.
     */
    private File card;

    @Test
    public void withNoCardSaysSoAlsoOnHome() {
        MainActivity activity = start();
        menu(activity, R.id.action_sd_card);
        // With no card mounted, opening the screen shows this toast.
        assertEquals("Sorry no sdcard is mounted:", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        menu(activity, R.id.action_home);
        // The home action while on this screen shows the same toast once more, so the toast count
        // rises by exactly one.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("Sorry no sdcard is mounted:", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the SD card screen, then returns to it inside a folder of the card. */
    private MainActivity openCardFolder() throws Exception {
        // Writes two text-like files, one .bin file and one subfolder, so the listing's filter and
        // sort can both be checked.
        card = new File(storage, "card");
        write(new File(card, "b.txt"), "b");
        write(new File(card, "a.html"), "a");
        write(new File(card, "skip.bin"), "?");
        new File(card, "music").mkdir();
        MainActivity activity = start();
        menu(activity, R.id.action_sd_card);
        // These static fields are set after the screen opens, and resuming it makes the screen
        // list the given folder.
        ConstantData.isFromFolder = true;
        ConstantData.currentDir_ = card;
        screen(activity).onResume();
        return activity;
    }

    private static ListView files(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.lstFiles_sd_card);
    }

    @Test
    public void reopensTheFolderAndOpensItsFiles() throws Exception {
        MainActivity activity = openCardFolder();
        assertEquals("SD card", title(activity));
        // The names come out sorted, the folder is included and skip.bin is left out.
        assertEquals(Arrays.asList("a.html", "b.txt", "music"), rows(files(activity)));

        tap(files(activity), 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 is b.txt, and the editor receives that file's URI.
        assertEquals(Uri.fromFile(new File(card, "b.txt")), open.getData());

        activity.findViewById(R.id.fab_New_file_sd_card).performClick();
        // The new-file button passes the folder being shown as FILE_PATH, so the new file is
        // created there.
        assertEquals(card.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra(EditorActivity.FILE_PATH));
    }

    @Test
    public void deleteExplainsThenAsksTheSystemPickerForTheCard() throws Exception {
        MainActivity activity = openCardFolder();
        // Option 0 on row 0 (a.html) starts the delete flow; the first dialog explains the step
        // and its positive button leads on to the picker.
        longPress(files(activity), 0, 0);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        latestDialog().findViewById(R.id.b1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The flag is stored before the picker returns, so the result handler can tell this result
        // belongs to a delete.
        assertTrue(SharedPreference.getInstance(activity).getBoolean("KEY_IS_PERMISSION_Delete"));

        // The user picks a folder that does not hold the file: nothing is deleted, and it says so.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Music");
        // The picked tree is a different folder, so the deletion cannot reach a.html.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        assertEquals(activity.getString(R.string.Operation_Failed), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(card, "a.html").exists());
        // After the failure the file is still there, and the listing is unchanged.
        assertEquals(Arrays.asList("a.html", "b.txt", "music"), rows(files(activity)));
    }

    @Test
    public void copyGoesThroughTheDeviceStorageChooser() throws Exception {
        MainActivity activity = openCardFolder();
        new File(storage, "dest").mkdir();
        // Option 3 on row 0 copies a.html; the chooser lists the folders in device storage, and
        // "dest" is found by its name.
        longPress(files(activity), 0, 3);
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        chooser.clickOnItem(Arrays.asList(chooser.getItems()).indexOf("dest"));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("a", read(new File(storage, "dest/a.html")));
        // The copy keeps the source file on the card.
        assertTrue(new File(card, "a.html").exists());
    }
}
