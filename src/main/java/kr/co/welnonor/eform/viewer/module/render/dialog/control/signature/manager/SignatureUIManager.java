package kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import kr.co.welnonor.eform.ui.dialog.signature.AbstractSignatureDialog;
import kr.co.welnonor.eform.ui.dialog.signature.ISignatureUI;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureDirectView;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.control.signature.SignatureInputRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.AbstractSignatureUIRenderer;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.SignatureDialogRenderer;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.SignatureDirectViewRenderer;

/**
 * {@link ISignatureUI} 관련 모듈을 호출하는 구조를 담은 클래스.<br/>
 * 이 클래스를 통해 {@link SignatureDialogRenderer} 또는 {@link SignatureDirectViewRenderer} 가 생성되고,<br/>
 * 각 render 한 ui 들이 초기화 된다.<br/>
 * 즉, {@link ISignatureUI} 을 생성하고 실행하기 위해서는 이 클래스가 진입점이 된다
 */
public class SignatureUIManager implements IRelease
{
    /**
     * view 를 요청한 {@link SignatureInput} 객체
     */
    private SignatureInput signatureInput = null;

    /**
     * {@link ISignatureUI} 가 앞면에 표시되기 위해
     * 구성된 {@link ISignatureUI}의 각 view를 구성하는 데이터가 담긴 renderer
     */
    private AbstractSignatureUIRenderer signatureUIRenderer = null;

    /**
     * {@link ISignatureUI} 가 앞면에 표시되기 위해 구성된 View 객체
     */
    private ISignatureUI signatureUI = null;

    /**
     * {@link ISignatureUI} 객체에 필요한 event 처리를 담고 있는 manager
     */
    private SignatureUIEventManager signatureUIEventManager = null;

    /**
     * signature UI가 새로 초기화 되었는지 판단하는 변수.<br/>
     * 이미 같은 종류의 UI가 초기화 되어있다면 false가 되어,<br/>
     * event handler 초기화 작업에서 빠지고 화면을 보여주는 작업에서만 진행된다
     */
    private boolean isInitialized = true;

    /**
     * main viewer 참조 변수
     */
    private EFormViewer eFormViewer = null;

    /**
     * manager 생성자
     * @param signatureInput 요청한 SignatureInput 객체
     */
    public SignatureUIManager(final SignatureInput signatureInput)
    {
        this.signatureInput = signatureInput;
        this.eFormViewer = signatureInput.getEFormViewer();
        // One event manager serves this manager for its whole life. Each time the UI is rebuilt,
        // it registers handlers on the new UI.
        this.signatureUIEventManager = new SignatureUIEventManager(this.signatureInput);
    }

    /**
     * 서명 Dialog 를 초기화한다.<br/>
     * {@link SignatureUIManager#initializeSignatureDialogRenderer()} 에서만 사용된다.
     */
    private void initializeSignatureDialog()
    {
        //팝업형일때
        //서명 다이얼로그 팝업형 다이얼로그 rendering + handler 설정
        AbstractSignatureDialog signatureDialog = eFormViewer.getUIManager().getSignatureDialog(signatureInput);

        this.signatureUIRenderer = new SignatureDialogRenderer(signatureInput, signatureDialog);
        signatureDialog.setBackgroundViewDrawingEventHandler(this.signatureUIRenderer.getBackgroundViewDrawingEventHandler());
        signatureDialog.setSignatureDrawingViewDrawingEventHandler(this.signatureUIRenderer.getDrawingViewDrawingEventHandler());
        signatureDialog.setSignatureDrawingViewTouchEventHandler(this.signatureUIRenderer.getDrawingViewTouchEventHandler());

        this.signatureUI = signatureDialog;

        applySignatureToSignatureView();
    }

    /**
     * signature renderer 객체를 생성후 {@link SignatureUIManager}의 각 인스턴스에 할당한다
     */
    private void initializeSignatureDialogRenderer()
    {
        // There are three cases. With no UI yet, a dialog is built. With a UI of the other kind,
        // the old renderer and UI are released and replaced. With a dialog already present, it is
        // reused, and its handlers are not registered again.
        if(this.signatureUI == null)
        {
            initializeSignatureDialog();
        }
        else if(!(this.signatureUI instanceof AbstractSignatureDialog))
        {
            // The old renderer and UI are released before their fields are overwritten.
            this.signatureUIRenderer.release();
            this.signatureUI.release();

            initializeSignatureDialog();
        }
        else
        {
            //더이상 signature renderer를 생성하지 않음
            isInitialized = false;
        }
    }

    /**
     * 지정된 위치에 서명할 수 있는 화면을 초기화한다.<br/>
     * {@link SignatureUIManager#initializeSignatureDirectViewRenderer()} 에서만 사용된다.<br/>
     */
    private void initializeSignatureDirectView()
    {
        SignatureDirectView signatureDirectView = eFormViewer.getUIManager().getSignatureDirectView(signatureInput);

        // Same ordering rule as the dialog path: wire the handlers, assign signatureUI, then apply
        // the bound signature.
        this.signatureUIRenderer = new SignatureDirectViewRenderer(signatureInput, signatureDirectView);
        signatureDirectView.setSignatureDrawingViewDrawingEventHandler(this.signatureUIRenderer.getDrawingViewDrawingEventHandler());
        signatureDirectView.setSignatureDrawingViewTouchEventHandler(this.signatureUIRenderer.getDrawingViewTouchEventHandler());

        this.signatureUI = signatureDirectView;

        applySignatureToSignatureView();
    }

    /**
     * signature direct view renderer 객체를 생성후 {@link SignatureUIManager}의 각 인스턴스에 할당한다
     */
    private void initializeSignatureDirectViewRenderer()
    {
        // These branches mirror initializeSignatureDialogRenderer, with SignatureDirectView as the
        // reusable kind.
        if(this.signatureUI == null)
        {
            initializeSignatureDirectView();
        }
        else if(!(this.signatureUI instanceof SignatureDirectView))
        {
            this.signatureUIRenderer.release();
            this.signatureUI.release();

            initializeSignatureDirectView();
        }
        else
        {
            //더이상 signature direct view renderer를 생성하지 않음
            isInitialized = false;
        }
    }

    /**
     * 서명하는 화면에 대한 이벤트를 초기화한다.<br/>
     * {@link SignatureUIManager#isInitialized} 이 true 일때 {@link SignatureUIEventManager#initializeUIEventHandler} 가 요청된다
     */
    private void initializeSignatureUIEventManager()
    {
        // Handlers are registered only for a freshly built UI. A reused UI keeps the handlers it
        // already has.
        if(isInitialized)
        {
            this.signatureUIEventManager.initializeUIEventHandler(this.signatureUIRenderer, this.signatureUI);
        }
    }

    /**
     * 서명 화면에 필요한 renderer 를 생성하고 event handler 를 초기화한다.
     * 서명하는 화면을 보여주거나 보여줄때 내부에서 사용하는 메소드
     */
    private void initializeUI()
    {
        // This resets to true on every call, because a previous reuse may have left it false.
        isInitialized = true;

        // When a custom dialog is in use, nothing is built here, and signatureUI can remain null.
        CustomDialog customDialog = signatureInput.getCustomDialog();

        //custom dialog를 사용하지 않는경우
        if(customDialog == null || !customDialog.getUseCustomDialog())
        {
            //render signature ui
            initializeUIRenderer();

            //create signature ui event handlers
            initializeSignatureUIEventManager();
        }
    }

    /**
     * renderer를 생성하고 {@link SignatureUIManager}의 각 인스턴스에 할당한다.<br/>
     * 이때 pop up 사용 여부에 따라 그려질 화면이 다르기 때문에 그에 맞는 다른 renderer 객체를 생성한다.
     */
    private void initializeUIRenderer()
    {
        //pop up 형식의 signature input 여부에 따라 signature UI를 renderer 생성
        if(signatureInput.getUsePopup())
        {
            initializeSignatureDialogRenderer();
        }
        else
        {
            initializeSignatureDirectViewRenderer();
        }
    }

    /**
     * sign 요청된 {@link SignatureInput} 객체가<br/>
     * 서명을 할 수 있는 상태인지 혹은 읽기만 가능한 상태인지를 판단하고 그에 맞는 처리를 한다.
     */
    private void refreshSignatureUIMode()
    {
        //give sign uneditable mode
        if(((SignatureInputRenderer) this.signatureInput.getRenderer()).getImageData() != null)
        {
            // An input with a bound image is read-only. Drawing is possible again only after
            // remove re-enables the view.
            this.signatureUI.setSignatureViewEnable(false);
        }
        else
        {
            this.signatureUI.setSignatureViewEnable(true);
        }
    }

    /**
     * 서명하는 화면을 보여주거나 보여줄때 내부에서 사용하는 메소드
     * signature touch control의 pop up 형식 여부에 따라 dialog 또는 direct view 형태의 signature UI를 보여준다
     */
    private void showSignatureDialogAndView()
    {
        //create sign ui
        initializeUI();

        // Landscape is requested only for popup inputs. The confirm path restores the orientation
        // through refreshOrientation.
        if(signatureInput.getUsePopup() && signatureInput.getLandscapeInput())
        {
            ((Activity)(eFormViewer.getContext())).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        //give sign uneditable mode
        refreshSignatureUIMode();

        //show dialog
        signatureUI.show();
    }

    /**
     * binding되어있는 서명을 signatureUI에 적용한다.
     */
    public void applySignatureToSignatureView()
    {
        // With no own UI, the call is forwarded to the custom dialog when one is in use. Otherwise
        // it is a no-op.
        if(this.signatureUI == null)
        {
            CustomDialog customDialog = signatureInput.getCustomDialog();

            if(customDialog != null && customDialog.getUseCustomDialog())
            {
                customDialog.applySignatureToSignatureView();
            }

            return;
        }

        // This assumes the input's renderer is a SignatureInputRenderer.
        ImageData imageData = ((SignatureInputRenderer)this.signatureInput.getRenderer()).getImageData();

        if(imageData != null)
        {
            // The bound image is stored as Base64 and decoded to a bitmap for display.
            this.signatureUI.refreshImageBitmap(ImageCore.convertBase64ToBitmap(imageData.getImageBase64(), eFormViewer.getContext()));
        }
        else
        {
            this.signatureUI.removeSignatureImage();
        }
    }

    /**
     * 화면에서 sign ui 가 보여지지 않도록 설정한다.
     */
    public void dismissSignatureUI()
    {
        // Only a showing direct view is dismissed here. Popup dialogs are dismissed by their own
        // button handlers.
        if(!signatureInput.getUsePopup() && this.signatureUI != null && this.signatureUI.isShowing())
        {
            this.signatureUI.dismiss();
        }
    }

    /**
     * {@link AbstractSignatureUIRenderer}를 반환한다
     * @return {@link SignatureUIManager#signatureUIRenderer} 필드 반환
     */
    public AbstractSignatureUIRenderer getSignatureUIRenderer()
    {
        return this.signatureUIRenderer;
    }
    /**
     * control view 에 추가되어야 하는 sign ui view 를 반환한다.
     * @return pop up 형식이 아니고 custom dialog 가 없는 경우 {@link SignatureDirectView}, 그 외에는 null 을 반환한다.
     */
    public View getViewHaveToAddAtControlView()
    {
        // This builds the direct view as a side effect. The cast holds because a non-popup input
        // without a custom dialog always takes the direct view path in initializeUIRenderer.
        if(!signatureInput.getUsePopup() && signatureInput.getCustomDialog() == null)
        {
            initializeUI();
            return (SignatureDirectView)this.signatureUI;
        }

        return null;
    }

    /**
     * {@link SignatureUIManager#signatureUI} 가 화면에 구성된 상태인지를 반환한다.
     * @return pop up form 이 아닌 경우, {@link SignatureDirectView#isShowing}을 반환
     */
    public boolean isSignatureActivated()
    {
        // A popup is never reported as activated, even while it is showing.
        if(!signatureInput.getUsePopup() && this.signatureUI != null && this.signatureUI.isShowing())
        {
            return true;
        }

        return false;
    }

    /**
     * 서명이 완료가 되었는지 판단한다.
     * @return 서명이 되어있는 상태라면 true, 안되어있으면 false
     */
    public boolean isSignatureComplete()
    {
        // Complete means a bound image exists. A drawing that is not yet confirmed does not count.
        if(((SignatureInputRenderer) this.signatureInput.getRenderer()).getImageData() != null)
        {
            return true;
        }

        return false;
    }

    /**
     * {@link SignatureUIManager#signatureUI} 을 refresh한다
     */
    public void refreshBackgroundView()
    {
        // The cast is valid because a dialog UI is always created together with a
        // SignatureDialogRenderer.
        if(this.signatureUI != null && this.signatureUI instanceof AbstractSignatureDialog && signatureInput.getUsePopup())
        {
            SignatureDialogRenderer signatureDialogRenderer = (SignatureDialogRenderer)this.signatureUIRenderer;

            signatureDialogRenderer.refreshBackgroundViewRenderer((AbstractSignatureDialog)this.signatureUI);
        }

        // The custom dialog is refreshed in addition to the own UI, not instead of it.
        CustomDialog customDialog = signatureInput.getCustomDialog();

        if(customDialog != null && customDialog.getSignatureCustomDialog() != null)
        {
            customDialog.refreshBackgroundViewRenderer(signatureInput);
        }
    }

    /**
     * 각 {@link SignatureDirectView} 가 가질 control view가 추가되는 위치를 변경될 location 으로 설정한다.
     */
    public void refreshControlTouchViewLocation()
    {
        if(!signatureInput.getUsePopup() && this.signatureUI != null)
        {
            // Positions the view at the control's start location. refreshDrawingView uses the
            // signature start location, which is a different point.
            SignatureInputRenderer signatureInputRenderer = (SignatureInputRenderer)this.signatureInput.getRenderer();
            SignatureDirectView signatureDirectView = (SignatureDirectView)this.signatureUI;
            signatureDirectView.setPosition(signatureInputRenderer.getStartLocation().getX(), signatureInputRenderer.getStartLocation().getY());
        }
    }

    /**
     * {@link SignatureUIManager#signatureUI} 의 서명이 그려지는 drawing view를 refresh한다.<br/>
     * {@link SignatureDirectView} 인 경우 먼저 서명 시작 위치로 setPosition 한다
     */
    public void refreshDrawingView()
    {
        if(this.signatureUI != null)
        {
            // A direct view is moved to the signature start location before its drawing view is
            // refreshed.
            if(this.signatureUI instanceof SignatureDirectView && !signatureInput.getUsePopup())
            {
                SignatureInputRenderer signatureInputRenderer = (SignatureInputRenderer)this.signatureInput.getRenderer();
                SignatureDirectView signatureDirectView = (SignatureDirectView)this.signatureUI;

                signatureDirectView.setPosition(signatureInputRenderer.getSignatureStartLocation().getX(), signatureInputRenderer.getSignatureStartLocation().getY());
            }

            // signatureUIRenderer is never null here, because it is always assigned together with
            // signatureUI.
            this.signatureUIRenderer.refreshDrawingViewRenderer(this.signatureUI);
        }

        CustomDialog customDialog = signatureInput.getCustomDialog();

        if(customDialog != null && customDialog.getSignatureCustomDialog() != null)
        {
            customDialog.refreshDrawingViewRenderer(signatureInput);
        }
    }

    /**
     * 사인하기 위해 구성된 ui중, 다이얼로그로 띄운 UI를 다시 초기화하는 메소드<br/>
     * {@link SignatureDirectView}를 띄우는 경우에는 별도로 refresh할 작업이 없다
     */
    public void refreshSignatureDialog()
    {
        // Only a popup dialog is refreshed. A direct view has nothing to refresh.
        if(this.signatureUI != null && this.signatureUI instanceof AbstractSignatureDialog && signatureInput.getUsePopup())
        {
            eFormViewer.getUIManager().refreshSignatureDialog((AbstractSignatureDialog)(this.signatureUI), signatureInput);
        }

        CustomDialog customDialog = signatureInput.getCustomDialog();

        if(customDialog != null && customDialog.getSignatureCustomDialog() != null)
        {
            customDialog.refreshSignatureCustomDialog();
        }
    }

    /**
     * 사용된 객체등이 null로 초기화된다.
     */
    @Override
    public void release()
    {
        // Each member is released once and then nulled, so calling release a second time does
        // nothing for those members.
        this.signatureInput = null;

        if(this.signatureUIRenderer != null)
        {
            this.signatureUIRenderer.release();
            this.signatureUIRenderer = null;
        }

        if(this.signatureUIEventManager != null)
        {
            this.signatureUIEventManager.release();
            this.signatureUIEventManager = null;
        }

        if(this.signatureUI != null)
        {
            this.signatureUI.release();
            this.signatureUI = null;
        }

        this.eFormViewer = null;
    }

    /**
     * 서명 화면을 보여주거나 보여줄때 사용하는 메소드
     * <p>{@link CustomDialog} 를 사용하는 경우는 customDialog 관리객체의 메소드를 호출한다<br/>
     * 그렇지 않은 경우 서명 dialog 또는 direct view 를 보여준다.</p>
     */
    public void showSignatureUI()
    {
        CustomDialog customDialog = signatureInput.getCustomDialog();

        // With a custom dialog in use, the custom dialog handles the request, and this manager's
        // own UI is not created.
        if(customDialog != null && customDialog.getUseCustomDialog())
        {
            //custom dialog signature 초기화
            customDialog.showSignatureCustomDialog(signatureInput);
        }
        else
        {
            showSignatureDialogAndView();
        }
    }
}
