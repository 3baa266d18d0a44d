/*
 * Shows the home screen and a row of other apps fetched from a server. onCreate wires the two
 * buttons, loads a banner and an interstitial, and, if a network is available, starts
 * LoadAppsTask. On a worker thread the task calls fetchApps, which posts this app's package name
 * to serverUrl and turns the JSON reply into VideoItem entries in appList, skipping this app's own
 * package. The task then copies appList into shuffledApps in random order and messages handler. On
 * message 0 the handler passes a non-empty list to showAppLinks, which builds the horizontal list
 * and opens a store page for a tapped entry after the user confirms.
 */
package world.media.convert.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.media.convert.video.audiovideoHelper.HorizontalListView;
import world.media.convert.video.audiovideoHelper.VideoModels.VideoItem;

@SuppressLint("NewApi")
public class Home_Activity extends AppCompatActivity {

    ImageView callSearchView;
    ImageView rateButton;

    /**
     * Endpoint that fetchApps posts to, with a single form field, packagename, set to this app's
     * package.
     */
    String serverUrl = "http://www.media-publisher.example/MediaApps/AppFront/mediaappsfront.php";

    /**
     * Body of the last reply, set by fetchApps on the worker thread and then parsed as JSON.
     */
    String response;
    /**
     * fetchApps appends to this list without clearing it first; it is the source for the shuffle
     * in LoadAppsTask.
     */
    ArrayList<VideoItem> appList = new ArrayList<>();
    /**
     * Same items as appList in random order. The task replaces it with a new list before sending
     * message 0, and the handler reads it after that message.
     */
    ArrayList<VideoItem> shuffledApps = new ArrayList<>();
    /**
     * appList indices already taken during the shuffle, which keeps each item from being picked
     * twice.
     */
    ArrayList<Integer> randomIndices;
    /**
     * This app's own package name, trimmed; fetchApps compares each entry's package against it to
     * drop this app from the list.
     */
    String packageName;
    /**
     * One field shared by all rows; getView reassigns it for each row before using it.
     */
    ViewHolder holder;
    TextView policyText;

    /**
     * Assigned in onCreate before LoadAppsTask starts; fetchApps and showAppLinks both read it.
     */
    private Context context;

    private InterstitialAd interstitialAd;

    /**
     * Created during activity construction, so messages are handled on the main thread even though
     * the worker thread sends them. Code 0 means the load ended normally and 99 means it threw;
     * only 0 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (shuffledApps.size() > 0) {
                    showAppLinks(shuffledApps);
                }
            }
        }
    };

    /**
     * Every call adds another inflated front_link_layout to front_page_link, and handler calls it
     * once per message 0. In each entry, the thumbnail field holds a package name and the path
     * field holds an icon URL, as fetchApps sets them.
     */
    private void showAppLinks(final ArrayList<VideoItem> items) {

        if (items.size() > 0) {
            RelativeLayout frontLayout = (RelativeLayout) findViewById(R.id.front_page_link);
            frontLayout.setVisibility(View.VISIBLE);
            policyText = (TextView) findViewById(R.id.try_policy);
            policyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pageIntent=new Intent(Home_Activity.this,PolicyActivity.class);
                    startActivity(pageIntent);
                }
            });
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View linksListView = inflater.inflate(R.layout.front_link_layout, null);
            frontLayout.addView(linksListView);

            HorizontalListView appGrid = (HorizontalListView) linksListView.findViewById(R.id.front_page_horizontallistView);
            appGrid.setAdapter(new AppListAdapter(context, R.layout.front_link_listitem, items));
            appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                    // The dialog asks for confirmation before leaving the app; position is final
                    // so the nested listeners can read the same entry.
                    new AlertDialog.Builder(Home_Activity.this, R.style.CustomDialogTheme).setTitle(items.get(position)
                            .getTitle()).setMessage("Do you want to open " + items.get(position).getTitle() + " in Google Play Store?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + items.get(position).getThumbnail())));
                                    } catch (ActivityNotFoundException anfe) {
                                        // Used when no installed app handles the market scheme; it
                                        // opens the same details page over HTTP instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + items.get(position).getThumbnail())));
                                        dialog.dismiss();
                                    }

                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });

        }
    }

    /**
     * The banner and the interstitial each get their own request. The listener's onAdClosed
     * issues a fresh request, so interstitialAd is reloaded after every such callback.
     */
    private void loadAds() {
        // The banner gets its own request, separate from the interstitial's.
        AdView adView = (AdView) this.findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_intrestial));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                requestAd();
            }
        });
        // First interstitial load; every later load goes through requestAd.
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
    }

    private void showInterstitial() {
        // show() is called only when isLoaded() returns true. Otherwise nothing happens.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Sends a new request on the same InterstitialAd instance, so a later showInterstitial call
     * can find a loaded ad.
     */
    protected void requestAd() {
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

    }

    /**
     * Returns true only when there is an active network that reports connecting-or-connected,
     * available and connected. With no active network it returns false before any method is called
     * on null.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return (networkInfo != null
                && networkInfo.isConnectedOrConnecting()
                && manager.getActiveNetworkInfo().isAvailable()
                && manager.getActiveNetworkInfo().isConnected());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Activity_Exit.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worldmediahome_activity);
        // Any exception in this block is swallowed. context is assigned after loadAds, so if
        // loadAds throws, context stays unset and the task is not started.
        try {
            callSearchView = (ImageView) findViewById(R.id.img_callsearch);
            rateButton = (ImageView) findViewById(R.id.rate);
            loadAds();
            context = this;
            if (isNetworkAvailable()) {
                new LoadAppsTask().execute();
            }
        } catch (Exception e) {

        }
        // A separate try, so a failure above does not stop the listeners from being set; if
        // callSearchView is null, the rate button is left without a listener.
        try {
            callSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent selectVideoIntent = new Intent(getApplicationContext(), Select_VideoActivity.class);
                    startActivity(selectVideoIntent);
                    // Runs after the new activity has been started, so a loaded interstitial
                    // appears over it; if none is loaded, nothing is shown.
                    showInterstitial();

                }
            });
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rates this app itself, using the same market-then-HTTP fallback as the list
                    // entries.
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Each row holds an icon loaded from the entry's path and the entry's title. apps refers to
     * the same list object that is passed to the superclass.
     */
    private class AppListAdapter extends ArrayAdapter<VideoItem> {

        Context context;
        int layoutRes;
        ArrayList<VideoItem> apps = new ArrayList<>();

        public AppListAdapter(Context context, int resource, ArrayList<VideoItem> objects) {
            super(context, resource, objects);
            this.layoutRes = resource;
            this.context = context;
            this.apps = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the ViewHolder stored in its tag, which skips the view
            // lookups.
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.front_page_appicon);
                holder.name = (TextView) convertView.findViewById(R.id.front_page_appname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Shrinks to 90% about the icon's centre. With the settings below, it shrinks over 600
            // ms, grows back over 600 ms, and repeats without end.
            Animation anim = new ScaleAnimation(
                    1f, 0.90f, // Start and end values for the X axis scaling
                    1f, 0.90f, // Start and end values for the Y axis scaling
                    Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
            holder.icon.startAnimation(anim);
            anim.setDuration(600);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);

            VideoItem app = apps.get(position);
            // The path field holds the icon URL that fetchApps set.
            Glide.with(Home_Activity.this)
                    .load(app.getPath()).into(holder.icon);
            holder.name.setText(app.getTitle());
            return convertView;
        }
    }

    /**
     * Results reach the UI through handler rather than onPostExecute.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Shuffles by rejection: it draws a random index and keeps it only if it is unused, and i
         * grows only on a keep. Example with 3 items: draws 2, 2, 0, 1 keep 2, reject 2, then keep
         * 0 and 1, so the order is [item2, item0, item1]. Draws get more frequent as the list
         * fills.
         */
        private Void loadAppsInBackground(Void... params) {
            try {
                fetchApps();
                if (appList.size() > 0) {
                    Random random = new Random();
                    // New lists are built rather than cleared, so the main thread never sees a
                    // half-filled list under this reference.
                    shuffledApps = new ArrayList<>(appList.size());
                    randomIndices = new ArrayList<>(appList.size());

                    for (int i = 0; i < appList.size(); ) {

                        int randomIndex = random.nextInt(appList.size());

                        if (randomIndices.contains(randomIndex)) {
                            if (randomIndices.contains(randomIndex)) {
                                // skip it
                            }
                        } else {
                            randomIndices.add(randomIndex);
                            VideoItem app = appList.get(randomIndex);
                            shuffledApps.add(app);
                            i++;
                        }

                    }
                }
                // Sent even when appList is empty; the handler then shows nothing.
                handler.sendMessage(handler.obtainMessage(0));
            } catch (Exception e) {
                // Any exception in fetching or shuffling ends here with code 99, which the handler
                // ignores.
                handler.sendMessage(handler.obtainMessage(99));
            }
            return null;
        }

        /**
         * Only forwards to AsyncTask's own onPostExecute; no UI work happens here.
         */
        protected void deliverResult(Void data) {
            super.onPostExecute(data);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadAppsInBackground(params);
        }

        @Override
        protected void onPostExecute(Void data) {
            deliverResult(data);
        }

    }

    /**
     * Runs on the task's worker thread. It relaxes the StrictMode thread policy for the calling
     * thread, then makes a blocking HTTP POST.
     */
    private void fetchApps() {
        DefaultHttpClient client = new DefaultHttpClient();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpPost httppost = new HttpPost(serverUrl);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));

            // Body is form-encoded, for example packagename=a.b.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse responses;
            // Network errors are caught here, and parsing goes on with whatever response holds.
            try {
                responses = client.execute(httppost);
                HttpEntity ent1 = responses.getEntity();
                response = EntityUtils.toString(ent1);

            } catch (Exception e) {
                e.toString();
            }
            Log.i("Response : ", response);

            // Expects an object whose "data" array holds objects with AppName, PkgName and
            // AppIcon. A missing key throws JSONException, which the outer catch ends quietly,
            // keeping the entries already added.
            JSONObject resObject = new JSONObject(response);
            JSONArray dataArray = resObject.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject jsonObject = dataArray.getJSONObject(i);

                String appName = jsonObject.getString("AppName");
                String packageName = jsonObject.getString("PkgName");
                String iconUrl = jsonObject.getString("AppIcon");
                this.packageName = getApplicationContext().getPackageName().trim();
                // This app's own entry is dropped; every other entry becomes a VideoItem.
                if (packageName.equals(this.packageName)) {

                } else {
                    VideoItem app = new VideoItem();
                    app.setTitle(appName);
                    // The package name goes into the thumbnail field and the icon URL into the
                    // path field; the click handler and the adapter read them back from those
                    // fields.
                    app.setThumbnail(packageName);
                    app.setPath(iconUrl);
                    appList.add(app);
                    // Hands the same growing list to VideoItem after each addition.
                    VideoItem.setItems(appList);

                }
            }
        } catch (JSONException | IOException e) {

        }
    }

    /**
     * Caches a row's icon and name views so getView does not look them up again on recycled rows.
     */
    static class ViewHolder {

        ImageView icon;
        TextView name;
    }
}
