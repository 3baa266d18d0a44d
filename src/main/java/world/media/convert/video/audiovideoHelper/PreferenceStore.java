/*
 * Reads and writes values in the app-private SharedPreferences file named "sp"; each call reopens
 * that file through the Context.
 */
package world.media.convert.video.audiovideoHelper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    Context context;

    public String qualities[] = {"HD", "Medium", "Low"};

    public PreferenceStore(Context context){
        this.context = context;
    }

    public boolean setStringPreference(String key, String value){
        SharedPreferences.Editor edt=context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
        edt.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // passed back to the caller.
        return edt.commit();
    }

    public boolean getBooleanPreference(String key, boolean defaultValue){
        return context.getSharedPreferences("sp", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public String getStringPreference(String key, String defaultValue){
        return context.getSharedPreferences("sp", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
