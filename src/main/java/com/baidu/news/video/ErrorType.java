/*
 * The error kinds that ErrorView2.showError switches on to choose which tip to show.
 */
package com.baidu.news.video;

public enum ErrorType {
    NetError,
    OtherError
}
