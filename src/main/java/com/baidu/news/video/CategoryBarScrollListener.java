package com.baidu.news.video;

/**
 * Updates the edge arrows on each scroll; a side is touched only if its arrowShowConfig bit is
 * set.
 */
class CategoryBarScrollListener implements OverScrolledObserver {
    CategoryBarScrollListener(CategoryBar bar) {
        this.categoryBar = bar;
    }

    @Override
    public void onLayoutChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // bit 0x1 enables the left arrow, bit 0x10 the right arrow
        if ((this.categoryBar.arrowShowConfig & 1) != 0) {
            CategoryBar bar = this.categoryBar;
            boolean showLeftArrow;
            if (this.categoryBar.scrollView.getScrollX() > 1) {
                showLeftArrow = true;
            } else {
                showLeftArrow = false;
            }

            bar.setLeftArrowVisible(showLeftArrow);
        }

        if ((this.categoryBar.arrowShowConfig & 16) != 0) {
            CategoryBar bar = this.categoryBar;
            boolean showRightArrow;
            // The visible right edge is width plus scrollX; e.g. 400 + 600 against a 1000-wide
            // list is at the end and gives false.
            if (this.categoryBar.scrollView.getWidth() + scrollX < this.categoryBar.categoryList.getWidth()) {
                showRightArrow = true;
            } else {
                showRightArrow = false;
            }

            bar.setRightArrowVisible(showRightArrow);
        }

    }

    final CategoryBar categoryBar;
}
