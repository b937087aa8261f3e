/*
 * Stand-in for the workspace library's styleable attribute lists (com.baidu.marker): the
 * attributes that Workspace and DocIndicator read from a layout, by their index in these lists.
 */
package com.baidu.marker;

import com.baidu.newsgov.R;

public final class WorkspaceAttributes {

    private WorkspaceAttributes() {
    }

    /**
     * rows, columns, three slots that Workspace does not read (0), padding top, bottom, left,
     * right, vertical and horizontal spacing.
     */
    public static final int[] Workspace = {
        R.attr.workspaceRows, R.attr.workspaceColumns, 0, 0, 0,
        R.attr.workspacePaddingTop, R.attr.workspacePaddingBottom, R.attr.workspacePaddingLeft,
        R.attr.workspacePaddingRight, R.attr.workspaceVerticalSpacing,
        R.attr.workspaceHorizontalSpacing
    };

    /** selected dot, unselected dot, dot width, dot count, current dot, dot spacing. */
    public static final int[] DocIndicator = {
        R.attr.docSelectedDrawable, R.attr.docUnselectedDrawable, R.attr.docDotWidth,
        R.attr.docTotal, R.attr.docCurrent, R.attr.docDotSpacing
    };
}
