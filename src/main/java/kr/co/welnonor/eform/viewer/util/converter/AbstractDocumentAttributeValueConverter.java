/*
 * Turns an attribute value expression from a form into its runtime value. convert and
 * convertOnDynamicChangeProperties set a mode flag and pass the text to convertSource.
 * convertSource tests it against a fixed series of patterns and sends it to a parameter, system or
 * transform field lookup, to quote stripping, to page template checks, or to control, page and
 * custom dialog attribute reads; text that matches no pattern comes back as is. Lookups that
 * differ per designer version are abstract and filled in by the Ver1, Ver2 and Ver2_5 subclasses,
 * which the static getInstance overloads pick from the viewer's designer version. The
 * initializeDocument flag, fixed at construction, sends reads to the Format Document or to the
 * Document.
 */
package kr.co.welnonor.eform.viewer.util.converter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/**
 * Document에 정의된 속성값을 변환하는 추상클래스
 */
public abstract class AbstractDocumentAttributeValueConverter implements
		IRelease {

	private static Logger Log = Logger.getLogger(AbstractDocumentAttributeValueConverter.class);

	/**
	 * Page number given to system field lookups; it stays -1 when the constructor takes no page
	 * index, as in the ExternalGroup-only and PageTemplate-only constructors.
	 */
	protected int pageNumber = -1;

	/**
	 * Save page index; left at 0 by constructors that take no savePageIndex.
	 */
	protected int pageIndex = 0;						

	/**
	 * Document External Contents를 소유하는 External Group
	 */
	protected ExternalGroup externalGroup = null;

	/**
	 * Document External Contents를 소유하는 PageTemplate
	 */
	protected PageTemplate pageTemplate = null;

	protected Document document = null;

	/**
	 * true면 Format Document에서 속성값을 조회한다
	 */
	protected boolean initializeDocument = false;

	/**
	 * Overwritten by every convert or convertOnDynamicChangeProperties call and read by
	 * getSystemFieldValue during that call, so one converter must not run both kinds of call at
	 * the same time.
	 */
	private boolean isDynamicChange = false;

	protected boolean isCheckBoxValue = false;

	protected EFormViewer eFormViewer = null;

	/**
	 * Always reads from the Format Document and leaves pageIndex at 0.
	 */
	public AbstractDocumentAttributeValueConverter(int pageNumberIndex, EFormViewer eformViewer) {
		this.eFormViewer = eformViewer;
		this.initializeDocument = true;
		this.pageNumber = pageNumberIndex;
	}

	/**
	 * Takes the text between double quotes in the function call as the template name and asks the
	 * page template manager about it; the next three helpers follow the same pattern for the
	 * after-loading and count variants.
	 */
	private boolean containsPageTemplate(String function) {

		String arg = RegularExpression.getDoubleQuotationInnerValue(function);
		return this.eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplate(arg);
	}

	private boolean containsPageTemplateAfterLoadingDocument(String function) {

		String arg = RegularExpression.getDoubleQuotationInnerValue(function);
		return this.eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplateAfterLoadingDocument(arg);
	}

	private int containsPageTemplateCount(String function) {

		String arg = RegularExpression.getDoubleQuotationInnerValue(function);
		return this.eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplateCount(arg);
	}

	private int containsPageTemplateCountAfterLoadingDocument(String function) {

		String arg = RegularExpression.getDoubleQuotationInnerValue(function);
		return this.eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplateCountAfterLoadingDocument(arg);
	}

	/**
	 * The pattern checks run in a fixed order and the first match wins, so a source that matches
	 * several patterns is handled by the earliest branch. Field lookups and quote stripping give a
	 * String, the contains checks a Boolean and the count checks an Integer.
	 */
	private Object convertSource(String source) {

		Object originSource = source;

		if (RegularExpression.isParameterFieldRegularExpression(source)) {
			source = getParameterFieldValue(source);
			originSource = source;
		} else if (RegularExpression.isSystemFieldRegularExpression(source)) {
			source = getSystemFieldValue(source);
			originSource = source;
		} else if (RegularExpression.isTransformFieldRegularExpression(source)) {
			source = getTransformFieldValue(source);
			originSource = source;
		} else if (RegularExpression
				.isDoubleQuotationValueRegularExpression(source)) {
			// Drops the first and last characters, so "abc" with its quotes becomes abc.
			source = source.substring(1, source.length() - 1);
			originSource = source;
		}else if (RegularExpression
				.isSingleQuotationValueRegularExpression(source)) {
			source = source.substring(1, source.length() - 1);
			originSource = source;
		}else if (RegularExpression.isContainsPageTemplateFunctionRegularExpression(source)) {
			originSource = containsPageTemplate(source);
		}else if(RegularExpression.isContainsPageTemplateCountFunctionRegularExpression(source)) {
			originSource = containsPageTemplateCount(source);
		}else if(RegularExpression.isControlDotAttributeRegularExpression(source)) {
			originSource = getControlAttributeValue(source);

		}else if(RegularExpression.isPageRegularExpression(source)) {
			originSource = getPageAttributeValue(source);
		}else if(RegularExpression.isCustomDialogDotAttributeRegularExpression(source)) {
			originSource = getCustomDialogAttributeValue(source);
		}else if(RegularExpression.isContainsPageTemplateAfterLoadingDocumentFunctionRegularExpression(source)) {
			originSource = containsPageTemplateAfterLoadingDocument(source);
		}else if(RegularExpression.isContainsPageTemplateCountAfterLoadingDocumentFunctionRegularExpression(source)) {
			originSource = containsPageTemplateCountAfterLoadingDocument(source);
		}

		//값이 없는경우 Null로 리턴한다.
		if(originSource == null) {

			source = null;
			originSource = null;
		}

		// A lookup that finds nothing gives null here, while a source that matched no pattern is
		// returned unchanged as the original String.
		return originSource;
	}

	private Object getControlAttributeValue(String source) {

		Object returnValue = null;

		// When initializeDocument is true the Format Document is read, otherwise the Document;
		// both reads are subclass methods.
		if(initializeDocument)
			returnValue =  getControlAttributeValueFromFormatDocument(source);
		else
			returnValue = getControlAttributeValueFromDocument(source);

		return returnValue;
	}

	private Object getCustomDialogAttributeValue(String source) {

		Object returnValue = null;

		// Custom dialog attributes are always read from the Document, whatever initializeDocument
		// is; the base version returns the source text itself.
		returnValue = getCustomDialogAttributeValueFromDocument(source);

		return returnValue;
	}

	/**
	 * Picks the subclass from the viewer's designer version; a version with no case here leaves
	 * the result null.
	 */
	public static AbstractDocumentAttributeValueConverter getInstance(int pageNumberIndex, EFormViewer eFormViewer) {

		AbstractDocumentAttributeValueConverter factory = null;

		ViewerState eFormState = eFormViewer.getViewerState();
		switch (eFormState.getDesignerVersion()) {

			case DESIGNER_VERSION_1:
				factory = new DocumentAttributeValueConverterVer1(pageNumberIndex, eFormViewer);
				break;
			case DESIGNER_VERSION_2:
				factory = new DocumentAttributeValueConverterVer2(pageNumberIndex, eFormViewer);
				break;
			case DESIGNER_VERSION_2_5:
				factory = new DocumentAttributeValueConverterVer2_5(pageNumberIndex, eFormViewer);
				break;
		}

		return factory;
	}

	private Object getPageAttributeValue(String source) {

		Object returnValue = null;

		if(initializeDocument)
			returnValue = getPageAttributeValueFromFormatDocument(source);
		else
			returnValue = getPageAttributeValueFromDocument(source);

		return returnValue;
	}

	private String getParameterFieldValue(String source) {

		// Index 1 is the part after the first dot once the % signs are removed, so %Param.Name%
		// gives Name; a source without a dot would make this index throw.
		String id = getIdAndAttribute(source)[1];

		String fieldValue = null;

		// The Format Document is used only by a write-mode converter with neither an ExternalGroup
		// nor a PageTemplate; every other converter reads the Document's parameter field set.
		if(initializeDocument && externalGroup == null && pageTemplate == null) {
			fieldValue = getParameterFieldValueFromFormatDocument(id);
		}else {
			fieldValue = getParameterFieldValueFromDocument(id);
		}

		// A missing field is logged with its id rather than thrown, and null goes back to
		// convertSource.
		if(fieldValue == null) {

			String errorMessage = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0072);
			Log.error(String.format(errorMessage, id));
		}

		return  fieldValue;
	}

	private String getParameterFieldValueFromDocument(String fieldName) {

		AbstractField field = eFormViewer.getDocumentFinder()
				.findParameterFieldSet().findFieldByName(fieldName);

		return field != null ? field.getValue() : null;
	}

	private String getParameterFieldValueFromFormatDocument(String fieldName) {

		FormatField field = eFormViewer.getFormatDocumentFinder()
				.findParameterFieldByName(fieldName);
		return field != null ? field.getValue() : null;
	}

	private String getSystemFieldValue(String source) {

		String id = getIdAndAttribute(source)[1];

		String value = null;

		// In dynamic change mode, NowDate is the current clock time formatted as year-month-day
		// hours:minutes:seconds, and NowDateField reads the stored NowDate system field; outside
		// that mode the id goes straight to the system field lookup with this converter's
		// pageNumber.
		if(isDynamicChange) {

			if(id.equalsIgnoreCase("NowDate")) {

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date now = Calendar.getInstance().getTime();
				value = dateFormat.format(now);
			}else {

				if(id.equalsIgnoreCase("NowDateField")) {
					id = "NowDate";
				}
				value = eFormViewer.getSystemField().getSystemFieldValue(id, pageNumber);
			}
		}else {

			value = eFormViewer.getSystemField().getSystemFieldValue(id, pageNumber);
		}

		return value;
	}


	private String getTransformFieldValue(String source) {

		String id = getIdAndAttribute(source)[1];

		// Transform fields are always read from the Document through the subclass, whatever
		// initializeDocument is.
		String fieldValue = getTransformFieldValueFromDocument(id);

		if(fieldValue == null) {

			String errorMessage = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0134);
			Log.error(String.format(errorMessage, id));
		}

		return fieldValue;
	}

	public Object convert(String source) {

		// Reset on every call so that a flag left by an earlier dynamic change call cannot affect
		// this one.
		isDynamicChange = false;

		return convertSource(source);
	}

	public Object convertOnDynamicChangeProperties(String source) {

		// The flag only changes how NowDate and NowDateField are resolved; every other branch
		// works as in convert.
		isDynamicChange = true;

		return convertSource(source);
	}

	abstract protected Object getControlAttributeValueFromDocument(String source);

	abstract protected String getControlAttributeValueFromFormatDocument(String source);

	/**
	 * The base version returns the expression text unchanged; a subclass can override it.
	 */
	protected Object getCustomDialogAttributeValueFromDocument(String source) { return source; }

	protected String getCustomDialogAttributeValueFromFormatDocument(String source) { return source; }

	/**
	 * The base version returns the expression text unchanged, so page attributes read from the
	 * Document resolve to their own text unless a subclass overrides this.
	 */
	protected Object getPageAttributeValueFromDocument(String source) { return source; }

	abstract protected String getPageAttributeValueFromFormatDocument(String source);

	/**
	 * Removes every % and splits on literal dots, so %Control.Text% gives Control and Text;
	 * trailing empty parts are dropped by split.
	 */
	protected final String[] getIdAndAttribute(String source) {
		return source.replace("%", "").split("\\.");
	}

	abstract protected String getTransformFieldValueFromDocument(
			String fieldName);

	public boolean isCheckBoxValue() {
		return this.isCheckBoxValue;
	}

	/**
	 * Clears the group, template, document and viewer references; later lookups dereference
	 * eFormViewer, so the converter must not be used after this.
	 */
	@Override
	public void release() {

		this.externalGroup = null;
		this.pageTemplate = null;
		this.document = null;
		this.eFormViewer = null;
	}

	/**
	 * Uses the same version switch without page indexes; a version with no case here gives null.
	 */
	public static AbstractDocumentAttributeValueConverter getInstance(ExternalGroup xmlGroup,
			EFormViewer eFormViewer) {

		AbstractDocumentAttributeValueConverter factory = null;

		ViewerState eFormState = eFormViewer.getViewerState();
		switch (eFormState.getDesignerVersion()) {

			case DESIGNER_VERSION_1:
				factory =  new DocumentAttributeValueConverterVer1(xmlGroup, eFormViewer);
				break;
			case DESIGNER_VERSION_2:
				factory =  new DocumentAttributeValueConverterVer2(xmlGroup, eFormViewer);
				break;
			case DESIGNER_VERSION_2_5:
				factory =  new DocumentAttributeValueConverterVer2_5(xmlGroup, eFormViewer);
				break;
		}

		return factory;
	}

	/**
	 * Ignores the designer version and always builds Ver2_5.
	 */
	public static AbstractDocumentAttributeValueConverter getInstance(PageTemplate pageTemplate,
			EFormViewer eFormViewer) {

		return new DocumentAttributeValueConverterVer2_5(pageTemplate, eFormViewer);
	}

	/**
	 * Passes isWrite to each version's constructor; a version with no case here gives null.
	 */
	public static AbstractDocumentAttributeValueConverter getInstance(boolean isWrite, int pageNumberIndex, int savePageIndex,
			EFormViewer eFormViewer) {

		AbstractDocumentAttributeValueConverter factory = null;

		ViewerState eFormState = eFormViewer.getViewerState();
		switch (eFormState.getDesignerVersion()) {

			case DESIGNER_VERSION_1:
				factory =  new DocumentAttributeValueConverterVer1(isWrite, pageNumberIndex, savePageIndex, eFormViewer);
				break;
			case DESIGNER_VERSION_2:
				factory =  new DocumentAttributeValueConverterVer2(isWrite, pageNumberIndex, savePageIndex, eFormViewer);
				break;
			case DESIGNER_VERSION_2_5:
				factory =  new DocumentAttributeValueConverterVer2_5(isWrite, pageNumberIndex, savePageIndex, eFormViewer);
				break;
		}

		return factory;
	}

	/**
	 * initializeDocument takes the value of isWrite; SaveErrorCondition passes false, so its
	 * lookups read the Document.
	 */
	public AbstractDocumentAttributeValueConverter(boolean isWrite, int pageNumberIndex, int savePageIndex,
												   EFormViewer eFormViewer) {

		this.eFormViewer = eFormViewer;
		this.initializeDocument = isWrite;
		this.pageNumber = pageNumberIndex;
		this.pageIndex = savePageIndex;
	}

	/**
	 * Only the Ver2_5 branch receives isWrite; Ver1 and Ver2 are built from the group and page
	 * indexes alone.
	 */
	public static AbstractDocumentAttributeValueConverter getInstance(ExternalGroup xmlGroup,
			boolean isWrite, int pageNumberIndex, int savePageIndex, EFormViewer eFormViewer) {

		AbstractDocumentAttributeValueConverter factory = null;

		ViewerState eFormState = eFormViewer.getViewerState();
		switch (eFormState.getDesignerVersion()) {

			case DESIGNER_VERSION_1:
				factory =  new DocumentAttributeValueConverterVer1(xmlGroup, pageNumberIndex, savePageIndex, eFormViewer);
				break;
			case DESIGNER_VERSION_2:
				factory =  new DocumentAttributeValueConverterVer2(xmlGroup, pageNumberIndex, savePageIndex, eFormViewer);
				break;
			case DESIGNER_VERSION_2_5:
				factory =  new DocumentAttributeValueConverterVer2_5(xmlGroup, isWrite, pageNumberIndex, savePageIndex,  eFormViewer);
				break;
		}

		return factory;
	}

	public static AbstractDocumentAttributeValueConverter getInstance(PageTemplate pageTemplate,
			boolean isWrite, int pageNumberIndex, int savePageIndex, EFormViewer eFormViewer) {

		return new DocumentAttributeValueConverterVer2_5(pageTemplate, isWrite, pageNumberIndex, savePageIndex, eFormViewer);
	}

	/**
	 * Always reads from the Format Document and leaves pageNumber at -1 and pageIndex at 0.
	 */
	public AbstractDocumentAttributeValueConverter(ExternalGroup xmlGroup, EFormViewer eFormViewer) {

		this.eFormViewer = eFormViewer;
		this.externalGroup = xmlGroup;
		this.initializeDocument = true;
	}

	/**
	 * initializeDocument keeps its default false, so this group converter reads from the Document.
	 */
	public AbstractDocumentAttributeValueConverter(ExternalGroup xmlGroup, int pageNumberIndex,  int savePageIndex,
			EFormViewer eFormViewer) {

		this.eFormViewer = eFormViewer;
		this.externalGroup = xmlGroup;
		this.pageNumber = pageNumberIndex;
		this.pageIndex = savePageIndex;
	}

	public AbstractDocumentAttributeValueConverter(ExternalGroup xmlGroup, boolean isWrite,
			int pageNumberIndex, int savePageIndex, EFormViewer eFormViewer) {

		this.eFormViewer = eFormViewer;
		this.externalGroup = xmlGroup;
		this.initializeDocument = isWrite;
		this.pageNumber = pageNumberIndex;
		this.pageIndex = savePageIndex;
	}

	/**
	 * Like the ExternalGroup-only constructor, this one reads from the Format Document with
	 * pageNumber -1 and pageIndex 0.
	 */
	public AbstractDocumentAttributeValueConverter(PageTemplate pageTemplate, EFormViewer eFormViewer) {

		this.eFormViewer = eFormViewer;
		this.pageTemplate = pageTemplate;
		this.initializeDocument = true;
	}

	public AbstractDocumentAttributeValueConverter(PageTemplate pageTemplate, boolean isWrite,
			int pageNumberIndex, int savePageIndex, EFormViewer eFormViewer) {

		this.eFormViewer = eFormViewer;
		this.pageTemplate = pageTemplate;
		this.initializeDocument = isWrite;
		this.pageNumber = pageNumberIndex;
		this.pageIndex = savePageIndex;
	}
}
