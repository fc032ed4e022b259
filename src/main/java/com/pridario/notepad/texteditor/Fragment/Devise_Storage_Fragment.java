/*
 * Shows one device folder at a time as a list of files with the extensions .txt, .xml, .html, .php
 * and .java, sorted by name, followed by its subfolders, also sorted by name, and lets the user
 * open, create, delete, rename, share, copy or move them. The folder shown is the top of a stack
 * of paths. Tapping a folder pushes its path and rebuilds the list, and tapping a file opens
 * EditorActivity. Back never pops the stack; it replaces this fragment with a new one for the
 * parent folder. The fragment shares state with other screens through static ConstantData fields:
 * currentDir_, isFromFolder, pathStack, mPath_FromFolder and is_move. The calls must run in order:
 * onCreate picks the start folder, onCreateView builds the stack, and onResume checks the storage
 * permission before listing.
 */
package com.pridario.notepad.texteditor.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pridario.notepad.texteditor.fileexplorer.DirectoryChooserFragment;
import com.pridario.notepad.texteditor.storage.DropboxClientFactory;
import com.pridario.notepad.texteditor.storage.UploadFileTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

/**
 * Implements the DirectoryChooserFragment listener and makes itself the chooser's target, so the
 * folder the user picks for a copy or move comes back through onSelectDirectory, or the chooser is
 * closed through onCancelChooser.
 */
public class Devise_Storage_Fragment extends Fragment implements DirectoryChooserFragment.OnFragmentInteractionListener {
    /**
     * Request code for the storage permission. onRequestPermissionsResult matches only this value
     * and passes any other code to the superclass.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 123;
    private FloatingActionButton fab, fab_new_folder, fab_New_file;
    private FrameLayout frm_ll_main;
    private TextView txt_no_data;
    /**
     * Each listing builds files and folders from scratch and appends them, files first, into
     * files_folders. The adapter, the click handlers and the context menu all index files_folders
     * by row position.
     */
    private ArrayList<File> folders, files, files_folders;
    private FileListAdapter fileListAdapter;
    private ListView lstFileData;
    /**
     * currentDir is the folder the fragment opens in. sourceFile is the file waiting to be copied
     * or moved, and it is set only when a path was left in ConstantData.mPath_FromFolder.
     */
    private File currentDir, sourceFile;
    /**
     * The top of this stack is always the folder being shown. New files, new folders and renames
     * are all placed under pathStack.peek().
     */
    private Stack<String> pathStack;
    private String str_tilte, delete_sd_path;
    private AlertDialog Dialog_folder;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * True while the two small buttons are shown. animateFAB toggles it, and either small button
     * resets it to false when clicked.
     */
    private boolean isFABOpen = false;
    private AlertDialog Dialog;
    /**
     * Static, and reassigned on every onResume from the host activity's support action bar.
     */
    public static ActionBar mActionBar;
    private MenuItem settingsItem;
    private Menu menu;
    private DirectoryChooserFragment mDialog;
    private SharedPreference notepad_sharedPreference;

    /**
     * Picks the starting folder before any view exists. onCreateView reads currentDir, so it must
     * be set here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After folder navigation or Back, ConstantData.currentDir_ holds the folder to reopen.
        // For example, a Back from /sdcard/Notes/drafts leaves /sdcard/Notes there. If it is null,
        // the storage root is used, as it is for a fresh start.
        if (ConstantData.isFromFolder) {
            currentDir = ConstantData.currentDir_;
            if (currentDir == null)
                currentDir = Environment.getExternalStorageDirectory();
        } else {
            currentDir = Environment.getExternalStorageDirectory();
        }
        // The lists are created here because the adapter built in onCreateView calls getCount
        // straight away, and getCount reads files_folders.size().
        files_folders = new ArrayList<>();
        folders = new ArrayList<>();
        files = new ArrayList<>();

        notepad_sharedPreference = SharedPreference.getInstance(getActivity());

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);

    }

    /**
     * Wires up the list and the buttons, creates the path stack with the start folder, and opens
     * the copy or move chooser if a source path is waiting. The folder is not listed here; that
     * happens in onResume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.devise_storage_fragment, container, false);

        lstFileData = (ListView) view.findViewById(R.id.lstFiles);
        frm_ll_main = (FrameLayout) view.findViewById(R.id.frm_ll_main);
        txt_no_data = (TextView) view.findViewById(R.id.txt_no_data);
        fab = (FloatingActionButton) view.findViewById(R.id.fab_add);
        fab_new_folder = (FloatingActionButton) view.findViewById(R.id.fab_new_folder);
        fab_New_file = (FloatingActionButton) view.findViewById(R.id.fab_New_file);

        // The four animations are loaded once and reused by every button toggle.
        fab_open = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_backward);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateFAB();
            }
        });

        fab_new_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the button group with the same animations as animateFAB and marks it
                // closed, so the next main-button tap opens it again, then opens the dialog.
                fab.startAnimation(rotate_backward);
                fab_new_folder.startAnimation(fab_close);
                fab_New_file.startAnimation(fab_close);
                isFABOpen = false;

                CallNewFolderDialog_();

            }
        });

        fab_New_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fab.startAnimation(rotate_backward);
                fab_new_folder.startAnimation(fab_close);
                fab_New_file.startAnimation(fab_close);
                isFABOpen = false;

                // The editor gets the folder at the top of the stack as FILE_PATH, which is where
                // the new file will go. key_board_open is then raised for the editor.
                Intent new_create = new Intent(getActivity(), EditorActivity.class);
                new_create.putExtra(EditorActivity.FILE_PATH, pathStack.peek());
                startActivity(new_create);

                ConstantData.key_board_open = true;

            }
        });

        fileListAdapter = new FileListAdapter();

        // A folder row goes one level deeper in place, without replacing the fragment. A file row
        // opens the editor on that file.
        lstFileData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                // The row position indexes the same list the adapter drew, so the row and the File
                // match as long as files_folders has not changed since the last notify.
                File objfile = files_folders.get(position);

                if (objfile.isDirectory() == true) {
                    // New list objects replace the old ones. The adapter reads the outer field on
                    // each call, so it sees the new list once it is notified.
                    files_folders = new ArrayList<>();
                    folders = new ArrayList<>();
                    files = new ArrayList<>();

                    // listFiles returns null for an unreadable folder. The listing is then empty,
                    // but the path is still pushed below.
                    File[] files_ = objfile.listFiles();
                    if (files_ != null && files_.length > 0) {
                        for (int j = 0; j < files_.length; j++) {
                            // Only names ending in .txt, .xml, .html, .php or .java that are not
                            // directories are kept as files. Everything else that is not a
                            // directory is left out of the listing.
                            if (!files_[j].isDirectory() && (files_[j].getName().endsWith(".txt") || files_[j].getName().endsWith(".xml") || files_[j].getName().endsWith(".html") || files_[j].getName().endsWith(".php") || files_[j].getName().endsWith(".java"))) {
                                files.add(files_[j]);
                            }
                            Log.d("Files", "FileName:" + files_[j].getName());
                        }
                        // A second pass over the same array collects the subfolders. The final
                        // order comes from how the lists are appended, not from this loop.
                        for (int j = 0; j < files_.length; j++) {
                            if (files_[j].isDirectory()) {
                                folders.add(files_[j]);
                            }
                            Log.d("Files", "FileName:" + files_[j].getName());
                        }
                        Log.d("Files", "Size: " + files.size());
                        Log.d("folders", "Size: " + folders.size());
                        Log.d("file", "total length: " + files_.length);
                    }
                    // The path is pushed and also stored in currentDir_, so a fragment recreated
                    // later, by Back for example, starts from this folder.
                    pathStack.push(objfile.getPath());
                    ConstantData.currentDir_ = new File(objfile.getPath());
                    // String.compareTo is case-sensitive, so uppercase names sort before lowercase
                    // ones.
                    Collections.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(final File object1, final File object2) {
                            return object1.getName().compareTo(object2.getName());
                        }
                    });

                    Collections.sort(folders, new Comparator<File>() {
                        @Override
                        public int compare(final File object1, final File object2) {
                            return object1.getName().compareTo(object2.getName());
                        }
                    });
                    // Files come first, then folders. For example, entries b.txt, a.xml, docs and
                    // Music become a.xml, b.txt, Music, docs.
                    for (int i = 0; i < files.size(); i++) {
                        files_folders.add(files.get(i));
                    }
                    for (int j = 0; j < folders.size(); j++) {
                        files_folders.add(folders.get(j));
                    }
                    // Only a notify here; unlike getList, no layout animation runs.
                    fileListAdapter.notifyDataSetChanged();
                } else {

                    Intent intent = new Intent(getActivity(), EditorActivity.class);
                    Uri data = Uri.fromFile(objfile);
                    intent.setData(data);
                    startActivity(intent);

                    ConstantData.internal_external = false;

                }
                // Set for both folder and file taps, so later Back handling and onCreate treat the
                // user as having browsed into folders.
                ConstantData.isFromFolder = true;
            }
        });

        // The adapter is attached while files_folders is still empty. Rows appear once onResume
        // calls getList.
        lstFileData.setAdapter(fileListAdapter);
        runLayoutAnimation(lstFileData, fileListAdapter);
        registerForContextMenu(lstFileData);
        // The stack is built only here and in the Home handler. The buttons and item clicks peek
        // at it or push onto it, so they depend on this view having been created.
        pathStack = new Stack<String>();
        pathStack.push(currentDir.getPath());

        // ConstantData.pathStack and this fragment share the same Stack object.
        ConstantData.pathStack = pathStack;

        // MainActivity.setFileFragment leaves the file to copy or move here.
        if (!TextUtils.isEmpty(ConstantData.mPath_FromFolder)) {
            // The source is kept for onSelectDirectory. The static path is cleared, so a recreated
            // fragment does not open the chooser again.
            sourceFile = new File(ConstantData.mPath_FromFolder);
            ConstantData.mPath_FromFolder = "";
            mDialog = new DirectoryChooserFragment();
            // The chooser gets this fragment as its target; this fragment implements the chooser's
            // listener interface.
            mDialog.setTargetFragment(this, 0);
            mDialog.show(getFragmentManager(), null);
        }

        return view;
    }

    /**
     * Toggles the two small buttons. setClickable(false) keeps the hidden buttons from reacting to
     * taps while the group is closed.
     */
    public void animateFAB() {

        if (isFABOpen) {

            fab.startAnimation(rotate_backward);
            fab_new_folder.startAnimation(fab_close);
            fab_New_file.startAnimation(fab_close);
            fab_new_folder.setClickable(false);
            fab_New_file.setClickable(false);
            isFABOpen = false;
            Log.d("Nilo", "close");

        } else {

            fab.startAnimation(rotate_forward);
            fab_new_folder.startAnimation(fab_open);
            fab_New_file.startAnimation(fab_open);
            fab_new_folder.setClickable(true);
            fab_New_file.setClickable(true);
            isFABOpen = true;
            Log.d("Nilo", "open");

        }
    }

    /**
     * Set in onAttach by casting the host activity. An activity that does not implement Callbacks
     * throws ClassCastException when the fragment attaches.
     */
    private Callbacks mCallbacks;

    /**
     * Called by the Back handler when the user is at the storage root or did not arrive by folder
     * navigation, so the host activity decides what happens next.
     */
    public interface Callbacks {
        public void onButtonClicked();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (Callbacks) activity;
    }

    /**
     * Asks for a folder name and creates that folder under the folder being shown, then relists
     * through onResume when the folder exists afterwards.
     */
    public void CallNewFolderDialog_() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.custome_new_folder, null);
        alertDialog.setView(convertView);

        // The field comes from the custom layout set on the dialog.
        final EditText filename = (EditText) convertView.findViewById(R.id.filename);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String str_filedata = filename.getText().toString();

                // An empty name only shows a toast.
                if (!TextUtils.isEmpty(str_filedata)) {
                    // The name is appended to the top of the stack. For example, /sdcard/Notes
                    // plus drafts gives /sdcard/Notes/drafts.
                    File path = new File(pathStack.peek() + "/" + str_filedata);
                    Log.e("path", "" + path.toString());

                    // An existing file or folder with that name, checked by File.exists, stops the
                    // creation.
                    if (path.exists()) {
                        Log.e("path.exists()", "" + path.exists());
                        Toast.makeText(getActivity(), getString(R.string.Folder_Exist), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else {

                        // mkdirs also creates missing parents, so a name such as a/b creates two
                        // levels.
                        path.mkdirs();
                        Log.e("path.mkdirs()", "" + path.mkdirs());
                        // Asks the media scanner to index the new path. The mime types are null
                        // and the completion callback is empty.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{path.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(final String path, final Uri uri) {
                            }
                        });
                        // Success is judged by whether the path exists afterwards, not by what
                        // mkdirs returned.
                        if (path.exists()) {
                            Log.e("New_Folder_Created", "New_Folder_Created");
                            Toast.makeText(getActivity(), getString(R.string.New_Folder_Created), Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                            // onResume is called directly to check the permission again and run
                            // getList on the current folder.
                            onResume();

                        } else {
                            Log.e("New_not  Folder_Created", "New_not Folder_Created");
                            Toast.makeText(getActivity(), getString(R.string.New_Folder_Not_Created), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.Please_New_Folde), Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dialog_folder is assigned before the dialog is shown, so it is set by the time
                // this button can be pressed.
                Dialog_folder.cancel();
            }
        });

        Dialog_folder = alertDialog.create();
        // ADJUST_RESIZE resizes the dialog window when the keyboard opens for the name field.
        Dialog_folder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Dialog_folder.show();

    }

    /**
     * Assumes the host is an AppCompatActivity; any other host causes a ClassCastException.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity)getActivity()).getSupportActionBar();
    }

    /**
     * Sets the title, installs the Back key handler on the root view, and lists the current folder
     * once the storage permission is held.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.Device_Storage));
        try {
            // The view is null before onCreateView and after the view is destroyed. In that case
            // the key handler and the listing are skipped.
            if (getView() == null) {
                return;
            }
            // The root view has to be focusable and hold focus, or it will not receive the Back
            // key events that the listener below handles.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Only key-down events are handled. Key-up and every other key return false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {

                            if (ConstantData.isFromFolder) {
                                // The last stack element is the same value as peek(), the folder
                                // being shown.
                                String rm = pathStack.get(pathStack.size() - 1);

                                // At the storage root (compared ignoring case) Back leaves folder
                                // browsing. Anywhere else it goes up one level.
                                if (!rm.equalsIgnoreCase(Environment.getExternalStorageDirectory().getPath())) {
                                    // Cuts off the last path segment. For example,
                                    // /sdcard/Notes/drafts becomes /sdcard/Notes.
                                    rm = rm.substring(0, rm.lastIndexOf("/"));
                                    ConstantData.currentDir_ = new File(rm);

                                    // A new fragment replaces this one. isFromFolder is still
                                    // true, so its onCreate starts from the currentDir_ just set.
                                    // Returning false does not mark the event as consumed.
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new Devise_Storage_Fragment()).commit();
                                    return false;
                                } else {

                                    // The flag is cleared so the next fragment starts at the
                                    // storage root.
                                    ConstantData.isFromFolder = false;
                                    mCallbacks.onButtonClicked();
                                    return true;

                                }
                            } else {
                                mCallbacks.onButtonClicked();
                                return true;
                            }

                        } else {
                            return false;
                        }
                    }
                    return false;
                }
            });


            // From Android 6.0 the write permission is checked at run time. Without it the listing
            // waits for onRequestPermissionsResult; older versions list straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
                } else {
                    getList();
                }
            } else {
                getList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class that reads the outer files_folders on every call, so replacing that list and
     * notifying is enough to show new contents.
     */
    public class FileListAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater = null;

        public FileListAdapter() {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return files_folders.size();
        }

        /**
         * Rows are identified only by position. The click and menu handlers index files_folders
         * directly and do not use getItem or getItemId.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Recycled row views keep their child views in a ViewHolder tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.row_list_files, null);

                holder.txtName = (TextView) convertView.findViewById(R.id.txtTitle);
                holder.imgView = (ImageView) convertView.findViewById(R.id.imgIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Folders are checked first, so a folder named like x.txt still gets the folder icon.
            // .java files and any other name use the txt drawable.
            if (files_folders.get(position).isDirectory()) {
                holder.imgView.setImageResource(R.drawable.folder);

            } else if (files_folders.get(position).getName().endsWith(".txt")) {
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
            holder.txtName.setText(files_folders.get(position).getName());
            return convertView;
        }

        public class ViewHolder {
            TextView txtName;
            ImageView imgView;
        }
    }

    /**
     * Rebuilds the list from the folder at the top of the stack, using the same filter and order
     * as the folder tap handler, then reattaches the adapter with the fall-down animation.
     */
    public void getList() {
        try {
            files_folders = new ArrayList<>();
            folders = new ArrayList<>();
            files = new ArrayList<>();
            String path = pathStack.peek();
            Log.d("Files", "Path: " + path);
            File f = new File(path);
            // listFiles returns null for an unreadable or missing path. The lists then stay empty
            // and the list shows no rows.
            File file[] = f.listFiles();
            if (file != null && file.length > 0) {
                Log.d("Files", "Size: " + file.length);


                for (int i = 0; i < file.length; i++) {

                    if (!file[i].isDirectory() && (file[i].getName().endsWith(".txt") || file[i].getName().endsWith(".xml") || file[i].getName().endsWith(".html") || file[i].getName().endsWith(".php") || file[i].getName().endsWith(".java"))) {
                        files.add(file[i]);
                    }
                    Log.d("Files", "FileName:" + file[i].getName());
                }

                for (int i = 0; i < file.length; i++) {

                    if (file[i].isDirectory()) {
                        folders.add(file[i]);
                    }
                    Log.d("Files", "FileName:" + file[i].getName());
                }

                Log.d("Files", "Size: " + files.size());
                Log.d("folders", "Size: " + folders.size());
                Log.d("file", "total length: " + file.length);

            }

            // If a sort throws, the exception is swallowed and that list keeps the order listFiles
            // gave it.
            try {
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(final File object1, final File object2) {
                        return object1.getName().compareTo(object2.getName());
                    }
                });
            } catch (Exception e) {
            }


            try {
                Collections.sort(folders, new Comparator<File>() {
                    @Override
                    public int compare(final File object1, final File object2) {
                        return object1.getName().compareTo(object2.getName());
                    }
                });
            } catch (Exception e) {
            }


            for (int i = 0; i < files.size(); i++) {
                files_folders.add(files.get(i));
            }
            for (int i = 0; i < folders.size(); i++) {
                files_folders.add(folders.get(i));
            }

            // Visibility changes only when there is at least one entry. An empty folder leaves
            // both views as they were.
            if (files_folders.size() != 0) {
                frm_ll_main.setVisibility(View.VISIBLE);
                txt_no_data.setVisibility(View.GONE);
            }

            // Reattaching the adapter and running the layout animation makes the rows fall in
            // again after every listing.
            fileListAdapter.notifyDataSetChanged();
            lstFileData.setAdapter(fileListAdapter);
            runLayoutAnimation(lstFileData, fileListAdapter);

        } catch (Exception e) {

        }
    }

    /**
     * Only one permission is requested, so only the first result is checked. A denial leaves the
     * list unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getList();
                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Clears any items already in the menu before inflating the main menu, then makes the Home
     * item visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.action_home);
        settingsItem.setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Home resets browsing to the storage root. The result is the superclass return value, even
     * when Home was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_home) {

            try {
                files_folders.clear();
                folders.clear();
                files.clear();
                // Home resets to the storage root with a fresh stack holding only that path, shared
                // through ConstantData as navigation shares it, then rebuilds the list the same way
                // getList does.
                currentDir = Environment.getExternalStorageDirectory();
                // A new stack replaces the old one, so the history of pushed folders is dropped.
                pathStack = new Stack<String>();
                pathStack.push(currentDir.getPath());
                ConstantData.pathStack = pathStack;
                ConstantData.currentDir_ = currentDir;
                // For the storage root, which already exists, mkdirs changes nothing.
                currentDir.mkdirs();
                files_folders = new ArrayList<>();
                folders = new ArrayList<>();
                files = new ArrayList<>();
                String path = pathStack.peek();
                Log.d("Files", "Path: " + path);
                File f = new File(path);
                File file[] = f.listFiles();
                if (file != null && file.length > 0) {
                    Log.d("Files", "Size: " + file.length);


                    for (int i = 0; i < file.length; i++) {

                        if (!file[i].isDirectory() && (file[i].getName().endsWith(".txt") || file[i].getName().endsWith(".xml") || file[i].getName().endsWith(".html") || file[i].getName().endsWith(".php") || file[i].getName().endsWith(".java"))) {
                            files.add(file[i]);
                        }
                        Log.d("Files", "FileName:" + file[i].getName());
                    }

                    for (int i = 0; i < file.length; i++) {

                        if (file[i].isDirectory()) {
                            folders.add(file[i]);
                        }
                        Log.d("Files", "FileName:" + file[i].getName());
                    }

                    Log.d("Files", "Size: " + files.size());
                    Log.d("folders", "Size: " + folders.size());
                    Log.d("file", "total length: " + file.length);

                }

                // Unlike getList, these sorts are not wrapped on their own; a failure here goes to
                // the outer catch and the list is not reattached.
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(final File object1, final File object2) {
                        return object1.getName().compareTo(object2.getName());
                    }
                });

                Collections.sort(folders, new Comparator<File>() {
                    @Override
                    public int compare(final File object1, final File object2) {
                        return object1.getName().compareTo(object2.getName());
                    }
                });

                for (int i = 0; i < files.size(); i++) {
                    files_folders.add(files.get(i));
                }
                for (int i = 0; i < folders.size(); i++) {
                    files_folders.add(folders.get(i));
                }
                if (files_folders.size() != 0) {
                    frm_ll_main.setVisibility(View.VISIBLE);
                    txt_no_data.setVisibility(View.GONE);
                }

                // A new adapter instance replaces the field, so later notify calls reach the
                // adapter that is actually attached.
                fileListAdapter = new FileListAdapter();
                lstFileData.setAdapter(fileListAdapter);
                runLayoutAnimation(lstFileData, fileListAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the fall-down controller, notifies the adapter, and schedules the animation for the
     * list's next layout. Any failure is only logged.
     */
    private void runLayoutAnimation(ListView listView, FileListAdapter fileListAdapter) {
        try {
            final Context context = listView.getContext();
            final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
            fileListAdapter.notifyDataSetChanged();
            listView.setLayoutAnimation(controller);
            listView.scheduleLayoutAnimation();
        } catch (Exception e) {
            Log.e("runLayoutAnimation", "" + e.toString());
        }
    }

    /**
     * Copies the waiting source file into the chosen folder under the same name. For example,
     * /sdcard/a.txt chosen into /sdcard/Notes gives /sdcard/Notes/a.txt.
     */
    @Override
    public void onSelectDirectory(@NonNull String path, @NonNull String sdcardRoot) {
        try {
            File myDir = new File(path + File.separator + sourceFile.getName());
            // Choosing the source's own folder is skipped. Opening a FileOutputStream on the
            // source itself would truncate it before it could be read.
            if (!(sourceFile.getPath().equalsIgnoreCase(myDir.getPath()))) {
                InputStream in = new FileInputStream(sourceFile);
                // A file that already exists at the target path is overwritten.
                OutputStream out = new FileOutputStream(myDir);
                byte[] buf = new byte[1024];

                int len;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                // A move deletes the source, only after the whole copy has been written without
                // an exception; a copy keeps it.
                if (ConstantData.is_move) {
                    sourceFile.delete();
                }
            }
        } catch (Exception e) {
            Log.e("Error while move", e.toString());
            e.printStackTrace();
        }

        // The chooser is closed and the folder relisted whether the copy succeeded or not.
        mDialog.dismiss();
        onResume();
    }

    /**
     * Cancelling only closes the chooser; sourceFile keeps its value.
     */
    @Override
    public void onCancelChooser() {
        mDialog.dismiss();
    }

    /**
     * Builds the row menu from a string array, using each item's array index as its id.
     * onContextItemSelected relies on those ids: 0 deletes, 1 renames, 2 shares, and 3 and 4 hand
     * the path to MainActivity.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == R.id.lstFiles) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // The header shows the name of the long-pressed entry.
            menu.setHeaderTitle(files_folders.get(info.position).getName());
            String[] menuItems = getResources().getStringArray(R.array.conextMenu);
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
            // For folders the two items with the highest ids are removed, so only the remaining
            // actions are offered for directories.
            if (files_folders.get(info.position).isDirectory()) {
                menu.removeItem(menuItems.length - 1);
                menu.removeItem(menuItems.length - 2);
            }
        }
    }

    /**
     * Runs the chosen row action. Delete and rename are handled inside the try and return early.
     * Share and the two MainActivity hand-offs follow after it.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = info.position;
        int menuItemIndex = item.getItemId();
        try {
            if (menuItemIndex == 0) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // The list holds only files with these five extensions and folders, so the last
                // branch gives the folder confirmation text.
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

                builder.setMessage(str_tilte).setPositiveButton(R.string.OK, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // deleteTarget returns 0 only when the path is gone afterwards.
                            delete_sd_path = files_folders.get(position).getPath();
                            // The entry is removed by position only when deleteTarget reports the
                            // target gone, and the list is not re-read from disk.
                            if (deleteTarget(delete_sd_path) == 0) {
                                // Removal by position shifts the later rows up, and notify redraws
                                // them.
                                files_folders.remove(position);
                            }
                            fileListAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("Deleting File:- ", e.toString());
                        }
                    }
                }).setNegativeButton(R.string.Cancel, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                return true;
            } else if (menuItemIndex == 1) {
                // Asks for a new name and renames the entry within the folder being shown.
                View rename_view = LayoutInflater.from(getActivity()).inflate(R.layout.mydialog, null);
                final EditText edtRename = (EditText) rename_view.findViewById(R.id.edtRename);
                final File objFile = files_folders.get(position);
                String name_ = files_folders.get(position).getName();
                // Folders show their full name, files their name without the extension. For
                // example, notes.txt shows as notes. Every listed file has one of the five
                // extensions, so lastIndexOf finds a dot.
                edtRename.setText(objFile.isDirectory() ? name_ : name_.substring(0, name_.lastIndexOf('.')));
                int pos = edtRename.getText().length();
                // Puts the cursor at the end of the prefilled name.
                edtRename.setSelection(pos, pos);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(files_folders.get(position).getName());
                builder.setView(rename_view);

                builder.setPositiveButton(R.string.OK, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String new_name = edtRename.getText().toString();
                        // For a file the typed text has no extension, so this check catches only
                        // an unchanged folder name. An unchanged file name carries on to renameTo
                        // with its own path.
                        if (new_name.equals(files_folders.get(position).getName())) {
                            return;
                        } else if (new_name.equals("")) {
                            // A blank name only shows a toast; the dialog closes without a rename.
                            Toast.makeText(getActivity(), getString(R.string.NameCantbeBlank), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            try {
                                // Files keep their extension. For example, typing draft for
                                // notes.txt gives draft.txt.
                                if (!files_folders.get(position).isDirectory()) {

                                    if (files_folders.get(position).getName().endsWith(".txt")) {
                                        new_name += ".txt";
                                    } else if (files_folders.get(position).getName().endsWith(".php")) {
                                        new_name += ".php";
                                    } else if (files_folders.get(position).getName().endsWith(".xml")) {
                                        new_name += ".xml";
                                    } else if (files_folders.get(position).getName().endsWith(".html")) {
                                        new_name += ".html";
                                    } else if (files_folders.get(position).getName().endsWith(".java")) {
                                        new_name += ".java";
                                    }

                                }
                                File from = new File(files_folders.get(position).getPath());
                                // The target is placed in the folder at the top of the stack,
                                // which is the folder that holds the listed entry.
                                File to = new File(pathStack.peek(), new_name);
                                // A name that another entry already has, or a rename that fails,
                                // leaves the file and the list entry as they were.
                                if (!to.getPath().equalsIgnoreCase(from.getPath()) && to.exists() || !from.renameTo(to)) {
                                    // Thrown so that the catch below shows the failure toast and
                                    // returns before the success message.
                                    throw new IOException("Could not rename to " + to);
                                }
                                // The row gets the new File in place, with no relisting, so it
                                // keeps its position even if the new name would sort elsewhere.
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
                });
                builder.setNegativeButton(R.string.Cancel, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog_rename = builder.create();
                // STATE_VISIBLE opens the keyboard as soon as the rename dialog appears.
                dialog_rename.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog_rename.show();
                return true;
            }
        } catch (Exception e) {
            // An exception while setting up delete or rename still reports the item as handled and
            // skips the actions below.
            return true;
        }
        // Ids 2 to 4 are handled after the try, and each one catches and logs its own failures.
        if (menuItemIndex == 2) {

            try {
                Intent shareFileIntent = new Intent(Intent.ACTION_SEND);
                // The entry is sent as a text/plain stream through the system app chooser.
                shareFileIntent.setType("text/plain");
                // On Android 7.0 and later the file is shared through FileProvider. The authority
                // string must match the provider declared in the app manifest, or getUriForFile
                // throws and the catch below only logs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.pridario.notepad.texteditor.provider",
                            new File(files_folders.get(position).getPath()));
                    shareFileIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                } else
                    shareFileIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + files_folders.get(position).getPath()));
                startActivity(Intent.createChooser(shareFileIntent, "Send email..."));

            } catch (Exception e) {
                Log.e("Exception", e.toString());

            }
        } else if (menuItemIndex == 3) {
            // Item 3 passes false and item 4 passes true as the second argument to
            // setFileFragment; the cast requires the host to be MainActivity.
            Log.e("menuItemIndex:- ", "3");
            try {
                ((MainActivity) getActivity()).setFileFragment(files_folders.get(position).getPath(), false);
            } catch (Exception e) {
                Log.e("Exception:- ", "" + e.toString());
            }

        } else if (menuItemIndex == 4) {

            try {
                ((MainActivity) getActivity()).setFileFragment(files_folders.get(position).getPath(), true);
            } catch (Exception e) {
                Log.e("Exception:- ", "" + e.toString());
            }
        }
        // Always returns true, so the selection is treated as handled.
        return true;
    }

    /**
     * Returns 0 when the path was deleted and -1 otherwise, including when it does not exist or
     * lacks the needed permission. A file must be writable; a folder must be readable.
     */
    public int deleteTarget(String filePath) {
        File target = new File(filePath);
        if (target.exists() && target.isFile() && target.canWrite()) {
            return target.delete() ? 0 : -1;
        } else if (target.exists() && target.isDirectory() && target.canRead()) {
            // list() returns null on an I/O error. Neither branch below then runs, and the method
            // just tries to delete the folder itself.
            String[] files = target.list();
            if (files != null && files.length == 0) {
                return target.delete() ? 0 : -1;
            } else if (files != null && files.length > 0) {
                // Children are removed depth first, and their results are ignored. Any child left
                // behind makes the final delete of the folder fail, so the method returns -1.
                for (int i = 0; i < files.length; i++) {
                    File file = new File(target.getAbsolutePath() + "/" + files[i]);

                    if (file.isDirectory()) {
                        deleteTarget(file.getAbsolutePath());
                    } else if (file.isFile()) {
                        file.delete();
                    }
                }
            }
            // For example, a folder holding a.txt and an empty sub folder is emptied by the loop
            // and then deleted, returning 0.
            if (target.exists()) {
                if (target.delete()) {
                    return 0;
                } else return -1;
            }

        }
        return -1;
    }

    /**
     * Uploads one local file with UploadFileTask, using the client from DropboxClientFactory. A
     * non-cancelable spinner stays up until one of the two callbacks dismisses it.
     */
    private void uploadFile(String filePathName) {
        final ProgressDialog Dialog_ = new ProgressDialog(getActivity());
        Dialog_.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Dialog_.setCancelable(false);
        Dialog_.setMessage("Uploading");
        Dialog_.show();

        File file = new File(filePathName);
        Uri fileUri = Uri.fromFile(file);
        Log.e("fileUri", "-->." + fileUri.toString());
        new UploadFileTask(getActivity(), DropboxClientFactory.getClient(),
                new UploadFileTask.Callback() {
                    @Override
                    public void onUploadComplete(FileMetadata result) {
                        Dialog_.dismiss();

                        // The toast reports the uploaded file's name, its size and its
                        // client-modified time, formatted with the default locale's date-time
                        // format.
                        String message = result.getName() + " size " + result.getSize() + " modified " +
                                DateFormat.getDateTimeInstance().format(result.getClientModified());
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the spinner is dismissed, the exception is logged and a
                        // generic toast is shown.
                        Dialog_.dismiss();

                        Log.e("Failed", "Failed to upload file.", e);
                        Toast.makeText(getActivity(),
                                "An error has occurred",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                })
                .execute(fileUri.toString(), "");
    }
}
