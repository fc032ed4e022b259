/*
 * Shows a dialog listing the subfolders of the folder in view, starting at the external storage
 * root; tapping a row enters that folder, and the title follows its path. The positive button
 * passes the folder in view and the root to the target fragment's onSelectDirectory, and the
 * negative button calls onCancelChooser.
 */
package com.pridario.notepad.texteditor.fileexplorer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.pridario.notepad.texteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Dialog where the user picks a destination folder: it lists the folders of the storage root,
 * enters one on tap, and reports the folder shown, or the cancel, to its target fragment.
 */
public class DirectoryChooserFragment extends DialogFragment {

    public interface OnFragmentInteractionListener {
        void onSelectDirectory(@NonNull String path, @NonNull String sdcardRoot);

        void onCancelChooser();
    }

    private File currentDir;
    private final ArrayList<File> folders = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment set with setTargetFragment must implement the listener, or this cast
        // throws.
        final OnFragmentInteractionListener listener = (OnFragmentInteractionListener) getTargetFragment();
        final String root = Environment.getExternalStorageDirectory().getPath();
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(root)
                .setAdapter(adapter, null)
                .setPositiveButton(R.string.choose_folder, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onSelectDirectory(currentDir.getPath(), root);
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancelChooser();
                    }
                })
                .create();
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // folders and the adapter are filled in the same order, so a row's position
                // indexes its File.
                showFolder(folders.get(position));
            }
        });
        // Has to come after the dialog and adapter exist, since showFolder uses both.
        showFolder(new File(root));
        return dialog;
    }

    private void showFolder(File dir) {
        currentDir = dir;
        dialog.setTitle(dir.getPath());
        folders.clear();
        // listFiles returns null for a path it cannot list, and the dialog then shows no rows.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child);
                }
            }
        }
        // File order compares paths; within one folder that orders by name.
        Collections.sort(folders);
        adapter.clear();
        for (File folder : folders) {
            adapter.add(folder.getName());
        }
    }
}
