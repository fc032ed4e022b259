package com.pridario.notepad.texteditor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.pridario.notepad.texteditor.Data.ConstantData;
import com.pridario.notepad.texteditor.Data.SharedPreference;
import com.pridario.notepad.texteditor.Fragment.Devise_Storage_Fragment;
import com.pridario.notepad.texteditor.Fragment.Favourite_Fragment;
import com.pridario.notepad.texteditor.Fragment.Info_Fragment;
import com.pridario.notepad.texteditor.Fragment.Privacy_Fragment;
import com.pridario.notepad.texteditor.Fragment.Recent_Fragment;
import com.pridario.notepad.texteditor.Fragment.SD_Card_Fragment;

import java.util.Locale;

/**
 * The app's start: hosts every screen in R.id.container and switches between them from the menu.
 */
public class MainActivity extends AppCompatActivity implements Devise_Storage_Fragment.Callbacks, SD_Card_Fragment.Callbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language chosen in Settings is applied before any text is read.
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("language", null);
        if (language != null) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ConstantData.notepad_sharedPreference = SharedPreference.getInstance(this);
        // The stored "keep the screen on" choice is applied once per process; later changes come
        // from Settings.
        if (ConstantData.wakeLock_screen == null) {
            ConstantData.startWakeLock_screen(this);
        }
        ConstantData.interstitialAd_loadAd(this, this);

        if (savedInstanceState == null) {
            showFragment(new Devise_Storage_Fragment());
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.action_device_storage) {
            fragment = new Devise_Storage_Fragment();
        } else if (id == R.id.action_sd_card) {
            fragment = new SD_Card_Fragment();
        } else if (id == R.id.action_recents) {
            fragment = new Recent_Fragment();
        } else if (id == R.id.action_favourites) {
            fragment = new Favourite_Fragment();
        } else if (id == R.id.action_settings) {
            fragment = new Setting_Fragment();
        } else if (id == R.id.action_info) {
            fragment = new Info_Fragment();
        } else if (id == R.id.action_privacy) {
            fragment = new Privacy_Fragment();
        } else {
            // action_home is handled by the file screens themselves.
            return super.onOptionsItemSelected(item);
        }
        // Each screen opens at its own root.
        ConstantData.isFromFolder = false;
        showFragment(fragment);
        return true;
    }

    /**
     * The two file screens handle the back key on their own views: up one folder, or at their
     * root through the Callbacks below. Every other screen goes back to device storage.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(current instanceof Devise_Storage_Fragment) && !(current instanceof SD_Card_Fragment)) {
            ConstantData.isFromFolder = false;
            showFragment(new Devise_Storage_Fragment());
        }
    }

    @Override
    public void onButtonClicked() {
        ConstantData.showAlert(this, this);
    }

    @Override
    public void onButtonClicked_SD() {
        showFragment(new Devise_Storage_Fragment());
    }

    /**
     * Copy (isMove false) or Move (isMove true) of the file at path: device storage opens the
     * folder chooser for it, and its onSelectDirectory does the copy.
     */
    public void setFileFragment(String path, boolean isMove) {
        ConstantData.mPath_FromFolder = path;
        ConstantData.is_move = isMove;
        showFragment(new Devise_Storage_Fragment());
    }
}
