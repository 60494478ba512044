/*
 * Holds a page template's path, its request and response encodings and optional get-parameters.
 * setAttributes copies the three attributes from the tag's map, reports a missing or empty path,
 * and defaults either encoding to utf-8. release frees the get-parameters and nulls the strings.
 */
package kr.co.welnonor.eform.viewer.fos;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeEmptyValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeNotFoundException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;

import org.apache.log4j.Logger;

public class PageTemplate extends AbstractFOS {
	private String path = "";
	private String requestEncode = "";
	private String responseEncode = "";
	private TemplateGetParameters templateGetParameters = null;
	
	public PageTemplate(EFormViewer viewer) {
		super(viewer);
		// Replaces the static logger shared through AbstractFOS.
		AbstractFOS.logger = Logger.getLogger(PageTemplate.class);
	}
	
	/**
	 * Reads the path field, so it must run after setAttributes has assigned it; a missing path
	 * stays null.
	 */
	private void handlePathException(String tagName) throws FOSException {
		Context context = viewer.getContext();
		if(path == null) handleException(new AttributeNotFoundException(tagName, "path", context));
		else if(path.equals("")) handleException(new AttributeEmptyValueException(tagName, "path", context));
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
	
	public TemplateGetParameters getTemplateGetParameters() {
		return templateGetParameters;
	}
	
	@Override
	public void release() {
		if(templateGetParameters != null) {
			templateGetParameters.release();
			templateGetParameters = null;
		}	
		path = null;
		requestEncode = null;
		responseEncode = null;
	}
	
	/**
	 * Example: path "t.xml" with request-encode "euc-kr" and no response-encode gives request
	 * "euc-kr" and response "utf-8". The get-parameters are not touched here.
	 */
	public void setAttributes(HashMap<String, String> attributes, String tagName) throws FOSException {
		this.path = attributes.get("path");
		this.requestEncode = attributes.get("request-encode");
		this.responseEncode = attributes.get("response-encode");
		
		handlePathException(tagName);
		// Defaults come after the path check, so if that check throws, the encodings stay as read
		// from the map, possibly null.
		if(requestEncode == null || requestEncode.equals("")) requestEncode = "utf-8";
		if(responseEncode == null || responseEncode.equals("")) responseEncode = "utf-8";
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setRequestEncode(String requestEncode) {
		this.requestEncode = requestEncode;
	}
	
	public void setResponseEncode(String responseEncode) {
		this.responseEncode = responseEncode;
	}
	
	public void setTemplateGetParameters(TemplateGetParameters templateGetParameters) {
		this.templateGetParameters = templateGetParameters;
	}
}
