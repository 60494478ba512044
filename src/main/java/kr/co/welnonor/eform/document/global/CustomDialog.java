/*
 * Builds and drives a dialog in which two associated signature inputs are signed together.
 * Settings are read once from the format element in the constructor. showSignatureDialog must run
 * before showDialog: it pairs the touched control with its partner, rescales both to fit the
 * display, builds their layouts and creates the SignatureGroupDialog that showDialog, hideDialog
 * and releaseDialog then use. The touched control is kept as shared state between show and hide.
 * writeTempSaveFile stores the settings under the same attribute names that initialize reads.
 */
package kr.co.welnonor.eform.document.global;

import android.content.pm.ActivityInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.format.global.FormatCustomDialog;
import kr.co.welnonor.eform.dialog.control.SignatureGroupDialog;
import kr.co.welnonor.eform.document.control.signature.SignatureInput;
import kr.co.welnonor.eform.document.control.signature.SignatureLayout;
import kr.co.welnonor.eform.information.Display2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;

public class CustomDialog {

    private String id = "";
    private String name = "";
    private String associatedControl = "";
    /**
     * Subtracted from the usable width in showSignatureDialog before the pair of signatures is
     * scaled to fit.
     */
    private DeciMillimeter controlSpacing = new DeciMillimeter(0.0f);
    private String type = "";
    /**
     * When true, showDialog forces sensor landscape and the usable width comes from the display
     * width; when false the usable width is derived from the display height instead.
     */
    private boolean landscapeInput = false;
    private VerticalAlign customDialogVerticalAlign = VerticalAlign.Middle;

    private boolean useCustomDialog = true;

    private FormatCustomDialog formatCustomDialog;
    private TypeConverter typeConverter;
    private CustomDialogs customDialogs;

    /**
     * Ids parsed from associatedControl; the id at index 0 decides which control is placed first
     * in the dialog.
     */
    private ArrayList<String> associatedControlIdList;
    private ArrayList<SignatureLayout> signatureLayoutList;
    private SignatureGroupDialog signatureGroupDialog;

    /**
     * Set by both show methods and cleared by hideDialog and clearTouchedControl, so it is null
     * whenever no dialog interaction is in progress.
     */
    private SignatureInput touchedControl;


    public CustomDialog(CustomDialogs customDialogs, FormatCustomDialog formatCustomDialog, TypeConverter typeConverter){
        this.formatCustomDialog = formatCustomDialog;
        this.typeConverter = typeConverter;
        this.customDialogs = customDialogs;
        initialize();
    }

    private void initialize(){
        id = formatCustomDialog.getAttribute("id");
        name = formatCustomDialog.getAttribute("name");
        associatedControl = formatCustomDialog.getAttribute("associated-control");
        controlSpacing = typeConverter.stringToDeciMillimeter(formatCustomDialog.getAttribute("control-spacing"));
        type = formatCustomDialog.getAttribute("type");
        landscapeInput = typeConverter.stringToBoolean(formatCustomDialog.getAttribute("landscape-input"));
        customDialogVerticalAlign = typeConverter.stringToVerticalAlign(formatCustomDialog.getAttribute("custom-dialog-vertical-align"));

        associatedControlIdList = new ArrayList<>();
        // A missing attribute is replaced by "True", so the dialog is enabled unless the format
        // turns it off.
        useCustomDialog = typeConverter.stringToBoolean(formatCustomDialog.getAttribute("use-custom-dialog") == null ? "True" : formatCustomDialog.getAttribute("use-custom-dialog"));

        // The limit of 10 yields at most ten ids, and the tenth keeps any remaining commas; for
        // example "sigA,sigB" gives [sigA, sigB]. A null attribute leaves the list empty.
        if(associatedControl != null)
            associatedControlIdList = new ArrayList<>(Arrays.asList(associatedControl.split(",", 10)));
        else
            associatedControlIdList = new ArrayList<>();


    }

    public void showSignatureDialog(SignatureInput signatureInput){

        // Recorded before the early return, so findAssociatedControl and later show calls act on
        // the control touched most recently even once the dialog exists.
        touchedControl = signatureInput;

        // The dialog and layouts are built only once. Later calls only update touchedControl, so
        // the popup scales below are not multiplied again.
        if(signatureGroupDialog != null)
            return;

        Display2 display = signatureInput.getDisplay();

        String otherIndexId = "";

        // The partner is the first listed id that differs from the touched control's id.
        for(String cId : associatedControlIdList) {
            if (!signatureInput.getId().equals(cId)) {
                otherIndexId = cId;
                break;
            }
        }

        SignatureInput iControl = null;
        SignatureInput mControl = null;

        // With list [sigA, sigB], touching sigA makes it iControl and sigB mControl. Touching sigB
        // makes sigA iControl. A touched id missing from the list gives -1 and is also treated as
        // mControl.
        if(associatedControlIdList.indexOf(signatureInput.getId()) == 0){
            iControl = signatureInput;
            mControl = (SignatureInput) findAssociatedControl(otherIndexId);
        }else{
            iControl = (SignatureInput) findAssociatedControl(otherIndexId);
            mControl = signatureInput;
        }




        // Pixel size is the signature size times the control's current popup scale.
        float iControlWidthPixel = iControl.getSignatureSize().getWidth().getValue() * iControl.getPopupScaleX();
        float iControlHeightPixel = iControl.getSignatureSize().getHeight().getValue() * iControl.getPopupScaleY();

        float mControlWidthPixel = mControl.getSignatureSize().getWidth().getValue() * mControl.getPopupScaleX();
        float mControlHeightPixel = mControl.getSignatureSize().getHeight().getValue() * mControl.getPopupScaleY();

        // The two signatures sit side by side, so their widths add up and the height is the taller
        // of the two.
        float totalWidth = iControlWidthPixel + mControlWidthPixel;
        float totalHeight = iControlHeightPixel > mControlHeightPixel ? iControlHeightPixel : mControlHeightPixel;
        // The title area is reserved for both layouts if either control shows a title.
        boolean isSignatureMessageVisible = iControl.getPopupTitleVisible() | mControl.getPopupTitleVisible();

        // The margin of iControl is used for both controls: three margins are removed from the
        // width and four from the height.
        float useableDisplayWidth = display.getWidth() - (iControl.getCorrectMargin() * 3);
        float useableDisplayHeight = display.getHeight() - (iControl.getCorrectMargin() * 4);

        float useableControlWidth = landscapeInput ? useableDisplayWidth - controlSpacing.getValue() : useableDisplayHeight - controlSpacing.getValue();
        float useableControlHeight = useableDisplayHeight;


        float widthScale = 1.0f;
        float heightScale = 1.0f;

        // Example: widths 400 + 300 = 700 against 600 usable pixels gives widthScale 600 / 700 ≈
        // 0.857. Heights 200 and 250 against 900 usable pixels leave heightScale at 1.0.
        if(useableControlWidth < totalWidth){
            widthScale = useableControlWidth / totalWidth;
        }

        if(useableControlHeight < totalHeight){
            heightScale = useableControlHeight / totalHeight;
        }


        signatureLayoutList = new ArrayList<>();

        // The smaller of the two scales is applied to both axes of both controls, which keeps
        // their aspect ratio. In the example above each popup scale becomes about 0.857 of its old
        // value.
        if(widthScale < heightScale){
            heightScale = widthScale;
        }

        // The new scale is multiplied into the existing popup scale, so repeated calls would
        // compound it; the early return above prevents that.
        iControl.setPopupScaleX(iControl.getPopupScaleX() * heightScale);
        iControl.setPopupScaleY(iControl.getPopupScaleY() * heightScale);

        // Layouts are built after rescaling so they take the reduced size. The list holds
        // iControl's layout first, then mControl's.
        SignatureLayout signatureLayout1 = iControl.initializeCustomSignatureLayout(isSignatureMessageVisible);

        signatureLayoutList.add(signatureLayout1);


        mControl.setPopupScaleX(mControl.getPopupScaleX() * heightScale);
        mControl.setPopupScaleY(mControl.getPopupScaleY() * heightScale);

        SignatureLayout signatureLayout2 = mControl.initializeCustomSignatureLayout(isSignatureMessageVisible);

        signatureLayoutList.add(signatureLayout2);


        // Created last, after both layouts are in signatureLayoutList, and given this
        // CustomDialog.
        signatureGroupDialog = new SignatureGroupDialog(signatureInput.getActivity(),signatureInput.getActivity().getDialogTheme(),this);


    }

    /**
     * Looks up the partner id first in the touched control's external group, then in its page
     * template, and otherwise in the whole document.
     */
    private SignatureInput findAssociatedControl(String id){
        if(touchedControl.isControlInExternalGroup(touchedControl.getParentControl()))
            return (SignatureInput) touchedControl.getExternalGroupToContainControl(touchedControl.getParentControl()).findInputControlById(id);
        else if(touchedControl.isControlInPageTemplate())
            return (SignatureInput) touchedControl.getPageTemplateContainControl().findControlById(id);
        else
            return (SignatureInput) touchedControl.getDocument().findControlById(id);
    }

    public void showDialog(SignatureInput signatureInput){
        touchedControl = signatureInput;

        // If the group dialog was not created, an error message formatted with this dialog's id is
        // shown and the touched control loses focus. This method needs showSignatureDialog to have
        // run first.
        if(signatureGroupDialog.isCreated()){

            // Orientation is forced before the dialog is shown; hideDialog restores it.
            if(landscapeInput){
                touchedControl.getActivity().changeScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }



            for(SignatureLayout signatureLayout : signatureLayoutList){
                signatureLayout.setVisibility(View.VISIBLE);
            }

            signatureGroupDialog.show();

            // Touch on the form view stays disabled while the dialog is open and is re-enabled
            // only in hideDialog.
            touchedControl.getFormView().setTouchEnabled(false);

        }else{
            String message = String.format(touchedControl.getActivity().getString(R.string.clip_eform_error_message_custom_dialog_create_fail),id);
            touchedControl.getActivity().showMessage(message);
            touchedControl.onLostFocus(touchedControl.getTouchView(),false);
        }
    }

    /**
     * Reverses the steps of showDialog and needs touchedControl to still be set, because it
     * reaches the activity and form view through it.
     */
    public void hideDialog(){

        if(landscapeInput){
            touchedControl.getActivity().restoreScreenOrientation();
        }

        // Layouts are made INVISIBLE rather than removed, so the next showDialog can reuse them.
        for(SignatureLayout signatureLayout : signatureLayoutList){
            signatureLayout.setVisibility(View.INVISIBLE);
        }
        signatureGroupDialog.dismiss();
        touchedControl.getFormView().setTouchEnabled(true);

        // Cleared without calling onLostFocus, unlike clearTouchedControl.
        touchedControl = null;

    }


    /**
     * Notifies the control that it lost focus before forgetting it; does nothing to a control when
     * none is set.
     */
    public void clearTouchedControl(){
        if(touchedControl != null){
            touchedControl.onLostFocus(touchedControl.getTouchView(),false);
        }
        touchedControl = null;
    }

    /**
     * Relies on showSignatureDialog having created the group dialog.
     */
    public void releaseDialog(){
        signatureGroupDialog.release();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAssociatedControl() {
        return associatedControl;
    }

    public void setAssociatedControl(String associatedControl) {
        this.associatedControl = associatedControl;
    }

    public DeciMillimeter getControlSpacing() {
        return controlSpacing;
    }

    public void setControlSpacing(DeciMillimeter controlSpacing) {
        this.controlSpacing = controlSpacing;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VerticalAlign getCustomDialogVerticalAlign() {
        return customDialogVerticalAlign;
    }

    public void setCustomDialogVerticalAlign(VerticalAlign customDialogVerticalAlign) {
        this.customDialogVerticalAlign = customDialogVerticalAlign;
    }

    public boolean getLandscapeInput() {
        return landscapeInput;
    }

    public void setLandscapeInput(boolean landscapeInput) {
        this.landscapeInput = landscapeInput;
    }

    public boolean getUseCustomDialog() {
        return useCustomDialog;
    }

    public void setUseCustomDialog(boolean useCustomDialog) {
        this.useCustomDialog = useCustomDialog;
    }

    public ArrayList<String> getAssociatedControlIdList() {
        return associatedControlIdList;
    }

    public ArrayList<SignatureLayout> getSignatureLayoutList() {
        return signatureLayoutList;
    }

    public SignatureGroupDialog getSignatureGroupDialog() {
        return signatureGroupDialog;
    }

    public CustomDialogs getCustomDialogs() {
        return customDialogs;
    }

    public SignatureInput getTouchedControl() {
        return touchedControl;
    }

    public FormatCustomDialog getFormatCustomDialog() {
        return formatCustomDialog;
    }

    /**
     * Writes one customdialog element whose keys match the attribute names read in initialize.
     */
    public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("id", id);
        properties.put("name", name);
        properties.put("associated-control", associatedControl);
        // Non-string fields are turned back into text through the type converter, by their field
        // type.
        properties.put("control-spacing", typeConverter.fieldValueConvertToString(DeciMillimeter.class, controlSpacing));
        properties.put("custom-dialog-vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, customDialogVerticalAlign));
        properties.put("type", type);
        properties.put("landscape-input", typeConverter.fieldValueConvertToString(boolean.class, landscapeInput));
        properties.put("use-custom-dialog", typeConverter.fieldValueConvertToString(boolean.class, useCustomDialog));

        writer.writeElement("customdialog", properties);
    }

}
