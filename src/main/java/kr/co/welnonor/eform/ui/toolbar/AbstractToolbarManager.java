/*
 * Base for toolbar managers. The constructor stores the context, root view, presenter and
 * singleton manager and reads the toolbar style from the singleton manager's UI style. release
 * drops those four references, while toolbarStyle stays set.
 */
package kr.co.welnonor.eform.ui.toolbar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.management.ViewerPresenter;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.ToolbarStyle;
import kr.co.welnonor.eform.util.IRelease;

public abstract class AbstractToolbarManager implements IRelease {
    protected Context context = null;
    protected View rootView = null;
    protected ViewerPresenter presenter = null;
    protected UISingletonManager uiSingletonManager = null;

    /**
     * Subclasses set this as their toolbar layout's touch listener. Android gives child views the
     * touch first, so toolbar buttons still get their clicks and only touches on empty toolbar
     * space end here.
     */
    protected View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // consume the touch so it does not reach views underneath
            return true;
        }
    };

    protected ToolbarStyle toolbarStyle = null;

    public AbstractToolbarManager(Context context, View rootView, ViewerPresenter presenter, UISingletonManager singletonManager) {
        this.context = context;
        this.rootView = rootView;
        this.presenter = presenter;
        this.uiSingletonManager = singletonManager;
        this.toolbarStyle = singletonManager.getUiStyle().getToolbarStyle();
    }

    @Override
    public void release() {
        this.context = null;
        this.rootView = null;
        this.presenter = null;
        this.uiSingletonManager = null;
    }

    public abstract boolean isToolbarVisible();
    public abstract void setToolbarVisibility(boolean visible);
}
