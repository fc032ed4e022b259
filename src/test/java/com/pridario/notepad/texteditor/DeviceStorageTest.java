/*
 * Tests the device storage screen, the first screen MainActivity shows: its order and empty state,
 * moving through folders with back and home, opening and creating files, new folders, and the
 * long-press menu. Each test writes its files under Robolectric's external storage, starts the app
 * with AppTest.start, and checks both the disk and the rows the list shows. Menu entries are
 * chosen by index: 0 delete, 1 rename, 2 share, 3 copy and 4 move.
 */
package com.pridario.notepad.texteditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.pridario.notepad.texteditor.Data.ConstantData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceStorageTest extends AppTest {

    private ListView files(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.lstFiles);
    }

    @Test
    public void listsTheEditorsFilesFirstThenFolders() throws Exception {
        for (String name : new String[]{"e.java", "a.txt", "d.php", "B.xml", "c.html", "photo.png"}) {
            write(new File(storage, name), name);
        }
        new File(storage, "zdir").mkdir();
        new File(storage, "Adir").mkdir();
        MainActivity activity = start();
        // Files with the editor's extensions come first, then folders, each in an order that puts
        // uppercase before lowercase (B.xml before a.txt, Adir before zdir); photo.png is left
        // out.
        assertEquals(Arrays.asList("B.xml", "a.txt", "c.html", "d.php", "e.java", "Adir", "zdir"), rows(files(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_data).getVisibility());
    }

    @Test
    public void anEmptyStorageSaysSoAndStillOffersTheButtons() {
        MainActivity activity = start();
        // With no files the empty-state text shows, and the add button stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_add).getVisibility());
    }

    @Test
    public void entersFoldersGoesBackUpAndHome() throws Exception {
        write(new File(storage, "docs/inner/deep.txt"), "x");
        write(new File(storage, "docs/notes.txt"), "x");
        MainActivity activity = start();
        // docs is the only row at the root; inside it, the file notes.txt is listed before the
        // folder inner.
        tap(files(activity), 0);
        assertEquals(Arrays.asList("notes.txt", "inner"), rows(files(activity)));
        tap(files(activity), 1);
        assertEquals(Arrays.asList("deep.txt"), rows(files(activity)));

        // Back goes up one folder and leaves the activity open.
        back(activity);
        assertEquals(Arrays.asList("notes.txt", "inner"), rows(files(activity)));
        assertFalse(activity.isFinishing());

        // Home returns to the storage root from any depth.
        menu(activity, R.id.action_home);
        assertEquals(Arrays.asList("docs"), rows(files(activity)));
    }

    @Test
    public void tappingAFileOpensTheEditorAndNewFileGivesTheFolderShown() throws Exception {
        File notes = write(new File(storage, "docs/notes.txt"), "x");
        MainActivity activity = start();
        tap(files(activity), 0);
        // The second tap opens notes.txt, the only row in docs.
        tap(files(activity), 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), open.getComponent().getClassName());
        // The editor receives a file Uri of the tapped file.
        assertEquals(Uri.fromFile(notes), open.getData());

        activity.findViewById(R.id.fab_New_file).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), create.getComponent().getClassName());
        // FILE_PATH carries the folder in view, docs, and the flag that opens the keyboard in the
        // editor is set.
        assertEquals(new File(storage, "docs").getPath(), create.getStringExtra(EditorActivity.FILE_PATH));
        assertTrue(ConstantData.key_board_open);
    }

    @Test
    public void newFolderIsCreatedAndBadNamesAreRefused() {
        new File(storage, "old").mkdir();
        MainActivity activity = start();
        activity.findViewById(R.id.fab_new_folder).performClick();
        answer(R.id.filename, "fresh", DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(storage, "fresh").isDirectory());
        // The new folder appears in the list, in name order before old.
        assertEquals(Arrays.asList("fresh", "old"), rows(files(activity)));

        activity.findViewById(R.id.fab_new_folder).performClick();
        // An empty name is refused with a toast.
        answer(R.id.filename, "", DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.Please_New_Folde), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fab_new_folder).performClick();
        // A name already in use is refused with a toast.
        answer(R.id.filename, "old", DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.Folder_Exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileFromDiskAndList() throws Exception {
        File gone = write(new File(storage, "gone.txt"), "x");
        write(new File(storage, "kept.txt"), "x");
        MainActivity activity = start();
        // gone.txt sorts before kept.txt, so it is row 0; the positive button confirms the delete.
        longPress(files(activity), 0, 0);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(gone.exists());
        assertEquals(Arrays.asList("kept.txt"), rows(files(activity)));
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesABlankName() throws Exception {
        File draft = write(new File(storage, "draft.php"), "x");
        MainActivity activity = start();
        longPress(files(activity), 0, 1);
        // The name is typed without an extension, and the screen keeps .php, so final becomes
        // final.php.
        answer(R.id.edtRename, "final", DialogInterface.BUTTON_POSITIVE);
        assertFalse(draft.exists());
        assertTrue(new File(storage, "final.php").exists());
        assertEquals(Arrays.asList("final.php"), rows(files(activity)));

        longPress(files(activity), 0, 1);
        // A blank name is refused and the file keeps its name.
        answer(R.id.edtRename, "", DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.NameCantbeBlank), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage, "final.php").exists());
    }

    @Test
    public void shareSendsTheFileProvidersUri() throws Exception {
        write(new File(storage, "shared.txt"), "x");
        MainActivity activity = start();
        longPress(files(activity), 0, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The Uri comes from the app's FileProvider authority, not a file path.
        assertEquals("com.pridario.notepad.texteditor.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/shared.txt"));
    }

    @Test
    public void foldersOfferNoCopyOrMove() {
        new File(storage, "dir").mkdir();
        MainActivity activity = start();
        ListView list = files(activity);
        list.layout(0, 0, 320, 480);
        list.showContextMenuForChild(list.getChildAt(0));
        idle();
        // A folder's menu has three entries, so copy (3) and move (4) are absent.
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter().getCount());
    }

    /**
     * Shared by the copy, move and cancel tests: a.txt and an empty folder dest at the root, a
     * long press on row 0 (a.txt, since files list first), then the folder chooser.
     */
    private File copyOrMove(int menuIndex, int button) throws Exception {
        File source = write(new File(storage, "a.txt"), "some text");
        new File(storage, "dest").mkdir();
        MainActivity activity = start();
        longPress(files(activity), 0, menuIndex);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser lists the root's folders, here only dest.
        assertEquals(Arrays.asList("dest"), Arrays.asList(shadowOf(chooser).getItems()));
        // Entering dest makes it the folder in view, which the positive button reports.
        shadowOf(chooser).clickOnItem(0);
        press(chooser, button);
        return source;
    }

    @Test
    public void copyLeavesBothFilesWithTheSameBytes() throws Exception {
        // Index 3 is copy.
        File source = copyOrMove(3, DialogInterface.BUTTON_POSITIVE);
        assertEquals("some text", read(source));
        assertEquals("some text", read(new File(storage, "dest/a.txt")));
    }

    @Test
    public void moveLeavesOnlyTheNewFile() throws Exception {
        // Index 4 is move.
        File source = copyOrMove(4, DialogInterface.BUTTON_POSITIVE);
        assertFalse(source.exists());
        assertEquals("some text", read(new File(storage, "dest/a.txt")));
    }

    @Test
    public void cancelChangesNothing() throws Exception {
        // Cancelling after dest has been entered still leaves the disk unchanged.
        File source = copyOrMove(4, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(source.exists());
        assertFalse(new File(storage, "dest/a.txt").exists());
    }
}
