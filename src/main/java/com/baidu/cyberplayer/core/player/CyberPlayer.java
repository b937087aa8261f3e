package com.baidu.cyberplayer.core.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.baidu.cyberplayer.statistic.StatisticPoster;
import com.baidu.cyberplayer.utils.CyberPlayerUtils;

import java.net.URLEncoder;

public class CyberPlayer implements MediaPlayer.OnBufferingUpdateListener,
												  MediaPlayer.OnCompletionListener,
												  MediaPlayer.OnErrorListener,
												  MediaPlayer.OnInfoListener,
												  MediaPlayer.OnPreparedListener,
												  MediaPlayer.OnSeekCompleteListener,
												  MediaPlayer.OnVideoSizeChangedListener,
												  CyberPlayerCore.OnBufferingUpdateListener,
												  CyberPlayerCore.OnCompletionListener,
												  CyberPlayerCore.OnErrorListener,
												  CyberPlayerCore.OnInfoListener,
												  CyberPlayerCore.OnPlayingBufferCacheListener,
												  CyberPlayerCore.OnPlayingStatusListener,
												  CyberPlayerCore.OnPreparedListener,
												  CyberPlayerCore.OnSeekCompleteListener,
												  CyberPlayerCore.OnVideoSizeChangedListener,
												  SurfaceHolder.Callback {
	
	public static final int DECODE_HW = 0;
	public static final int DECODE_SW = 1;
	public static final int MEDIA_ERROR_EIO = 305;
	public static final int MEDIA_ERROR_INVALID_INPUTFILE = 302;
	public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
	public static final int MEDIA_ERROR_NO_INPUTFILE = 301;
	public static final int MEDIA_ERROR_NO_SUPPORTED_CODEC = 303;
	public static final int MEDIA_ERROR_SERVER_DIED = 100;
	public static final int MEDIA_ERROR_SET_VIDEOMODE = 304;
	public static final int MEDIA_ERROR_UAS_ERRORPARAM = 513;
	public static final int MEDIA_ERROR_UAS_ERR_USER_SIGN = 546;
	public static final int MEDIA_ERROR_UAS_USER_NOT_EXIT = 543;
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_METADATA_UPDATE = 802;
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
	public static final int MEDIA_INFO_PLAYING_AVDIFFERENCE = 851;
	public static final int MEDIA_INFO_PLAYING_QUALITY = 850;
	public static final int MEDIA_INFO_UNKNOWN = 1;
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	
	String logTag = "CyberPlayer";
	static String developerAk = "";
	static String developerSecret = "";
	//core
	CyberPlayerCore playerCore = null;
	//offical
	MediaPlayer mediaPlayer = null;
	//context
	Context context = null;
	//handler
	private HandlerThread handlerThread;
	private EventHandler handler;
	//decode modes
	final private int hwDecodeMode;
	final private int swDecodeMode;
	//current decodemode
	int decodeMode = 1;
	//data source
	String dataSource = null;
	//video cloud transcoding
	boolean autoVideoCloudTranscoding = false;
	private int videoCloudTransLevel = 1073;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private CyberPlayerUtils.CPUInfo cpuInfo = null;
	private double deviceAbility = 0.0;
	CBMetaData metaData = null;
	//state
	volatile  PlayerState state = PlayerState.PLAYER_IDLE;
	
	//listeners
	private CyberPlayer.OnPreparedListener preparedListener;
	private CyberPlayer.OnCompletionListener completionListener;
	private CyberPlayer.OnBufferingUpdateListener bufferingUpdateListener;
	private CyberPlayer.OnPlayingBufferCacheListener playingBufferCacheListener;
	private CyberPlayer.OnSeekCompleteListener seekCompleteListener;
	private CyberPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
	private CyberPlayer.OnErrorListener errorListener;
	private CyberPlayer.OnInfoListener infoListener;
	
	/**
	 * constructor
	 */
	public CyberPlayer(Context context){
		
		this.hwDecodeMode = 0;
		this.swDecodeMode = 1;
		
		this.context = context;

		//create handler thread
        handlerThread = new HandlerThread("player event handler thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        //create handler
        handler = new EventHandler(this, handlerThread.getLooper());
        //get screen inf 
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        //get cpu info
        this.cpuInfo = CyberPlayerUtils.getCPUInfo();
        this.deviceAbility = CyberPlayerUtils.guessDeviceAbility(this.cpuInfo, this.screenWidth, this.screenHeight);
 		CyberPlayerLog.v(logTag, "|cpu type =  " + cpuInfo.mCPUType + "|");
 		CyberPlayerLog.v(logTag, "|cpu count =  " + cpuInfo.mCPUCount + "|");
 		CyberPlayerLog.v(logTag, "|cpu max freq =  " + cpuInfo.mCPUMaxFreq + "|");
 		CyberPlayerLog.v(logTag, "|screen resolution =  " + this.screenWidth + "x" + this.screenHeight + "|"); 
		CyberPlayerLog.v(logTag, "|device ability =  " + this.deviceAbility + "|"); 
        //set decoder SDK
        if(this.playerCore == null){
        	this.playerCore = new CyberPlayerCore(context);
        	this.playerCore.setOnBufferingUpdateListener(CyberPlayer.this);
        	this.playerCore.setOnCompletionListener(CyberPlayer.this);
        	this.playerCore.setOnErrorListener(CyberPlayer.this);
        	this.playerCore.setOnInfoListener(CyberPlayer.this);
        	this.playerCore.setOnPreparedListener(CyberPlayer.this);
        	this.playerCore.setOnPlayingStatusListener(CyberPlayer.this);
        	this.playerCore.setOnSeekCompleteListener(CyberPlayer.this);
        	this.playerCore.setOnVideoSizeChangedListener(CyberPlayer.this);
        	this.playerCore.setOnPlayingBufferCacheListener(this);
        	//user statistics
        	StatisticPoster.setSdkVersion(this.playerCore.getVersion());
        }
        //set MediaPlayer SDK
        if(this.mediaPlayer == null){
        	this.mediaPlayer = new MediaPlayer();
        	this.mediaPlayer.setOnBufferingUpdateListener(CyberPlayer.this);
        	this.mediaPlayer.setOnCompletionListener(CyberPlayer.this);
        	this.mediaPlayer.setOnErrorListener(CyberPlayer.this);
        	this.mediaPlayer.setOnInfoListener(CyberPlayer.this);
        	this.mediaPlayer.setOnPreparedListener(CyberPlayer.this);
        	this.mediaPlayer.setOnSeekCompleteListener(CyberPlayer.this);
        	this.mediaPlayer.setOnVideoSizeChangedListener(CyberPlayer.this);
        }
        //set SO update SDK
        com.baidu.cyberplayer.core.player.SDKupdate.init(context);
        //set state
        this.state = PlayerState.PLAYER_IDLE;
	}
	
	/**
	 * set log level
	 * @param	level	log level
	 */
	public static void setLogLevel(int level)
	{
		CyberPlayerLog.setLogLevel(level);
		CyberPlayerCore.setLogLevel(level);
	}
	
	/**
	 * set native buffer size for playing
	 * @param	size	native buffer size
	 */
	public static void setNativeBufferSize(long size)
	{
		CyberPlayerCore.setNativeBufferSize(size);
	}
	
	/**
	 * set user Agent
	 * @param	ua	user agent
	 */
	public static void setUserAgent(String ua)
	{
		CyberPlayerCore.setUserAgent(ua);
	}

	/**
	 * set developer app key
	 * @param	ak	developer app key
	 * @param	sk	developer secret key
	 */
	public static void setBAEKey(String ak, String sk)
	{
		developerAk = ak;
		developerSecret = sk;
		StatisticPoster.setDeveloperAK(developerAk);
	}
	
	/**
	 * set native library directory which contains .so libs
	 * @param	dir	native library directory
	 */
	public static void setNativeLlibsDirectory(String dir)
	{
		CyberPlayerCore.setNativeLlibsDirectory(dir);
	}
	
	/**
	 * set native library file names
	 * @param	player	player library file name
	 * @param	core	core library file name
	 */
	public static void setNativeLibsFileName(String player, String core)
	{
		CyberPlayerCore.setNativeLibsFileName(player, core);
	}
	
	/**
	 * set auto video cloud transcoding
	 * @param	alt		whether http(s) sources are transcoded automatically in sw decode mode
	 */
	public void setAutoVideoCloudTranscoding(boolean alt)
	{
		this.autoVideoCloudTranscoding = alt;
	}
	
	/**
	 * set video cloud transcoding level
	 * @param	level	transcoding level
	 */
	public void setVideoCloudTransLevel(int level)
	{
		this.videoCloudTransLevel = level;
	}

	/**
	 * set display surface
	 * @param	surface	surface which used for playing
	 */ 
	public void setDisplay(CyberPlayerSurface surface)
	{
		if(state == PlayerState.PLAYER_PREPARING 
				|| state == PlayerState.PLAYER_PLAYING){
			return;
		}
		//hw decode mode with mediaplayer
		if(decodeMode == hwDecodeMode){
			if(this.mediaPlayer != null){
				if(surface == null)
				{
					this.mediaPlayer.setDisplay(null);
				}
				else
				{
					this.mediaPlayer.setDisplay(null);
					SurfaceHolder holder = surface.getHolder();
					holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					holder.addCallback(this);
				}
			}
		}
		//sw decode mode with cyberplayercore
		else{
			if(this.playerCore != null){
				playerCore.setDisplay(surface);
			}
		}
	}
	
	/**
	 * get the current decode mode
	 * @return 	int		{@link #DECODE_HW}, {@link #DECODE_SW}
	 */
	public int getCurrentDecodeMode()
	{
		return this.decodeMode;
	}
	
	/**
	 * get version
	 * @return 	String	version of cyber player
	 */
	public String getVersion()
	{
		return (this.playerCore == null) ? null : this.playerCore.getVersion();
	}
	
	/**
	 * whether a update for cyberplayer SDK is available
	 */
	public Boolean isSDKUpdateAvailable()
	{
		return (this.playerCore == null) ? Boolean.valueOf(false) : SDKupdate.isSDKUpdateAvailable(this.getVersion());
	}
	
	/**
	 * gets the download url of the latest version of the cyberplayer SDK
	 */
	public String getSDKUpdateURL(String type)
	{
		return SDKupdate.getSDKUpdateURL(type);
	}
	
	/**
	 * set server sdk url; the given url is not used, null is passed on
	 */
	public void setServerSDKurl(String url)
	{
		SDKupdate.setServerSDKurl(null);
	}
	
	/**
	 * set decode mode
	 * @param		mode	{@link #DECODE_HW}, {@link #DECODE_SW}
	 * @return		boolean
	 */
	public boolean setDecodeMode(int mode)
	{
		boolean alt = false;
		//can only set mode when player is idle
		if (this.state != PlayerState.PLAYER_IDLE) {
		} else if ((mode == hwDecodeMode) || (mode == swDecodeMode)) {
			this.decodeMode = mode;
			alt = true;
		}
		return alt;
	}
	
	/**
	 * set data source
	 * @param		path	url or file path
	 */
	public void setDataSource(String path)
	{
		if(path != null){
			this.dataSource = path;
		}
	}
	
	/**
	 * prepare 
	 */
	public void prepareAsync()
	{
		handler.sendEmptyMessage(EventHandler.EVENT_SNIFF_META_DATA);
	}	
	
    final String getTranscodeResolution(int w, int h)
    {
    	//try to select resolution according to video resolution and device ability
    	String resolution = null;
    	//low ability
    	if(deviceAbility > 0.0 && deviceAbility <= 0.2){
    		if(w > 320 || h > 240){
    			resolution = "1072";
    		}
    	}
    	//normal ability
    	else if(deviceAbility > 0.2 && deviceAbility <= 0.4){
    		if(w > 480 || h > 360){
    			resolution = "1073";
    		}
    	}
    	//upper normal ability
    	else if(deviceAbility > 0.4 && deviceAbility <= 0.7){
    		if(w > 640 || h > 480){
    			resolution = "1074";
    		}
    	}
    	//high ability devices with high resolution
    	else if(deviceAbility > 0.7 && deviceAbility <= 1.0){
    		if(w > 1280 || h > 720){
    			resolution = "1075";
    		}
    	}
    	
        return resolution;
    }
    
    //sign: md5 of the url-encoded path followed by the secret key
    static String buildSign(String path, String sk) {
        return CyberPlayerUtils.toMd5(URLEncoder.encode(path + sk));
    }
	
	/**
	 * start
	 */
	public void start()
	{
		if(this.state == PlayerState.PLAYER_PREPARING 
				|| this.state == PlayerState.PLAYER_PLAYING){
			
			if(this.decodeMode == hwDecodeMode){
				if(this.mediaPlayer != null){
					this.mediaPlayer.start();
				}
			}
			else{
				if(com.baidu.cyberplayer.core.player.Auth.getAuthState()) {
					if(this.playerCore != null){
						this.playerCore.start();
					}
				} else {
					if(this.playerCore != null){
						this.playerCore.stop();
					}
					Log.e(logTag, "Invalid Certification!");
				}
			}
		}
	}
	
	/**
	 * stop
	 */
	public void stop()
	{
		if(this.state == PlayerState.PLAYER_PREPARING 
				|| this.state == PlayerState.PLAYER_PLAYING){
			
			if(this.decodeMode == hwDecodeMode){
				if(this.mediaPlayer != null){
					this.mediaPlayer.stop();
					//set state
					this.state = PlayerState.PLAYER_IDLE;
					//MediaPlayer's stop does not trigger its own completion
					//callback, so completionListener.onCompletion is called here
					//to behave the same as in CyberPlayerCore mode.
					if(completionListener != null){
						completionListener.onCompletion(this);
					}
				}
			}
			else{
				if(this.playerCore != null){
					this.playerCore.stop();
				}
			}
		}
		else if(this.state == PlayerState.PLAYER_SNIFFERMETADATA){
			this.handler.removeMessages(EventHandler.EVENT_SNIFF_META_DATA);
			this.state = PlayerState.PLAYER_IDLE;
		}
	}
	
	/**
	 * pause
	 */
	public void pause()
	{
		if(this.state == PlayerState.PLAYER_PLAYING){
			
			if(this.decodeMode == hwDecodeMode){
				if(this.mediaPlayer != null){
					this.mediaPlayer.pause();
				}
			}
			else{
				if(this.playerCore != null){
					this.playerCore.pause();
				}
			}
		}
	}
	
	/**
	 * get video width
	 * @return	int		video width or 0
	 */
	public int getVideoWidth()
	{
		int width = 0;
		if(this.state == PlayerState.PLAYER_PLAYING){
			
			if(this.decodeMode == hwDecodeMode){
				if(this.mediaPlayer != null){
					width = this.mediaPlayer.getVideoWidth();
				}
			}
			else{
				if(this.playerCore != null){
					width =  this.playerCore.getVideoWidth();
				}
			}
		}
		
		return width;
	}
	
	/**
	 * get video height
	 * @return	int 	video height or 0
	 */
	public int getVideoHeight()
	{
		int height = 0;
		if(this.state == PlayerState.PLAYER_PLAYING){
			
			if(this.decodeMode == hwDecodeMode){
				if(this.mediaPlayer != null){
					height = this.mediaPlayer.getVideoHeight();
				}
			}
			else{
				if(this.playerCore != null){
					height = this.playerCore.getVideoHeight();
				}
			}
		}
		return height;
	}
	
	/**
	 * determine whether playing
	 * @return	boolean
	 */
	public boolean isPlaying()
	{
		boolean alt = false;
		if(this.state == PlayerState.PLAYER_PLAYING){
			
			if(this.decodeMode == hwDecodeMode){
				if(this.mediaPlayer != null){
					alt = this.mediaPlayer.isPlaying();
				}
			}
			else{
				if(this.playerCore != null){
					alt = this.playerCore.isPlaying();
				}
			}
		}
		return alt;
	}
	
	/**
	 * seek
	 * @param		offset	offset to seek
	 */
	public void seekTo(int offset)
	{
		if(this.state == PlayerState.PLAYER_PLAYING){
			
			if(this.decodeMode == hwDecodeMode){
				if(this.mediaPlayer != null){
					this.mediaPlayer.seekTo(offset * 1000);
				}
			}
			else{
				if(this.playerCore != null){
					this.playerCore.seekTo(offset);
				}
			}
		}
	}
	
	/**
	 * get current postion
	 * @return	int			postion value
	 */
	public int getCurrentPosition()
	{
		int postion = 0;
		if(this.state == PlayerState.PLAYER_PLAYING){
			
			if(this.decodeMode == hwDecodeMode){
				if(this.mediaPlayer != null){
					postion = this.mediaPlayer.getCurrentPosition() / 1000;
				}
			}
			else{
				if(this.playerCore != null){
					postion = this.playerCore.getCurrentPosition();
				}
			}
		}
		return postion;
	}
	
	/**
	 * get duration
	 * @return	int			duration value
	 */
	public int getDuration()
	{
		int duration = 0;
		if(this.state == PlayerState.PLAYER_PLAYING){
			
			if(this.decodeMode == hwDecodeMode){
				if(this.mediaPlayer != null){
					duration = this.mediaPlayer.getDuration() / 1000;
				}
			}
			else{
				if(this.playerCore != null){
					duration = this.playerCore.getDuration();
				}
			}
			
		}
		return duration;
	}
	
	/**
	 * release
	 */
	public void release()
	{
		if(this.mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		if(this.playerCore != null){
			playerCore.release();
			playerCore = null;
		}
		
		if(this.handler != null){
			this.handler.removeMessages(EventHandler.EVENT_SNIFF_META_DATA);
			this.handler.removeMessages(EventHandler.EVENT_PREPARE);
			this.handler = null;
		}
		
		if(this.handlerThread != null){
			this.handlerThread.quit();
			this.handlerThread = null;
		}
		//set state
		this.state = PlayerState.PLAYER_IDLE;
	}
	
	/**
	 * reset
	 */
	public void reset()
	{
		if(this.state == PlayerState.PLAYER_SNIFFERMETADATA){
			this.handler.removeMessages(EventHandler.EVENT_SNIFF_META_DATA);
		}
		
		if(this.mediaPlayer != null){
			mediaPlayer.reset();
		}
		
		if(this.playerCore != null){
			playerCore.reset();
		}
		//set state
		this.state = PlayerState.PLAYER_IDLE;
	}
	
	/**
	 * set OnPreparedListener
	 */
	public void setOnPreparedListener(CyberPlayer.OnPreparedListener l)
	{
		this.preparedListener = l;
	}
	
	/**
	 * set OnCompletionListener
	 */
	public void setOnCompletionListener(CyberPlayer.OnCompletionListener l)
	{
		this.completionListener = l;
	}
	
	/**
	 * set OnBufferingUpdateListener
	 */
	public void setOnBufferingUpdateListener(CyberPlayer.OnBufferingUpdateListener l)
	{
		this.bufferingUpdateListener = l;
	}
	
	/**
	 * set OnPlayingBufferCacheListener
	 */
	public void setOnPlayingBufferCacheListener(CyberPlayer.OnPlayingBufferCacheListener l)
	{
		this.playingBufferCacheListener = l;
	}
	
	/**
	 * set OnSeekCompleteListener
	 */
	public void setOnSeekCompleteListener(CyberPlayer.OnSeekCompleteListener l)
	{
		this.seekCompleteListener = l;
	}
	
	/**
	 * set OnVideoSizeChangedListener
	 */
	public void setOnVideoSizeChangedListener(CyberPlayer.OnVideoSizeChangedListener l)
	{
		this.videoSizeChangedListener = l;
	}
	
	/**
	 * set OnErrorListener
	 */
	public void setOnErrorListener(CyberPlayer.OnErrorListener l)
	{
		this.errorListener = l;
	}
	
	/**
	 * set OnInfoListener
	 */
	public void setOnInfoListener(CyberPlayer.OnInfoListener l)
	{
		this.infoListener = l;
	}

	/**
	 * callback of seek complete
	 */
	@Override
	public void onSeekComplete(CyberPlayerCore mp) {
		if(this.seekCompleteListener != null){
			this.seekCompleteListener.onSeekComplete(this);
		}
	}

	/**
	 * callback of buffering
	 */
	@Override
	public void onBufferingUpdate(CyberPlayerCore mp, int percent) {
		if(this.bufferingUpdateListener != null){
			this.bufferingUpdateListener.onBufferingUpdate(this, percent);
		}
	}

	/**
	 * callback of error
	 */
	@Override
	public boolean onError(CyberPlayerCore mp, int what, int extra) {
		//set state
		this.state = PlayerState.PLAYER_IDLE;
		
		if(this.errorListener != null){
			return this.errorListener.onError(this, what, extra);
		}
		return false;
	}

	/**
	 * callback of prepared
	 */
	@Override
	public void onPrepared(CyberPlayerCore mp) {
		//set state
		this.state = PlayerState.PLAYER_PLAYING;
				
		if(this.preparedListener != null){
			this.preparedListener.onPrepared(this);
		}
	}

	/**
	 * callback of status
	 */
	@Override
	public void onStatusChanged(CyberPlayerCore mp, int status) {
	}

	/**
	 * callback of completion
	 */
	@Override
	public void onCompletion(CyberPlayerCore mp) {
		//set state
		this.state = PlayerState.PLAYER_IDLE;
		
		if(this.completionListener != null){
			this.completionListener.onCompletion(this);
		}
	}

	/**
	 * callback of size changed
	 */
	@Override
	public void onVideoSizeChanged(CyberPlayerCore mp, int width,
			int height) {
		if(this.videoSizeChangedListener != null){
			this.videoSizeChangedListener.onVideoSizeChanged(this, width, height);
		}
		
	}

	/**
	 * callback of info
	 */
	@Override
	public boolean onInfo(CyberPlayerCore mp, int what, int extra) {
		
		if(this.infoListener != null){
			return this.infoListener.onInfo(this, what, extra);
		}
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//official implementations
	/**
	 * callback of size changed
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if(this.videoSizeChangedListener != null){
			this.videoSizeChangedListener.onVideoSizeChanged(this, width, height);
		}
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		
		if(this.infoListener != null){
			return this.infoListener.onInfo(this, what, extra);
		}
		return false;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if(this.seekCompleteListener != null){
			this.seekCompleteListener.onSeekComplete(this);
		}
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if(this.bufferingUpdateListener != null){
			this.bufferingUpdateListener.onBufferingUpdate(this, percent);
		}
	}
	
	@Override
	public void onPlayingBufferCache(CyberPlayerCore mp, int offset) {
		if (this.playingBufferCacheListener != null) {
			this.playingBufferCacheListener.onPlayingBufferCache(this, offset);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		//set state
		this.state = PlayerState.PLAYER_IDLE;
		
		if(this.errorListener != null){
			return this.errorListener.onError(this, what, extra);
		}
		return false;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		//set state
		this.state = PlayerState.PLAYER_PLAYING;
		
		if(this.preparedListener != null){
			this.preparedListener.onPrepared(this);
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		//set state
		this.state = PlayerState.PLAYER_IDLE;
		
		if(this.completionListener != null){
			this.completionListener.onCompletion(this);
		}

	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//surface callbacks
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	/**
	 * attach the created surface to MediaPlayer
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(this.mediaPlayer != null){
			this.mediaPlayer.setDisplay(holder);
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * prepared listener
	 */
	public interface OnPreparedListener {
		
		public void onPrepared(CyberPlayer mp);
	}

	/**
	 * completion listener
	 */
	public interface OnCompletionListener {
		
		public void onCompletion(CyberPlayer mp);
	}

	/**
	 * buffer update listener
	 */
	public interface OnBufferingUpdateListener {
		
		public void onBufferingUpdate(CyberPlayer mp, int percent);
	}

	/**
	 * playing buffer cache listener
	 */
	public interface OnPlayingBufferCacheListener {

		public void onPlayingBufferCache(CyberPlayer mp, int offset);
	}

	/**
	 * seek complete listener
	 */
	public interface OnSeekCompleteListener {
		
		public void onSeekComplete(CyberPlayer mp);
	}

	/**
	 * listener of size changed
	 */
	public interface OnVideoSizeChangedListener{
		
		public void onVideoSizeChanged(CyberPlayer mp, int width, int height);
	}

	/**
	 * error listener
	 */
	public interface OnErrorListener{
		
		public boolean onError(CyberPlayer mp, int whatError, int extra);
	}

	/**
	 * info listener
	 */
	public interface OnInfoListener {
		
		public boolean onInfo(CyberPlayer mp, int whatInfo, int extra);
	}
    
}
