/*
 * Holds one form's settings, read from a tag's attribute map, together with child objects that
 * other code attaches through the setters. setAttributes checks each attribute in a fixed order,
 * reports bad values through the inherited handleException, and fills defaults for a missing name
 * or encoding. Forms order by open-sequence through compareTo, which FormList uses when sorting.
 * release frees every child that is present before nulling the string fields.
 */
package kr.co.welnonor.eform.viewer.fos;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeEmptyValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeInvalidValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeNotFoundException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;

import org.apache.log4j.Logger;

public class Form extends AbstractFOS implements Comparable<Form>{
	private String name = "";
	/**
	 * Stays at -999 until setAttributes parses an open-sequence value. A value that fails to parse
	 * is never assigned, so the field keeps what it held.
	 */
	private int openSequence = -999;
	private String path = "";
	private String requestEncode = "";
	private String responseEncode = "";

	private boolean compression = false;
	private boolean preventExitWithoutSaving = false;
	/**
	 * setAttributes accepts only None or Completed, in any letter case, and stores the text as
	 * written, so "COMPLETED" stays upper case. isDocumentStateCompleted ignores case when reading
	 * it.
	 */
	private String documentState = "None";
	
	private FormGetParameters formGetParameters = null;
	
	private Parameters parameters = null;
	private Attachments attachments = null;
	private Connection connection = null;
	private FormData formData = null;
	private PageTemplate pageTemplate = null;
	
	public Form(EFormViewer viewer) {
		super(viewer);
		// AbstractFOS.logger is static and shared by every subclass, so each construction replaces
		// it with a logger for the class built most recently.
		AbstractFOS.logger = Logger.getLogger(Form.class);
	}
	
	/**
	 * Null or empty input yields false with no report. Otherwise the value is lowered first, so
	 * "TRUE" parses to true. Any other text, such as "yes", is reported as invalid, and if
	 * handleException returns, the result stays false.
	 */
	private boolean handleBooleanAttributeException(String tagName, String attributeValue, String attributeName) throws FOSException {
		boolean result = false;
		if(attributeValue != null && !attributeValue.equals("")) {
			attributeValue = attributeValue.toLowerCase();
			if(attributeValue.equals("true") || attributeValue.equals("false")) {
				result = Boolean.parseBoolean(attributeValue);
			} else {
				Context context = viewer.getContext();
				String clipEFormErrorCode0060log01 = context.getString(R.string.clip_eform_error_code_0060_log_01);
				// The resource string is used as a format pattern, filled with the attribute name
				// and then the rejected value.
				String attributeNotFound = String.format(clipEFormErrorCode0060log01, attributeName, attributeValue);
				handleException(new AttributeInvalidValueException(tagName, attributeName, attributeNotFound, context));
			}	
		}
		return result;
	}

	/**
	 * A null value is not reported and leaves documentState as it was, the default being "None".
	 * An accepted value keeps its original case.
	 */
	private void handleDocumentStateException(String tagName, String attributeValue) throws FOSException {
		if(attributeValue != null) {
			if(attributeValue.equalsIgnoreCase("None") || attributeValue.equalsIgnoreCase("Completed")) {
				documentState = attributeValue;	
			} else {
				Context context = viewer.getContext();
				String clipEFormErrorCode0060log01 = context.getString(R.string.clip_eform_error_code_0060_log_01);
				String attributeNotFound = String.format(clipEFormErrorCode0060log01, "document-state", attributeValue);
				handleException(new AttributeInvalidValueException(tagName, "document-state", attributeNotFound, context));
			}
		}
	}
	
	/**
	 * Null and empty are reported as different exceptions. Text that is not an integer, such as
	 * "1a", is reported as an invalid value through handleException.
	 */
	private void handleOpenSequenceException(String tagName, String attributeValue) throws FOSException {
		Context context = viewer.getContext();
		if(attributeValue == null) handleException(new AttributeNotFoundException(tagName, "open-sequence", context));
		else if(attributeValue.equals("")) handleException(new AttributeEmptyValueException(tagName, "open-sequence", context));
		else {
			try {
				// Integer.parseInt accepts signs, as in "-3", but rejects values beyond int range,
				// such as "9999999999", with NumberFormatException, which leads to the
				// invalid-value report below.
				this.openSequence = Integer.parseInt(attributeValue);
			} catch(NumberFormatException e) {
				String clipEFormErrorCode0060log01 = context.getString(R.string.clip_eform_error_code_0060_log_01);
				String attributeNotFound = String.format(clipEFormErrorCode0060log01, "open-sequence", attributeValue);
				handleException(new AttributeInvalidValueException(tagName, "open-sequence", attributeNotFound, context));
			}
		}
	}

	/**
	 * Reads the path field rather than a parameter, so it must run after setAttributes has
	 * assigned path. Unlike name, a missing path gets no default and stays null.
	 */
	private void handlePathException(String tagName) throws FOSException {
		Context context = viewer.getContext();
		if(path == null) handleException(new AttributeNotFoundException(tagName, "path", context));
		else if(path.equals("")) handleException(new AttributeEmptyValueException(tagName, "path", context));
	}

	public Attachments getAttachments() {
		return attachments;
	}
	
	public Connection getConnection() {
		return connection;
	}
	
	public FormData getFormData() {
		return formData;
	}
	
	public FormGetParameters getFormGetParameters() {
		return formGetParameters;
	}
	
	public String getName() {
		return name;
	}
	
	public int getOpenSequence() {
		return openSequence;
	}
	
	public PageTemplate getPageTemplate() {
		return pageTemplate;
	}
	
	public Parameters getParameters() {
		return parameters;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getRequestEncode() {
		return requestEncode;
	}
	
	public String getResponseEncode() {
		return responseEncode;
	}

	public boolean isCompression() {
		return compression;
	}
	
	/**
	 * documentState is nulled by release, so this must not be called afterwards.
	 */
	public boolean isDocumentStateCompleted() {
		return documentState.equalsIgnoreCase("Completed");
	}

	/**
	 * Returns false when there are no attachments or they carry no page-template list. Otherwise
	 * it is true only when that list has at least one entry.
	 */
	public boolean isPageTemplateAttach() {
		if(attachments == null || attachments.getPageTemplateList() == null) return false;
		return attachments.getPageTemplateList().isPageTemplateAttach();
	}
	
	public boolean isPreventExitWithoutSaving() {
		return preventExitWithoutSaving;
	}

	/**
	 * Each child is released before its reference is dropped. The string fields become null, so
	 * getters return null on a released form.
	 */
	@Override
	public void release() {
		if(formGetParameters != null) formGetParameters.release();
		formGetParameters = null;
		if(parameters != null) parameters.release();
		parameters = null;
		if(attachments != null) {
			attachments.release();
			attachments = null;
		}
		if(connection != null) {
			connection.release();
			connection = null;
		}
		if(formData != null) {
			formData.release();
			formData = null;
		}
		if(pageTemplate != null) {
			pageTemplate.release();
			pageTemplate = null;
		}
		name = null;
		path = null;
		requestEncode = null;
		responseEncode = null;
		documentState = null;
	}
	
	public void setAttachments(Attachments attachments) {
		this.attachments = attachments;
	}

	/**
	 * Order matters: open-sequence is checked first, path only after it is assigned, then the
	 * encodings default to "utf-8" when missing or empty, the two flags are parsed, and
	 * document-state comes last. If handleException throws, later attributes are left unapplied.
	 * Example, when reports return: a map holding only path "a.xml" gives name "", open-sequence
	 * reported as not found, both encodings "utf-8", both flags false and state "None".
	 */
	public void setAttributes(HashMap<String, String> attributes, String tagName) throws FOSException {
		this.name = attributes.get("name");
		handleOpenSequenceException(tagName, attributes.get("open-sequence"));
		this.path = attributes.get("path");
		this.requestEncode = attributes.get("request-encode");
		this.responseEncode = attributes.get("response-encode");
		String compression = attributes.get("compression");
		String preventExitWithoutSaving = attributes.get("prevent-exit-without-saving");
		String documentState = attributes.get("document-state");
		
		if(this.name == null) this.name = "";
		handlePathException(tagName);
		if(requestEncode == null || requestEncode.equals("")) requestEncode = "utf-8";
		if(responseEncode == null || responseEncode.equals("")) responseEncode = "utf-8";
		
		this.compression = handleBooleanAttributeException(tagName, compression, "compression");
		this.preventExitWithoutSaving = handleBooleanAttributeException(tagName, preventExitWithoutSaving, "prevent-exit-without-saving");
		
		handleDocumentStateException(tagName, documentState);
	}
	
	public void setCompression(boolean compression) {
		this.compression = compression;
	}
	
	public void setConnection(Connection connection) {
		this.connection = connection;
	}
	
	/**
	 * Stores the value without the None/Completed check that setAttributes applies.
	 */
	public void setDocumentState(String documentState) {
		this.documentState = documentState;
	}
	
	public void setFormData(FormData formData) {
		this.formData = formData;
	}
	
	public void setFormGetParameters(FormGetParameters formGetParameters) {
		this.formGetParameters = formGetParameters;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setOpenSequence(int openSequence) {
		this.openSequence = openSequence;
	}
	
	public void setPageTemplate(PageTemplate pageTemplate) {
		this.pageTemplate = pageTemplate;
	}
	
	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setPreventExitWithoutSaving(boolean preventExitWithoutSaving) {
		this.preventExitWithoutSaving = preventExitWithoutSaving;
	}
	
	public void setRequestEncode(String requestEncode) {
		this.requestEncode = requestEncode;
	}
	
	public void setResponseEncode(String responseEncode) {
		this.responseEncode = responseEncode;
	}

	@Override
	public int compareTo(Form comparedForm) {
		int comparedOpenSequence = comparedForm.getOpenSequence();
		if(openSequence > comparedOpenSequence) return 1;
		if(openSequence < comparedOpenSequence) return -1;
		return 0;
	}
}
