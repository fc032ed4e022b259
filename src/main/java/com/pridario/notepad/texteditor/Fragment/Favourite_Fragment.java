/*
 * Shows the user's favourite files and lets the user open, rename, share or drop them. The
 * favourites are kept as one comma-separated string of absolute paths under FAV_FILES in the
 * default shared preferences. onResume reads that string into files_folders newest first and
 * attaches a fresh FileListAdapter, and every handler then works on files_folders by list
 * position. Changes go back through call_delete_file, which writes the list out oldest first and
 * calls onResume again to reload; the clear-all button empties the string and reloads the same
 * way. Tapping a file opens it in EditorActivity, and a long press opens the rename, share and
 * delete menu.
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

public class Favourite_Fragment extends Fragment implements View.OnClickListener {

    private ListView lst_recents;
    private FileListAdapter fileListAdapter;
    /**
     * Favourites in display order, newest first, rebuilt on every onResume. The adapter, the tap
     * and context-menu handlers and call_delete_file all index it by list position.
     */
    private ArrayList<File> files_folders;
    private TextView txt_no_data_sd_card;
    private SharedPreferences preferences;
    /**
     * Single editor kept from onCreate; every write to FAV_FILES goes through it and is committed
     * at once.
     */
    private SharedPreferences.Editor editor;
    private SharedPreference notepad_sharedPreference;
    private FloatingActionButton fab_del_recents;
    /**
     * Raw split of the FAV_FILES string in stored order, oldest first; it is refreshed only when
     * that string is non-empty.
     */
    private String savedPaths[];
    private ConnectivityManager connMgr;

    /**
     * Static, so every instance of this fragment shares it; it is set again on each onResume.
     */
    public static ActionBar mActionBar;

    private MenuItem settingsItem;
    private Menu menu;
    private LinearLayout ll_rate_app, ll_more_app, ll_contact_us, ll_share_app;

    /**
     * Sets up the preferences and the editor that onResume, the clear-all dialog and
     * call_delete_file depend on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        notepad_sharedPreference = SharedPreference.getInstance(getActivity());

        connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    /**
     * Inflates the list screen and wires the clear-all button, row taps and the long-press context
     * menu; the list contents are loaded later, in onResume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.recent_fragment, container, false);
        txt_no_data_sd_card = (TextView) rootView.findViewById(R.id.txt_no_data_sd_card);

        lst_recents = (ListView) rootView.findViewById(R.id.lst_recents);
        fab_del_recents = (FloatingActionButton) rootView.findViewById(R.id.fab_del_recents);

        fab_del_recents.setOnClickListener(this);

        lst_recents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    File file = files_folders.get(i);
                    if (file.isDirectory() == false) {
                        Intent intent = new Intent(getActivity(), EditorActivity.class);
                        Uri fileUri = Uri.fromFile(file);
                        intent.setData(fileUri);
                        startActivity(intent);
                    }
                } catch (Exception e) {


                }
            }
        });
        // Long presses on rows reach onCreateContextMenu with the list as the view, which is the
        // id that method checks for.
        registerForContextMenu(lst_recents);

        return rootView;
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Works as the reload routine: besides the lifecycle, call_delete_file and the clear-all
     * dialog call it directly after writing FAV_FILES.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A failure to set the title, such as a host without a support action bar, is ignored so
        // that the list still loads.
        try {
            mActionBar = getActionBar();
            mActionBar.setTitle(getString(R.string.fav_files));
        } catch (Exception ex) {
        }


        // FAV_FILES holds absolute paths joined by commas, oldest first, for example
        // "/a.txt,/b.txt,/c.txt,".
        String str_fav_file_recent = preferences.getString("FAV_FILES", "");
        files_folders = new ArrayList<>();
        if (!TextUtils.isEmpty(str_fav_file_recent)) {
            // split drops trailing empty strings, so the trailing comma written by
            // call_delete_file adds no blank entry. Reading from the end reverses the order, and
            // the example becomes [/c.txt, /b.txt, /a.txt], newest first.
            savedPaths = str_fav_file_recent.split(",");
            for (int i = savedPaths.length - 1; i >= 0; i--) {
                File file = new File(savedPaths[i]);
                files_folders.add(file);
            }
        }
        // An empty list shows the no-data text and hides the clear-all button, so that button is
        // offered only when there is something to clear.
        if (files_folders.size() <= 0) {
            txt_no_data_sd_card.setVisibility(View.VISIBLE);
            fab_del_recents.setVisibility(View.GONE);
        } else {
            txt_no_data_sd_card.setVisibility(View.GONE);
            fab_del_recents.setVisibility(View.VISIBLE);
        }

        // A new adapter is attached on each reload. It reads files_folders live, so later edits to
        // the list need only notifyDataSetChanged.
        fileListAdapter = new FileListAdapter();
        lst_recents.setAdapter(fileListAdapter);
        runLayoutAnimation(lst_recents,fileListAdapter);
    }

    /**
     * Only the clear-all button is handled here, and it asks for confirmation before wiping every
     * favourite.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_del_recents:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.str_reset_fav_dialog));
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            getResources().getString(R.string.str_yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    try {
                                        // Emptying the string drops every favourite path at once
                                        // and leaves the files on disk untouched. onResume then
                                        // reloads an empty list, which shows the no-data text and
                                        // hides this button.
                                        editor.putString("FAV_FILES", "");
                                        editor.commit();
                                        fileListAdapter.notifyDataSetChanged();
                                        onResume();
                                    } catch (Exception e) {
                                        Log.e("interstitialAd_for_delete_data", "" + e.toString());
                                    }

                                }
                            });

                    builder.setNegativeButton(
                            getResources().getString(R.string.str_no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } catch (Exception ex) {
                }
                break;

        }
    }



    /**
     * menu.clear() drops any items already in the menu before the main menu is inflated, and the
     * home action is hidden on this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.action_home);
        settingsItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Renders rows from files_folders by position. getItem and getItemId are not used for lookups,
     * because the handlers here index files_folders themselves.
     */
    public class FileListAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        public FileListAdapter() {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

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

        /**
         * Reuses recycled rows through the ViewHolder kept in the view tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.row_list_files_recents, null);
                viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtTitle);
                viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imgIcon);
                viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
                viewHolder.ll_recents = (LinearLayout) convertView.findViewById(R.id.ll_recents);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The icon is chosen by checks in order: folders first, then the name suffix. .java
            // and unknown suffixes share the txt icon, while "notes.html" gets the html icon.
            if (files_folders.get(position).isDirectory()) {
                viewHolder.imgView.setImageResource(R.drawable.folder);
            } else if (files_folders.get(position).getName().endsWith(".txt")) {
                viewHolder.imgView.setImageResource(R.drawable.txt);
            } else if (files_folders.get(position).getName().endsWith(".xml")) {
                viewHolder.imgView.setImageResource(R.drawable.xml);
            } else if (files_folders.get(position).getName().endsWith(".php")) {
                viewHolder.imgView.setImageResource(R.drawable.php);
            } else if (files_folders.get(position).getName().endsWith(".html")) {
                viewHolder.imgView.setImageResource(R.drawable.html);
            } else if (files_folders.get(position).getName().endsWith(".java")) {
                viewHolder.imgView.setImageResource(R.drawable.txt);
            } else {
                viewHolder.imgView.setImageResource(R.drawable.txt);
            }

            viewHolder.txtName.setText(files_folders.get(position).getName());
            // The position is stored as a string tag on the row and on its delete icon; no
            // listener is attached to either here.
            viewHolder.ll_recents.setTag("" + position);
            viewHolder.img_delete.setTag("" + position);

            return convertView;
        }

        public class ViewHolder {
            TextView txtName;
            ImageView imgView;
            ImageView img_delete;
            LinearLayout ll_recents;
        }
    }

    /**
     * Only the list registers a context menu, so only its id is handled. Item ids are the indexes
     * into the conextMenu_favourite array, which is why onContextItemSelected can treat ids 0, 1
     * and 2 as rename, share and delete.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == R.id.lst_recents) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle(files_folders.get(info.position).getName());
            String[] menuItems = getResources().getStringArray(R.array.conextMenu_favourite);
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }


            // folders don't get the last two menu entries
            if (files_folders.get(info.position).isDirectory()) {
                // Items are removed by id, and ids equal array indexes, so length-1 and length-2
                // are the ids of the last two entries.
                menu.removeItem(menuItems.length - 1);
                menu.removeItem(menuItems.length - 2);

            }
        }
    }

    /**
     * Dispatches on the item id, which equals the index given in onCreateContextMenu; the chosen
     * row is the menu info's position in files_folders. It always returns true to mark the
     * selection as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = info.position;
        final int menuItemIndex = item.getItemId();

        if (menuItemIndex == 0) {
            //rename
            LayoutInflater alertDialogInflator = LayoutInflater.from(getActivity());

            final View alertlayout = alertDialogInflator.inflate(R.layout.mydialog, null);

            final EditText edtRename = (EditText) alertlayout.findViewById(R.id.edtRename);

            // The edit box starts with the name minus its last extension and the cursor at the
            // end. "notes.txt" shows "notes"; a folder, or a name without a dot, shows the full
            // name.
            File file = new File(files_folders.get(position).getPath());
            String file_name = files_folders.get(position).getName();
            String outputFileName = "";
            if (file.isDirectory() || file_name.lastIndexOf('.') < 0) {
                outputFileName = file_name;
            } else {
                outputFileName = file_name.substring(0, file_name.lastIndexOf('.'));
            }
            edtRename.setText(outputFileName);
            int textLength = edtRename.getText().length();
            edtRename.setSelection(textLength, textLength);

            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
            alert.setTitle(files_folders.get(position).getName());
            alert.setView(alertlayout);

            alert.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Input equal to the full current name does nothing, and a blank name shows a
                    // message and renames nothing.
                    String edttxt = edtRename.getText().toString();

                    if (!edttxt.equals(files_folders.get(position).getName())) {
                        if (edttxt.equals("")) {
                            Toast.makeText(getActivity(), getString(R.string.NameCantbeBlank), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                String str_file_name = edtRename.getText().toString();
                                File Old_file;
                                File New_file;
                                // The stripped extension is added back: these five by name, any
                                // other after the same last dot, so "a.md" renamed to "b" is "b.md".
                                if (files_folders.get(position).isDirectory() == false) {
                                    if (files_folders.get(position).getName().endsWith(".txt")) {
                                        str_file_name = str_file_name + ".txt";
                                    } else if (files_folders.get(position).getName().endsWith(".php")) {
                                        str_file_name = str_file_name + ".php";
                                    } else if (files_folders.get(position).getName().endsWith(".xml")) {
                                        str_file_name = str_file_name + ".xml";
                                    } else if (files_folders.get(position).getName().endsWith(".html")) {
                                        str_file_name = str_file_name + ".html";
                                    } else if (files_folders.get(position).getName().endsWith(".java")) {
                                        str_file_name = str_file_name + ".java";
                                    } else if (files_folders.get(position).getName().lastIndexOf('.') >= 0) {
                                        str_file_name = str_file_name + files_folders.get(position).getName().substring(files_folders.get(position).getName().lastIndexOf('.'));
                                    }

                                }
                                String str_full_path = files_folders.get(position).getPath();
                                Old_file = new File(files_folders.get(position).getPath());
                                // The parent folder is the path up to its last slash:
                                // "/sdcard/docs/notes.txt" gives "/sdcard/docs", and the new name
                                // is joined onto it.
                                String str_parent_path = str_full_path.substring(0, str_full_path.lastIndexOf("/"));
                                Log.e("recent rename str_full_path", "" + str_full_path);
                                Log.e("recent rename file_path", "" + str_parent_path);

                                New_file = new File(str_parent_path, str_file_name);
                                // A name that another file already has, or a rename that fails,
                                // leaves the file and the favourite as they were.
                                if (!New_file.getPath().equalsIgnoreCase(Old_file.getPath()) && New_file.exists() || !Old_file.renameTo(New_file)) {
                                    throw new IOException("Could not rename to " + New_file);
                                }
                                try {
                                    // The renamed entry goes to the end of the list, which
                                    // call_delete_file stores first, so after the reload it sits
                                    // at the bottom. For example, [c, b, a] with b renamed to d
                                    // becomes [c, a, d], is stored as "d,a,c," and reloads as [c,
                                    // a, d].
                                    files_folders.remove(position);
                                    files_folders.add(New_file);
                                    call_delete_file();
                                } catch (Exception ex) {
                                }

                            } catch (Exception e) {
                                Log.e("Renaming File:- ", e.toString());
                                Toast.makeText(getActivity(), getString(R.string.Operation_Failed), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(getActivity(), getString(R.string.FileRenamedSuccessfully), Toast.LENGTH_SHORT).show();
                            // call_delete_file has already reloaded the list, so this call only
                            // redraws it.
                            fileListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            alert.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });


            android.app.AlertDialog dialog = alert.create();
            // Asks for the keyboard to open with the dialog so that the name can be edited
            // straight away.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();

        } else if (menuItemIndex == 1) {
            //share
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            // From API 24 the file is shared through the FileProvider with this authority. The
            // authority has to match a provider declared for the app, and the path has to fall
            // under its configured paths, or getUriForFile throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(
                        getActivity(),
                        "com.pridario.notepad.texteditor.provider",
                        new File(files_folders.get(position).getPath()));
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            } else {

                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + files_folders.get(position).getPath()));
            }
            // The chooser offers any app that accepts text/plain with a stream extra.
            startActivity(Intent.createChooser(shareIntent, "Send email..."));

        } else if (menuItemIndex == 2) {
            //delete
            try {
                // Delete drops the entry from the favourites only: call_delete_file rewrites
                // FAV_FILES and reloads, and the file on disk stays.
                files_folders.remove(position);
                call_delete_file();
            } catch (Exception ex) {
            }
        }
        return true;
    }

    // Writes the current list back to the comma-separated favourites preference, from its last
    // entry to its first so the stored order stays oldest first, and reloads the list.
    public void call_delete_file() {
        // Example: the list [c, b, a] is written as "a,b,c,", which onResume reads back as [c, b,
        // a]. Each path is taken from a file URI and decoded again, so it is stored as a plain
        // path.
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = files_folders.size() - 1; i >= 0; i--) {
                Uri uri = Uri.fromFile(files_folders.get(i));
                String path = Uri.decode(uri.getEncodedPath());
                stringBuilder.append(path).append(",");
            }
            editor.putString("FAV_FILES", stringBuilder.toString());
            editor.commit();
            onResume();
        } catch (Exception ex) {
        }
    }

    /**
     * Attaches the fall-down layout animation, refreshes the data and schedules the animation so
     * that the rows animate on the next layout pass. Failures are only logged.
     */
    private void runLayoutAnimation(ListView listView, FileListAdapter adapter) {
        try {
            final Context context = listView.getContext();
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

            listView.setLayoutAnimation(controller);
            adapter.notifyDataSetChanged();
            listView.scheduleLayoutAnimation();
        } catch (Exception ex) {
            Log.e("runLayoutAnimation", "" + ex.toString());
        }
    }
}
