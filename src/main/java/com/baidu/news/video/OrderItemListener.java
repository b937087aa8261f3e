package com.baidu.news.video;

class OrderItemListener implements SelectionCallback {
    OrderItemListener(OrderView view) {
        this.orderView = view;
    }

    @Override
    public void onSelected(String name, int position) {
        // orderIndex changes only when a listener is set; the index passed is always 0.
        if(this.orderView.itemClickListener != null) {
            this.orderView.orderIndex = position;
            this.orderView.itemClickListener.onPositionChanged(0, position);
        }

    }

    final OrderView orderView;
}
