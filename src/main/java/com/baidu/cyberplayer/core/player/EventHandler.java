/*
 * Runs the player's preparation in two queued steps on the background handler thread. A sniff
 * message sets the state to sniffing and, only when auto transcoding is on, reads metadata through
 * the core. It then posts a prepare message, which sets the state to preparing. Preparing hands
 * the data source to MediaPlayer in hw mode, or to the core in sw mode, where an http(s) source
 * may first be rewritten into a transcoding request. It then calls prepareAsync on that same
 * player. The handler writes the player's package-visible state, metaData and dataSource fields
 * directly, and the player's prepared and error callbacks move the state on from here.
 */
package com.baidu.cyberplayer.core.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.cyberplayer.utils.CyberPlayerUtils;

import java.io.IOException;

/**
 * handles player events on the handler thread: sniffs the metadata,
 * then sets the data source and prepares the active player.
 **/
class EventHandler extends Handler
{
    /**
     * release() removes queued messages of both codes; stop() during sniffing removes only sniff
     * messages.
     */
    final static int EVENT_SNIFF_META_DATA = 0;
    final static int EVENT_PREPARE = 1;
    
	final CyberPlayer player;
	
    public EventHandler(CyberPlayer player, Looper looper) {
        super(looper);
        this.player = player;
    }
    //////////////////////////////////////////////////////////////////
    //Message handler
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        //sniff metadata
        case EVENT_SNIFF_META_DATA:
        {
        	//set state
        	this.player.state = PlayerState.PLAYER_SNIFFERMETADATA;
        	//metadata
        	this.player.metaData = null;

    		// When auto transcoding is off, metaData stays null, so the transcoding branch during
    		// prepare is skipped.
    		if(this.player.autoVideoCloudTranscoding){
    			if (this.player.playerCore != null) {
    				this.player.metaData = this.player.playerCore.nativeGetMetaData(player.dataSource);
    			}
    		}
        	
        	// Posting prepare as a separate message queues it behind the sniff on this same
        	// thread.
        	sendEmptyMessage(EVENT_PREPARE);
        	break;
        }
        //prepare
        case EVENT_PREPARE:
        {
        	//set state
        	this.player.state = PlayerState.PLAYER_PREPARING; 

			CyberPlayerLog.v(this.player.logTag, "current decode mode = " + (this.player.decodeMode == CyberPlayer.DECODE_HW ? "hw decode" : "sw decode"));
    		CyberPlayerLog.v(this.player.logTag, "get metadata " + (this.player.metaData == null ? "fail" : "success"));
			
    		//hw decode mode with mediaplayer
    		if(this.player.decodeMode == CyberPlayer.DECODE_HW){
    			if(this.player.mediaPlayer != null){
    				try{
    					this.player.mediaPlayer.setDataSource(this.player.dataSource);
    				} catch (IllegalArgumentException e) {  
    		            e.printStackTrace();  
    		            // Each failure goes through the player's own MediaPlayer error callback,
    		            // which resets the state to idle. The return skips prepareAsync below.
    		            this.player.onError(this.player.mediaPlayer, CyberPlayer.MEDIA_ERROR_UNKNOWN, 0);
    		            return;
    		        } catch (SecurityException e) {  
    		            e.printStackTrace();  
    		            this.player.onError(this.player.mediaPlayer, CyberPlayer.MEDIA_ERROR_UNKNOWN, 0);
    		            return;
    		        } catch (IOException e) {  
    		            e.printStackTrace();  
    		            this.player.onError(this.player.mediaPlayer, CyberPlayer.MEDIA_ERROR_UNKNOWN, 0);
    		            return;
    		        }  
    			}
    		}
    		//sw decode mode with cyberplayercore
    		else{
    			if(this.player.playerCore != null){
    				
        			CyberPlayerLog.v(this.player.logTag, "auto video cloud transcoding mode = " + this.player.autoVideoCloudTranscoding);
        			// A rewrite needs all three: transcoding enabled, metadata read, and an http
        			// or https source. For example, a device ability of 0.3 with a 640x480 video
        			// yields "1073" because 640 > 480. A 480x360 video on the same device yields
        			// null, and the source stays unchanged.
        			if(this.player.autoVideoCloudTranscoding
        					&& this.player.metaData != null
        					&& (this.player.dataSource.startsWith("http://") || player.dataSource.startsWith("https://"))){
        				//prepare resolution for transcoding
        				final String resolution = this.player.getTranscodeResolution(this.player.metaData.getWidth(), this.player.metaData.getHeight());
        				if(resolution != null){
        					final String mediaid = CyberPlayerUtils.toMd5(this.player.dataSource);
        					// The signed string joins the media id, the resolution and the
        					// original source with underscores. buildSign then hashes its
        					// URL-encoded form with the secret appended.
        					final String raw = mediaid + '_' + resolution + '_' + this.player.dataSource;
        					final String sign = CyberPlayer.buildSign(raw, CyberPlayer.developerSecret);
        					StringBuilder builder = new StringBuilder();
        					builder.append("http://cybertran.baidu.com/video?ak=");
        					builder.append(CyberPlayer.developerAk);
        					builder.append("&sign=");
        					builder.append(sign);
        					builder.append("&src_media_id=");
        					builder.append(mediaid);
        					builder.append("&output_format=");
        					builder.append(resolution);
        					builder.append("&src=");
        					builder.append(Uri.encode(this.player.dataSource));
        					// dataSource is replaced in place, so any later read of it sees the
        					// request URL, not the original path.
        					this.player.dataSource = builder.toString();
    					}
            			CyberPlayerLog.v(this.player.logTag, "video resolution = " + this.player.metaData.getWidth() + "x" + this.player.metaData.getHeight()
        								+ (resolution == null ? ", noneed transcoding" : ", need transcoding"));
        			}
        			
        			//Auth the app
					Auth.setAuthInfo(this.player.context, CyberPlayer.developerAk, CyberPlayer.developerSecret);

    				if (this.player.playerCore != null) {
    					this.player.playerCore.setDataSource(this.player.dataSource);
    				}
    			}
    		}
    		// This point is reached in hw mode only if setDataSource threw nothing. The later
    		// onPrepared callback sets the state to playing.
    		if(this.player.decodeMode == CyberPlayer.DECODE_HW){
    			if(this.player.mediaPlayer != null){
    				this.player.mediaPlayer.prepareAsync();
    			}
    		}else{
    			if(this.player.playerCore != null){
    				this.player.playerCore.prepareAsync();
    			}
    		}
        	break;
        }
        default:
        	break;
        }
    }
}
