/*
 * Holds app-wide static state and helpers that many screens share: preference key names, folder
 * paths, ad unit IDs and flags for the interstitial ad and the exit prompt. interstitialAd_loadAd
 * builds the single shared ad with getAdRequest and attaches a listener. interstitialAd_show
 * displays that ad only once it has loaded. Closing the ad loads a new request and may open
 * showAlert, whose buttons reset the flags and either finish the activity or keep it open.
 * startWakeLock_screen reads notepad_sharedPreference, so that field must be assigned first, and
 * stopWakeLock_screen releases the lock it holds.
 */
package com.pridario.notepad.texteditor.Data;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pridario.notepad.texteditor.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.Stack;

public class ConstantData {

    public static final String IsFirstTime = "isfirsttime";
    public static final String IsReviewd = "isReviewd";
    public static final String Curr_Timestamp = "Curr_Timestamp";
    public static final String File_Auto_Save = "File_Auto_Save";

    public static final String FAV_FILES = "FAV_FILES";
    public static final String RECENTS_FILES = "RECENTS_FILES";

    /**
     * This class never assigns these two File fields, so they stay null until some other code sets
     * them.
     */
    public static File homedirpath;
    public static File currentDir_;

    public static int infocounter=0;
    public static String pathForDriveFile = "pathForDriveFile";

    public static boolean language_change_flag=false;

    public static boolean internal_external=false;
    public static boolean key_board_open=false;

    /**
     * The stack is declared but never created here; it must be assigned before anything is pushed,
     * or the push throws a NullPointerException.
     */
    public static Stack<String> pathStack;

    /**
     * Holds one ad at a time: each interstitialAd_loadAd call replaces it, while onAdClosed
     * reloads the same instance in place.
     */
    public static InterstitialAd mInterstitialAd;
    public static String external_path;
    public static SharedPreference notepad_sharedPreference;


    static public int interstitialAd_info_counter=0;
    public static int add_show_flag = 1;
    /**
     * onAdClosed reads these two flags to decide whether to open the exit dialog, and the dialog's
     * buttons set them again.
     */
    public static boolean ad_show_flag =true;
    public static boolean ad_show_flag_OnBackPressd =true;



    /**
     * Does nothing when no ad has been created or it has not finished loading. Exceptions are only
     * logged, so the caller carries on.
     */
    public static void interstitialAd_show() {

        try {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
        catch (Exception e){
            Log.e("interstitialAd.show",e.toString());
        }
    }


    /**
     * The listener captures activity and mContext, and uses them later to build the reload request
     * and the dialog.
     */
    public  static void interstitialAd_loadAd(final Activity activity, final Context mContext){
        try {
            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(Admob_INTERSTITIAL_UNIT_ID);
            AdRequest request = getAdRequest(mContext);
            mInterstitialAd.loadAd(request);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    Log.e("","onAdLoaded");
                    if(!mInterstitialAd.isLoaded()){
                        Log.d("","Interstitial ad was not ready to be shown.");
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    try {

                        // preload the next interstitial, then ask whether to exit
                        AdRequest request = getAdRequest(activity);
                        mInterstitialAd.loadAd(request);
                        // ad_show_flag is set to false just before the test, so the branch depends
                        // only on ad_show_flag_OnBackPressd: when it is true the exit dialog
                        // opens, otherwise nothing more happens.
                        ad_show_flag=false;
                        if (ad_show_flag_OnBackPressd && !ad_show_flag) {
                            showAlert(activity, mContext);
                        } else {

                            ad_show_flag=false;
                        }
                    }
                    catch (Exception e){
                        Log.e("onAdClosed", e.toString());
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    Log.e("onAdFailedToLoad",":::"+errorCode);
                }

            });
        }
        catch (Exception e){

        }
    }



   /**
    * Fetches the preference instance only when the shared field is still null. Because the dialog
    * is not cancelable, the user has to choose a button, and either choice stores
    * AppLaunch_FirstTime as true.
    */
   public static void showAlert(final Activity activity, Context mContext) {

       if(notepad_sharedPreference == null) {
           notepad_sharedPreference = SharedPreference.getInstance(mContext);
       }

       final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
       builder.setTitle(mContext.getString(R.string.app_name));
       builder.setMessage(mContext.getString(R.string.confirm_dailog_message)).setCancelable(false)
               .setPositiveButton(activity.getResources().getString(R.string.confirm_delete_yes), new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int id) {

                       ad_show_flag=false;

                       // On API 21 and above, finishAndRemoveTask also drops the task from the
                       // recents list; older versions fall back to finish(). The two branches also
                       // leave ad_show_flag_OnBackPressd with different values.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                           ad_show_flag_OnBackPressd = false;


                           activity.finishAndRemoveTask();
                           notepad_sharedPreference.putBoolean("AppLaunch_FirstTime", true);
                       } else {
                           ad_show_flag_OnBackPressd = true;

                           notepad_sharedPreference.putBoolean("AppLaunch_FirstTime", true);
                           activity.finish();
                       }
                   }
               }).setNegativeButton(activity.getResources().getString(R.string.confirm_delete_no), new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       // Keeps the activity open and clears both flags, so a later ad close does
                       // not bring the dialog back unless ad_show_flag_OnBackPressd is set true
                       // again.
                       ad_show_flag=false;
                       ad_show_flag_OnBackPressd = false;

                       notepad_sharedPreference.putBoolean("AppLaunch_FirstTime", true);

                   }
               }
       );


       builder.create();
       builder.show();
   }


    public static boolean isFromFolder = false;
    public static String mPath_FromFolder = "";

    static public boolean is_move = false;


    /**
     * Sends max_ad_content_rating "G" as AdMob network extras to restrict ads to general
     * audiences. If adding the extras throws, the request is built without them. The context
     * argument is not read.
     */
    public static AdRequest getAdRequest(Context context) {

        Bundle bundle = new Bundle();
        bundle.putString("max_ad_content_rating", "G");

        AdRequest.Builder builder = new AdRequest.Builder();
        try {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        } catch (Exception e) {
        }

        return builder.build();
    }

    public static String ADMOB_APP_ID                     = "YOUR_ADMOB_APP_ID";
    public static String Admob_INTERSTITIAL_UNIT_ID       = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String Admob_Banner_UNIT_ID             = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String Admob_Native_UNIT_ID             = "YOUR_ADMOB_NATIVE_UNIT_ID";

 public static String Facebook_Native_Ad_UNIT_ID  = "YOUR_FACEBOOK_NATIVE_AD_UNIT_ID";


    /**
     * This string is used both as the wake lock's name and as the log tag.
     */
    private static final String SCREEN_WAKE_LOCK             = "notepad_texteditor_" + "Alarm_WAKE_LOCK";
    public static PowerManager.WakeLock wakeLock_screen;

    public static void startWakeLock_screen(Activity activity) {
        // Acquires the lock only when the stored "screen_turn_off" preference is true; otherwise
        // the method returns without doing anything.
        Boolean screen_turn_off = notepad_sharedPreference.getBoolean("screen_turn_off");
        if (screen_turn_off) {
            try {

                // The lock is created once and then reused by later calls.
                if (wakeLock_screen == null) {
                    Log.d(SCREEN_WAKE_LOCK, "wakeLock is null, getting a new WakeLock");
                    PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                    Log.d(SCREEN_WAKE_LOCK, "PowerManager acquired");
                    // full wake lock that also turns the screen on
                    wakeLock_screen = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, SCREEN_WAKE_LOCK);
                    wakeLock_screen.setReferenceCounted(false);
                    Log.d(SCREEN_WAKE_LOCK, "WakeLock set");
                }

                // Acquired with no timeout, so it stays held until stopWakeLock_screen releases it.
                // The lock is not reference-counted, so one release ends any number of acquires.
                wakeLock_screen.acquire();
                Log.d(SCREEN_WAKE_LOCK, "WakeLock acquired");
            } catch (Exception e) {
                Log.d("startWakeLock_screen"+ SCREEN_WAKE_LOCK, e.toString());
            }
        }
    }


    public static void stopWakeLock_screen() {
        try {
            // Does nothing when the lock was never created or is no longer held.
            if (wakeLock_screen != null && wakeLock_screen.isHeld()) {
                wakeLock_screen.release();
                Log.d(SCREEN_WAKE_LOCK, "WakeLock released");
            }
        } catch (Exception e) {
            Log.d("stopWakeLock_screen"+ SCREEN_WAKE_LOCK, e.toString());
        }
    }



    /**
     * Returns the MD5 digest of the string's default-charset bytes as 32 lowercase hex characters.
     * Any exception, including one from a null argument, is logged and the method returns "".
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending. For example, byte -1
                // becomes 255, giving "ff", instead of "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values so each byte takes exactly two characters; for example,
                // 0x0A gives "a", which becomes "0a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            Log.e("md5 Exception: ",e.toString());
        }
        return "";
    }



    /**
     * Evaluated once, when the class loads, from the external storage root followed by "/Notepad".
     */
    public static final String FOLDER = Environment.getExternalStorageDirectory() + "/Notepad";
    public static final int REQUEST_CODE_ASK_READ_WRITE_EXTERNAL_PERMISSIONS = 102;


    /**
     * Returns true only when an active network exists and is connected; a null active network
     * gives false.
     */
    public static boolean isConnectionAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean from_DropboxList=false;
    public static long Curr_Timestamp_lng=0;
    public static final String productFlavors_FREE  = "free";



    /**
     * Groups both storage permissions so they can be checked or requested together.
     */
    public static final String[] READ_WRITE_EXTERNAL_STORAGE_requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}
