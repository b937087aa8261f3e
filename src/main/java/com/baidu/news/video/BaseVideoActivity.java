/*
 * Manages two overlays inside the inherited contentContainer: a loading view and an error view.
 * Each is created on demand, placed below the title bar by default, and themed from the shared
 * viewMode. Subclasses call the show/hide pairs. Showing moves the view into contentContainer if
 * it sits elsewhere, and hiding detaches it and drops the reference, so the next show builds a
 * fresh instance. startActivity and startActivityForResult wrap the inherited calls and fall back
 * to the hosting activity when those throw.
 */
package com.baidu.news.video;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.baidu.news.theme.Theme;
import com.baidu.news.ui.BaseFragment;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

public abstract class BaseVideoActivity extends BaseFragment {
    /**
     * Null until first shown, and null again after hideLoading detaches it.
     */
    protected LoadingView loadingView;

    private ErrorView2 errorView;
    private static final String TAG = BaseVideoActivity.class.getSimpleName();

    /**
     * Stays null until initLoadingParams or setLoadingLayoutParams sets it; once set,
     * initLoadingParams leaves it as it is.
     */
    private LayoutParams loadingParams;

    private LayoutParams errorParams;
    /**
     * Shared by both overlays: setLoadingViewMode and setErrorViewMode each overwrite it, so the
     * last call decides the theme either overlay gets when next shown.
     */
    protected Theme viewMode = Theme.LIGHT;
    protected String title = "";

    protected void initLoadingParams() {
        if (loadingParams == null) {
            loadingParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            loadingParams.addRule(RelativeLayout.BELOW, R.id.titlebar);
        }
    }

    /**
     * add loading view to layout
     */
    private void showLoading() {
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        ViewGroup vg = (ViewGroup) loadingView.getParent();
        // A view can have only one parent, so it is detached from any other container before being
        // added; when it is already in contentContainer it is left in place, which avoids adding
        // it twice.
        if (vg != contentContainer) {
            if (vg != null) {
                vg.removeView(loadingView);
            }
            contentContainer.addView(loadingView);
        }
        // Parameters are applied after attaching, so the view sits below the title bar unless
        // setLoadingLayoutParams supplied others.
        initLoadingParams();
        loadingView.setLayoutParams(loadingParams);
        setLoadingViewMode(viewMode);
    }

    private void hideLoading() {
        if (loadingView != null) {
            if (loadingView.getParent() != null) {
                ViewGroup vg = (ViewGroup) loadingView.getParent();
                vg.removeView(loadingView);
                // Dropping the reference makes the next showLoading create a new LoadingView; if
                // the view was never attached, the reference is kept.
                loadingView = null;
            }
        }
    }

    /**
     * Replaces the defaults; because loadingParams is then non-null, later initLoadingParams calls
     * keep these params.
     */
    protected void setLoadingLayoutParams(LayoutParams params) {
        loadingParams = params;
        if (loadingView != null) {
            loadingView.setLayoutParams(params);
        }
    }

    /**
     * show default loading layout
     */
    protected void showDefaultLoading() {
        showLoadingState(1, null);
    }

    /**
     * @param type loading type
     */
    protected void showLoadingOfType(int type) {
        showLoadingState(type, null);
    }

    /**
     * show loading layout; type and tips are not used
     */
    protected void showLoadingState(int type, String tips) {
        // Visibility is set again because hideLoadingView(Animation) may have left the view
        // attached but GONE.
        showLoading();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * hide loading view
     */
    protected void hideLoadingView() {
        hideLoadingView(null);
    }

    /**
     * hide loading view
     */
    protected void hideLoadingView(Animation onFinish) {
        // With a non-null onFinish the view is only set GONE and stays attached, and the animation
        // is not started here; with null it is also removed and released.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            if (onFinish == null) {
                hideLoading();
            }
        }
    }

    protected void initErrorParams() {
        if (errorParams == null) {
            errorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            errorParams.addRule(RelativeLayout.BELOW, R.id.titlebar);
        }
    }

    protected void setErrorLayoutParams(LayoutParams params) {
        errorParams = params;
        if (errorView != null) {
            errorView.setLayoutParams(params);
        }
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void onViewAttached(View view) {

    }

    /**
     * add error view to layout
     */
    private void showErrorView() {
        AppLog.logDetail(TAG, "addErrorView: " + errorView);
        if (errorView == null) {
            errorView = new ErrorView2(context);
        }
        ViewGroup vg = (ViewGroup) errorView.getParent();
        if (vg != contentContainer) {
            if (vg != null) {
                vg.removeView(errorView);
            }
            AppLog.logDetail(TAG, "mViewGroup.addView...");
            contentContainer.addView(errorView);
        }
        initErrorParams();
        errorView.setLayoutParams(errorParams);
        // Clicks on the error view go to a ViewClickForwarder built with this fragment, and a new
        // listener replaces the old one each time the view is shown.
        errorView.setOnClickListener(new ViewClickForwarder(this));
        setErrorViewMode(viewMode);
    }

    /**
     * remove error view
     */
    private void hideErrorView() {
        if (errorView != null) {
            if (errorView.getParent() != null) {
                errorView.setVisibility(View.GONE);
                ViewGroup vg = (ViewGroup) errorView.getParent();
                vg.removeView(errorView);
                // Cleared so that the next showError creates a new view.
                errorView = null;
            }
        }
    }


    /**
     * show network error layout
     */
    protected void showNetError(int layoutId) {
        showError(ErrorType.NetError, null, layoutId);
    }

    /**
     * show error layout
     */
    protected void showError(ErrorType type, String desc) {
        // A layoutId of 0 is passed through unchanged to ErrorView2.showError.
        showError(type, desc, 0);
    }

    /**
     * show error layout
     */
    protected void showError(ErrorType type, String desc, int layoutId) {
        // showErrorView ensures errorView exists and is attached before it is told what to
        // display.
        showErrorView();
        errorView.showError(type, desc, layoutId);
    }

    /**
     * hide error view
     */
    protected void hideError() {
        hideErrorView();
    }


    @Override
    public void startActivity(Intent intent) {
        // Any exception from the inherited start is logged and the intent is retried on the
        // hosting activity with request code -1; if the fragment is detached, getActivity returns
        // null and the intent is dropped.
        try {
            super.startActivity(intent);
        } catch (Exception e1) {
            if (e1 != null) {
                AppLog.logError(TAG, "startActivity.error=" + e1.toString());
                e1.printStackTrace();
            }
            // fall back to the hosting activity
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.startActivityIfNeeded(intent, -1);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e1) {
            if (e1 != null) {
                AppLog.logError(TAG, "startActivity.error=" + e1.toString());
                e1.printStackTrace();
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Same fallback as startActivity but with the caller's request code; the boolean
                // returned by startActivityIfNeeded is ignored.
                activity.startActivityIfNeeded(intent, requestCode);
            }
        }
    }

    /**
     * Records the theme for later shows and applies it at once if the loading view exists.
     */
    protected void setLoadingViewMode(Theme m) {
        viewMode = m;
        if (loadingView != null) {
            loadingView.setViewMode(viewMode);
        }
    }

    protected void setErrorViewMode(Theme m) {
        viewMode = m;
        if (errorView != null) {
            errorView.setViewMode(viewMode);
        }
    }
}
