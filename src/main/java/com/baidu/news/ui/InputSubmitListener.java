/*
 * Callback that receives the text submitted from the topic input cell.
 */
package com.baidu.news.ui;

public interface InputSubmitListener {
    public void onSubmit(String value);
}
