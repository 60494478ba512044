package kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.manager;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.handler.ISignatureUIButtonEventHandler;
import kr.co.welnonor.eform.ui.dialog.signature.AbstractSignatureCustomDialog;
import kr.co.welnonor.eform.ui.dialog.signature.KBSignatureCustomDialog;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.SignatureCustomDialogRenderer;
import kr.co.welnonor.eform.viewer.thread.document.control.signatureinput.SignatureCustomApplyingThread;

/**
 * SignatureCustomDialog의 event를 관리하는 클래스
 */
public class SignatureCustomDialogEventManager implements IRelease
{
    /**
     * 첫 번째 부분에 서명을 넣어야하는 signature control
     */
    private SignatureInput firstSignatureInput = null;

    /**
     * 사용자가 클릭한 signature control
     */
    private SignatureInput touchedSignatureInput = null;

    /**
     * 두 번째 부분에 서명을 넣어야하는 signature control
     */
    private SignatureInput secondSignatureInput = null;

    /**
     * 서명하지 않고 확인을 눌렀을 때 출력되어야 하는 string
     */
    private String signatureEmptyString = "";

    /**
     * 두 서명 칸을 각각 초기화하는 커스텀 양식지인지를 판단하는 boolean 변수
     */
    private boolean isKBCustom = false;

    /**
     * main viewer 참조 변수
     */
    private EFormViewer eFormViewer = null;

    /**
     * manager 생성자
     * @param touchedSignatureInput 사용자가 클릭한 signature control
     * @param customDialog signature control의 customDialog SignatureCustomDialog를 관리하는 CustomDialog
     */
    public SignatureCustomDialogEventManager(SignatureInput touchedSignatureInput, CustomDialog customDialog)
    {
        this.touchedSignatureInput = touchedSignatureInput;
        this.eFormViewer = customDialog.getEFormViewer();
        this.isKBCustom = eFormViewer.getUiStyle().isKBCustom();
        // The inputs are bound before the handlers are registered. The handlers read these fields
        // only when an event fires, so a later call to initializeFirstSecondSignature also changes
        // which inputs they touch.
        initializeFirstSecondSignature(customDialog);
        initializeUIEventHandler(customDialog);
    }

    /**
     * confirm button 클릭 이벤트 발동시 서명 정보를 담은 이미지를 만드는 작업을 진행하는 메소드
     * @param signatureCustomDialog {@link AbstractSignatureCustomDialog} 객체
     * @param signatureCustomDialogRenderer {@link SignatureCustomDialogRenderer} 객체
     * @param customDialog 각 SignatureInput를 담고 있는 CustomDialog
     */
    private void confirmSignature(final AbstractSignatureCustomDialog signatureCustomDialog, final SignatureCustomDialogRenderer signatureCustomDialogRenderer, final CustomDialog customDialog)
    {
        // Both drawing areas must hold a valid signature. If either is empty, the empty-value
        // message is shown with duration 1200 and nothing is applied.
        if(!signatureCustomDialogRenderer.getSignatureDrawingViewRenderer().isSignatureValid() || !signatureCustomDialogRenderer.getSecondSignatureDrawingViewRenderer().isSignatureValid())
        {
            eFormViewer.getUIManager().showDefaultToastMessage(signatureEmptyString, 1200);
            return;
        }
        //사인을 삽입한값을 기억하기위한 시그니쳐 커스텀다이얼로그창 보존위해 선언.
        signatureCustomDialog.dismissWithoutClearData();

        // The orientation is restored only when the custom dialog is in use and its input is
        // landscape.
        if(customDialog.getUseCustomDialog())
        {
            if(customDialog.getLandscapeInput())
            {
                eFormViewer.refreshOrientation();
            }
        }

        // The signature is applied on a separate thread. This method returns right after starting
        // it and does not wait for the result.
        SignatureCustomApplyingThread signatureCustomApplyingThread = new SignatureCustomApplyingThread(customDialog, firstSignatureInput, secondSignatureInput, signatureCustomDialog);

        signatureCustomApplyingThread.start();
    }

    /**
     * SignatureCustomDialog의 각 버튼의 UI event를 관리하는 event handler 설정 메소드
     * @param customDialog CustomDialog 참조 변수
     */
    private void initializeUIEventHandler(CustomDialog customDialog)
    {
        // The renderer and dialog are captured here as final locals. Every handler below keeps
        // using these instances, even if customDialog later returns different ones.
        final SignatureCustomDialogRenderer signatureCustomDialogRenderer = customDialog.getSignatureCustomDialogRenderer();

        final AbstractSignatureCustomDialog signatureCustomDialog = customDialog.getSignatureCustomDialog();
        // The message is read once, when the handlers are registered. Later changes to the
        // dialog's message are not picked up.
        this.signatureEmptyString = signatureCustomDialog.getSignatureEmptyValueMessage();

        signatureCustomDialog.setSignatureUIButtonEventHandler(new ISignatureUIButtonEventHandler()
        {
            @Override
            public void onConfirmButtonClicked(Object dialog)
            {
                confirmSignature(signatureCustomDialog, signatureCustomDialogRenderer, customDialog);
            }

            @Override
            public void onCloseButtonClicked(Object dialog)
            {
                signatureCustomDialog.dismiss();
            }

            @Override
            public void onResetButtonClicked(Object dialog)
            {
                resetSignature(signatureCustomDialog, signatureCustomDialogRenderer);
            }

            @Override
            public void onSecondResetButtonClicked(Object dialog)
            {
                resetSecondSignature(signatureCustomDialog, signatureCustomDialogRenderer);
            }

            @Override
            public void onRemoveButtonClicked(Object dialog)
            {
                removeSignature(signatureCustomDialog, signatureCustomDialogRenderer);
            }
        });

        // This runs on every dismiss. It clears the touched state, focus and both drawings, and
        // disables the reset buttons, so the next opening starts blank.
        signatureCustomDialog.setDismissEventHandler(new IEventHandler()
        {
            @Override
            public void eventReceived(Object sender, EventArgs eventArgs)
            {
                //두개의 signatureInput 모두 더이상 터치된 상태가 아님.
                firstSignatureInput.setTouched(false);
                secondSignatureInput.setTouched(false);
                // Only the input that opened the dialog loses focus.
                touchedSignatureInput.onLostFocus();

                //dialog가 dismiss 될때는 후면부 그림을 초기화
                signatureCustomDialogRenderer.getSignatureDrawingViewRenderer().clearSignature();
                signatureCustomDialogRenderer.getSecondSignatureDrawingViewRenderer().clearSignature();
                signatureCustomDialog.setResetButtonEnable(false);
                // When isKBCustom is true, the dialog must be a KBSignatureCustomDialog. Otherwise
                // this cast throws ClassCastException.
                if(isKBCustom)
                {
                    ((KBSignatureCustomDialog)signatureCustomDialog).setSecondResetButtonEnable(false);
                }
            }
        });
    }

    /**
     * eraser 버튼이 눌렸을때, 두 서명 칸의 그림과 두 signature control의 서명을 모두 지운다.
     * @param signatureCustomDialog {@link AbstractSignatureCustomDialog} 객체
     * @param signatureCustomDialogRenderer {@link SignatureCustomDialogRenderer} 객체
     */
    private void removeSignature(final AbstractSignatureCustomDialog signatureCustomDialog, final SignatureCustomDialogRenderer signatureCustomDialogRenderer)
    {
        // The drawing view is re-enabled because a bound signature leaves it read-only.
        signatureCustomDialog.setSignatureViewEnable(true);

        signatureCustomDialogRenderer.getSignatureDrawingViewRenderer().clearSignature();
        signatureCustomDialogRenderer.getSecondSignatureDrawingViewRenderer().clearSignature();

        firstSignatureInput.removeSignature();
        secondSignatureInput.removeSignature();

        // An empty value is reported for both inputs after removal, so logic that depends on their
        // value sees them cleared.
        firstSignatureInput.executeAfterControlChanged("value", "", true, false);
        secondSignatureInput.executeAfterControlChanged("value", "", true, false);

        eFormViewer.getUIManager().refreshExpressView();
    }

    /**
     * reset 버튼이 눌렸을때 그려진 서명을 지운다.<br/>
     * 두 서명 칸을 각각 초기화하는 양식지라면 첫 번째 서명만, 아니라면 두 서명을 모두 지운다.
     * @param signatureCustomDialog {@link AbstractSignatureCustomDialog} 객체
     * @param signatureCustomDialogRenderer {@link SignatureCustomDialogRenderer} 객체
     */
    private void resetSignature(final AbstractSignatureCustomDialog signatureCustomDialog, final SignatureCustomDialogRenderer signatureCustomDialogRenderer)
    {
        // In this form the reset button clears only the first area. The second area has its own
        // reset button.
        if(isKBCustom)
        {
            signatureCustomDialogRenderer.getSignatureDrawingViewRenderer().clearSignature();
            signatureCustomDialog.setResetButtonEnable(false);
            return;
        }

        // In other forms a single reset button clears both areas.
        signatureCustomDialogRenderer.getSignatureDrawingViewRenderer().clearSignature();
        signatureCustomDialogRenderer.getSecondSignatureDrawingViewRenderer().clearSignature();
        signatureCustomDialog.setResetButtonEnable(false);
    }

    /**
     * second reset 버튼이 눌렸을때, 두 서명 칸을 각각 초기화하는 양식지인 경우에만 두 번째 서명을 지운다.
     * @param signatureCustomDialog {@link AbstractSignatureCustomDialog} 객체
     * @param signatureCustomDialogRenderer {@link SignatureCustomDialogRenderer} 객체
     */
    private void resetSecondSignature(final AbstractSignatureCustomDialog signatureCustomDialog, final SignatureCustomDialogRenderer signatureCustomDialogRenderer)
    {
        // In other forms there is no second reset, so this does nothing.
        if(isKBCustom)
        {
            signatureCustomDialogRenderer.getSecondSignatureDrawingViewRenderer().clearSignature();
            ((KBSignatureCustomDialog)signatureCustomDialog).setSecondResetButtonEnable(false);
        }
    }

    /**
     * customDialog 안에서 첫번째 서명 칸과, 두번째 서명 칸의 signature control을 설정한다.
     * @param customDialog 서명 칸이 존재하는 CustomDialog
     */
    public void initializeFirstSecondSignature(CustomDialog customDialog)
    {
        // Both fields are simply replaced. Null is stored as is and would fail later, in the
        // dismiss handler or on remove.
        firstSignatureInput = customDialog.getFirstSignatureInput();
        secondSignatureInput = customDialog.getSecondSignatureInput();
    }

    /**
     * 사용하고 있던 데이터들을 null로 초기화한다.
     */
    @Override
    public void release()
    {
        // Only the references are cleared. The dialog, the renderer and the registered handlers
        // are left as they are.
        signatureEmptyString = null;
        firstSignatureInput = null;
        touchedSignatureInput = null;
        secondSignatureInput = null;
        eFormViewer = null;
    }
}
