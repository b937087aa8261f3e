/*
 * Turns each user action reported by the app into a small JSON event and runs each one as a task
 * on a single-thread executor. Every public record method builds a payload and passes it to
 * recordJson or sendEventDelayed, which call addTask; addTask keeps upload tasks in pendingTasks,
 * newest first, and submits every task it gets. The shared head object comes from startUpload,
 * which builds either a full device and account description or a short form that uses a
 * server-issued token, and getJson hands it out. Network callbacks stop the executor when
 * connectivity is lost and resubmit pending tasks when it returns, and the package-private upload
 * callbacks store a returned token or schedule a retry on the main looper. flush, which release
 * also calls, takes the pending events and packs them into bodies of about 40 KB, each written and
 * compressed under the app's files directory; init must run, through the constructor, before any
 * of this works.
 */
package com.baidu.news.account2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.http.network.NetworkListener;
import com.baidu.http.network.NetworkMonitor;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkType;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.archive2.Zipper;
import com.baidu.news.archive2.ZipperManager;
import com.baidu.news.model.BaiduAccount;
import com.baidu.news.model.News;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ChannelManager;
import com.baidu.video.util.Md5Util;
import com.baidu.news.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state crosses threads: pendingTasks is guarded by its own monitor on every access,
 * executor is only replaced inside methods synchronized on this object, and headJson is changed by
 * startUpload and getJson without any lock. Upload tasks and the delayed-restart runnable receive
 * this object and call back into its package-private methods.
 */
public class UserActionLogger implements LogService, NetworkListener {

    /**
     * Tag passed to AppLog.logDetail by this class's own diagnostic lines; the event-builder
     * methods mostly use AppLog.logMessage, which takes no tag.
     */
    private final String TAG = "Log1";
    /**
     * Holds the first UserActionLogger constructed while it is null; release sets it back to null
     * so the next construction takes its place.
     */
    private static UserActionLogger instance = null;
    /**
     * Source of the third-party uid and tokens that go into the full head; assigned in init.
     */
    private AppPreferences tokenStore;
    /**
     * Compresses each written .dat body into its .log path in saveAndUpload; assigned in init from
     * ZipperManager.
     */
    private Zipper archiver = null;
    /**
     * Single-thread executor, so submitted tasks run one at a time in submit order. It is null
     * before the first ensureExecutor and after shutDown, and is recreated on demand.
     */
    private ExecutorService executor = null;
    /**
     * Registered as this object's listener in init and removed in release; the error and retry
     * paths ask it for the current type to decide between retrying and shutting down.
     */
    private NetworkMonitor networkMonitor = null;
    /**
     * Last type handed to onNetworkChanged, seeded from the monitor in init; it is only compared
     * with NotReachable, to spot a reconnect.
     */
    private NetworkType networkState = NetworkType.NotReachable;
    /**
     * Used for device details, system services and the files directory that flushed bodies are
     * written into.
     */
    Context context = null;
    /**
     * Upload tasks submitted but not yet flushed, with the newest at index 0; every read or write
     * synchronizes on the list itself.
     */
    List<Runnable> pendingTasks = new ArrayList<Runnable>();
    private LogWorkerThread netReceiver = new LogWorkerThread(this);
    /**
     * Static count of constructions since the last release. init fills instance fields, so only an
     * object constructed while the count is zero gets networkMonitor, prefs, archiver and the head
     * set up.
     */
    private static volatile int initCount = 0;
    /**
     * Head object put into every flushed body under "head"; startUpload replaces it and getJson
     * updates its bduss entry in place.
     */
    JSONObject headJson = null;
    /**
     * Preference store holding "log_token"; it is null after release.
     */
    Preferences prefs = null;

    /**
     * Package-private; callers build the logger with an application Context that must stay valid,
     * since it is kept for later file and system-service access.
     */
    UserActionLogger(Context context) {
        this.context = context;
        synchronized (this) {
            if (instance == null) {
                instance = this;
            }
        }
        // The first construction, or the first after release resets the count, registers
        // listeners, builds the head and starts the executor through init.
        if (initCount == 0) {
            init();
        }
        initCount++;
    }

    /**
     * Fills the collaborators in a fixed order: prefs and tokenStore must be set before
     * startUpload reads them, and networkState must be seeded before the first network callback
     * compares against it.
     */
    private void init() {
        networkMonitor = NetworkMonitorProvider.getInstance();
        networkMonitor.addListener(this);
        archiver = (Zipper) ZipperManager.getInstance();
        prefs = StoreProvider.getPreferences();
        tokenStore = AppPreferencesHolder.getInstance();
        networkState = networkMonitor.getNetworkType();

        // Builds headJson now, so flushes and getJson calls made before any later startUpload see
        // a head.
        startUpload();

        // The cleanup task is submitted but not kept in pendingTasks, because addTask only keeps
        // LogUploadTask and FileUploadTask instances; that also keeps it out of flush.
        addTask(new LogCleanupTask(this));
    }

    /**
     * Builds headJson; it does not send anything itself. With no stored token the head carries
     * product, OS, device, app, screen, channel, network, operator and account fields. With a
     * token, from onUploadResponse, it carries only token, ch, sv and ver, each set to 1 for ver
     * in both forms.
     */
    @Override
    public void startUpload() {
        // A null default means a missing key chooses the full-head branch, as does an empty stored
        // value.
        String token = prefs.getString("log_token", null);
        headJson = new JSONObject();
        if (Utils.isEmpty(token)) {
            try {
                headJson.put("pd", "newsgov");
                headJson.put("os", "android");
                headJson.put("mb", Utils.getDeviceModel(context));
                headJson.put("manu", Utils.getManufacturer());
                headJson.put("sv", Utils.getAppVersionName(context));
                headJson.put("ov", Utils.getOsVersion(context));
                headJson.put("im", Utils.getDeviceMacId(context));
                headJson.put("cuid", Utils.getCuid(context));
                // Null or empty third-party values are replaced with "", so these keys are present
                // with an empty value; putting null into a JSONObject would remove the key
                // instead.
                String sinaUid = TextUtils.isEmpty(tokenStore.getSinaUid()) ? ""
                        : tokenStore.getSinaUid();
                headJson.put("wb_uid", sinaUid);
                String sinaToken = TextUtils.isEmpty(tokenStore.getSinaToken()) ? ""
                        : tokenStore.getSinaToken();
                headJson.put("wb_token", sinaToken);
                String tencentToken = TextUtils.isEmpty(tokenStore.getTencentToken()) ? ""
                        : tokenStore.getTencentToken();
                headJson.put("tx_token", tencentToken);
                headJson.put("sw", Utils.getScreenWidth(context));
                headJson.put("sh", Utils.getScreenHeight(context));
                headJson.put("ch", ChannelManager.getInstance(context).getChannel());
                headJson.put("ver", 1);
                headJson.put("net_type", networkType());
                headJson.put("opt", simOperator());
                BaiduAccount account = UserAccountManager.getInstance().getAccount();
                // bduss is added only when an account exists and its bduss is non-empty; getJson
                // repeats this check each time the head is fetched.
                if (account != null && !TextUtils.isEmpty(account.bduss)) {
                    headJson.put("bduss", account.bduss);
                }
            } catch (Exception e) {
                AppLog.logMessage("build head exception = " + e.toString());
            }
        } else {
            try {
                // The short form repeats ch and sv so the server still sees the current channel
                // and app version even after the token replaces the full description.
                headJson.put("token", token);
                headJson.put("ch", ChannelManager.getInstance(context).getChannel());
                headJson.put("sv", Utils.getAppVersionName(context));
                headJson.put("ver", 1);
            } catch (Exception e) {
                AppLog.logMessage("build head exception = " + e.toString());
            }
        }
    }

    /**
     * Maps the monitor's current type to "2G", "3G" or "WIFI"; NotReachable and every other type
     * give "unknown". networkStateName uses a different spelling ("Wifi", "unavailable"), so the
     * two strings are not interchangeable.
     */
    private String networkType() {
        NetworkMonitor networkMonitor;
        String type = "unknown";
        networkMonitor = NetworkMonitorProvider.getInstance();
        if (networkMonitor.getNetworkType() == NetworkType.TwoG) {
            type = "2G";
        } else if (networkMonitor.getNetworkType() == NetworkType.ThreeG) {
            type = "3G";
        } else if (networkMonitor.getNetworkType() == NetworkType.Wifi) {
            type = "WIFI";
        }
        return type;
    }

    /**
     * Returns TelephonyManager.getSimOperator(), the SIM's MCC+MNC string, which the full head
     * stores under "opt".
     */
    private String simOperator() {
        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getSimOperator();
    }

    /**
     * Resets the static count first, so the next construction runs init again. It stops the
     * executor before flush, so no task is running while pendingTasks is drained into files, and
     * then detaches from the monitor and clears prefs and instance.
     */
    @Override
    public void release() {
        initCount = 0;
        shutDown();
        flush();
        networkMonitor.removeListener(this);
        prefs = null;
        instance = null;
    }

    /**
     * Every event method funnels into here; the task receives this logger, the log type (1 at
     * every call site in this class), the event name and the payload.
     */
    @Override
    public void recordJson(int logtype, String event, JSONObject payload) {
        addTask(new LogUploadTask(this, logtype, event, payload));
    }

    /**
     * Same as recordJson but passes a time to the task; both callers in this class pass an
     * absolute wall-clock time in milliseconds, now plus a random delta.
     */
    public void sendEventDelayed(int logtype, String event, JSONObject payload, long time) {
        addTask(new LogUploadTask(this, logtype, event, payload, time));
    }

    /**
     * Synchronized on this object so executor creation and submission are not interleaved with
     * shutDown; the inner lock on pendingTasks matches every other access to the list.
     */
    synchronized void addTask(final Runnable task) {
        ensureExecutor();

        synchronized (pendingTasks) {
            // contains() uses equals, so a task already listed is not added twice. This matters
            // when onNetworkChanged resubmits the listed tasks through this same method. New tasks
            // go in at index 0, so flush packs the newest events first.
            if (!pendingTasks.contains(task)
                    && (task instanceof LogUploadTask || task instanceof FileUploadTask)) {
                pendingTasks.add(0, task);
            }
        }
        try {
            // Every task is submitted, whether or not it was listed. Only ClassCastException is
            // caught here; any other exception from submit reaches the caller.
            executor.submit(task);
        } catch (ClassCastException e) {
            e.printStackTrace();
            AppLog.logNewsError("log.addTask: " + e.toString());
        }

    }

    /**
     * Returns the shared head object itself, not a copy, after refreshing its bduss entry from the
     * current account. If the account is gone, an earlier bduss value stays in the head. It
     * returns null only if startUpload never ran.
     */
    @Override
    public JSONObject getJson() {
        if (headJson != null) {
            try {
                BaiduAccount account = UserAccountManager.getInstance().getAccount();
                if (account != null && !TextUtils.isEmpty(account.bduss)) {
                    headJson.put("bduss", account.bduss);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return headJson;
    }

    /**
     * Losing connectivity stops the executor, interrupting the running task through shutdownNow.
     * Only a change from NotReachable to any other type triggers resubmission; a change such as
     * Wifi to ThreeG just updates networkState.
     */
    @Override
    public void onNetworkChanged(NetworkType networkTye) {
        if (networkTye == NetworkType.NotReachable) {
            shutDown();
        } else if (networkState == NetworkType.NotReachable) {
            ensureExecutor();
            // The loop runs over a copy taken under the lock, so it is not disturbed if flush or
            // retryUpload changes pendingTasks while the tasks are resubmitted.
            ArrayList<Runnable> snapshot;
            synchronized (pendingTasks) {
                snapshot = new ArrayList<Runnable>(pendingTasks);
            }
            for (int i = 0; i < snapshot.size(); i++) {
                // The tasks are already in the list, so addTask's contains check skips re-adding
                // them and only submits them again to the new executor.
                addTask(snapshot.get(i));
            }
        }
        // Updated after the branches, so the check on networkState above compares against the
        // previous type, not the new one.
        networkState = networkTye;
    }

    /**
     * Creates a new executor when none exists or the old one was shut down, so work queued after a
     * connectivity loss or an upload error still has an executor to run on.
     */
    private synchronized void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new LogThreadFactory(this));
        }
    }

    /**
     * shutdownNow drops tasks waiting in the executor's queue and interrupts the running one.
     * Nulling the field makes the next ensureExecutor build a fresh executor.
     */
    final synchronized void shutDown() {
        AppLog.logDetail(TAG, "shutDown");
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = null;
    }

    /**
     * Parsing throws JSONException for a non-JSON reply, and that exception goes to the caller.
     * optString gives "" when "token" is absent, so a reply without a token leaves any stored
     * token in place.
     */
    void onUploadResponse(String result) throws JSONException {
        // a token the server hands out stands for the full head in later posts (see startUpload)
        String token = new JSONObject(result).optString("token");
        if (!Utils.isEmpty(token)) {
            prefs.putString("log_token", token);
            // The head is not rebuilt here; the stored token only takes effect the next time
            // startUpload runs.
            prefs.commit();
        }
    }

    /**
     * Returns true only when the reply parses as JSON, has an "errno" key and that value reads as
     * 0. For example {"errno":0} gives true, while {"errno":3}, {} or unparseable text give false.
     */
    boolean isUploadSuccess(String result) {
        boolean ret = false;
        try {
            JSONObject root = new JSONObject(result);
            if (root.has("errno")) {
                ret = root.optInt("errno") == 0;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * If the network is unreachable, it shuts down and reschedules nothing, leaving recovery to
     * onNetworkChanged when connectivity returns. Otherwise the task is posted again after a
     * random delay.
     */
    void onUploadError(Runnable task, Exception e) {
        AppLog.logMessage("upload log exception = " + e.toString());

        if (networkMonitor.getNetworkType() == NetworkType.NotReachable) {
            shutDown();
            return;
        }
        ensureExecutor();
        long rtime;
        // retry after one to two minutes
        long random = (long) (Math.random() * 60 * 1000);
        // With Math.random() at 0.25, random is 15000 and rtime is 75000 ms; the range is 60000 up
        // to just under 120000 ms.
        rtime = random + 60000L;
        // A Handler on the main looper can be created from any thread, so the delayed post works
        // whichever worker thread reports the error.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DelayRestartTask(this, task), rtime);
    }

    /**
     * Same network check as onUploadError, but with a fixed 15-second delay. The task is first
     * removed from pendingTasks, so flush and a reconnect resubmission skip it while it waits.
     */
    void retryUpload(Runnable task) {
        AppLog.logDetail(TAG, "handleDelay");
        if (networkMonitor.getNetworkType() == NetworkType.NotReachable) {
            shutDown();
            return;
        }
        ensureExecutor();
        synchronized (pendingTasks) {
            pendingTasks.remove(task);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DelayRestartTask(this, task), 15000L);
    }

    /**
     * Drains pendingTasks under the lock and keeps only LogUploadTask entries; FileUploadTask
     * entries are dropped from the list as well, because the whole list is cleared.
     */
    @Override
    public void flush() {
        ArrayList<LogUploadTask> list = new ArrayList<LogUploadTask>();
        synchronized (pendingTasks) {
            int size = pendingTasks.size();
            for (int i = 0; i < size; i++) {
                Runnable temp = pendingTasks.get(i);
                if (temp instanceof LogUploadTask) {
                    list.add((LogUploadTask) temp);
                }
            }
            // The list is cleared before packing, so an event that fails during packing below is
            // not listed again.
            pendingTasks.clear();
        }
        int size = list.size();
        JSONObject body = null;
        JSONArray logList = null;
        int length = 0;
        try {
            // pack logs into bodies of at most about 40 KB
            for (int i = 0; i < size; i++) {
                // Each body starts as {"head":..., "log":[]}, and its serialized byte length is
                // the starting count before any entries are added.
                if (body == null) {
                    body = new JSONObject();
                    logList = new JSONArray();
                    body.put("head", headJson);
                    body.put("log", logList);
                    length = body.toString().getBytes().length;
                }
                LogUploadTask task = list.get(i);
                JSONObject json = task.buildPayload();
                // The count adds each entry's serialized byte length but not the commas between
                // entries, so the running length slightly underestimates the real body size.
                int _length = json.toString().getBytes().length;
                logList.put(task.buildPayload());
                length += _length;
                // A body is written once the count reaches 40960 bytes or the last event is added.
                // For example, with a 500-byte head and 10000-byte entries the count runs 10500,
                // 20500, 30500, 40500 and then 50500, so the fifth entry triggers the write; a
                // body can exceed the limit by up to one entry.
                if (length >= 40960 || i == size - 1) {
                    saveAndUpload(body.toString());
                    body = null;
                }
            }
        } catch (Exception e) {
            AppLog.logMessage("e = " + e.toString());
        }
    }

    /**
     * Returns without writing when Utils.isSdCardMounted() is false, even though the target lies
     * under the app's internal files directory.
     */
    private void saveAndUpload(String body) {
        if (!Utils.isSdCardMounted()) {
            return;
        }
        File file = null;
        // The file name is the MD5 of the body, so two identical bodies map to the same file name.
        String fileN = Md5Util.md5(body);
        String logFilePath = context.getFilesDir().getAbsolutePath() + "/"
                + "newsgov" + "/" + "log" + "/" + fileN + ".log";
        String file1 = context.getFilesDir().getAbsolutePath() + "/"
                + "newsgov" + "/" + "log" + "/" + fileN + ".dat";
        file = new File(file1);
        AppLog.logMessage("file = " + file);
        AppLog.logMessage("logFilePath = " + logFilePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter truncates any existing .dat file before writing, and the finally block
            // closes it even if the write fails.
            FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.write(body);
            } finally {
                fileWriter.close();
            }
            // The plain .dat file is deleted only after compress returns; if compress throws, the
            // catch below skips the delete and the .dat file stays on disk.
            archiver.compress(file1, logFilePath);
            file.delete();
        } catch (Exception e) {
            AppLog.logMessage("e = " + e.toString());
        }
    }

    /**
     * 请记录标签对象列表
     *
     * @param columnId  栏目Id
     * @param tagList   标签对象列表
     */
    @Override
    public void recordList(int columnId, ArrayList<String> tagList) {
        // A null list records nothing; an empty list still records an event with an empty "tags"
        // array.
        AppLog.logMessage("userActionAddTopic.columnId." + columnId + ", tagList." + tagList);
        if (tagList == null)
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            JSONArray array = new JSONArray();
            for (int i = 0; i < tagList.size(); i++) {
                array.put(tagList.get(i));
            }
            json.put("tags", array);
            recordJson(1, "user_action_add_topic", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionAddTopic.exception = " + e.toString());
        }
    }

    /**
     * 请记录点击事件
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     * @param pos      新闻位置
     */
    @Override
    public void recordTextCode(int columnId, String tag, String nId, int pos) {
        // Passes -1 as the type, which makes recordTextExtraCodes leave out "mark".
        recordTextCodes(columnId, tag, nId, pos, -1);
    }

    @Override
    public void recordTextExtraCodes(int columnId, String tag, String nId, String ext, int pos,
                                     int type) {
        // Only a real type is mapped: -1 skips toNewsType and later skips "mark", while any other
        // value goes through the mapping, so 29 becomes 1 and 5 becomes 0.
        if (type != -1) {
            type = toNewsType(type);
        }
        AppLog.logMessage("userActionListClick.columnId." + columnId + ", tag." + tag + ", nId."
                + nId + ", pos." + pos + ", type." + type);
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            // A null nId or a negative pos leaves that key out of the payload.
            if (nId != null) {
                json.put("nid", nId);
            }
            if (pos >= 0) {
                json.put("pos", pos);
            }

            if (type != -1) {
                json.put("mark", type);
            }

            if (!TextUtils.isEmpty(ext)) {
                // ext must be a JSON object string; malformed text throws JSONException, which
                // drops the whole event after logging.
                json.put("ext", new JSONObject(ext));
            }
            recordJson(1, "user_action_list_click", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionListClick.exception = " + e.toString());
        }
    }

    @Override
    public void recordTextCodes(int columnId, String tag, String nId, int pos, int type) {
        // Same as recordTextCode with an explicit type, passing null for ext.
        recordTextExtraCodes(columnId, tag, nId, null, pos, type);
    }

    /**
     * 请记录列表刷新
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nIdList  新闻Id列表
     * @param posList  新闻位置列表
     * @param type     刷新上拉与下拉与自动刷新标志位
     */
    @Override
    public void recordListEventFlag(int columnId, String tag, ArrayList<String> nIdList,
                                    ArrayList<Integer> posList, ArrayList<Integer> typeList, boolean type) {

        // Delegates with a null extList, so no entry gets an "ext".
        recordListDetailFlag(columnId, tag, nIdList, null, posList, typeList, type);
    }

    /**
     * 请记录列表刷新
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nIdList  新闻Id列表
     * @param posList  新闻位置列表
     * @param type     刷新上拉与下拉与自动刷新标志位
     */
    @Override
    public void recordListDetailFlag(int columnId, String tag, ArrayList<String> nIdList,
                                     ArrayList<String> extList, ArrayList<Integer> posList, ArrayList<Integer> typeList,
                                     boolean type) {
        AppLog.logMessage("userActionListRefresh.columnId." + columnId + ", tag." + tag
                + ", nIdList." + nIdList + ", posList." + posList);
        // Nothing is recorded unless both lists exist and have the same length.
        if (nIdList == null || posList == null || posList.size() != nIdList.size())
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            int nIdSize = nIdList.size();
            JSONArray array = new JSONArray();
            // typeList is read at every index and only JSONException is caught, so typeList must
            // be non-null and at least as long as nIdList. A non-empty extList must also cover
            // every index.
            for (int i = 0; i < nIdSize; i++) {
                JSONObject mini = new JSONObject();
                mini.put("nid", nIdList.get(i));
                if (extList != null && extList.size() > 0 && !TextUtils.isEmpty(extList.get(i))) {
                    mini.put("ext", new JSONObject(extList.get(i)));
                }
                mini.put("pos", posList.get(i));
                // Each entry's raw news type goes through toNewsType, so types other than 26 to 30
                // are sent as 0.
                mini.put("type", toNewsType(typeList.get(i)));
                array.put(mini);
            }
            json.put("display", array);
            // The boolean is sent as 1 or 0 under "auto".
            json.put("auto", type ? 1 : 0);
            recordJson(1, "user_action_list_refresh", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionListRefresh.exception = " + e.toString());
        }
    }

    /**
     * 批量请记录列表刷新
     *
     * @param newsList 新闻对象列表
     * @param columnId 栏目Id
     * @param tag      标签
     * @param type     刷新上拉与下拉与自动刷新标志位
     */
    @Override
    public void recordNewsBatchFlag(ArrayList<News> newsList, int columnId, String tag,
                                    boolean type) {
        ArrayList<String> nidList = new ArrayList<String>();
        ArrayList<Integer> posList = new ArrayList<Integer>();
        ArrayList<Integer> typeList = new ArrayList<Integer>();
        // newsList must be non-null. Positions are the indices in the given list (0, 1, 2 and so
        // on), and the raw news types are mapped later in recordListDetailFlag.
        for (int i = 0; i < newsList.size(); i++) {
            News news = newsList.get(i);
            nidList.add(news.newsId);
            posList.add(i);
            typeList.add(news.type);
        }
        recordListEventFlag(columnId, tag, nidList, posList, typeList, type);
    }

    /**
     * 请记录列表刷新
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nIdList  新闻Id列表
     * @param posList  新闻位置列表
     */
    @Override
    public void recordListDetail(int columnId, String tag, ArrayList<String> nIdList,
                                 ArrayList<String> extList, ArrayList<Integer> posList, ArrayList<Integer> typeList) {
        AppLog.logMessage("userActionListPaging.columnId." + columnId + ", tag." + tag + ", nIdList."
                + nIdList + ", posList." + posList);
        // Same validity rule and per-entry layout as recordListDetailFlag, but with no "auto"
        // field and under the paging event name.
        if (nIdList == null || posList == null || posList.size() != nIdList.size())
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            int nIdSize = nIdList.size();
            JSONArray array = new JSONArray();
            // As above, typeList and a non-empty extList must cover every index of nIdList.
            for (int i = 0; i < nIdSize; i++) {
                JSONObject mini = new JSONObject();
                mini.put("nid", nIdList.get(i));
                mini.put("pos", posList.get(i));
                if (extList != null && extList.size() > 0 && !TextUtils.isEmpty(extList.get(i))) {
                    mini.put("ext", new JSONObject(extList.get(i)));
                }
                mini.put("type", toNewsType(typeList.get(i)));
                array.put(mini);
            }
            json.put("display", array);
            recordJson(1, "user_action_list_paging", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionListPaging.exception = " + e.toString());
        }
    }

    /**
     * 批量请记录列表事件
     *
     * @param column        栏目Id
     * @param tag           标签
     * @param nIdList       新闻Id列表
     * @param nPositionList 新闻位置列表
     * @param typeList      新闻类型列表
     */
    @Override
    public void recordListEvent(int column, String tag, ArrayList<String> nIdList,
                                ArrayList<Integer> nPositionList, ArrayList<Integer> typeList) {
        // Delegates with a null extList, so entries carry no "ext".
        recordListDetail(column, tag, nIdList, null, nPositionList, typeList);
    }

    /**
     * 批量请记录列表事件
     *
     * @param newsList 新闻对象列表
     * @param column   栏目Id
     * @param tag      标签
     */
    @Override
    public void recordNewsBatch(ArrayList<News> newsList, int column, String tag) {
        ArrayList<String> nIdList = new ArrayList<String>();
        ArrayList<Integer> nPositionList = new ArrayList<Integer>();
        ArrayList<Integer> typeList = new ArrayList<Integer>();
        // Positions are list indices, so the first item is reported at position 0; newsList must
        // be non-null.
        for (int i = 0; i < newsList.size(); i++) {
            News news = newsList.get(i);
            nIdList.add(news.newsId);
            nPositionList.add(i);
            typeList.add(news.type);
        }
        recordListEvent(column, tag, nIdList, nPositionList, typeList);
    }

    /**
     * 请记录重排栏目
     *
     * @param columnId   栏目Id
     * @param tag        标签
     * @param startIndex 开始排序位置
     * @param endIndex   拖拽后的位置
     */
    @Override
    public void recordEventCounts(int columnId, String tag, int startIndex, int endIndex) {
        AppLog.logMessage("userActionRearrangeTopic.columnId." + columnId + ", tag." + tag
                + ", startIndex." + startIndex + ", endIndex." + endIndex);
        // A negative start or end index drops the event after it is logged.
        if (startIndex < 0 || endIndex < 0)
            return;

        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("s_index", startIndex);
            json.put("e_index", endIndex);
            recordJson(1, "user_action_rearrange_topic", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionRearrangeTopic.exception = " + e.toString());
        }
    }

    /**
     * 请记录喜欢标志位
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     * @param isLike   新闻喜欢标志位
     * @param from     喜欢来源
     */
    @Override
    public void recordFlaggedEvent(int columnId, String tag, String nId, String ext,
                                   boolean isLike, String from) {
        AppLog.logMessage("userActionLike.columnId." + columnId + ", tag." + tag + ", nId." + nId
                + ", isLike." + isLike);
        // A null tag, nId or from removes that key, since putting null into a JSONObject removes
        // the key rather than storing it.
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            // The flag is sent as the number 1 or 0; a malformed ext drops the whole event.
            json.put("like", isLike ? 1 : 0);
            json.put("from", from);
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", new JSONObject(ext));
            }
            recordJson(1, "user_action_like", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionLike.exception = " + e.toString());
        }
    }

    /**
     * 请记录收藏标志位
     *
     * @param columnId  栏目Id
     * @param tag       标签
     * @param nId       新闻Id
     * @param isCollect 新闻收藏标志位
     * @param url       新闻分享链接
     * @param from      收藏来源
     */
    @Override
    public void recordFlaggedDetail(int columnId, String tag, String nId, String ext,
                                    boolean isCollect, String url, String from) {
        AppLog.logMessage("userActionCollect.columnId." + columnId + ", tag." + tag + ", nId." + nId
                + ", isCollect." + isCollect);
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            // Same layout as recordFlaggedEvent, plus "url", with the collect flag sent as 1 or 0.
            json.put("collect", isCollect ? 1 : 0);
            json.put("url", url);
            json.put("from", from);
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", new JSONObject(ext));
            }
            recordJson(1, "user_action_collect", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionCollect.exception = " + e.toString());
        }
    }

    /**
     * 请记录分享
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     * @param target   分享目标
     */
    @Override
    public void recordTextExtraCode(int columnId, String tag, String nId, String ext, int target) {
        AppLog.logMessage("userActionShare.columnId." + columnId + ", tag." + tag + ", nId." + nId
                + ", target." + target);
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            // target is sent as the raw integer the caller passes; a malformed ext drops the
            // event.
            json.put("target", target);
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", new JSONObject(ext));
            }
            recordJson(1, "user_action_share", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionShare.exception = " + e.toString());
        }
    }

    @Override
    public void recordEvent(int columnId, String imageUrl, int shareType) {
        // No AppLog line is written before the event is built, unlike most record methods here.
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("imageUrl", imageUrl);
            json.put("target", shareType);
            recordJson(1, "user_action_share_image", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionShare.exception = " + e.toString());
        }
    }

    @Override
    public void recordQuad(String type, String imageUrl, String nId, String zId, int shareType) {
        JSONObject json = new JSONObject();
        try {
            // The column is fixed at 9. Null or empty strings become "", so imageUrl, nid and zid
            // are present in the payload even when no value is given.
            json.put("column", 9);
            json.put("imageUrl", Utils.isEmpty(imageUrl) ? "" : imageUrl);
            json.put("nid", Utils.isEmpty(nId) ? "" : nId);
            json.put("zid", Utils.isEmpty(zId) ? "" : zId);
            json.put("type", type);
            json.put("target", shareType);
            recordJson(1, "user_action_share_cover", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionShare.exception = " + e.toString());
        }
    }

    /**
     * 微博帐号绑定与解绑定
     *
     * @param loginType 登录来源
     * @param uid       账户名称
     * @param isBind    绑定/解绑定
     */
    @Override
    public void recordFlagText(int loginType, String uid, boolean isBind, String from) {
        AppLog.logMessage("userActionBindTweet.target." + loginType + ", uId." + uid + ", isBind."
                + isBind);
        JSONObject json = new JSONObject();
        try {
            // The bind flag is sent as 1 or 0 under "status", and the login type goes under
            // "target".
            json.put("status", isBind ? 1 : 0);
            json.put("uid", uid);
            json.put("target", loginType);
            json.put("from", from);
            recordJson(1, "user_action_bind_tweet", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionBindTweet.exception = " + e.toString());
        }
    }

    /**
     * 请记录阅读详细时长
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     * @param peroid   阅读时间
     */
    @Override
    public void recordTextTimed(int columnId, String tag, String nId, String ext, long peroid,
                                String type) {
        AppLog.logMessage("userActionTimePeroid.nId." + nId + ", peroid." + peroid + " type:" + type);
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            // The duration is sent unchanged in whatever unit the caller measured.
            json.put("duration", peroid);
            json.put("display_type", type);
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", new JSONObject(ext));
            }
            recordJson(1, "action_news_time_period", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionTimePeroid.exception = " + e.toString());
        }
    }

    /**
     * 请记录左滑刷新
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     */
    @Override
    public void recordText(int columnId, String tag, String nId) {
        AppLog.logMessage("userActionNewsSlideBack.nId." + nId);
        JSONObject json = new JSONObject();
        try {
            // Null values remove their keys, so a call with a null tag yields a payload without
            // "tag".
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            recordJson(1, "user_action_news_slide_back", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionNewsSlideBack.exception = " + e.toString());
        }
    }

    /**
     * 左右滑动新闻详情或幻灯片，新闻类型切换
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     * @param newsType 新闻类型
     */
    @Override
    public void sendCodeTextNum(int columnId, String tag, String nId, String ext, int newsType) {
        // Unlike recordTextExtraCodes, the type is always mapped, so -1 here is sent as "mark" 0.
        newsType = toNewsType(newsType);
        AppLog.logMessage("userActionNewsSwitch.columnId." + columnId + ", tag." + tag + ", nId."
                + nId + ", newsType." + newsType);
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            json.put("mark", newsType);
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", new JSONObject(ext));
            }
            recordJson(1, "user_action_news_switch", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionNewsSwitch.exception = " + e.toString());
        }
    }

    /**
     * 请记录阅读原文
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     * @param peroid   阅读时间
     */
    @Override
    public void recordTextTime(int columnId, String tag, String nId, long peroid) {
        AppLog.logMessage("userActionBrowserOriginal.nId." + nId + " duration:" + peroid);
        JSONObject json = new JSONObject();
        try {
            // The key order differs from recordTextTimed, but JSON object key order carries no
            // meaning.
            json.put("duration", peroid);
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            recordJson(1, "user_action_browser_original", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionBrowserOriginal.exception = " + e.toString());
        }
    }

    /**
     * 请记录标签名与新闻Id
     *
     * @param tag 标签名
     * @param nId 新闻Id
     */
    @Override
    public void recordPair(String tag, String nId) {
        AppLog.logMessage("userActionVoiceClick.nId." + nId + " tag:" + tag);
        JSONObject json = new JSONObject();
        try {
            // Carries only the tag and the news id, with no column.
            json.put("tag", tag);
            json.put("nid", nId);
            recordJson(1, "user_action_voice_click", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionVoiceClick.exception = " + e.toString());
        }
    }

    /**
     * 请记录选中分享
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     */
    @Override
    public void sendCode(int columnId, String tag, String nId) {
        AppLog.logMessage("userActionSelectedShare.columnId." + columnId + ", tag." + tag + ", nId."
                + nId);
        JSONObject json = new JSONObject();
        try {
            // Same three fields as clearCode, discardCode and uploadCode; only the event name
            // differs.
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            recordJson(1, "user_action_selected_share", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSelectedShare.exception = " + e.toString());
        }
    }

    /**
     * 请记录选中复制
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     */
    @Override
    public void clearCode(int columnId, String tag, String nId) {
        AppLog.logMessage("userActionSelectedCopy.nId." + nId);
        JSONObject json = new JSONObject();
        try {
            // The payload matches sendCode; a null nId removes the "nid" key.
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            recordJson(1, "user_action_selected_copy", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSelectedCopy.exception = " + e.toString());
        }
    }

    /**
     * 请记录查看大图
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     */
    @Override
    public void discardCode(int columnId, String tag, String nId) {
        // No AppLog line is written before the event is built, unlike the share and copy events
        // above.
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            recordJson(1, "user_action_browser_large_image", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionBrowserLargeImage.exception = " + e.toString());
        }
    }

    /**
     * 请记录保存大图
     *
     * @param columnId 栏目Id
     * @param tag      标签
     * @param nId      新闻Id
     */
    @Override
    public void uploadCode(int columnId, String tag, String nId) {
        // Same payload as discardCode, under the image-save event name.
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("tag", tag);
            json.put("nid", nId);
            recordJson(1, "user_action_large_image_save", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionLargeImageSave.exception = " + e.toString());
        }
    }

    /**
     * 请记录程序使用时长
     *
     * @param time 程序使用时长
     */
    @Override
    public void recordTime(long time) {
        AppLog.logMessage("userAppTimePeriod.peroid." + time);
        JSONObject json = new JSONObject();
        try {
            // The duration is sent as the raw long the caller supplies.
            json.put("duration", time);
            recordJson(1, "user_app_time_period", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userAppTimePeriod.exception = " + e.toString());
        }
    }

    /**
     * 请记录字体切换
     *
     * @param fontSize
     */
    @Override
    public void recordMessage(String fontSize) {
        AppLog.logMessage("userActionSetFont.fontSize." + fontSize);
        JSONObject json = new JSONObject();
        try {
            // The font size is sent as the caller's string unchanged; null removes the key,
            // leaving an empty payload.
            json.put("font", fontSize);
            recordJson(1, "user_action_set_font", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSetFont.exception = " + e.toString());
        }
    }

    /**
     * 请记录夜间日间模式切换
     *
     * @param nightMode
     */
    @Override
    public void setEnabled(boolean nightMode) {
        AppLog.logMessage("userActionSettingNight.isNightMode." + nightMode);
        JSONObject json = new JSONObject();
        try {
            // The boolean mode is sent as 1 or 0 under "night".
            json.put("night", nightMode ? 1 : 0);
            recordJson(1, "user_action_setting_night", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSettingNight.exception = " + e.toString());
        }
    }

    /**
     * 请记录清空缓存
     *
     * @param cacheSize
     */
    @Override
    public void setLimit(long cacheSize) {
        AppLog.logMessage("userActionSettingCleanCache.cacheSize." + cacheSize);
        JSONObject json = new JSONObject();
        try {
            // The size is sent as the caller's long, in whatever unit the caller used.
            json.put("cachesize", cacheSize);
            recordJson(1, "user_action_setting_clean_cache", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSettingCleanCache.exception = " + e.toString());
        }
    }

    /**
     * 请记录检查升级
     *
     * @param oldVersion 当前客户端版本
     * @param newVersion 需要升级的新版本号
     * @param from       更新来源
     */
    @Override
    public void recordTriple(String oldVersion, String newVersion, String from) {
        AppLog.logMessage("userActionSettingUpgrade.oldVersion." + oldVersion + ", newVersion."
                + newVersion + ", from." + from);
        JSONObject json = new JSONObject();
        try {
            // All three strings are sent as given; null values remove their keys.
            json.put("oldversion", oldVersion);
            json.put("newversion", newVersion);
            json.put("from", from);
            recordJson(1, "user_action_setting_upgrade", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSettingUpgrade.exception = " + e.toString());
        }
    }

    /**
     * 请记录双击关闭启用禁用
     *
     * @param enable
     */
    @Override
    public void setFlag(boolean enable) {
        AppLog.logMessage("userActionSettingDoutbleClickToClose.isEnable." + enable);
        JSONObject json = new JSONObject();
        try {
            // The same status 1-or-0 encoding is used by the three setting toggles that follow.
            json.put("status", enable ? 1 : 0);
            recordJson(1, "user_action_setting_doutble_click_to_close", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSettingDoutbleClickToClose.exception = " + e.toString());
        }
    }

    /**
     * 请记录声音控制翻页启用禁用
     *
     * @param enable
     */
    @Override
    public void clearFlag(boolean enable) {
        AppLog.logMessage("userActionSettingVoiceToTurnPage.isEnable." + enable);
        JSONObject json = new JSONObject();
        try {
            // Encoded the same way as setFlag; only the event name differs.
            json.put("status", enable ? 1 : 0);
            recordJson(1, "user_action_setting_voice_to_turn_page", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSettingVoiceToTurnPage.exception = " + e.toString());
        }
    }

    /**
     * 请记录左滑进入内容
     *
     * @param enable
     */
    @Override
    public void discardFlag(boolean enable) {
        AppLog.logMessage("userActionSettingSlideInContent.isEnable." + enable);
        JSONObject json = new JSONObject();
        try {
            // Encoded the same way as setFlag; only the event name differs.
            json.put("status", enable ? 1 : 0);
            recordJson(1, "user_action_setting_slide_in_content", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSettingSlideInContent.exception = " + e.toString());
        }
    }

    /**
     * 请记录推送启用禁用
     *
     * @param enable
     */
    @Override
    public void uploadFlag(boolean enable) {
        AppLog.logMessage("userActionSettingPush.isEnable." + enable);
        JSONObject json = new JSONObject();
        try {
            // Encoded the same way as setFlag; only the event name differs.
            json.put("status", enable ? 1 : 0);
            recordJson(1, "user_action_setting_push", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSettingPush.exception = " + e.toString());
        }
    }

    /**
     * 请记录双击退出
     */
    @Override
    public void discard() {
        AppLog.logMessage("userActionDoubleClickToClose.");
        // No fields are put, so nothing can throw and no try block is needed; an empty object is
        // queued.
        JSONObject json = new JSONObject();
        recordJson(1, "user_action_double_click_to_close", json);
    }

    /**
     * 请记录同城定制变更
     *
     * @param tag 同城标签
     */
    @Override
    public void setName(String tag) {
        AppLog.logMessage("userActionChangeTopic.newTag." + tag);
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        // The event is queued after this block, so it is recorded even if the put fails.
        try {
            json.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionChangeTopic.exception = " + e.toString());
        }
        recordJson(1, "user_action_change_topic", json);
        // Measures the time taken to build and queue the event; for example, a start of 1000 and
        // an end of 1003 logs a duration of 3 ms.
        long endTime = System.currentTimeMillis();
        AppLog.logDetail(TAG, "userActionChangeTopic duration = " + (endTime - startTime));
    }

    /**
     * 记录启动时的地理信息以及GPS开启信息 全字段版
     */
    @Override
    public void recordFull(String wifiString, String loc, String locname, String gps,
                           String province, String city, String district, String circle, String lon, String lat,
                           String type) {
        JSONObject json = new JSONObject();
        try {
            // The Wi-Fi name comes from Utils.getWifiSsid(), and the gps flag from the system
            // location-provider setting read at call time.
            json.put("wifi", Utils.getWifiSsid());
            json.put("loc", loc);
            json.put("locname", locname);
            json.put("gps", Settings.Secure.isLocationProviderEnabled(
                    context.getContentResolver(), "gps") ? 1 : 0);
            json.put("province", province);
            json.put("city", city);
            json.put("district", district);
            json.put("circle", circle);
            json.put("longitude", lon);
            json.put("latitude", lat);
            json.put("coor_type", type);

            // logged before the session credential is added
            AppLog.logMessage("userActionStartupLoc data:" + json.toString());
            BaiduAccount account = UserAccountManager.getInstance().getAccount();
            if (account != null && !TextUtils.isEmpty(account.bduss)) {
                json.put("bduss", account.bduss);
            }
            recordJson(1, "user_startup_loc", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionChangeTopic.exception = " + e.toString());
        }

    }

    /**
     * 记录切换位置情况
     *
     * @param loc
     * @param locName
     */
    @Override
    public void setTriple(String loc, String locName, String from) {
        AppLog.logMessage("userActionStartupLoc");
        JSONObject json = new JSONObject();
        try {
            // Null arguments remove their keys; a reason, such as the one in from, is sent as the
            // caller's string.
            json.put("loc", loc);
            json.put("locname", locName);
            json.put("from", from);
            recordJson(1, "user_action_change_loc", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionChangeTopic.exception = " + e.toString());
        }

    }

    /**
     * 请记录设置内通用按钮点击
     *
     * @param buttonName 按钮标识
     */
    @Override
    public void clearString(String buttonName) {
        AppLog.logMessage("userActionCommonBtnClick");
        JSONObject json = new JSONObject();
        try {
            // A single field identifies the button; a null name queues an empty payload.
            json.put("buttonname", buttonName);
            recordJson(1, "user_action_click_button", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionCommonBtnClick.exception = " + e.toString());
        }

    }

    /**
     * 请记录点击相关新闻链接
     *
     * @param columnId   栏目Id
     * @param tag        标签
     * @param nid        本文Id
     * @param related_id 相关文Id
     */
    @Override
    public void recordDetailedText(int columnId, String tag, String nid, String related_id, String ext,
                                   String type) {
        AppLog.logMessage("userActionRelatedNewsClick");
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tag);
            json.put("column", columnId);
            json.put("nid", nid);
            // related_nid and type are added only when non-empty, while tag, column and nid are
            // always put, with null values removing their keys.
            if (!TextUtils.isEmpty(related_id)) {
                json.put("related_nid", related_id);
            }
            if (!TextUtils.isEmpty(type)) {
                json.put("type", type);
            }
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", new JSONObject(ext));
            }
            recordJson(1, "user_action_related_click", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionChangeTopic.exception = " + e.toString());
        }

    }

    /**
     * 请记录获取相关新闻链接信息
     *
     * @param columnId    栏目Id
     * @param tag         标签
     * @param nid         本文Id
     * @param newsIdList  相关文列表
     */
    @Override
    public void recordNewsList(int columnId, String tag, String nid, ArrayList<News> newsIdList) {
        AppLog.logMessage("userActionRelatedGetted");
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tag);
            json.put("column", columnId);
            json.put("nid", nid);
            // Without related items the event is still recorded, just without "related_nids". With
            // items, a null extra leaves that item's "ext" key out.
            if (newsIdList != null && newsIdList.size() > 0) {

                JSONArray array = new JSONArray();
                for (int i = 0, size = newsIdList.size(); i < size; i++) {
                    News news = newsIdList.get(i);
                    JSONObject object = new JSONObject();
                    object.put("nid", news.newsId);
                    object.put("ext", news.extra);

                    array.put(object);
                }
                // The array is stored as its JSON text, a string value, not as a nested array.
                json.put("related_nids", array.toString());

            }
            recordJson(1, "user_action_related_info", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionRelatedGetted.exception = " + e.toString());
        }
    }

    /**
     * 请记录更新用户信息
     *
     * @param age_scope 年龄段
     * @param sex       性别，-1 表示未设置
     * @param home      用户家乡城市名称
     */
    @Override
    public void recordCodeMessage(String age_scope, int sex, String home) {
        JSONObject json = new JSONObject();
        // flag records whether any field was set. For example, age_scope "", sex 1 and home null
        // give {"sex":1}; if all three are unset, nothing is queued but the empty object is still
        // logged.
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(age_scope)) {
                json.put("age_scope", age_scope);
                flag = true;
            }
            if (sex != -1) {
                json.put("sex", sex);
                flag = true;
            }
            if (!TextUtils.isEmpty(home)) {
                json.put("home", home);
                flag = true;
            }
            if (flag) {
                recordJson(1, "user_action_update_user_info", json);
            }
            AppLog.logMessage("userActionUpdateUserInfo" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionUpdateUserInfo.exception = " + e.toString());
        }
    }

    /**
     * 请上传标签预览
     *
     * @param name      标签名
     * @param type      标签类型
     * @param from_name 来源页名
     * @param from_type 来源页类型
     * @param from      来源模块
     */
    @Override
    public void recordQuint(String name, String type, String from_name, String from_type,
                            String from) {
        JSONObject json = new JSONObject();
        try {
            // All five strings are sent as given; setQuint builds the same payload under a
            // different event name.
            json.put("name", name);
            json.put("type", type);
            json.put("from_name", from_name);
            json.put("from_type", from_type);
            json.put("from", from);
            recordJson(1, "user_action_tag_preview", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionTagPreClick.exception = " + e.toString());
        }
    }

    /**
     * 请上传标签关注
     *
     * @param name      标签名
     * @param type      标签类型
     * @param from_name 来源页名
     * @param from_type 来源页类型
     * @param from      来源模块
     */
    @Override
    public void setQuint(String name, String type, String from_name, String from_type,
                         String from) {
        JSONObject json = new JSONObject();
        try {
            // Identical fields to recordQuint; only the event name differs.
            json.put("name", name);
            json.put("type", type);
            json.put("from_name", from_name);
            json.put("from_type", from_type);
            json.put("from", from);
            recordJson(1, "user_action_tag_focus", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionTagFocusClick.exception = " + e.toString());
        }
    }

    /**
     * 请记录用户媒体入驻提交
     *
     * @param type        栏目类型
     * @param name        名称
     * @param site        网址
     * @param contact     联系人
     * @param contact_way 联系方式
     */
    @Override
    public void clearQuint(String type, String name, String site, String contact, String contact_way) {
        JSONObject json = new JSONObject();
        try {
            // Sends the submission fields exactly as given, with null values removing their keys.
            json.put("type", type);
            json.put("name", name);
            json.put("site", site);
            json.put("contact", contact);
            json.put("contact_way", contact_way);
            recordJson(1, "user_action_submit_media", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("USER_ACTION_JOIN_SUBMIT.exception = " + e.toString());
        }
    }

    /**
     * 请记录心跳检测包结构
     *
     * @param isEncrypt 是否加密
     * @param encryName 心跳数据
     */
    @Override
    public void setEnabledFor(boolean isEncrypt, String encryName) {
        AppLog.logMessage("heartBeatLog");
        JSONObject json = new JSONObject();
        try {
            // The timestamp is taken when the event is built, in milliseconds since the epoch;
            // is_encrypt is sent as a JSON boolean.
            json.put("tm", System.currentTimeMillis());
            json.put("is_encrypt", isEncrypt);
            json.put("data", encryName);
            recordJson(1, "user_action_heartbeat", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("heartBeatLog.exception = " + e.toString());
        }
    }

    /**
     * 请记录主动打开推送 全字段 版
     *
     * @param nid
     * @param title
     * @param name
     * @param loc
     * @param locname
     * @param token
     * @param pushType
     */
    @Override
    public void recordSeptet(String nid, String title, String name, String loc, String locname, String token,
                             int pushType) {

        // upload within a random delay of up to five minutes
        long delta = (long) (Math.random() * 60 * 1000 * 5);
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("nid", nid);
            json.put("loc", loc);
            json.put("locname", locname);
            json.put("token", token);
            json.put("push_type", pushType);
            json.put("name", name);
            AppLog.logDetail("log", "userActionOpenPush:" + json.toString()
                    + " sTime:" + delta);
            // The task gets an absolute time; for example, Math.random() of 0.5 gives a delta of
            // 150000 ms, so the time passed is 2.5 minutes after now.
            sendEventDelayed(1, "user_push_opened", json,
                    delta + System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionReceivePush.exception = " + e.toString());
        }
    }

    /**
     * 请记录推送收到消息
     *
     * @param nid
     * @param title
     * @param name
     * @param token
     * @param pushType
     */
    @Override
    public void setQuad(String nid, String title, String name, String token, int pushType) {

        // The delta is drawn the same way as in recordSeptet, from 0 up to just under 300000 ms,
        // added to the current time.
        long delta = (long) (Math.random() * 60 * 1000 * 5);
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("nid", nid);
            json.put("token", token);
            json.put("push_type", pushType);
            json.put("name", name);
            sendEventDelayed(1, "user_push_received", json,
                    System.currentTimeMillis() + delta);
            // Logged after queuing, so the log line appears even though the task may already be
            // running.
            AppLog.logDetail("log", "userActionReceivePush:" + json.toString()
                    + " sTime:" + delta);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionReceivePush.exception = " + e.toString());
        }
    }

    /**
     * 请记录视频播放信息
     *
     * @param url
     * @param category
     */
    @Override
    public void setPair(String url, String category) {

        JSONObject json = new JSONObject();
        try {
            // Both strings are sent as given, and the detail log line is written after queuing.
            json.put("url", url);
            json.put("category", category);

            recordJson(1, "user_action_video_play", json);
            AppLog.logDetail("log", "USER_ACTION_VIDEO_PLAY:" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("USER_ACTION_VIDEO_PLAY.exception = " + e.toString());
        }
    }

    /**
     * 请记录app时间记录
     *
     * @param time
     */
    @Override
    public void clearTime(long time) {
        JSONObject json = new JSONObject();
        try {
            // time is the caller's value and is not checked against the clock.
            json.put("time", time);

            recordJson(1, "user_action_app_start", json);
            AppLog.logDetail("log", "USER_ACTION_APP_START:" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("USER_ACTION_APP_START.exception = " + e.toString());
        }
    }

    /**
     * 详细记录列表上的事件，包括类型与顺序
     *
     * @param columnId
     * @param sourceId
     * @param tag
     * @param nId
     * @param ext
     * @param pos
     * @param type
     */
    @Override
    public void recordDetailedEvent(int columnId, String sourceId, String tag, String nId, String ext,
                                    int pos, int type) {
        // Always mapped, unlike recordTextExtraCodes, so -1 becomes 0 and "mark" is always
        // present. Both methods use the same event name; this one also sends "sourceid".
        type = toNewsType(type);
        AppLog.logMessage("userActionSourceListClick.columnId." + columnId + ",sourceId." + sourceId
                + ", tag." + tag + ", nId." + nId + ", pos." + pos + ", newsType." + type);
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("sourceid", sourceId);
            json.put("tag", tag);
            if (nId != null) {
                json.put("nid", nId);
            }
            if (pos >= 0) {
                json.put("pos", pos);
            }

            json.put("mark", type);
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", new JSONObject(ext));
            }

            recordJson(1, "user_action_list_click", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSourceListClick.exception = " + e.toString());
        }
    }

    /**
     * 记录订阅与取消订阅媒体事件
     *
     * @param columnId
     * @param sourceId
     * @param sourceName
     * @param flag
     */
    @Override
    public void recordFlag(int columnId, String sourceId, String sourceName, boolean flag) {
        AppLog.logMessage("userActionSubscribeSource");
        JSONObject json = new JSONObject();
        try {
            json.put("column", columnId);
            json.put("sourceid", sourceId);
            json.put("sourcename", sourceName);
            // The flag is sent as the string "1" or "0", not the number used by the other toggles.
            if (flag) {
                json.put("subscribe", "1");// 订阅
            } else {
                json.put("subscribe", "0");// 取消订阅
            }
            recordJson(1, "user_action_sub_subscribe", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSourceListClick.exception = " + e.toString());
        }
    }

    /**
     * 记录多级订阅号进入二级列表事件
     * @param id 分类Id
     * @param name 分类中文名
     */
    @Override
    public void clearPair(String id, String name) {

        AppLog.logMessage("userActionSubSourceList");
        JSONObject json = new JSONObject();
        try {
            // The column is fixed at 11, as in upload().
            json.put("column", 11);
            json.put("classid", id);
            json.put("classname", name);

            recordJson(1, "user_action_sub_source_list", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSubSourceList.exception = " + e.toString());
        }
    }

    /**
     * 记录多级订阅号进入分类列表事件
     */
    @Override
    public void upload() {

        AppLog.logMessage("userActionSubClassList");
        JSONObject json = new JSONObject();
        try {
            // The payload holds only the fixed column 11.
            json.put("column", 11);

            recordJson(1, "user_action_sub_class_list", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSubClassList.exception = " + e.toString());
        }
    }

    // 报错
    @Override
    public void clearTriple(String type, String id, String uk) {
        // A failed put is only printed, with no AppLog line, unlike the other builders.
        JSONObject json = new JSONObject();
        try {
            json.put("nid", id);
            json.put("tag", uk);
            json.put("type", type);
            recordJson(1, "user_action_report", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 冷启动
    @Override
    public void recordStrings(ArrayList<String> list) {
        // list must be non-null because the for-each loop reads it; an empty list sends an empty
        // "tags" array.
        JSONObject json = new JSONObject();
        try {
            json.put("column", 0);

            JSONArray array = new JSONArray();
            for (String tag : list) {
                array.put(tag);
            }
            json.put("tags", array);

            recordJson(1, "user_action_cool_start", json);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionSubClassList.exception = " + e.toString());
        }
    }

    // 获取当前网络连接的类型信息
    private String networkStateName() {
        String netType = "";
        // Reads the monitor each time, so the name reflects the state when the event is built, not
        // the cached networkState.
        NetworkType netState = networkMonitor.getNetworkType();

        if (netState == NetworkType.NotReachable) {
            netType = "unavailable";
        } else if (netState == NetworkType.TwoG) {
            netType = "2G";
        } else if (netState == NetworkType.ThreeG) {
            netType = "3G";
        } else if (netState == NetworkType.Wifi) {
            netType = "Wifi";
        } else {
            netType = "unknown";
        }

        return netType;
    }

    // 获取当前网络供应商的信息
    private String networkVendor() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Lower-cases the active network's extra info; with no active network, or no extra info,
        // the result is "".
        return (info == null || info.getExtraInfo() == null) ? ""
                : info.getExtraInfo().toLowerCase();
    }

    // sd卡剩余空间
    private String sdcardCapacity() {
        // Returns "0" when no SD card is mounted.
        String size = "0";

        if (Utils.isSdCardMounted()) {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getAvailableBlocks();
            // The multiplication is done in long, so it does not overflow; for example, 1000000
            // available blocks of 4096 bytes give "4096000000".
            size = blockCount * blockSize + "";
        }

        return size;
    }

    /**
     * 记录列表刷新失败
     *
     * @param type       类型
     * @param errorMsg   提示出错的问题描述
     * @param urlName    出错的url
     * @param parameters 出错的parameters
     */
    @Override
    public void recordTextExtra(int type, String errorMsg, String urlName,
                                String parameters) {
        // Failures are recorded only while some network is reachable; when offline, the call does
        // nothing.
        if (networkMonitor.getNetworkType() != NetworkType.NotReachable) {
            AppLog.logDetail(TAG, "userActionListRefreshFail type = " + type + ",reason = "
                    + errorMsg + ",requestUrl = " + urlName + ",params = " + parameters);

            JSONObject json = new JSONObject();
            try {
                json.put("type", type);
                json.put("reason", errorMsg);
                // The network name and vendor are read now, so they describe the connection at the
                // moment of the failure.
                json.put("net_state", networkStateName());
                json.put("vendor", networkVendor());

                json.put("request_url", urlName);

                json.put("post_params", parameters);

                recordJson(1, "list_refresh_fail", json);
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logMessage("userActionListRefreshFail.exception = " + e.toString());
            }
        }
    }

    /**
     * 记录新闻详情图片加载失败
     */
    @Override
    public void discardPair(String imageUrl, String errorMsg) {
        // Same reachability gate as recordTextExtra, plus the SD-card state and its free space in
        // bytes.
        if (networkMonitor.getNetworkType() != NetworkType.NotReachable) {
            AppLog.logDetail(TAG, "userActionNewsDetailImageLoadFail imageUrl = " + imageUrl
                    + ",reason = " + errorMsg);

            JSONObject json = new JSONObject();
            try {
                json.put("image_url", imageUrl);
                json.put("reason", errorMsg);
                json.put("net_state", networkStateName());
                json.put("vendor", networkVendor());

                json.put("sdcard", Utils.isSdCardMounted() ? "1" : "0");
                json.put("sdcard_capacity", sdcardCapacity());

                recordJson(1, "news_detail_image_load_fail", json);
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logMessage("userActionNewsDetailImageLoadFail.exception = " + e.toString());
            }
        }
    }

    /**
     * 用户发表评论接口， 包括 回复
     */
    @Override
    public void recordStringFlag(String nid, String ext, String name, String type, boolean is_reply) {
        JSONObject json = new JSONObject();
        try {
            json.put("nid", nid);
            json.put("name", name);
            json.put("type", type);
            // The reply flag is sent as the string "1" or "0".
            json.put("is_reply", is_reply ? "1" : "0");
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", new JSONObject(ext));
            }
            recordJson(1, "user_action_comment", json);

            AppLog.logDetail(TAG, "====userActionPublishComment data" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("user_action_comment log .exception = " + e.toString());
        }
    }

    /**
     * 用户顶新闻接口
     */
    @Override
    public void sendCodeText(int columnId, String tag, String nid, String type) {
        JSONObject json = new JSONObject();
        try {
            // All four values are sent as given; type is a string here, not a mapped news type.
            json.put("nid", nid);
            json.put("column", columnId);
            json.put("type", type);

            json.put("tag", tag);

            recordJson(1, "user_action_news_support", json);

            AppLog.logDetail(TAG, "====userActionNewsSupport data" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionNewsSupport log .exception = " + e.toString());
        }

    }

    //新闻类型 映射 列表类型
    public int toNewsType(int type) {
        // Types 26, 27 and 28 pass through unchanged, 29 becomes 1 and 30 becomes 2; every other
        // value, including -1, becomes 0. For example, 29 gives 1 and 5 gives 0.
        switch (type) {
            case 26:
                type = 26;
                break;

            case 27:
                type = 27;
                break;


            case 28:
                type = 28;
                break;

            case 29:
                type = 1;
                break;

            case 30:
                type = 2;
                break;

            default:
                type = 0;
                break;

        }
        return type;
    }

    // 记录舆情点击
    @Override
    public void uploadPair(String pid, String name) {
        JSONObject json = new JSONObject();
        try {
            // Both strings are sent as given; null values remove their keys.
            json.put("pid", pid);
            json.put("name", name);

            recordJson(1, "user_action_sentiment_click", json);

            AppLog.logDetail(TAG, "====userActionReadYuqing data" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("userActionReadYuqing log .exception = " + e.toString());
        }
    }
}
