/*
 * Holds the form's control views in a transparent frame sized to the form section, and moves them
 * all at once with scaleAndDrag to follow zoom and scrolling. Children arrive in three ways: one
 * at a time without duplicates, as a batch appended unchecked, or as a batch that replaces every
 * current child.
 */
package kr.co.welnonor.eform.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.util.IRelease;

public class ControlView extends FrameLayout implements IRelease {

    private UISingletonManager uiSingletonManager = null;

    public ControlView(Context context, UISingletonManager uiSingletonManager) {
        super(context);
        this.uiSingletonManager = uiSingletonManager;
        initialize();
    }

    private void initialize() {
        setBackgroundColor(Color.TRANSPARENT);

        // 레이아웃 설정
        ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();
        // Sizes are rounded to whole pixels, e.g. a section 595.5 wide gives 596.
        int width = Math.round(viewerBasicData.getFormSectionWidth());
        int height = Math.round(viewerBasicData.getFormSectionHeight());

        LayoutParams layoutParams = new LayoutParams(width, height);
        setLayoutParams(layoutParams);
    }

    public void addControlView(View view) {
        // 컨트롤 추가
        boolean containsView = false;
        int count = getChildCount();
        // Linear scan by equals; a view that is already a child is not added again, since addView
        // would reject a child that already has a parent.
        for(int i = 0 ; i < count ; i++) {
            View oView = getChildAt(i);
            if(view.equals(oView)) {
                containsView = true;
                break;
            }
        }

        if(!containsView) {
            addView(view);
        }
    }

    public void addLoadFailRefreshImageViewList(ArrayList<View> loadFailRefreshImageViewList) {
        // 컨트롤 추가
        for(View view : loadFailRefreshImageViewList) {
            addView(view);
        }
    }

    public void addTouchControlViewList(ArrayList<View> touchControlViewList) {
        // Clears every child, including ones added through the other two methods, so anything
        // added earlier must be added again after this call.
        removeAllViews();

        // 컨트롤 추가
        for(View view : touchControlViewList) {
            addView(view);
        }
    }

    @Override
    public void release() {
        uiSingletonManager = null;
    }

    public void scaleAndDrag(float scale, RectF dragRect) {
        setScaleX(scale);
        setScaleY(scale);

        // With the pivot at the drag rectangle's top-left and this shift undoing it, a point ends
        // at scale times its offset from that corner: scale 2 and left 100 put x 150 at 2 × 50 =
        // 100, so the corner lands at the view's origin.
        setTranslationX(dragRect.left * -1);
        setTranslationY(dragRect.top * -1);

        setPivotX(dragRect.left);
        setPivotY(dragRect.top);
    }
}
