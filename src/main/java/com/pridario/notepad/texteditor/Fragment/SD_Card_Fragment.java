/*
 * Lets the user browse a removable SD card for .txt, .xml, .html, .php and .java files and their
 * folders, and create, delete, rename, share or hand off entries. get_SD_card_data resets the
 * lists and finds the card root by probing fixed mount points. open_sd_card lists one folder into
 * files, folders and files_folders, and FileListAdapter draws files_folders. Tapping a folder
 * lists it in place and pushes its path on pathStack. The back key moves to the parent folder by
 * replacing this fragment with a new instance, which reopens the folder from ConstantData on
 * resume. After KitKat, writes go through a document-tree picker: onActivityResult handles request
 * 42 (create folder), 25 (delete) and 7 (rename), using fields set before the picker starts.
 */
package com.pridario.notepad.texteditor.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.v2.files.FileMetadata;
import com.pridario.notepad.texteditor.Data.ConstantData;
import com.pridario.notepad.texteditor.Data.SharedPreference;
import com.pridario.notepad.texteditor.EditorActivity;
import com.pridario.notepad.texteditor.MainActivity;
import com.pridario.notepad.texteditor.R;
import com.pridario.notepad.texteditor.storage.DropboxClientFactory;
import com.pridario.notepad.texteditor.storage.UploadFileTask;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

public class SD_Card_Fragment extends Fragment {
    private ListView lstFiles_sd_card;
    private File sd_card_home;
    /**
     * files_folders is the list the adapter shows; files and folders are scratch lists merged into
     * it, files first and then folders, each sorted by name. All three are replaced with new
     * lists, not cleared, before each listing.
     */
    private ArrayList<File> files_folders, folders, files;
    private FileListAdapter fileListAdapter;
    private Menu menu;
    private MenuItem settingsItem;
    private String str_tilte;
    private FloatingActionButton fab_new_folder_sd_card, fab_New_file_sd_card, fab_add_sd_card;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    private boolean isFABOpen = false;
    private FrameLayout frm_ll_main_sd_card;
    private TextView txt_no_data_sd_card;
    private Dialog dialog2, dialog_permission;
    /**
     * Set in onAttach by casting the host activity. The back key calls it to leave this screen
     * from the card root.
     */
    private Callbacks mCallbacks;
    /**
     * Folder shown by open_sd_card. It comes from ConstantData.currentDir_ when isFromFolder is
     * set, and from sd_card_home otherwise.
     */
    private File currentDir;
    /**
     * Static, and set again from the host activity on every resume.
     */
    public static ActionBar mActionBar;
    /**
     * Name typed in the new-folder dialog. It is kept in a field because request 42 in
     * onActivityResult reads it after the picker returns.
     */
    private String folderName = "";
    /**
     * Path of the entry chosen for deletion. Request 25 hands it to deleteTarget_sdcard and then
     * removes the matching row.
     */
    private String delete_sd_path;
    /**
     * Target name with its suffix re-added, set by the rename dialog before any tree-based rename.
     * Request 7 renames the child named oldName to this value.
     */
    private String reName = "";
    private String oldName = "";
    /**
     * Folder paths, with the top always the folder on screen. New file, new folder and rename all
     * use peek(). open_sd_card rebuilds it with a single entry and publishes it to
     * ConstantData.pathStack.
     */
    private Stack<String> pathStack;
    private SharedPreference notepad_sharedPreference;
    /**
     * Cached from the shared preference. They become true once the user has accepted the
     * explanation dialog for rename or delete, so later attempts go straight to the picker.
     */
    private boolean is_permission_Rename_File, is_permission_Delete_File;
    /**
     * The new-folder dialog. Its Cancel button dismisses it through this field.
     */
    private AlertDialog Dialog_folder;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The lists exist before anything reads them, even though get_SD_card_data below replaces
        // them again.
        files_folders = new ArrayList<File>();
        folders = new ArrayList<File>();
        files = new ArrayList<File>();
        notepad_sharedPreference = SharedPreference.getInstance(getActivity());
        // Must run before the fallback below, because it sets sd_card_home. With no card detected,
        // sd_card_home stays null on a fresh instance, and so can currentDir.
        get_SD_card_data();
        // isFromFolder is set once the user has entered a folder or opened a file, so a new
        // instance made by the back key starts in the folder stored in ConstantData.currentDir_.
        if (ConstantData.isFromFolder) {
            currentDir = ConstantData.currentDir_;
            if (currentDir == null) {
                currentDir = sd_card_home;
            }
        } else {
            currentDir = sd_card_home;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sd_card_fragment, container, false);


        lstFiles_sd_card = (ListView) rootView.findViewById(R.id.lstFiles_sd_card);
        frm_ll_main_sd_card = (FrameLayout) rootView.findViewById(R.id.frm_ll_main_sd_card);
        txt_no_data_sd_card = (TextView) rootView.findViewById(R.id.txt_no_data_sd_card);


        fab_new_folder_sd_card = (FloatingActionButton) rootView.findViewById(R.id.fab_new_folder_sd_card);
        fab_New_file_sd_card = (FloatingActionButton) rootView.findViewById(R.id.fab_New_file_sd_card);
        // The open and close animations are loaded once per view and reused by animateFAB and by
        // both mini-button handlers.
        fab_open = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_backward);
        fab_add_sd_card = (FloatingActionButton) rootView.findViewById(R.id.fab_add_sd_card);
        // The main button only toggles the mini buttons. The actions sit on the two buttons below.
        fab_add_sd_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
            }
        });
        // Closes the menu without animateFAB, so isFABOpen is reset here by hand before the dialog
        // opens for the folder on top of pathStack.
        fab_new_folder_sd_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab_add_sd_card.startAnimation(rotate_backward);
                fab_new_folder_sd_card.startAnimation(fab_close);
                fab_New_file_sd_card.startAnimation(fab_close);
                isFABOpen = false;

                CallNewFolderDialog_(pathStack);
            }
        });
        // Starts the editor for a new file in the folder on screen. A null or empty pathStack
        // throws at peek, and the catch below ends the tap silently.
        fab_New_file_sd_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    fab_add_sd_card.startAnimation(rotate_backward);
                    fab_new_folder_sd_card.startAnimation(fab_close);
                    fab_New_file_sd_card.startAnimation(fab_close);
                    isFABOpen = false;
                    Intent intent = new Intent(getActivity(), EditorActivity.class);
                    // The extra holds the path of the folder shown, not of a file.
                    intent.putExtra(EditorActivity.FILE_PATH, pathStack.peek());
                    startActivity(intent);
                    // Static flags set for the editor and for later screens. This class reads
                    // isFromFolder, not these two.
                    ConstantData.key_board_open = true;
                    ConstantData.internal_external = true;
                } catch (Exception e) {

                }
            }
        });

        try {
            // Resets the three lists and probes the card root again. The entries themselves are
            // filled later by open_sd_card from onResume.
            get_SD_card_data();
        } catch (Exception e) {

        }

        try {
            // onItemClick and getView read files_folders by position, so a position always maps to
            // the row of the same index.
            fileListAdapter = new FileListAdapter();
            lstFiles_sd_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A directory is listed in place; anything else is opened in the editor.
                    File selectedFile = files_folders.get(position);
                    if (selectedFile.isDirectory()) {

                        // Fresh lists replace the old ones. The adapter reads the outer
                        // files_folders field on every call, so notifyDataSetChanged below shows
                        // the new contents.
                        files_folders = new ArrayList<File>();
                        folders = new ArrayList<File>();
                        files = new ArrayList<File>();

                        // listFiles returns null when the folder cannot be read. The lists then
                        // stay empty, but the path is still pushed, so back still returns to the
                        // parent.
                        File[] files_pathlist = selectedFile.listFiles();

                        if (files_pathlist != null && files_pathlist.length > 0) {
                            for (int i = 0; i < files_pathlist.length; i++) {
                                // The suffix match is case-sensitive, so "NOTES.TXT" is not
                                // listed. Directories, whatever their names, are collected
                                // separately in the next loop.
                                if (!files_pathlist[i].isDirectory() && (files_pathlist[i].getName().endsWith(".txt") || files_pathlist[i].getName().endsWith(".xml") || files_pathlist[i].getName().endsWith(".html") || files_pathlist[i].getName().endsWith(".php") || files_pathlist[i].getName().endsWith(".java"))) {
                                    files.add(files_pathlist[i]);
                                }
                                Log.d("Files", "FileName:" + files_pathlist[i].getName());
                            }
                            for (int i = 0; i < files_pathlist.length; i++) {
                                if (files_pathlist[i].isDirectory()) {
                                    folders.add(files_pathlist[i]);
                                }
                                Log.d("Files", "FileName:" + files_pathlist[i].getName());
                            }
                            Log.d("Files", "Size: " + files.size());
                            Log.d("folders", "Size: " + folders.size());
                            Log.d("file", "total length: " + files_pathlist.length);
                        }

                        // Keeps the top of pathStack equal to the folder now shown, which is where
                        // new files, new folders and renames go.
                        pathStack.push(selectedFile.getPath());

                        // String.compareTo is case-sensitive and orders by code point. For example
                        // "Zeta.txt" sorts before "alpha.txt", because uppercase letters come
                        // first.
                        Collections.sort(files, new Comparator<File>() {
                            @Override
                            public int compare(File f1, File f2) {
                                return f1.getName().compareTo(f2.getName());
                            }
                        });

                        Collections.sort(folders, new Comparator<File>() {
                            @Override
                            public int compare(File f1, File f2) {
                                return f1.getName().compareTo(f2.getName());
                            }
                        });

                        // Files come before folders. For example a.txt, b.xml and a folder Docs
                        // appear in that order.
                        for (int i = 0; i < files.size(); i++) {
                            files_folders.add(files.get(i));
                        }
                        for (int i = 0; i < folders.size(); i++) {
                            files_folders.add(folders.get(i));
                        }

                        // Stored statically so a new instance, made by the back key or on return
                        // from the editor, reopens this folder in onResume.
                        ConstantData.isFromFolder = true;
                        ConstantData.currentDir_ = new File(selectedFile.getPath());
                        fileListAdapter.notifyDataSetChanged();
                    } else {

                        // The file is passed as a file URI in the intent data, unlike the new-file
                        // path, which goes in an extra.
                        Intent intent = new Intent(getActivity(), EditorActivity.class);

                        intent.setData(Uri.fromFile(selectedFile));
                        startActivity(intent);
                        ConstantData.internal_external = true;
                        // On return, onResume reopens ConstantData.currentDir_, falling back to
                        // the card root when no folder was entered.
                        ConstantData.isFromFolder = true;
                    }
                }
            });
        } catch (Exception e) {

        }


        try {
            // registerForContextMenu makes a long press on a row call onCreateContextMenu and then
            // onContextItemSelected.
            lstFiles_sd_card.setAdapter(fileListAdapter);
            registerForContextMenu(lstFiles_sd_card);
            // pathStack is only assigned in open_sd_card, which runs from onResume. On a first
            // creation it is still null and this block is skipped; it runs only when an
            // already-resumed instance rebuilds its view.
            if (pathStack != null) {
                pathStack = new Stack<String>();
                pathStack.push(currentDir.getPath());
                ConstantData.pathStack = pathStack;
            }
        } catch (Exception e) {

        }
        return rootView;
    }

    public ActionBar getActionBar() {
        // The host must be an AppCompatActivity, or this cast throws.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement Callbacks, or attaching throws ClassCastException.
        mCallbacks = (Callbacks) activity;
    }


    @Override
    public void onResume() {
        super.onResume();

        // The key listener needs the root view, so nothing is done until the view exists.
        if (getView() == null) {
            return;
        }
        // The root view has to be focusable and focused to receive the back key through the
        // listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {


                        // Inside a folder, back climbs one level until the card root is reached.
                        // Outside a folder, back goes straight to the host.
                        if (ConstantData.isFromFolder) {
                            // The last element is the top of the stack, which is the folder on
                            // screen.
                            final String path = pathStack.get(pathStack.size() - 1);
                            // The comparison ignores case. If sd_card_home is null here, getPath
                            // throws.
                            if (!path.equalsIgnoreCase(sd_card_home.getPath())) {
                                // The parent is cut at the last "/". For example
                                // "/storage/sdcard1/Notes/Work" gives "/storage/sdcard1/Notes".
                                int start = path.lastIndexOf("/");
                                String parent_path = path.substring(0, start);
                                ConstantData.currentDir_ = new File(parent_path);
                                // A new instance is committed in place of this one. Its onResume
                                // sees isFromFolder still true and opens the parent stored just
                                // above.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new SD_Card_Fragment()).commit();
                            } else {
                                // At the card root the flag is cleared, so the next instance
                                // starts at the root, and the host handles leaving.
                                ConstantData.isFromFolder = false;
                                mCallbacks.onButtonClicked_SD();
                                return true;
                            }
                            // Returning false leaves the event unconsumed after the replace has
                            // been committed.
                            return false;
                        } else {
                            mCallbacks.onButtonClicked_SD();
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
        });

        // The title is set on every resume, because the host's action bar is shared with other
        // screens.
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.SD_Memory_Card));
        // open_sd_card appends to files, folders and files_folders without clearing them. This
        // call resets all three first; without it every resume would duplicate the listing.
        get_SD_card_data();
        if (currentDir == null) {
            currentDir = sd_card_home;
        }

        // Picks the folder to show: the one stored in ConstantData after the user entered a
        // folder, else the card root, with the root also used when the stored folder is null.
        if (ConstantData.isFromFolder) {
            currentDir = ConstantData.currentDir_;
            if (currentDir == null) {
                currentDir = sd_card_home;
            }
        } else {
            currentDir = sd_card_home;
        }
        // open_sd_card appends to the lists that get_SD_card_data just reset, and rebuilds
        // pathStack with only this folder.
        open_sd_card(currentDir);
    }

    public void animateFAB() {

        // Each call flips the menu state. The clickable flags are set together with the
        // animations, so they match isFABOpen after each toggle made here.
        if (isFABOpen) {

            fab_add_sd_card.startAnimation(rotate_backward);
            fab_new_folder_sd_card.startAnimation(fab_close);
            fab_New_file_sd_card.startAnimation(fab_close);
            fab_new_folder_sd_card.setClickable(false);
            fab_New_file_sd_card.setClickable(false);
            isFABOpen = false;
        } else {

            fab_add_sd_card.startAnimation(rotate_forward);
            fab_new_folder_sd_card.startAnimation(fab_open);
            fab_New_file_sd_card.startAnimation(fab_open);
            fab_new_folder_sd_card.setClickable(true);
            fab_New_file_sd_card.setClickable(true);
            isFABOpen = true;
        }
    }

    /**
     * Draws files_folders as rows with an icon and a name. getItem and getItemId return constants,
     * so callers look up rows through files_folders by position.
     */
    public class FileListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        /**
         * getActivity must be non-null when this is built, which holds in onCreateView and
         * open_sd_card.
         */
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

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs once per
            // inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.row_list_files, null);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtTitle);
                holder.imgView = (ImageView) convertView.findViewById(R.id.imgIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The directory check comes first, so a folder whose name ends in ".txt" still gets
            // the folder icon. ".java" and unknown suffixes get the txt icon.
            if (files_folders.get(i).isDirectory()) {
                holder.imgView.setImageResource(R.drawable.folder_title_);


            } else if (files_folders.get(i).getName().endsWith(".txt")) {
                holder.imgView.setImageResource(R.drawable.txt);
            } else if (files_folders.get(i).getName().endsWith(".xml")) {
                holder.imgView.setImageResource(R.drawable.xml);
            } else if (files_folders.get(i).getName().endsWith(".php")) {
                holder.imgView.setImageResource(R.drawable.php);
            } else if (files_folders.get(i).getName().endsWith(".html")) {
                holder.imgView.setImageResource(R.drawable.html);
            } else if (files_folders.get(i).getName().endsWith(".java")) {
                holder.imgView.setImageResource(R.drawable.txt);
            } else {
                holder.imgView.setImageResource(R.drawable.txt);
            }
            // Only the bare name is shown, not the path.
            holder.txtName.setText(files_folders.get(i).getName());
            return convertView;
        }

        public class ViewHolder {
            TextView txtName;
            ImageView imgView;
        }
    }

    /**
     * Falls back to the document-tree picker after a direct rename has failed. On KitKat and
     * older, only the failure dialog is shown. Later versions show the explanation dialog the
     * first time and open picker 7 after that. Request 7 needs oldName and reName, which the
     * rename dialog sets first.
     */
    public void RenameFileDialog() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                calldialog_kitkat();
            } else {
                is_permission_Rename_File = notepad_sharedPreference.getBoolean("KEY_IS_PERMISSION_Rename");
                Log.e("is_permission", "" + is_permission_Rename_File);
                if (!is_permission_Rename_File) {
                    calldialog_permission_Rename_File();
                } else {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, 7);
                }
            }
        } catch (Exception e) {
            Log.e("Deleting File:- ", e.toString());
        }

    }

    //Set Create New Folder
    public void CallNewFolderDialog_(final Stack<String> pathStack) {
        // Asks for a folder name. The folder is made through the picker, so it appears inside
        // whatever tree the user picks.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custome_new_folder, null);
        alertDialog.setView(dialogView);
        final EditText filename = (EditText) dialogView.findViewById(R.id.filename);

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored in the field because request 42 reads it after the picker
                        // returns.
                        folderName = filename.getText().toString();
                        if (!TextUtils.isEmpty(folderName)) {
                            File newFile = new File(pathStack.peek() + "/" + folderName);
                            Log.e("path", "" + newFile.toString());
                            // On KitKat and older, no folder is created; only the failure dialog
                            // is shown.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                                calldialog_kitkat();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                startActivityForResult(intent, 42);
                            }
                        } else {
                            // An empty name shows a toast. The dialog still closes, because the
                            // positive button dismisses it.
                            Toast.makeText(getActivity(), getString(R.string.Please_New_Folde), Toast.LENGTH_SHORT).show();
                        }

                    }

                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Dialog_folder is assigned below before show, so it is set by the time
                        // Cancel can be pressed.
                        Dialog_folder.cancel();
                    }
                });
        // ADJUST_RESIZE keeps the name field above the soft keyboard.
        Dialog_folder = alertDialog.create();
        Dialog_folder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Dialog_folder.show();
    }

    // True when a removable SD card is present besides the primary storage
    public static boolean hasRealRemovableSdCard(Context context) {
        // getExternalFilesDirs returns one entry per external volume. The entry of an unavailable
        // volume, such as an ejected card, is null and does not count.
        File[] volumes = ContextCompat.getExternalFilesDirs(context, null);
        // For example a phone with primary storage and one card returns two entries, giving true,
        // while primary storage alone returns one, giving false.
        return volumes.length >= 2 && volumes[1] != null;
    }

    //Set data  get sd card
    private void get_SD_card_data() {
        // Fresh lists drop any previous listing. sd_card_home is set only when a card is detected,
        // and otherwise keeps its earlier value.
        files_folders = new ArrayList<File>();
        folders = new ArrayList<File>();
        files = new ArrayList<File>();
        if (hasRealRemovableSdCard(getActivity())) {
            Log.e(" is SD-card ", " present");
            try {
                Log.e("brand", "" + Build.BRAND);
                // Check_sd_card_files returns null when no probe path matches, leaving
                // sd_card_home null.
                sd_card_home = Check_sd_card_files();
            } catch (final NullPointerException e) {
                Toast.makeText(getActivity(), "Sorry no sdcard is mounted:", Toast.LENGTH_LONG).show();
            }
        } else {
            Log.e(" is SD-card", " no present");
        }
    }

    // Probes known mount points of removable SD cards, returns null when none is found
    private File Check_sd_card_files() {
        // Fixed mount points of removable cards on various devices, tested in the chain below.
        File file = new File("/mnt/extSdCard");
        File file1 = new File("/storage/sdcard1");
        File file2 = new File("/Removable/MicroSD");
        File file3 = new File("/storage/extsdcard");
        File file4 = new File("/storage/sdcard0/external_sdcard");
        File file5 = new File("/mnt/extsdcard");
        File file6 = new File("/mnt/sdcard/external_sd");
        File file7 = new File("/mnt/external_sd");
        File file8 = new File("/mnt/media_rw/sdcard1");
        File file9 = new File("/removable/microsd");
        File file10 = new File("/mnt/emmc");
        File file11 = new File("/storage/external_SD");
        File file12 = new File("/storage/ext_sd");
        File file13 = new File("/storage/removable/sdcard1");
        File file14 = new File("/data/sdext");
        File file15 = new File("/data/sdext2");
        File file16 = new File("/data/sdext3");
        File file17 = new File("/data/sdext4");
        File file18 = new File("/sdcard1");
        File file19 = new File("/sdcard2");
        File file20 = new File("/storage/microsd");
        File file21 = new File("/storage");
        File file22 = new File("/storage/extSdCard");
        File found_card = null;
        // File.length() is 0 for a missing path, and java.io.File leaves it unspecified for a
        // directory; on Linux filesystems it is usually nonzero, so this acts as an existence
        // probe. The first match in this chain wins, and the order differs from the numbering:
        // file21 ("/storage"), which holds every volume, is tested last, after every card path.
        if (file.length() > 0) {
            found_card = file;
        } else if (file2.length() > 0) {
            found_card = file2;
        } else if (file1.length() > 0) {
            found_card = file1;
        } else if (file3.length() > 0) {
            found_card = file3;
        } else if (file4.length() > 0) {
            found_card = file4;
        } else if (file5.length() > 0) {
            found_card = file5;
        } else if (file6.length() > 0) {
            found_card = file6;
        } else if (file7.length() > 0) {
            found_card = file7;
        } else if (file8.length() > 0) {
            found_card = file8;
        } else if (file9.length() > 0) {
            found_card = file9;
        } else if (file10.length() > 0) {
            found_card = file10;
        } else if (file11.length() > 0) {
            found_card = file11;
        } else if (file12.length() > 0) {
            found_card = file12;
        } else if (file13.length() > 0) {
            found_card = file13;
        } else if (file14.length() > 0) {
            found_card = file14;
        } else if (file15.length() > 0) {
            found_card = file15;
        } else if (file16.length() > 0) {
            found_card = file16;
        } else if (file17.length() > 0) {
            found_card = file17;
        } else if (file18.length() > 0) {
            found_card = file18;
        } else if (file19.length() > 0) {
            found_card = file19;
        } else if (file20.length() > 0) {
            found_card = file20;
        } else if (file22.length() > 0) {
            found_card = file22;
        } else if (file21.length() > 0) {
            found_card = file21;
        }
        // Null means that none of the paths matched.
        return found_card;
    }

    // Open Sd card
    private void open_sd_card(final File currentDir) {
        // Callers must reset the three lists first, because entries are only appended here.
        // pathStack is rebuilt holding just currentDir, which drops any deeper pushes. A null
        // currentDir throws at mkdirs, and that NullPointerException ends in the toast below.
        try {
            this.currentDir = currentDir;
            this.currentDir.mkdirs();

            pathStack = new Stack<String>();
            pathStack.push(this.currentDir.getPath());
            ConstantData.pathStack = pathStack;

            // A null or empty listing leaves all three lists empty, which shows the empty-state
            // text below.
            File[] files_pathlist = currentDir.listFiles();
            if (files_pathlist != null && files_pathlist.length > 0) {
                Log.d("Files", "Size: " + files_pathlist.length);
                for (int i = 0; i < files_pathlist.length; i++) {
                    // The same case-sensitive suffix filter as in the row-click handler, so both
                    // paths list the same entries.
                    if (!files_pathlist[i].isDirectory() && (files_pathlist[i].getName().endsWith(".txt") || files_pathlist[i].getName().endsWith(".xml") || files_pathlist[i].getName().endsWith(".html") || files_pathlist[i].getName().endsWith(".php") || files_pathlist[i].getName().endsWith(".java"))) {
                        files.add(files_pathlist[i]);
                    }
                    Log.d("Files", "FileName:" + files_pathlist[i].getName());
                }
                for (int i = 0; i < files_pathlist.length; i++) {
                    if (files_pathlist[i].isDirectory()) {
                        folders.add(files_pathlist[i]);
                    }
                    Log.d("Files", "FileName:" + files_pathlist[i].getName());
                }
                Log.d("Files", "Size: " + files.size());
                Log.d("folders", "Size: " + folders.size());
                Log.d("file", "total length: " + files_pathlist.length);
            }

            // Both lists are sorted by case-sensitive name before they are merged, files first.
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return f1.getName().compareTo(f2.getName());
                }
            });

            Collections.sort(folders, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return f1.getName().compareTo(f2.getName());
                }
            });

            for (int i = 0; i < files.size(); i++) {
                files_folders.add(files.get(i));
            }
            for (int i = 0; i < folders.size(); i++) {
                files_folders.add(folders.get(i));
            }
            // Switches between the empty state and the list.
            if (files_folders.size() == 0) {
                frm_ll_main_sd_card.setVisibility(View.GONE);
                txt_no_data_sd_card.setVisibility(View.VISIBLE);
            } else {
                frm_ll_main_sd_card.setVisibility(View.VISIBLE);
                txt_no_data_sd_card.setVisibility(View.GONE);
            }
            // A new adapter is built on every listing and replaces the one set in onCreateView.
            // The row-click listener stays on the ListView.
            fileListAdapter = new FileListAdapter();
            lstFiles_sd_card.setAdapter(fileListAdapter);
        } catch (final NullPointerException e) {
            Toast.makeText(getActivity(), "Sorry no sdcard is mounted:", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // clear drops items added by the host or by other fragments before the main menu is
        // inflated, so only that menu and the home item show.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;

        // action_home is hidden in the menu resource unless a screen shows it, as this one does.
        settingsItem = this.menu.findItem(R.id.action_home);
        settingsItem.setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_home:

                // The flag is cleared first, so the branch below always resolves to sd_card_home
                // and the card root is listed again.
                ConstantData.isFromFolder = false;
                get_SD_card_data();
                if (currentDir == null) {
                    currentDir = sd_card_home;
                }
                Log.e("SD Card currentDir ", "" + currentDir);

                if (ConstantData.isFromFolder) {
                    currentDir = ConstantData.currentDir_;
                    if (currentDir == null) {
                        currentDir = sd_card_home;
                    }
                } else {
                    currentDir = sd_card_home;
                }
                open_sd_card(currentDir);

                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Menu item ids are the indexes into R.array.conextMenu, and onContextItemSelected
        // dispatches on those ids.
        if (v.getId() == R.id.lstFiles_sd_card) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle(files_folders.get(info.position).getName());
            String[] menuItems = getResources().getStringArray(R.array.conextMenu);
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
            // For a folder, the two highest ids are removed. With five entries, ids 4 and 3 go,
            // and folders then offer only delete, rename and share.
            if (files_folders.get(info.position).isDirectory()) {
                menu.removeItem(menuItems.length - 1);
                menu.removeItem(menuItems.length - 2);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // info.position indexes files_folders, the same list the row was drawn from.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = info.position;
        int menuItemIndex = item.getItemId();

        if (menuItemIndex == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The five editor suffixes get Delete_Confirm_, and everything else, in practice
            // folders, gets Delete_Confirm. A folder whose name ends in ".txt" gets the file
            // message.
            if (files_folders.get(info.position).getName().endsWith(".txt")) {
                str_tilte = getString(R.string.Delete_Confirm_);
            } else if (files_folders.get(position).getName().endsWith(".php")) {
                str_tilte = getString(R.string.Delete_Confirm_);

            } else if (files_folders.get(position).getName().endsWith(".xml")) {
                str_tilte = getString(R.string.Delete_Confirm_);

            } else if (files_folders.get(position).getName().endsWith(".html")) {
                str_tilte = getString(R.string.Delete_Confirm_);
            } else if (files_folders.get(position).getName().endsWith(".java")) {
                str_tilte = getString(R.string.Delete_Confirm_);
            } else {
                str_tilte = getString(R.string.Delete_Confirm);
            }
            builder.setMessage(str_tilte).setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // On KitKat and older, nothing is deleted; only the failure dialog is
                        // shown.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                            calldialog_kitkat();
                        } else {
                            is_permission_Delete_File = notepad_sharedPreference.getBoolean("KEY_IS_PERMISSION_Delete");
                            Log.e("is_permission", "" + is_permission_Delete_File);
                            // Request 25 is answered in onActivityResult, which reads
                            // delete_sd_path. It must therefore be set before the picker starts,
                            // here or from the permission dialog.
                            delete_sd_path = files_folders.get(position).getPath();
                            // The first time, the explanation dialog opens, and its OK stores the
                            // preference and starts picker 25. After that the picker starts at
                            // once.
                            if (!is_permission_Delete_File) {
                                calldialog_permission_Delete_File();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                startActivityForResult(intent, 25);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Deleting File:- ", e.toString());
                    }
                }
            }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            builder.show();

        } else if (menuItemIndex == 1) {
            LayoutInflater li = LayoutInflater.from(getActivity());
            View promptsView = li.inflate(R.layout.mydialog, null);
            final EditText edtRename = (EditText) promptsView.findViewById(R.id.edtRename);
            File tempR = files_folders.get(position);
            // Files are shown without their suffix. For example "notes.txt" becomes "notes".
            // Listed files always end in one of the five suffixes, so lastIndexOf never returns -1
            // here.
            String str_Rename = files_folders.get(position).getName();
            if (!tempR.isDirectory()) {
                int pos = str_Rename.lastIndexOf(".");
                str_Rename = str_Rename.substring(0, pos);
            }
            edtRename.setText(str_Rename);
            int end = edtRename.getText().length();
            edtRename.setSelection(end, end);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(files_folders.get(position).getName());
            builder.setView(promptsView);

            builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // The typed stem is compared with the full old name. For a file they differ
                    // even when the stem is unchanged, "notes" against "notes.txt". For a folder,
                    // an unchanged name does nothing.
                    String txt = edtRename.getText().toString();
                    String name = files_folders.get(position).getName();
                    if (!name.equals(txt)) {
                        if (txt.equals("")) {
                            Toast.makeText(getActivity(), getString(R.string.NameCantbeBlank), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // The old suffix is always re-added, so the type cannot change.
                                // For example typing "notes.md" for "a.txt" gives "notes.md.txt".
                                // Folders get no suffix.
                                if (!files_folders.get(position).isDirectory()) {
                                    if (files_folders.get(position).getName().endsWith(".txt")) {
                                        txt = txt + ".txt";
                                    } else if (files_folders.get(position).getName().endsWith(".php")) {
                                        txt = txt + ".php";
                                    } else if (files_folders.get(position).getName().endsWith(".xml")) {
                                        txt = txt + ".xml";
                                    } else if (files_folders.get(position).getName().endsWith(".html")) {
                                        txt = txt + ".html";
                                    } else if (files_folders.get(position).getName().endsWith(".java")) {
                                        txt = txt + ".java";
                                    }
                                }
                                File from = new File(files_folders.get(position).getPath());
                                reName = txt;
                                oldName = from.getName();
                                // The target lives in pathStack.peek(), the folder being shown,
                                // which is the parent of the selected entry. A name that another
                                // entry already has is refused.
                                File to = new File(pathStack.peek(), txt);
                                // The paths are compared ignoring case, so renaming "Notes.txt" to
                                // "notes.txt" skips the exists check.
                                if (!to.getPath().equalsIgnoreCase(from.getPath()) && to.exists()) {
                                    throw new IOException("Could not rename to " + to);
                                }
                                // renameTo reports failure by returning false, not by throwing.
                                // Only then does RenameFileDialog ask for the tree-based rename,
                                // which shows when the list is read again.
                                if (!from.renameTo(to)) {
                                    RenameFileDialog();
                                    return;
                                }
                                // The row is replaced at the same position and keeps its place;
                                // sorting happens only at the next listing.
                                files_folders.set(position, to);

                            } catch (Exception e) {
                                Log.e("Renaming File:- ", e.toString());
                                Toast.makeText(getActivity(), getString(R.string.Operation_Failed), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Toast.makeText(getActivity(), getString(R.string.FileRenamedSuccessfully), Toast.LENGTH_SHORT).show();
                            fileListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            // STATE_VISIBLE opens the keyboard together with the dialog, with the cursor at the
            // end of the name.
            alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            alert.show();
        } else if (menuItemIndex == 2) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // The share target is told the content is plain text for every suffix.
            sharingIntent.setType("text/plain");
            // On API 24 and up, a content URI comes from FileProvider. The authority must match
            // the provider declared in the manifest, and the path must be covered by its paths
            // configuration, or getUriForFile throws IllegalArgumentException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.pridario.notepad.texteditor.provider", new File(files_folders.get(position).getPath())));
            } else {
                // Below API 24 a raw file URI is shared, built from the path string.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + files_folders.get(position).getPath()));
            }
            // The chooser lets the user pick any app that accepts ACTION_SEND.
            startActivity(Intent.createChooser(sharingIntent, "Send email..."));
        } else if (menuItemIndex == 3) {
            Log.e("menuItemIndex:- ", "" + menuItemIndex);
            // Hands the path to the host with false. The cast fails if the host is not
            // MainActivity, and the error is only logged.
            try {
                ((MainActivity) getActivity()).setFileFragment(files_folders.get(position).getPath(), false);
            } catch (Exception e) {
                Log.e("Exception:- ", "" + e.toString());
            }
        } else if (menuItemIndex == 4) {
            // Same handoff as id 3, but with true.
            try {
                ((MainActivity) getActivity()).setFileFragment(files_folders.get(position).getPath(), true);
            } catch (Exception e) {
                Log.e("Exception:- ", "" + e.toString());
            }
        }

        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Each request code matches a picker started in this class: 42 from the new-folder dialog,
        // 25 from delete and 7 from rename. A cancelled picker returns another result code and
        // does nothing.
        switch (requestCode) {
            case 42:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = resultData.getData();

                    // The new folder is created at the top level of the picked tree, named from
                    // folderName; the loop before it only logs the children.
                    DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity(), uri);
                    // List all existing files inside picked directory
                    for (DocumentFile file : pickedDir.listFiles()) {
                        Log.e("Found file ", file.getName() + " with size " + file.length());
                    }
                    Log.e("currentDir", "" + pathStack.toString());
                    // createDirectory returns null on failure. onResume reads the folder shown
                    // again afterwards.
                    DocumentFile newFile = pickedDir.createDirectory(folderName);
                    Log.e("newFile", "" + newFile);
                    Toast.makeText(getActivity(), getString(newFile != null ? R.string.New_Folder_Created : R.string.New_Folder_Not_Created), Toast.LENGTH_SHORT).show();

                }
                break;
            case 25:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = resultData.getData();
                    DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity(), uri);
                    // The grant is made to this app's own package. takePersistableUriPermission
                    // then keeps read and write access to the tree across restarts.
                    getActivity().grantUriPermission(getActivity().getPackageName(), uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final ContentResolver resolver = getActivity().getContentResolver();
                    resolver.takePersistableUriPermission(uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Log.e("pickedDir", "" + pickedDir);

                    // The row goes only once the document is deleted; the picker's result decides.
                    if (deleteTarget_sdcard(pickedDir, delete_sd_path) == 0) {
                        // File.equals compares abstract paths, so this removes the entry whose
                        // path equals delete_sd_path.
                        files_folders.remove(new File(delete_sd_path));
                        fileListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.Operation_Failed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Rename through the picked tree, after the plain renameTo has failed.
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = resultData.getData();
                    DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity(), uri);
                    boolean renamed = false;
                    // List all existing files inside picked directory
                    for (DocumentFile file : pickedDir.listFiles()) {
                        // Only the top level of the picked tree is searched. If the file sits
                        // deeper than the picked folder, no child matches and renamed stays false.
                        if (oldName.equals(file.getName())) {
                            renamed = file.renameTo(reName);
                        }
                        Log.e("Found file ", file.getName() + " with size " + file.length());
                    }
                    Log.e("rename", "" + pickedDir.getName());
                    Toast.makeText(getActivity(), getString(renamed ? R.string.FileRenamedSuccessfully : R.string.Operation_Failed), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Deletes the document at path inside the tree the user picked, matching segment by segment by
     * display name. Returns 0 once the document is deleted, and -1 otherwise.
     */
    public int deleteTarget_sdcard(final DocumentFile pickDir, String path) {
        Log.e("file", "" + pickDir.toString());
        Log.e("path", "" + path);

        try {
            // The tree is built again from the picked URI, so the walk starts at the tree's root
            // document.
            DocumentFile sourceDocumentFile = DocumentFile.fromTreeUri(getActivity(), pickDir.getUri());
            final File file = new File(path);
            // Splitting on "/" gives an empty first element. For example
            // "/storage/sdcard1/Notes/a.txt" gives "", "storage", "sdcard1", "Notes", "a.txt", and
            // from index 3 the walk looks up Notes and then a.txt. The segments only line up when
            // the picked tree is the card root.
            String[] arr = file.getPath().split("\\/");
            // Walk down the picked tree, skipping the leading mount path segments
            for (int i = 3; i < arr.length; i++) {
                if (sourceDocumentFile != null) {
                    // findFile returns null when no child has that name. The guard keeps the rest
                    // of the loop from calling it on null, and the check below then returns -1.
                    sourceDocumentFile = sourceDocumentFile.findFile(arr[i]);
                }
            }

            if (sourceDocumentFile != null && sourceDocumentFile.delete()) {

                // Runs only after the target is deleted, and its outcome does not change the
                // return value.
                getActivity().getContentResolver().delete(pickDir.getUri(), null, null);

                Toast.makeText(getActivity(), getString(R.string.FileDeletedSuccessfully), Toast.LENGTH_SHORT).show();
                return 0;
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        // Reached when the walk found nothing, the delete returned false, or an exception was
        // logged.
        return -1;
    }

    /**
     * Deletes a file, or a folder with its contents, through java.io.File. It returns 0 only when
     * filePath itself is gone at the end. The results for children are ignored, so one child that
     * cannot be deleted makes the final delete of the folder fail and return -1.
     */
    public int deleteTarget(String filePath) {
        File parent = new File(filePath);
        // A missing path matches neither branch and returns -1. So does an unwritable file or an
        // unreadable folder.
        if (parent.exists() && parent.isFile() == true && parent.canWrite()) {
            return parent.delete() ? 0 : -1;
        } else if (parent.exists() && parent.isDirectory() == true && parent.canRead()) {
            // list returns null on an I/O error, which skips both branches and goes to the final
            // delete attempt.
            String[] children = parent.list();
            if (children != null && children.length == 0) {

                return parent.delete() ? 0 : -1;
            } else if (children != null && children.length > 0) {
                // For example a folder holding a.txt and sub/b.txt: a.txt is deleted, the
                // recursion deletes b.txt and then sub, and finally the folder itself goes,
                // returning 0.
                for (int i = 0; i < children.length; i++) {

                    File f = new File(parent.getAbsolutePath() + "/" + children[i]);
                    if (f.isDirectory()) {
                        deleteTarget(f.getAbsolutePath());
                    } else if (f.isFile()) {
                        f.delete();
                    }
                }
            }

            // The exists check avoids calling delete on a folder that is already gone.
            if (parent.exists()) {
                if (parent.delete()) {
                    return 0;
                }
            }

        }

        return -1;
    }

    //For Kitkat 4.4x dialog
    public void calldialog_kitkat() {

        // Shown instead of any write on KitKat and older, titled Operation_Failed. Its only button
        // closes it.
        dialog2 = new Dialog(getActivity());
        dialog2.setContentView(R.layout.kitkat_dailog);
        dialog2.setTitle(R.string.Operation_Failed);
        Button OK_BUTTON = (Button) dialog2.findViewById(R.id.b1);
        OK_BUTTON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });
        dialog2.show();
    }

    /**
     * The host implements this. It is called when back is pressed at the card root or outside any
     * folder.
     */
    public interface Callbacks {
        void onButtonClicked_SD();
    }

    public void calldialog_permission_Rename_File() {

        dialog_permission = new Dialog(getActivity());
        dialog_permission.setContentView(R.layout.dialog_create_file_sd_card_permission);
        dialog_permission.setTitle(getResources().getString(R.string.dialog_permission_title));
        final Button OK_BUTTON = (Button) dialog_permission.findViewById(R.id.b1);
        Button cancel_BUTTON = (Button) dialog_permission.findViewById(R.id.b2);
        OK_BUTTON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the picker result is known, so the dialog is not shown
                // again even if the user cancels the picker.
                notepad_sharedPreference.putBoolean("KEY_IS_PERMISSION_Rename", true);
                final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, 7);
                dialog_permission.cancel();
            }
        });
        cancel_BUTTON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_permission.cancel();
            }
        });


        dialog_permission.show();
    }

    /**
     * Same dialog as for rename, but its OK stores the delete flag and starts picker 25, whose
     * result reads delete_sd_path.
     */
    public void calldialog_permission_Delete_File() {

        dialog_permission = new Dialog(getActivity());
        dialog_permission.setContentView(R.layout.dialog_create_file_sd_card_permission);
        dialog_permission.setTitle(getResources().getString(R.string.dialog_permission_title));
        final Button OK_BUTTON = (Button) dialog_permission.findViewById(R.id.b1);
        Button cancel_BUTTON = (Button) dialog_permission.findViewById(R.id.b2);
        OK_BUTTON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with rename, the flag is stored before the picker result arrives.
                notepad_sharedPreference.putBoolean("KEY_IS_PERMISSION_Delete", true);
                final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, 25);
                dialog_permission.cancel();
            }
        });
        cancel_BUTTON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_permission.cancel();
            }
        });


        dialog_permission.show();
    }

    //DropBox Upload
    private void uploadFile(String fileUri) {
        // The spinner cannot be cancelled, so it stays until one of the two callbacks dismisses
        // it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setMessage("Uploading");
        dialog.show();

        // The path is sent as a file URI string, with an empty second argument, to UploadFileTask.
        String fileUri_ = Uri.fromFile(new File(fileUri)).toString();
        Log.e("fileUri", "-->." + fileUri_);
        // DropboxClientFactory.getClient provides the client the task uploads with. The task
        // reports through onUploadComplete or onError.
        new UploadFileTask(getActivity(), DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result) {
                dialog.dismiss();

                // For example a toast reads the name, "size", the byte count and "modified", then
                // the client-side modified time in the default locale format.
                String message = result.getName() + " size " + result.getSize() + " modified " +
                        DateFormat.getDateTimeInstance().format(result.getClientModified());
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
                        .show();


            }

            @Override
            public void onError(Exception e) {
                dialog.dismiss();

                Log.e("Failed", "Failed to upload file.", e);
                Toast.makeText(getActivity(),
                        "An error has occurred",
                        Toast.LENGTH_SHORT)
                        .show();
            }
        })
                .execute(fileUri_, "");
    }

}
