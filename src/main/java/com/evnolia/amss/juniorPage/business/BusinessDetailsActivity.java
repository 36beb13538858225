/*
 * Shows one course item passed in through the launching Intent, either as an audio lesson played
 * with ExoPlayer and a custom seek bar, or as a video played with NiceVideoPlayer, plus an HTML
 * introduction in a WebView that resizes itself to fit its content. A Timer ticking once per
 * second counts playback seconds into watchTime and, for audio, the position into lastTime, and
 * saves both through SPUtils keyed by course_id. When the counted seconds reach the media
 * duration, upJifen sends a request through PostSubscribe and shows the reply in a dialog. A share
 * panel sends the course link, title, description and a thumbnail to WeChat; the thumbnail is
 * fetched on a background thread. Views must be bound in processUI before processUIByNet fills
 * them, and back navigation releases the player and timer before saving lastTime and finishing.
 */
package com.evnolia.amss.juniorPage.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.evnolia.amss.R;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.BusinessDetailsBean;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.SPUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

/**
 * Extends BaseActivity and overrides its processUI and processUIByNet hooks, which onCreate calls
 * in that order.
 */
public class BusinessDetailsActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and used for Glide loads and the reward dialog, so it is
     * null until onCreate runs.
     */
    Context mContext;

    private RelativeLayout rlShare;
    private RelativeLayout rlAudio;
    private RelativeLayout rlVideo;
    private ImageView ivBack;
    private ImageView ivShare;
    private ImageView ivAudio;
    private ImageView ivPlay;
    private ImageView ivVideo;
    private SeekBar sbProgress;
    private TextView tvVideoTittle;
    private TextView tvVideoAuthor;
    private TextView tvVideoCount;
    private TextView tvVideoTime;
    private TextView tvAudioTittle;
    private TextView tvAudioAuthor;
    private TextView tvAudioTime;
    private TextView tvAudioCount;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private TextView tvTitle;
    TextView tvCancel;
    private WebView containers;
    private LinearLayout llNoIntroduce;

    /**
     * Share thumbnail, written by the background thread started in processedData and read on the
     * UI thread by WX. It stays null until that load finishes, or stays null if the load fails; in
     * that case shares go out without an image.
     */
    Bitmap WXbitmap;
    /**
     * Pending Glide request whose blocking get() produces WXbitmap; processedData overwrites it
     * each time it starts a load.
     */
    FutureTarget<Bitmap> submit;
    /**
     * Course identifier from the Intent. It is also the SPUtils key for today's watch seconds, and
     * with the suffix lastTime it is the key for the resume position.
     */
    String course_id;
    private NiceVideoPlayer nvpVideo;
    private RelativeLayout rlTittle;
    /**
     * Drives the task that updates progress and watch time once per second. It is created in
     * initAudio or initVideo and cancelled on back and in onDestroy.
     */
    Timer mTimer;
    /**
     * Audio player, which stays null for video items; this is why every release call is guarded.
     */
    SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_details);
        mContext = this;
        // processUI must run first, because processUIByNet fills views that bindViews looks up.
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        // Releases the audio player and stops the timer first. The NiceVideoPlayer manager then
        // gets the first chance to consume the back action by returning true; only when it does
        // not is the resume position saved and the activity finished.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.release();
                }
                if (mTimer != null) {
                    mTimer.cancel();
                }
                if (!NiceVideoPlayerManager.instance().onBackPressd()) {
                    back();
                }
            }
        });
        // Cancel only hides the share panel; nothing is sent.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlShare.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Looks up every view used elsewhere, including the share buttons declared further down, so it
     * must run before any listener is set.
     */
    private void bindViews() {
        rlTittle = findViewById(R.id.rlTittle);
        rlShare = findViewById(R.id.rlShare);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        rlVideo = findViewById(R.id.rlVideo);
        nvpVideo = findViewById(R.id.nvpVideo);
        ivVideo = findViewById(R.id.ivVideo);
        tvVideoTittle = findViewById(R.id.tvVideoTittle);
        tvVideoAuthor = findViewById(R.id.tvVideoAuthor);
        tvVideoCount = findViewById(R.id.tvVideoCount);
        tvVideoTime = findViewById(R.id.tvVideoTime);
        rlAudio = findViewById(R.id.rlAudio);
        ivAudio = findViewById(R.id.ivAudio);
        ivPlay = findViewById(R.id.ivPlay);
        sbProgress = findViewById(R.id.sbProgress);
        tvCurrentTime = findViewById(R.id.tvCurrentTime);
        tvTotalTime = findViewById(R.id.tvTotalTime);
        tvAudioTittle = findViewById(R.id.tvAudioTittle);
        tvAudioAuthor = findViewById(R.id.tvAudioAuthor);
        tvAudioTime = findViewById(R.id.tvAudioTime);
        tvAudioCount = findViewById(R.id.tvAudioCount);
        llNoIntroduce = findViewById(R.id.llNoIntroduce);
        containers = findViewById(R.id.containers);
        ivShare = findViewById(R.id.ivShare);
        ivWXFriend = findViewById(R.id.ivWXFriend);
        ivWXFriendCircle = findViewById(R.id.ivWXFriendCircle);
        tvCancel = findViewById(R.id.tvCancel);
    }

    /**
     * Chooses the pattern from whole seconds. 65,000 ms is 65 s, under an hour, so mm:ss gives
     * 01:05. 3,725,000 ms is 3725 s, so HH:mm:ss gives 01:02:05.
     */
    private String formatTime(long times) {
        long totalSeconds = times / 1000;
        if (totalSeconds / 3600 >= 1) {
            return formatTime("HH:mm:ss", times);
        } else {
            return formatTime("mm:ss", times);
        }
    }

    public String formatTime(String pattern, long milliSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Formatting in GMT makes the millisecond count read as a duration from the epoch; in any
        // other zone the hour field would be shifted by the local offset.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        String time = sdf.format(milliSec);
        return time;
    }

    @Override
    public void onBackPressed() {
        // The video manager gets the first chance to consume back; only if it declines does the
        // default back run.
        boolean isHandsUp = NiceVideoPlayerManager.instance().onBackPressd();
        if (isHandsUp) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void processUIByNet() {
        Intent intent = getIntent();
        // The item arrives as a Serializable extra named been. If it is missing, nothing is filled
        // in and no player is created.
        BusinessDetailsBean.DataBean been = (BusinessDetailsBean.DataBean) intent.getSerializableExtra("been");
        course_id = intent.getStringExtra("course_id");
        if (been != null)
            processedData(been);
    }

    /**
     * Type 1 selects the audio layout and player; every other type value falls to the video
     * branch. The two branches use different image fields, img for audio and icon_img for video,
     * for both the cover and the share thumbnail.
     */
    private void processedData(BusinessDetailsBean.DataBean been) {
        tvTitle.setText(been.getTitle());
        if (been.getType() == 1) {
            rlAudio.setVisibility(View.VISIBLE);
            // The placeholder and the error image are both the app logo. RESOURCE caching stores
            // the decoded, transformed image on disk rather than the original download.
            Glide.with(mContext).load(been.getImg()).apply(new RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivAudio);
            tvAudioTittle.setText(been.getTitle());
            tvAudioAuthor.setText("授课人：" + been.getAuthor());
            tvAudioTime.setText("发布于：" + been.getTime());
            tvAudioCount.setText("共学习：" + been.getView_num() + "次");
            // The thumbnail is fetched only for a non-empty image URL; otherwise WXbitmap keeps
            // its current value.
            if (been.getImg() != null && !"".equals(been.getImg())) {
                // Runs off the main thread because Glide's submit().get() blocks until the image
                // is decoded, and Glide does not allow that call on the main thread. The 500 by
                // 500 target keeps the bitmap bounded before bitmap2Bytes shrinks it further.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            submit = Glide.with(BusinessDetailsActivity.this.getApplicationContext()).asBitmap().load(been.getImg()).submit(500, 500);
                            WXbitmap = submit.get();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            // The share button only reveals the panel; the friend and circle listeners set at the
            // end of this method do the actual sending.
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlShare.setVisibility(View.VISIBLE);
                }
            });
            // initAudio starts playback at once.
            initAudio(been);
        } else {
            rlVideo.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(been.getIcon_img()).apply(new RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivVideo);
            tvVideoTittle.setText(been.getTitle());
            tvVideoAuthor.setText("授课人：" + been.getAuthor());
            tvVideoTime.setText("发布于：" + been.getTime());
            tvVideoCount.setText("共学习：" + been.getView_num() + "次");
            // Same background thumbnail load as the audio branch, taken from icon_img.
            if (been.getIcon_img() != null && !"".equals(been.getIcon_img())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            submit = Glide.with(BusinessDetailsActivity.this.getApplicationContext()).asBitmap().load(been.getIcon_img()).submit(500, 500);
                            WXbitmap = submit.get();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlShare.setVisibility(View.VISIBLE);
                }
            });
            initVideo(been);
        }
        // A null or empty introduction shows the placeholder layout instead of loading the
        // WebView.
        if (been.getIntroduction() != null && !been.getIntroduction().equals("")) {
            containers.getSettings().setJavaScriptEnabled(true);
            AndroidJsInterface androidJsInterface = new AndroidJsInterface();
            // Exposes AndroidJsInterface to page script as window.android; the onPageFinished call
            // below depends on this name.
            containers.addJavascriptInterface(androidJsInterface, "android");
            containers.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keeps link navigation inside this WebView instead of handing it to another
                    // app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // After the page renders, asks the page for its full scroll height and passes
                    // it back through setWebviewHeight, so the WebView can be sized to show the
                    // whole introduction.
                    containers.loadUrl("javascript:window.android.setWebviewHeight(document.body.scrollHeight)");
                    super.onPageFinished(view, url);
                }
            });
            containers.loadDataWithBaseURL(null, been.getIntroduction(), "text/html", "UTF-8", null);
        } else {
            llNoIntroduce.setVisibility(View.VISIBLE);
        }

        // Both share buttons hide the panel first and then call WX with a scene number: 0 for the
        // friend button and 1 for the circle button.
        ivWXFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlShare.setVisibility(View.GONE);
                WX(0, been.getShare_url(), been.getTitle(), been.getIntroduction());
            }
        });
        ivWXFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlShare.setVisibility(View.GONE);
                WX(1, been.getShare_url(), been.getTitle(), been.getIntroduction());
            }
        });
    }

    ImageView ivWXFriend;
    ImageView ivWXFriendCircle;

    /**
     * Builds a web page share request and hands it to the SDK API object held by MyApplication. A
     * null URL returns without sending, and state is copied unchanged into req.scene.
     */
    public void WX(int state, String url, String WXtittle, String introduction) {
        if (url == null)
            return;
        WXWebpageObject webpage = new WXWebpageObject();
        String[] splitUrl = url.split("&");
        // Rebuilds the URL from its first four pieces split on &, so the URL needs at least three
        // & characters or the indexing throws. For a/p?x=1&y=2&z=3&w=4&v=5 the result is
        // a/p?x=1&y=2&z=3&w=4.
        webpage.webpageUrl = splitUrl[0] + "&" + splitUrl[1] + "&" + splitUrl[2] + "&" + splitUrl[3];
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = WXtittle;
        // The description falls back to the title when there is no introduction; otherwise the raw
        // introduction text, which may be HTML, is used.
        if (introduction == null || "".equals(introduction)) {
            msg.description = WXtittle;
        } else {
            msg.description = introduction;
        }
        // Without a loaded thumbnail the message is still sent, only without an image. When there
        // is one, it is compressed toward a 32,768-byte cap.
        if (WXbitmap != null)
            msg.thumbData = bitmap2Bytes(WXbitmap, 32 * 1024);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "yzamss";
        req.message = msg;
        req.scene = state;
        req.userOpenId = "YOUR_WECHAT_APP_ID";
        MyApplication.getApp().wxapi.sendReq(req);
    }

    Bitmap bmp;

    /**
     * Encodes as PNG, which ignores the quality argument, so the output size is not limited.
     * Recycling happens only after compress has written the bytes, so the returned array is still
     * valid.
     */
    public byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Starts with a lossless PNG. While the bytes exceed size, it re-encodes as JPEG at quality
     * 100, 90 and so on down to 20, and stops when options reaches 10 without trying that value.
     * So at most nine JPEG attempts are made, and the result can still exceed size if quality 20
     * is not small enough.
     */
    public byte[] bitmap2Bytes(Bitmap bm, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length > size) {
            if (options == 10)
                break;
            // reset clears the previous attempt, so each pass measures only the newest encoding.
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }

    // 音频播放相关
    private void initAudio(BusinessDetailsBean.DataBean been) {
        // Prepares the player for the item's url, restores the watch time and the position from
        // SPUtils, wires the timer, seek bar and play button through a shared flag array, and
        // starts playing without waiting for a tap.
        player = ExoPlayerFactory.newSimpleInstance(BusinessDetailsActivity.this,
                new DefaultTrackSelector(), new DefaultLoadControl());
        //创建数据源Factory
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(BusinessDetailsActivity.this,
                        Util.getUserAgent(BusinessDetailsActivity.this, "exoplayer2example"), null);
        //解析数据的extractor
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        //创建mediaSource
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(been.getUrl()),
                dataSourceFactory, extractorsFactory, null, null);
        //让exoPlayer准备就绪，这里会根据mediaSource状态切换到对应状态
        player.prepare(mediaSource);
        // Flags shared by the timer, the player listener, the seek bar and the play button. [0]
        // means playback should run; [1] means the timer task is not scheduled yet; [2] means the
        // player was stopped and needs retry to prepare again; [3] means the seek bar max is not
        // set yet; [4] means a playback error was reported. An array is used because the anonymous
        // classes can only capture effectively final locals but can still change its elements.
        final boolean[] playJudge = new boolean[]{false, true, false, true, false};
        mTimer = new Timer();
        // Watch time is stored as timestamp%seconds and is kept only if the saved timestamp falls
        // on today, so the count starts over each day. For example, a value saved today ending in
        // %42 restores 42.
        if (SPUtils.getSP(course_id) == null || SPUtils.getSP(course_id).equals("")) {
            watchTime = 0;
        } else {
            String[] sp = SPUtils.getSP(course_id).split("%");
            if (DateUtils.isToday(Long.parseLong(sp[0]))) {
                watchTime = Integer.parseInt(sp[1]);
            } else {
                watchTime = 0;
            }
        }
        // The resume position uses the same timestamp%seconds format but has no day check, so it
        // carries over across days.
        if (SPUtils.getSP(course_id + "lastTime") == null || SPUtils.getSP(course_id + "lastTime").equals("")) {
            lastTime = 0;
        } else {
            lastTime = Integer.parseInt(SPUtils.getSP(course_id + "lastTime").split("%")[1]);
        }
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs every second on the Timer thread and switches to the UI thread,
                // because it touches views and the player.
                BusinessDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is in milliseconds, matching the max set from getDuration on
                        // the first READY state.
                        sbProgress.setProgress((int) player.getCurrentPosition());
                        tvCurrentTime.setText(formatTime(player.getCurrentPosition()));
                        lastTime = (int) player.getCurrentPosition() / 1000;
                        // Reaching the end rewinds to 0, stops the player and marks it for retry,
                        // so the next tap on play prepares it again instead of resuming a stopped
                        // player.
                        if (player.getDuration() > 0 && player.getCurrentPosition() >= player.getDuration()) {
                            sbProgress.setProgress(0);
                            lastTime = 0;
                            tvCurrentTime.setText(formatTime(0));
                            player.seekTo(0);
                            player.stop();
                            playJudge[0] = false;
                            playJudge[2] = true;
                            ivPlay.setSelected(playJudge[0]);
                        }
                        // Watch seconds build up only while playback is requested. When they reach
                        // the duration in whole seconds, for example 180 ticks for a 180,500 ms
                        // track, the counter starts over and upJifen is called once.
                        if (playJudge[0]) {
                            watchTime++;
                            int time = (int) (player.getDuration() / 1000);
                            if (watchTime >= time) {
                                watchTime = 0;
                                upJifen();
                            }
                            // id starts empty, so this block runs on the first counted tick and
                            // not again for the same course. It appends course_id to the
                            // %-separated list stored under the key course_id, unless the id is
                            // already in the list.
                            if (!id.equals(course_id)) {
                                id = course_id;
                                List<String> asList = Arrays.asList(SPUtils.getSP("course_id").split("%"));
                                if (!asList.contains(course_id)) {
                                    SPUtils.saveSP("course_id", SPUtils.getSP("course_id") + "%" + course_id);
                                }
                            }
                            // Saves today's count on every counted tick, so reopening the course
                            // continues from it.
                            SPUtils.saveSP(course_id, System.currentTimeMillis() + "%" + watchTime);
                        }
                        // The position is saved on every tick, whether the audio is playing or
                        // not.
                        SPUtils.saveSP(course_id + "lastTime", System.currentTimeMillis() + "%" + lastTime);
                    }
                });

            }
        };
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The total time label is refreshed on every state change, because the duration
                // may only become known once the media is prepared.
                tvTotalTime.setText(formatTime(player.getDuration()));
                if (playbackState == Player.STATE_READY) {
                    ivPlay.setSelected(playJudge[0]);

                    // Sets the seek bar range only once, on the first READY state.
                    if (playJudge[3]) {
                        playJudge[3] = false;
                        sbProgress.setMax((int) player.getDuration());
                    }
                }
                if (playbackState == Player.STATE_ENDED) {
                    ivPlay.setSelected(playJudge[0]);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Simulates a tap on play, which toggles the play flag through the click listener
                // below. It then marks the error, so the next tap forces playing and retries
                // preparation.
                ivPlay.performClick();
                playJudge[4] = true;
            }
        });
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs during user drags and also for every programmatic setProgress from the
                // timer task.
                tvCurrentTime.setText(formatTime(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the dropped position in milliseconds. A position at or past the end
                // gets the same reset as in the timer task.
                player.seekTo(seekBar.getProgress());
                lastTime = seekBar.getProgress() / 1000;
                if (player.getCurrentPosition() == player.getDuration() || player.getCurrentPosition() - player.getDuration() > 0) {
                    sbProgress.setProgress(0);
                    lastTime = 0;
                    tvCurrentTime.setText(formatTime(0));
                    player.stop();
                    playJudge[0] = false;
                    playJudge[2] = true;
                    ivPlay.setSelected(playJudge[0]);
                }
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while playing only pauses. A tap while paused schedules the timer if it is
                // not scheduled yet, re-prepares a stopped player and sets the play flag. The
                // guard on [1] matters because a TimerTask can be scheduled only once; scheduling
                // it again throws IllegalStateException.
                if (playJudge[0]) {
                    playJudge[0] = false;
                } else {
                    if (playJudge[1]) {
                        playJudge[1] = false;
                        BusinessDetailsActivity.this.mTimer.schedule(timerTask, 1000, 1000);
                    }
                    if (playJudge[2]) {
                        playJudge[2] = false;
                        player.retry();
                    }
                    playJudge[0] = true;
                }
                // After an error, whatever the toggle above did, playback is forced on and the
                // player is retried.
                if (playJudge[4]) {
                    playJudge[0] = true;
                    playJudge[2] = false;
                    playJudge[4] = false;
                    player.retry();
                }

                // The final flag alone decides whether the player runs.
                player.setPlayWhenReady(playJudge[0]);

            }
        });
        // Playback starts without a tap, so the timer is scheduled here and [1] is cleared; this
        // keeps the button handler from scheduling the same task again.
        if (playJudge[1]) {
            playJudge[1] = false;
            mTimer.schedule(timerTask, 1000, 1000);
        }
        if (playJudge[2]) {
            playJudge[2] = false;
            player.retry();
        }
        playJudge[0] = true;
        // Resumes three seconds before the saved position: a saved lastTime of 125 seeks to
        // 122,000 ms. Saved positions under 3 s start from the beginning.
        if (lastTime >= 3) {
            player.seekTo((lastTime - 3) * 1000);
        }
        player.setPlayWhenReady(true);
    }

    /**
     * Seconds of playback counted today for this course, shared by the audio and the video timer
     * tasks.
     */
    int watchTime = 0;
    /**
     * Last audio position in whole seconds, saved on every tick and again in back().
     */
    int lastTime = 0;
    /**
     * Course id already recorded in the SPUtils course list during this activity; it stays empty
     * until the first counted tick.
     */
    String id = "";

    // 视频播放相关
    private void initVideo(BusinessDetailsBean.DataBean been) {
        nvpVideo.setPlayerType(111);
        // 播放地址使用http
        String url = been.getUrl().replace("https", "http");
        nvpVideo.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(been.getTitle());
        controller.setLenght(98000);
        nvpVideo.setController(controller);
        // Restores today's watch seconds in the same way as initAudio; video keeps no resume
        // position.
        if (SPUtils.getSP(course_id) == null || SPUtils.getSP(course_id).equals("")) {
            watchTime = 0;
        } else {
            String[] split = SPUtils.getSP(course_id).split("%");
            if (DateUtils.isToday(Long.parseLong(split[0]))) {
                watchTime = Integer.parseInt(split[1]);
            } else {
                watchTime = 0;
            }
        }
        // Playback begins at once; the timer scheduled below starts counting one second later.
        nvpVideo.start();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                BusinessDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts only while the player reports that it is playing. The threshold
                        // check, the course list update and the saving follow the audio task.
                        if (nvpVideo.isPlaying()) {
                            watchTime++;
                            int time = (int) (nvpVideo.getDuration() / 1000);
                            if (watchTime >= time) {
                                watchTime = 0;
                                upJifen();
                            }
                            if (!id.equals(course_id)) {
                                id = course_id;
                                List<String> asList = Arrays.asList(SPUtils.getSP("course_id").split("%"));
                                if (!asList.contains(course_id)) {
                                    SPUtils.saveSP("course_id", SPUtils.getSP("course_id") + "%" + course_id);
                                }
                            }
                            SPUtils.saveSP(course_id, System.currentTimeMillis() + "%" + watchTime);
                        }
                    }
                });
            }
        };
        // A new Timer is created here; processedData calls only one of initAudio or initVideo for
        // each item.
        mTimer = new Timer();
        mTimer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 积分接口
     */
    private void upJifen() {
        // The route values g, m and a go in the first map, and course_id goes in the second map
        // passed to PostSubscribe.
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Course");
        map.put("a", "add_jifen");
        Map<String, String> map1 = new HashMap<>();
        map1.put("course_id", course_id);
        PostSubscribe.getData(map, map1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {
                // Success and failure are both parsed as ErrorInfoJson and only its message is
                // shown, so this requires the fault text to be JSON as well.
                Gson gson = new Gson();
                ErrorInfoJson errorInfoJson = gson.fromJson(json, ErrorInfoJson.class);
                dialog(errorInfoJson.getMessage());
            }

            @Override
            public void onFault(String message) {
                Gson gson = new Gson();
                ErrorInfoJson errorInfoJson = gson.fromJson(message, ErrorInfoJson.class);
                dialog(errorInfoJson.getMessage());
            }
        }));

    }

    /**
     * Shows the message in a dialog that neither back nor an outside touch can close; only the
     * close icon dismisses it.
     */
    private void dialog(String integral) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(false);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_shop_impeach, null);
        // Clears the window background so that only the inflated layout is drawn; requireNonNull
        // fails at once if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(inflate);
        ImageView ivClose = inflate.findViewById(R.id.ivClose);
        TextView tvDetails = inflate.findViewById(R.id.tvDetails);
        tvDetails.setText(integral);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows a short toast with a custom image-and-text layout, centred vertically.
     */
    public void toast(Drawable res, String text) {
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
        ImageView image = (ImageView) toastRoot.findViewById(R.id.ivImage);
        TextView textView = (TextView) toastRoot.findViewById(R.id.tvText);
        image.setBackground(res);
        textView.setText(text);
        Toast toast = new Toast(this);
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key with the same steps as the on-screen back button, and returns true
        // so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (player != null) {
                player.release();
            }
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (!NiceVideoPlayerManager.instance().onBackPressd()) {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the video player whenever the activity leaves the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    private void back() {
        // Saves the resume position before finishing, in the same format the timer task uses.
        SPUtils.saveSP(course_id + "lastTime", System.currentTimeMillis() + "%" + lastTime);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Final cleanup for exits that do not go through back(); both calls are guarded because
        // each object exists only for one media type.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    // 与h5交互映射类
    public class AndroidJsInterface {
        /**
         * Called from page script with the body's scroll height in CSS pixels; the annotation is
         * what makes the method visible to JavaScript.
         */
        @JavascriptInterface
        public void setWebviewHeight(String height_) {
            int height = 0;
            try {
                // Keeps only the part before the first dot, so 812.5 becomes 812. A non-numeric
                // value is caught and leaves the size unchanged.
                height = Integer.parseInt(height_.split("[.]")[0]);
                final int finalHeight = height;
                // JavaScript interface calls arrive on a WebView background thread, so the layout
                // change is posted to the UI thread.
                containers.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containers.getLayoutParams();
                        // Converts CSS pixels to device pixels with the display density: 812 at
                        // density 2.75 gives 2233 px. The cast requires containers to sit in a
                        // RelativeLayout.
                        layoutParams.height = (int) (finalHeight * getResources().getDisplayMetrics().density);
                        containers.setLayoutParams(layoutParams);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
