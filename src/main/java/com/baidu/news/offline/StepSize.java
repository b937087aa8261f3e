/*
 * Supplies the fixed step size of 2 that DownloadTask.getSubProgress uses.
 */
package com.baidu.news.offline;

public class StepSize {
    public static int getStepSize() {
        return 2;
    }
}
