/*
 * A touchable form control that holds one text value, opens a web popup dialog when tapped, and
 * writes the values the popup returns into other controls of the document. The constructor parses
 * the control's attributes into fields and then creates the renderer. Each touch rebuilds the
 * request: the URL and each post-data value are resolved through a document attribute value
 * converter, URL-encoded with postEncode, and joined into an "id=value&id=value" string. That
 * string goes to the dialog with the caption, size, ratio and HTTP method. On OK, the dialog's
 * id-to-value map is copied and handed to a separate PopupHelperResultApplyingThread.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.popuphelper;

import android.graphics.RectF;
import android.view.View;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.PopupHelperDialogOkEventArgs;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.HttpMethodType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.RatioType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.ui.dialog.popuphelper.PopupHelperDialog;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainValue;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IDrawText;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckSelect;
import kr.co.welnonor.eform.viewer.document.complete.control.dropdownselect.DropDownSelect;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioSelect;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.popuphelper.PopupHelperDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.popuphelper.PopupHelperRenderer;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.thread.document.control.popuphelper.PopupHelperResultApplyingThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.converter.AbstractDocumentAttributeValueConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;

import org.apache.log4j.Logger;

/**
 * The values behind the getters of the implemented interfaces come from the fields set in
 * initializeAttributes, and can later be replaced through the setters.
 */
public class PopupHelper extends AbstractTouchControl implements IDataField, IParameterField, ITransformField, IScriptField, IContainBorder, IDrawText, IInputControl, IRequiredInput {

	/**
	 * Used only in convertParameter, to log a failure to URL-encode a post-data pair.
	 */
	private static Logger Log = Logger.getLogger(PopupHelper.class);

	private boolean valueHideOnEditing = false;
	/**
	 * Current text of the control, which isInputValid checks. It starts empty and is replaced by
	 * the "value" attribute during construction.
	 */
	private String value = "";
	private Font font = null;
	private Color foreColor = null;
	private Color backgroundColor = null;
	private boolean backgroundColorVisible = false;
	private Color borderColor = null;
	private LineDashStyle borderDashStyle = LineDashStyle.Solid;
	private Point borderWidth = null;
	private boolean borderVisible = true;
	private boolean isSaveData = true;
	private String transformField = "";
	private String parameterField = "";
	private String dataField = "";
	private String scriptField = "";
	private boolean globalParameterValueSync = false;
	private VerticalAlign verticalAlign = VerticalAlign.Middle;
	private HorizontalAlign horizontalAlign = HorizontalAlign.Left;
	private String changeControlsValueByCondition = "";
	private boolean showControlIconOnPrintOrSaveImage = false;
	private boolean requiredInput = false;
	private String requiredErrorMessage = "";
	private int inputControlOrder = 0;
	private String popupHelperUrl = "";
	private String popupWindowsCaption = "";
	private Size popupWindowsSize = null;
	private String postDataInfo = "";
	/**
	 * Charset name given to URLEncoder.encode in convertParameter. A name the platform does not
	 * support makes encoding throw, and the pair is then sent unencoded.
	 */
	private String postEncode = "UTF-8";
	private HttpMethodType httpMethod = HttpMethodType.Post;
	private RatioType popupWindowRatio = RatioType.None;

	/**
	 * Derived from popupHelperUrl on every touch by initializeUrl. It stays empty until the first
	 * touch.
	 */
	private String url = "";
	/**
	 * Derived from postDataInfo on every touch by initializeParameter and passed to the dialog as
	 * the request body or query.
	 */
	private String parameter = "";

	/**
	 * Set in initializeUrl and then reused by convertParameter for each post-data value, so
	 * initializeUrl must run first. It is released in release.
	 */
	private AbstractDocumentAttributeValueConverter documentAttributeValueConverter = null;

	/**
	 * The attributes are parsed before the renderer is created, so the renderer is built on a
	 * control whose fields already hold their attribute values.
	 */
	public PopupHelper(FormatControl in_formatControl, AbstractSectionContainControl in_parentSection, AbstractControl in_parentControl) {
		super(in_formatControl, in_parentSection, in_parentControl);
		initializeAttributes();
		initializeRenderer();
	}

	private void applyPopupDialogOkResultToControls(PopupHelperDialogOkEventArgs eventArgs) {

		// The event args' map is copied into a new HashMap before the thread starts, so later
		// changes to the args' map do not reach the thread. thread.start returns at once, and the
		// values are applied off the caller's thread.
		HashMap<String, String> controlIdAndValueHaveToChangeHashMap = new HashMap<String, String>(eventArgs.getControlIdAndValueHaveToChangeHashMap());
		PopupHelperResultApplyingThread thread = new PopupHelperResultApplyingThread(this, controlIdAndValueHaveToChangeHashMap, eventArgs.getPopupHelperValue());
		thread.start();
	}

	/**
	 * Builds one "id=value" pair from a single post-data entry. An entry without "=" is taken as
	 * an id with an empty value. Both sides are trimmed, and only
	 * the right side is resolved through documentAttributeValueConverter, so initializeUrl must
	 * have set that converter first.
	 */
	private String convertParameter(String parameter) {

		String retValue = parameter;

		// Only the first "=" splits the entry. For example, " a = b=c " gives id "a" and value
		// "b=c".
		int findIndex = parameter.indexOf("=");
		String controlId = (findIndex < 0 ? parameter : parameter.substring(0, findIndex)).trim();
		String attrValue = (findIndex < 0 ? "" : parameter.substring(findIndex + 1)).trim();

		// The value side is resolved through the converter, not sent literally. An empty value
		// side is converted too.
		Object controlRealValueObject = this.documentAttributeValueConverter.convert(attrValue);

		if (controlRealValueObject == null) {
			// In this branch the id is sent as it stands, without URL encoding, followed by an
			// empty value.
			retValue = controlId + "=";
		} else {
			// The resolved object is turned into text according to its runtime class.
			String controlRealValue = this.getTypeConverter().fieldValueConvertToString(controlRealValueObject.getClass(), controlRealValueObject);
			try {
				// Both sides are encoded so that "&" or "=" inside an id or value cannot break the
				// joined string. For example, "a b&c" becomes "a+b%26c".
				String encodedControlId = URLEncoder.encode(controlId, this.postEncode);
				String encodedControlRealValue = URLEncoder.encode(controlRealValue, this.postEncode);
				retValue = encodedControlId + "=" + encodedControlRealValue;
			} catch (Exception e) {
				retValue = controlId + "=" + controlRealValue;
				Log.error(String.format(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0128), e.getMessage()), e);
			}
		}

		return retValue;

	}

	private void initializeParameter() {

		// The raw info is kept as the result when the early return below is taken.
		this.parameter = this.postDataInfo;

		// Entries are separated by the literal "|+@&+|" marker, escaped here because it is a
		// regex. Trailing empty pieces are dropped by split, but an empty piece in the middle
		// still reaches convertParameter, which sends it as an empty id.
		String[] parameterArr = parameter.split("\\|\\+@&\\+\\|");

		// An empty string splits into a single empty element, so empty or whitespace-only info
		// leaves parameter equal to the raw postDataInfo.
		if (parameterArr.length == 1 && parameterArr[0].trim().equals("")) {
			return;
		}

		String convertedParameter = "";
		// Every converted entry gets a trailing "&". For example, "a=x|+@&+|b=y" gives "a=X&b=Y&"
		// before the cut below, where X and Y are the encoded resolved values.
		for (String requestParameter : parameterArr) {
			convertedParameter = convertedParameter + this.convertParameter(requestParameter) + "&";
		}

		// This removes the last "&". The else branch runs when postDataInfo consists only of
		// separators, because split then returns no elements and the loop adds nothing.
		if (!convertedParameter.equals("")) {
			this.parameter = convertedParameter.substring(0, convertedParameter.length() - 1);
		} else {
			this.parameter = convertedParameter;
		}

	}

	private void initializeUrl() {
		// A converter is fetched again on every touch, so values of referenced controls are read
		// fresh each time the popup opens.
		documentAttributeValueConverter = this.eFormViewer.getDocumentFinder().getDocumentAttributeValueConverter(this, false);
		Object urlObject = documentAttributeValueConverter.convert(this.popupHelperUrl);

		// When the converter returns null, url keeps its previous value, which is empty on the
		// first touch.
		if (urlObject != null) {
			this.url = this.getTypeConverter().fieldValueConvertToString(urlObject.getClass(), urlObject);
		}

		if (this.url != null) {
			this.url = url.trim();
		}
	}

	/**
	 * Order matters: initializeUrl sets the converter that initializeParameter uses.
	 */
	private void initializeWebInformation() {
		initializeUrl();
		initializeParameter();
	}

	/**
	 * Looks up controlId in the narrowest scope that contains this control: its page template if
	 * it has one, otherwise its external group, otherwise the whole document. An id that is not
	 * found, or a control without IContainValue, changes nothing.
	 */
	public void applyChangedValueToControls(String controlId, String value) {

		ArrayList<AbstractControl> controlList = new ArrayList<>();

		DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
		ExternalGroup externalGroup = documentFinder.getExternalGroupContainThisControl(this);
		PageTemplate pageTemplate = documentFinder.getPageTemplateContainThisControl(this);

		AbstractControl controlHaveToChange = null;

		if (pageTemplate != null) {
			controlHaveToChange = pageTemplate.findControlById(controlId);
			if (controlHaveToChange != null) {
				controlList.add(controlHaveToChange);
			}
		} else if (externalGroup != null) {
			controlHaveToChange = externalGroup.findControlById(controlId);
		} else {
			controlHaveToChange = documentFinder.findControlById(controlId);
		}

		if (controlHaveToChange != null && controlHaveToChange instanceof IContainValue) {

			IContainValue controlHaveToChangeContainValue = (IContainValue) controlHaveToChange;

			// Read before the value is set, so the change check below compares the old value with
			// the new one.
			String beforeValue = controlHaveToChangeContainValue.getValue();
			boolean isChanged = true;

			boolean existsParentInRepeatSection = controlHaveToChange.getParentSection() instanceof IRepeatSection;

			// When the target lies in a repeat section, every copy of it in that section receives
			// the value as well.
			if (existsParentInRepeatSection) {
				if (externalGroup != null) {
					ArrayList<AbstractControl> repeatedList = externalGroup.findControlListInRepeatSection(controlHaveToChange);
					controlList.addAll(repeatedList);
				} else {
					ArrayList<AbstractControl> repeatedList = documentFinder.findControlListInRepeatSection(controlHaveToChange);
					controlList.addAll(repeatedList);
				}

				// The target is set without dynamic update but as a user entry. The copies use
				// setValueInRepeatSection instead.
				controlHaveToChangeContainValue.setValue(value, false, true);

				//여기서 target control을 제외
				controlList.remove(controlHaveToChange);

				for (AbstractControl _control : controlList) {
					IContainValue _controlContainValue = (IContainValue) _control;
					_controlContainValue.setValueInRepeatSection(value);
				}

			} else {
				controlHaveToChangeContainValue.setValue(value, false, true);
			}

			// Equal old and new values count as unchanged, except on a RadioSelect whose
			// release-when-again-select flag is on. For example, with that flag on, a value of "A"
			// set again to "A" still reports isChanged as true.
			boolean isRadioSelect = (controlHaveToChange instanceof RadioSelect);
			if (isRadioSelect) {
				if (((RadioSelect) controlHaveToChange).getReleaseWhenAgainSelect() && beforeValue.equals(value)) {
					isChanged = true;
				} else if (beforeValue.equals(value)) {
					isChanged = false;
				}
			} else if (beforeValue.equals(value)) {
				isChanged = false;
			}

			// Controls that draw text rebuild their text layout so the new value is shown.
			if (controlHaveToChange instanceof IDrawText) {
				controlHaveToChange.getRenderer().refreshTextInformation();
			}

			// For check, radio and dropdown selects, the value reported is read back from the
			// control after setting, so it is what the control actually stored. Other controls
			// report the requested value.
			controlHaveToChange.executeAfterControlChanged("value", controlHaveToChange instanceof CheckSelect || isRadioSelect || (controlHaveToChange instanceof DropDownSelect) ? controlHaveToChangeContainValue.getValue() : value, isChanged, false);

		}

	}

	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType in_eDrawingType) {
		// Drawing is fully delegated to the PopupHelperRenderer created in initializeRenderer.
		renderer.draw(canvas, in_eDrawingType);
	}

	@Override
	public void drawInputFocusRect(AbstractCanvas canvas) {
		renderer.drawInputFocusRect(canvas);
	}

	/**
	 * Getters return the stored references themselves. Callers share the same Color, Font, Point
	 * and Size objects this control holds.
	 */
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

	public String getChangeControlsValueByCondition() {
		return changeControlsValueByCondition;
	}

	@Override
	public String getDataField() {
		return dataField;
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

	public HttpMethodType getHttpMethod() {
		return httpMethod;
	}

	@Override
	public int getInputControlOrder() {
		return this.inputControlOrder;
	}

	@Override
	public boolean getIsSaveData() {
		return isSaveData;
	}

	@Override
	public String getParameterField() {
		return parameterField;
	}

	public String getPopupHelperUrl() {
		return popupHelperUrl;
	}

	public RatioType getPopupWindowRatio() {
		return popupWindowRatio;
	}

	public String getPopupWindowsCaption() {
		return popupWindowsCaption;
	}

	public Size getPopupWindowsSize() {
		return popupWindowsSize;
	}

	public String getPostDataInfo() {
		return postDataInfo;
	}

	public String getPostEncode() {
		return postEncode;
	}

	@Override
	public String getRequiredErrorMessage() {
		return this.requiredErrorMessage;
	}

	@Override
	public boolean getRequiredInput() {
		return this.requiredInput;
	}

	@Override
	public String getScriptField() {
		return this.scriptField;
	}

	public boolean getShowControlIconOnPrintOrSaveImage() {
		return this.showControlIconOnPrintOrSaveImage;
	}

	@Override
	public String getTransformField() {
		return transformField;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	public boolean getValueHideOnEditing() {
		return valueHideOnEditing;
	}

	public VerticalAlign getVerticalAlign() {
		return verticalAlign;
	}

	/**
	 * Called from the constructor after super's own parsing. Each block passes the raw attribute
	 * string, null when the key is absent, together with a default string to TypeConverter.
	 */
	@Override
	protected HashMap<String, String> initializeAttributes() {

		HashMap<String, String> attributes = super.initializeAttributes();
		TypeConverter typeConverter = this.getTypeConverter();

		{
			String strMargin = attributes.get("margin");
			String defMargin = "{left=0,top=0,right=0,bottom=0}";
			// The margin defaults to zero on all four sides.
			this.setMargin(typeConverter.convertStringToMargin(strMargin, defMargin));
		}

		{
			String strHideOnEditing = attributes.get("value-hide-on-editing");
			String defHideOnEditing = "False";
			this.valueHideOnEditing = typeConverter.convertStringToBoolean(strHideOnEditing, defHideOnEditing);
		}

		{
			String strValue = attributes.get("value");
			String defValue = "";
			// Seeds the control's text from the document, so a saved value shows before any popup
			// is used.
			this.value = typeConverter.convertStringToStringCheckValidation(strValue, defValue);
		}

		{
			String strFont = attributes.get("font");
			String defFont = "{name=나눔고딕,size=10,style=Regular}";
			this.font = typeConverter.convertStringToFont(strFont, defFont);
		}

		{
			String strForeColor = attributes.get("fore-color");
			String defForeColor = "{a=255,r=0,g=0,b=0}";
			this.foreColor = typeConverter.convertStringToColor(strForeColor, defForeColor);
		}

		{
			String strVerticalAlign = attributes.get("vertical-align");
			String defVerticalAlign = "Middle";
			this.verticalAlign = typeConverter.convertStringToVerticalAlign(strVerticalAlign, defVerticalAlign);
		}

		{
			String strHorizontalAlign = attributes.get("horizontal-align");
			String defHorizontalAlign = "Left";
			this.horizontalAlign = typeConverter.convertStringToHorizontalAlign(strHorizontalAlign, defHorizontalAlign);
		}

		{
			String strBackgroundColor = attributes.get("background-color");
			String defBackgroundColor = "{a=255,r=255,g=255,b=255}";
			this.backgroundColor = typeConverter.convertStringToColor(strBackgroundColor, defBackgroundColor);
		}

		{
			String strBackgroundColorVisible = attributes.get("background-color-visible");
			String defBackgroundColorVisible = "False";
			this.backgroundColorVisible = typeConverter.convertStringToBoolean(strBackgroundColorVisible, defBackgroundColorVisible);
		}

		{
			String strBorderColor = attributes.get("border-color");
			String defBorderColor = "{a=255,r=0,g=0,b=0}";
			this.borderColor = typeConverter.convertStringToColor(strBorderColor, defBorderColor);
		}

		{
			String strBorderDashStyle = attributes.get("border-dash-style");
			String defBorderDashStyle = "Solid";
			this.borderDashStyle = typeConverter.convertStringToLineDashStyle(strBorderDashStyle, defBorderDashStyle);
		}

		{
			String strBorderWidth = attributes.get("border-width");
			String defBorderWidth = "0.75";
			// The border width defaults to 0.75, parsed as a Point.
			this.borderWidth = typeConverter.convertStringToPoint(strBorderWidth, defBorderWidth);
		}

		{
			String strBorderVisible = attributes.get("border-visible");
			String defBorderVisible = "True";
			this.borderVisible = typeConverter.convertStringToBoolean(strBorderVisible, defBorderVisible);
		}

		{
			String strChangeControlsValueByCondition = attributes.get("change-controls-value-by-condition");
			String defChangeControlsValueByCondition = "";
			this.changeControlsValueByCondition = typeConverter.convertStringToStringCheckValidation(strChangeControlsValueByCondition, defChangeControlsValueByCondition);
		}

		{
			String strGlobalParameterValueSync = attributes.get("global-parameter-value-sync");
			String defGlobalParameterValueSync = "False";
			this.globalParameterValueSync = typeConverter.convertStringToBoolean(strGlobalParameterValueSync, defGlobalParameterValueSync);
		}

		{
			String strShowControlIconOnPrintOrSaveImage = attributes.get("show-control-icon-on-print-or-save-image");
			String defShowControlIconOnPrintOrSaveImage = "False";
			this.showControlIconOnPrintOrSaveImage = typeConverter.convertStringToBoolean(strShowControlIconOnPrintOrSaveImage, defShowControlIconOnPrintOrSaveImage);
		}

		{
			String strRequiredInput = attributes.get("required-input");
			String defRequiredInput = "False";
			this.requiredInput = typeConverter.convertStringToBoolean(strRequiredInput, defRequiredInput);
		}

		{
			String strRequiredErrorMessage = attributes.get("required-error-message");
			String defRequiredErrorMessage = "";
			this.requiredErrorMessage = typeConverter.convertStringToStringCheckValidation(strRequiredErrorMessage, defRequiredErrorMessage);
		}

		{
			String strTransformField = attributes.get("transform-field");
			String defTransformField = "";
			this.transformField = typeConverter.convertStringToStringCheckValidation(strTransformField, defTransformField);
		}

		{
			String strParameterField = attributes.get("parameter-field");
			String defParameterField = "";
			this.parameterField = typeConverter.convertStringToStringCheckValidation(strParameterField, defParameterField);
		}

		{
			String strDataField = attributes.get("data-field");
			String defDataField = "";
			this.dataField = typeConverter.convertStringToStringCheckValidation(strDataField, defDataField);
		}

		{
			String strIsSaveData = attributes.get("is-save-data");
			String defIsSaveData = "True";
			this.isSaveData = typeConverter.convertStringToBoolean(strIsSaveData, defIsSaveData);
		}

		{
			String strPopupHelperUrl = attributes.get("popup-helper-url");
			String defPopupHelperUrl = "";
			this.popupHelperUrl = typeConverter.convertStringToStringCheckValidation(strPopupHelperUrl, defPopupHelperUrl);
		}

		{
			String strPopupWindowsCaption = attributes.get("popup-windows-caption");
			String defPopupWindowsCaption = "";
			this.popupWindowsCaption = typeConverter.convertStringToStringCheckValidation(strPopupWindowsCaption, defPopupWindowsCaption);
		}

		{
			String strPopupWindowsSize = attributes.get("popup-windows-size");
			String defPopupWindowsSize = "{width=100,height=100}";
			// The default size is 100 by 100. onTouch passes its width and height straight to the
			// dialog.
			this.popupWindowsSize = typeConverter.convertStringToSize(strPopupWindowsSize, defPopupWindowsSize);
		}

		{
			String strPostDataInfo = attributes.get("post-data-info");
			String defPostDataInfo = "";
			this.postDataInfo = typeConverter.convertStringToStringCheckValidation(strPostDataInfo, defPostDataInfo);
		}

		{
			String strPostEncode = attributes.get("post-encode");
			String defPostEncode = "UTF-8";
			// An empty or missing attribute falls back to UTF-8, which convertParameter uses for
			// encoding.
			this.postEncode = typeConverter.convertStringToStringCheckValidation(strPostEncode, defPostEncode);
		}

		{
			String strInputControlOrder = attributes.get("input-control-order");
			String defInputControlOrder = "0";
			// The order defaults to 0.
			this.inputControlOrder = typeConverter.convertStringToInteger(strInputControlOrder, defInputControlOrder);
		}

		{
			String strScriptField = attributes.get("script-field");
			String defScriptField = "";
			this.scriptField = typeConverter.convertStringToStringCheckValidation(strScriptField, defScriptField);
		}

		{
			String strHttpMethod = attributes.get("http-method");
			String defHttpMethod = "Post";
			this.httpMethod = typeConverter.convertStringToHttpMethodType(strHttpMethod, defHttpMethod);
		}

		{
			// The attribute key is "popup-windows-ratio", although the field is named
			// popupWindowRatio.
			String strPopupWindowRatio = attributes.get("popup-windows-ratio");
			String defPopupWindowRatio = "None";
			this.popupWindowRatio = typeConverter.convertStringToRatioType(strPopupWindowRatio, defPopupWindowRatio);
		}

		return attributes;
	}

	@Override
	protected void initializeControlDataWriter() {
		// Called by the base class. The constructor here creates only the renderer.
		this.controlDataWriter = new PopupHelperDataWriter(this);
	}

	@Override
	protected void initializeRenderer() {
		this.renderer = new PopupHelperRenderer(this);
	}

	/**
	 * Input is invalid only when it is required, the control is available for input, and the value
	 * is null or empty. A value of only spaces passes.
	 */
	@Override
	public boolean isInputValid() {
		if (this.requiredInput && this.isInputAvailable()) {
			String value = this.value;
			if (value == null || value.equals("")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Also serves as the dialog's dismiss handler, so both views are refreshed whenever the popup
	 * closes.
	 */
	@Override
	public void onLostFocus() {
		super.onLostFocus();
		super.refreshExpressView();
		super.refreshTouchView();
	}

	@Override
	public void onTouch() {
		super.onTouch();

		// A blank URL shows a warning, clears the touched control in both the UI and touch
		// managers, and opens no dialog.
		if (this.popupHelperUrl == null || this.popupHelperUrl.trim().equals("")) {
			this.eFormViewer.getUIManager().showWarningDialog(R.string.clip_eform_dialog_control_popuphelper_no_path);
			this.eFormViewer.getUIManager().setTouchedControl("");
			this.eFormViewer.getTouchManager().setTouchedControl(null);
			return;
		}

		// The URL and parameters are rebuilt on each touch, so the request carries the current
		// values of the controls it references.
		this.initializeWebInformation();

		PopupHelperDialog dialog = this.eFormViewer.getUIManager().getPopupHelperDialog(
				this.popupWindowsCaption,
				this.popupWindowsSize.getWidth(), this.popupWindowsSize.getHeight(), this.popupWindowRatio, this.url, this.parameter, this.httpMethod);

		// The dismiss handler runs the same focus-loss refresh as onLostFocus.
		dialog.setDismissEventHandler(new IEventHandler() {

			@Override
			public void eventReceived(Object sender, EventArgs eventArgs) {
				onLostFocus();
			}
		});

		// The OK handler hands the popup's result map and value to a background thread, see
		// applyPopupDialogOkResultToControls.
		dialog.setOkEventHandler(new IEventHandler<PopupHelperDialogOkEventArgs>() {

			@Override
			public void eventReceived(Object sender, PopupHelperDialogOkEventArgs eventArgs) {
				applyPopupDialogOkResultToControls(eventArgs);
			}
		});

		dialog.show();

	}

	@Override
	public void release() {
		// The base class is released first. After this, most fields are null, so no other method
		// is meant to be called on this control.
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
		if (borderWidth != null) {
			borderWidth.release();
			borderWidth = null;
		}

		changeControlsValueByCondition = null;
		requiredErrorMessage = null;
		transformField = null;
		parameterField = null;
		dataField = null;
		scriptField = null;

		popupHelperUrl = null;
		popupWindowsCaption = null;
		if (popupWindowsSize != null) {
			popupWindowsSize.release();
			popupWindowsSize = null;
		}
		postDataInfo = null;
		postEncode = null;

		httpMethod = null;
		popupWindowRatio = null;

		url = null;
		parameter = null;

		// The converter exists only after a touch, hence the null check.
		if (documentAttributeValueConverter != null) {
			documentAttributeValueConverter.release();
			documentAttributeValueConverter = null;
		}

	}

	/**
	 * Plain setters. None of them refreshes the renderer or redraws the control.
	 */
	public void setBackgroundColor(Color value) {
		backgroundColor = value;
	}

	public void setBackgroundColorVisible(boolean value) {
		backgroundColorVisible = value;
	}

	@Override
	public void setBorderColor(Color value) {
		borderColor = value;
	}

	@Override
	public void setBorderDashStyle(LineDashStyle value) {
		borderDashStyle = value;
	}

	@Override
	public void setBorderVisible(boolean value) {
		borderVisible = value;
	}

	@Override
	public void setBorderWidth(Point value) {
		borderWidth = value;
	}

	public void setChangeControlsValueByCondition(String value) {
		changeControlsValueByCondition = value;
	}

	@Override
	public void setDataField(String value) {
		dataField = value;
	}

	@Override
	public void setFont(Font value) {
		font = value;
	}

	@Override
	public void setForeColor(Color value) {
		foreColor = value;
	}

	@Override
	public void setGlobalParameterValueSync(boolean value) {
		globalParameterValueSync = value;
	}

	public void setHorizontalAlign(HorizontalAlign value) {
		horizontalAlign = value;

	}

	public void setHttpMethod(HttpMethodType value) {
		httpMethod = value;
	}

	@Override
	public void setInputControlOrder(int value) {
		inputControlOrder = value;
	}

	@Override
	public void setIsSaveData(boolean value) {
		isSaveData = value;
	}

	@Override
	public void setParameterField(String value) {
		parameterField = value;
	}

	public void setPopupHelperUrl(String value) {
		popupHelperUrl = value;
	}

	public void setPopupWindowRatio(RatioType value) {
		popupWindowRatio = value;
	}

	public void setPopupWindowsCaption(String value) {
		popupWindowsCaption = value;
	}

	public void setPopupWindowsSize(Size value) {
		popupWindowsSize = value;
	}

	public void setPostDataInfo(String value) {
		postDataInfo = value;
	}

	public void setPostEncode(String value) {
		postEncode = value;
	}

	@Override
	public void setRequiredErrorMessage(String value) {
		requiredErrorMessage = value;
	}

	@Override
	public void setRequiredInput(boolean value) {
		requiredInput = value;
	}

	@Override
	public void setScriptField(String value) {
		scriptField = value;
	}

	public void setShowControlIconOnPrintOrSaveImage(boolean value) {
		showControlIconOnPrintOrSaveImage = value;
	}

	@Override
	public void setTransformField(String value) {
		transformField = value;
	}

	/**
	 * Unlike the three-argument overload, this only stores the text. It neither refreshes the
	 * renderer nor rechecks the required state.
	 */
	@Override
	public void setValue(String value) {
		this.value = value;
	}

	public void setValueHideOnEditing(boolean value) {
		valueHideOnEditing = value;
	}

	/**
	 * Used for copies of a control in a repeat section. It marks the value as user-protected,
	 * redraws only when the text differs, and always rechecks the required state. It runs no
	 * conditional changes, no global sync and no further repeat propagation, so a copy updated
	 * this way does not push the value on again.
	 */
	@Override
	public void setValueInRepeatSection(String value) {
		setIsProtectingUserEntryValue(true);

		if (!this.value.equals(value)) {
			this.value = value;
			renderer.refreshTextInformation();
		}

		this.refreshRequiredInputCheckError();
	}

	public void setVerticalAlign(VerticalAlign value) {
		verticalAlign = value;
	}

	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType in_eDrawingType, RectF dirtyRect) {
		renderer.draw(canvas, in_eDrawingType, dirtyRect);
	}

	/**
	 * Order: mark user entry, store the value and refresh the text if it changed, recheck the
	 * required state, apply conditional property changes, sync the global parameter, then
	 * propagate within the repeat section. For example, with value "A", setValue("A", true, true)
	 * skips the conditional changes and the propagation, but still syncs when
	 * globalParameterValueSync is on.
	 */
	@Override
	public void setValue(String in_sText, boolean dynamicUpdate, boolean userEntry) {

		this.setIsProtectingUserEntryValue(userEntry);

		boolean useDynamicUpdate = dynamicUpdate;
		// An unchanged value turns off dynamic update even when the caller asked for it.
		if ((this.value != null) && (this.value.equals(in_sText))) {
			useDynamicUpdate = false;
		} else {
			this.value = in_sText;
			renderer.refreshTextInformation();
		}

		this.refreshRequiredInputCheckError();

		if (useDynamicUpdate) {
			executeDynamicChangeProperties(changeControlsValueByCondition);
		}

		// Only user entries are synced, using parameterField as the key.
		if (userEntry && globalParameterValueSync) {
			synchronizeGlobalParameterValue(parameterField, this.value);
		}

		if (useDynamicUpdate) {
			applyChangedValueInRepeatSection(this.value);
		}
	}

	/**
	 * No extra Android view is added for this control. The popup is opened as a dialog in onTouch.
	 */
	@Override
	public View getViewHaveToAddAtControlView() {
		return null;
	}

	/**
	 * No-op, because this control adds no touch view whose location needs updating.
	 */
	@Override
	public void refreshControlTouchViewLocation() {

	}

}
