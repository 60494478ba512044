/*
 * Implements a signature-field form control. It parses its layout, border, popup and
 * signature-area settings from the form attribute map. It builds a SignatureInputRenderer for
 * drawing and a SignatureUIManager for the signature dialog and its views, both in the
 * constructor. Touch opens the signature UI through the manager, and losing focus closes it and
 * may re-evaluate screen orientation. Value changes go through the three-argument setValue, which
 * either runs condition-driven property changes or only refreshes the rendered image, and then may
 * sync a global parameter and repeat sections. Changed attribute names are matched against three
 * name lists to pick the manager refreshes each change needs.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.signature;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IDrawText;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.signature.SignatureInputDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.signature.SignatureInputRenderer;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.manager.SignatureUIManager;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;

/**
 * Plain setters here only store a field. Views follow a runtime change only through
 * refreshAttributes, the three-argument setValue, setValueInRepeatSection, removeSignature and the
 * touch and focus handlers.
 */
public class SignatureInput extends AbstractTouchControl implements IDataField, IParameterField, ITransformField, IScriptField, IContainBorder, IDrawText, IInputControl, IRequiredInput {

    /**
     * Construction order matters: attributes are parsed first, then the related custom dialog is
     * looked up, then the renderer and finally the UI manager are created. Most later methods,
     * such as refreshAttributes, onTouch and onLostFocus, call signatureUIManager directly and
     * rely on it being set.
     */
    public SignatureInput(FormatControl _formatControl, AbstractSectionContainControl _parentSection, AbstractControl _parentControl) {

        super(_formatControl, _parentSection, _parentControl);

        // Java runs the field initializers below after the super constructor returns and before
        // this line, so the parsed values replace the declared defaults rather than the reverse.
        // This call also derives the popup text split counts.
        initializeAttributes();
        initializeCustomDialog();
        initializeRenderer();
        // Created last, so the manager receives this control after its attributes, custom dialog
        // and renderer are already in place.
        initializeUIManager();
    }

    //기본 속성
    private boolean valueHideOnEditing = false;
    /**
     * Compared with equals by both value-changing setValue variants to detect a real change. An
     * empty or null value counts as missing input in isInputValid.
     */
    private String value = "";
    private Font font = null;
    private Color foreColor = null;
    private Color backgroundColor = null;
    private boolean backgroundColorVisible = false;
    private Color borderColor = null;
    private LineDashStyle borderDashStyle = LineDashStyle.Solid;
    private Point borderWidth = null;
    private boolean borderVisible = false;
    private boolean isSaveData = true;
    private String transformField = "";
    private String parameterField = "";
    private String dataField = "";
    private String scriptField = "";
    private boolean globalParameterValueSync = false;
    private VerticalAlign verticalAlign = VerticalAlign.Middle;
    private HorizontalAlign horizontalAlign = HorizontalAlign.Center;
    private String changeControlsValueByCondition = "";
    private boolean requiredInput = false;
    private String requiredErrorMessage = "";
    private int inputControlOrder = 0;
    /**
     * Parsed with a fallback of 5 deci-millimetres when the sign-pen-width attribute yields no
     * value.
     */
    private kr.co.welnonor.eform.viewer.util.type.DeciMillimeter signPenWidth = null;
    private boolean usePopup = true;
    private String text = "";
    private boolean textVisible = true;
    /**
     * Falls back to -1 through initializeAttributes. Changing it affects the dialog, background
     * view and drawing view alike, because all three name lists contain PopupExpandRate.
     */
    private int popupExpandRate = -1;
    private Size popupSize = null;
    private boolean excludeBackgroundColor = false;
    private boolean excludeBackgroundColorOnSign = false;

    //서명 속성
    private boolean validationCheckUseOfSignature = true;
    private VerticalAlign popupVerticalAlign = VerticalAlign.Middle;
    private String popupTextSplitLine = "";
    private boolean popupTextVisible = false;
    private String popupTitle = "";
    private boolean popupTitleVisible = false;
    /**
     * When the signature-location attribute gives no value, the control's own location attribute
     * text is passed as the fallback, so by default the signature area starts where the control
     * does.
     */
    private Location signatureLocation = null;
    /**
     * Falls back to the control's own size attribute text in the same way as signatureLocation.
     * Reporting a SignatureSize change to refreshAttributes is the only path there that also
     * rebuilds the image data.
     */
    private Size signatureSize = null;
    private boolean landscapeInput = false;

    private LineDashStyle popupBorderDashStyle = LineDashStyle.Solid;
    private Color popupBorderColor = null;
    private Point popupBorderWidth = null;
    private Color popupBackgroundColor = null;

    private boolean useExistingSettingPopupText = true;
    private Font popupTextFont = null;
    private Color popupTextForeColor = null;
    private VerticalAlign popupTextVerticalAlign = VerticalAlign.Bottom;
    private HorizontalAlign popupTextHorizontalAlign = HorizontalAlign.Left;
    private Margin popupTextMargin = null;

    //규칙에 의해 변환
    private int popupTextSplitRowCount = 0;
    private int popupTextSplitColumnCount = 0;

    //custom dialog
    private CustomDialog customDialog = null;
    private SignatureUIManager signatureUIManager = null;

    //내부 프로퍼티
    private boolean loadFail = false;
    /**
     * Set only by onTouch when the popup is used and no custom dialog takes over. Cleared on every
     * focus loss.
     */
    private boolean touched = false;

    /**
     * Looks up the custom dialog related to this signature control's id in the narrowest container
     * that holds the control. An enclosing external group is searched first, then an enclosing
     * page template, and only when neither exists the whole document.
     */
    private void initializeCustomDialog() {

        final DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        final ExternalGroup externalGroup = documentFinder.getExternalGroupContainThisControl(this);
        final PageTemplate pageTemplate = documentFinder.getPageTemplateContainThisControl(this);

        if (externalGroup != null)
            customDialog = externalGroup.findRelationCustomDialogBySignatureControlId(getId());
        else if (pageTemplate != null)
            customDialog = pageTemplate.findRelationCustomDialogBySignatureControlId(getId());
        else
            customDialog = documentFinder.findRelationCustomDialogBySignatureControlId(getId());
    }

    /**
     * Turns popupTextSplitLine into column and row counts. It accepts a plain integer or a
     * bracketed two-part form recognised by RegularExpression. It is called only from
     * initializeAttributes, so storing a new split line later leaves the counts as they were.
     */
    private void initializePopupTextSplitArea() {

        // A plain integer sets only the column count; for example "3" gives 3 columns, and the
        // default "0" gives 0 columns.
        if (RegularExpression.isIntegerRegularExpression(popupTextSplitLine)) {
            popupTextSplitColumnCount = Integer.parseInt(popupTextSplitLine);
        } else if (RegularExpression.isSignaturePopupTextSplitAreaRegularExpression(popupTextSplitLine)) {
            // The first and last characters are dropped, and the rest is split at commas. Each of
            // the first two pieces is then split at '='.
            String newRawString = popupTextSplitLine.substring(1, popupTextSplitLine.length() - 1);
            String[] spStrings = newRawString.split(",");
            String[] elements1 = spStrings[0].split("=");
            String[] elements2 = spStrings[1].split("=");

            // The value after '=' in the first piece becomes the column count and in the second
            // piece the row count. For example, inner text c=4,r=2 yields 4 columns and 2 rows.
            // Pieces beyond the second are ignored.
            popupTextSplitColumnCount = Integer.parseInt(elements1[1]);
            popupTextSplitRowCount = Integer.parseInt(elements2[1]);
        }
    }

    private void initializeUIManager() {
        signatureUIManager = new SignatureUIManager(this);
    }

    /**
     * Names of changed attributes that require the signature dialog's background view to be
     * redrawn. These are the capitalised names passed to refreshAttributes, not the hyphenated
     * keys read in initializeAttributes. A name may appear in several lists, and each list
     * matching it triggers its own refresh.
     */
    private ArrayList<String> attributeOnAffectDialogBackgroundViewDrawingList = new ArrayList<String>() {
        {
            add("UseExistingSettingPopupText");
            add("PopupTextSplitLine");
            add("PopupTextVisible");
            add("Text");
            add("PopupBorderDashStyle");
            add("PopupBorderColor");
            add("PopupBorderWidth");
            add("PopupBackgroundColor");
            add("PopupTextFont");
            add("PopupTextForeColor");
            add("PopupTextVerticalAlign");
            add("PopupTextHorizontalAlign");
            add("PopupTextMargin");
            add("PopupExpandRate");
            add("SignatureSize");
            add("Location");
            add("Size");
            add("ForeColor");
            add("SignatureLocation");
            add("PopupSize");
            add("LandscapeInput");
        }
    };

    /**
     * Changed attribute names that require the signature dialog itself to be re-laid out, covering
     * its title, vertical placement, orientation and size.
     */
    private ArrayList<String> attributeOnAffectSignatureDialogAdjustDrawingList = new ArrayList<String>() {
        {
            add("PopupVerticalAlign");
            add("PopupTitle");
            add("PopupTitleVisible");
            add("LandscapeInput");
            add("PopupExpandRate");
            add("SignatureSize");
            add("PopupSize");
        }
    };

    /**
     * Changed attribute names that require the signature drawing view to be refreshed, such as the
     * pen width and the signature area geometry.
     */
    private ArrayList<String> attributeOnAffectSignatureDrawingViewDrawingList = new ArrayList<String>() {
        {
            add("SignatureSize");
            add("SignatureLocation");
            add("SignPenWidth");
            add("PopupExpandRate");
            add("PopupSize");
        }
    };

    /**
     * Matching uses List.contains, so names must match exactly, including case, for a refresh to
     * happen.
     */
    private boolean isEffectiveToBackgroundView(String attributeName) {
        return attributeOnAffectDialogBackgroundViewDrawingList.contains(attributeName);
    }

    private boolean isEffectiveToSignatureDialogAdjustment(String attributeName) {
        return attributeOnAffectSignatureDialogAdjustDrawingList.contains(attributeName);
    }

    private boolean isEffectiveToSignatureDrawingView(String attributeName) {
        return attributeOnAffectSignatureDrawingViewDrawingList.contains(attributeName);
    }

    /**
     * Runs the selected refreshes in a fixed order: dialog layout, then background view, then
     * drawing view, then the renderer's image data, and last the control view. Each flag triggers
     * at most one call.
     */
    private void refreshDrawingInformationForSignature(boolean isEffectiveToBackgroundView, boolean isEffectiveToSignatureDialogAdjustment, boolean isEffectiveToSignatureDrawingView, boolean needToResetSignatureImage, boolean needToRefreshExpressView) {

        if (isEffectiveToSignatureDialogAdjustment)
            signatureUIManager.refreshSignatureDialog();

        if (isEffectiveToBackgroundView)
            signatureUIManager.refreshBackgroundView();

        if (isEffectiveToSignatureDrawingView)
            signatureUIManager.refreshDrawingView();

        // Rebuilds the rendered image from the current value. refreshAttributes requests this only
        // when the signature size changed.
        if (needToResetSignatureImage)
            renderer.refreshImageData();

        // Refreshes the controls' view container as a whole; refreshAttributes requests this only
        // for a UsePopup change.
        if (needToRefreshExpressView)
            eFormViewer.getControlViewManager().refreshControlView();
    }

    /**
     * The view that must be attached to the control view comes entirely from the UI manager.
     */
    @Override
    public View getViewHaveToAddAtControlView() {
        return signatureUIManager.getViewHaveToAddAtControlView();
    }

    @Override
    protected void initializeRenderer() {
        renderer = new SignatureInputRenderer(this);
    }

    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new SignatureInputDataWriter(this);
    }

    /**
     * Each converter call receives the raw attribute text and a fallback text used when the raw
     * value gives nothing. The returned map is the same one obtained from the super class, so
     * callers see every raw attribute, including those read here.
     */
    @Override
    protected HashMap<String, String> initializeAttributes() {

        HashMap<String, String> attributes = super.initializeAttributes();
        TypeConverter typeConverter = getTypeConverter();

        // The margin falls back to zero on all four sides.
        setMargin(typeConverter.convertStringToMargin(attributes.get("margin"), "{left=0,top=0,right=0,bottom=0}"));
        valueHideOnEditing = typeConverter.convertStringToBoolean(attributes.get("value-hide-on-editing"), "False");
        value = typeConverter.convertStringToStringCheckValidation(attributes.get("value"), "");
        // The text font and the popup text font share the same fallback font description.
        font = typeConverter.convertStringToFont(attributes.get("font"), "{name=나눔고딕,size=10,style=Regular}");
        foreColor = typeConverter.convertStringToColor(attributes.get("fore-color"), "{a=255,r=0,g=0,b=0}");
        backgroundColor = typeConverter.convertStringToColor(attributes.get("background-color"), "{a=255,r=255,g=255,b=255}");
        backgroundColorVisible = typeConverter.convertStringToBoolean(attributes.get("background-color-visible"), "False");
        borderColor = typeConverter.convertStringToColor(attributes.get("border-color"), "{a=255,r=255,g=0,b=0}");
        borderDashStyle = typeConverter.convertStringToLineDashStyle(attributes.get("border-dash-style"), "Dot");
        borderWidth = typeConverter.convertStringToPoint(attributes.get("border-width"), "0.75");
        borderVisible = typeConverter.convertStringToBoolean(attributes.get("border-visible"), "False");
        signPenWidth = typeConverter.convertStringToDeciMillimeter(attributes.get("sign-pen-width"), "5");

        usePopup = typeConverter.convertStringToBoolean(attributes.get("use-popup"), "True");
        text = typeConverter.convertStringToStringCheckValidation(attributes.get("text"), "");
        textVisible = typeConverter.convertStringToBoolean(attributes.get("text-visible"), "True");
        verticalAlign = typeConverter.convertStringToVerticalAlign(attributes.get("vertical-align"), "Middle");
        horizontalAlign = typeConverter.convertStringToHorizontalAlign(attributes.get("horizontal-align"), "Center");
        // Kept as -1 when absent; see the popupExpandRate field.
        popupExpandRate = typeConverter.convertStringToInteger(attributes.get("popup-expand-rate"), "-1");
        popupSize = typeConverter.convertStringToSize(attributes.get("popup-size"), "{width=500,height=500}");

        changeControlsValueByCondition = typeConverter.convertStringToStringCheckValidation(attributes.get("change-controls-value-by-condition"), "");
        globalParameterValueSync = typeConverter.convertStringToBoolean(attributes.get("global-parameter-value-sync"), "False");
        transformField = typeConverter.convertStringToStringCheckValidation(attributes.get("transform-field"), "");
        requiredInput = typeConverter.convertStringToBoolean(attributes.get("required-input"), "False");
        requiredErrorMessage = typeConverter.convertStringToStringCheckValidation(attributes.get("required-error-message"), "");
        parameterField = typeConverter.convertStringToStringCheckValidation(attributes.get("parameter-field"), "");
        dataField = typeConverter.convertStringToStringCheckValidation(attributes.get("data-field"), "");
        isSaveData = typeConverter.convertStringToBoolean(attributes.get("is-save-data"), "True");
        excludeBackgroundColor = typeConverter.convertStringToBoolean(attributes.get("exclude-background-color"), "False");
        excludeBackgroundColorOnSign = typeConverter.convertStringToBoolean(attributes.get("exclude-background-color-on-sign"), "False");

        inputControlOrder = typeConverter.convertStringToInteger(attributes.get("input-control-order"), "0");
        scriptField = typeConverter.convertStringToStringCheckValidation(attributes.get("script-field"), "");

        validationCheckUseOfSignature = typeConverter.convertStringToBoolean(attributes.get("validation-check-use-of-signature"), "True");
        popupTitle = typeConverter.convertStringToStringCheckValidation(attributes.get("popup-title"), "");
        popupTitleVisible = typeConverter.convertStringToBoolean(attributes.get("popup-title-visible"), "False");
        // The fallback here is another raw attribute rather than fixed text, so the signature area
        // mirrors the control's location unless set separately.
        signatureLocation = typeConverter.convertStringToLocation(attributes.get("signature-location"), attributes.get("location"));
        signatureSize = typeConverter.convertStringToSize(attributes.get("signature-size"), attributes.get("size"));
        landscapeInput = typeConverter.convertStringToBoolean(attributes.get("landscape-input"), "False");
        popupVerticalAlign = typeConverter.convertStringToVerticalAlign(attributes.get("popup-vertical-align"), "Middle");
        // Falls back to "0", which initializePopupTextSplitArea reads as a plain integer giving 0
        // columns.
        popupTextSplitLine = typeConverter.convertStringToStringCheckValidation(attributes.get("popup-text-split-line"), "0");
        popupTextVisible = typeConverter.convertStringToBoolean(attributes.get("popup-text-visible"), "False");
        popupBorderDashStyle = typeConverter.convertStringToLineDashStyle(attributes.get("popup-border-dash-style"), "Solid");
        popupBorderColor = typeConverter.convertStringToColor(attributes.get("popup-border-color"), "{a=255,r=255,g=80,b=80}");
        popupBorderWidth = typeConverter.convertStringToPoint(attributes.get("popup-border-width"), "2");
        popupBackgroundColor = typeConverter.convertStringToColor(attributes.get("popup-background-color"), "{a=255,r=255,g=255,b=255}");

        useExistingSettingPopupText = typeConverter.convertStringToBoolean(attributes.get("use-existing-setting-popup-text"), "True");
        popupTextFont = typeConverter.convertStringToFont(attributes.get("popup-text-font"), "{name=나눔고딕,size=10,style=Regular}");
        popupTextForeColor = typeConverter.convertStringToColor(attributes.get("popup-text-fore-color"), "{a=255,r=0,g=0,b=0}");
        popupTextVerticalAlign = typeConverter.convertStringToVerticalAlign(attributes.get("popup-text-vertical-align"), "Bottom");
        popupTextHorizontalAlign = typeConverter.convertStringToHorizontalAlign(attributes.get("popup-text-horizontal-align"), "Left");
        popupTextMargin = typeConverter.convertStringToMargin(attributes.get("popup-text-margin"), "{left=5,top=5,right=5,bottom=5}");

        // Must run after popupTextSplitLine is assigned above, because it parses that field.
        initializePopupTextSplitArea();

        return attributes;
    }

    /**
     * Lets the super class apply the changed attributes first. It then folds all changed names
     * into five flags and calls refreshDrawingInformationForSignature once. An empty list
     * therefore triggers no signature refresh at all.
     */
    @Override
    public void refreshAttributes(ArrayList<String> changedAttributeNameList) {

        super.refreshAttributes(changedAttributeNameList);

        boolean isEffectiveToBackgroundView = false;
        boolean isEffectiveToSignatureDialogAdjustment = false;
        boolean isEffectiveToSignatureDrawingView = false;
        boolean needToResetSignatureImage = false;
        boolean needToRefreshExpressView = false;

        // Flags only ever turn on, so the order of names does not matter. For example, a list
        // holding PopupSize and UsePopup turns on the dialog, background and drawing-view
        // refreshes plus the control view refresh.
        for (String attributeName : changedAttributeNameList) {

            if (isEffectiveToBackgroundView(attributeName))
                isEffectiveToBackgroundView = true;

            if (isEffectiveToSignatureDialogAdjustment(attributeName))
                isEffectiveToSignatureDialogAdjustment = true;

            if (isEffectiveToSignatureDrawingView(attributeName))
                isEffectiveToSignatureDrawingView = true;

            // Only a signature size change rebuilds the image data. SignatureSize also appears in
            // all three lists, so it refreshes every manager view as well.
            if (attributeName.equals("SignatureSize"))
                needToResetSignatureImage = true;

            // UsePopup is in none of the lists, so it refreshes only the control view.
            if (attributeName.equals("UsePopup"))
                needToRefreshExpressView = true;
        }

        refreshDrawingInformationForSignature(isEffectiveToBackgroundView, isEffectiveToSignatureDialogAdjustment, isEffectiveToSignatureDrawingView, needToResetSignatureImage, needToRefreshExpressView);
    }

    @Override
    public boolean isLoadFail() {
        return loadFail;
    }

    public boolean isTouched() {
        return touched;
    }

    /**
     * Both signature state queries are answered entirely by the UI manager.
     */
    public boolean isSignatureActivated() {
        return signatureUIManager.isSignatureActivated();
    }

    public boolean isSignatureComplete() {
        return signatureUIManager.isSignatureComplete();
    }

    public CustomDialog getCustomDialog() {
        return customDialog;
    }

    public SignatureUIManager getSignatureUIManager() {
        return signatureUIManager;
    }

    public boolean getValueHideOnEditing() {
        return valueHideOnEditing;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public Color getForeColor() {
        return foreColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public boolean getBackgroundColorVisible() {
        return backgroundColorVisible;
    }

    @Override
    public Color getBorderColor() {
        return borderColor;
    }

    @Override
    public LineDashStyle getBorderDashStyle() {
        return borderDashStyle;
    }

    @Override
    public Point getBorderWidth() {
        return borderWidth;
    }

    @Override
    public boolean getBorderVisible() {
        return borderVisible;
    }

    @Override
    public boolean getIsSaveData() {
        return isSaveData;
    }

    @Override
    public String getTransformField() {
        return transformField;
    }

    @Override
    public String getParameterField() {
        return parameterField;
    }

    @Override
    public String getDataField() {
        return dataField;
    }

    @Override
    public String getScriptField() {
        return scriptField;
    }

    @Override
    public boolean getGlobalParameterValueSync() {
        return globalParameterValueSync;
    }

    public VerticalAlign getVerticalAlign() {
        return verticalAlign;
    }

    public HorizontalAlign getHorizontalAlign() {
        return horizontalAlign;
    }

    public String getChangeControlsValueByCondition() {
        return changeControlsValueByCondition;
    }

    @Override
    public boolean getRequiredInput() {
        return requiredInput;
    }

    @Override
    public String getRequiredErrorMessage() {
        return requiredErrorMessage;
    }

    @Override
    public int getInputControlOrder() {
        return inputControlOrder;
    }

    public Size getSignatureSize() {
        return signatureSize;
    }

    public boolean getLandscapeInput() {
        return landscapeInput;
    }

    public boolean getUsePopup() {
        return usePopup;
    }

    public DeciMillimeter getSignPenWidth() {
        return signPenWidth;
    }

    public Color getPopupBorderColor() {
        return popupBorderColor;
    }

    public LineDashStyle getPopupBorderDashStyle() {
        return popupBorderDashStyle;
    }

    public Point getPopupBorderWidth() {
        return popupBorderWidth;
    }

    public Color getPopupBackgroundColor() {
        return popupBackgroundColor;
    }

    /**
     * The row count derived from the split line; 0 unless the bracketed form was parsed.
     */
    public int getPopupTextSplitRowCount() {
        return popupTextSplitRowCount;
    }

    /**
     * The column count derived from the split line; 0 for the default line "0".
     */
    public int getPopupTextSplitColumnCount() {
        return popupTextSplitColumnCount;
    }

    public boolean getUseExistingSettingPopupText() {
        return useExistingSettingPopupText;
    }

    public Font getPopupTextFont() {
        return popupTextFont;
    }

    public Color getPopupTextForeColor() {
        return popupTextForeColor;
    }

    public VerticalAlign getPopupTextVerticalAlign() {
        return popupTextVerticalAlign;
    }

    public HorizontalAlign getPopupTextHorizontalAlign() {
        return popupTextHorizontalAlign;
    }

    public Margin getPopupTextMargin() {
        return popupTextMargin;
    }

    public String getText() {
        return text;
    }

    public boolean getTextVisible() {
        return textVisible;
    }

    public boolean getPopupTextVisible() {
        return popupTextVisible;
    }

    /**
     * The raw split-line text as parsed or as last set. The derived counts are not refreshed from
     * it after construction.
     */
    public String getPopupTextSplitLine() {
        return popupTextSplitLine;
    }

    public int getPopupExpandRate() {
        return popupExpandRate;
    }

    public Size getPopupSize() {
        return popupSize;
    }

    public VerticalAlign getPopupVerticalAlign() {
        return popupVerticalAlign;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public boolean getPopupTitleVisible() {
        return popupTitleVisible;
    }

    public Location getSignatureLocation() {
        return signatureLocation;
    }

    public boolean getExcludeBackgroundColor() {
        return excludeBackgroundColor;
    }

    public boolean getExcludeBackgroundColorOnSign() {
        return excludeBackgroundColorOnSign;
    }

    public boolean getValidationCheckUseOfSignature() {
        return validationCheckUseOfSignature;
    }

    /**
     * Only stores the value. Unlike the three-argument overload, it does not redraw, re-check
     * required input, run dynamic properties or sync parameters.
     */
    @Override
    public void setValue(String value) {
        this.value = value;
    }

    public void setValueHideOnEditing(boolean valueHideOnEditing) {
        this.valueHideOnEditing = valueHideOnEditing;
    }

    @Override
    public void setForeColor(Color foreColor) {
        this.foreColor = foreColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        this.backgroundColorVisible = backgroundColorVisible;
    }

    @Override
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public void setBorderDashStyle(LineDashStyle borderDashStyle) {
        this.borderDashStyle = borderDashStyle;
    }

    @Override
    public void setBorderWidth(Point borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
    }

    @Override
    public void setTransformField(String transformField) {
        this.transformField = transformField;
    }

    @Override
    public void setParameterField(String parameterField) {
        this.parameterField = parameterField;
    }

    @Override
    public void setDataField(String dataField) {
        this.dataField = dataField;
    }

    @Override
    public void setScriptField(String scriptField) {
        this.scriptField = scriptField;
    }

    @Override
    public void setGlobalParameterValueSync(boolean syncMasterControlValue) {
        this.globalParameterValueSync = syncMasterControlValue;
    }

    public void setVerticalAlign(VerticalAlign verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public void setExcludeBackgroundColor(boolean excludeBackgroundColor) {
        this.excludeBackgroundColor = excludeBackgroundColor;
    }

    public void setExcludeBackgroundColorOnSign(boolean excludeBackgroundColorOnSign) {
        this.excludeBackgroundColorOnSign = excludeBackgroundColorOnSign;
    }

    /**
     * The argument is a DeciMillimeter width even though the parameter is named points.
     */
    public void setSignPenWidth(DeciMillimeter points) {
        this.signPenWidth = points;
    }

    public void setUsePopup(boolean usePopup) {
        this.usePopup = usePopup;
    }

    public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
        this.changeControlsValueByCondition = changeControlsValueByCondition;
    }

    @Override
    public void setInputControlOrder(int inputControlOrder) {

        this.inputControlOrder = inputControlOrder;
    }

    @Override
    public void setIsSaveData(boolean isSaveData) {
        this.isSaveData = isSaveData;
    }

    @Override
    public void setRequiredInput(boolean requiredInput) {
        this.requiredInput = requiredInput;
    }

    @Override
    public void setRequiredErrorMessage(String requiredErrorMessage) {
        this.requiredErrorMessage = requiredErrorMessage;
    }

    public void setUseExistingSettingPopupText(boolean useExistingSettingPopupText) {
        this.useExistingSettingPopupText = useExistingSettingPopupText;
    }


    public void setPopupTextFont(Font popupTextFont) {
        this.popupTextFont = popupTextFont;
    }

    public void setPopupTextForeColor(Color popupTextForeColor) {
        this.popupTextForeColor = popupTextForeColor;
    }

    public void setPopupTextVerticalAlign(VerticalAlign popupTextVerticalAlign) {
        this.popupTextVerticalAlign = popupTextVerticalAlign;
    }

    public void setPopupTextHorizontalAlign(HorizontalAlign popupTextHorizontalAlign) {
        this.popupTextHorizontalAlign = popupTextHorizontalAlign;
    }

    public void setPopupTextMargin(Margin popupTextMargin) {
        this.popupTextMargin = popupTextMargin;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }

    public void setLandscapeInput(boolean landscapeInput) {
        this.landscapeInput = landscapeInput;
    }

    @Override
    public void setLoadFail(boolean loadFail) {
        this.loadFail = loadFail;
    }

    /**
     * Only stores the text. The row and column counts keep the values derived at construction.
     */
    public void setPopupTextSplitLine(String splitLine) {
        this.popupTextSplitLine = splitLine;
    }

    public void setPopupExpandRate(int expandRate) {
        this.popupExpandRate = expandRate;
    }

    public void setPopupSize(Size popupSize) {
        this.popupSize = popupSize;
    }

    public void setPopupVerticalAlign(VerticalAlign popupVerticalAlign) {
        this.popupVerticalAlign = popupVerticalAlign;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public void setPopupTitleVisible(boolean popupTitleVisible) {
        this.popupTitleVisible = popupTitleVisible;
    }

    public void setSignatureLocation(Location signatureLocation) {
        this.signatureLocation = signatureLocation;
    }

    /**
     * Only stores the size. For the image data to be rebuilt, SignatureSize must also be reported
     * to refreshAttributes.
     */
    public void setSignatureSize(Size signatureSize) {
        this.signatureSize = signatureSize;
    }

    public void setPopupBackgroundColor(Color popupBackgroundColor) {
        this.popupBackgroundColor = popupBackgroundColor;
    }

    public void setPopupBorderDashStyle(LineDashStyle popupBorderDashStyle) {
        this.popupBorderDashStyle = popupBorderDashStyle;
    }

    public void setPopupBorderWidth(Point popupBorderWidth) {
        this.popupBorderWidth = popupBorderWidth;
    }

    public void setPopupBorderColor(Color popupBorderColor) {
        this.popupBorderColor = popupBorderColor;
    }

    public void setValidationCheckUseOfSignature(boolean validationCheckUseOfSignature) {
        this.validationCheckUseOfSignature = validationCheckUseOfSignature;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    /**
     * Clears the drawn signature. The renderer's image data is dropped first, then the value is
     * emptied as a user entry with dynamic properties enabled, and finally the control's displayed
     * view is refreshed.
     */
    public void removeSignature() {
        ((SignatureInputRenderer) renderer).setImageData(null);
        // With true, true an actual change from a non-empty value runs the condition-driven
        // property changes and repeat-section propagation, resets loadFail, and may sync the
        // global parameter. An already empty value only refreshes the image and the signature
        // view.
        setValue("", true, true);
        refreshExpressView();
    }

    /**
     * Resolves controlId to a signature control in the scope this control belongs to. The result
     * is cast to SignatureInput, so the id must name a signature control or the cast throws
     * ClassCastException. A lookup that finds nothing gives null.
     */
    public SignatureInput findAssociateSignatureInput(SignatureInput signatureInput, String controlId) {

        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        final ExternalGroup externalGroup = documentFinder.getExternalGroupContainThisControl(this);
        final PageTemplate pageTemplate = documentFinder.getPageTemplateContainThisControl(this);

        // The container checks use this control, not the signatureInput argument. An external
        // group or page template confines the search to itself, and the repeat-section rule below
        // is then skipped.
        if (externalGroup != null)
            return (SignatureInput) externalGroup.findControlById(controlId);
        if (pageTemplate != null)
            return (SignatureInput) pageTemplate.findControlById(controlId);

        // The repeat-section decision uses the argument's parent section, which may differ from
        // this control's.
        AbstractSectionContainControl parentSection = signatureInput.getParentSection();

        if (parentSection instanceof IRepeatSection) {
            // Inside a repeat section, the search is limited to the repeat section at the parent
            // section's page index, so the matching copy on the same page is returned rather than
            // the first one in the document.
            return (SignatureInput) documentFinder.findControlByIdInSpecificRepeatSection(controlId, parentSection.getPageIndex());
        } else {
            return (SignatureInput) documentFinder.findControlById(controlId);
        }
    }

    /**
     * Opens the signature UI on every touch. The touched state and the control's displayed view
     * change only when the popup is used and no enabled custom dialog handles the input.
     */
    @Override
    public void onTouch() {
        super.onTouch();

        signatureUIManager.showSignatureUI();

        // An enabled custom dialog handles the input itself, so touched stays false and the
        // displayed view is not refreshed here.
        if (customDialog != null && customDialog.getUseCustomDialog()) {
            return;
        }

        if (usePopup) {
            touched = true;
            refreshExpressView();
        }
    }


    /**
     * Closes the signature UI and clears the touched state. Before that, it asks the viewer to
     * re-evaluate orientation whenever landscape input was in play for this control.
     */
    @Override
    public void onLostFocus() {
        super.onLostFocus();

        // Orientation is refreshed when this control uses landscape input, or when it does not but
        // its custom dialog does. It is not refreshed when neither uses landscape input, or when
        // the control does not and there is no custom dialog.
        if (!landscapeInput) {
            if (customDialog != null && customDialog.getLandscapeInput()) {
                eFormViewer.refreshOrientation();
            }
        } else {
            eFormViewer.refreshOrientation();
        }

        // The UI is dismissed after the orientation refresh and before the views are redrawn, so
        // the final view and touch refresh reflect the closed state.
        signatureUIManager.dismissSignatureUI();
        touched = false;

        refreshExpressView();
        refreshTouchView();
    }

    /**
     * Counts as valid unless input is required and currently available.
     */
    @Override
    public boolean isInputValid() {

        // In that case a null or empty value fails the check. For example, required input with
        // value "" returns false, while a non-required control is always valid.
        if (requiredInput && isInputAvailable()) {
            return value != null && !value.equals("");
        }

        return true;
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF printRect) {
        renderer.draw(canvas, drawingType, printRect);
    }

    @Override
    public void drawInputFocusRect(AbstractCanvas canvas) {
        renderer.drawInputFocusRect(canvas);
    }

    @Override
    public void refreshControlTouchViewLocation() {

        signatureUIManager.refreshControlTouchViewLocation();
    }

    /**
     * Applies a value arriving from repeat-section synchronisation. It always marks the value as
     * protected user entry and redraws only when the text differs. It never runs dynamic property
     * changes or propagates further to other repeat sections, and it does not sync the global
     * parameter.
     */
    @Override
    public void setValueInRepeatSection(String value) {

        setIsProtectingUserEntryValue(true);

        // this.value must be non-null here because equals is called on it. Equal text skips the
        // image rebuild and the signature view update entirely.
        if (!this.value.equals(value)) {
            this.value = value;

            renderer.refreshImageData();
            signatureUIManager.applySignatureToSignatureView();
        }

        // The required-input error state is re-evaluated even when the value did not change.
        refreshRequiredInputCheckError();
    }

    /**
     * needToControlDynamicProperties chooses between running condition-driven property changes and
     * only refreshing the image. isByUserEntry marks the value as user-entered and gates global
     * parameter sync.
     */
    @Override
    public void setValue(String value, boolean needToControlDynamicProperties, boolean isByUserEntry) {

        // The protection flag follows isByUserEntry on every call, including when the value is
        // unchanged.
        setIsProtectingUserEntryValue(isByUserEntry);

        // an unchanged value does not trigger dynamic property changes
        if (this.value != null && this.value.equals(value))
            needToControlDynamicProperties = false;

        // Stored before the required check, the dynamic changes and the sync below, so each of
        // them sees the new value.
        this.value = value;

        refreshRequiredInputCheckError();

        if (needToControlDynamicProperties) {

            // Runs the condition-driven changes described by changeControlsValueByCondition and
            // clears any earlier load failure. On this path the image is not refreshed here.
            executeDynamicChangeProperties(changeControlsValueByCondition);
            loadFail = false;
        } else {

            //Properties 의 변경 없이 이미지만 변경하는 경우
            renderer.refreshImageData();

            // Pushes the rebuilt image into the signature view so the open UI matches the stored
            // value.
            signatureUIManager.applySignatureToSignatureView();
        }

        // Only user entries with global sync enabled copy the new value to the global parameter
        // named by parameterField.
        if (isByUserEntry && globalParameterValueSync)
            synchronizeGlobalParameterValue(parameterField, this.value);

        // Repeat-section propagation happens only on the dynamic-properties path. An unchanged
        // value was already downgraded above, so it never propagates.
        if (needToControlDynamicProperties) {
            applyChangedValueInRepeatSection(this.value);
        }
    }

    /**
     * Lets the super class release first, then drops or releases every held resource. Values
     * wrapped in releasable types are released before being nulled. Afterwards getters return null
     * and most methods can no longer run, so the control must not be used again.
     */
    @Override
    public void release() {

        super.release();

        value = null;
        text = null;
        verticalAlign = null;
        horizontalAlign = null;

        backgroundColor = null;
        borderColor = null;
        borderDashStyle = null;
        // Releasable fields that may be null are checked first. font and popupTextFont are
        // released without a check and so must be non-null here.
        if (borderWidth != null) {
            borderWidth.release();
            borderWidth = null;
        }
        font.release();
        font = null;
        foreColor = null;
        transformField = null;
        parameterField = null;
        dataField = null;
        scriptField = null;
        requiredErrorMessage = null;

        if (signPenWidth != null) {
            signPenWidth.release();
            signPenWidth = null;
        }
        if (popupSize != null) {
            popupSize.release();
            popupSize = null;
        }

        popupVerticalAlign = null;
        popupTextSplitLine = null;
        popupTitle = null;

        if (signatureLocation != null) {
            signatureLocation.release();
            signatureLocation = null;
        }
        if (signatureSize != null) {
            signatureSize.release();
            signatureSize = null;
        }
        popupBorderDashStyle = null;
        popupBorderColor = null;

        if (popupBorderWidth != null) {
            popupBorderWidth.release();
            popupBorderWidth = null;
        }

        popupBackgroundColor = null;
        popupTextFont.release();
        popupTextFont = null;
        popupTextForeColor = null;
        popupTextVerticalAlign = null;
        popupTextHorizontalAlign = null;

        if (popupTextMargin != null) {
            popupTextMargin.release();
            popupTextMargin = null;
        }

        changeControlsValueByCondition = null;
        requiredErrorMessage = null;
        // The dialog reference is only dropped, not released, because it is found elsewhere rather
        // than created by this control.
        customDialog = null;

        // The UI manager was created by this control, so it is released here before the reference
        // is cleared.
        if (signatureUIManager != null) {
            signatureUIManager.release();
            signatureUIManager = null;
        }

        // Clearing the name lists means refreshAttributes can no longer run after release.
        attributeOnAffectDialogBackgroundViewDrawingList = null;
        attributeOnAffectSignatureDialogAdjustDrawingList = null;
        attributeOnAffectSignatureDrawingViewDrawingList = null;
    }
}
