/*
 * Uploads one local file to Dropbox on a background thread and reports back on the main thread.
 * execute takes a file Uri string and a remote folder path; doInBackground uploads to folder/name,
 * replacing any file of that name, and keeps any exception in mException, which onPostExecute
 * checks to choose onError over onUploadComplete.
 */
package com.pridario.notepad.texteditor.storage;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads a local file to a Dropbox folder in the background: execute(fileUri, remoteFolder).
 * The result or the error reaches the Callback on the main thread.
 */
public class UploadFileTask extends AsyncTask<String, Void, FileMetadata> {

    public interface Callback {
        void onUploadComplete(FileMetadata result);

        void onError(Exception e);
    }

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public UploadFileTask(Context context, DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected FileMetadata doInBackground(String... params) {
        File localFile = new File(Uri.parse(params[0]).getPath());
        try (InputStream inputStream = new FileInputStream(localFile)) {
            return mDbxClient.files().uploadBuilder(params[1] + "/" + localFile.getName())
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(inputStream);
        } catch (Exception e) {
            // Kept instead of thrown so the callback can report it on the main thread.
            mException = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onUploadComplete(result);
        }
    }
}
