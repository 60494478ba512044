/*
 * Routes the viewer's normal-touch, pen, pinch-scale and layout-change callbacks to page controls,
 * pen drawing and page flipping. initialize() registers anonymous handlers with the UI manager,
 * and each handler forwards to a private method here. A normal touch copies its coordinates and
 * scroll-edge flags into fields, then tries a swipe page turn, then hit-tests the page's touch
 * controls on a tap released with ACTION_UP. Shared state is the touched control, the active media
 * player and the current page section, which notifyCurrentPageIndexChange refreshes. Pen drawing
 * reads the prevent list that initialize loads, so initialize must run first.
 */
package kr.co.welnonor.eform.viewer.manager;

import android.view.MotionEvent;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.eventargs.ScaleEventArgs;
import kr.co.welnonor.eform.event.eventargs.TouchEventArgs;
import kr.co.welnonor.eform.event.handler.IScaleEventHandler;
import kr.co.welnonor.eform.event.handler.ITouchEventHandler;
import kr.co.welnonor.eform.event.handler.ITouchViewDrawingEventHandler;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.type.data.TouchNormalEventData;
import kr.co.welnonor.eform.type.data.TouchPenDrawEventData;
import kr.co.welnonor.eform.type.data.TouchPenEraseEventData;
import kr.co.welnonor.eform.type.enumtype.SectionType;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.AbstractCamera;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.Camera;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckBox;
import kr.co.welnonor.eform.viewer.document.complete.control.mediaplayer.MediaPlayer;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioButton;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.AbstractTextEdit;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICurrentPageIndexChangeHandler;
import kr.co.welnonor.eform.viewer.module.pendraw.PenDrawInformation;
import kr.co.welnonor.eform.viewer.module.pendraw.PenPoint;

import org.apache.log4j.Logger;

public class TouchManager implements ICurrentPageIndexChangeHandler, IRelease {

    /** log4j 로거 인스턴스  */
	private static Logger Log = Logger.getLogger(TouchManager.class);

    //---------------------------------------------------------------------
    // 멤버변수
    //---------------------------------------------------------------------
    /** 터치 시작 위치의 x좌표 */
    private int touchStartX = 0;
    /** 터치 시작 위치의 y좌표 */
    private int touchStartY = 0;
    /** 터치 종료 위치의 x좌표 */
    private int touchEndX = 0;
    /** 터치 종료 위치의 y좌표 */
    private int touchEndY = 0;
    /** 터치 시 x축 스크롤이 최소 위치에 있는지 여부 */
    private boolean minXScrollWhenTouch = false;
    /** 터치 시 x축 스크롤이 최대 위치에 있는지 여부 */
    private boolean maxXScrollWhenTouch = false;
    /** 터치 시 y축 스크롤이 최소 위치에 있는지 여부 */
    private boolean minYScrollWhenTouch = false;
    /** 터치 시 y축 스크롤이 최대 위치에 있는지 여부 */
    private boolean maxYScrollWhenTouch = false;
    /** 스크롤, 확대, 축소 비율을 고려하여 계산된 터치 X좌표 */
    private int calculateX = 0;
    /** 스크롤, 확대, 축소 비율을 고려하여 계산된 터치 Y좌표 */
    private int calculateY = 0;
    /** 스케일링 가능 여부 */
    private boolean enableScale = false;
    /** 터치된 컨트롤 */
    private AbstractTouchControl touchedControl = null;
    /** 활성화된 비디오 플레이어 컨트롤 */
    private MediaPlayer activatedMediaPlayer = null;
    /** 현재 페이지 섹션 */
    private PageSection pageSection = null;
    /** 펜 드로잉 예외 섹션 설정 */
    private ArrayList<SectionType> preventPenDrawingSectionList = null;
    /** 스케일 변화값 */
    private float scale = 0f;

    /**
     * Gives access to every collaborating manager; release() sets it to null, so no other method
     * may run after release.
     */
    private EFormViewer eFormViewer = null;



    //---------------------------------------------------------------------
    // 생성자
    //---------------------------------------------------------------------
    public TouchManager(EFormViewer viewer){
        // Only stores the viewer; no handler is registered until initialize() is called.
        this.eFormViewer = viewer;
    }

    //---------------------------------------------------------------------
    // 멤버메소드
    //---------------------------------------------------------------------
    /**
     * 현재 페이지 컨트롤등의 포커스를 제거한다.
     */
    private void touchedControlClearFocus() {

        // Notifies the old control and then drops the reference, so the next tap is not compared
        // against a control that has already lost focus.
        if (touchedControl != null) {
            touchedControl.onLostFocus();
            touchedControl = null;
        }
    }

    /**
     * 펜쓰기와 터치간 충돌을 막기 위한 섹션 예외 판단
     *
     * @param x
     * @param y
     * @return
     */
    private boolean checkPreventPenDrawingSection(int x, int y) {

        // Checks y against the layout in a fixed order: the form content bounds, then the header,
        // body and footer when each is listed. A match calls onPreventDraw with the crossed
        // boundary and returns true. Example: content starts at y=120 and the pen is at y=80, so
        // onPreventDraw(x, 120) runs and drawing is refused.
        PenDrawingManager penDrawingManager = eFormViewer.getPenDrawingManager();

        // Both bounds come from the parent form section's renderer and are rounded to whole pixels
        // before comparing with the integer touch y.
        int headerEndY = Math.round(pageSection.getParentFormSection().getRenderer().getStartLocation().getY());
        int footerStartY = Math.round(pageSection.getParentFormSection().getRenderer().getEndLocation().getY());

        // 페이지 구성영역 밖에서 펜쓰기 처리시
        if (headerEndY > y) {
            penDrawingManager.onPreventDraw(x, headerEndY);
            return true;
        } else if (footerStartY < y) {
            penDrawingManager.onPreventDraw(x, footerStartY);
            return true;
        }

        // HeaderSection 영역 체크
        if (pageSection.getUseHeader()) {

            // The header bound is checked only when the page uses a header and Header is in the
            // prevent list; headerEndY is reused for the header section's own end.
            if (preventPenDrawingSectionList.contains(SectionType.Header)) {
                headerEndY = Math.round(pageSection.getHeaderSection().getRenderer().getEndLocation().getY());
                if (headerEndY > y) {
                    penDrawingManager.onPreventDraw(x, headerEndY);
                    return true;
                }
            }
        }

        // BodySection 영역 체크
        if (preventPenDrawingSectionList.contains(SectionType.Body)) {
            int pageContentStartY = Math.round(pageSection.getPageContentsSection().getRenderer().getStartLocation().getY());
            int pageContentEndY = Math.round(pageSection.getPageContentsSection().getRenderer().getEndLocation().getY());

            // Both comparisons are strict, so a point exactly on the body's start or end line
            // counts as outside the body.
            if ((pageContentStartY < y) && ((pageContentEndY > y))) {

                // 마지막 펜 위치가 본문 영역 밖이면 경계 위치로 예외처리
                PenDrawInformation penDrawInformation = penDrawingManager.getPagePenPathManager().getCurrentPenDrawInformation();
                // When the stroke's last point lies outside the body, the stroke is closed at the
                // edge it crossed. Example: the last point is at y=50 and the body starts at 100,
                // so onPreventDraw(x, 100) runs. Inside the body the method returns true even when
                // there is no current stroke or point.
                if (penDrawInformation != null) {
                    ArrayList<PenPoint> pointList = penDrawInformation.getPenPointList();
                    if (pointList.size() > 0) {
                        PenPoint penPoint = pointList.get(pointList.size() - 1);
                        if (penPoint.getY() < pageContentStartY) {
                            penDrawingManager.onPreventDraw(x, pageContentStartY);
                        } else if (penPoint.getY() > pageContentEndY) {
                            penDrawingManager.onPreventDraw(x, pageContentEndY);
                        }
                    }

                }

                return true;

            }
        }

        // FooterSection 영역 체크
        if (pageSection.getUseFooter() == true) {
            // Mirrors the header check: the footer bound applies only when the page uses a footer
            // and Footer is listed.
            if (preventPenDrawingSectionList.contains(SectionType.Footer)) {
                footerStartY = Math.round(pageSection.getFooterSection().getRenderer().getStartLocation().getY());
                if (footerStartY < y) {
                    penDrawingManager.onPreventDraw(x, footerStartY);
                    return true;
                }
            }
        }

        // No rule matched, so the caller goes on to draw.
        return false;
    }

    /**
     * Clears activation first and then refreshes both the order view and the touch view, so each
     * view redraws without the old highlight.
     */
    private void clearActivation(boolean clearEnglishKey){
        eFormViewer.getInputControlOrderViewManager().clearActivation(clearEnglishKey);
        eFormViewer.getUIManager().refreshInputControlOrderView();
        eFormViewer.getUIManager().refreshTouchView();
    }

    // --------------------------------------------------------
    // 이벤트
    // --------------------------------------------------------

    private boolean handleNormalTouchEvent(TouchEventArgs args) {
        // Returns true when a control took the tap or a validation warning was shown. It stays
        // false for page turns, drags and taps on empty space.
        boolean returnValue = false;

        TouchNormalEventData touchEventData = args.getTouchNormalEventData();
        // Copied into fields because movePage, isControlTouchGesture and isControlTouch read this
        // state instead of taking parameters.
        touchStartX = touchEventData.getTouchStartX();
        touchStartY = touchEventData.getTouchStartY();
        calculateX = touchEventData.getCalculateX();
        calculateY = touchEventData.getCalculateY();
        touchEndX = touchEventData.getTouchEndX();
        touchEndY = touchEventData.getTouchEndY();
        minXScrollWhenTouch = touchEventData.isMinXScrollWhenTouch();
        maxXScrollWhenTouch = touchEventData.isMaxXScrollWhenTouch();
        minYScrollWhenTouch = touchEventData.isMinYScrollWhenTouch();
        maxYScrollWhenTouch = touchEventData.isMaxYScrollWhenTouch();
        int action = touchEventData.getAction();
        enableScale  = touchEventData.isEnableScale();

        // A focused text edit that fails checkValidation blocks both page turning and picking
        // another control until its value is valid.
        boolean completeContolPage = true;

        // 텍스트 유효성 검사
        if (touchedControl != null && touchedControl instanceof AbstractTextEdit) {

            AbstractTextEdit textEdit = (AbstractTextEdit) touchedControl;

            // 유효성 검사를 통과하지 못한경우
            if (!textEdit.checkValidation()) {
                completeContolPage = false;
            }
        }

        // movePage runs first. Only when no page turn happened does a released tap go on to
        // hit-test controls.
        if (completeContolPage) {

            // 페이지 넘기기
            if (movePage() == false) {

                // 컨트롤 터치 체크
                if (action == MotionEvent.ACTION_UP) {
                    // Hit testing happens only on ACTION_UP and only when the finger moved less
                    // than the tap threshold.
                    if (isControlTouchGesture()) {
                        // 컨트롤이 터치된 경우 true 반환
                        returnValue = isControlTouch();
                        if (returnValue == false) {
                            Log.debug("화면 터치");
                        }
                    }
                }
            }
        }
        else {

            // With invalid text, only a tap shows the warning and consumes the event. A drag
            // returns false without turning the page.
            if(isControlTouchGesture()){
                ((AbstractTextEdit) touchedControl).showValidationWarningMessage();
                returnValue = true;
            }

        }


        return returnValue;
    }

    private void handlePenDrawTouchEvent(TouchEventArgs args) {

        // Pen input is ignored when no page is resolved or the page is read-only.
        if (pageSection == null || pageSection.isReadOnly() == true) {
            return;
        }

        TouchPenDrawEventData touchPenDrawEventData = args.getTouchPenDrawEventData();
        MotionEvent motionEvent = touchPenDrawEventData.getMotionEvent();
        int x = touchPenDrawEventData.getTouchX();
        int y = touchPenDrawEventData.getTouchY();
        PenData penData = touchPenDrawEventData.getPenData();

        // 터치한 섹션이 펜을 그리면 안되는 섹션이면 펜쓰기 안함
        if (checkPreventPenDrawingSection(x, y)) {
            // The prevent check may already have closed the stroke at a boundary, so nothing else
            // is drawn for this point.
            return;
        }

        PenDrawingManager penDrawingManager = eFormViewer.getPenDrawingManager();
        // Passes the raw motion event along with the coordinates and pen settings. The
        // prevent-section rules have already been applied at this point.
        penDrawingManager.onPenDraw(motionEvent, x, y, penData);
    }

    private void handlePenEraseTouchEvent(TouchEventArgs args) {

        // Uses the same guard as drawing. Erasing is not limited by the prevent-section list.
        if (pageSection == null || pageSection.isReadOnly() == true) {
            return;
        }

        TouchPenEraseEventData touchPenEraseEventData = args.getTouchPenEraseEventData();
        MotionEvent motionEvent = touchPenEraseEventData.getMotionEvent();
        int x = touchPenEraseEventData.getTouchX();
        int y = touchPenEraseEventData.getTouchY();

        PenDrawingManager penDrawingManager = eFormViewer.getPenDrawingManager();
        penDrawingManager.onPenErase(motionEvent, x, y);
    }

    private void handleOnScaleStartEvent(ScaleEventArgs args) {
        // The scale start updates both scale and enableScale, and only the touched control is
        // told; the media player gets only the change and end calls.
        scale = args.getScale();
        enableScale = args.isEnableScale();
        if (touchedControl != null) {
            touchedControl.onScaleChangeStart(scale);
        }
    }

    /**
     * During the gesture only scale changes. enableScale keeps the value set at the start of the
     * gesture.
     */
    private void handleOnScaleEvent(ScaleEventArgs args) {
        scale = args.getScale();
        if (touchedControl != null) {
            touchedControl.onChangeScale(scale);
        }

        if (activatedMediaPlayer != null) {
            activatedMediaPlayer.onChangeScale(scale);
        }
    }

    private void handleOnScaleEndEvent(ScaleEventArgs args) {

        // The final scale and enableScale from the gesture end replace the values recorded at the
        // start.
        scale = args.getScale();
        enableScale = args.isEnableScale();

        if (touchedControl != null) {
            touchedControl.onScaleChangeEnd(scale);
        }

        if (activatedMediaPlayer != null) {
            activatedMediaPlayer.onScaleChangeEnd(scale);
        }
    }


    // --------------------------------------------------------
    // 이벤트처리
    // --------------------------------------------------------

    /**
     * 페이지 Flipper
     */
    private boolean movePage() {

        // The outer test below needs a horizontal edge flag, so clearing them while scaling is
        // enabled blocks every page turn, vertical ones included.
        if (enableScale) {
            maxXScrollWhenTouch = false;
            minXScrollWhenTouch = false;
        }

        // A page turn needs touchEndX above 0 and a horizontal edge reached at touch time;
        // otherwise false lets the caller try a control tap.
        if (touchEndX > 0 && ((maxXScrollWhenTouch == true) || (minXScrollWhenTouch == true))) {

            int movedX = Math.abs(touchStartX - touchEndX);
            int movedY = Math.abs(touchStartY - touchEndY);
            boolean moved = true;

            // X축 스크롤이 Y축 스크롤보다 큰경우
            if (movedX > eFormViewer.getViewerBasicData().getViewerWidth() / 3 && movedX > movedY) {
                ViewFlipper viewFlipper = eFormViewer.getViewFlipper();

                if (touchStartX < touchEndX && minXScrollWhenTouch == true) {
                    // 좌에서 우로 가는 스크롤, 이전페이지로
                    viewFlipper.moveToPreviousPage();
                } else if (touchStartX > touchEndX && maxXScrollWhenTouch == true) {
                    // 우에서 좌로 가는 스크롤, 다음페이지로
                    viewFlipper.moveToNextPage();
                } else {
                    // The swipe direction does not match the reached edge. This returns early,
                    // before the flags are reset.
                    return false;
                }

                // 화면전환 후 스크롤 중지
                eFormViewer.getUIManager().stopScroll();

            } else if (movedY > eFormViewer.getViewerBasicData().getViewerHeight() / 3 && movedY > movedX) {

                // Y축 스크롤이 X축 스크롤보다 큰경우
                ViewFlipper viewFlipper = eFormViewer.getViewFlipper();

                if (touchStartY < touchEndY && minYScrollWhenTouch == true) {
                    // 위에서 아래로 가는 스크롤, 이전페이지로
                    viewFlipper.moveToPreviousPage();
                } else if (touchStartY > touchEndY && maxYScrollWhenTouch == true) {
                    // 아래에서 위로 가는 스크롤, 다음페이지로
                    viewFlipper.moveToNextPage();
                } else {
                    return false;
                }

                // 화면전환 후 스크롤 중지
                eFormViewer.getUIManager().stopScroll();

            } else {
                moved = false;
            }

            // Resets all four edge flags after any swipe that passes the direction checks, so they
            // apply only to this gesture.
            maxXScrollWhenTouch = false;
            minXScrollWhenTouch = false;
            maxYScrollWhenTouch = false;
            minYScrollWhenTouch = false;

            // moved is false only when neither threshold was met, which lets the caller treat the
            // event as a possible tap.
            return moved;
        }

        return false;
    }

    /**
     * 터치된 자바컨트롤 찾기
     * @return
     */
    private boolean isControlTouch() {

        // 페이지 내부 터치가 비활성화 되어있으면 컨트롤 터치 기능이 동작하면 안됨
        if (eFormViewer.getRunOption().isPageTouchEnable() == false)
            return false;

        // No page section means nothing can be hit-tested.
        if (pageSection == null) {
            return false;
        }

        // 카메라 컨트롤이 활성화 되어있는 경우 다른거 터치되면 안됨!
        if (touchedControl instanceof AbstractCamera) {
            // An active camera or signature keeps the focus, so a tap anywhere else selects
            // nothing.
            if (((AbstractCamera) touchedControl).isCameraActivated() == true) {
                return false;
            }
        }

        if (touchedControl instanceof SignatureInput) {
            if (((SignatureInput) touchedControl).isSignatureActivated() == true) {
                return false;
            }
        }

        AbstractTouchControl selectControl = null;

        // 리스트 역순으로 터치처리 (기존 전자문서 뷰어 처리방식)
        ArrayList<AbstractTouchControl> touchControlList = pageSection.getTouchControlList();
        // Scans from the end of the list and takes the first match, so a later-listed control wins
        // where controls overlap. It hit-tests the scroll- and scale-adjusted coordinates, not the
        // raw touch.
        for (int i = touchControlList.size() - 1; i >= 0; i--) {
            AbstractTouchControl temp = touchControlList.get(i);
            if (temp.isInputAvailable() && !temp.getParentSection().isReadOnly() &&
                temp.isTouched(calculateX, calculateY)) {
                    selectControl = temp;
                break;
            }
        }

        do {
            // Runs once and breaks to continue. A top-level radio button or checkbox, one with no
            // parent control, returns false and focus stays as it is. Nested ones, other types and
            // no hit go on.
            if (!(selectControl instanceof RadioButton) && !(selectControl instanceof CheckBox)) break;
            if (selectControl.getParentControl() != null) break;
            return false;
        } while (false);

        InputControlOrderViewManager inputControlOrderViewManager = eFormViewer.getInputControlOrderViewManager();

        do {
            if (selectControl != null){
                // Tapping the already touched control returns true without any refocus, activation
                // or scroll.
                if (selectControl == touchedControl) {
                    Log.debug("이전에 터치한 컨트롤과 동일한 컨트롤임");
                    return true;
                }

                // 이전에 터치된게 아닌 경우 이전에 터치된 컨트롤 포커스 잃었다고 알려줌
                touchedControlClearFocus();

                // 터치된게 입력가능한 자바컨트롤인 경우,
                // 입력가능한 자바컨트롤이 이전에 활성화된 자바컨트롤과 다른경우 모든 활성화 해제
                if (selectControl.isInputControl() == true) {
                    // The previous activation is cleared only when the new input control differs
                    // from the active one. Re-tapping the active input keeps its state.
                    IInputControl template = selectControl.convertTouchControlToInputControl();
                    if (template != inputControlOrderViewManager.getActivatedControl()) {
                        clearActivation(false);
                    }
                }
                // Stored before activation so later layout callbacks scroll to this control.
                touchedControl = selectControl;

                activateInputControl(selectControl);

                // 키보드가 보이는 상태에서 다른 editText 터치한 경우가 아니면, 모든 스케일 터치해제
                // mEnableScale 변수 쓰면 안됨, 텍스트에디트 클릭시 scale이벤트나옴!!

                IInputControl activatedControl = inputControlOrderViewManager.getActivatedControl();
                // 폼 인풋 영역에서만 모든 스케일 제거
                if ((activatedControl != null && !(activatedControl instanceof AbstractTextEdit))
                    || (activatedControl == null)) {

                    // 하위 터치 컨트롤 인경우 체인지스케일앤스크롤
                    if (selectControl instanceof Camera) {
                        selectControl.changeScaleAndScrollToActivatedControl();
                    } else {
                        selectControl.onTouch();
                        selectControl.changeScrollToControl();
                    }
                }

                return true;
            }
            else{
                // A tap on empty space drops the focus and activation and restores the scale. The
                // method returns false, so the caller logs a plain screen touch.
                touchedControlClearFocus();
                clearActivation(false);
                eFormViewer.getUIManager().restorationScale();
                break;
            }
        } while (false);

        return false;
    }

    /**
     * 컨트롤 터치 제스처 구분
     * 
     * @return
     */
    private boolean isControlTouchGesture() {

        // A tap is movement under 15 pixels on both axes. Example: (100,100) to (110,112) is a
        // tap, but (100,100) to (116,100) is not.
        int moveX = Math.abs(touchEndX - touchStartX);
        int moveY = Math.abs(touchEndY - touchStartY);

        return moveX < 15 && moveY < 15;
    }

    /**
     * 터치 모드별 이벤트 핸들러 설정
     */
    private void initializeTouchEventHandler() {

        // Only the normal, pen-draw and pen-erase modes do anything. The select, setting, recorder
        // and attach-page modes are left empty.
        eFormViewer.getUIManager().setTouchEventHandler(new ITouchEventHandler<TouchEventArgs>() {

            @Override
            public boolean touchModeNormal(Object sender, TouchEventArgs args) {
                return handleNormalTouchEvent(args);
            }

            @Override
            public void touchModePenSelect(Object sender, TouchEventArgs args) {
                ;
            }

            @Override
            public void touchModePenDraw(Object sender, TouchEventArgs args) {
                handlePenDrawTouchEvent(args);
            }

            @Override
            public void touchModePenErase(Object sender, TouchEventArgs args) {
                handlePenEraseTouchEvent(args);
            }

            @Override
            public void touchModePenSetting(Object sender, TouchEventArgs args) {
                ;
            }

            @Override
            public void touchModeRecorder(Object sender, TouchEventArgs args) {
                ;
            }

            @Override
            public void touchModeAttachPage(Object sender, TouchEventArgs args) {
                ;
            }

        });
    }

    private void initializeScaleEventHandler() {

        // Every scale callback forwards to a handler that updates the scale field and tells the
        // touched control, and the media player where its handler does.
        eFormViewer.getUIManager().setScaleEventHandler(new IScaleEventHandler<ScaleEventArgs>() {
            @Override
            public void onScaleBegin(Object sender, ScaleEventArgs args) {
                handleOnScaleStartEvent(args);
            }

            @Override
            public void onScale(Object sender, ScaleEventArgs args) {
                handleOnScaleEvent(args);
            }

            @Override
            public void onScaleEnd(Object sender, ScaleEventArgs args) {
                handleOnScaleEndEvent(args);
            }
        });
    }

    /**
     * 확대/축소, 레이아웃 변경, 키보드가 보일때 발생하는 이벤트 핸들러 설정
     */
    private void initializeConfigurationChangeEventHandler() {
        eFormViewer.getUIManager().setTouchViewDrawingEventHandler(new ITouchViewDrawingEventHandler() {

            @Override
            public void onDrawingFinish(Object sender) {
                // Refreshes the order-view buttons after each finished drawing of the touch view.
                eFormViewer.getInputControlOrderViewManager().refreshButton();
            }

            @Override
            public void onConfigurationChanged(Object sender) {

                // Scrolls to the active input control first, then to the touched control, then to
                // the media player. Only one of them scrolls.
                IInputControl inputControl = eFormViewer.getInputControlOrderViewManager().getActivatedControl();
                if (inputControl != null) {
                    ((AbstractControl)inputControl).changeScrollToControl();
                } else {
                    if (touchedControl != null) {
                        touchedControl.changeScrollToControl();
                    } else if (activatedMediaPlayer != null) {
                        activatedMediaPlayer.changeScrollToControl();
                    }
                }
            }

            @Override
            public void onConfigurationChangedOnKeyboardShow(Object sender) {
                // When the keyboard is shown, only the touched control is scrolled into view.
                if (touchedControl != null) {
                    touchedControl.changeScrollToControl();
                }
            }
        });
    }

    /**
     * 터치, 스케일링, 화면 설정 변경 이벤트 핸들러 초기화
     */
    public void initialize() {
        // 터치 이벤트 할당
        initializeTouchEventHandler();

        // 스케일링 이벤트 초기화
        initializeScaleEventHandler();

        // 화면 설정 변경 이벤트 초기화
        initializeConfigurationChangeEventHandler();

        // Seeds the field from the UI manager. getScale() still reads the UI manager directly, not
        // this field.
        scale = eFormViewer.getUIManager().getScale();

        // 펜쓰기 예외 섹션 설정
        preventPenDrawingSectionList = eFormViewer.getRunOption().getPreventPenDrawingOnSection();
    }

    /**
     * Unlike touchedControlClearFocus, this keeps the reference, so isControlTouched stays true.
     */
    public void dismissTouchedControlView() {

        if (touchedControl != null) {
            touchedControl.onLostFocus();
        }
    }

    // --------------------------------------------------------
    // 이벤트핸들러
    // --------------------------------------------------------

    @Override
    public void notifyCurrentPageIndexChange() {
        // Re-resolves the page section from the viewer's current index. The touched control and
        // activation are left as they are.
        int currentPageIndex = eFormViewer.getViewerState().getCurrentPageIndex();
        pageSection = eFormViewer.getDocumentFinder().findPageSectionByIndex(currentPageIndex);
    }

    // --------------------------------------------------------
    // 데이터 처리
    // --------------------------------------------------------

    public AbstractTouchControl getTouchedControl() {
        return touchedControl;
    }

    /**
     * Replaces the reference directly. The previous control gets no onLostFocus call and no
     * activation change.
     */
    public void setTouchedControl(AbstractTouchControl touchedControl) {
        this.touchedControl = touchedControl;
    }

    public boolean isControlTouched(){
        return (touchedControl != null);
    }

    /**
     * 활성화 되어있는 비디오 플레이어 컨트롤 반환
     *
     * @return
     */
    public MediaPlayer getActivatedMediaPlayer() {
        return activatedMediaPlayer;
    }

    /**
     * Reads the live value from the UI manager.
     */
    public float getScale() {
        return eFormViewer.getUIManager().getScale();
    }

    /**
     * 활성화된 비디오 플레이어를 저장
     * 
     * @param mediaPlayer
     */
    public void setActivatedMediaPlayer(MediaPlayer mediaPlayer) {

        // 이전에 활성화된 비디오 플레이어가 있다면 먼저 보이지 않게 한다
        clearActivateMediaPlayer();
        // 새로운 비디오플레이어 저장
        activatedMediaPlayer = mediaPlayer;
    }

    /**
     * 활성화된 비디오 플레이어를 보이지 않게 설정
     */
    public void clearActivateMediaPlayer() {

        // Dismisses the player before dropping it. Passing the current player to
        // setActivatedMediaPlayer dismisses it and then stores it again.
        if (activatedMediaPlayer != null) {

            activatedMediaPlayer.dismissVideoPlayer();
            activatedMediaPlayer = null;
        }
    }

    // --------------------------------------------------------
    // 해제처리
    // --------------------------------------------------------

    @Override
    public void release() {
        // Drops every reference, including the viewer, which ends this manager's use.
        touchedControl = null;
        pageSection = null;
        preventPenDrawingSectionList = null;
        activatedMediaPlayer = null;
        eFormViewer = null;
    }

    /**
     * Keeps the viewer but also clears the prevent list, so initialize must run again before pen
     * drawing on the next document.
     */
    public void releasePreviousDocumentData() {
        touchedControl = null;
        pageSection = null;
        preventPenDrawingSectionList = null;
        activatedMediaPlayer = null;
    }

    private void activateInputControl(AbstractTouchControl touchControl){
        // Controls that accept no input are not activated.
        if(!touchControl.isInputControl())
            return;

        IInputControl inputControl = touchControl.convertTouchControlToInputControl();
        // Activates the control and then refreshes the order view so it shows the new active
        // control.
        eFormViewer.getInputControlOrderViewManager().activateControl(inputControl);
        eFormViewer.getUIManager().refreshInputControlOrderView();

    }

}
