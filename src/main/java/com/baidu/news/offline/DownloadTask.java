/*
 * Tracks the progress of one offline download. getSubProgress yields a 0–100 value for the current
 * unit, either simulated with random steps (mode 1) or derived from downloaded images out of
 * totalImgCount, and calcProgress folds that value into an overall percentage across totalCount
 * units. Callers set the counts through the setters before reading progress. getSubProgress and
 * the count setters synchronize on the instance, while calcProgress and the plain getters do not.
 */
package com.baidu.news.offline;

import com.baidu.news.util.AppLog;

import java.io.Serializable;

public class DownloadTask implements Serializable {
    private String title;
    private int type;
    private int mode;// 进度类型
    private int totalCount;// 总个数
    private int finishedCount;
    private int progress;// 总进度
    private int subProgress;// 子进度
    /**
     * Package-visible and 2 by default; a value of 1 makes getSubProgress use a step size of 10
     * and a random starting point kept in startProgress.
     */
    int stage = 2;// 阶段总数
    private int unitCount;// 单元进度
    int startProgress;

    private int totalImgCount;// 图片总数
    private int currentImgCount;// 当前下载图片数

    /**
     * Each unit finished before the current one is worth 100/totalCount points, and the current
     * unit adds its share of subProgress: totalCount 4, finishedCount 2, subProgress 50 gives 25 +
     * 12 = 37. A single unit reports subProgress directly, and the result is forced to 100 when it
     * overshoots or the last unit reaches 100.
     */
    public int calcProgress() {
        if (totalCount == 1) {
            progress = subProgress;
        } else {
            int base = 0;
            if (finishedCount >= 1) {
                base = (int) ((float) (finishedCount - 1) / (float) totalCount * 100);
            }
            progress = base + (int) (1 / (float) totalCount * subProgress);
            if (progress > 100 || (subProgress == 100 && totalCount == finishedCount)) {
                progress = 100;
            }
        }
        return progress;
    }

    public synchronized int getSubProgress() {
        int stepSize = StepSize.getStepSize();
        if (this.stage == 1) {
            stepSize = 10;
        }
        // Mode 1 simulates progress. Stage 1 picks a random start of 0–9. A unitCount equal to
        // stage jumps to stage*stepSize, capped at stepSize+70. Otherwise a step of at least 1 is
        // added until that cap, which is 72 with the default step of 2, where the step is always
        // 1. A subProgress of 0 or less instead starts at unitCount times the step.
        if (mode == 1) {
            if (this.stage == 1) {
                subProgress = (int) (Math.random() * 100) % stepSize;
                startProgress = subProgress;
            } else if (this.unitCount == this.stage) {
                subProgress = this.stage * stepSize;
                if (subProgress >= stepSize + 70) {
                    subProgress = stepSize + 70;
                }
            } else {
                int random = (int) (Math.random() * 100) % stepSize;
                if (random == 0) {
                    random = 1;
                }
                if (subProgress > 0) {
                    if (subProgress < stepSize + 70) {
                        subProgress += random;
                    }

                } else {
                    subProgress = this.unitCount * random;
                }
                AppLog.logDetail("offline", "getSubProgress_subProgress:" + subProgress + "" +
                                "" +
                                "  random:" + random);
            }
        } else {
            // With no images to fetch the unit counts as done, and subProgress itself is left
            // unchanged.
            if (totalImgCount == 0) {
                AppLog.logDetail("offline", "getSubProgress_totalImgCount:" + totalImgCount);
                return 100;
            }
            int _stage = this.stage * stepSize;
            _stage = _stage >= stepSize + 70 ? stepSize + 70 : _stage;

            int restTotalProgress = 100 - _stage;

            if (this.stage == 1) {
                restTotalProgress = 100 - startProgress;
            }
            // The share above the stage base is split evenly over the images. Stage 2 with step 2
            // gives a base of 4 and leaves 96, so 8 images are worth 12 each and 3 finished images
            // yield 4 + 36 = 40.
            float oneImgProgress = (float) restTotalProgress / (float) totalImgCount;
            if (currentImgCount == 1) {
                AppLog.logDetail("offline", "getSubProgress_restTotalProgress:" +
                        restTotalProgress + "  oneImgProgress:" + oneImgProgress);
            }
            if (totalImgCount <= currentImgCount) {

                subProgress = 100;
            } else {
                int sSize = this.stage * stepSize;

                if (this.stage == 1) {
                    sSize = startProgress;
                }
                subProgress = sSize >= stepSize + 70 ? stepSize + 70 : sSize;
                subProgress += (int) ((float) currentImgCount * oneImgProgress);
                if (subProgress > 100) subProgress = 100;
            }
            AppLog.logDetail("offline", "getSubProgress_currentImgCount:" + currentImgCount + "  " +
                    "subProgress:" + subProgress);
        }
        return subProgress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public synchronized void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public synchronized void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public synchronized void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public synchronized void setTotalImgCount(int totalImgCount) {
        this.totalImgCount = totalImgCount;
    }

    public synchronized void setCurrentImgCount(int currentImgCount) {
        this.currentImgCount = currentImgCount;
    }

    public int getCurrentImgCount() {
        return currentImgCount;
    }
}
