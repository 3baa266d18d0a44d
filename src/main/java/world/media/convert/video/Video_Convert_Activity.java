/*
 * Builds a screen that previews the video at AppConfig.videoPath, lets the user pick an output
 * extension from a row of format icons, and writes a copy of that video under the chosen extension
 * into a folder on external storage. Each format handler stores its extension under the preference
 * key "Ext", and onClickCombine later reads that key, defaulting to ".mp4", to name the output
 * file. onCreate must run first: it finds every view the handlers touch and ends by calling
 * setupVideoPlayer, which also starts a background copy of the source video. A picked audio file
 * arrives through onActivityResult and feeds setupAudioCutter, which shares mediaPlayer, handler
 * and timeUpdater with the play/pause button and onDestroy.
 */
package world.media.convert.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaygoo.widget.RangeSeekBar;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import world.media.convert.video.audiovideoHelper.AppUtils;
import world.media.convert.video.audiovideoHelper.FfmpegManager;
import world.media.convert.video.audiovideoHelper.LayoutSizer;
import world.media.convert.video.audiovideoHelper.LoggingVideoCopyTask;
import world.media.convert.video.audiovideoHelper.PreferenceStore;
import world.media.convert.video.audiovideoHelper.StorageHelper;
import world.media.convert.video.audiovideoHelper.UriHelper;
import world.media.convert.video.audiovideoHelper.VideoCopyTask;
import world.media.convert.video.config.AppConfig;
import world.media.convert.video.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import world.media.convert.video.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

public class Video_Convert_Activity extends AppCompatActivity {
    /**
     * Holds the chosen output extension under the key "Ext"; written by every format handler and
     * read only by onClickCombine when it names the output file.
     */
    private PreferenceStore extensionHelper;
    /**
     * Set only in onActivityResult from the path uriHelper resolved, so setupAudioCutter can hand
     * getPath() straight to setDataSource.
     */
    Uri inputUri;
    UriHelper uriHelper;
    AppUtils appHelper;
    StorageHelper storageHelper;
    /**
     * Null until the first audio pick; setupAudioCutter replaces it on each pick and onDestroy
     * stops and releases it.
     */
    MediaPlayer mediaPlayer;
    FfmpegManager ffmpegManager;
    private ProgressBar progressBar;
    /**
     * The thirteen format icons. Every format handler except onClick3gp resets all of them to
     * their plain drawable and gives only its own icon the highlighted one, so at most one icon
     * looks selected.
     */
    ImageView playPauseButton, playVideoButton,mvIcon,mpIcon,mkvIcon,wavIcon,aviIcon,asfIcon,wmvIcon,movIcon,f4vIcon,rmIcon,mfaIcon,vobIcon,flvIcon;
    LinearLayout audioCutterPanel;
    RangeSeekBar rangeSeekBar;
    VideoView videoView;
    RelativeLayout videoContainer;
    TextView currentLocationText;
    TextView maxText, minText;
    CrystalRangeSeekbar cutterSeekbar;

    // Shows the audio playback position as minutes:seconds, refreshed every 100 ms
    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            // Seconds are the remainder after whole minutes and are not zero-padded: 125400 ms
            // gives 2 minutes and 125 - 120 = 5 seconds, shown as "2:5 ".
            currentLocationText.setText(String.format("%d:%d ",
                    TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition()),
                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition()))));
            // Re-posts itself, so once started this keeps running every 100 ms on the main thread
            // until a new pick or onDestroy removes it.
            handler.postDelayed(this, 100);

        }
    };
    int counter = 0;
    /**
     * Start of the trimmed range in milliseconds, recorded when the cutter's thumbs are released.
     */
    int seekPosition = 0;
    /**
     * Created while the activity is constructed, so it posts to the main thread and timeUpdater
     * may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * True while the audio is paused: a click resumes playback when it is set and pauses when it
     * is clear. It starts false because setupAudioCutter starts playback at once.
     */
    boolean audioPlaying = false;
    /**
     * True while the preview video is not playing; it starts true, so the first tap on
     * playVideoButton starts playback.
     */
    boolean videoPlaying = true;
    int pendingPosition = 0;
    /**
     * Length of the preview video in milliseconds, known only after the VideoView reports it is
     * prepared.
     */
    int videoDuration = 0;
    /**
     * Cleared whenever any activity result comes back with a non-OK code.
     */
    boolean resultPending = false;

    /**
     * Loads a banner into R.id.google_ad_banner with a default request; onCreate calls it only
     * after setContentView, since findViewById needs the layout.
     */
    private void setupAdBanner() {
        AdView adView = (AdView) findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Opens the picked audio file, starts playing it at once, and sets up the trimmer so its range
     * covers the whole clip in whole seconds.
     */
    public void setupAudioCutter() {
        // A new pick replaces the player, so the last one is released and its clock stopped.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        handler.removeCallbacks(timeUpdater);
        mediaPlayer = new MediaPlayer();
        // A file that cannot be opened or prepared leaves the trimmer without playback.
        try {
            mediaPlayer.setDataSource(inputUri.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.start();
        // getDuration is in milliseconds and integer division drops the remainder, so a 125400 ms
        // clip shows 125 here.
        maxText.setText("" + mediaPlayer.getDuration() / 1000);
        minText.setText("" + 0);
        // First clock tick after 100 ms; from then on timeUpdater re-posts itself.
        handler.postDelayed(timeUpdater, 100);
        // Both the bounds and the start thumbs are set to 0 and the truncated duration, so the
        // initial selection is the full clip.
        cutterSeekbar.setMinValue(0)
                .setMaxValue(mediaPlayer.getDuration() / 1000)
                .setMinStartValue(0)
                .setMaxStartValue(mediaPlayer.getDuration() / 1000)
                .apply();
        // Fires only when a thumb is released. Only the lower value moves playback, converted from
        // seconds back to milliseconds: a minimum of 12 seeks to 12000 ms. The upper value is not
        // stored.
        cutterSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                mediaPlayer.seekTo(minValue.intValue() * 1000);
                seekPosition = minValue.intValue() * 1000;
                minText.setText("" + minValue.intValue());
            }
        });

    }

    /**
     * Wires the audio play/pause button to the player created by setupAudioCutter; each click
     * flips audioPlaying.
     */
    public void setupPlayPauseButton() {
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon shows the state just entered: the pause drawable once playback resumes,
                // the play drawable once it is paused.
                if (audioPlaying) {
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                    mediaPlayer.start();
                    audioPlaying = false;
                } else {
                    playPauseButton.setImageResource(R.drawable.ic_play);
                    mediaPlayer.pause();
                    audioPlaying = true;
                }
            }
        });
    }

    /**
     * Binds the preview VideoView to AppConfig.videoPath and starts a background copy of that
     * file. It needs progressBar already found, because the copy task is handed it.
     */
    public void setupVideoPlayer() {
        videoView = (VideoView)findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(AppConfig.videoPath));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration is only available once the player is prepared, so it is read here
                // rather than after setVideoURI.
                videoDuration = videoView.getDuration();
                // Moving to 100 ms displays a frame from the clip as a preview before the user
                // presses play.
                videoView.seekTo(100);
            }
        });
        // Taps on the video only show or hide the play button overlay; playback itself is left
        // unchanged.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(playVideoButton.getVisibility()==View.VISIBLE){
                    playVideoButton.setVisibility(View.GONE);
                } else {
                    playVideoButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // The destination is a fixed name at the root of external storage, so every run of this
        // screen writes to the same boom1.mp4 path.
        new LoggingVideoCopyTask(this, AppConfig.videoPath, Environment.getExternalStorageDirectory() + "/boom1.mp4", progressBar).execute();
    }


    /**
     * A non-OK result only clears resultPending. An OK result is acted on only for the audio pick
     * request code; any other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            resultPending = false;
            return;
        } else if (requestCode == AppConfig.audioPickRequestCode) {
            // The panel is shown before the player is built, so it stays visible even if the file
            // then fails to open.
            audioCutterPanel.setVisibility(View.VISIBLE);
            // uriHelper turns the returned Uri into a path string, which is wrapped again as a Uri
            // so setupAudioCutter can read it back with getPath.
            inputUri = Uri.parse(uriHelper.getPath(data.getData()));
            setupAudioCutter();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; closing the screen runs onDestroy, which
     * stops the clock and the player.
     */
    public void onBack(View view) {
        finish();
    }


    /**
     * Stores ".avi" and resets all thirteen icons, with aviIcon given its hover drawable.
     */
    public void onClickAvi(View v){

        extensionHelper.setStringPreference("Ext",".avi");

        wavIcon.setImageResource(R.drawable.wav);
        mkvIcon.setImageResource(R.drawable.mkv);
        aviIcon.setImageResource(R.drawable.avi_hower);
        mpIcon.setImageResource(R.drawable.mp);
        mvIcon.setImageResource(R.drawable.mv);
        asfIcon.setImageResource(R.drawable.asf);
        wmvIcon.setImageResource(R.drawable.wmv);
        movIcon.setImageResource(R.drawable.mov);
        f4vIcon.setImageResource(R.drawable.ffv);
        rmIcon.setImageResource(R.drawable.rm);
        mfaIcon.setImageResource(R.drawable.mfa);
        vobIcon.setImageResource(R.drawable.vob);
        flvIcon.setImageResource(R.drawable.flv);



    }
    /**
     * Stores ".m4v"; the highlighted icon for this format is mvIcon.
     */
    public void onClickM4v(View v){

        extensionHelper.setStringPreference("Ext",".m4v");

        wavIcon.setImageResource(R.drawable.wav);
        mkvIcon.setImageResource(R.drawable.mkv);
        aviIcon.setImageResource(R.drawable.avi);
        mpIcon.setImageResource(R.drawable.mp);
        mvIcon.setImageResource(R.drawable.mv_h);
        asfIcon.setImageResource(R.drawable.asf);
        wmvIcon.setImageResource(R.drawable.wmv);
        movIcon.setImageResource(R.drawable.mov);
        f4vIcon.setImageResource(R.drawable.ffv);
        rmIcon.setImageResource(R.drawable.rm);
        mfaIcon.setImageResource(R.drawable.mfa);
        vobIcon.setImageResource(R.drawable.vob);
        flvIcon.setImageResource(R.drawable.flv);


    }
    /**
     * Stores ".mkv" and highlights mkvIcon, leaving every other icon plain.
     */
    public void onClickMkv(View v){

        extensionHelper.setStringPreference("Ext",".mkv");

       wavIcon.setImageResource(R.drawable.wav);
        mkvIcon.setImageResource(R.drawable.mkv_h);
        aviIcon.setImageResource(R.drawable.avi);
        mpIcon.setImageResource(R.drawable.mp);
        mvIcon.setImageResource(R.drawable.mv);
        asfIcon.setImageResource(R.drawable.asf);
        wmvIcon.setImageResource(R.drawable.wmv);
        movIcon.setImageResource(R.drawable.mov);
        f4vIcon.setImageResource(R.drawable.ffv);
        rmIcon.setImageResource(R.drawable.rm);
          mfaIcon.setImageResource(R.drawable.mfa);
        vobIcon.setImageResource(R.drawable.vob);
        flvIcon.setImageResource(R.drawable.flv);

    }
    /**
     * Only stores ".3gp"; the icon images are left as they were, so whichever icon was highlighted
     * before stays highlighted.
     */
    public void onClick3gp(View v){
        extensionHelper.setStringPreference("Ext",".3gp");

    }
    /**
     * Stores ".mp4" and highlights mpIcon; ".flv" is stored by the flvIcon listener set up in
     * onCreate.
     */
    public void onClickFlv(View v){
        extensionHelper.setStringPreference("Ext",".mp4");
        wavIcon.setImageResource(R.drawable.wav);
        wavIcon.setImageResource(R.drawable.wav);
        mkvIcon.setImageResource(R.drawable.mkv);
        aviIcon.setImageResource(R.drawable.avi);
        mpIcon.setImageResource(R.drawable.mp_hower);
        mvIcon.setImageResource(R.drawable.mv);
        asfIcon.setImageResource(R.drawable.asf);
        wmvIcon.setImageResource(R.drawable.wmv);
        movIcon.setImageResource(R.drawable.mov);
        f4vIcon.setImageResource(R.drawable.ffv);
        rmIcon.setImageResource(R.drawable.rm);
        mfaIcon.setImageResource(R.drawable.mfa);
        vobIcon.setImageResource(R.drawable.vob);
        flvIcon.setImageResource(R.drawable.flv);

    }
    /**
     * Stores ".wav" and highlights wavIcon.
     */
    public void onClickAmv(View v){
        extensionHelper.setStringPreference("Ext",".wav");
        wavIcon.setImageResource(R.drawable.wav_ho);
        mkvIcon.setImageResource(R.drawable.mkv);
        aviIcon.setImageResource(R.drawable.avi);
        mpIcon.setImageResource(R.drawable.mp);
        mvIcon.setImageResource(R.drawable.mv);
        asfIcon.setImageResource(R.drawable.asf);
        wmvIcon.setImageResource(R.drawable.wmv);
        movIcon.setImageResource(R.drawable.mov);
        f4vIcon.setImageResource(R.drawable.ffv);
        rmIcon.setImageResource(R.drawable.rm);
        mfaIcon.setImageResource(R.drawable.mfa);
        vobIcon.setImageResource(R.drawable.vob);
        flvIcon.setImageResource(R.drawable.flv);

    }

    /**
     * Copies the source video into the app's folder under a name made of the current time in
     * milliseconds plus the stored extension, for example the millis value followed by ".mkv".
     * With no format chosen yet, the ".mp4" default is used.
     */
    public void onClickCombine(View v) {
        // Same folder path that onCreate places in AppConfig.outputFolderPath.
        File privateFolder = new File(Environment.getExternalStorageDirectory() + "/_" + appHelper.getAppName());
        if (!privateFolder.exists()) {
            // mkdir creates only this one level, so the external storage root itself must already
            // exist.
            privateFolder.mkdir();
        }
        // Millisecond naming gives each press a new file name, so repeated conversions do not
        // overwrite earlier output.
        new VideoCopyTask(this, AppConfig.videoPath, privateFolder.getAbsoluteFile() + "/" + System.currentTimeMillis() + extensionHelper.getStringPreference("Ext", ".mp4"), progressBar).execute();

    }

    /**
     * Order matters here: views are found and listeners attached first, and setupVideoPlayer runs
     * last because it uses progressBar and the play button found above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_converter);
        setupAdBanner();
        uriHelper = new UriHelper(this);
        extensionHelper = new PreferenceStore(this);
        // Sets a shared flag in AppConfig to true; nothing in this class sets it back.
        AppConfig.converterActive = true;
        aviIcon = (ImageView) findViewById(R.id.exAvi);

        mvIcon = (ImageView) findViewById(R.id.exMv);
        mpIcon= (ImageView) findViewById(R.id.exMp);
        mkvIcon= (ImageView) findViewById(R.id.exMkv);
        wavIcon= (ImageView) findViewById(R.id.exWav);
        asfIcon= (ImageView) findViewById(R.id.exAsf);
        wmvIcon= (ImageView) findViewById(R.id.exWmv);
        movIcon= (ImageView ) findViewById(R.id.exMov);
        f4vIcon= (ImageView ) findViewById(R.id.exF4v);
        rmIcon= (ImageView ) findViewById(R.id.exRm);
        mfaIcon= (ImageView ) findViewById(R.id.exMfa);
        vobIcon = (ImageView) findViewById(R.id.exVob);
        flvIcon= (ImageView) findViewById(R.id.exFlv);


        // The remaining formats get listeners attached here rather than public onClick methods;
        // each stores its extension and highlights only its own icon, like the methods above.
        asfIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                extensionHelper.setStringPreference("Ext",".asf");
                wavIcon.setImageResource(R.drawable.wav);
                mkvIcon.setImageResource(R.drawable.mkv);
                aviIcon.setImageResource(R.drawable.avi);
                mpIcon.setImageResource(R.drawable.mp);
                mvIcon.setImageResource(R.drawable.mv);
                asfIcon.setImageResource(R.drawable.asf_h);
                wmvIcon.setImageResource(R.drawable.wmv);
                movIcon.setImageResource(R.drawable.mov);
                f4vIcon.setImageResource(R.drawable.ffv);
                rmIcon.setImageResource(R.drawable.rm);
                mfaIcon.setImageResource(R.drawable.mfa);
                vobIcon.setImageResource(R.drawable.vob);
                flvIcon.setImageResource(R.drawable.flv);

            }
        });

        wmvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                extensionHelper.setStringPreference("Ext",".wmv");
                wavIcon.setImageResource(R.drawable.wav);
                mkvIcon.setImageResource(R.drawable.mkv);
                aviIcon.setImageResource(R.drawable.avi);
                mpIcon.setImageResource(R.drawable.mp);
                mvIcon.setImageResource(R.drawable.mv);
                asfIcon.setImageResource(R.drawable.asf);
                wmvIcon.setImageResource(R.drawable.wmv_h);
                movIcon.setImageResource(R.drawable.mov);
                f4vIcon.setImageResource(R.drawable.ffv);
                rmIcon.setImageResource(R.drawable.rm);
                mfaIcon.setImageResource(R.drawable.mfa);
                vobIcon.setImageResource(R.drawable.vob);
                flvIcon.setImageResource(R.drawable.flv);

            }
        });

        movIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                extensionHelper.setStringPreference("Ext",".mov");
                wavIcon.setImageResource(R.drawable.wav);
                mkvIcon.setImageResource(R.drawable.mkv);
                aviIcon.setImageResource(R.drawable.avi);
                mpIcon.setImageResource(R.drawable.mp);
                mvIcon.setImageResource(R.drawable.mv);
                asfIcon.setImageResource(R.drawable.asf);
                wmvIcon.setImageResource(R.drawable.wmv);
                movIcon.setImageResource(R.drawable.mov_h);
                f4vIcon.setImageResource(R.drawable.ffv);
                rmIcon.setImageResource(R.drawable.rm);
                mfaIcon.setImageResource(R.drawable.mfa);
                vobIcon.setImageResource(R.drawable.vob);
                flvIcon.setImageResource(R.drawable.flv);
            }
        });
        f4vIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                extensionHelper.setStringPreference("Ext",".f4v");
                wavIcon.setImageResource(R.drawable.wav);
                mkvIcon.setImageResource(R.drawable.mkv);
                aviIcon.setImageResource(R.drawable.avi);
                mpIcon.setImageResource(R.drawable.mp);
                mvIcon.setImageResource(R.drawable.mv);
                asfIcon.setImageResource(R.drawable.asf);
                wmvIcon.setImageResource(R.drawable.wmv);
                movIcon.setImageResource(R.drawable.mov);
                f4vIcon.setImageResource(R.drawable.ffv_h);
                rmIcon.setImageResource(R.drawable.rm);
                mfaIcon.setImageResource(R.drawable.mfa);
                vobIcon.setImageResource(R.drawable.vob);
                flvIcon.setImageResource(R.drawable.flv);
            }
        });
        rmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                extensionHelper.setStringPreference("Ext",".rm");
                wavIcon.setImageResource(R.drawable.wav);
                mkvIcon.setImageResource(R.drawable.mkv);
                aviIcon.setImageResource(R.drawable.avi);
                mpIcon.setImageResource(R.drawable.mp);
                mvIcon.setImageResource(R.drawable.mv);
                asfIcon.setImageResource(R.drawable.asf);
                wmvIcon.setImageResource(R.drawable.wmv);
                movIcon.setImageResource(R.drawable.mov);
                f4vIcon.setImageResource(R.drawable.ffv);
                rmIcon.setImageResource(R.drawable.rm_h);
                mfaIcon.setImageResource(R.drawable.mfa);
                vobIcon.setImageResource(R.drawable.vob);
                flvIcon.setImageResource(R.drawable.flv);
            }
        });
        mfaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This icon stores ".m4a", and its highlighted drawable is maf_h.
                extensionHelper.setStringPreference("Ext",".m4a");
                wavIcon.setImageResource(R.drawable.wav);
                mkvIcon.setImageResource(R.drawable.mkv);
                aviIcon.setImageResource(R.drawable.avi);
                mpIcon.setImageResource(R.drawable.mp);
                mvIcon.setImageResource(R.drawable.mv);
                asfIcon.setImageResource(R.drawable.asf);
                wmvIcon.setImageResource(R.drawable.wmv);
                movIcon.setImageResource(R.drawable.mov);
                f4vIcon.setImageResource(R.drawable.ffv);
                rmIcon.setImageResource(R.drawable.rm);
                mfaIcon.setImageResource(R.drawable.maf_h);
                vobIcon.setImageResource(R.drawable.vob);
                flvIcon.setImageResource(R.drawable.flv);

            }
        });
        vobIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                extensionHelper.setStringPreference("Ext",".vob");
                wavIcon.setImageResource(R.drawable.wav);
                mkvIcon.setImageResource(R.drawable.mkv);
                aviIcon.setImageResource(R.drawable.avi);
                mpIcon.setImageResource(R.drawable.mp);
                mvIcon.setImageResource(R.drawable.mv);
                asfIcon.setImageResource(R.drawable.asf);
                wmvIcon.setImageResource(R.drawable.wmv);
                movIcon.setImageResource(R.drawable.mov);
                f4vIcon.setImageResource(R.drawable.ffv);
                rmIcon.setImageResource(R.drawable.rm);
                mfaIcon.setImageResource(R.drawable.mfa);
                vobIcon.setImageResource(R.drawable.vob_h);
                flvIcon.setImageResource(R.drawable.flv);

            }
        });

        flvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                extensionHelper.setStringPreference("Ext",".flv");
                wavIcon.setImageResource(R.drawable.wav);
                mkvIcon.setImageResource(R.drawable.mkv);
                aviIcon.setImageResource(R.drawable.avi);
                mpIcon.setImageResource(R.drawable.mp);
                mvIcon.setImageResource(R.drawable.mv);
                asfIcon.setImageResource(R.drawable.asf);
                wmvIcon.setImageResource(R.drawable.wmv);
                movIcon.setImageResource(R.drawable.mov);
                f4vIcon.setImageResource(R.drawable.ffv);
                rmIcon.setImageResource(R.drawable.rm);
                mfaIcon.setImageResource(R.drawable.mfa);
                vobIcon.setImageResource(R.drawable.vob);
                flvIcon.setImageResource(R.drawable.flv_h);

            }
        });
        // Every icon gets the same sizing arguments except the last one, which is 16 for aviIcon,
        // asfIcon and mfaIcon and 17 for the other ten.
        new LayoutSizer(this).applyLayout(aviIcon, 104, 196, 25, 20, 5, 5, 16);
        new LayoutSizer(this).applyLayout(mvIcon, 104, 196, 25, 20, 5, 5, 17);
        new LayoutSizer(this).applyLayout(mkvIcon, 104, 196, 25, 20, 5, 5, 17);
        new LayoutSizer(this).applyLayout(mpIcon, 104, 196, 25, 20, 5, 5, 17);
        new LayoutSizer(this).applyLayout(wavIcon, 104, 196, 25, 20, 5, 5, 17);
        new LayoutSizer(this).applyLayout(asfIcon, 104, 196, 25, 20, 5, 5, 16);
        new LayoutSizer(this).applyLayout(wmvIcon, 104, 196, 25, 20, 5, 5, 17);
        new LayoutSizer(this).applyLayout(movIcon, 104, 196, 25, 20, 5, 5, 17);
        new LayoutSizer(this).applyLayout(f4vIcon, 104, 196, 25, 20, 5, 5, 17);
        new LayoutSizer(this).applyLayout(rmIcon, 104, 196, 25, 20, 5, 5, 17);
        new LayoutSizer(this).applyLayout(mfaIcon, 104, 196, 25, 20, 5, 5, 16);
        new LayoutSizer(this).applyLayout(vobIcon, 104, 196, 25, 20, 5, 5, 17);
        new LayoutSizer(this).applyLayout(flvIcon, 104, 196, 25, 20, 5, 5, 17);

        currentLocationText = (TextView) findViewById(R.id.currentLocationAudio);
        // Shared through AppConfig; it is the same "/_" plus app name folder that onClickCombine
        // writes into.
        AppConfig.outputFolderPath = Environment.getExternalStorageDirectory() + "/_" + new AppUtils(this).getAppName();
        appHelper = new AppUtils(this);
        // Called for its side effect only; the returned instance is not kept.
        FfmpegLoader.getInstance(this);
        // Must be found before setupVideoPlayer runs, because the video's click listener toggles
        // this button's visibility.
        playVideoButton = (ImageView) findViewById(R.id.playVideo);
        playVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's image shows the action the next tap will take: pause while the
                // video plays, play while it is stopped.
                if (videoPlaying) {
                    videoView.start();
                    playVideoButton.setImageResource(R.drawable.pause);
                    videoPlaying = false;
                } else {
                    videoView.pause();
                    playVideoButton.setImageResource(R.drawable.play);
                    videoPlaying = true;
                }
            }
        });
        storageHelper = new StorageHelper(this);
        ffmpegManager = new FfmpegManager(this);
        // Found before setupVideoPlayer, which passes it to the copy task; onClickCombine passes
        // it to its own copy task too.
        progressBar = (ProgressBar) findViewById(R.id.webView1);
        videoContainer = (RelativeLayout) findViewById(R.id.videoViewContainer);
        playPauseButton = (ImageView) findViewById(R.id.playPuase);

        rangeSeekBar = (RangeSeekBar) findViewById(R.id.cutterSeek);
        maxText = (TextView) findViewById(R.id.maxText);
        minText = (TextView) findViewById(R.id.minText);
        cutterSeekbar = (CrystalRangeSeekbar) findViewById(R.id.musicCutter);
        audioCutterPanel = (LinearLayout) findViewById(R.id.audioCutterPanel);
        // Hidden until an OK audio pick result makes it visible.
        audioCutterPanel.setVisibility(View.GONE);
        // A fresh name is made each time the activity is created, from the same millisecond clock
        // used for output files.
        AppConfig.outputName = "AV_" + System.currentTimeMillis();
        appHelper.setFont("Roboto-Light.ttf", (TextView) findViewById(R.id.headerMain));
        // Called last so that progressBar and playVideoButton are already assigned when the
        // preview and its copy task start.
        setupVideoPlayer();
        setupPlayPauseButton();


    }


    /**
     * The clock is stopped first so no tick reads a released player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeUpdater);
        // mediaPlayer stays null until an audio pick, so stop would throw then; the empty catch
        // absorbs that along with any state error from stop or release.
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {

        }

    }
}
