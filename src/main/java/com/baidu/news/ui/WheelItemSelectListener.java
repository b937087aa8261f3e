/*
 * Listens on every LikeAdapter row wheel; its callback passes the received index, together with
 * true, back to the wheel's a method.
 */
package com.baidu.news.ui;

import kankan.wheel.widget.interst.AbstractWheel;

class WheelItemSelectListener implements kankan.wheel.widget.interst.j {
    final LikeAdapter adapter;

    WheelItemSelectListener(LikeAdapter owner) {
        this.adapter = owner;
    }

    @Override
    public void a(AbstractWheel wheel, int index) {
        wheel.a(index, true);
    }
}
