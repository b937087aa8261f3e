/*
 * Downloads a native player archive chosen by CPU features and saves it as cyber_player.zip in the
 * app's files directory. It accepts the archive only if the written size equals the advertised
 * Content-Length; it then unzips it in place and deletes it. The owner's onInstallFinished is
 * called on both the accepted and the rejected branch. The listener receives onSuccess only after
 * the unzip, and receives onFailure on a rejected size, a null entity or a caught exception.
 */
package com.baidu.video.player;

import java.io.File;
import java.io.FileOutputStream;

import com.baidu.video.util.DeviceInfo;
import com.baidu.video.util.HttpUtil;
import com.baidu.video.util.ZipUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class PlayerDownloadTask implements Runnable {

    PlayerDownloadTask(CoreInstaller installer) {
        owner = installer;
    }

    public void run() {
        HttpEntity httpEntity = null;
        FileOutputStream outputStream = null;
        try {
            String cpu = DeviceInfo.readCpuInfo();
            // This default is kept when none of the CPU checks below match.
            String dlUrl = "http://downloads.example/adapp_static/0.9.1.0/v5_te.zip";
            // The checks run in order and the first match wins, so NEON support takes priority
            // over every ARM version test.
            if (DeviceInfo.isNeonSupported()) {
                dlUrl = "http://downloads.example/adapp_static/0.9.1.0/v7_neon.zip";
            } else if (DeviceInfo.isArmv5Vfp(cpu)) {
                dlUrl = "http://downloads.example/adapp_static/0.9.1.0/v5_te_vfp.zip";
            } else if (DeviceInfo.isArmv5(cpu)) {
                dlUrl = "http://downloads.example/adapp_static/0.9.1.0/v5_te.zip";
            } else if (DeviceInfo.isArmv6Vfp(cpu)) {
                dlUrl = "http://downloads.example/adapp_static/0.9.1.0/v6_vfp.zip";
            } else if (DeviceInfo.isArmv6(cpu)) {
                dlUrl = "http://downloads.example/adapp_static/0.9.1.0/v6.zip";
            } else if (DeviceInfo.isArmv7(cpu)) {
                dlUrl = "http://downloads.example/adapp_static/0.9.1.0/v7_vfp.zip";
            }

            HttpGet httpGet = new HttpGet(dlUrl);
            httpGet.addHeader("Accept-Encoding", "gzip");
            HttpResponse httpResponse = HttpUtil.execute(httpGet);
            // HttpEntity reports -1 when the length is unknown, which can never equal a file size,
            // so such a download takes the failure branch.
            long fileSize = httpResponse.getEntity().getContentLength();
            if(httpResponse != null){
                httpEntity = httpResponse.getEntity();
                if(httpEntity != null ){
                    String filesPath = owner.context.getFilesDir().getAbsolutePath() + "/";
                    outputStream = new FileOutputStream(filesPath + "cyber_player.zip");
                    httpEntity.writeTo(outputStream);
                    // The file's length on disk is compared with the advertised size; e.g. 1048576
                    // advertised but 900000 written fails the check.
                    long zipFileDirectoryPath = new File(filesPath + "cyber_player.zip").length();
                    // A zero size is rejected, so an empty download never counts as complete.
                    if (fileSize != 0 && fileSize == zipFileDirectoryPath) {
                        ZipUtil.unzip(filesPath + "cyber_player.zip", filesPath);
                        new File(filesPath + "cyber_player.zip").delete();
                        owner.onInstallFinished();
                        if (owner.listener != null) {
                            owner.listener.onSuccess();
                        }
                        return;
                    } else {
                        String installFailedPath = filesPath + "cyber_player.zip";
                        // The partial archive is removed before failure is reported, so a bad
                        // download does not linger in the files directory.
                        CoreInstaller.deleteRecursively(new File(installFailedPath));
                        new File(filesPath + "cyber_player.zip").delete();
                        owner.onInstallFinished();
                        if (owner.listener != null) {
                            owner.listener.onFailure();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup errors are ignored so they cannot replace the outcome already reported.
            try {
                if(httpEntity != null) {
                    httpEntity.consumeContent();
                }
                if(outputStream != null){
                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }
        // Every path that did not return on success reports a failure.
        if (owner.listener != null) {
            owner.listener.onFailure();
        }
    }

    final CoreInstaller owner;
}
