/*
 * Models a custom dialog that lets two linked signature inputs be signed together. The constructor
 * reads its settings from a FormatCustomDialog through the viewer's TypeConverter and splits the
 * associated-control ids into a list. showSignatureCustomDialog is the entry point: it resolves
 * the first and second inputs from the touched one, builds the UI dialog with its renderer and
 * event manager on first use, marks both inputs touched, and then shows either a margin warning or
 * the dialog. Later renderer refreshes are routed to the first or second view by comparing input
 * references.
 */
package kr.co.welnonor.eform.viewer.document.complete.global;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import java.util.ArrayList;
import java.util.Arrays;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.dialog.signature.AbstractSignatureCustomDialog;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureCustomDialog;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.format.global.FormatCustomDialog;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.CustomDialogDataWriter;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.control.signature.SignatureInputRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.SignatureCustomDialogRenderer;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.manager.SignatureCustomDialogEventManager;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CustomDialogType;

public class CustomDialog implements IRelease
{
    private String id = "";
    private String name = "";
    // comma-separated ids of the associated controls
    private String associatedControl = "";
    /**
     * Parsed from control-spacing, defaulting to "0", and released in release().
     */
    private DeciMillimeter controlSpacing = null;
    private boolean landscapeInput = false;
    private VerticalAlign customDialogVerticalAlign = VerticalAlign.Middle;
    private CustomDialogType type = CustomDialogType.OnlyTwoSignature;
    private boolean useCustomDialog = true;
    private FormatCustomDialog formatCustomDialog = null;

    /**
     * The split form of associatedControl. Index 0 names the first signature input and index 1 the
     * second, so it must hold at least two ids before the signature code runs.
     */
    private ArrayList<String> associatedControlList = null;

    // instance
    private AbstractSignatureCustomDialog signatureCustomDialog = null;
    private SignatureCustomDialogRenderer signatureCustomDialogRenderer = null;
    private SignatureCustomDialogEventManager signatureCustomDialogEventManager = null;
    /**
     * The input whose touch opened the dialog. It is compared by reference to decide whether the
     * pair must be resolved again.
     */
    private SignatureInput touchedSignatureInput = null;
    private SignatureInput firstSignatureInput = null;
    private SignatureInput secondSignatureInput = null;
    /**
     * Only stored and read here. It is set from outside through setRunningSignatureApplyThread.
     */
    private boolean isRunningSignatureApplyThread = false;

    private CustomDialogDataWriter customDialogDataWriter = null;
    private CustomDialogs customDialogs = null;
    private EFormViewer eFormViewer = null;

    /**
     * customDialogs must already return a global that leads to a document and viewer, because the
     * viewer is looked up before any attribute is read.
     */
    public CustomDialog(CustomDialogs customDialogs, FormatCustomDialog formatCustomDialog)
    {
        this.customDialogs = customDialogs;
        this.eFormViewer = this.customDialogs.getGlobal().getDocument().getEFormViewer();

        this.formatCustomDialog = formatCustomDialog;

        initializeAttributes();
        this.customDialogDataWriter = new CustomDialogDataWriter(this);
    }

    /**
     * String.split keeps spaces and drops only trailing empty pieces. So "sigA,sigB" gives [sigA,
     * sigB], while "sigA, sigB" gives [sigA, " sigB"], which will not equal an id of sigB. An
     * empty attribute gives one empty entry.
     */
    private void initializeAssociatedControlList()
    {
        associatedControlList = new ArrayList<>();

        String associateController[] = associatedControl.split(",");
        associatedControlList.addAll(Arrays.asList(associateController));
    }

    /**
     * The second argument of each converter call is the default text used for that attribute, for
     * example "Middle" for the vertical align or "True" for use-custom-dialog. The
     * associated-control attribute is read last so that the split works on its final value.
     */
    private void initializeAttributes()
    {
        TypeConverter typeConverter = this.eFormViewer.getTypeConverter();

        this.id = typeConverter.convertStringToStringCheckValidation(this.formatCustomDialog.findAttributeValueByKey("id"), "");
        this.name = typeConverter.convertStringToStringCheckValidation(this.formatCustomDialog.findAttributeValueByKey("name"), "");
        this.controlSpacing = typeConverter.convertStringToDeciMillimeter(this.formatCustomDialog.findAttributeValueByKey("control-spacing"), "0");
        this.landscapeInput = typeConverter.convertStringToBoolean(this.formatCustomDialog.findAttributeValueByKey("landscape-input"), "False");
        this.customDialogVerticalAlign = typeConverter.convertStringToVerticalAlign(this.formatCustomDialog.findAttributeValueByKey("custom-dialog-vertical-align"), "Middle");
        this.type = typeConverter.convertStringToCustomDialogType(this.formatCustomDialog.findAttributeValueByKey("type"), "OnlyTwoSignature");
        this.useCustomDialog = typeConverter.convertStringToBoolean(this.formatCustomDialog.findAttributeValueByKey("use-custom-dialog"), "True");
        this.associatedControl = typeConverter.convertStringToStringCheckValidation(this.formatCustomDialog.findAttributeValueByKey("associated-control"), "");
        initializeAssociatedControlList();
    }

    /**
     * The first call creates the UI dialog through the UI manager, wires up the renderer and event
     * manager, and pushes any existing signature images into it. Later calls keep those objects
     * and only ask the event manager to pick up the current first and second inputs.
     */
    private void initializeSignatureCustomDialog() {
        if (this.signatureCustomDialog == null) {
            this.signatureCustomDialog = this.eFormViewer.getUIManager().getSignatureCustomDialog(this);

            initializeSignatureCustomDialogRenderer();
            initializeSignatureCustomDialogEventManager();

            applySignatureToSignatureView();
        }
        else
            this.signatureCustomDialogEventManager.initializeFirstSecondSignature(this);
    }

    private void initializeSignatureCustomDialogEventManager()
    {
        // The manager receives the touched input as it stood when the dialog was first created.
        this.signatureCustomDialogEventManager = new SignatureCustomDialogEventManager(this.touchedSignatureInput, this);
    }

    private void initializeSignatureCustomDialogRenderer()
    {
        // The dialog must already be assigned, because the renderer receives it and the next lines
        // install its handlers.
        this.signatureCustomDialogRenderer = new SignatureCustomDialogRenderer(this.touchedSignatureInput, this, this.signatureCustomDialog);

        // Installs three handlers per signature, for background drawing, drawing-view drawing and
        // touch. The first three serve the first signature and the next three the second.
        this.signatureCustomDialog.setBackgroundViewDrawingEventHandler(this.signatureCustomDialogRenderer.getBackgroundViewDrawingEventHandler());
        this.signatureCustomDialog.setSignatureDrawingViewDrawingEventHandler(this.signatureCustomDialogRenderer.getDrawingViewDrawingEventHandler());
        this.signatureCustomDialog.setSignatureDrawingViewTouchEventHandler(this.signatureCustomDialogRenderer.getDrawingViewTouchEventHandler());

        this.signatureCustomDialog.setSecondSignatureBackgroundViewDrawingEventHandler(this.signatureCustomDialogRenderer.getSecondBackgroundViewDrawingEventHandler());
        this.signatureCustomDialog.setSecondSignatureDrawingViewDrawingEventHandler(this.signatureCustomDialogRenderer.getSecondDrawingViewDrawingEventHandler());
        this.signatureCustomDialog.setSecondSignatureDrawingViewTouchEventHandler(this.signatureCustomDialogRenderer.getSecondDrawingViewTouchEventHandler());

    }

    /**
     * Resolves the pair again only when a different input object is touched, so repeated taps on
     * the same input reuse the cached first and second inputs. An entry can be null when the
     * touched input's id matches neither associated id.
     */
    private void refreshFirstSecondSignatureInput(SignatureInput signatureInput)
    {
        if (this.touchedSignatureInput != signatureInput)
        {
            this.touchedSignatureInput = signatureInput;
            ArrayList<SignatureInput> signatureInputList = getAssociatedControlList(this.touchedSignatureInput);
            this.firstSignatureInput = signatureInputList.get(0);
            this.secondSignatureInput = signatureInputList.get(1);
        }
    }

    /**
     * Runs just before every show, so the enabled state reflects the images as they are at that
     * moment.
     */
    private void refreshSignatureUIMode()
    {
        ImageData firstImageData = ((SignatureInputRenderer)this.firstSignatureInput.getRenderer()).getImageData();
        ImageData secondImageData = ((SignatureInputRenderer)this.secondSignatureInput.getRenderer()).getImageData();

        // enable the signature views only when neither signature has an image yet
        if (firstImageData == null && secondImageData == null)
            this.signatureCustomDialog.setSignatureViewEnable(true);
        else
            this.signatureCustomDialog.setSignatureViewEnable(false);
    }

    private void showTooWideMarginWarningDialog() {
        // The warning text is the resource string formatted with this dialog's id.
        String warningMessage = String.format(ResourceConverterUtility.getStringById(this.eFormViewer.getContext(), R.string.clip_eform_error_code_0002), this.id);

        this.eFormViewer.getUIManager().showWarningDialog(warningMessage);
        // When the dialog is dismissed, the handler undoes the touched flags set in
        // showSignatureCustomDialog and drops focus from the touched input. It then removes
        // itself, so later warnings do not run it again.
        this.eFormViewer.getUIManager().getWarningDialog().setDismissEventHandler(new IEventHandler() {

            @Override
            public void eventReceived(Object o, EventArgs eventArgs) {
                firstSignatureInput.setTouched(false);
                secondSignatureInput.setTouched(false);
                touchedSignatureInput.onLostFocus();

                ((ConfirmDialog)o).removeDismissEventHandler();
            }
        });
    }

    /**
     * This does nothing until the UI dialog exists. Images are shown only when both inputs carry
     * one; if either is missing, the signature images are removed.
     */
    public void applySignatureToSignatureView() {
        if (this.signatureCustomDialog == null) return;

        ImageData firstImageData = ((SignatureInputRenderer)this.firstSignatureInput.getRenderer()).getImageData();
        ImageData secondImageData = ((SignatureInputRenderer)this.secondSignatureInput.getRenderer()).getImageData();

        // 이미지가 있으면 image view에 보여주기
        if (firstImageData != null && secondImageData != null)
        {
            // Each stored image is Base64 text, which is turned into a bitmap for the view.
            this.signatureCustomDialog.refreshImageBitmap(ImageCore.convertBase64ToBitmap(firstImageData.getImageBase64(), this.eFormViewer.getContext()));
            this.signatureCustomDialog.refreshSecondImageBitmap(ImageCore.convertBase64ToBitmap(secondImageData.getImageBase64(), this.eFormViewer.getContext()));
        }
        // 이미지 없으면 image view 없애기
        else
            this.signatureCustomDialog.removeSignatureImage();
    }

    // functions
    public String getAssociatedControl() {
        return associatedControl;
    }

    public ArrayList<String> getAssociatedControlList()
    {
        return this.associatedControlList;
    }

    public DeciMillimeter getControlSpacing() {
        return controlSpacing;
    }

    public VerticalAlign getCustomDialogVerticalAlign() {
        return customDialogVerticalAlign;
    }

    public EFormViewer getEFormViewer() {
        return this.eFormViewer;
    }

    public SignatureInput getFirstSignatureInput() {
        return firstSignatureInput;
    }

    public String getId() {
        return id;
    }

    public boolean getLandscapeInput() {
        return landscapeInput;
    }

    public String getName() {
        return name;
    }

    public SignatureInput getSecondSignatureInput() {
        return secondSignatureInput;
    }

    public AbstractSignatureCustomDialog getSignatureCustomDialog() {
        return signatureCustomDialog;
    }

    public SignatureCustomDialogRenderer getSignatureCustomDialogRenderer() {
        return signatureCustomDialogRenderer;
    }

    public CustomDialogType getType() {
        return type;
    }

    public boolean getUseCustomDialog() {
        return useCustomDialog;
    }

    public boolean isRunningSignatureApplyThread() {
        return this.isRunningSignatureApplyThread;
    }

    /**
     * The input is compared by reference with the cached pair. An input that is neither the first
     * nor the second is ignored, and the same rule applies in refreshDrawingViewRenderer.
     */
    public void refreshBackgroundViewRenderer(SignatureInput signatureInput)
    {
        if (signatureInput == this.firstSignatureInput)
            this.signatureCustomDialogRenderer.refreshFirstSignatureBackgroundViewRenderer(signatureInput, this.signatureCustomDialog);
        else if (signatureInput == this.secondSignatureInput)
            this.signatureCustomDialogRenderer.refreshSecondSignatureBackgroundViewRenderer(signatureInput, this.signatureCustomDialog);
    }

    public void refreshDrawingViewRenderer(SignatureInput signatureInput)
    {
        if (signatureInput == this.firstSignatureInput)
            this.signatureCustomDialogRenderer.refreshFirstSignatureDrawingViewRenderer(signatureInput, this.signatureCustomDialog);
        else if (signatureInput == this.secondSignatureInput)
            this.signatureCustomDialogRenderer.refreshSecondSignatureDrawingViewRenderer(signatureInput, this.signatureCustomDialog);
    }

    /**
     * The current UI dialog is passed to the UI manager, so it should already have been created by
     * showSignatureCustomDialog.
     */
    public void refreshSignatureCustomDialog() {
        this.eFormViewer.getUIManager().refreshSignatureCustomDialog(this, this.signatureCustomDialog);
    }

    /**
     * The renderer, event manager, spacing and data writer are released, while the UI dialog
     * reference is only dropped.
     */
    @Override
    public void release()
    {
        this.id = null;
        this.name = null;
        this.associatedControl = null;

        if (this.controlSpacing != null) {
            this.controlSpacing.release();
            this.controlSpacing = null;
        }

        this.customDialogVerticalAlign = null;
        this.type = null;
        this.formatCustomDialog = null;
        this.associatedControlList = null;

        this.signatureCustomDialog = null;

        if (this.signatureCustomDialogRenderer != null) {
            this.signatureCustomDialogRenderer.release();
            this.signatureCustomDialogRenderer = null;
        }

        if (this.signatureCustomDialogEventManager != null) {
            this.signatureCustomDialogEventManager.release();
            this.signatureCustomDialogEventManager = null;
        }

        this.touchedSignatureInput = null;

        if (this.customDialogDataWriter != null) {
            this.customDialogDataWriter.release();
            this.customDialogDataWriter = null;
        }

        this.customDialogs = null;
        this.eFormViewer = null;
    }

    public void setAssociatedControl(String associatedControl) {
        this.associatedControl = associatedControl;
    }

    public void setControlSpacing(DeciMillimeter controlSpacing) {
        this.controlSpacing = controlSpacing;
    }

    public void setCustomDialogVerticalAlign(VerticalAlign verticalAlign) {
        this.customDialogVerticalAlign = verticalAlign;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setLandscapeInput(boolean landscapeInput) {
        this.landscapeInput = landscapeInput;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRunningSignatureApplyThread(boolean isRunningSignatureApplyThread) {
        this.isRunningSignatureApplyThread = isRunningSignatureApplyThread;
    }

    public void setSignatureCustomDialog(SignatureCustomDialog signatureCustomDialog) {
        this.signatureCustomDialog = signatureCustomDialog;
    }

    public void setType(CustomDialogType type) {
        this.type = type;
    }

    public void setUseCustomDialog(boolean useCustomDialog) {
        this.useCustomDialog = useCustomDialog;
    }

    /**
     * The order is required. The pair must be resolved first because dialog creation hands
     * touchedSignatureInput to the renderer and applySignatureToSignatureView reads both inputs.
     * The touched flags are set before the margin check, and the warning's dismiss handler clears
     * them again. The express view is refreshed in both branches.
     */
    public void showSignatureCustomDialog(SignatureInput signatureInput) {
        refreshFirstSecondSignatureInput(signatureInput);
        initializeSignatureCustomDialog();
        this.firstSignatureInput.setTouched(true);
        this.secondSignatureInput.setTouched(true);
        if(this.signatureCustomDialog.isTooWideMargin())
            showTooWideMarginWarningDialog();
        else
            showSignatureCustomDialog();

        this.eFormViewer.getUIManager().refreshExpressView();
    }

    public void writeData(final SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        this.customDialogDataWriter.writeData(saveFileWriter);
    }

    /**
     * With the list [sigA, sigB] and sigB touched, the second input is sigB and the first is found
     * by looking up sigA from it. The result always has two entries, and both stay null when the
     * id matches neither name.
     */
    public ArrayList<SignatureInput> getAssociatedControlList(SignatureInput signatureInput) {
        String firstAssociatedControlName = this.associatedControlList.get(0);
        String secondAssociatedControlName = this.associatedControlList.get(1);

        SignatureInput firstSignatureInput = null;
        SignatureInput secondSignatureInput = null;

        if (firstAssociatedControlName.equals(signatureInput.getId())) {
            firstSignatureInput = signatureInput;
            secondSignatureInput = signatureInput.findAssociateSignatureInput(signatureInput, secondAssociatedControlName);
        } else if (secondAssociatedControlName.equals(signatureInput.getId())) {
            secondSignatureInput = signatureInput;
            firstSignatureInput = signatureInput.findAssociateSignatureInput(signatureInput, firstAssociatedControlName);
        }

        ArrayList<SignatureInput> result = new ArrayList<>();
        result.add(firstSignatureInput);
        result.add(secondSignatureInput);

        return result;
    }

    /**
     * Landscape input requests sensor landscape orientation. This needs the viewer's context to be
     * an Activity, because of the cast.
     */
    private void showSignatureCustomDialog() {

        if (this.landscapeInput)
            ((Activity) this.eFormViewer.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        refreshSignatureUIMode();
        this.signatureCustomDialog.show();
    }
}
