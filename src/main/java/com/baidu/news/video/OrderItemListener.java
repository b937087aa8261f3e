package com.baidu.news.video;

class OrderItemListener implements SelectionCallback {
    OrderItemListener(OrderView view) {
        this.orderView = view;
    }

    @Override
    public void onSelected(String name, int position) {
        // currentOrder changes only when a listener is set; the index passed is always 0.
        if(this.orderView.itemClickListener != null) {
            this.orderView.currentOrder = position;
            this.orderView.itemClickListener.onPositionChanged(0, position);
        }

    }

    final OrderView orderView;
}
