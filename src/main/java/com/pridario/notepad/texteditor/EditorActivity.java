/*
 * Opens the file named by the launching intent's data, or starts an unnamed file meant for the
 * folder in the FILE_PATH extra, and shows its text in an EditText beside a line-number margin.
 * onCreate loads the text and keeps a copy in savedText, onResume reapplies font, size, theme,
 * wrap and margin from Settings each time the screen comes back, and a TextWatcher renumbers the
 * margin after each edit. save asks for a name before the first write, and write updates
 * savedText, the title and the recent list only when writing succeeds. onPause writes only when
 * auto-save is on, a file exists and the text differs from savedText.
 */
package com.pridario.notepad.texteditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridario.notepad.texteditor.Data.ConstantData;
import com.pridario.notepad.texteditor.common.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;

/**
 * The text editor. It opens the file given as the intent's data, or a new file in the folder
 * given as FILE_PATH, and saves it from the menu or, with auto-save on, when left.
 */
public class EditorActivity extends AppCompatActivity {
    /**
     * Intent extra naming the folder where save's dialog creates a new file.
     */
    public static final String FILE_PATH = "FILE_PATH";

    /**
     * Endings that save keeps as typed; any other name gets .txt added, so notes.md becomes
     * notes.md.txt.
     */
    private static final String[] EXTENSIONS = {".txt", ".xml", ".html", ".php", ".java"};
    // The theme names Setting_Fragment stores, each with its background and text colour.
    private static final String[] THEMES = {"Default", "Midnight", "Dusk", "Sunset", "Purple Dark", "Brown Dark", "Magenta Dark", "Navy Blue"};
    /**
     * Kept in step with THEMES: entry i is the background of theme i, so the three theme arrays
     * must keep the same length and order.
     */
    private static final int[] THEME_BACKGROUNDS = {0xFFFFFFFF, 0xFF121212, 0xFF37354A, 0xFFFFE0B2, 0xFF2D1B45, 0xFF3E2723, 0xFF4A0D3A, 0xFF0B1A4A};
    /**
     * Text colours for the same themes, used for both the editor and the margin.
     */
    private static final int[] THEME_TEXTS = {0xFF000000, 0xFFE0E0E0, 0xFFEDE3D0, 0xFF4E2600, 0xFFE3D7F7, 0xFFF0DEC9, 0xFFF9D8EF, 0xFFDCE6FF};
    /**
     * Sizes in sp for the five labels onResume builds, smallest first; index 2 is the fallback
     * when the stored label matches none.
     */
    private static final float[] FONT_SIZES = {12, 14, 16, 20, 26};

    private View editorRoot;
    private EditText editText;
    private TextView lineNumbers;
    private SharedPreferences preferences;
    /**
     * Null until the text has a file on disk, set from the intent or by save's dialog; while null,
     * favourites are refused and auto-save is skipped.
     */
    private File file;
    /**
     * The FILE_PATH extra, or null when the intent carries none.
     */
    private String folder;
    /**
     * Text last read or written; onPause compares against it to decide whether auto-save has
     * anything to write. It starts empty for a new file.
     */
    private String savedText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        editorRoot = findViewById(R.id.editor_root);
        editText = (EditText) findViewById(R.id.edit_text);
        lineNumbers = (TextView) findViewById(R.id.line_numbers);
        // Default preferences: the source of Settings and the store of the recent and favourite
        // lists that addToList writes.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        folder = getIntent().getStringExtra(FILE_PATH);
        if (getIntent().getData() != null) {
            // Only the Uri's path is used, so the intent is expected to carry a file Uri such as
            // Uri.fromFile gives.
            file = new File(getIntent().getData().getPath());
            // savedText and the shown text start equal, so an opened file counts as unchanged
            // until edited.
            savedText = read(file);
            editText.setText(savedText);
            getSupportActionBar().setTitle(file.getName());
            // Opening counts as a use and moves the path to the end of the recent list.
            addToList(ConstantData.RECENTS_FILES, file);
        } else {
            getSupportActionBar().setTitle(R.string.new_file);
        }
        // Set by the new-file buttons of the file screens.
        if (ConstantData.key_board_open) {
            // Cleared at once so the keyboard opens only for the launch that set the flag.
            ConstantData.key_board_open = false;
            editText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Added after the first setText, so loading the file does not fire it; onResume numbers
        // the loaded text instead.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLineNumbers();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so choices made on the settings screen take effect when the
        // user comes back.
        Settings.updateFromPreferences(preferences);
        Typeface typeface = "Serif".equals(Settings.FONT) ? Typeface.SERIF
                : "Sans Serif".equals(Settings.FONT) ? Typeface.SANS_SERIF : Typeface.MONOSPACE;
        // The size is stored as its label in the language of the time it was chosen.
        String[] sizeLabels = {getString(R.string.Extra_Small), getString(R.string.Small), getString(R.string.Medium), getString(R.string.Large), getString(R.string.Huge)};
        // -1 when the stored label matches none, as with the empty default of Settings.FONT_SIZE
        // or a label saved in another language.
        int size = Arrays.asList(sizeLabels).indexOf(Settings.FONT_SIZE);
        // An unknown theme name gives -1, raised to 0, the first theme.
        int theme = Math.max(0, Arrays.asList(THEMES).indexOf(Settings.THEME));
        // The margin gets the same face, size and colour as the text so its rows line up with the
        // text lines.
        for (TextView view : new TextView[]{editText, lineNumbers}) {
            view.setTypeface(typeface);
            // For example, the label for Large gives index 3 and 20sp, while an unmatched label
            // gives index 2 and 16sp.
            view.setTextSize(FONT_SIZES[size < 0 ? 2 : size]);
            view.setTextColor(THEME_TEXTS[theme]);
        }
        editorRoot.setBackgroundColor(THEME_BACKGROUNDS[theme]);
        // Without word wrap, long lines scroll sideways.
        editText.setHorizontallyScrolling(!Settings.WORD_WRAP);
        lineNumbers.setVisibility(Settings.SHOW_LINE_NUMBERS ? View.VISIBLE : View.GONE);
        updateLineNumbers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A new unnamed file is skipped because naming needs the dialog, and unchanged text is
        // skipped so leaving the screen neither rewrites the file nor shows a toast.
        if (Settings.FILE_AUTO_SAVE && file != null && !editText.getText().toString().equals(savedText)) {
            write();
        }
    }

    /**
     * Numbers each line of the text in the margin, once the text has been laid out: a wrapped
     * line keeps one number.
     */
    private void updateLineNumbers() {
        // Posted so it runs after the pending layout pass; run at once, getLayout could be null or
        // still describe the old text.
        editText.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = editText.getLayout();
                // Before the first layout there is nothing to count, and the margin is left as it
                // is.
                if (layout == null) {
                    return;
                }
                CharSequence text = editText.getText();
                StringBuilder numbers = new StringBuilder();
                int number = 1;
                for (int line = 0; line < layout.getLineCount(); line++) {
                    int start = layout.getLineStart(line);
                    // A layout line begins a new text line only at the very start or right after a
                    // newline; wrapped continuations get an empty row. Text "ab\ncd" with "ab"
                    // wrapped over two lines gives rows 1, blank, 2.
                    if (start == 0 || text.charAt(start - 1) == '\n') {
                        numbers.append(number++);
                    }
                    // Appended for every layout line, numbered or not, so margin rows stay aligned
                    // with text rows.
                    numbers.append('\n');
                }
                lineNumbers.setText(numbers);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        } else if (item.getItemId() == R.id.action_favourite) {
            // A favourite needs a path on disk, which a never-saved file lacks.
            if (file == null) {
                Toast.makeText(this, getString(R.string.save_first), Toast.LENGTH_SHORT).show();
            } else {
                addToList(ConstantData.FAV_FILES, file);
                Toast.makeText(this, getString(R.string.added_to_favourites), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the file; a new file is first named in a dialog, and gets .txt unless its name ends
     * in one of the editor's extensions.
     */
    private void save() {
        // A file that already has a path is overwritten without asking.
        if (file != null) {
            write();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.mydialog, null);
        final EditText edtRename = (EditText) view.findViewById(R.id.edtRename);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.file_name);
        builder.setView(view);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = edtRename.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(EditorActivity.this, getString(R.string.NameCantbeBlank), Toast.LENGTH_SHORT).show();
                    // file stays null, so nothing is written and save can be chosen again.
                    return;
                }
                boolean known = false;
                for (String extension : EXTENSIONS) {
                    // Any match is enough: "page.html" is kept, while "page" becomes page.txt.
                    known |= name.endsWith(extension);
                }
                file = new File(folder, known ? name : name + ".txt");
                write();
            }
        });
        builder.setNegativeButton(R.string.Cancel, null);
        builder.show();
    }

    private void write() {
        String text = editText.getText().toString();
        // try-with-resources closes and flushes the writer before the success steps below; UTF-8
        // matches the encoding read uses.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text);
        } catch (IOException e) {
            Log.e("EditorActivity", "write " + file, e);
            Toast.makeText(this, getString(R.string.Operation_Failed), Toast.LENGTH_SHORT).show();
            // On failure savedText keeps its old value, so auto-save tries again at the next
            // pause, and the title and recent list stay as they were.
            return;
        }
        savedText = text;
        getSupportActionBar().setTitle(file.getName());
        // A path that was already listed moves to the end of the recent list.
        addToList(ConstantData.RECENTS_FILES, file);
        Toast.makeText(this, getString(R.string.file_saved), Toast.LENGTH_SHORT).show();
    }

    private static String read(File file) {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            // read returns -1 at the end of the file, which ends the loop.
            for (int count; (count = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, count);
            }
        } catch (IOException e) {
            // On error the text read so far is returned, empty if the file could not be opened,
            // and the user sees no message.
            Log.e("EditorActivity", "read " + file, e);
        }
        return text.toString();
    }

    /**
     * Records the file in a list that Recent_Fragment and Favourite_Fragment read: comma-joined
     * paths in the default preferences, newest last, each path once.
     */
    private void addToList(String key, File entry) {
        StringBuilder paths = new StringBuilder();
        // An empty stored string splits into one empty entry, which the isEmpty check drops; the
        // trailing comma adds no entry, since split drops trailing empty strings.
        for (String path : preferences.getString(key, "").split(",")) {
            // The entry's own path is skipped here and appended last, so a repeat moves it to the
            // end: stored "/x,/y," with entry /x becomes "/y,/x,".
            if (!path.isEmpty() && !path.equals(entry.getPath())) {
                paths.append(path).append(",");
            }
        }
        paths.append(entry.getPath()).append(",");
        // commit writes before returning, so a list screen opened next reads the new list.
        preferences.edit().putString(key, paths.toString()).commit();
    }
}
