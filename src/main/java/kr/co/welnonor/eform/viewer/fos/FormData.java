/*
 * Describes the form-data tag. Its type must be url, local or data in any letter case, and it has
 * an optional compression flag and execution-type, plus a value and an XmlElement that other code
 * sets directly. setAttributes reads the map, then validates type, defaults execution-type to
 * empty and parses compression, reporting problems through the inherited handleException.
 */
package kr.co.welnonor.eform.viewer.fos;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeEmptyValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeInvalidValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeNotFoundException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;

import org.apache.log4j.Logger;

public class FormData extends AbstractFOS {
	private String type = "";
	private boolean compression = false;
	private String executionType = "";
	private String value = "";
	private XmlElement element = null;
	
	public FormData(EFormViewer viewer) {
		super(viewer);
		// Replaces the static logger shared through AbstractFOS.
		AbstractFOS.logger = Logger.getLogger(FormData.class);
	}
	
	/**
	 * Null or empty gives false. "True" or "FALSE" parse after lowering case. Other text is
	 * reported and leaves compression at its earlier value, false by default.
	 */
	private void handleCompressionException(String tagName, String attributeValue) throws FOSException {
		if(attributeValue == null) compression = false;
		else if (attributeValue.equals("")) compression = false;
		else {
			attributeValue = attributeValue.toLowerCase();
			if(attributeValue.equals("true") || attributeValue.equals("false")) {
				compression = Boolean.parseBoolean(attributeValue);
			} else {
				Context context = viewer.getContext();
				String clipEFormErrorCode0060log01 = context.getString(R.string.clip_eform_error_code_0060_log_01);
				String attributeNotFound = String.format(clipEFormErrorCode0060log01, "compression", attributeValue);
				handleException(new AttributeInvalidValueException(tagName, "compression", attributeNotFound, context));
			}
		}
	}

	/**
	 * Checks the type field, so it must follow the assignment in setAttributes. The value keeps
	 * its original case, so "URL" passes and is stored as "URL", while "file" is reported as
	 * invalid.
	 */
	private void handleTypeException(String tagName) throws FOSException {
		Context context = viewer.getContext();
		if(type == null) handleException(new AttributeNotFoundException(tagName, "type", context));
		else if(type.equals("")) handleException(new AttributeEmptyValueException(tagName, "type", context));
		else {
			if(type.equalsIgnoreCase("url") || type.equalsIgnoreCase("local") || type.equalsIgnoreCase("data")) {
				// OK
			} else {
				String clipEFormErrorCode0060log01 = context.getString(R.string.clip_eform_error_code_0060_log_01);
				String attributeInvalidValue = String.format(clipEFormErrorCode0060log01, "type", type);
				handleException(new AttributeInvalidValueException(tagName, "type", attributeInvalidValue, context));
			}	
		}
	}
	
	public XmlElement getElement() {
		return element;
	}

	public String getExecutionType() {
		return executionType;
	}
	
	public String getType() {
		return type;
	}
	
	public String getValue() {
		return value;
	}
	
	public boolean isCompression() {
		return compression;
	}

	/**
	 * Nothing is freed here; element and value stay referenced.
	 */
	@Override
	public void release() {	
	}
	
	/**
	 * Reads only type, compression and execution-type; value and element are left to their
	 * setters.
	 */
	public void setAttributes(HashMap<String, String> attributes, String tagName) throws FOSException {
		this.type = attributes.get("type");
		String compression = attributes.get("compression");
		this.executionType = attributes.get("execution-type");
		
		handleTypeException(tagName);
		// A missing execution-type is not an error and becomes empty.
		if(this.executionType == null) executionType = "";
		handleCompressionException(tagName, compression);
	}
	
	public void setCompression(boolean compression) {
		this.compression = compression;
	}
	
	public void setElement(XmlElement element) {
		this.element = element;
	}
	
	public void setExecutionType(String executionType) {
		this.executionType = executionType;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public void setValue(String val) {
		this.value = val;
	}
}
