/*
 * Adapts a ConfirmListener to a View click handler, so a click on a dialog button calls onConfirm
 * on the wrapped listener.
 */
package com.baidu.news.offline;

import android.view.View;

/**
 * 确认，click侦听器
 * 
 * 
 */
class ConfirmClickListener implements View.OnClickListener {

  /**
   * 离线Confirm侦听器
   */
  private final ConfirmListener listener;

  /**
   * @param listener 回调
   */
  ConfirmClickListener(ConfirmListener listener) {
    this.listener = listener;
  }

  /**
  * @param view View
  */
  @Override
  public void onClick(View view) {
    // A null listener turns the click into a no-op.
    if (this.listener != null) {
      this.listener.onConfirm();
    }

  }

}
