/*
 * Application subclass that sets up crash reporting and push notifications at startup and opens
 * one private preferences file, then exposes static getters and putters over it. onCreate stores
 * the preferences and their editor in static fields that every static helper uses, so those
 * helpers only work after onCreate has run. Each putter commits at once. String lists are stored
 * as a Gson JSON string under Constant.PRF_CARD_DATA.
 */
package com.obtenor.washington.convert.pdf.to.word.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;
import com.obtenor.washington.convert.pdf.to.word.NotificationReceiver;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefranceManager extends Application {

    /**
     * Reset to an empty string on each process start.
     */
    public static String timeString;
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;
    private static final String PREF_NAME = null;
    static int counter;
    Bitmap image;
    private int position = 0;
    private int color = Color.RED;


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        timeString = "";

        preferences = getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
        // One editor is kept for the life of the process, and all putters write through it.
        prefEditor = preferences.edit();
        // Launch counter: it reads 1 when the key is absent and is then incremented and committed,
        // so the first launch stores 2 and the next stores 3.
        counter = preferences.getInt("Counter", 1);
        counter++;
        prefEditor.putInt("Counter", counter);
        prefEditor.commit();

        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None).init();
        OneSignal.startInit(this).setNotificationReceivedHandler(new NotificationReceiver()).init();

    }


    public static void PUTFileName(String fname) {
        prefEditor.putString("fname", fname);
        prefEditor.commit();
    }

    public static void PUTFILEPATH(String Path) {
        prefEditor.putString("Path", Path);
        prefEditor.commit();
    }

    /**
     * Returns an empty string if no path has been stored.
     */
    public static String GETFILEPATH() {
        return preferences.getString("Path", "");
    }


    public static void PUTONLYFILENAME(String onlyfilename) {
        prefEditor.putString("onlyfilename", onlyfilename);
        prefEditor.commit();
    }

    public static String GETONLYFILENAME() {
        return preferences.getString("onlyfilename", "");
    }


    public static int GETPOSITION() {
        return preferences.getInt("Position", 0);
    }

    public static void PUTPOSITION(int Position) {
        prefEditor.putInt("Position", Position);
        prefEditor.commit();
    }

    public static void PUTRATE(boolean Ratevalue) {
        prefEditor.putBoolean("Ratevalue", Ratevalue);
        prefEditor.commit();
    }

    /**
     * Stays false until PUTRATE(true) has been committed.
     */
    public static boolean GETRATE() {
        return preferences.getBoolean("Ratevalue", false);
    }

    public static void PUTTDOWNLOADSUCCESS(boolean SUCCESS) {
        prefEditor.putBoolean("SUCCESS", SUCCESS);
        prefEditor.commit();
    }

    /*
       filesize save data
       */
    public static void SaveFIleSizeData(Context mContext, ArrayList<String> hMap) {
        // Serialises the list to JSON, stores it under Constant.PRF_CARD_DATA, then parses it back
        // through GetFileSizeData, which here only logs the result.
        Gson gson = new Gson();
        String json;
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        json = gson.toJson(hMap, type);
        saveToUserDefaults(mContext, Constant.PRF_CARD_DATA, json);
        System.out.println(json);
        Log.e("JSON", " >>> " + json);
        GetFileSizeData(json);
    }

    public static ArrayList<String> GetFileSizeData(String json) {
        Gson gson = new Gson();
        ArrayList<String> textList;
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // The TypeToken keeps the generic element type, so Gson builds an ArrayList of String
        // rather than a raw list.
        textList = gson.fromJson(json, type);
        Log.e("JSON", " >>> " + textList);
        return textList;
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        Log.d("Utils", "Saving:" + key + ":" + value);
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The write goes through the shared editor, so the value lands in the preferences file
        // that onCreate opened.
        prefEditor.putString(key, value);
        prefEditor.commit();
    }


}
