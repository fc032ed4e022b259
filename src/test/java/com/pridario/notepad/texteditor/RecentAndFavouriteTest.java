/*
 * Runs every list operation against both the Recent files and Favourite files screens, seeding
 * each screen's preference string directly before the screen opens. The stored string lists paths
 * oldest first and ends each path with a comma, while the list shows them newest first. Long-press
 * options are picked by index, and their results are checked on the files, the rows and the stored
 * string. Files are written into the shared storage folder and rewritten on each pass of the loop,
 * so any extra files a pass creates are deleted before the next pass.
 */
package com.pridario.notepad.texteditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.pridario.notepad.texteditor.Data.ConstantData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job runs on both screens: Recent files (RECENTS_FILES) and Favourite files (FAV_FILES). */
public class RecentAndFavouriteTest extends AppTest {
    /**
     * Each pair is a menu item id and the preference key whose list that screen shows.
     */
    private static final Object[][] SCREENS = {{R.id.action_recents, ConstantData.RECENTS_FILES}, {R.id.action_favourites, ConstantData.FAV_FILES}};

    private File a, b;

    /** Records a then b the way the editor does, and opens the screen from the menu. */
    private MainActivity open(Object[] screen) throws Exception {
        // a is recorded before b, so b is the newest entry and appears as row 0.
        a = write(new File(storage, "a.txt"), "a");
        b = write(new File(storage, "b.xml"), "b");
        return open(screen, a.getPath() + "," + b.getPath() + ",");
    }

    private MainActivity open(Object[] screen, String recorded) {
        // Committed before the activity starts, so the screen reads this exact list when it opens.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString((String) screen[1], recorded).commit();
        MainActivity activity = start();
        menu(activity, (Integer) screen[0]);
        return activity;
    }

    private static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.lst_recents);
    }

    private String stored(Object[] screen) {
        return PreferenceManager.getDefaultSharedPreferences(application).getString((String) screen[1], "");
    }

    @Test
    public void listsNewestFirstAndTapOpensTheEditor() throws Exception {
        for (Object[] screen : SCREENS) {
            MainActivity activity = open(screen);
            // The stored order is a then b, and the screen shows it reversed as b.xml then a.txt.
            assertEquals(Arrays.asList("b.xml", "a.txt"), rows(list(activity)));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_del_recents).getVisibility());
            // Row 1 is a.txt, so the editor intent must carry a's file URI.
            tap(list(activity), 1);
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(EditorActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(Uri.fromFile(a), open.getData());
        }
    }

    @Test
    public void withNoEntriesShowsTheNoFilesTextAndNoDeleteAll() {
        for (Object[] screen : SCREENS) {
            MainActivity activity = start();
            menu(activity, (Integer) screen[0]);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data_sd_card).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.fab_del_recents).getVisibility());
        }
    }

    @Test
    public void renameRenamesTheFileAndItsEntry() throws Exception {
        for (Object[] screen : SCREENS) {
            MainActivity activity = open(screen);
            // Option 0 on row 0 (b.xml) opens the rename dialog used below.
            longPress(list(activity), 0, 0);
            answer(R.id.edtRename, "renamed", DialogInterface.BUTTON_POSITIVE);
            // Only the base name is replaced, so b.xml becomes renamed.xml and keeps its
            // extension.
            File renamed = new File(storage, "renamed.xml");
            assertTrue(renamed.exists());
            assertFalse(b.exists());
            assertEquals(Arrays.asList("a.txt", "renamed.xml"), rows(list(activity)));
            assertTrue(stored(screen).contains(renamed.getPath() + ","));

            // Row 0 is now a.txt; an empty name must be refused with the NameCantbeBlank toast.
            longPress(list(activity), 0, 0);
            answer(R.id.edtRename, "", DialogInterface.BUTTON_POSITIVE);
            assertEquals(activity.getString(R.string.NameCantbeBlank), ShadowToast.getTextOfLatestToast());

            // A name that another file has: both files and the entry stay as they were.
            File taken = write(new File(storage, "taken.txt"), "taken");
            longPress(list(activity), 0, 0);
            // "taken" plus a's .txt extension collides with taken.txt, so the rename fails with
            // Operation_Failed and neither file changes.
            answer(R.id.edtRename, "taken", DialogInterface.BUTTON_POSITIVE);
            assertEquals(activity.getString(R.string.Operation_Failed), ShadowToast.getTextOfLatestToast());
            assertEquals("taken", read(taken));
            assertTrue(a.exists());
            assertEquals(Arrays.asList("a.txt", "renamed.xml"), rows(list(activity)));
            // Removes the files this pass created so the next screen's pass starts with only a and
            // b.
            renamed.delete();
            taken.delete();
        }
    }

    @Test
    public void shareSendsTheFileProvidersUri() throws Exception {
        for (Object[] screen : SCREENS) {
            MainActivity activity = open(screen);
            // Option 1 on row 0 shares b.xml.
            longPress(list(activity), 0, 1);
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream is a content URI from the app's file provider, not a file path.
            assertEquals("com.pridario.notepad.texteditor.provider", uri.getAuthority());
            assertTrue(uri.getPath().endsWith("/b.xml"));
        }
    }

    @Test
    public void removeDropsTheEntryAndKeepsTheFile() throws Exception {
        for (Object[] screen : SCREENS) {
            a = write(new File(storage, "a.txt"), "a");
            b = write(new File(storage, "b.xml"), "b");
            File c = write(new File(storage, "c.php"), "c");
            MainActivity activity = open(screen, a.getPath() + "," + b.getPath() + "," + c.getPath() + ",");
            // With a, b and c stored, the rows show c, b, a; option 2 on row 1 removes b's entry.
            longPress(list(activity), 1, 2);
            assertEquals(Arrays.asList("c.php", "a.txt"), rows(list(activity)));
            // Only b's path leaves the stored string, and the remaining entries keep their order.
            assertEquals(a.getPath() + "," + c.getPath() + ",", stored(screen));
            assertTrue(b.exists());
        }
    }

    @Test
    public void deleteAllEmptiesTheListAfterItsConfirm() throws Exception {
        for (Object[] screen : SCREENS) {
            MainActivity activity = open(screen);
            activity.findViewById(R.id.fab_del_recents).performClick();
            // Nothing is cleared until the confirm dialog is accepted; afterwards the stored
            // string is empty.
            press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(0, list(activity).getAdapter().getCount());
            assertEquals("", stored(screen));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data_sd_card).getVisibility());
        }
    }
}
