/*
 * Shows one video in a half-screen player under an ad banner, with buttons to go back, delete or
 * share it. On creation it either plays a configured URI directly, or runs CutVideoTask. That task
 * runs an ffmpeg binary from the app's files folder to copy AppConfig.videoPath into temp.mkv on
 * external storage, then plays temp.mkv. The static AppConfig fields playDirectly, directVideoUri,
 * videoPath and launchMode steer every path. temp.mkv is deleted on creation and by onBack. Delete
 * and share act on the source video, not the temporary copy.
 */
package world.media.convert.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

import world.media.convert.video.audiovideoHelper.AppUtils;

public class Your_VideoView_Activity extends AppCompatActivity {
    TextView headerText;
    ProgressBar progressBar;
    RelativeLayout videoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_videoview);
        loadAdBanner();
        try {
            // Clears any temp.mkv left from an earlier run so the output path is free before
            // ffmpeg writes to it; failures are ignored.
            new File(Environment.getExternalStorageDirectory() + "/temp.mkv").delete();
        } catch (Exception unused) {
        }
        AppUtils helper = new AppUtils(this);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.videoContainer = (RelativeLayout) findViewById(R.id.videoViewContainer);
        this.headerText = (TextView) findViewById(R.id.headerMain);
        helper.setFont("Roboto-Light.ttf", this.headerText);
        // Fixes the player area at half the screen height, e.g. 1920 pixels tall gives a 960-pixel
        // container.
        this.videoContainer.getLayoutParams().height = helper.getScreenHeight() / 2;
        // In direct mode the configured URI plays as is and the return keeps the conversion task
        // from starting.
        if (world.media.convert.video.config.AppConfig.playDirectly) {
            playVideo(world.media.convert.video.config.AppConfig.directVideoUri);
            return;
        }
        new CutVideoTask(this, world.media.convert.video.config.AppConfig.videoPath, Environment.getExternalStorageDirectory() + "/temp.mkv", this.progressBar).execute();
    }

    private void loadAdBanner() {
        ((AdView) findViewById(R.id.google_ad_banner)).loadAd(new AdRequest.Builder().build());
    }

    /**
     * The MediaController anchored to the VideoView supplies play and seek controls. Playback
     * starts as soon as the URI is set.
     */
    public void playVideo(String uri) {
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(uri));
        videoView.requestFocus();
        videoView.start();
        // Returning true marks every playback error as handled, so VideoView shows no error dialog
        // and no completion callback follows the error.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return true;
            }
        });
    }

    /**
     * The file is scanned into the media store first, and the share intent is built only in the
     * scan callback. This is because the content URI it carries exists only after the scan. If
     * scanning fails the callback gets a null uri and the chooser still opens.
     */
    public void shareVideo(final String subject, String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String scannedPath, Uri uri) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TITLE, subject);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(Intent.createChooser(intent, "Share Via"));
            }
        });
    }

    /**
     * Removes the temporary copy before closing, so leaving this way leaves no temp.mkv behind.
     */
    public void onBack(View view) {
        try {
            new File(Environment.getExternalStorageDirectory() + "/temp.mkv").delete();
        } catch (Exception unused) {
        }
        finish();
    }

    /**
     * super.onBackPressed already finishes this activity. In any launchMode other than 1, the
     * gallery activity is also started again.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (world.media.convert.video.config.AppConfig.launchMode == 1) {
            finish();
        } else {
            startActivity(new Intent(this, Select_VideoActivity.class));
        }
    }

    /**
     * Yes deletes the original file at AppConfig.videoPath, not temp.mkv, then navigates the same
     * way as the back key. No only closes the dialog.
     */
    public void onClickDelete(View view) {
        new AlertDialog.Builder(this, R.style.CustomDialogTheme).setTitle("Delete Video").setMessage("Do you want to delete this Video ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                new File(world.media.convert.video.config.AppConfig.videoPath).delete();
                if (world.media.convert.video.config.AppConfig.launchMode == 1) {
                    Your_VideoView_Activity.this.finish();
                } else {
                    startActivity(new Intent(Your_VideoView_Activity.this, Select_VideoActivity.class));
                }
                dialogInterface.dismiss();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * Shares the original video with an empty subject and title.
     */
    public void onClickShare(View view) {
        shareVideo("", world.media.convert.video.config.AppConfig.videoPath);
    }

    // Copies the video streams into a temporary MKV with the bundled ffmpeg binary, then plays the result.
    public class CutVideoTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Context is used both for the AppUtils helper and to locate the ffmpeg binary in the
         * app's files folder.
         */
        Context context;
        AppUtils helper;
        ProgressBar progressBar;
        String videoPath;
        String videoPathOutput;

        public CutVideoTask(Context context, String videoPath, String videoPathOutput, ProgressBar progressBar) {
            this.context = context;
            this.videoPath = videoPath;
            this.videoPathOutput = videoPathOutput;
            this.helper = new AppUtils(context);
            this.progressBar = progressBar;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Equivalent to running "ffmpeg -i <input> -vcodec copy <output>": the video stream is
            // copied without re-encoding into the MKV container named by the output path.
            String[] command = {ffmpegPath(this.context), "-i", this.videoPath, "-vcodec", "copy", this.videoPathOutput};
            this.helper.log("NewCutter", "J_C Input : " + this.videoPath);
            this.helper.log("NewCutter", "J_C Output : " + this.videoPathOutput);
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(command);
                // ffmpeg writes its log to stderr; reading it to the end keeps the pipe from
                // filling and blocking ffmpeg.
                byte[] log = new byte[4096];
                while (process.getErrorStream().read(log) != -1) {
                }
                // End of stderr does not prove the process has exited, so this spins until
                // exitValue stops throwing.
                while (!isProcessDone(process)) {
                }
            } catch (IOException e) {
                // An IOException, for example when exec cannot start the binary, is only printed.
                // The method still returns true, so onPostExecute tries to play the output path
                // anyway.
                e.printStackTrace();
            } catch (Throwable th) {
                // For any other throwable the process is destroyed before the error is rethrown,
                // so no ffmpeg process is left running.
                killProcess(process);
                throw th;
            }
            // Runs after a normal finish too; destroy on an exited process has no effect beyond
            // releasing it.
            killProcess(process);
            return true;
        }

        public void killProcess(Process process) {
            if (process != null) {
                process.destroy();
            }
        }

        public File getFilesFolder(Context context) {
            return context.getFilesDir();
        }

        /**
         * Process.exitValue throws IllegalThreadStateException while the process is still running,
         * which makes it a non-blocking completion test. A null process counts as done.
         */
        public boolean isProcessDone(Process process) {
            if (process == null) {
                return true;
            }
            try {
                process.exitValue();
                return true;
            } catch (IllegalThreadStateException unused) {
                return false;
            }
        }

        /**
         * Builds "<app files dir>/ffmpeg"; the binary must already exist and be executable there
         * for exec to succeed.
         */
        public String ffmpegPath(Context context) {
            File filesFolder = getFilesFolder(context);
            return filesFolder.getAbsolutePath() + File.separator + "ffmpeg";
        }

        /**
         * The Boolean result is not read; the bar is hidden before playback starts.
         */
        protected void finishCut(Boolean result) {
            super.onPostExecute(result);
            this.progressBar.setVisibility(View.GONE);
            Your_VideoView_Activity.this.playVideo(this.videoPathOutput);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            finishCut(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar shows while ffmpeg runs.
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
