/*
 * Its only method, a, takes a position, an offset fraction and a pixel offset and ignores all
 * three.
 */
package com.baidu.news.ui;

/**
 * 
 * 文件名称: MenuScrollListener
 * 摘要: 菜单滑动监听器
 *
 */
class MenuScrollListener implements com.jeremyfeinstein.slidingmenu.lib.n {
    
    final SmartNewsActivity activity;
    
    MenuScrollListener(SmartNewsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }
}
