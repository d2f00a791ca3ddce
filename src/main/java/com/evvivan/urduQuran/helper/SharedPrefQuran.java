/*
 * Reads and writes strings, booleans and ints in one private SharedPreferences file named by
 * QURAN_SP. Each setter opens the file and calls commit, which writes to disk at once and blocks
 * the calling thread until it finishes. Each getter returns the given default when the key is
 * missing. Reading a key with a different type than it was stored as throws ClassCastException.
 */
package com.evvivan.urduQuran.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefQuran {

    public static final String QURAN_SP = "SurahRehmanAlQuran";
    public static final String KEY_QURAN_SETTINGS = "Sp_key_quran";
    Context mContext;
    /**
     * The context is kept and used on every call to reopen the same preferences file.
     */
    public SharedPrefQuran(Context mContext) {

        this.mContext = mContext;
    }

    public void setSettingsValue(String key, String value) {
        SharedPreferences sp = this.mContext.getSharedPreferences(QURAN_SP,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit returns whether the write succeeded, but that result is dropped here.
        editor.commit();
    }

    public String getSettingsValue(String key, String defaultValue){
        SharedPreferences sp = this.mContext.getSharedPreferences(QURAN_SP,
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public void setBoolStatus(String key, boolean value) {
        SharedPreferences sp = this.mContext.getSharedPreferences(QURAN_SP,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolStatus(String key, boolean defaultValue) {
        SharedPreferences sp = this.mContext.getSharedPreferences(QURAN_SP,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public void setIntegerValue(String key, int value) {
        SharedPreferences sp = this.mContext.getSharedPreferences(QURAN_SP,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntegerValue(String key, int defaultValue) {
        SharedPreferences sp = this.mContext.getSharedPreferences(QURAN_SP,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

}
