package com.baidu.news.ui;

/**
 * Place and look of one hot-word card on the search channel's grid, three columns wide and 24
 * rows high: its first column and row, how many columns and rows it spans, its background color
 * ("#rrggbb") and its text size.
 */
class SearchCardStyle {
    final int column;
    final int row;
    final int columnSpan;
    final int rowSpan;
    final String color;
    final int textSize;

    SearchCardStyle(int column, int row, int columnSpan, int rowSpan, String color, int textSize) {
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.color = color;
        this.textSize = textSize;
    }
}
