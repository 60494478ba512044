package kr.co.welnonor.eform.viewer.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 컨트롤 및 View 모듈에 대한 참조를 해제하는 유틸리티 클래스입니다.
 *
 */
public class ViewUnbindUtility {

    /**
     * View에 설정된 EventHandler Callback 메소드 Listener를 해제(null 설정) 합니다.
     *
     * @param view UI Thread 기준의 Main View 객체
     */
  public static void unbindReferences(View view)
  {
    // Any Throwable is swallowed, so a failure while unbinding never reaches the caller.
    try
    {
      if(view != null)
      {
        unbindViewReferences(view);
        // Only a ViewGroup has children to walk. The root itself stays attached to its parent.
        if(view instanceof ViewGroup)
          unbindViewGroupReferences((ViewGroup) view);
      }
    }
    catch(Throwable t)
    {
    }
  }

    /**
     * ViewGroup안의 View 모듈에 설정되어 있는 EventHandler Callback 메소드 Listener를 해제(null 설정) 합니다.
     *
     * @param viewGroup ViewGroup 객체
     */
  private static void unbindViewGroupReferences(ViewGroup viewGroup)
  {
    // Children are unbound depth-first, before removeAllViews detaches them from this group.
    int nrOfChildren = viewGroup.getChildCount();
    for (int i = 0; i < nrOfChildren; i++) {
      View view = viewGroup.getChildAt(i);
      unbindViewReferences(view);
      if(view instanceof ViewGroup)
        unbindViewGroupReferences((ViewGroup) view);
    }
      // AdapterView subclasses throw UnsupportedOperationException from removeAllViews. That
      // failure is ignored so the walk still completes.
      try {
          viewGroup.removeAllViews();
      } catch (Exception ex) {

      }
  }

    /**
     * View 모듈에 설정되어 있는 EventHandler Callback 메소드 Listener를 해제(null 설정) 합니다.
     * @param view View 객체
     */
  private static void unbindViewReferences(View view)
  {
      // Each setter has its own try, so one failure does not skip the remaining resets.
      try {
          view.setOnClickListener(null);
      } catch (Exception e) {

      }
      try {
          view.setOnCreateContextMenuListener(null);
      } catch (Exception e) {
      }
      try {
          view.setOnFocusChangeListener(null);
      } catch (Exception e) {
      }
      try {
          view.setOnKeyListener(null);
      } catch (Exception e) {
      }

      try {
          view.setOnLongClickListener(null);
      } catch (Exception e) {
      }

      try {
          view.setOnClickListener(null);
      } catch (Exception e) {
      }

      try {
          view.setTouchDelegate(null);
      } catch (Exception e) {
      }

      try {
          view.setBackgroundDrawable(null);
      } catch (Exception e) {
      }

      try {
          view.setAnimation(null);
      } catch (Exception e) {
      }

      try {
          view.setContentDescription(null);
      } catch (Exception e) {
      }

      try {
          view.setTag(null);
      } catch (Exception e) {
      }
  }
}
