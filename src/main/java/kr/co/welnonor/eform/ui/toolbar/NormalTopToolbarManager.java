/*
 * Default top toolbar: it passes all construction to the abstract base and only supplies its
 * layout, the basic-mode toolbar looked up in the hosting Activity.
 */
package kr.co.welnonor.eform.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.management.ViewerPresenter;

public class NormalTopToolbarManager extends AbstractTopToolbarManager {

	/**
	 * 상단 툴바가 생성됩니다.
	 * 
	 * @param context
	 * @param toolbarLayout
	 * @param viewerConverter
	 */
	public NormalTopToolbarManager(Context context, View toolbarLayout,
			ViewerPresenter viewerConverter, UISingletonManager singletonManager) {
		super(context, toolbarLayout, viewerConverter, singletonManager);
	}

	@Override
	protected void initializeCustomButtons() {
		// Unlike the KB variant, the layout does not depend on any run option; toolbarContext must
		// be an Activity or the cast throws ClassCastException.
		toolbarLayout = (RelativeLayout)((Activity)toolbarContext).findViewById(R.id.toolbar_top_basic_mode);
	}
}
