/*
 * One connection property: a prop-type naming which URL or schema it supplies, its value, and an
 * optional data-post-key. setAttributes reads all three from the attribute map and validates only
 * prop-type. It then turns a missing value or data-post-key into an empty string, so after
 * setAttributes those two getters do not return null.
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

public class ConnectionProp extends AbstractFOS {
	private String propType = "";
	private String value = "";
	private String dataPostKey = "";

    public ConnectionProp(EFormViewer viewer) {
        super(viewer);
        logger = Logger.getLogger(ConnectionProp.class);
    }

    private void handlePropTypeException(String formName) throws FOSException {
		Context context = viewer.getContext();
		if (propType == null) {
			handleException(new AttributeNotFoundException(formName, "prop-type", context));
		} else if (propType.equals("")) {
			handleException(new AttributeEmptyValueException(formName, "prop-type", context));
		} else if (!(propType.toLowerCase().equals("data-schema-url") || propType.toLowerCase().equals("setdata-service-url") || propType.toLowerCase().equals("getdata-service-url") || propType.toLowerCase().equals("tempsetdata-service-url") || propType.toLowerCase().equals("tempgetdata-service-url"))) {
			String invalidValueMessage = String.format(context.getString(R.string.clip_eform_error_code_0060_log_01), "prop-type", propType);
			handleException(new AttributeInvalidValueException(formName, "prop-type", invalidValueMessage, context));
		}
	}

	public String getDataPostKey() {
		return dataPostKey;
	}

	public String getPropType() {
		return propType;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void release() {
		propType = null;
		value = null;
		dataPostKey = null;
	}

	public void setAttributes(HashMap<String, String> attributes, String formName) throws FOSException {
		propType = attributes.get("prop-type");
		value = attributes.get("value");
		dataPostKey = attributes.get("data-post-key");
		// Validation runs before the defaults are filled in. In LogAll mode an invalid prop-type
		// stays stored exactly as read.
		handlePropTypeException(formName);
		if (value == null)
			value = "";
		if (dataPostKey == null)
			dataPostKey = "";
	}

	public void setDataPostKey(String value) {
		dataPostKey = value;
	}

	public void setPropType(String value) {
		propType = value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
