/*
 * Lists recently opened files, stored in default SharedPreferences under RECENTS_FILES as one
 * comma-separated string of paths, with the newest shown first. Each time onResume runs, it
 * rebuilds files_folders from that string and sets a new FileListAdapter. Every change (clearing,
 * renaming, removing an entry) therefore writes the string back and then calls onResume to redraw.
 * Tapping a file opens it in EditorActivity. The list's context menu renames the file on disk,
 * shares it, or removes its entry, and the floating button clears the whole list after
 * confirmation. List positions index files_folders directly throughout.
 */
package com.pridario.notepad.texteditor.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridario.notepad.texteditor.Data.SharedPreference;
import com.pridario.notepad.texteditor.EditorActivity;
import com.pridario.notepad.texteditor.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Recent_Fragment util to display recents files list in ListView and also
 * we can open corresponding file in notepad which is available in list of files.
 * In ListView, we can rename, share and delete file from list.
 */

public class Recent_Fragment extends Fragment implements View.OnClickListener {

    /**
     * Static, and reassigned from the host activity on every onResume.
     */
    public static ActionBar mActionBar;
    private SharedPreference notepad_sharedPreference;
    private FloatingActionButton fab_del_recents;
    /**
     * Holds RECENTS_FILES; editor below is the single Editor reused for every write, and each
     * write is followed by commit.
     */
    private SharedPreferences preferences;
    /**
     * Display order: index 0 is the last path in the stored string, so the newest entry comes
     * first.
     */
    private ArrayList<File> files_folders;
    private FileListAdapter fileListAdapter;
    private ListView lst_recents;
    private MenuItem settingsItem;
    /**
     * The split parts of the stored string, kept from the most recent onResume.
     */
    private String[] savedPaths;
    private ConnectivityManager connMgr;
    private TextView txt_no_data_sd_card;
    private SharedPreferences.Editor editor;
    private LinearLayout ll_rate_app,ll_more_app,ll_share_app,ll_contact_us;
    private Menu menu;

    public Recent_Fragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        notepad_sharedPreference = SharedPreference.getInstance(getActivity());

        connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recent_fragment, container, false);

        txt_no_data_sd_card = (TextView) view.findViewById(R.id.txt_no_data_sd_card);

        lst_recents = (ListView) view.findViewById(R.id.lst_recents);
        fab_del_recents = (FloatingActionButton) view.findViewById(R.id.fab_del_recents);

        // Handled in onClick, which only acts on this button's id.
        fab_del_recents.setOnClickListener(this);

        lst_recents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes files_folders directly, because the adapter's getItem
                    // returns no data.
                    File f = files_folders.get(position);
                    // Directories are ignored; a file is handed to EditorActivity as a file Uri in
                    // the intent data.
                    if (!f.isDirectory()) {
                        Intent i = new Intent(getActivity(), EditorActivity.class);
                        i.setData(Uri.fromFile(f));
                        startActivity(i);
                    }
                } catch (Exception e) {

                }

            }
        });

        // Long-presses on rows reach onCreateContextMenu, with the row position in the menu info.
        registerForContextMenu(lst_recents);
        return view;
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();

        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.recents_files));

        // The empty default means no history has been saved yet.
        String string = preferences.getString("RECENTS_FILES", "");

        files_folders = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {

            // String.split drops trailing empty strings, so a stored "a,b,c," yields [a,b,c]; the
            // reverse loop then turns that into [c,b,a].
            savedPaths = string.split(",");

            for (int i = savedPaths.length - 1; i >= 0; i--) {
                File file = new File(savedPaths[i]);
                files_folders.add(file);
            }
        }

        // An empty list shows the no-data text and hides the clear button; otherwise the reverse
        // is done.
        if (files_folders.size() <= 0) {
            txt_no_data_sd_card.setVisibility(View.VISIBLE);
            fab_del_recents.setVisibility(View.GONE);
        } else {
            txt_no_data_sd_card.setVisibility(View.GONE);
            fab_del_recents.setVisibility(View.VISIBLE);
        }


        // A new adapter is made on each resume and reads files_folders directly, so the list must
        // be rebuilt before this point.
        fileListAdapter = new FileListAdapter();
        lst_recents.setAdapter(fileListAdapter);


        runLayoutAnimation(lst_recents, fileListAdapter);

    }

    /**
     * Loads the fall-down layout animation, notifies the adapter and schedules the animation, so
     * rows animate in each time the list is rebuilt; a failure is only logged.
     */
    private void runLayoutAnimation(ListView recent_file_list, FileListAdapter fileListAdapter) {
        try {
            final Context context = recent_file_list.getContext();
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim
                    .layout_animation_fall_down);
            recent_file_list.setLayoutAnimation(controller);

            fileListAdapter.notifyDataSetChanged();
            recent_file_list.scheduleLayoutAnimation();

        } catch (Exception e) {
            Log.e("runLayoutAnimation", "" + e.toString());
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab_del_recents) {
            try {
                // A confirmation dialog guards the clear; choosing no just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.str_reset_recents_dialog))
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.str_yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                        try {


                                            // Emptying the string and calling onResume leaves
                                            // files_folders empty, which shows the no-data text;
                                            // the files on disk are untouched.
                                            editor.putString("RECENTS_FILES", "");
                                            editor.commit();
                                            fileListAdapter.notifyDataSetChanged();
                                            onResume();


                                        } catch (Exception e) {

                                            Log.e("interstitialAd_for_delete_data", "" + e.toString());

                                        }
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.str_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();

            } catch (Exception e) {
            }
        }
    }

    /**
     * The row count comes straight from files_folders. getItem and getItemId carry no data, so
     * clicks and menus work from the position instead.
     */
    public class FileListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater = (LayoutInflater) getActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return files_folders.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            View rowView = convertView;

            // A row is inflated only when no recycled view is given, and its child views are
            // cached in a ViewHolder stored as the row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = layoutInflater.inflate(R.layout.row_list_files_recents, null);
                holder.txtName = (TextView) rowView.findViewById(R.id.txtTitle);
                holder.imgView = (ImageView) rowView.findViewById(R.id.imgIcon);
                holder.img_delete = (ImageView) rowView.findViewById(R.id.img_delete);
                holder.ll_recents = (LinearLayout) rowView.findViewById(R.id.ll_recents);


                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Folders get the folder icon; .txt, .xml, .php and .html files get their own icons,
            // while .java and any other name fall back to the txt icon.
            if (files_folders.get(position).isDirectory()) {
                holder.imgView.setImageResource(R.drawable.folder);
            } else {
                //here we set the file icon according to the file type.
                if (files_folders.get(position).getName().endsWith(".txt")) {
                    holder.imgView.setImageResource(R.drawable.txt);
                } else if (files_folders.get(position).getName().endsWith(".xml")) {
                    holder.imgView.setImageResource(R.drawable.xml);
                } else if (files_folders.get(position).getName().endsWith(".php")) {
                    holder.imgView.setImageResource(R.drawable.php);
                } else if (files_folders.get(position).getName().endsWith(".html")) {
                    holder.imgView.setImageResource(R.drawable.html);
                } else if (files_folders.get(position).getName().endsWith(".java")) {
                    holder.imgView.setImageResource(R.drawable.txt);
                } else {
                    holder.imgView.setImageResource(R.drawable.txt);
                }
            }

            holder.txtName.setText(files_folders.get(position).getName());

            // Both tags hold the position as text, for example "3" for the fourth row.
            holder.ll_recents.setTag("" + position);
            holder.img_delete.setTag("" + position);

            return rowView;
        }

        public class ViewHolder {
            TextView txtName;
            ImageView imgView, img_delete;
            LinearLayout ll_recents;

        }
    }


    /**
     * Prepare the contents of the titleBar Menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu contextMenu, MenuInflater menuInflater) {
        // Same menu setup as the privacy screen: the main menu is shown with the home item hidden.
        contextMenu.clear();
        getActivity().getMenuInflater().inflate(R.menu.main, contextMenu);
        menu = contextMenu;
        settingsItem = menu.findItem(R.id.action_home);
        settingsItem.setVisible(false);
        super.onCreateOptionsMenu(contextMenu, menuInflater);
    }




    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the recents list builds this menu. Item ids are the array indexes 0, 1, 2 and so
        // on, which onContextItemSelected matches on.
        if (v.getId() == R.id.lst_recents) {

            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            menu.setHeaderTitle(files_folders.get(info.position).getName());

            String[] menuItems = getResources().getStringArray(R.array.conextMenu_recents);

            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }

            // The ids equal to the last two indexes are removed; with three entries, for example,
            // ids 2 and 1 go and only id 0 remains.
            if (files_folders.get(info.position).isDirectory()) {
                //the last two options don't apply to a directory
                menu.removeItem(menuItems.length - 1);
                menu.removeItem(menuItems.length - 2);
            }
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the long-pressed row's position. Ids 0, 1 and 2 mean rename, share
        // and remove from list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = info.position;


        int menuItemIndex = item.getItemId();
        if (menuItemIndex == 0) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.mydialog, null);
            final EditText edtRename = (EditText) view.findViewById(R.id.edtRename);

            File currentFile = files_folders.get(position);
            String strFileName = files_folders.get(position).getName();
            if (!currentFile.isDirectory()) {


                // For a file, the text from the last dot on is cut off for editing, so "notes.txt"
                // becomes "notes"; a directory name is shown whole.
                int index = strFileName.lastIndexOf('.');

                if (index >= 0) {
                    strFileName = strFileName.substring(0, index);
                }


            }
            edtRename.setText(strFileName);
            // The cursor is placed at the end of the prefilled name.
            int l = edtRename.getText().length();
            edtRename.setSelection(l, l);

            final android.app.AlertDialog.Builder alertdialogbuilder = new android.app.AlertDialog.Builder(getActivity());
            alertdialogbuilder.setTitle(files_folders.get(position).getName());
            alertdialogbuilder.setView(view);
            alertdialogbuilder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String Rename = edtRename.getText().toString();

                    if (!Rename.equals(files_folders.get(position).getName())) {
                        // Blank text shows a warning, and the dialog closes with nothing changed.
                        if (Rename.equals(""))
                            Toast.makeText(getActivity(), getString(R.string.NameCantbeBlank), Toast
                                    .LENGTH_SHORT).show();
                        else {

                            try {
                                File renamedFile;
                                // The stripped extension is added back: these five types by
                                // name, any other after the same last dot.
                                if (!files_folders.get(position).isDirectory()) {
                                    if (files_folders.get(position).getName().endsWith(".txt")) {
                                        Rename = Rename + ".txt";
                                    } else if (files_folders.get(position).getName().endsWith(".php")) {
                                        Rename = Rename + ".php";
                                    } else if (files_folders.get(position).getName().endsWith(".xml")) {
                                        Rename = Rename + ".xml";
                                    } else if (files_folders.get(position).getName().endsWith(".html")) {
                                        Rename = Rename + ".html";
                                    } else if (files_folders.get(position).getName().endsWith(".java")) {
                                        Rename = Rename + ".java";
                                    } else if (files_folders.get(position).getName().lastIndexOf('.') >= 0) {
                                        Rename = Rename + files_folders.get(position).getName().substring(files_folders.get(position).getName().lastIndexOf('.'));
                                    }
                                }
                                String orig_full_path = files_folders.get(position).getPath();

                                File file = new File(files_folders.get(position).getPath());

                                // The parent directory is everything before the last slash. A path
                                // with no slash throws here, and the outer catch reports a failure.
                                String file_path = orig_full_path.substring(0, orig_full_path.lastIndexOf("/"));
                                Log.e("recent rename str_full_path", orig_full_path);
                                Log.e("recent rename file_path", file_path);
                                renamedFile = new File(file_path, Rename);
                                // A name that another file already has, or a rename that fails,
                                // leaves the file and the list as they were.
                                if (!renamedFile.getPath().equalsIgnoreCase(file.getPath()) && renamedFile.exists() || !file.renameTo(renamedFile)) {
                                    throw new IOException("Could not rename to " + renamedFile);
                                }
                                try {
                                    //replace the old entry with the renamed file and save the updated list
                                    files_folders.remove(position);
                                    // The renamed file is appended at the end of files_folders, so
                                    // after call_delete_file writes the list and reloads it, the
                                    // file is listed last.
                                    files_folders.add(renamedFile);
                                    call_delete_file();
                                } catch (Exception e) {

                                }
                            } catch (Exception e) {
                                Log.e("Renaming File:- ", e.toString());
                                Toast.makeText(getActivity(), getString(R.string.Operation_Failed), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Reached only on success, because the failure path returns above.
                            Toast.makeText(getActivity(), getString(R.string.FileRenamedSuccessfully), Toast
                                    .LENGTH_SHORT).show();

                            fileListAdapter.notifyDataSetChanged();
                        }


                    }


                }
            });
            alertdialogbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener
                    () {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });


            android.app.AlertDialog renameDialog = alertdialogbuilder.create();
            // Opens the soft keyboard together with the dialog so the new name can be typed at
            // once.
            renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_VISIBLE);
            renameDialog.show();
        } else if (menuItemIndex == 1) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),
                        "com.pridario.notepad.texteditor.provider", new File(files_folders.get(position).getPath())));
            else
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + files_folders.get(position).getPath()));

            // A chooser lets the user pick the receiving app each time.
            startActivity(Intent.createChooser(shareIntent, "Send email..."));

        } else if (menuItemIndex == 2) {

            try {

                // Only the entry leaves the list and the file stays on disk; call_delete_file then
                // saves the list and reloads it.
                files_folders.remove(position);
                call_delete_file();
            } catch (Exception e) {

            }

        }
        return true;
    }


    /**
     * Writes files_folders back to RECENTS_FILES from its last entry to its first, so the stored
     * order stays oldest first, each path followed by a comma, then reloads the list through
     * onResume. It deletes no files itself.
     */
    public void call_delete_file() {
        try {

            StringBuilder sb = new StringBuilder();
            for (int i = files_folders.size() - 1; i >= 0; i--) {
                // Each path goes through Uri.fromFile and is decoded back; a display list [c,a] is
                // written as "a,c," and reloads as [c,a].
                sb.append(Uri.decode(Uri.fromFile(files_folders.get(i)).getEncodedPath())).append(",");
            }

            editor.putString("RECENTS_FILES", sb.toString());

            // commit writes the value before onResume reads the string back below.
            editor.commit();

            onResume();
        } catch (Exception e) {

        }
    }
}
