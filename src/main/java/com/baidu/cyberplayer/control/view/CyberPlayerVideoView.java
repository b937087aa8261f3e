/*
 * Hosts a video surface plus loading, cache-hint and control-hint views in a RelativeLayout, and
 * turns CyberPlayerController callbacks into UI updates. Each constructor inflates the
 * "cyberplayer" layout, from this app's resources or from another installed package's. It then
 * calls init, which builds the controller, binds the child views and posts a start message.
 * Controller callbacks either update fields directly or post messages to MessageHandler. That
 * handler creates the surface, starts playback, polls position every prepareDelay ms while
 * playing, and shows or hides the hints. The host must call onResume, onPause and onDestroy so the
 * view can restart playback, save the position and release the player.
 */
package com.baidu.cyberplayer.control.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.control.controller.CyberPlayerController;
import com.baidu.cyberplayer.control.controller.VideoViewController;
import com.baidu.cyberplayer.control.utils.ResourceUtil;
import com.baidu.cyberplayer.core.player.CyberPlayerSurface;

public class CyberPlayerVideoView extends RelativeLayout implements SurfaceHolder.Callback, View.OnClickListener, CyberPlayerController.CyberPlayerControllerListener {
    private static final Object surfaceLock = new Object();
    private static final Object stateLock = new Object();
    /**
     * Created in init, acquired in onResume and released in onPause; both calls check isHeld
     * first.
     */
    private PowerManager.WakeLock wakeLock = null;
    
    Context context;
    ProgressBar loadingBar = null;
    TextView cacheHint = null;
    TextView controlHint = null;
    boolean enabled = true;
    boolean pending = false;
    /**
     * Created in init; the public playback methods use it without a null check, so init must have
     * completed before they are called.
     */
    CyberPlayerController player =null;
    CyberPlayerSurface surface =null;
    RelativeLayout videoContainer = null;
    String videoPath = null;
    /**
     * Refreshed on every polling tick and used to turn a caching percentage into a position, so it
     * stays 0 until the first tick while playing.
     */
    int duration = 0;
    private int cacheProgress = 0;

    /**
     * Optional; every use in this class is null-checked, so the view works with no controller bar
     * attached.
     */
    VideoViewController controllerBar;

    /**
     * Written only by onPlayStatusChanged; the start message does nothing unless this is
     * PLAYER_IDLE.
     */
    CyberPlayerController.PLAYER_STATUS playerStatus = CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a longer press.
     */
    long lastTouchTime = System.currentTimeMillis();

    private String accessKey = "YOUR_ACCESS_KEY";
    private String secretKey = "YOUR_SECRET_KEY";

    /**
     * Milliseconds between polling ticks of the MSGWHAT_CHECK_PLAYER loop.
     */
    int prepareDelay = 200;
    /**
     * With 200 ms ticks the bar hides on the 32nd visible tick after a reset, because the test
     * uses the value before it is incremented (0 through 31), so after about 6.4 seconds without
     * touches.
     */
    int maxIdleCount = 30;
    int idleTicks = 0;

    /**
     * Set by onPause; while true, an IDLE status does not trigger an automatic restart and
     * surfaceDestroyed does not block.
     */
    private boolean wasPaused = false;
    private boolean transcodeMode = false;
    private boolean decodeMode = false;
    /**
     * Position captured in onPause and seeked to on the next PREPARED status; 0 means start from
     * the beginning, which is why start and reStart reset it.
     */
    private int savedPosition = 0;

    private OnPreparedListener preparedListener = null;
    private OnCompletionListener completionListener = null;
    private OnErrorListener errorListener = null;
    private OnInfoListener infoListener = null;

    /**
     * Set true whenever the start message creates a surface; an IDLE status restarts playback only
     * while this is false and wasPaused is false.
     */
    boolean autoStart = true;

    /**
     * Public error and info codes; values overlap between groups (a DLNA code equals a media error
     * code), so a code's meaning depends on the callback it arrives through.
     */
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;

    public static final int MEDIA_ERROR_UAS_ERR_USER_SIGN = 546;
    public static final int MEDIA_ERROR_UAS_USER_NOT_EXIT = 543;
    public static final int MEDIA_ERROR_UAS_ERRORPARAM = 513;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    public static final int MEDIA_ERROR_NO_INPUTFILE = 301;
    public static final int MEDIA_ERROR_INVALID_INPUTFILE = 302;
    public static final int MEDIA_ERROR_NO_SUPPORTED_CODEC = 303;
    public static final int MEDIA_ERROR_SET_VIDEOMODE = 304;
    public static final int MEDIA_ERROR_EIO = 305;

    public static final int MEDIA_INFO_PLAYING_QUALITY = 850;
    public static final int MEDIA_INFO_PLAYING_AVDIFFERENCE = 851;

    public static final int DLNA_ENABLED = 100;
    public static final int DLNA_DISABLED = 101;
    public static final int DLNA_DEVICE_SELECTED = 102;
    public static final int DLNA_DEVICE_SELECT_FAIL = 103;
    public static final int DLNA_START_PLAY = 104;
    public static final int DLNA_PLAY_FAIL = 105;
    public static final int DLNA_STOP_PLAY = 106;

    /**
     * These also serve as message what values that MessageHandler dispatches to the hint and
     * seek-bar updates, reading the value from arg1.
     */
    public static final int CONTROLLER_LIGHTNESS_CHANGE = 107;
    public static final int CONTROLLER_VOLUME_CHANGE = 108;
    public static final int CONTROLLER_SEEKTO = 109;
    public static final int CONTROLLER_STOPSHOWVIEW = 111;

    public final static int VOLUMN_CONTROL_MSG_ID = 11;
    public final static int VOLUMN_CONTROL_END_MSG_ID = 12;

    /**
     * Constructed during field initialization, so it binds to the Looper of the thread that
     * creates the view; onDestroy sets it to null, and every poster checks for null before
     * sending.
     */
    Handler handler = new MessageHandler(this);
    private CyberPlayerController.CyberPlayerControllerListener controllerListener = null;

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * Inflates this app's own layout into this view, then runs init without a package, so child
     * ids come from local resources.
     */
    public CyberPlayerVideoView(Context context) {
        super(context);
        this.context = context;
        inflate(context, ResourceUtil.getLayoutId(context, "cyberplayer"), this);

        init(null);
    }

    /*@see android.view.View#View(Context, AttributeSet)*/
    public CyberPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, ResourceUtil.getLayoutId(context, "cyberplayer"), this);

        init(null);
    }

    /*@see android.view.View#View(Context, AttributeSet, int)*/
    public CyberPlayerVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, ResourceUtil.getLayoutId(context, "cyberplayer"), this);
        init(null);
    }

    /**
     * The package variants take the layout, ids and native libraries from another installed
     * application's resources instead of this app's.
     */
    public CyberPlayerVideoView(Context context, String packageName) {
        super(context);
        this.context = context;
        inflateFromPackage(packageName);
    }

    public CyberPlayerVideoView(Context context, AttributeSet attrs, String packageName) {
        super(context, attrs);
        this.context = context;
        inflateFromPackage(packageName);
    }

    public CyberPlayerVideoView(Context context, AttributeSet attrs, int defStyle, String packageName) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateFromPackage(packageName);
    }
    
    /**
     * Resolves the "cyberplayer" layout by name inside the other package, inflates it into this
     * view, and then calls init; if the package is not found, only a stack trace is printed and
     * init is skipped, leaving the player and views null.
     */
    private void inflateFromPackage(String packageName) {
    	PackageManager manager = context.getPackageManager();
    	try {
			Resources resourceForeign = manager.getResourcesForApplication(packageName);
			int layoutIdForeign = resourceForeign.getIdentifier("cyberplayer", "layout", packageName);
			XmlResourceParser xmlParser = resourceForeign.getLayout(layoutIdForeign);
			LayoutInflater.from(context).inflate(xmlParser, this);
			init(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }

    public void init(String packageName) {
        {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK keeps the screen and keyboard lit; ON_AFTER_RELEASE resets the user
            // activity timer on release, so the screen stays on a little longer afterwards.
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "CyberPlayerVideoView");
        }

        if (packageName != null) {
        	// For package com.example.app this points the controller at
        	// /data/data/com.example.app/lib, so native code shipped by that package is used.
        	CyberPlayerController.setNativeLlibsDirectory("/data/data/" + packageName + "/lib");
        }

        // During construction videoPath is still null, so the path actually played is the one
        // passed to startPlay when the start message runs.
        player = new CyberPlayerController(this.context, accessKey, secretKey,  videoPath, handler);

        player.setCyberPlayerControllerListener(this);
        player.setDecodeMode(decodeMode);
        player.setTranscodeMode(transcodeMode);

        // Views must be bound before the start message runs because it adds the surface to
        // videoContainer; posting rather than starting inline lets a setVideoPath call made right
        // after construction take effect first.
        resolveVideoPath();
        bindViews(packageName);
        handler.sendEmptyMessage(MSGWHAT_START_PLAYER);
    }

    public void setCyberPlayerControllerListener(CyberPlayerController.CyberPlayerControllerListener playerControllerListener) {
        controllerListener = playerControllerListener;
    }

    private void resolveVideoPath() {
        if (videoPath != null) {
            Uri uri = Uri.parse(videoPath);
            String scheme = uri.getScheme();
            if (scheme != null && (scheme.equals("http") || scheme.equals("rtsp") || scheme.equals("bdhd"))) {
                videoPath = uri.toString();
            } else {
                videoPath = uri.getPath();
            }
        }
    }

    /**
     * These what codes (2 to 8) do not collide with the CONTROLLER_* codes (107 to 111) that share
     * this handler.
     */
    static private final int MSGWHAT_START_PLAYER = 2;
    static private final int MSGWHAT_UPDATE_PLAYER = 3;
    static private final int MSGWHAT_CHECK_PLAYER = 4;
    static private final int MSGWHAT_SET_CACHE_HINT = 5;
    static private final int MSGWHAT_SET_PLAYING_HINT = 6;
    static private final int MSGWHAT_SET_PLAYING_CACHING = 7;
    static private final int MSGWHAT_PLAYER_ERROR = 8;

    /**
     * Static nested class with an explicit back-reference, so every message reads and writes the
     * view's fields through it.
     */
    static class MessageHandler extends Handler {
        final CyberPlayerVideoView view;

        MessageHandler(CyberPlayerVideoView view) {
            super();
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {

            // Polling and caching messages repeat constantly, so they are left out of the log.
            if (msg.what != MSGWHAT_CHECK_PLAYER && msg.what != MSGWHAT_SET_PLAYING_CACHING) {
                Log.e("CyberPlayerVideoView", "  msg:  " + msg.what);
            }

            switch (msg.what) {
                case MSGWHAT_START_PLAYER:
                    // A start request that arrives while a session is active is ignored; stop the
                    // player first, as start and reStart do.
                    if (view.playerStatus == CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE) {
                    	if (CyberPlayerController.isP2PSource(view.videoPath) || CyberPlayerController.isWebSite(view.videoPath)) {
                    		view.setLoadingVisible(true);
                    	}
     
                        // A fresh surface replaces whatever the container held, so each session
                        // plays into exactly one new surface.
                        view.surface = new CyberPlayerSurface(view.context);
                        view.videoContainer.removeAllViews();
                        view.videoContainer.addView(view.surface, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        view.player.startPlay(view.videoPath, view.surface);
                        view.autoStart = true;
                    }
                    break;
                case MSGWHAT_UPDATE_PLAYER:
                    // After onDestroy the handler field is null, so updates still queued at that
                    // moment do nothing.
                    if (view.handler != null) {
                        view.updateControllerForStatus(view.playerStatus);

                        // IDLE hides both indicators and cancels the polling loop; PREPARED hides
                        // the loading bar for P2P or web sources and starts polling.
                        if (view.playerStatus == CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE) {
                            view.setLoadingVisible(false);
                            view.setCacheHintVisible(false);
                            view.handler.removeMessages(MSGWHAT_CHECK_PLAYER);
                        } else if (view.playerStatus == CyberPlayerController.PLAYER_STATUS.PLAYER_PREPARED) {
                        	if (CyberPlayerController.isP2PSource(view.videoPath) || CyberPlayerController.isWebSite(view.videoPath)) {
                        		view.setLoadingVisible(false);
                        	}
                            view.handler.sendEmptyMessage(MSGWHAT_CHECK_PLAYER);
                        }
                    }
                    break;
                case MSGWHAT_CHECK_PLAYER:
                    if (view.handler != null && view.player != null) {
                        // While paused or buffering, the loop only reschedules itself, so polling
                        // resumes by itself once playback continues.
                        if (view.player.isPlaying() == false) {
                            view.handler.sendEmptyMessageDelayed(MSGWHAT_CHECK_PLAYER, view.prepareDelay);
                            return;
                        }
                        // hide the controller bar after it has been shown for too many ticks
                        if (view.controllerBar != null ) {
                           // A hidden bar resets the counter, so each time the bar appears it gets
                           // the full idle period before auto-hiding.
                           if ( view.controllerBar.getVisibility() != View.VISIBLE ) {
                               Log.e("CyberPlayerVideoView", "btn not show");  
                        	   view.idleTicks = 0;
                               view.handler.sendEmptyMessageDelayed(MSGWHAT_CHECK_PLAYER, view.prepareDelay);
                               return ;
                           } 
                           if(view.controllerBar.getVisibility() == View.VISIBLE){
                               if (view.idleTicks++ > view.maxIdleCount) {
                                   view.idleTicks = 0;
                                   view.controllerBar.show(false);
                                   Log.v("CyberPlayerVideoView", "handleMessage set mbIsBtnShow = false");
                               }
                           }
                        }
                        // The progress is set before the max; updateSeekBar sets it again only
                        // when a nonzero duration is known.
                        int position = view.player.getCurrentPosition();
                        if (view.controllerBar != null) view.controllerBar.setProgress(position);
                        view.duration = view.player.getDuration();
                        if (view.controllerBar != null) view.controllerBar.setMax(view.duration);

                        if (view.duration != 0) {
                            view.updateSeekBar(position);
                        }
                        // The loop reschedules itself; it stops only when an IDLE update removes
                        // pending ticks or when the handler has been set to null.
                        view.handler.sendEmptyMessageDelayed(MSGWHAT_CHECK_PLAYER, view.prepareDelay);
                    }
                break;
                case MSGWHAT_SET_CACHE_HINT:
                    {
                        // Compares obj by identity with CACHE_START; any other cache status hides
                        // both the loading bar and the cache hint.
                        boolean showCacheHint = msg.obj == CyberPlayerController.CACHE_STATUS.CACHE_START;
                        view.setLoadingVisible(showCacheHint);
                        view.setCacheHintVisible(showCacheHint);
                    }
                    break;
                case MSGWHAT_SET_PLAYING_HINT:
                    // For arg1 of 45 the hint reads "Caching: 45%".
                    view.setCacheHintText("Caching: " + msg.arg1 + "%");
                    break;
                case MSGWHAT_SET_PLAYING_CACHING:
                    // Scales percent to milliseconds, for example 50 with a duration of 120000
                    // gives 60000; with a duration of 0 the result is 0 and is discarded.
                    int cachePosition = (int) (msg.arg1 / 100.0 * view.duration);
                    if (view.duration != 0) {
                        view.setCacheProgress(cachePosition);
                    }
                    break;
                case CONTROLLER_LIGHTNESS_CHANGE:
                    view.showLightnessHint(msg.arg1);
                    break;
                case CONTROLLER_VOLUME_CHANGE:
                    view.showVolumeHint(msg.arg1);
                    break;
                case CONTROLLER_SEEKTO:
                    view.updateSeekBar(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Ids differ between applications, so for a package the ids are looked up by name in that
     * package's resources instead of through ResourceUtil on this context.
     */
    private void bindViews(String packageName) {
    	if (packageName == null) {
    		 controlHint = (TextView) findViewById(ResourceUtil.getId(context, "cyberplayer_control_hint"));
    	     videoContainer = (RelativeLayout) findViewById(ResourceUtil.getId(context, "baiduvideoview"));
    	     loadingBar = (ProgressBar) findViewById(ResourceUtil.getId(context, "showprepare"));
    	     cacheHint = (TextView) findViewById(ResourceUtil.getId(context, "cachehint"));
    	} else {
    		PackageManager manager = context.getPackageManager();
    		Resources resourceForeign;
			try {
				resourceForeign = manager.getResourcesForApplication(packageName);
				int controlhintId = resourceForeign.getIdentifier("cyberplayer_control_hint", "id", packageName);
				controlHint = (TextView) findViewById(controlhintId);
				int baiduvideoviewId = resourceForeign.getIdentifier("baiduvideoview", "id", packageName);
				videoContainer = (RelativeLayout) findViewById(baiduvideoviewId);
				int showprepareId = resourceForeign.getIdentifier("showprepare", "id", packageName);
				loadingBar = (ProgressBar) findViewById(showprepareId);
				int cachehintId = resourceForeign.getIdentifier("cachehint", "id", packageName);
				cacheHint = (TextView) findViewById(cachehintId);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
    	}
    }

    /**
     * The controller bar is enabled only in PREPARED and disabled in every other status.
     */
    private void updateControllerForStatus(CyberPlayerController.PLAYER_STATUS playerStatus) {
        if (playerStatus == CyberPlayerController.PLAYER_STATUS.PLAYER_PREPARED){
            if (controllerBar != null){
                controllerBar.enableControllerBar(true);
            }
        } else {
            if (controllerBar != null){
                controllerBar.enableControllerBar(false);
            }
        }
    }

    private void setCacheHintText(String hint) {
        cacheHint.setText(hint);
    }

    /**
     * Only switches between GONE and VISIBLE; a bar that is INVISIBLE is left as it is in both
     * directions.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            if (loadingBar.getVisibility() == GONE) {
                loadingBar.setVisibility(VISIBLE);
            }
        } else {
            if (loadingBar.getVisibility() == VISIBLE) {
                loadingBar.setVisibility(GONE);
            }
        }
    }

    private void setCacheHintVisible(boolean visible) {
        if (visible) {
            if (cacheHint.getVisibility() == GONE) {
                cacheHint.setVisibility(VISIBLE);
            }
        } else {
            if (cacheHint.getVisibility() == VISIBLE) {
                cacheHint.setVisibility(GONE);
            }
        }
    }

    /**
     * Appends the value to a localized label and shows the hint; nothing in this method hides it
     * again.
     */
    private void showVolumeHint(int value) {
        controlHint.setText(context.getString(ResourceUtil.getStringId(context, "volume_hint")) + value);
        if (controlHint.getVisibility() != VISIBLE) {
            controlHint.setVisibility(VISIBLE);
        }
    }

    private void showLightnessHint(int value) {
        controlHint.setText(context.getString(ResourceUtil.getStringId(context, "lightness_hint")) + value);
        if (controlHint.getVisibility() != VISIBLE) {
            controlHint.setVisibility(VISIBLE);
        }
    }

    /**
     * Replays the current path from the start; the posted start message acts only if the
     * controller has reported IDLE by the time it is processed.
     */
    public void reStart() {
        if (playerStatus != CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE) {
            player.stop();
        }
        savedPosition = 0;

        videoContainer.removeAllViews();
        handler.sendEmptyMessage(MSGWHAT_START_PLAYER);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /**
     * Unlike reStart, this re-normalizes videoPath and shows the loading bar right away for P2P or
     * web sources, which the PREPARED update hides again.
     */
    public void start() {
        if (playerStatus != CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE) {
            player.stop();
        }
        savedPosition = 0;

        videoContainer.removeAllViews();
        resolveVideoPath();

        if (CyberPlayerController.isP2PSource(videoPath) || CyberPlayerController.isWebSite(videoPath) ) {
            setLoadingVisible(true);
        }
        handler.sendEmptyMessage(MSGWHAT_START_PLAYER);
    }

    /**
     * The play button is refreshed after the player call so that it reflects the new state.
     */
    public void pause() {
        player.pause();
        if (controllerBar != null) {
            controllerBar.updatePlayButton();
        }
    }

    public void resume() {
        player.resume();
        if (controllerBar != null) {
            controllerBar.updatePlayButton();
        }
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    private void updateSeekBar(int progress) {
        if (controllerBar != null) {
            controllerBar.setProgress(progress);
        }
    }



    /**
     * Logs only when the value changes; the value is stored either way.
     */
    final void setCacheProgress(int position) {
        if (cacheProgress != position) {
            Log.v("CyberPlayerVideoView", "setCache:" + position);
        }
        cacheProgress = position;
    }

    public void onClick(View view) {
    }

    /**
     * Re-posts the start message, which takes effect only when the player is IDLE, for example
     * after onPause stopped it; the isHeld check stops a reference-counted lock from being
     * acquired twice.
     */
    public void onResume() {
       	videoContainer.removeAllViews();
        handler.sendEmptyMessage(MSGWHAT_START_PLAYER);
        if ((wakeLock != null) && (wakeLock.isHeld() == false)) {
            wakeLock.acquire();
        }
    }

    /**
     * Saves the position before stopping so that the next PREPARED status can seek back to it, and
     * sets wasPaused to block the automatic restart on IDLE.
     */
    public void onPause() {
        Log.e("CyberPlayerVideoView", "onPause");
        if ((wakeLock != null) && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (playerStatus != CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE) {
        	wasPaused = true;
        	savedPosition = player.getCurrentPosition();
            player.stop();
        } 
    }

    protected void onStart() {
        Log.v("CyberPlayerVideoView", "onStart");
    }

    /**
     * The handler is set to null before release, so callbacks that arrive during or after release
     * post nothing.
     */
    public void onDestroy() {
        handler = null;
        if (player != null) {
            player.release();
        }
    }

    /*@see android.view.View*/
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch restarts the auto-hide count of the controller bar.
        idleTicks = 0;
        return super.dispatchTouchEvent(ev);
    }

    /*@see android.view.View*/
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.v("CyberPlayerVideoView", "onKeyUp come in");
        return super.onKeyUp(keyCode, event);
    }

    /*@see android.view.View*/
    public boolean onTouchEvent(MotionEvent event) {
        // A press and release within 400 ms toggles the controller bar, and longer presses do not;
        // returning true consumes ACTION_DOWN, which Android requires for ACTION_UP to be
        // delivered here.
        Log.v("CyberPlayerVideoView", "event_Action:  " + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            lastTouchTime = System.currentTimeMillis();
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            if (System.currentTimeMillis() - lastTouchTime < 400){
                if (controllerBar != null) {
                    if(controllerBar.getVisibility() == View.VISIBLE){
                        controllerBar.show(false);
                    }else{
                        controllerBar.show(true);
                    }
                }
            }
        }
        super.onTouchEvent(event);
        return true;
    }

    /*@see android.view.SurfaceHolder*/
    public void surfaceChanged(SurfaceHolder holder, int formate, int width, int height) {
        Log.e("CyberPlayerVideoView", "surface changed");
    }

    /*
     * @see
     * android.view.SurfaceHolder.Callback#surfaceCreated
     * (android.view.SurfaceHolder)
     */
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("CyberPlayerVideoView", "surface created");
    }

    /*@see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)*/
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When not paused, this blocks the calling thread on surfaceLock until another thread
        // notifies it.
        Log.e("CyberPlayerVideoView", "surface destroyed");
        if (!wasPaused) {
            synchronized (surfaceLock) {
                try {
                    surfaceLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records the status first so handler messages see it, then acts on PREPARED and IDLE, and
     * always forwards the status to the external listener last.
     */
    public void onPlayStatusChanged(CyberPlayerController.PLAYER_STATUS status, int what, int extra) {
        playerStatus = status;
        Log.v("CyberPlayerVideoView", "onPlayStatusChanged");
        if (status == CyberPlayerController.PLAYER_STATUS.PLAYER_PREPARED) {
            // Moves the seek bar before the seek so that the restored position shows immediately
            // rather than on the next polling tick.
            if (savedPosition != 0) {
            	updateSeekBar(savedPosition);
                player.seekTo(savedPosition);
            }
            if (handler != null) {
                handler.sendEmptyMessage(MSGWHAT_UPDATE_PLAYER);
            }
        } else if (status == CyberPlayerController.PLAYER_STATUS.PLAYER_IDLE) {
            if (handler != null) {
                handler.sendEmptyMessage(MSGWHAT_UPDATE_PLAYER);
            }
            // Restarts when a path is set and posts the error message when it is not, but only if
            // playback was neither paused by the host nor auto-started.
            if (!wasPaused && !autoStart) {
                if (videoPath != null) {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSGWHAT_START_PLAYER);
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSGWHAT_PLAYER_ERROR);
                    }
                }
            }
        }

        if (controllerListener != null) {
        	controllerListener.onPlayStatusChanged(status, what, extra);
        }
    }

    /**
     * Like the other forwarding callbacks, this posts a message instead of touching views, so view
     * changes happen on the handler's thread.
     */
    public void onCacheStatusChanged(CyberPlayerController.CACHE_STATUS status) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = MSGWHAT_SET_CACHE_HINT;
            msg.obj = status;
            handler.sendMessage(msg);
        }

        if (controllerListener != null) {
        	controllerListener.onCacheStatusChanged(status);
        }
    }

    public void onCachingUpdate(int percent) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = MSGWHAT_SET_PLAYING_CACHING;
            msg.arg1 = percent;
            handler.sendMessage(msg);
        }

        if (controllerListener != null) {
        	controllerListener.onCachingUpdate(percent);
        }
    }


    public void onPlayingBufferCache(int bufferPercentage) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = MSGWHAT_SET_PLAYING_HINT;
            msg.arg1 = bufferPercentage;
            handler.sendMessage(msg);
        }

        if (controllerListener != null) {
        	controllerListener.onPlayingBufferCache(bufferPercentage);
        }
    }

    /**
     * Posts a polling tick so the seek bar follows the new position after the seek.
     */
    public void onSeekCompleted() {
        if (handler != null) {
        	handler.sendEmptyMessageDelayed(MSGWHAT_CHECK_PLAYER, prepareDelay);
        }

        if (controllerListener != null) {
        	controllerListener.onSeekCompleted();
        }
    }

    /**
     * Returns the error listener's result, or false when none is set.
     */
    public boolean onError(int what, int extra) {
        if(handler != null) {
            handler.sendEmptyMessage(MSGWHAT_PLAYER_ERROR);
        }

        if (controllerListener != null) {
        	controllerListener.onError(what, extra);
        }

        return (errorListener != null) ?  errorListener.onError(what, extra) : false;
    }

    /**
     * Links both directions, but only attaches this view if the bar has none yet, so a bar already
     * tied to another view keeps it.
     */
    public void setViewController(VideoViewController controllerBar) {
        this.controllerBar = controllerBar;
        if (controllerBar.hasVideoView() == false) {
            controllerBar.setVideoView(this);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }


    /**
     * Prepared, completion and info callbacks go only to the listeners set on this view and are
     * not forwarded to controllerListener.
     */
    public void onPrePared() {
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    public void onCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public void onInfo(int what, int extra) {
        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
    }

    /**
     * Callback interfaces registered through the matching setters; each may be left null, in which
     * case the event is dropped.
     */
    public interface OnPreparedListener {
        public void onPrepared();
    }

    public interface OnCompletionListener {
        public void onCompletion();
    }

    public interface OnErrorListener {
        public boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        public boolean onInfo(int what, int extra);
    }
}
