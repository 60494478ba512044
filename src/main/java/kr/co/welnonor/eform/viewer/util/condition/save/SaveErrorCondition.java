/*
 * Runs the save error condition attached to the document, to an ExternalGroup or to a
 * PageTemplate, and returns true as soon as any of its top-level tasks does. Each constructor
 * takes the condition text from its owner and builds a value converter with isWrite false, so
 * values are read from the Document rather than the Format Document. executeSaveErrorCondition
 * walks the tasks in order. executeScript requires every script to yield a boolean string and
 * records an error message when it does not.
 */
package kr.co.welnonor.eform.viewer.util.condition.save;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.exception.condition.NotFoundInformationInConditionException;
import kr.co.welnonor.eform.viewer.exception.condition.dynamicchange.DynamicChangePropertiesSetPropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.condition.saveerror.SaveErrorConditionReturnNotBooleanException;
import kr.co.welnonor.eform.viewer.exception.condition.saveerror.SaveErrorConditionReturnUndefinedException;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.exception.version.NotSupportedFunctionInThisVersionException;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.converter.AbstractDocumentAttributeValueConverter;
import kr.co.welnonor.eform.viewer.util.script.AbstractScriptUtility;

/**
 * Save Error Condition 과업을 수행하는 클래스
 */
public class SaveErrorCondition extends AbstractCondition {

	/**
	 * Message of the last script failure; it is emptied at the start of each
	 * executeSaveErrorCondition run and stays empty when no script fails, so it is meaningful only
	 * after an exception.
	 */
	private String errorMessage = "";

	/**
	 * 문서에 붙어있는 Save Error Condition을 실행하기 위해 만들어지는 SaveErrorCondition
	 * 생성자
	 * 
	 * @param pageNumberIndex
	 * @param eFormViewer
	 * @see EFormViewer
	 */
	public SaveErrorCondition(int pageNumberIndex, int savePageIndex,
							  EFormViewer eFormViewer) {
		super(eFormViewer);

		this.pageNumber = pageNumberIndex;
		this.pageIndex = savePageIndex;

		// Passing false for isWrite makes control, page and parameter lookups read the Document
		// instead of the Format Document.
		this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter
				.getInstance(false, pageNumberIndex, savePageIndex,
						eFormViewer);
		// The document-level condition text comes from the form section of the viewer's document.
		initializeConditionDocument(eFormViewer.getDocument()
				.getFormSection().getSaveErrorCondition());
	}

	@Override
	protected void executeAction(String action) {
		// Only dialog and instant message actions are handled; an action matching neither pattern
		// does nothing here.
		if (RegularExpression.isShowDialogMessageRegularExpression(action)) {
			showDialogMessage(action);
		} else if (RegularExpression.isShowInstantMessageRegularExpression(action)) {
			showInstantMessage(action);
		}
	}

	/**
	 * 현재 문서 실행
	 * 
	 * @throws NotFoundInformationInConditionException
	 */
	public boolean executeSaveErrorCondition() throws NotFoundInformationInConditionException,
			NotSupportedFunctionInThisVersionException,
			DynamicChangePropertiesSetPropertiesExecuteException, ScriptException, SaveErrorConditionReturnUndefinedException, SaveErrorConditionReturnNotBooleanException {

		// Cleared first so that a message from an earlier run cannot survive into this one.
		errorMessage = "";

		boolean ret = false;
		// Tasks run in document order and the loop stops at the first task that returns true, so
		// later tasks are skipped; with no child elements the result is false.
		for (XmlElement xmlElement : conditionXmlDocument.getRootElement()
				.getChildNodeList()) {

			ret = executeTask(xmlElement);
			if (ret) {
				return ret;
			}
		}

		return ret;
	}

	@Override
	protected String executeScript(AbstractScriptUtility utility, String script) throws ScriptException, SaveErrorConditionReturnUndefinedException, SaveErrorConditionReturnNotBooleanException{

		// The script result arrives as text, so both null and the literal undefined mean the
		// script gave no value.
		String returnValue = utility.runScript(script, false, pageNumber, pageIndex, this);

		if(returnValue == null || returnValue.equals("undefined")) {

			// The message is stored before the throw so that getErrorMessage returns the same text
			// the exception carries.
			errorMessage = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0027);
			throw new SaveErrorConditionReturnUndefinedException(errorMessage);
		}

		// The check ignores case, so TRUE or False pass and are returned unchanged, while 1 or yes
		// raise the not-boolean exception.
		if(!(returnValue.equalsIgnoreCase("true") || returnValue.equalsIgnoreCase("false"))) {

			errorMessage = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0028);
			throw new SaveErrorConditionReturnNotBooleanException(errorMessage);
		}

		return returnValue;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Control에 붙어있는 Save Error Condition을 실행하기 위해 만들어지는 SaveErrorCondition 생성자
	 * 
	 * @param xmlGroup
	 * @param eFormViewer
	 * @see EFormViewer
	 * @see ExternalGroup
	 */
	public SaveErrorCondition(ExternalGroup xmlGroup, int pageNumberIndex, int savePageIndex,
							  EFormViewer eFormViewer) {
		super(eFormViewer);

		this.externalGroup = xmlGroup;
		this.pageNumber = pageNumberIndex;
		this.pageIndex = savePageIndex;

		this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter
				.getInstance(this.externalGroup, false, pageNumberIndex, savePageIndex,
						eFormViewer);
		// For a group, the condition text is taken from the group itself rather than from the form
		// section.
		initializeConditionDocument(this.externalGroup.getSaveErrorCondition());
	}

	/**
	 * PageTemplate에 붙어있는 SaveErrorCondition을 실행하기 위해 만들어지는 SaveErrorCondition
	 * 생성자
	 * 
	 * @param pageTemplate
	 * @param eFormViewer
	 * @see EFormViewer
	 * @see PageTemplate
	 */
	public SaveErrorCondition(PageTemplate pageTemplate, int pageNumberIndex, int savePageIndex,
							  EFormViewer eFormViewer) {
		super(eFormViewer);

		this.pageTemplate = pageTemplate;
		this.pageNumber = pageNumberIndex;
		this.pageIndex = savePageIndex;

		// The PageTemplate factory overload always builds the Ver2_5 converter, whatever designer
		// version the viewer reports.
		this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter
				.getInstance(this.pageTemplate, false, pageNumberIndex, savePageIndex,
						eFormViewer);
		initializeConditionDocument(this.pageTemplate.getSaveErrorCondition());
	}
}
