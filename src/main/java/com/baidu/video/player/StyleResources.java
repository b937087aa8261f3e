package com.baidu.video.player;

import com.baidu.newsgov.R;

/**
 * Aliases for R.style ids, used where a theme or style resource is expected. They are not layout
 * or view ids.
 */
public final class StyleResources {

    public static final int Dialog = R.style.Dialog;

    public static final int DialogText_Title = R.style.DialogText_Title;
    public static final int DialogText_Message = R.style.DialogText_Message;

    public static final int DialogCancel =R.style.DialogCancel;
    public static final int SnifferDialog =R.style.SnifferDialog;

    public static final int AppBaseTheme = R.style.AppBaseTheme;
}
