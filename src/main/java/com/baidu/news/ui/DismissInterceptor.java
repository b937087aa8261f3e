/*
 * A single hook that returns true when the implementation handled the dismissal itself.
 */
package com.baidu.news.ui;

public interface DismissInterceptor {
    public boolean tryDismiss();
}
