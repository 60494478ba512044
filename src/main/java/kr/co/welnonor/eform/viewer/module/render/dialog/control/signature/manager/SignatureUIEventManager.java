package kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.manager;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.handler.ISignatureUIButtonEventHandler;
import kr.co.welnonor.eform.ui.dialog.signature.AbstractSignatureDialog;
import kr.co.welnonor.eform.ui.dialog.signature.ISignatureUI;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.AbstractSignatureUIRenderer;
import kr.co.welnonor.eform.viewer.thread.document.control.signatureinput.SignatureInputApplyingThread;

/**
 * {@link ISignatureUI} 객체의 event를 관리하는 클래스
 */
public class SignatureUIEventManager implements IRelease
{
    /**
     * 요청을 한 {@link SignatureInput} 객체
     */
    private SignatureInput signatureInput = null;

    /**
     * 서명하지 않고 확인을 눌렀을 때 출력되어야 하는 string
     */
    private String signatureEmptyString = "";

    /**
     * main viewer 참조 변수
     */
    private EFormViewer eFormViewer = null;

    /**
     * manager 생성자
     * @param signatureInput 요청한 SignatureInput 객체
     */
    public SignatureUIEventManager(SignatureInput signatureInput)
    {
        // The viewer is taken from the input once. Every toast and refresh in this class goes
        // through it.
        this.signatureInput = signatureInput;
        this.eFormViewer = signatureInput.getEFormViewer();
    }

    /**
     * confirm button 클릭 이벤트 발동시 서명 정보를 담은 이미지를 만드는 작업을 진행하는 메소드
     * @param signatureUI 하나의 {@link ISignatureUI} 객체를 받는다
     * @param signatureUIRenderer signatureUI를 받을 {@link AbstractSignatureUIRenderer} renderer
     */
    private void confirmSignature(final ISignatureUI signatureUI, final AbstractSignatureUIRenderer signatureUIRenderer)
    {
        // An empty drawing shows the empty-value message with duration 1200 and applies nothing.
        if(!signatureUIRenderer.getSignatureDrawingViewRenderer().isSignatureValid())
        {
            eFormViewer.getUIManager().showDefaultToastMessage(signatureEmptyString, 1200);
            return;
        }

        // Only a dialog is closed on confirm. A direct view stays on screen while the signature is
        // applied.
        if(signatureUI instanceof AbstractSignatureDialog)
        {
            //그려진 서명 데이터를 유지한 채 dialog를 닫는다
            ((AbstractSignatureDialog)signatureUI).dismissWithoutClearData();
        }

        // This undoes the landscape orientation that SignatureUIManager requests for landscape
        // popup inputs.
        if(signatureInput.getUsePopup())
        {
            if(signatureInput.getLandscapeInput())
            {
                this.eFormViewer.refreshOrientation();
            }
        }

        // The signature is applied asynchronously, and this method does not wait for the thread.
        SignatureInputApplyingThread signatureInputApplyingThread = new SignatureInputApplyingThread(signatureInput, signatureUI, signatureUIRenderer);

        signatureInputApplyingThread.start();
    }

    /**
     * eraser 버튼이 눌렸을때, 그려진 서명과 signature control의 서명을 지운다.
     * @param signatureUI eraser 버튼이 눌린 {@link ISignatureUI} 객체
     * @param signatureUIRenderer {@link ISignatureUI} 객체를 관리하는 {@link AbstractSignatureUIRenderer} 객체
     */
    private void removeSignature(final ISignatureUI signatureUI, final AbstractSignatureUIRenderer signatureUIRenderer)
    {
        // The view is re-enabled because a bound signature leaves it read-only.
        signatureUI.setSignatureViewEnable(true);
        signatureUIRenderer.getSignatureDrawingViewRenderer().clearSignature();
        signatureInput.removeSignature();
        // An empty value is reported so that logic depending on this input sees it cleared.
        signatureInput.executeAfterControlChanged("value", "", true, false);

        eFormViewer.getUIManager().refreshExpressView();
    }

    /**
     * reset 버튼이 눌렸을때, 그려진 서명을 지우고 reset 버튼을 비활성화한다.
     * @param signatureUI reset 버튼이 눌린 {@link ISignatureUI} 객체
     * @param signatureUIRenderer {@link ISignatureUI} 객체를 관리하는 {@link AbstractSignatureUIRenderer} 객체
     */
    private void resetSignature(final ISignatureUI signatureUI, final AbstractSignatureUIRenderer signatureUIRenderer)
    {
        signatureUIRenderer.getSignatureDrawingViewRenderer().clearSignature();
        signatureUI.setResetButtonEnable(false);
    }

    /**
     * signature ui의 각 버튼의 UI event를 관리하는 event handler를 설정하는 메소드
     * @param signatureUIRenderer {@link ISignatureUI} 객체를 받을 {@link AbstractSignatureUIRenderer}
     * @param signatureUI 받을 {@link ISignatureUI} 객체
     */
    public void initializeUIEventHandler(final AbstractSignatureUIRenderer signatureUIRenderer, final ISignatureUI signatureUI)
    {
        // The message is cached when the handlers are registered. It is refreshed only when this
        // method runs again for a rebuilt UI.
        this.signatureEmptyString = signatureUI.getSignatureEmptyValueMessage();

        signatureUI.setSignatureUIButtonEventHandler(new ISignatureUIButtonEventHandler()
        {
            @Override
            public void onConfirmButtonClicked(Object dialog)
            {
                confirmSignature(signatureUI, signatureUIRenderer);
            }

            @Override
            public void onCloseButtonClicked(Object dialog)
            {
                signatureUI.dismiss();
            }

            @Override
            public void onResetButtonClicked(Object dialog)
            {
                resetSignature(signatureUI, signatureUIRenderer);
            }

            // This manager handles a single drawing area, so there is nothing to clear here.
            @Override
            public void onSecondResetButtonClicked(Object dialog)
            {

            }

            @Override
            public void onRemoveButtonClicked(Object dialog)
            {
                removeSignature(signatureUI, signatureUIRenderer);
            }
        });

        // Every dismiss clears the drawing and disables reset, so the next showing starts blank.
        signatureUI.setDismissEventHandler(new IEventHandler()
        {
            @Override
            public void eventReceived(Object sender, EventArgs args)
            {
                signatureInput.onLostFocus();
                signatureUIRenderer.getSignatureDrawingViewRenderer().clearSignature();
                signatureUI.setResetButtonEnable(false);
            }
        });
    }

    /**
     * 사용하고 있던 데이터들을 null로 초기화한다.
     */
    @Override
    public void release()
    {
        // Only the references are cleared. The UI and its handlers are released by
        // SignatureUIManager.
        signatureEmptyString = null;
        signatureInput = null;
        eFormViewer = null;
    }
}
