/*
 * Exit screen that shows a grid of other apps listed by a server. onCreate wires the yes button to
 * end the process and the close button to return to Home_Activity, then starts LoadAppsTask if a
 * network is connected. The task calls fetchApps, which POSTs this app's package name and turns
 * the JSON reply into VideoItem entries in apps. The task then shuffles apps into shuffledApps and
 * messages the handler, which fills the grid on the main thread through populateGrid. Tapping a
 * grid item asks for confirmation before opening that app's store page.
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
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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

import world.media.convert.video.audiovideoHelper.VideoModels.VideoItem;

@SuppressLint({"NewApi"})
public class Activity_Exit extends Activity {
    // Filled by fetchApps on the background thread. The title holds the app name, the thumbnail
    // holds the package name and the path holds the icon URL.
    ArrayList<VideoItem> apps = new ArrayList<>();
    Context context;
    // Created along with the activity on the main thread, so messages from LoadAppsTask are
    // handled there. Only message 0 with a non-empty shuffled list fills the grid; any other code,
    // such as 99 after an exception, is ignored.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if ((message.what == 0) && (Activity_Exit.this.shuffledApps.size() > 0)) {
                Activity_Exit.this.populateGrid(Activity_Exit.this.shuffledApps);
            }
        }
    };
    // If this string is empty, fetchApps returns without making a request.
    String exitUrl = "http://apps.example/AppExit/exit.php";
    GridView gridView;
    ImageView yesButton;
    ImageView closeButton;
    // Holds the indexes already drawn while shuffling, so each item is picked once.
    ArrayList<Integer> randomOrder;
    String responseBody;
    // A single holder shared by all rows. getView reassigns it for each row before using it, so it
    // only holds the row currently being bound.
    ViewHolder viewHolder;

    ArrayList<VideoItem> shuffledApps = new ArrayList<>();
    String packageName;

    // Binds the list to the grid through AppAdapter. The click listener reads the package name
    // from getThumbnail, because fetchApps stores it there.
    private void populateGrid(final ArrayList<VideoItem> appList) {
        if (appList.size() < 0) {
            return;
        }
        gridView = ((GridView) findViewById(R.id.gridView_exit));
        AppAdapter app = new AppAdapter(this, R.layout.exit_link_listitem, appList);
        gridView.setAdapter(app);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(Activity_Exit.this, R.style.CustomDialogTheme).setTitle(appList.get(position).getTitle()).setMessage("Do you want to open " + appList.get(position).getTitle() + " in Google Play Store?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Tries the market scheme first. If no activity can handle it, the web
                            // store URL for the same package is opened instead.
                            Activity_Exit.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appList.get(position).getThumbnail())));
                            return;
                        } catch (ActivityNotFoundException e) {
                            Activity_Exit.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appList.get(position).getThumbnail())));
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

    // Runs on LoadAppsTask's worker thread. It posts the form field packagename, reads the
    // response body into responseBody, then parses the body's data array. Each entry's AppName,
    // PkgName and AppIcon become a VideoItem's title, thumbnail and path. A JSONException or
    // IOException stops the parse but keeps the items already added.
    private void fetchApps() {
        if (exitUrl.equals("")) {
            return;
        }
        DefaultHttpClient client = new DefaultHttpClient();
        // Replaces the current thread's StrictMode policy with one that permits everything, so the
        // network call here is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpPost httppost = new HttpPost(exitUrl);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            try {
                HttpResponse response = client.execute(httppost);
                responseBody = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.toString();
            }
            JSONObject responseObject = new JSONObject(responseBody);
            JSONArray data = responseObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject dataDetails = data.getJSONObject(i);
                String appName = dataDetails.getString("AppName");
                String appPackageName = dataDetails.getString("PkgName");
                String iconUrl = dataDetails.getString("AppIcon");

                // Entries that name this app's own package are skipped, so the grid never offers
                // the running app.
                packageName = getApplicationContext().getPackageName().trim();
                if (!appPackageName.equals(packageName)) {
                    VideoItem item = new VideoItem();
                    item.setTitle(appName);
                    item.setThumbnail(appPackageName);
                    item.setPath(iconUrl);

                    apps.add(item);
                    VideoItem.setSelected(apps);
                }
            }
        } catch (JSONException e1) {
            e1.toString();
        } catch (IOException e2) {
            e2.toString();
        }

    }

    // The alert cannot be cancelled with back or an outside tap; only the OK button dismisses it.
    public void showAlert(String message) {
        final AlertDialog localAlertDialog = new AlertDialog.Builder(this).create();
        localAlertDialog.setTitle("Alert !");
        localAlertDialog.setMessage(message);
        localAlertDialog.setCancelable(false);
        localAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                localAlertDialog.dismiss();
            }
        });
        localAlertDialog.show();
    }

    // Returns true only when there is an active network that reports connected-or-connecting,
    // available and connected. With no active network, it returns false.
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if ((activeNetwork != null) && (activeNetwork.isConnectedOrConnecting())) {
            if ((cm.getActiveNetworkInfo().isAvailable()) && (cm.getActiveNetworkInfo().isConnected())) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    // Back from this screen ends the whole app. The task is moved behind other tasks, then the
    // process is killed and System.exit is called.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.exit_link_layout);
        context = this;
        yesButton = ((ImageView) findViewById(R.id.yes));
        closeButton = ((ImageView) findViewById(R.id.close));

        // Does the same as the back key: the task is sent to the back and the process is ended.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                finish();
            }
        });
        // Opens Home_Activity and finishes this screen, so back from home does not return here.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent closed = new Intent(getApplicationContext(), Home_Activity.class);
                startActivity(closed);
                finish();
            }
        });

        // Apps are loaded only when a network is connected. Otherwise an alert is shown and the
        // grid stays empty.
        if (isNetworkAvailable()) {
            new LoadAppsTask().execute();
            return;
        }
        showAlert("Please Connect Internet !!!!");
        return;
    }

    // Caches a row's card, icon and title views through setTag, so recycled rows skip
    // findViewById.
    static class ViewHolder {
        CardView card;
        ImageView icon;
        TextView title;

    }

    // Binds VideoItem rows to the exit layout. Each row gets a pulsing icon loaded from its URL,
    // its title, and colours that alternate by position.
    private class AppAdapter
            extends ArrayAdapter<VideoItem> {
        ArrayList<VideoItem> items = new ArrayList<>();
        int layoutRes;

        Context context;

        public AppAdapter(Context context, int layoutRes, ArrayList<VideoItem> items) {
            super(context, layoutRes, items);
            this.layoutRes = layoutRes;
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view to reuse; a recycled view
            // gets its holder back from the tag.
            if (convertView == null) {
                convertView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutRes, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = ((ImageView) convertView.findViewById(R.id.exit_page_appicon));
                viewHolder.title = ((TextView) convertView.findViewById(R.id.exit_page_appname));

                viewHolder.card = ((CardView) convertView.findViewById(R.id.exit_card_view1));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = ((ViewHolder) convertView.getTag());
            }
            // Pulses the icon between 100% and 90% around its centre, 600 ms each way, forever.
            Animation animation = new ScaleAnimation(1.0F, 0.9F, 1.0F, 0.9F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            viewHolder.icon.startAnimation(animation);
            animation.setDuration(600L);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            VideoItem item = this.items.get(position);

            // getPath holds the icon URL that fetchApps stored, and Glide loads it into the row's
            // icon.
            Glide.with(Activity_Exit.this).load(item.getPath()).into(viewHolder.icon);
            viewHolder.title.setText(item.getTitle());
            viewHolder.title.setTextSize(18.0F);
            // Rows alternate: even positions take the yes colour and odd positions the no colour,
            // each with its own text colour.
            int parity = position % 2;

            if (parity == 0) {
                viewHolder.card.setCardBackgroundColor(getResources().getColor(R.color.exit_yes_color));
                viewHolder.title.setTextColor(getResources().getColor(R.color.exit_yes_txt_color));
            } else if (parity == 1) {
                viewHolder.card.setCardBackgroundColor(getResources().getColor(R.color.exit_no_color));
                viewHolder.title.setTextColor(getResources().getColor(R.color.exit_no_txt_color));
            }
            return convertView;
        }
    }

    // Does the fetch and the shuffle off the main thread. The grid is updated through the handler,
    // not in onPostExecute.
    private class LoadAppsTask
            extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                fetchApps();
                if (apps.size() > 0) {
                    // Draws random indexes and discards repeats until each item has been taken
                    // once. For example, with 3 apps the draws 2, 2, 0, 1 give the order 2, 0, 1.
                    Random random = new Random();
                    shuffledApps = new ArrayList<>(apps.size());
                    randomOrder = new ArrayList<>(apps.size());
                    int i = 0;
                    while (i < apps.size()) {
                        int randomIndex = random.nextInt(apps.size());
                        if (randomOrder.contains(randomIndex)) {
                            randomOrder.contains(randomIndex);
                        } else {
                            randomOrder.add(randomIndex);
                            VideoItem app = apps.get(randomIndex);
                            shuffledApps.add(app);
                            i++;
                        }
                    }
                }
                // Sent even when apps is empty. shuffledApps is then still its empty initial list,
                // so the handler does nothing.
                handler.sendMessage(handler.obtainMessage(0));
            } catch (Exception e) {
                // Code 99 marks a failure, and the handler ignores it, so the grid stays empty.
                handler.sendMessage(handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
