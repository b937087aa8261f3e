/*
 * Asks an update server over HTTP whether a newer SDK build applies to this device and where to
 * download it. All state is static, and init must run first to store the context, the built-in
 * local version and the default flags. fetchUpdateRange overwrites those flags from the switch
 * endpoint, and fetchServerVersion adds the server's version for this CPU. isSDKUpdateAvailable
 * combines the two answers, and getSDKUpdateURL asks the download endpoint for the link. Each
 * request reads the whole body into one string, parses it as JSON, and closes the client in a
 * finally block.
 */
package com.baidu.cyberplayer.core.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.cyberplayer.common.net.ProxyHttpClient;
import com.baidu.cyberplayer.utils.CyberPlayerUtils;
import com.baidu.cyberplayer.utils.Net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk更新
 *
 */
public class SDKupdate {
    /**
     * This is appended as the last query item so the download endpoint returns a version instead
     * of a link.
     */
    public static final String parameter_to_query_version = "query";

    /**
     * Caches the result of fetchServerVersion. It stays null after a failed fetch, so the next
     * caller retries.
     */
    private static String serverSdkVersion = null;
    private static String sdkDownloadUrl;           //SDK在服务器上对应的路径
    private static String localSdkVersion;          //本地SDK直接写在这, 注意版本号格式x.x.x.x...
    private static String privilegeFlag;            //全客户升级/只给部分用户升级.
    private static String updateFlag;               //是否升级
    private static List<String> versionRange;       //允许升级的服务器版本号, privilegeFlag为false时有效
    private static String switchUrl;

    private static boolean debugMode = false;       //方便调试,显示tag(SDK)
    private static Context appContext = null;
    private static final String logTag = SDKupdate.class.getSimpleName();  //打log

    /*
     * 初始化sdk
     */
    public static void init(Context context) {
        sdkDownloadUrl = null;
        appContext = context;
        localSdkVersion = "0.9.1.0";
        privilegeFlag = "false";
        updateFlag = "false";
        versionRange = new LinkedList<String>();
        switchUrl = null;

        try {
            ApplicationInfo pInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            // Verbose request and response logging is tied to the host app being built debuggable.
            debugMode = ((pInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
     * 设置sdk-download-url
     */
    public static void setServerSDKurl(String Url) {
        sdkDownloadUrl = Url;
    }

    /*
     * 从json中获取相应的tag对应的文本
     */
    private static String getJsonString(JSONObject root, String tag) {
        // Returns null when the tag is absent or when reading it throws a JSONException, so
        // callers see both cases the same way.
        String tag_string = null;
        try {
            if (root.has(tag)) {
                tag_string = root.getString(tag);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return tag_string;
    }

    /*
     * 请求服务器切换开关，获得对应本地sdk-version状态
     */
    private static boolean fetchUpdateRange() {
        if (switchUrl == null) {
            switchUrl = "http://update.example/switch.php";
        }

        // The return value is an error flag. It is true only when the request or the parsing
        // fails. It is false when offline, when the local version is empty, or on success, so
        // offline callers continue with the flags left from init or an earlier call.
        if (!Net.isNetworkConnected(appContext)) {
            return false;
        }
        // With no local version, the client is treated as privileged and no request is made.
        if (localSdkVersion == null || "" == localSdkVersion) {
            privilegeFlag = "true";
            return false;
        }
        String Url = switchUrl + "?plat=android&dev=com.example.cloud&jar=" + localSdkVersion;
        ProxyHttpClient client  = new ProxyHttpClient(appContext);
        StringBuilder stringBuilder = new StringBuilder();

        if (debugMode) {
            Log.v(logTag, "request: " + Url);
        }
        try {
            HttpResponse httpResponse = client.execute(new HttpGet(Url));
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    httpResponse.getEntity().getContent()));
            String result = br.readLine();
            while (result != null) {
                stringBuilder.append(result);
                result = br.readLine();
            }

            JSONObject root = new JSONObject(stringBuilder.toString());

            // Missing keys leave these fields null, because getJsonString returns null rather than
            // throwing.
            privilegeFlag = getJsonString(root, "PRIVILEGE");
            updateFlag = getJsonString(root, "UPDATE");
            String PckRange = getJsonString(root, "RANGE");
            // RANGE holds a JSON array in string form, which is parsed a second time here into
            // objects that each carry a VERSION.
            JSONArray jsonArray = new JSONArray(PckRange);

            int count = jsonArray.length();
            for (int index = 0; index < count; index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                // An entry without VERSION makes toString throw, which lands in the catch and
                // takes the failure path.
                String version = getJsonString(jsonObject, "VERSION").toString();

                // Entries are appended to the existing list, which is cleared only on failure, so
                // repeated successful calls keep earlier entries.
                versionRange.add(version);
                if (debugMode) {
                    Log.v(logTag, "[" + index + "], version=" + version);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(logTag, "response: " + stringBuilder.toString());
            // On failure, access is reset to restricted with an empty range, and true tells the
            // caller to give up.
            privilegeFlag = "false";
            versionRange.clear();
            return true;
        } finally {
            client.close();
        }
        return false;
    }

    /*
     * 获取CPU特征描述字符串
     */
    private static String getCpuDescription() {
        CyberPlayerUtils.CPUInfo cpuinfo = CyberPlayerUtils.getCPUInfo();
        String cpu_model;
        String cpu_feature;
        // Each bit is tested in order and the first match wins, so a mask with several model bits
        // reports the first one listed. The result looks like armv7&neon.
        if ((cpuinfo.mCPUType & 0x0001) == 0x0001) cpu_model = "armv5";
        else if ((cpuinfo.mCPUType & 0x0010) == 0x0010) cpu_model = "armv6";
        else if ((cpuinfo.mCPUType & 0x0100) == 0x0100) cpu_model = "armv7";
        else cpu_model = "unknown";
        // Feature checks prefer neon, then vfp, then vfpv3.
        if ((cpuinfo.mCPUFeature & 0x0100) == 0x0100) cpu_feature = "neon";
        else if ((cpuinfo.mCPUFeature & 0x0001) == 0x0001) cpu_feature = "vfp";
        else if ((cpuinfo.mCPUFeature & 0x0010) == 0x0010) cpu_feature = "vfpv3";
        else cpu_feature = "unknown";

        String result = cpu_model + "&" + cpu_feature;
        if (debugMode) {
            Log.v(logTag, "cpu model: " + cpu_model);
            Log.v(logTag, "cpu feature:" + cpu_feature);
        }
        return result;
    }

    /*
     * 获得SDK update 的真实下载链接
     */
    public static String getSDKUpdateURL(String sdk_name) {

        if (!Net.isNetworkConnected(appContext)) {
            return null;
        }

        if (sdkDownloadUrl == null) {
            sdkDownloadUrl = "http://update.example/download.php";
        }

        // The query is a list of bare values joined by &, not key=value pairs: the fixed items,
        // then the CPU model and feature, then the sdk name if one is given.
        String Url = sdkDownloadUrl + "?android&com.example.cloud&" + getCpuDescription();

        ProxyHttpClient client = new ProxyHttpClient(appContext);
        // A 30000 ms socket timeout makes a stalled read fail into the catch, which returns null.
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        StringBuilder stringBuilder = new StringBuilder();

        if (sdk_name != null) {
            Url += "&"+sdk_name;
        }
        if (debugMode) {
            Log.v(logTag, "request: " + Url);
        }
        try {
            HttpResponse httpResponse = client.execute(new HttpGet(Url));
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    httpResponse.getEntity().getContent()));
            String result = br.readLine();
            while (result != null) {
                stringBuilder.append(result);
                result = br.readLine();
            }
            JSONObject root = new JSONObject(stringBuilder.toString());
            String sdk_url = getJsonString(root, "URL");
            if (debugMode) {
                Log.v(logTag, "sdk_url: " + sdk_url);
            }
            // The result is also null when the response has no URL key.
            return sdk_url;
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(logTag, "response: " + stringBuilder.toString());
            return null;
        } finally {
            client.close();
        }
    }

    /*
     * 获得SDK server version
     */
    public static String getServerSDKVersion() {
        // Only a null cache triggers a request, so a non-null version is never refreshed.
        if (serverSdkVersion == null) {
            fetchServerVersion();
        }
        return serverSdkVersion;
    }

    /*
     * 从服务端获得该設备当前的SDK版本号并保存
     */
    private static boolean fetchServerVersion() {
        // This follows the same error convention as fetchUpdateRange: true only on failure, false
        // when offline or on success.
        if (!Net.isNetworkConnected(appContext)) {
            return false;
        }
        ProxyHttpClient client = new ProxyHttpClient(appContext);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        StringBuilder stringBuilder = new StringBuilder();

        if (sdkDownloadUrl == null) {
            sdkDownloadUrl = "http://update.example/download.php";
        }
        String Url = sdkDownloadUrl + "?" + "android&com.example.cloud&"
                + getCpuDescription() + "&" + parameter_to_query_version;

        if (debugMode) {
            Log.v(logTag, "request: " + Url);
        }

        HttpGet httpRequest = new HttpGet(Url);
        try {
            HttpResponse httpResponse = client.execute(httpRequest);
            if (debugMode) {
                Log.v(logTag, "response return.");
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    httpResponse.getEntity().getContent()));
            String result = br.readLine();
            while (result != null) {
                stringBuilder.append(result);
                result = br.readLine();
            }
            JSONObject root = new JSONObject(stringBuilder.toString());
            // A response without VERSION leaves the cache null, so it is fetched again next time.
            serverSdkVersion = getJsonString(root, "VERSION");
            if (debugMode) {
                Log.v(logTag, "sdk_server_version = " + serverSdkVersion);
            }
        } catch (Exception e) {
            Log.v(logTag, "Jsons parse error!");
            Log.v(logTag, "response: " + stringBuilder.toString());
            e.printStackTrace();
            return true;
        } finally {
            client.close();
        }
        return false;
    }

    /*
     * 检测是否需要应用更新
     */
    public static Boolean isSDKUpdateAvailable(String localSdkVersion) {

        // The parameter shadows the static field, so fetchUpdateRange still sends the version set
        // in init.
        if (localSdkVersion == null) {
            return false;
        }

        // A true result here means the range request failed, not that an update exists.
        if (fetchUpdateRange()) {
            if (debugMode) {
                Log.v(logTag, "get max version info error.");
            }
            return false;
        }

        if (serverSdkVersion == null) {
            if (fetchServerVersion()) {
                if (debugMode) {
                    Log.v(logTag, "connect server error.");
                }
                return false;
            }
        }

        // Only when privilegeFlag is false does the server's switch restrict updates. Then UPDATE
        // must not be false, and the server version must appear in RANGE. A privileged client
        // skips both checks.
        if (privilegeFlag.equalsIgnoreCase("false")) {
            if (updateFlag.equalsIgnoreCase("false")) {
                return false;
            }
            // A null server version skips the range check.
            if (serverSdkVersion != null) {
                int index = versionRange.indexOf(serverSdkVersion);
                if (index < 0) {
                    if (debugMode) {
                        Log.v(logTag, "server version is out of invalid version range.");
                    }
                    return false;
                } else {
                    if (debugMode) {
                        Log.v(logTag, "still can update with array num " + index + "["
                                + versionRange.get(index) + "]");
                    }
                }
            }

        }
        // 如果发现=, 那么就不需要更新. 否则一致更新
        if (!localSdkVersion.equals(serverSdkVersion)) {
            if (debugMode) {
                Log.v(logTag, "local version: " + localSdkVersion);
                Log.v(logTag, "server SDK version: " + serverSdkVersion);
            }
            return true;
        } else {
            Log.v(logTag, "local version: " + localSdkVersion);
            Log.v(logTag, "server SDK version: " + serverSdkVersion);
        }
        return false;
    }
}
