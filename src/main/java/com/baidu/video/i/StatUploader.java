/*
 * Collects statistics events and uploads them on a single-thread executor that is stopped when the
 * network becomes unreachable. Events pass through enqueueEvent: exception events with id -3
 * become a SingleEventUploader at once, and the rest are buffered and sent in pairs by
 * BatchLogUploader. On start, a PendingLogScanner queues stored log files. Each submitted task
 * stays in tasks until it finishes its work, so a reconnect can resubmit them all, and retryTask
 * re-queues failures after a delay.
 */
package com.baidu.video.i;

import android.content.Context;

import com.baidu.f.c.AppConstants;
import com.baidu.mobstat.StatService;
import com.baidu.http.network.NetworkListener;
import com.baidu.http.network.NetworkMonitor;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkType;
import com.baidu.video.util.DebugLog;
import com.baidu.video.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatUploader implements NetworkListener {
	public static final String TAG=StatUploader.class.getSimpleName();
	private static StatUploader instance = null;
    Context context = null;
    private JSONArray pendingArray;
    /**
     * Tasks that were submitted and are not yet finished, shared with the task classes; every
     * access must hold a lock on this list.
     */
    List<Runnable> tasks = new ArrayList<Runnable>();

    private NetworkType networkState = NetworkType.NotReachable;

    private ExecutorService executor = null;
    private int batchSize = 2;
  	/**
  	 * Pause of 10 seconds before a failed task is re-queued, spent on the worker thread that
  	 * failed.
  	 */
  	private long retryDelayMs = 10000;
  	private int maxPending = 200;
  	
  	private NetworkMonitor networkMonitor = null;
  	
    /**
     * Hide constructor to enforce usage of static factory method
     * @param c
     */
    StatUploader(Context c) {
    	context = c.getApplicationContext();
    	init();
    }

    /**
     * Creates the single uploader lazily; later calls ignore their context argument.
     */
    public static StatUploader getInstance(Context c) {
    	if (instance == null)
    		instance = new StatUploader(c);
    	return instance;
    }
    
    /**
     * Initialize the stat uploader.
     */
    private void init() {
    	networkMonitor = NetworkMonitorProvider.getInstance();
    	networkMonitor.addListener(this);
    	networkState = networkMonitor.getNetworkType();
        
    	submitTask(new PendingLogScanner(this));
    }
    
    private void enqueueEvent(JSONObject event) {
    	synchronized (this) {
    		// Stays -1 when the event has no readable integer id, and such events are batched.
    		int id = -1;
    		try {
				id = event.getInt("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if( id == -3 ){		//eventExceptionId
				SingleEventUploader exuploader = new SingleEventUploader(this, event);
				submitTask(exuploader);
				return;
			}
        	if (pendingArray == null) {
        		pendingArray = new JSONArray();
        	}
        	pendingArray.put(event);
        	// With batchSize 2, every second event ships the buffer. The field is then cleared so
        	// the next event starts a new array and the array already sent is not changed again.
        	if (pendingArray.length() >= batchSize) {
        		submitTask(new BatchLogUploader(this,pendingArray));
        		pendingArray = null;
        	}
    	}
    }
        
    /**
     * submit a new task for execution; a task already in the list is not submitted again
     * @param r
     */
    synchronized void submitTask(Runnable r) {
        // Equality is identity for these task classes; retryTask removes a task before calling
        // here so that the resubmission is not skipped.
        synchronized(tasks) {
            int i = 0;
            for (; i< tasks.size(); i++) {
            	if (tasks.get(i).equals(r)) {
            		break;
            	}
            	
            }
            if (i == tasks.size()) {
               tasks.add(r);
               DebugLog.info(TAG,"add size:"+i);
               startExecutor();
               executor.submit(r);
            }
        }
    }

    @Override
    public void onNetworkChanged(NetworkType state) {
        if( state == NetworkType.NotReachable ) {
            // shutdownNow interrupts the running task; a task sleeping in retryTask then returns
            // without re-queueing but stays in tasks.
            stopExecutor();
        }
        else {
            // If we have previously in disconnected state, start the executor.
            if( networkState == NetworkType.NotReachable ) {
              synchronized(this) {
                stopExecutor();
                startExecutor();
                
                synchronized(tasks){
                	for (int i = 0; i < tasks.size(); i++) {
                		// Resubmits directly and bypasses submitTask's duplicate check, because
                		// every task in the list is already present.
                		executor.submit(tasks.get(i));
                	}
                }
              }
            }
        }

        networkState = state;
    }

    synchronized private void startExecutor() {
        if( executor == null || executor.isShutdown() ) {
        	executor = Executors.newSingleThreadExecutor(new UploadThreadFactory(this));
        }
    }
    
    synchronized private void stopExecutor() {
        if( executor != null )
            executor.shutdownNow();

        // Cleared so that the next startExecutor builds a new single-thread executor.
        executor = null;
    }

    final void retryTask(Runnable task, Exception e) {
        try {
    		
    		Thread.sleep(retryDelayMs);
    		DebugLog.info("upload log exception = "+e.toString());
            // With no network, the task is left in tasks for the reconnect path to resubmit.
            if( networkMonitor.getNetworkType() == NetworkType.NotReachable ) {
                stopExecutor();
                return;
            }
            else {
                startExecutor();
            }
            synchronized(tasks) {
                // Removal must come first, or submitTask would find the task listed and skip it.
                tasks.remove(task);
            }
            submitTask(task);
        } catch (InterruptedException e1) {
        	e1.printStackTrace();
        }
    }

    public void recordPlayback(Context c, long startTime, long duration) {
        // Keeps only durations between 0 and 21600000 ms (six hours), both exclusive; e.g. 30000
        // is logged and 0 is dropped.
        if (duration > 0 && duration < 21600000) {
        	JSONObject logobj = new JSONObject();
    		try {
    			logobj.put("id",String.valueOf(2) );
    			logobj.put("starttime", String.valueOf(startTime));	
    			logobj.put("length", String.valueOf(duration));					
    			logobj.put("channel", AppConstants.channel);
    			
    			this.enqueueEvent(logobj);
    		} catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void recordEvent(Context c, int id, String title,String type, String keywords) {
    	JSONObject logobj = new JSONObject();
    	try {
    		logobj.put("id", id + "");
			logobj.put("name", title);
			logobj.put("machine", DeviceInfo.getDeviceModel(c));
			logobj.put("screen",
						DeviceInfo.getScreenHeight(c) + "*" + DeviceInfo.getScreenWidth(c));
			logobj.put("src", AppConstants.channel);
			logobj.put("type", type);
			logobj.put("keywords", keywords);
			
			this.enqueueEvent(logobj);
    	} catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void reportEvent(Context c, long eventId, String name,
			long value, String content) {
		// Passes the id as a decimal string, together with the name, to the analytics service.
		StatService.onEvent(c, eventId + "", name);
	}

    private String joinExtData(Map<String,String> ext_data) {
		StringBuilder extData=new StringBuilder();
		for (Map.Entry<String, String> entry : ext_data.entrySet()) {
			extData.append(entry.getKey()).append(":").append(entry.getValue()).append("$$");
		}
		// Each entry ends with $$, so deleting the last $ twice trims the final separator; e.g.
		// {a=1,b=2} gives a:1$$b:2. The map must be non-empty, which recordException checks.
		extData.deleteCharAt(extData.lastIndexOf("$"));
		extData.deleteCharAt(extData.lastIndexOf("$"));
		return extData.toString();
    }
    public void recordException(Context c, String type,String videoUrl,int errno, Map<String,String> ext_data){
    	JSONObject logobj = new JSONObject();
    	try {
    		// Id -3 routes this event to an immediate single upload in enqueueEvent.
    		logobj.put("id",-3);
			logobj.put("app", "adnative");
			logobj.put("version", AppConstants.version);
			logobj.put("type", type);
			logobj.put("url", videoUrl);
			try{
				logobj.put("network",DeviceInfo.getNetworkType2(c));
			}catch(Exception e){
				logobj.put("network", "unkown");
			}
			logobj.put("exception", String.valueOf(errno));
			if(ext_data != null && ext_data.size() > 0){
				
				logobj.put("ext_data", joinExtData(ext_data));
			}

			this.enqueueEvent(logobj);
    	} catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
