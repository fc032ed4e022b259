package com.pridario.notepad.texteditor.storage;

import com.dropbox.core.v2.DbxClientV2;

/**
 * Hands out the Dropbox client. Dropbox sign-in, which would make the client, is a service this
 * app does not ship, so there is none to hand out.
 */
public class DropboxClientFactory {
    private static DbxClientV2 sDbxClient;

    public static DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Dropbox client not initialized: no sign-in");
        }
        return sDbxClient;
    }
}
