/*
 * Implements a form control that shows one selected entry from a list of text/value items and lets
 * the user pick another through either an inline spinner or a dialog, chosen by a marker in the
 * control's tag. Properties come from the format control's attributes at construction, and the
 * item list is parsed from a comma-separated items string, which can instead be fetched from an
 * XML or JSON web service when execute-service is set. Every value change goes through
 * valueChangeCascade, which maps the value onto a list item and keeps the text, related service
 * parameters and UI selection in step with it; the public setters then fire condition-based
 * changes, global parameter sync and repeat-section broadcasting. Drawing renders the background,
 * single-line text beside a right-hand icon strip, the icon and the border, and a background
 * reload thread copies fetched items and values to the same control in the other repeat-section
 * instances.
 */
package kr.co.welnonor.eform.document.control.combo;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.dialog.control.DropDownSelectDialog;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractTouchControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.IInputControl;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.document.section.IRepeatSection;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.module.CanvasDrawUtils;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.xml.ConditionTask;
import kr.co.welnonor.eform.type.xml.TaskElement;
import kr.co.welnonor.eform.util.ControlUtil;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.UnitConverter;
import kr.co.welnonor.eform.util.UrlUtility;
import kr.co.welnonor.eform.util.converter.AbstractDocumentPropertyConverter;
import kr.co.welnonor.eform.util.xml.XmlParser;
import kr.co.welnonor.eform.view.TouchEvent;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The current selection lives in three linked fields, _value, _text and
 * _relatedItemsServiceRequestInfo, which valueChangeCascade keeps consistent with _itemList;
 * setValue(String) and setText assign their field directly and skip that matching.
 */
public class DropDownSelect extends AbstractTouchControl implements IContainBorder, IDrawText, IInputControl, IParameterField, IRequiredInput, IScriptField, ITransformField {

    private static final Logger Log = Logger.getLogger(DropDownSelect.class);
    /**
     * Static, so one pixel width is shared by every instance and recomputed by each constructor in
     * initializeIcon; it is the strip reserved on the right for the drop-down icon and is
     * subtracted from the text area.
     */
    private static int ICON_WIDTH_AREA = 0;
    /**
     * Edge length of the icon inside that strip, also static and also set in initializeIcon.
     */
    private static int ICON_SIZE = 0;

    /**
     * Either a CustomSpinner or a DropDownSelectDialog, chosen in initializeDropDownUI;
     * valueChangeCascade and the touch handlers call it, so it must exist before the first cascade
     * runs.
     */
    private IDropDownUI _dropDownUI;
    /**
     * After each valueChangeCascade this is either the value of a matched item or empty, because
     * unmatched values are reset to empty.
     */
    private String _value = "";
    private String _text = "";
    /**
     * Raw items string that setItems parses into _itemList; it is replaced by the service result
     * whenever items are fetched.
     */
    private String _items = "";
    private Font _font = new Font("나눔고딕", new Length(10f));
    private Color2 _foreColor = new Color2(0, 0, 0, 0);
    private VerticalAlign _verticalAlign = VerticalAlign.Middle;
    private HorizontalAlign _horizontalAlign = HorizontalAlign.Left;
    private Color2 _backgroundColor = new Color2(0, 0, 0, 0);
    private boolean _backgroundColorVisible = false;
    private Color2 _borderColor = new Color2(0, 0, 0, 0);
    private LineDashStyle _borderDashStyle = LineDashStyle.Solid;
    private Length _borderWidth = new Length(0f);
    private boolean _borderVisible = false;
    private String _changeControlsValueByCondition = "";
    private boolean _globalParameterValueSync = false;
    private boolean _showControlIconOnPrintOrSaveImage = false;
    /**
     * Defaults to true, matching the fallback initializeProperty uses when the attribute is
     * missing.
     */
    private boolean _useFixedTextSpace = true;
    private boolean _requiredInput = false;
    private String _requiredErrorMessage = "";
    private boolean _isSaveData = true;
    private String _dataField = "";
    private String _parameterField = "";
    private String _transformField = "";
    private int _inputControlOrder = 0;
    private String _itemsServiceUrl = "";
    private String _itemsServiceRequestInfo = "";
    private String _itemsServiceRequestEncode = "";
    private String _itemsServiceResponseEncode = "";
    private String _itemsServiceResponseFormat = "";
    /**
     * Related parameters of the currently matched item, overwritten on each successful match in
     * valueChangeCascade and written out on temp save.
     */
    private String _relatedItemsServiceRequestInfo = "";
    /**
     * When true, setItems fetches items from _itemsServiceUrl instead of parsing the stored
     * string; a successful fetch clears the flag and a failed one leaves it set so a later reload
     * retries.
     */
    private boolean _executeService = false;
    private String _scriptField = "";

    private UnitConverter _unitConverter;
    private TextInfo _textInfo;
    /**
     * Parsed items in the order they appear in the items string; cleared and rebuilt on every
     * setItems call.
     */
    private ArrayList<DropDownItem> _itemList = new ArrayList<DropDownItem>();

    /**
     * False while the constructor runs; setLoadFail checks it so a failure during construction is
     * not pushed to sibling repeat-section controls, and it is passed to
     * getDocumentPropertyConverter.
     */
    private boolean _initializeFinish = false;
    private AbstractDocumentPropertyConverter _documentPropertyConverter;
    /**
     * Cached icon outline; null means it is rebuilt on the next draw from the current location and
     * size.
     */
    private Path _iconPath;
    private Paint _iconPaint = CanvasDrawUtils.createPaint(CanvasDrawUtils.DEFAULT_ICON_COLOR);
    private CustomSpinner spinner;
    /**
     * Set from the control's tag in initializeProperty; true selects the inline spinner, false the
     * dialog.
     */
    private boolean _dropDownMode = false;

    /**
     * The call order is required: properties, including _dropDownMode, must be read before the UI
     * is chosen; items must be parsed before the cascade can match _value; the UI must exist
     * because the cascade pushes the selection to it; and the icon sizes must be set before
     * initializeTextInfo subtracts them from the width.
     */
    public DropDownSelect(Context context, FormatControl formatControl, AbstractSectionContainingControl parentSection, AbstractControl parentControl) {
        super(context, formatControl, parentSection, parentControl);
        _initializeFinish = false;
        _unitConverter = getUnitConverter();
        initializeProperty();
        setItems();
        initializeIcon();
        initializeDropDownUI();
        valueChangeCascade(_value, false);
        initializeTextInfo();

        _initializeFinish = true;
    }

    @Override
    protected void initializeRefreshImageViewHandler() {
        // Ignores taps while a reload is already in progress; otherwise starts the rotation
        // animation and runs ItemLaod on its own thread, so the service request runs off the click
        // handler.
        getRefreshImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isReloadStart()) return;
                getRefreshImageView().startAnimation(getRefreshImageViewRotateAnimation());
                new ItemLaod().start();
            }
        });
    }

    private void initializeDropDownUI() {
        // In spinner mode the spinner is sized and placed in pixels to cover the control's own
        // area; in dialog mode a dialog is attached to the activity's root layout instead.
        if (_dropDownMode) {
            spinner = new CustomSpinner(this.getContext(), this);
            spinner.setLayoutParams(new ViewGroup.LayoutParams(this.getSize().getWidth().getPixelInt(), this.getSize().getHeight().getPixelInt()));
            spinner.setPadding(0, 0, 0, 0);
            spinner.setX(this.getStartLocation().getX().getPixel());
            spinner.setY(this.getStartLocation().getY().getPixel());
            _dropDownUI = spinner;
        } else {
            _dropDownUI = new DropDownSelectDialog(getContext(), getActivity().getRootLayout(), this);
        }
    }

    private void refreshItemsToDropDownUI() {
        // Called after _itemList is rebuilt so the UI discards whatever item state it held.
        _dropDownUI.reset();
    }

    /**
     * Reads each property from the format control's attribute map. Optional string fields fall
     * back to empty, input-control-order to 0 and use-fixed-text-space to true; load-fail is
     * applied only when the key exists, so a missing key leaves the inherited state untouched.
     */
    private void initializeProperty() {
        TypeConverter typeConverter = this.getTypeConverter();
        FormatControl store = this.getFormatControl();
        _value = store.getAttribute("value");
        _text = store.getAttribute("text");
        _items = store.getAttribute("items");
        _verticalAlign = typeConverter.stringToVerticalAlign(store.getAttribute("vertical-align"));
        _horizontalAlign = typeConverter.stringToHorizontalAlign(store.getAttribute("horizontal-align"));
        _backgroundColor = typeConverter.stringToColor(store.getAttribute("background-color"));
        _backgroundColorVisible = typeConverter.stringToBoolean(store.getAttribute("background-color-visible"));
        _borderColor = typeConverter.stringToColor(store.getAttribute("border-color"));
        _borderDashStyle = typeConverter.stringToLineDashStyle(store.getAttribute("border-dash-style"));
        _borderWidth = typeConverter.stringToPoint(store.getAttribute("border-width"));
        _borderVisible = typeConverter.stringToBoolean(store.getAttribute("border-visible"));
        _font = typeConverter.stringToFont(store.getAttribute("font"));
        _foreColor = typeConverter.stringToColor(store.getAttribute("fore-color"));
        _changeControlsValueByCondition = store.getAttribute("change-controls-value-by-condition");
        _globalParameterValueSync = typeConverter.stringToBoolean(store.getAttribute("global-parameter-value-sync"));
        _showControlIconOnPrintOrSaveImage = typeConverter.stringToBoolean(store.getAttribute("show-control-icon-on-print-or-save-image"));
        _useFixedTextSpace = typeConverter.stringToBoolean(store.getAttribute("use-fixed-text-space") == null ? "True" : store.getAttribute("use-fixed-text-space"));
        _requiredInput = typeConverter.stringToBoolean(store.getAttribute("required-input"));
        _requiredErrorMessage = store.getAttribute("required-error-message");
        _isSaveData = typeConverter.stringToBoolean(store.getAttribute("is-save-data"));
        _dataField = store.getAttribute("data-field") != null ? store.getAttribute("data-field") : "";
        _parameterField = store.getAttribute("parameter-field") != null ? store.getAttribute("parameter-field") : "";
        _transformField = store.getAttribute("transform-field") != null ? store.getAttribute("transform-field") : "";
        _scriptField = store.getAttribute("script-field") != null ? store.getAttribute("script-field") : "";
        _inputControlOrder = typeConverter.stringToInteger(store.getAttribute("input-control-order") != null ? store.getAttribute("input-control-order") : "0");
        _itemsServiceUrl = store.getAttribute("items-service-url") != null ? store.getAttribute("items-service-url") : "";
        _itemsServiceRequestInfo = store.getAttribute("items-service-request-info") != null ? store.getAttribute("items-service-request-info") : "";
        _itemsServiceRequestEncode = store.getAttribute("items-service-request-encode") != null ? store.getAttribute("items-service-request-encode") : "";
        _itemsServiceResponseEncode = store.getAttribute("items-service-response-encode") != null ? store.getAttribute("items-service-response-encode") : "";
        _itemsServiceResponseFormat = store.getAttribute("items-service-response-format") != null ? store.getAttribute("items-service-response-format") : "";
        _relatedItemsServiceRequestInfo = store.getAttribute("related-items-service-request-info") != null ? store.getAttribute("related-items-service-request-info") : "";
        _executeService = typeConverter.stringToBoolean(store.getAttribute("execute-service"));
        if (store.getAttributes().containsKey("load-fail")) {
            setLoadFail(typeConverter.stringToBoolean(store.getAttribute("load-fail")));
        }

        // A tag containing the marker anywhere in the string switches the control to spinner mode.
        _dropDownMode = this.getTag().indexOf("[DropDownMode]") != -1;
    }

    private void initializeIcon() {
        // Converts fixed sizes to pixels with this document's converter; because the fields are
        // static, the values from the most recently constructed control are the ones every
        // instance sees.
        ICON_WIDTH_AREA = Math.round(_unitConverter.convertToPixel(50.0f));
        ICON_SIZE = Math.round(_unitConverter.convertToPixel(25.0f));
    }

    /**
     * Centers the icon in its strip: with a 60 px area and a 30 px icon the margin is (60 - 30) /
     * 2 = 15 px on each side.
     */
    public int getIconRightMargin() {
        return (ICON_WIDTH_AREA - ICON_SIZE) / 2;
    }

    private void initializeIconPath() {
        // The outline depends on the control's current location and size, so it has to be rebuilt
        // after either changes; refreshDrawingArea clears it for that purpose.
        _iconPath = CanvasDrawUtils.createDropDownIconPath(getStartLocation(), getSize(), ICON_WIDTH_AREA, ICON_SIZE);
    }

    private void initializeTextInfo() {
        // Text gets the full height but only the width left after the icon strip; for example, a
        // 300 px wide control with a 60 px strip lays out text in 240 px.
        Size textArea = new Size(getSize().getWidth().getPixel() - ICON_WIDTH_AREA, getSize().getHeight().getPixel());
        _textInfo = new TextInfo(getContext());
        _textInfo.setUseFixedTextSpace(_useFixedTextSpace);
        _textInfo.setMargin(this.getMargin());
        _textInfo.setSize(textArea);
        _textInfo.setStartLocation(this.getStartLocation());
        _textInfo.setFont(_font);
        _textInfo.setForeColor(_foreColor);
        _textInfo.setText(_text);
        _textInfo.setHorizontalAlign(_horizontalAlign);
        _textInfo.setVerticalAlign(_verticalAlign);
        _textInfo.setCharacterSpacing(new DeciMillimeter(0f));
        _textInfo.setLineSpacing(new DeciMillimeter(0f));
        // Single line, no wrap and zero spacing keep the selected caption on one inline run.
        _textInfo.setWordWrap(false);
        _textInfo.setMultiLine(false);
        _textInfo.setTextType(TextType.Inline);
        // Runs after every setter so the layout reflects the final settings.
        _textInfo.calculate();
    }

    @Override
    public void drawControl(DrawingCanvas canvas, DrawingType drawingType) {
        // A failed load draws only the icon and the failure rectangle, hiding any stale text,
        // background and border.
        if (isLoadFail()) {
            drawIcon(canvas, drawingType);
            drawLoadFailRect(canvas);
        } else {
            // Layers are painted back to front, so the border ends up on top of the text and the
            // icon.
            if (_backgroundColorVisible) drawBackground(canvas, _backgroundColor);
            drawText(canvas, drawingType);
            drawIcon(canvas, drawingType);
            if (_borderVisible) drawBorder(canvas, _borderDashStyle, _borderColor, _borderWidth);
        }
    }

    private void drawText(DrawingCanvas canvas, DrawingType drawingType) {
        // Skips the text in viewer drawing when the value is hidden during editing; print and
        // save-image drawing still show it.
        if (!(getValueHideOnEditing() && drawingType == DrawingType.Viewer)) {
            // The layout is rebuilt lazily: refreshTextInfo only sets a flag and setExecuteService
            // drops the object, and both cases are resolved here on the next draw.
            if (_textInfo == null || _textInfo.isRefreshRequired()) {
                this.initializeTextInfo();
            }

            RectF drawArea = this.getClippingRect();
            // Narrows the clip by the icon strip so the text cannot paint under the icon.
            drawArea.right -= ICON_WIDTH_AREA;
            canvas.drawText(_textInfo, drawArea);
        }
    }

    private void drawIcon(DrawingCanvas canvas, kr.co.welnonor.eform.type.enumtype.DrawingType drawingType) {
        // The icon always appears in the viewer, but in print or saved images only when the
        // show-icon flag is set.
        if (drawingType == kr.co.welnonor.eform.type.enumtype.DrawingType.Viewer || _showControlIconOnPrintOrSaveImage) {
            if (_iconPath == null) initializeIconPath();
            canvas.drawPath(_iconPath, _iconPaint);
        }
    }

    @Override
    public void onTouch(TouchEvent event) {
        // Opens the picker unless loading failed, in which case a tap does nothing.
        if (!isLoadFail()) _dropDownUI.show();
    }

    @Override
    public void onLostFocus(TouchEvent event, boolean isProcessInvokedChages) {
        // Closes the picker, clears the event's target control and redraws with the current value.
        _dropDownUI.dismiss();
        event.setTargetControl(null);

        redrawOnChangeControlValue();
    }

    @Override
    public View getTouchControl() {
        // Only spinner mode has a view to embed, and it is created on demand if missing; dialog
        // mode returns null.
        if (_dropDownMode) {
            if (spinner == null) {
                initializeDropDownUI();
            }
            return spinner;
        } else {
            return null;
        }
    }

    @Override
    public void refreshDrawingArea() {
        // Drops the cached icon path and flags the text layout for rebuilding, so both pick up the
        // new location and size on the next draw.
        _iconPath = null;
        this.refreshTextInfo();
    }

    @Override
    public void refreshTextInfo() {
        if (_textInfo != null) _textInfo.setRefreshRequired(true);
    }

    @Override
    public String getValue() {
        return _value;
    }

    @Override
    public void setValue(String value) {
        _value = value;
    }

    /**
     * Sets a value from outside the picker. An unchanged value forces isProcessInvokedChages to
     * false, so dependent controls are not triggered again and nothing is broadcast; the cascade
     * then maps the value to an item (or to empty), pushes the selection to the UI, and the
     * required-input error is rechecked.
     */
    @Override
    public void setValue(String value, boolean isProcessInvokedChages, boolean isProtectUserEntryValue) {
        this.setIsProtectingUserEntryValue(isProtectUserEntryValue);
        if (_value == null || !_value.equals(value)) {
            this.refreshTextInfo();
        } else {
            isProcessInvokedChages = false;
        }
        // Passing false makes the cascade update the UI selection to match the new value.
        this.valueChangeCascade(value, false);
        this.refreshRequiredInputCheckError();
        if (isProcessInvokedChages) execDynamicChangeProperties(_changeControlsValueByCondition);
        // Global parameter sync runs only for protected user entries and uses _value after the
        // cascade, which is empty when the value matched no item.
        if (isProtectUserEntryValue && _globalParameterValueSync) this.execGlobalParameterValueSync(_parameterField, _value);
        if (isProcessInvokedChages) broadcastChangedControlsValueToRepeatSection(_value);
    }

    /**
     * Entry point for a pick made in the drop-down UI. Unlike setValue, it always treats the entry
     * as a protected user entry, passes true so the cascade does not send the selection back to
     * the UI that produced it, and records the value as a changed attribute, with isChanged
     * measured against the previous value.
     */
    public void setValueToDropDownUI(String value) {
        this.setIsProtectingUserEntryValue(true);
        boolean isChanged = !_value.equals(value);
        boolean isRedraw = false;
        if (_value == null || !_value.equals(value)) {
            this.refreshTextInfo();
            isRedraw = true;
        }
        this.valueChangeCascade(value, true);
        this.refreshRequiredInputCheckError();
        if (isRedraw) execDynamicChangeProperties(_changeControlsValueByCondition);
        if (this.getIsProtectingUserEntryValue() && _globalParameterValueSync) this.execGlobalParameterValueSync(_parameterField, _value);
        if (isRedraw) broadcastChangedControlsValueToRepeatSection(_value);
        appendChangedControlAttribute("value", _value, isChanged, true);
    }

    /**
     * Applies a value copied from another repeat-section instance. It refreshes the text and the
     * required-input state but runs no condition-based changes, global sync or broadcast, so
     * copying does not start another round across sections.
     */
    @Override
    public void setValueToRepeatSection(String value) {
        this.setIsProtectingUserEntryValue(true);
        if (!_value.equals(value)) {
            this.refreshTextInfo();
        }
        this.valueChangeCascade(value, false);
        this.refreshRequiredInputCheckError();
    }

    /**
     * Maps a value onto the item list. The scan stops at the first item whose value matches and,
     * along the way, remembers the text of each empty-valued item it passes; with no match, the
     * last such text becomes the display text and the value becomes empty. For items
     * Select=,Apple=A, value B gives text Select and an empty value, while value A gives text
     * Apple, value A and that item's related parameters.
     */
    private void valueChangeCascade(String value, boolean isProcessInvokedChages) {
        DropDownItem findItem = null;
        String defaultText = "";
        for (DropDownItem item : _itemList) {
            if (item.getValue().equals(value)) {
                findItem = item;
                break;
            } else if (item.getValue().equals("")) {
                defaultText = item.getText();
            }
        }
        if (findItem != null) {
            _text = findItem.getText();
            _value = findItem.getValue();
            _relatedItemsServiceRequestInfo = findItem.getRelatedParam();
        } else {
            // Related parameters keep their previous content when nothing matches.
            _text = defaultText.equals("") ? "" : defaultText;
            _value = "";
        }

        // Skipped when the UI itself produced the change; findItem may be null, which means no
        // selection.
        if (!isProcessInvokedChages) _dropDownUI.setSelectedItem(findItem);
    }

    @Override
    public void setBorderVisible(boolean visible) {
        _borderVisible = visible;
    }

    @Override
    public boolean getBorderVisible() {
        return _borderVisible;
    }

    @Override
    public Color2 getBorderColor() {
        return _borderColor;
    }

    @Override
    public void setBorderColor(Color2 color) {
        _borderColor = color;
    }

    @Override
    public LineDashStyle getBorderDashStyle() {
        return _borderDashStyle;
    }

    @Override
    public void setBorderDashStyle(LineDashStyle style) {
        _borderDashStyle = style;
    }

    @Override
    public Length getBorderWidth() {
        return _borderWidth;
    }

    @Override
    public void setBorderWidth(Length width) {
        _borderWidth = width;
    }

    @Override
    public String getTransformField() {
        return _transformField;
    }

    @Override
    public void setTransformField(String field) {
        _transformField = field;
    }

    @Override
    public String getDataField() {
        return _dataField;
    }

    @Override
    public void setDataField(String field) {
        _dataField = field;
    }

    @Override
    public boolean getIsSaveData() {
        return _isSaveData;
    }

    @Override
    public void setIsSaveData(boolean isSave) {
        _isSaveData = isSave;
    }

    @Override
    public String getParameterField() {
        return _parameterField;
    }

    @Override
    public void setParameterField(String field) {
        _parameterField = field;
    }

    @Override
    public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
        _globalParameterValueSync = globalParameterValueSync;
    }

    @Override
    public boolean getGlobalParameterValueSync() {
        return _globalParameterValueSync;
    }

    @Override
    public void setFont(Font font) {
        _font = font;
    }

    @Override
    public Font getFont() {
        return _font;
    }

    @Override
    public void setForeColor(Color2 color) {
        _foreColor = color;
    }

    @Override
    public Color2 getForeColor() {
        return _foreColor;
    }

    @Override
    public boolean getRequiredInput() {
        return _requiredInput;
    }

    @Override
    public void setRequiredInput(boolean requiredInput) {
        _requiredInput = requiredInput;
    }

    @Override
    public String getRequiredErrorMessage() {
        return _requiredErrorMessage;
    }

    @Override
    public void setRequiredErrorMessage(String errorMessage) {
        _requiredErrorMessage = errorMessage;
    }

    @Override
    public boolean isInput() {
        // True when input is not required, when input is not currently available, or when a
        // non-empty value is set; for example, a required and available control with an empty
        // value fails the check.
        return !_requiredInput || !isInputAvailable() || (_value != null && !_value.equals(""));
    }

    @Override
    public void setInputControlOrder(int order) {
        _inputControlOrder = order;
    }

    @Override
    public int getInputControlOrder() {
        return _inputControlOrder;
    }

    @Override
    public String getScriptField() {
        return _scriptField;
    }

    @Override
    public void setScriptField(String field) {
        _scriptField = field;
    }

    public VerticalAlign getVerticalAlign() {
        return _verticalAlign;
    }

    public void setVerticalAlign(VerticalAlign verticalAlign) {
        _verticalAlign = verticalAlign;
    }

    public HorizontalAlign getHorizontalAlign() {
        return _horizontalAlign;
    }

    public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
        _horizontalAlign = horizontalAlign;
    }

    public Color2 getBackgroundColor() {
        return _backgroundColor;
    }

    public void setBackgroundColor(Color2 backgroundColor) {
        _backgroundColor = backgroundColor;
    }

    public boolean getBackgroundColorVisible() {
        return _backgroundColorVisible;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        _backgroundColorVisible = backgroundColorVisible;
    }

    public boolean getUseFixedTextSpace() {
        return _useFixedTextSpace;
    }

    public void setUseFixedTextSpace(boolean useFixedTextSpace) {
        _useFixedTextSpace = useFixedTextSpace;
    }

    public String getChangeControlsValueByCondition() {
        return _changeControlsValueByCondition;
    }

    public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
        _changeControlsValueByCondition = changeControlsValueByCondition;
    }

    public boolean getShowControlIconOnPrintOrSaveImage() {
        return _showControlIconOnPrintOrSaveImage;
    }

    public void setShowControlIconOnPrintOrSaveImage(boolean showControlIconOnPrintOrSaveImage) {
        _showControlIconOnPrintOrSaveImage = showControlIconOnPrintOrSaveImage;
    }

    public String getText() {
        return _text;
    }

    public void setText(String text) {
        _text = text;
    }

    public String getItems() {
        return _items;
    }

    public String getItemsServiceUrl() {
        return _itemsServiceUrl;
    }

    public void setItemsServiceUrl(String itemsServiceUrl) {
        _itemsServiceUrl = itemsServiceUrl;
    }

    public String getItemsServiceRequestInfo() {
        return _itemsServiceRequestInfo;
    }

    public void setItemsServiceRequestInfo(String itemsServiceRequestInfo) {
        _itemsServiceRequestInfo = itemsServiceRequestInfo;
    }

    public String getItemsServiceRequestEncode() {
        return _itemsServiceRequestEncode;
    }

    public void setItemsServiceRequestEncode(String itemsServiceRequestEncode) {
        _itemsServiceRequestEncode = itemsServiceRequestEncode;
    }

    public String getItemsServiceResponseEncode() {
        return _itemsServiceResponseEncode;
    }

    public void setItemsServiceResponseEncode(String itemsServiceResponseEncode) {
        _itemsServiceResponseEncode = itemsServiceResponseEncode;
    }

    public String getItemsServiceResponseFormat() {
        return _itemsServiceResponseFormat;
    }

    public void setItemsServiceResponseFormat(String itemsServiceResponseFormat) {
        _itemsServiceResponseFormat = itemsServiceResponseFormat;
    }

    public String getRelatedItemsServiceRequestInfo() {
        return _relatedItemsServiceRequestInfo;
    }

    public void setRelatedItemsServiceRequestInfo(String relatedItemsServiceRequestInfo) {
        _relatedItemsServiceRequestInfo = relatedItemsServiceRequestInfo;
    }

    public boolean getExecuteService() {
        return _executeService;
    }

    /**
     * Setting true triggers an immediate reload: items are fetched again or re-parsed, the UI is
     * reset, the current value is remapped, and the text layout is dropped so the next draw
     * rebuilds it with the new text. Setting false only stores the flag.
     */
    public void setExecuteService(boolean executeService) {
        _executeService = executeService;
        if (_executeService) {
            setItems();
            refreshItemsToDropDownUI();
            valueChangeCascade(_value, false);
            _textInfo = null;
        }
    }

    /**
     * Receives items already fetched by another instance. It flags a reload, parses the string,
     * resets the UI and clears any load failure; callers set execute-service to false first so
     * setItems parses this string instead of calling the service.
     */
    public void setItemsToRepeatSection(String items) {
        this.setReloadStart(true);
        _items = items;
        this.setItems();
        this.refreshItemsToDropDownUI();
        this.setLoadFail(false);
    }

    public void setLoadFailToRepeatSection(boolean loadFail) {
        // Calls the base implementation directly, so a failure pushed from a sibling is not
        // recorded and pushed on again by this instance.
        super.setLoadFail(loadFail);
    }

    /**
     * Inside a repeat section the load-fail state is recorded as a changed attribute. A failure,
     * never a recovery, is also pushed to the same control in each other instance, but only after
     * construction, so building the sections does not set off a cascade.
     */
    @Override
    protected void setLoadFail(boolean loadFail) {
        super.setLoadFail(loadFail);
        if (getParentSection() instanceof IRepeatSection) {
            appendChangedControlAttribute("load-fail", String.valueOf(loadFail), false, false);
            if (loadFail && _initializeFinish) {
                for (AbstractControl control : getSameControlInRepeatSection()) {
                    ((DropDownSelect) control).setLoadFailToRepeatSection(true);
                }
            }
        }
    }

    /**
     * Rebuilds _itemList from either the service response or the stored items string. When a fetch
     * is used its result also replaces _items, so a failed fetch leaves _items empty; a blank
     * string yields an empty list.
     */
    public void setItems() {
        _itemList.clear();

        String items;
        if (_executeService) {
            if (!_itemsServiceUrl.equals("")) {
                items = _items = getItemsFromExecuteService();
            } else {
                items = _items;
            }
        } else {
            items = _items;
        }
        if (items == null || items.trim().equals("")) {
            return;
        }

        // ControlUtil decides whether the string is wrapped; if it is, the first and last
        // characters are removed before splitting.
        if (ControlUtil.isEnclosed(items)) {
            items = items.substring(1);
            items = items.substring(0, items.length() - 1);
        }
        // each entry is "text=value" or "text=value=relatedParam"
        String[] itemTokens = items.split(",");
        for (int i = 0; i < itemTokens.length; i++) {
            // A positive limit keeps trailing empty fields, so A=1= from a service response splits
            // into three parts with an empty related parameter; a token with no equals sign yields
            // one part and is skipped.
            String[] str = itemTokens[i].split("=", 100);
            if (str.length == 2) _itemList.add(new DropDownItem(str[0], str[1]));
            else if (str.length > 2) {
                // With more than two parts, only the first two equals signs split the token, so
                // the third field keeps any further ones: Busan=02=k='x'=y gives text Busan, value
                // 02 and related k='x'=y.
                int firstIndex = itemTokens[i].indexOf("=");
                String firstParam, secondParam, thirdParam;
                firstParam = itemTokens[i].substring(0, firstIndex);
                int secondIndex = itemTokens[i].indexOf("=", firstIndex + 1);
                secondParam = itemTokens[i].substring(firstIndex + 1, secondIndex);
                thirdParam = itemTokens[i].substring(secondIndex + 1, itemTokens[i].length());

                _itemList.add(new DropDownItem(firstParam, secondParam, thirdParam));
            }
        }
    }

    /**
     * Fetches items from the configured service. The request info holds name=value pairs joined by
     * the separator token, and each value is resolved through the document property converter. On
     * success the selected value and items are stored as changed attributes and execute-service is
     * cleared; any exception instead logs the request, keeps execute-service true, marks a load
     * failure and returns an empty string.
     */
    private String getItemsFromExecuteService() {
        String items = "";
        if (!_itemsServiceUrl.isEmpty()) {
            try {
                String[] param = _itemsServiceRequestInfo.split("\\|\\+@&\\+\\|");
                HashMap<String, String> hashMap = null;
                _documentPropertyConverter = getDocumentPropertyConverter(_initializeFinish);

                // 서버로부터 받은 items 아이템
                HashMap<String, String> result = null;

                // A blank first pair leaves the parameter map null, and null is what the request
                // helpers then receive.
                if (param.length >= 1 && !param[0].trim().equals("")) {
                    hashMap = new HashMap<String, String>();
                    for (int j = 0; j < param.length; j++) {
                        String str = param[j];
                        int idx = str.indexOf("=");
                        // Only the first equals sign splits a pair, so a value may contain further
                        // equals signs.
                        String paramName = str.substring(0, idx).trim();
                        String paramValue = str.substring(idx + 1).trim();
                        hashMap.put(paramName, _documentPropertyConverter.propertyStringConvertToValue(paramValue));
                    }
                }
                if (_itemsServiceResponseFormat.equalsIgnoreCase("xml")) {
                    result = this.getItemsFromUrlConnectionResponseXml(hashMap);
                } else if (_itemsServiceResponseFormat.equalsIgnoreCase("json")) {
                    result = this.getItemsFromUrlConnectionResponseJson(hashMap);
                }

                items = result.get("items");
                String selectedValue = result.get("selectedValue");
                // Removes the trailing comma that both response builders append after the last
                // entry.
                if (!items.isEmpty()) {
                    items = items.substring(0, items.length() - 1);
                }

                // The service's selected value replaces the current value; it is empty when no
                // item was marked selected.
                _value = selectedValue;
                _executeService = false;
                appendChangedControlAttribute("value", _value, true, false);
                // The change flag compares against the old _items, because setItems assigns the
                // new string only after this method returns.
                appendChangedControlAttribute("items", items, !items.equals(_items), false);
                appendChangedControlAttribute("execute-service", "false", false, false);
                setIsProtectingUserEntryValue(true);
                setLoadFail(false);
            } catch (Exception e) {
                Log.error("DropDownSelect Contrl data service error url[" + _itemsServiceUrl + "] param [" + _itemsServiceRequestInfo + "] ServiceResponseFormat[" + _itemsServiceResponseFormat + "]", e);
                _executeService = true;
                appendChangedControlAttribute("execute-service", "true", false, false);
                setLoadFail(true);
            }
            return items;
        }
        return items;
    }

    /**
     * Expects a DropDownItems array whose entries wrap an Item object with Caption and ItemValue,
     * plus an optional RelatedPostParameters array of PostParameter Key/Value objects and an
     * optional Selected flag. Each item becomes caption=value=related, with each related pair
     * written as key='value' and the pairs joined by the separator token; for example, pairs a/1
     * and b/2 give a='1'|+@&+|b='2'.
     */
    private HashMap<String, String> getItemsFromUrlConnectionResponseJson(HashMap<String, String> parameter) throws Exception {
        String url = _itemsServiceUrl;
        String items = "";
        String selectedValue = "";
        url = _documentPropertyConverter.propertyStringConvertToValue(url);

        JSONObject jsonObj = UrlUtility.requestJson(url, parameter, _itemsServiceRequestEncode, getActivity().getEnvironment().getUrlConnectTimeoutInMilisecond());
        JSONArray DropDownItemsArr = jsonObj.getJSONArray("DropDownItems");
        int DropDownItemsSize = DropDownItemsArr.length();
        for (int i = 0; i < DropDownItemsSize; i++) {
            JSONObject DropDownItemsObj = DropDownItemsArr.getJSONObject(i);
            JSONObject ItemObj = DropDownItemsObj.getJSONObject("Item");
            String caption = ItemObj.getString("Caption");
            String itemValue = ItemObj.getString("ItemValue");
            String relatedParam = "";
            if (!ItemObj.isNull("RelatedPostParameters")) {
                JSONArray relatedPostParametersArr = ItemObj.getJSONArray("RelatedPostParameters");
                int relatedPostParametersSize = relatedPostParametersArr.length();
                for (int ii = 0; ii < relatedPostParametersSize; ii++) {
                    JSONObject postParameterObj = relatedPostParametersArr.getJSONObject(ii);
                    JSONObject posetParameter2 = postParameterObj.getJSONObject("PostParameter");
                    relatedParam += posetParameter2.getString("Key") + "='" + posetParameter2.getString("Value") + "'|+@&+|";
                }
            }
            if (!ItemObj.isNull("Selected")) {
                // If several items are marked selected, the last one wins.
                if (ItemObj.getBoolean("Selected") == true) {
                    selectedValue = itemValue;
                }
            }
            if (!relatedParam.isEmpty()) {
                // Drops the separator that follows the final pair.
                relatedParam = relatedParam.substring(0, relatedParam.lastIndexOf("|+@&+|"));
            }
            items += caption + "=" + itemValue + "=" + relatedParam + ",";
        }

        HashMap<String, String> result = new HashMap<String, String>();
        result.put("items", items);
        result.put("selectedValue", selectedValue);
        return result;
    }

    /**
     * Reads Item elements that carry a caption attribute, an ItemValue child and optional
     * RelatedPostParameters, whose PostParameter elements hold a key attribute and a text value,
     * and builds the same caption=value=related entries as the JSON path.
     */
    private HashMap<String, String> getItemsFromUrlConnectionResponseXml(HashMap<String, String> parameter) throws Exception {
        String url = _itemsServiceUrl;
        String items = "";
        String selectedValue = "";

        url = _documentPropertyConverter.propertyStringConvertToValue(url).trim();

        InputStream inputStream = UrlUtility.requestStream(url, parameter, _itemsServiceRequestEncode, getActivity().getEnvironment().getUrlConnectTimeoutInMilisecond(), false);
        ArrayList<ConditionTask> nodeList;
        // The stream is closed once parsing finishes, even when parsing throws, and only then are
        // the collected nodes walked.
        try {
            TaskElement taskElement = XmlParser.parse(inputStream);

            nodeList = taskElement.findElements("Item");
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        int nodeSize = nodeList.size();
        for (int i = 0; i < nodeSize; i++) {
            String value = "";
            String param = "";
            String caption = nodeList.get(i).getAttribute("caption");
            ArrayList<ConditionTask> subNode = nodeList.get(i).getChildren();
            String nodeNm = "";
            int subNodeSize = subNode.size();
            for (int j = 0; j < subNodeSize; j++) {
                nodeNm = subNode.get(j).getName();
                if (nodeNm.equalsIgnoreCase("ItemValue")) {
                    value = subNode.get(j).getText();
                } else if (nodeNm.equalsIgnoreCase("RelatedPostParameters")) {
                    ArrayList<ConditionTask> inputNode = new ArrayList<ConditionTask>();
                    subNode.get(j).collectElements(inputNode, "PostParameter");
                    for (int inputCnt = 0; inputCnt < inputNode.size(); inputCnt++) {
                        param += inputNode.get(inputCnt).getAttribute("key") + "=" + "'" + inputNode.get(inputCnt).getText() + "'|+@&+|";
                    }
                }
            }
            String selected = nodeList.get(i).getAttribute("selected");
            // parseBoolean accepts true in any letter case; a later selected item overrides an
            // earlier one.
            if (selected != null && Boolean.parseBoolean(selected)) {
                selectedValue = value;
            }
            if (!param.isEmpty()) {
                param = param.substring(0, param.lastIndexOf("|+@&+|"));
            }
            items += caption + "=" + value + "=" + param + ",";
        }
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("items", items);
        result.put("selectedValue", selectedValue);
        return result;
    }

    public ArrayList<DropDownItem> getItemList() {
        return _itemList;
    }

    /**
     * Writes every property under the same attribute names that initializeProperty reads,
     * including the current value, text, items and execute-service flag, so a restored document
     * resumes with the fetched list or retries the fetch.
     */
    @Override
    public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
        TypeConverter typeConverter = getTypeConverter();
        HashMap<String, String> attributes = super.getAttributesStringMapOnTempSave();
        attributes.put("value", typeConverter.fieldValueConvertToString(String.class, _value));
        attributes.put("text", typeConverter.fieldValueConvertToString(String.class, _text));
        attributes.put("items", typeConverter.fieldValueConvertToString(String.class, _items));
        attributes.put("font", typeConverter.fieldValueConvertToString(Font.class, _font));
        attributes.put("fore-color", typeConverter.fieldValueConvertToString(Color2.class, _foreColor));
        attributes.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, _verticalAlign));
        attributes.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, _horizontalAlign));
        attributes.put("background-color", typeConverter.fieldValueConvertToString(Color2.class, _backgroundColor));
        attributes.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, _backgroundColorVisible));
        attributes.put("border-color", typeConverter.fieldValueConvertToString(Color2.class, _borderColor));
        attributes.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, _borderDashStyle));
        attributes.put("border-width", typeConverter.fieldValueConvertToString(Length.class, _borderWidth));
        attributes.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, _borderVisible));
        attributes.put("change-controls-value-by-condition", typeConverter.fieldValueConvertToString(String.class, _changeControlsValueByCondition));
        attributes.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, _globalParameterValueSync));
        attributes.put("show-control-icon-on-print-or-save-image", typeConverter.fieldValueConvertToString(boolean.class, _showControlIconOnPrintOrSaveImage));
        attributes.put("use-fixed-text-space", typeConverter.fieldValueConvertToString(boolean.class, _useFixedTextSpace));
        attributes.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, _isSaveData));
        attributes.put("required-input", typeConverter.fieldValueConvertToString(boolean.class, _requiredInput));
        attributes.put("required-error-message", typeConverter.fieldValueConvertToString(String.class, _requiredErrorMessage));
        attributes.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, _parameterField));
        attributes.put("data-field", typeConverter.fieldValueConvertToString(String.class, _dataField));
        attributes.put("transform-field", typeConverter.fieldValueConvertToString(String.class, _transformField));
        attributes.put("input-control-order", typeConverter.fieldValueConvertToString(int.class, _inputControlOrder));
        attributes.put("items-service-url", typeConverter.fieldValueConvertToString(String.class, _itemsServiceUrl));
        attributes.put("items-service-request-info", typeConverter.fieldValueConvertToString(String.class, _itemsServiceRequestInfo));
        attributes.put("items-service-request-encode", typeConverter.fieldValueConvertToString(String.class, _itemsServiceRequestEncode));
        attributes.put("items-service-response-encode", typeConverter.fieldValueConvertToString(String.class, _itemsServiceResponseEncode));
        attributes.put("items-service-response-format", typeConverter.fieldValueConvertToString(String.class, _itemsServiceResponseFormat));
        attributes.put("related-items-service-request-info", typeConverter.fieldValueConvertToString(String.class, _relatedItemsServiceRequestInfo));
        attributes.put("execute-service", typeConverter.fieldValueConvertToString(boolean.class, _executeService));
        attributes.put("script-field", typeConverter.fieldValueConvertToString(String.class, _scriptField));

        writer.writeControl(getFormatControl().getControlInfo().getId(), attributes);
    }

    /**
     * Background reload started by the refresh button. It registers with the document's working
     * threads while it runs, repeats the service fetch on this control and, on success, copies the
     * result to the same control in each other repeat-section instance.
     */
    class ItemLaod extends Thread {
        @Override
        public void run() {
            DropDownSelect.this.setReloadStart(true);
            Document document = getDocument();
            document.addWorkingThread(this);
            DropDownSelect.this.setExecuteService(true);

            if (!isLoadFail()) {
                for (AbstractControl ctrl : getSameControlInRepeatSection()) {
                    // Per sibling the order matters: execute-service is cleared first so the next
                    // step parses the given items instead of fetching them, and the items are set
                    // before the value so the value can be matched against them.
                    DropDownSelect repeatCtrl = (DropDownSelect) ctrl;
                    repeatCtrl.setExecuteService(false); 		  // 다른 섹션 인스턴스 해당 컨트롤의 ExecuteService 속성은 항상 false
                    repeatCtrl.setItemsToRepeatSection(_items); // 다른 섹션 인스턴스 해당 컨트롤들의 items 속성을 설정
                    repeatCtrl.setValueToRepeatSection(_value); // 다른 섹션 인스턴스 해당 컨트롤들의 value 속성을 설정
                }
            }
            document.removeWorkingThread(this);
        }
    }
}
