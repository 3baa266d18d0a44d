/*
 * Small helpers bound to one Context: reading the app's label from the package manager, loading a
 * font from the assets' fonts folder onto a TextView, printing a tagged line to standard output,
 * and reading the screen height. The screen-height helper casts the Context to Activity, so it
 * needs an Activity.
 */
package world.media.convert.video.audiovideoHelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class AppUtils {
    Context context;

    public AppUtils(Context context){
        this.context = context;
    }

    public String getAppName(){
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo( context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // If the lookup of the app's own package fails, ai stays null and the label falls back to
        // "Unknown".
        final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "Unknown");
        return applicationName;
    }

    public void setFont(String typefacePath, TextView v){
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/"+typefacePath);
        v.setTypeface(tf);
    }
    public void log(String path, String logData){
        System.out.println(path+" "+logData);
    }

    public int getScreenHeight(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }
}
