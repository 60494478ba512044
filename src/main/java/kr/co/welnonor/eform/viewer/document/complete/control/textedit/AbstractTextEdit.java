/*
 * Shared base for text-entry form controls: it holds display, binding and validation attributes
 * parsed from the format control, and drives a shared on-screen editor while the control is being
 * edited. onTouch loads the stored value into the editor (or opens a security keyboard) and wires
 * the keyboard toolbar's complete and spin buttons. While typing, an input filter enforces the
 * maximum length and can reject or trim text that would not fit the control's drawn area.
 * onLostFocus validates the editor text, fits it to the area, commits it through setValue and
 * hides the editor; setValue then refreshes rendering, runs conditional property changes, syncs
 * the global parameter and updates repeat sections. The isTouch flag and the stored paste text are
 * state shared by the filter, the warning handler and focus loss, so the order in which they are
 * set matters.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.textedit;

import android.graphics.RectF;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.handler.IKeyBoardToolBarSpinButtonClickEventHandler;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.Notification;
import kr.co.welnonor.eform.type.enumtype.TextInputAreaLimit;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.ui.control.ClipEditText;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.UiStyle;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IDrawText;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ISystemField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.control.IValidation;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.manager.InputControlOrderViewManager;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.textedit.AbstractTextEditRenderer;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.securitykeyboard.module.external.keyboard.ISecurityKeyboardActivity;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.SystemFieldType;

/**
 *
 * 컨트롤 중 TextEdit 컨트롤에 대한 공통속성을 정의한 추상 클래스이다.
 *
 */
public abstract class AbstractTextEdit extends AbstractTouchControl implements IDataField, IParameterField, ITransformField, IScriptField, ISystemField, IContainBorder, IDrawText, IValidation, IInputControl, IRequiredInput{

    protected boolean valueHideOnEditing = false;
    /**
     * Committed value of the control; editor text is kept apart from it until onLostFocus commits,
     * and checkValidation reads the editor instead while it is showing.
     */
    protected String value = "";
    protected VerticalAlign verticalAlign = kr.co.welnonor.eform.type.enumtype.VerticalAlign.Middle;
    protected HorizontalAlign horizontalAlign = HorizontalAlign.Left;
    protected Color backgroundColor = null;
    protected boolean backgroundColorVisible = false;
    protected Color borderColor = null;
    protected LineDashStyle borderDashStyle = LineDashStyle.Solid;
    protected Point borderWidth = null;
    protected boolean borderVisible = false;
    protected Font font = null;
    protected Color foreColor = null;
    protected DeciMillimeter lettersSpace = null;
    protected boolean autoFont = false;
    protected boolean useFixedTextSpace = true;
    protected SystemFieldType systemField = SystemFieldType.None;
    protected boolean isSaveData = true;
    protected String transformField = "";
    protected String parameterField = "";
    protected String dataField = "";
    protected String scriptField = "";
    protected boolean globalParameterValueSync = false;
    protected boolean requiredInput = false;
    protected String requiredErrorMessage = "";
    protected String changeControlsValueByCondition = "";
    /**
     * Passed to InputFilter.LengthFilter when the filters are built; setMaxLength rebuilds them so
     * a new limit takes effect on the live editor.
     */
    protected int maxLength = 32767;
    /**
     * Zero means the control takes no part in ordered input navigation; a nonzero order that is
     * also the activated control shows the toolbar's input-control view and routes the complete
     * button to clearActivation.
     */
    protected int inputControlOrder = 0;
    protected boolean validationCheckUseOfValue = false;
    protected String validationErrorMessageOfValue = "";
    protected String validationConditionsOfValue = "";
    protected boolean useSecurityKeyboard = false;
    /**
     * When true, initializeTextInputLimitArea never enables the area limit, whatever the run
     * option says.
     */
    private boolean exceptTextInputAreaLimit = false;

    /**
     * True between the end of onTouch and the start of onLostFocus, and again while the editor
     * stays open after a failed validation. The input-area filter acts only while it is true.
     */
    protected boolean isTouch = false;
    /**
     * Enabled only by initializeTextInputLimitArea and never reset to false here; it chooses which
     * filters are built and whether touch and commit fit the text to the control area.
     */
    protected boolean useTextInputLimitArea = false;
    protected boolean textInputLimitAreaContainControlsSetting = false;
    protected boolean textInputLimitAreaContainAutoFont = true;
    protected Notification textInputLimitAreaNotification = Notification.Toast;
    protected String textInputLimitAreaDialogTitle = "";
    protected String textInputLimitAreaDialogContents = "";
    protected String textInputLimitAreaToastMessage = "";
    /**
     * Whole editor text as it would read after a trimmed paste, stored by the filter because the
     * editor still shows the old text while the filter is running.
     */
    private String textInputLimitAreaExpressibleStringOnCopyAndPaste = "";
    /**
     * Tells the next commit to use the stored paste text instead of the editor text; the commit
     * clears it, and so does onTouch.
     */
    private boolean checkedTextInputLimitAreaOnCopyAndPaste = false;

    /**
     * Editor shared through UIManager; it stays null until initializeClipEditText runs, which is
     * why several methods check it before use.
     */
    protected ClipEditText clipEditText = null;

    /**
     * Attribute names whose change moves or resizes the control, so refreshAttributes repositions
     * the editor when one of them appears.
     */
    private ArrayList<String> attributeOnAffectEditTextDrawingList = new ArrayList<String>(){{
        add("Size");
        add("Location");
    }};

    public AbstractTextEdit(FormatControl formatControl, AbstractSectionContainControl parentSectionContainControl, AbstractControl parentControl) {
        super(formatControl, parentSectionContainControl, parentControl);
    }

    /**
     * 증가 혹은 감소된 값을 계산하여 반환한다.
     *
     * @param interval 증감 값
     * @return 증가 혹은 감소된 값
     */
    private String getCalculationValue(int interval){

        // Reads the live editor text, not the stored value, so the spin buttons act on what the
        // user is currently typing; blank or whitespace-only text becomes "0" without adding the
        // interval.
        String oldValue = clipEditText.getText().toString();
        String newValue = oldValue;
        if(oldValue.trim().equals("")){
            return "0";
        }

        // Only text accepted as a decimal number is changed: "7" with interval -1 gives "6"
        // through Integer, and "1.5" with interval 1 gives "2.5" through Float; any other text is
        // returned as it is.
        if(RegularExpression.isDecimalValueRegularExpression(oldValue)) {
            if (oldValue.contains(".")) {
                newValue = String.valueOf(Float.valueOf(oldValue) + interval);
            } else {
                newValue = String.valueOf(Integer.valueOf(oldValue) + interval);
            }
        }

        return newValue;
    }

    /**
     * 텍스트 입력시 주어진 필터로 검증하도록 초기화한다.
     *
     */
    private void initializeEditTextFilter(){

        // The branch is decided when the filters are built, so useTextInputLimitArea must already
        // be set by initializeTextInputLimitArea before this runs.
        InputFilter[] inputFilters;

        // The length filter comes first, so the area filter only sees input already trimmed to
        // maxLength.
        if(useTextInputLimitArea){
            inputFilters = new InputFilter[] {
                    new InputFilter.LengthFilter(maxLength),
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {

                            // Under the InputFilter contract, returning null keeps the inserted
                            // text, returning s accepts it, and returning a shorter sequence
                            // replaces it, so an empty string rejects the input.
                            String source = s.toString();

                            // Outside an active edit session, such as when onTouch preloads the
                            // stored value, the area check is skipped and the text passes through.
                            if(isTouch && useTextInputLimitArea) {

                                if (!source.equals("")) {

                                    String destText = dest.toString();
                                    String newValue;

                                    // When a single replaced character is one that
                                    // isKoreanConsonant accepts, the candidate is the whole
                                    // existing text with the source appended; otherwise the
                                    // replaced range is swapped out, e.g. dest "abc", range 1 to
                                    // 2, source "XY" gives "aXYc".
                                    if (dend - dstart == 1 && RegularExpression.isKoreanConsonant(destText.substring(dstart, dend))) {
                                        newValue = destText + source;
                                    } else {
                                        newValue = destText.substring(0, dstart) + source;

                                        if (dest.length() > dend) {
                                            newValue += destText.substring(dend);
                                        }
                                    }

                                    // Any inserted text longer than one character counts as a
                                    // paste, which selects trimming instead of plain rejection and
                                    // picks the notification mode.
                                    boolean copyAndPaste = s.length() > 1;

                                    TextInformation textInformation = ((AbstractTextEditRenderer)renderer).getTextInformation();
                                    // The renderer's text layout measures the candidate under the
                                    // current run-option settings; if it fits, the input is
                                    // accepted unchanged.
                                    if(textInformation.containTextInControlArea(newValue, textInputLimitAreaContainControlsSetting, textInputLimitAreaContainAutoFont)){
                                        return s;
                                    }

                                    // For typed input the empty string stays, so the keystroke is
                                    // dropped; for a paste only the part that fits the area is
                                    // kept.
                                    String transformedText = "";
                                    if(copyAndPaste) {
                                        transformedText = textInformation.convertToExpressibleStringInControlsArea(destText, source, dstart, dend, textInputLimitAreaContainControlsSetting, textInputLimitAreaContainAutoFont);
                                        // Rebuilds the whole text around the kept part so that a
                                        // commit started by the warning dialog can use it even
                                        // though the editor has not yet applied the edit.
                                        textInputLimitAreaExpressibleStringOnCopyAndPaste = destText.substring(0, dstart) + transformedText + destText.substring(dend);
                                    }

                                    // The warning comes before the return, so in dialog mode focus
                                    // loss and the commit happen while this filter call is still
                                    // running.
                                    showWarningMessageToTextInputLimitArea(copyAndPaste);
                                    return transformedText;
                                }
                            }
                            // Reached when the filter is inactive or the inserted text is empty,
                            // such as on deletions, so those edits go through unchanged.
                            return null;
                        }
                    }
            };
        }
        else{
            // Without the area limit, only the length cap applies.
            inputFilters = new InputFilter[] {
                    new InputFilter.LengthFilter(maxLength)
            };
        }

        clipEditText.setFilters(inputFilters);
    }

    private boolean onLostFocusNotUsingSecurityKeyboard(){

        // The editor text is read before validation so the same string is checked, fitted and
        // committed.
        String newValue = clipEditText.getText().toString();
        // On failure the editor stays open and isTouch is set again, because onLostFocus cleared
        // it first; returning false makes onLostFocus skip the teardown.
        if (!checkValidation()) {
            showValidationWarningMessage();
            isTouch = true;
            return false;
        }

        if(useTextInputLimitArea) {

            // A trimmed paste that triggered a dialog replaces the editor text here, since the
            // editor may still hold the text from before the paste.
            if(checkedTextInputLimitAreaOnCopyAndPaste){
                newValue = textInputLimitAreaExpressibleStringOnCopyAndPaste;
                checkedTextInputLimitAreaOnCopyAndPaste = false;
            }

            TextInformation textInformation = ((AbstractTextEditRenderer)renderer).getTextInformation();
            // Fits the text once more so that the committed value can always be drawn within the
            // area; the editor is updated only when trimming actually changed something.
            String transformedText = textInformation.convertToExpressibleStringInControlsArea(newValue, textInputLimitAreaContainControlsSetting, textInputLimitAreaContainAutoFont);
            if(!newValue.equals(transformedText)){
                clipEditText.setText(transformedText);
                newValue = transformedText;
            }
        }

        // The change flag must be computed before setValue overwrites value, otherwise it would
        // always report no change.
        boolean isValueChanged = !value.equals(newValue);
        // Committed as a manual edit with drawing, so conditional properties, global parameter
        // sync and repeat-section updates can all run.
        setValue(newValue, true, true);
        clipEditText.clearFocus();
        clipEditText.dismiss();
        // Runs after the editor is dismissed, passing the flag computed before the commit.
        executeAfterControlChanged("value", newValue, isValueChanged, true);

        return true;
    }

    private void onTouchNotUsingSecurityKeyboard() {

        UIManager uiManager = eFormViewer.getUIManager();

        // The toolbar's input-control view is shown only for a control with a nonzero order that
        // the order manager currently holds as activated.
        if (inputControlOrder != 0 && this == eFormViewer.getInputControlOrderViewManager().getActivatedControl()) {
            uiManager.setKeyBoardToolBarInputControlViewVisibility(true);
        }
        else {
            uiManager.setKeyBoardToolBarInputControlViewVisibility(false);
        }
        // The complete button is re-registered on every touch so it always refers to this control;
        // an ordered, activated control ends through the order manager and any other control
        // through onLostFocus.
        uiManager.setKeyBoardToolBarCompleteButtonClickEventHandler(new IEventHandler() {
            @Override
            public void eventReceived(Object sender, EventArgs e) {

                InputControlOrderViewManager inputControlOrderViewManager = eFormViewer.getInputControlOrderViewManager();
                if (getInputControlOrder() != 0 && AbstractTextEdit.this == inputControlOrderViewManager.getActivatedControl()) {
                    inputControlOrderViewManager.clearActivation(true);
                }
                else {
                    onLostFocus();
                }
            }
        });

        if(this instanceof InlineTextEdit){

            final InlineTextEdit inlineTextEdit = (InlineTextEdit) this;
            // Spin buttons are configured only for InlineTextEdit; the increment is read once
            // here, so a later change takes effect only on the next touch.
            uiManager.setKeyBoardToolBarSpinButtonVisibility(inlineTextEdit.getSpinButtonVisible());
            final int spinButtonIncrement = inlineTextEdit.getSpinButtonIncrement();

            uiManager.setKeyBoardToolBarSpinButtonEventHandler(new IKeyBoardToolBarSpinButtonClickEventHandler() {

                @Override
                public void onMinusButtonClick(Object sender) {
                    // The new text goes through the editor's filters like typed input, and the
                    // cursor is moved to the end afterward.
                    clipEditText.setText(getCalculationValue(spinButtonIncrement * -1));
                    clipEditText.setCursorAtTheEnd();
                }

                @Override
                public void onPlusButtonClick(Object sender) {
                    clipEditText.setText(getCalculationValue(spinButtonIncrement));
                    clipEditText.setCursorAtTheEnd();
                }
            });
        }
        else if(this instanceof MultilineTextEdit){

            // Multiline editors hide the spin buttons so a setting left by a previous inline
            // control does not persist.
            uiManager.setKeyBoardToolBarSpinButtonVisibility(false);
        }

        // The stored value is fitted to the area before it is shown; because isTouch is still
        // false here, the input filter does not re-check this preload.
        String formattedText = value;
        if(useTextInputLimitArea){
            TextInformation textInformation = ((AbstractTextEditRenderer)renderer).getTextInformation();
            formattedText = textInformation.convertToExpressibleStringInControlsArea(formattedText, textInputLimitAreaContainControlsSetting, textInputLimitAreaContainAutoFont);
        }
        clipEditText.setText(formattedText);

        // The layout listener is added before the editor is shown and the keyboard is marked
        // active afterward; onLostFocus reverses the first and last steps.
        uiManager.addKeyBoardShowGlobalLayoutListener();
        clipEditText.show();
        uiManager.setKeyBoardActivation(true);
    }

    private void onTouchUsingSecurityKeyboard() {

        // Only InlineTextEdit can request a numeric security keyboard; every other control opens
        // the full one.
        boolean numbersOnly = false;
        if(this instanceof InlineTextEdit){
            InlineTextEdit inlineTextEdit = (InlineTextEdit) this;
            numbersOnly = inlineTextEdit.getNumbersOnly();
        }

        UIManager uiManager = eFormViewer.getUIManager();
        ISecurityKeyboardActivity securityKeyboardActivity = uiManager.getSecurityKeyboardActivity();
        if(securityKeyboardActivity != null) {

            uiManager.showProgressDialog(
                    R.string.clip_eform_progress_security_keyboard_title,
                    R.string.clip_eform_progress_security_keyboard_contents
            );

            // The progress dialog is shown before opening so it covers the time the keyboard takes
            // to appear.
            securityKeyboardActivity.openKeyboard(clipEditText, numbersOnly);
        }
        else{

            // Without a security keyboard activity, a toast reports the failure and focus is
            // dropped at once, so the control does not stay half-activated.
            uiManager.showDefaultToastMessage(
                    ResourceConverterUtility.getStringById(
                            eFormViewer.getContext(),
                            R.string.clip_eform_error_code_0034
                    ),
                    1000
            );
            onLostFocus();
        }
    }

    private void refreshDrawingInformation(boolean refreshClipEditText, boolean refreshKeyboardType){

        // Each refresh runs only when its attribute group was among the changes passed to
        // refreshAttributes.
        if(refreshClipEditText){
            eFormViewer.getUIManager().refreshClipEditText(clipEditText, this);
        }

        if(refreshKeyboardType){
            if(this instanceof InlineTextEdit){
                InlineTextEdit inlineTextEdit = (InlineTextEdit) this;
                inlineTextEdit.refreshKeyBoardType();
            }
        }
    }

    private void showWarningMessageToTextInputLimitArea(boolean copyAndPaste){

        UIManager uiManager = eFormViewer.getUIManager();

        // Dialog mode warns on every rejection, while Dialog_Copy_Paste warns only on pastes; a
        // dialog also ends the edit session through onLostFocus.
        if(textInputLimitAreaNotification == Notification.Dialog ||
                (textInputLimitAreaNotification == Notification.Dialog_Copy_Paste && copyAndPaste)){

            uiManager.showWarningDialog(textInputLimitAreaDialogTitle, textInputLimitAreaDialogContents);
            // The flag is set before onLostFocus runs, so the focus loss started by this dialog
            // uses the stored paste text. onTouch clears the flag again.
            checkedTextInputLimitAreaOnCopyAndPaste = copyAndPaste;
            onLostFocus();
        }
        else if((textInputLimitAreaNotification == Notification.Toast_Copy_Paste && copyAndPaste) ||
                textInputLimitAreaNotification == Notification.Toast){

            uiManager.showDefaultToastMessage(textInputLimitAreaToastMessage, 1000);
        }
    }

    @Override
    public boolean checkValidation() {

        // The live editor text is checked while the editor is showing, so validation on commit
        // sees the uncommitted input.
        String value = null;
        if(clipEditText != null && clipEditText.isShowing()){
            value = clipEditText.getText().toString();
        }
        else {
            value = this.value;
        }

        // Passes when input is unavailable, the text is empty, checking is off, or no pattern is
        // set; otherwise the pattern decides, e.g. text "abc" against a pattern it does not match
        // returns false.
        return (
                !isInputAvailable() ||
                value.equals("") ||
                !validationCheckUseOfValue ||
                validationConditionsOfValue.equals("") ||
                RegularExpression.isValueRegularExpression(value, validationConditionsOfValue)
        );
    }

    @Override
    public void drawInputFocusRect(AbstractCanvas canvas) {

        renderer.drawInputFocusRect(canvas);
    }

    @Override
    public void drawValidationError(AbstractCanvas canvas) {

        renderer.drawValidation(canvas);
    }

    @Override
    public RectF getAdjustedRectToShowControl() {

        UIManager uiManager = eFormViewer.getUIManager();

        // A copy is made so the adjustments below do not change the rectangle UIManager returned.
        RectF clipBounds = new RectF(uiManager.getTouchViewClipBounds());
        float touchManagerScale = eFormViewer.getTouchManager().getScale();

        // The clip height is converted to viewer units by dividing by the scale; if it is within
        // one keyboard height of the viewer height, the keyboard is assumed not yet subtracted, so
        // its scaled height is removed, e.g. 600 px at scale 2 removes 300 units.
        if(Math.abs(eFormViewer.getViewerBasicData().getViewerHeight() - clipBounds.height() / touchManagerScale) < uiManager.getKeyboardHeight()){

            clipBounds.bottom -= uiManager.getKeyboardHeight() / touchManagerScale;
        }
        // The toolbar height is always removed, scaled in the same way.
        clipBounds.bottom -= (float)uiManager.getToolbarHeight() / touchManagerScale;

        return clipBounds;
    }

    /*
     * Getter
     */

    public boolean getAutoFont() {
        return autoFont;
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
    public boolean getBorderVisible() {
        return borderVisible;
    }

    @Override
    public Point getBorderWidth() {
        return borderWidth;
    }

    public String getChangeControlsValueByCondition(){
        return changeControlsValueByCondition;
    }

    @Override
    public String getDataField() {
        return dataField;
    }

    public boolean getExceptTextInputAreaLimit(){
        return exceptTextInputAreaLimit;
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public Color getForeColor() {
        return foreColor;
    }

    @Override
    public boolean getGlobalParameterValueSync() {
        return globalParameterValueSync;
    }

    public HorizontalAlign getHorizontalAlign() {
        return horizontalAlign;
    }

    @Override
    public int getInputControlOrder() {
        return inputControlOrder;
    }

    @Override
    public boolean getIsSaveData() {
        return isSaveData;
    }

    public DeciMillimeter getLettersSpace() {
        return lettersSpace;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public String getParameterField() {
        return parameterField;
    }

    @Override
    public String getRequiredErrorMessage() {
        return requiredErrorMessage;
    }

    @Override
    public boolean getRequiredInput() {
        return requiredInput;
    }

    @Override
    public String getScriptField() {
        return scriptField;
    }

    @Override
    public SystemFieldType getSystemField() {
        return systemField;
    }

    @Override
    public String getTransformField() {
        return transformField;
    }

    public boolean getUseFixedTextSpace() {
        return useFixedTextSpace;
    }

    public boolean getUseSecurityKeyboard(){
        return useSecurityKeyboard;
    }

    @Override
    public boolean getValidationCheckUseOfValue() {
        return validationCheckUseOfValue;
    }

    @Override
    public String getValidationConditionsOfValue() {
        return validationConditionsOfValue;
    }

    @Override
    public String getValidationErrorMessageOfValue() {
        return validationErrorMessageOfValue;
    }

    @Override
    public String getValue() {
        return value;
    }

    public boolean getValueHideOnEditing() {
        return valueHideOnEditing;
    }

    public VerticalAlign getVerticalAlign() {
        return verticalAlign;
    }

    @Override
    public View getViewHaveToAddAtControlView() {

        return clipEditText;
    }

    /*
     * Methods and Functions (to override)
     */

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {

    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF resizeRect) {

    }

    @Override
    protected HashMap<String, String> initializeAttributes() {

        // The parent parses the shared attributes first, and the returned map is handed back to
        // subclasses so they can read their own keys.
        HashMap<String, String> attributes = super.initializeAttributes();
        TypeConverter typeConverter = getTypeConverter();

        /*
         * InitializeAttributes
         */
        setMargin(typeConverter.convertStringToMargin(attributes.get("margin"), "{left=0,top=0,right=0,bottom=0}"));
        valueHideOnEditing = typeConverter.convertStringToBoolean(attributes.get("value-hide-on-editing"), "False");
        // Each attribute falls back to its string default when missing; string defaults of ""
        // match the field initializers.
        value = typeConverter.convertStringToStringCheckValidation(attributes.get("value"),"");
        verticalAlign = typeConverter.convertStringToVerticalAlign(attributes.get("vertical-align"), "Middle");
        horizontalAlign = typeConverter.convertStringToHorizontalAlign(attributes.get("horizontal-align"), "Left");
        backgroundColor = typeConverter.convertStringToColor(attributes.get("background-color"), "{a=255,r=255,g=255,b=255}");
        backgroundColorVisible = typeConverter.convertStringToBoolean(attributes.get("background-color-visible"), "False");
        borderColor = typeConverter.convertStringToColor(attributes.get("border-color"), "{a=255,r=0,g=0,b=0}");
        borderDashStyle = typeConverter.convertStringToLineDashStyle(attributes.get("border-dash-style"), "Solid");
        borderWidth = typeConverter.convertStringToPoint(attributes.get("border-width"), "0.75");
        borderVisible = typeConverter.convertStringToBoolean(attributes.get("border-visible"), "False");
        font = typeConverter.convertStringToFont(attributes.get("font"), "{name=나눔고딕,size=10,style=Regular}");
        foreColor = typeConverter.convertStringToColor(attributes.get("fore-color"), "{a=255,r=0,g=0,b=0}");
        lettersSpace = typeConverter.convertStringToDeciMillimeter(attributes.get("letters-space"), "0");
        autoFont = typeConverter.convertStringToBoolean(attributes.get("auto-font"), "False");
        globalParameterValueSync = typeConverter.convertStringToBoolean(attributes.get("global-parameter-value-sync"), "False");
        useFixedTextSpace = typeConverter.convertStringToBoolean(attributes.get("use-fixed-text-space"), "True");
        isSaveData = typeConverter.convertStringToBoolean(attributes.get("is-save-data"), "True");
        parameterField = typeConverter.convertStringToStringCheckValidation(attributes.get("parameter-field"), "");
        systemField = typeConverter.convertStringToSystemFieldType(attributes.get("system-field"), "None");
        dataField = typeConverter.convertStringToStringCheckValidation(attributes.get("data-field"), "");
        transformField = typeConverter.convertStringToStringCheckValidation(attributes.get("transform-field"), "");
        requiredInput = typeConverter.convertStringToBoolean(attributes.get("required-input"), "False");
        requiredErrorMessage = typeConverter.convertStringToStringCheckValidation(attributes.get("required-error-message"), "");
        changeControlsValueByCondition = typeConverter.convertStringToStringCheckValidation(attributes.get("change-controls-value-by-condition"), "");
        // The default limit matches the field initializer, so controls without max-length keep the
        // same cap.
        maxLength = typeConverter.convertStringToInteger(attributes.get("max-length"), "32767");
        inputControlOrder = typeConverter.convertStringToInteger(attributes.get("input-control-order"), "0");
        validationCheckUseOfValue = typeConverter.convertStringToBoolean(attributes.get("validation-check-use-of-value"), "False");
        validationErrorMessageOfValue = typeConverter.convertStringToStringCheckValidation(attributes.get("validation-error-message-of-value"), "");
        validationConditionsOfValue = typeConverter.convertStringToStringCheckValidation(attributes.get("validation-conditions-of-value"), "");
        scriptField = typeConverter.convertStringToStringCheckValidation(attributes.get("script-field"), "");
        useSecurityKeyboard = typeConverter.convertStringToBoolean(attributes.get("use-security-keyboard"), "False");
        // The area-limit options are not read here; initializeTextInputLimitArea takes them from
        // the run option and UI style instead.
        exceptTextInputAreaLimit = typeConverter.convertStringToBoolean(attributes.get("except-text-input-area-limit"), "False");

        return attributes;
    }

    @Override
    public void release(){

        // The parent releases first, and then this class drops its own references; the control is
        // not usable afterward.
        super.release();

        value = null;
        font.release();
        font = null;
        foreColor = null;
        verticalAlign = null;
        horizontalAlign = null;
        backgroundColor = null;
        borderColor = null;
        borderDashStyle = null;
        // Only these two nested objects are null-checked before their own release call.
        if(borderWidth != null){

            borderWidth.release();
            borderWidth = null;
        }
        transformField = null;
        parameterField = null;
        dataField = null;
        scriptField = null;
        if(lettersSpace != null){

            lettersSpace.release();
            lettersSpace = null;
        }
        systemField = null;
        validationErrorMessageOfValue = null;
        validationConditionsOfValue = null;
        changeControlsValueByCondition = null;
        textInputLimitAreaNotification = null;
        textInputLimitAreaDialogTitle = null;
        textInputLimitAreaDialogContents = null;
        textInputLimitAreaToastMessage = null;
        textInputLimitAreaExpressibleStringOnCopyAndPaste = null;
    }

    /*
     * Methods and Functions
     */

    protected void initializeClipEditText(){

        // The filters act on this editor, so it must be obtained before they are installed.
        clipEditText = eFormViewer.getUIManager().getClipEditText(this);
        initializeEditTextFilter();
    }

    protected void initializeTextInputLimitArea(TextInputAreaLimit requesterTextInputAreaLimit){

        RunOption runOption = eFormViewer.getRunOption();
        TextInputAreaLimit textInputAreaLimit = runOption.getTextInputAreaLimit();
        // The limit is turned on when the run option names the caller's kind of limit or All,
        // unless the control is excepted; a later call never turns it off.
        if(!exceptTextInputAreaLimit && (textInputAreaLimit == requesterTextInputAreaLimit || textInputAreaLimit == TextInputAreaLimit.All)){

            useTextInputLimitArea = true;
        }
        // The containment settings and messages are copied even when the limit stays off, so they
        // are always set for later use.
        textInputLimitAreaContainControlsSetting = runOption.isTextInputAreaLimitContainControlsSetting();
        textInputLimitAreaContainAutoFont = runOption.isTextInputAreaLimitContainAutoFont();
        textInputLimitAreaNotification = runOption.getTextInputAreaLimitNotification();

        UiStyle uiStyle = eFormViewer.getUiStyle();
        textInputLimitAreaDialogTitle = uiStyle.getDialogStyle().getTextInputAreaLimitTitle();
        textInputLimitAreaDialogContents = uiStyle.getDialogStyle().getTextInputAreaLimitContents();
        textInputLimitAreaToastMessage = uiStyle.getToastMessageStyle().getTextInputAreaLimitMessage();
    }

    /*
     * Interfaces
     */

    @Override
    public boolean isInputValid() {

        // Only the required rule is checked, against the committed value: a required, available
        // control with a null or empty value is invalid.
        return (!requiredInput || !isInputAvailable() || (value != null && !value.equals("")));
    }

    /*
     * Override
     */

    @Override
    public void onLostFocus() {

        // Cleared first so the input filter stops checking the area while the commit rewrites the
        // editor text.
        isTouch = false;

        // With a security keyboard the commit step is skipped and the teardown always runs;
        // otherwise it runs only when the commit succeeded.
        if(useSecurityKeyboard || onLostFocusNotUsingSecurityKeyboard()) {

            super.onLostFocus();

            UIManager uiManager = eFormViewer.getUIManager();
            uiManager.removeKeyBoardShowGlobalLayoutListener();
            uiManager.setKeyBoardActivation(false);

            // The control is redrawn with its committed value, and the touch view is refreshed
            // after the drawing flag is set.
            refreshExpressView();
            uiManager.setUnconditionalDrawingOnKeyboardInputChangeControlValue(true);
            uiManager.refreshTouchView();
        }
    }

    @Override
    public void onTouch() {

        // The parent's touch handling runs before the editor or the security keyboard is opened.
        super.onTouch();

        if(useSecurityKeyboard){
            onTouchUsingSecurityKeyboard();
        }
        else{
            onTouchNotUsingSecurityKeyboard();
        }

        // Set only after the stored value has been loaded, so the preload is not filtered while
        // later input is.
        isTouch = true;
        // Clears any paste flag left by an earlier session so it cannot leak into this session's
        // commit.
        checkedTextInputLimitAreaOnCopyAndPaste = false;
    }

    @Override
    public void refreshAttributes(ArrayList<String> changedList) {

        super.refreshAttributes(changedList);

        boolean refreshClipEditText = false;
        boolean refreshKeyboardType = false;

        // Scans every changed name; both refreshes can be triggered by one call, and each runs at
        // most once.
        for(String attribute : changedList){

            if(attributeOnAffectEditTextDrawingList.contains(attribute)){
                refreshClipEditText = true;
            }

            if(attribute.equals("NumbersOnly")){
                refreshKeyboardType = true;
            }
        }

        refreshDrawingInformation(refreshClipEditText, refreshKeyboardType);
    }

    @Override
    public void refreshControlTouchViewLocation() {

        // The editor is placed at the renderer's start location; nothing happens before the editor
        // exists.
        if(clipEditText != null) {
            clipEditText.setPosition(renderer.getStartLocation().getX(), renderer.getStartLocation().getY());
        }
    }

    /*
     * Setter
     */

    public void setAutoFont(boolean autoFont) {
        this.autoFont = autoFont;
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
    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    @Override
    public void setBorderWidth(Point borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setChangeControlsValueByCondition(String changeControlsValueByCondition){
        this.changeControlsValueByCondition = changeControlsValueByCondition;
    }

    @Override
    public void setDataField(String dataField) {
        this.dataField = dataField;
    }

    public void setExceptTextInputAreaLimit(boolean exceptTextInputAreaLimit){
        this.exceptTextInputAreaLimit = exceptTextInputAreaLimit;
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
    }

    @Override
    public void setForeColor(Color foreColor) {
        this.foreColor = foreColor;
    }

    @Override
    public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
        this.globalParameterValueSync = globalParameterValueSync;
    }

    public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    @Override
    public void setInputControlOrder(int inputControlOrder) {
        this.inputControlOrder = inputControlOrder;
    }

    @Override
    public void setIsSaveData(boolean isSaveData) {
        this.isSaveData = isSaveData;
    }

    public void setLettersSpace(DeciMillimeter lettersSpace) {
        this.lettersSpace = lettersSpace;
    }

    public void setMaxLength(int maxLength) {

        this.maxLength = maxLength;
        // Rebuilds the filters, which dereferences clipEditText, so this setter needs
        // initializeClipEditText to have run.
        initializeEditTextFilter();
    }

    @Override
    public void setParameterField(String parameterField) {
        this.parameterField = parameterField;
    }

    @Override
    public void setRequiredErrorMessage(String requiredErrorMessage) {
        this.requiredErrorMessage = requiredErrorMessage;
    }

    @Override
    public void setRequiredInput(boolean requiredInput) {
        this.requiredInput = requiredInput;
    }

    @Override
    public void setScriptField(String scriptField) {
        this.scriptField = scriptField;
    }

    @Override
    public void setSystemField(SystemFieldType systemField) {
        this.systemField = systemField;
    }

    @Override
    public void setTransformField(String transformField) {
        this.transformField = transformField;
    }

    public void setUseFixedTextSpace(boolean useFixedTextSpace) {
        this.useFixedTextSpace = useFixedTextSpace;
    }

    public void setUseSecurityKeyboard(boolean useSecurityKeyboard){
        this.useSecurityKeyboard = useSecurityKeyboard;
    }

    @Override
    public void setValidationCheckUseOfValue(boolean validationCheckUseOfValue) {
        this.validationCheckUseOfValue = validationCheckUseOfValue;
    }

    @Override
    public void setValidationConditionsOfValue(String validationConditionsOfValue) {
        this.validationConditionsOfValue = validationConditionsOfValue;
    }

    @Override
    public void setValidationErrorMessageOfValue(String validationErrorMessageOfValue) {
        this.validationErrorMessageOfValue = validationErrorMessageOfValue;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    public void setValueHideOnEditing(boolean valueHideOnEditing) {
        this.valueHideOnEditing = valueHideOnEditing;
    }

    @Override
    public void setValueInRepeatSection(String value) {

        // Repeat-section updates always mark the value as protected user entry, unlike setValue,
        // which uses its byManual argument.
        setIsProtectingUserEntryValue(true);
        // The renderer's text layout is rebuilt only when the value really changes; no conditional
        // properties, sync or further repeat-section updates run from here.
        if(!this.value.equals(value)){

            this.value = value;
            getRenderer().refreshTextInformation();
        }

        if(clipEditText != null && clipEditText.isShowing()) {
            // The editor update is posted to the view's queue and reads the field when it runs, so
            // it shows the latest value even if another update arrives first.
            clipEditText.post(new Runnable() {
                @Override
                public void run() {
                    clipEditText.setText(AbstractTextEdit.this.value);
                    clipEditText.invalidate();
                    clipEditText.setCursorAtTheEnd();
                }
            });
        }

        refreshRequiredInputCheckError();
    }

    public void setVerticalAlign(VerticalAlign verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    @Override
    public void showValidationWarningMessage() {

        eFormViewer.getUIManager().showDefaultToastMessage(validationErrorMessageOfValue, 1000);
    }

    @Override
    public void setValue(String value, boolean drawing, boolean byManual) {

        // Protection follows the byManual argument, so programmatic updates clear it.
        setIsProtectingUserEntryValue(byManual);

        // A null stored value counts as changed, so it is replaced and the renderer refreshed.
        boolean isValueChanged = !(this.value != null && this.value.equals(value));

        if(isValueChanged) {

            this.value = value;
            getRenderer().refreshTextInformation();
        }
        else {
            // 값이 같으면 변경 후속 처리를 하지 않는다.
            drawing = false;
        }

        // An open editor is updated through a posted task that reads the field when it runs,
        // keeping it in step with the committed value.
        if(clipEditText != null && clipEditText.isShowing()) {
            clipEditText.post(new Runnable() {
                @Override
                public void run() {
                    clipEditText.setText(AbstractTextEdit.this.value);
                    clipEditText.invalidate();
                    clipEditText.setCursorAtTheEnd();
                }
            });
        }

        refreshRequiredInputCheckError();

        // Conditional property changes run only when drawing is requested and the value changed,
        // since an unchanged value forces drawing to false.
        if(drawing){
            executeDynamicChangeProperties(changeControlsValueByCondition);
        }

        // Global parameter sync depends only on byManual and the sync flag, so it runs even when
        // the value did not change.
        if(byManual){
            if(globalParameterValueSync){
                synchronizeGlobalParameterValue(parameterField, this.value);
            }
        }

        // Repeat-section propagation comes last and, like the conditional properties, is skipped
        // for unchanged values.
        if(drawing) {
            applyChangedValueInRepeatSection(this.value);
        }
    }
}
