/*
 * Holds one key and value pair. setAttributes takes the key from the tag's attributes and reports
 * it if it is missing or empty, while the value arrives only through setValue.
 */
package kr.co.welnonor.eform.viewer.fos;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeEmptyValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeNotFoundException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;

import org.apache.log4j.Logger;

public class Parameter extends AbstractFOS {
	private String key = "";
	private String value = "";
	
	public Parameter(EFormViewer viewer) {
		super(viewer);
		AbstractFOS.logger = Logger.getLogger(Parameter.class);
	}
	
	/**
	 * Checks the key field, so it must follow the assignment in setAttributes.
	 */
	private void handleKeyException(String tagName) throws FOSException {
		Context context = viewer.getContext();
		if(key == null) handleException(new AttributeNotFoundException(tagName, "key", context));
		else if(key.equals("")) handleException(new AttributeEmptyValueException(tagName, "key", context));
	}
	
	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
	
	@Override
	public void release() {	
		key = null;
		value = null;
	}

	/**
	 * A reported key stays stored as null or empty if handleException returns; value keeps its
	 * earlier content.
	 */
	public void setAttributes(HashMap<String, String> attributes, String tagName) throws FOSException {
		this.key = attributes.get("key");
		handleKeyException(tagName);
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String val) {
		this.value = val;
	}
}
