/*
 * Reads and validates the attributes of a page-template attachment: a required path, an optional
 * request encoding, an insert type, and an insert position whose meaning depends on that type.
 * setAttributes copies the raw values from the attribute map, then runs the checks in a fixed
 * order. Each check reports problems through handleException, so in LogAll mode later checks still
 * run after a failure. For index inserts the parsed position is cached in insertIndex. The nested
 * parameter object is released with this one.
 */
package kr.co.welnonor.eform.viewer.fos;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.InsertType;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeEmptyValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeInvalidValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeNotFoundException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;

import org.apache.log4j.Logger;

public class AttachmentsPageTemplate extends AbstractFOS {
	private String path = "";
	private String requestEncode = "";
	private String insertTypeString = null;
	private InsertType insertType = null;
	private String insertPosition = "";
	/**
	 * Stays -1 unless an Index insert type parses a position; other insert types never change it.
	 */
	private int insertIndex = -1;
	private TemplateGetParameters templateGetParameters = null;

	public AttachmentsPageTemplate(EFormViewer viewer) {
        super(viewer);
        logger = Logger.getLogger(AttachmentsPageTemplate.class);
    }
	
	/**
	 * Relies on insertType having been resolved by handleInsertTypeException first. If the type is
	 * null, for example an invalid type in LogAll mode, only the null and empty checks apply.
	 */
	private void handleInsertPositionException(String formName) throws FOSException {
		Context context = viewer.getContext();
		if (insertPosition == null) {
			handleException(new AttributeNotFoundException(formName, "insert-position", context));
		} else if (insertPosition.equals("")) {
			handleException(new AttributeEmptyValueException(formName, "insert-position", context));
		} else {
			String invalidValueMessage = String.format(context.getString(R.string.clip_eform_error_code_0060_log_02), "insert-type", insertTypeString, "insert-position", insertPosition);
			if (insertType != null && insertType == InsertType.Index) {
				try {
					// Example: with type Index, position "3" gives insertIndex 3. Position "0"
					// parses but fails the range check below. Position "abc" fails here and
					// returns before the range check.
					insertIndex = Integer.parseInt(insertPosition);
				} catch (Exception exception) {
					handleException(new AttributeInvalidValueException(formName, "insert-position", invalidValueMessage, context));
					return;
				}
				// In LogAll mode a parsed value below 1 is still left in insertIndex after the
				// error is logged.
				if (insertIndex < 1) {
					handleException(new AttributeInvalidValueException(formName, "insert-position", invalidValueMessage, context));
				}
			} else if (insertType != null && insertType == InsertType.FirstOrLast && (!insertPosition.equalsIgnoreCase("First") && !insertPosition.equalsIgnoreCase("Last"))) {
				handleException(new AttributeInvalidValueException(formName, "insert-position", invalidValueMessage, context));
			}
		}
	}

	private void handleInsertTypeException(String formName) throws FOSException {
		Context context = viewer.getContext();
		if (insertTypeString == null) {
			handleException(new AttributeNotFoundException(formName, "insert-type", context));
		} else if (insertTypeString.equals("")) {
			handleException(new AttributeEmptyValueException(formName, "insert-type", context));
		} else if ((!insertTypeString.equalsIgnoreCase("Index") && !insertTypeString.equalsIgnoreCase("FirstOrLast")) 
				&& !insertTypeString.equalsIgnoreCase("TargetPagePrevious") && !insertTypeString.equalsIgnoreCase("TargetPageNext")) {
			String invalidValueMessage = String.format(context.getString(R.string.clip_eform_error_code_0060_log_01), "insert-type", insertTypeString);
			handleException(new AttributeInvalidValueException(formName, "insert-type", invalidValueMessage, context));
		} else {
            insertType = InsertType.getInsertType(insertTypeString);
        }
	}

	private void handlePathException(String formName) throws FOSException {
		Context context = viewer.getContext();
		if (path == null) {
			handleException(new AttributeNotFoundException(formName, "path", context));
		} else if (path.equals("")) {
			handleException(new AttributeEmptyValueException(formName, "path", context));
		}
	}

	public int getInsertIndex() {
		return insertIndex;
	}

	public String getInsertPosition() {
		return insertPosition;
	}

	public InsertType getInsertType() {
		return insertType;
	}

	public String getInsertTypeString() {
		return insertTypeString;
	}

	public String getPath() {
		return path;
	}

	public String getRequestEncode() {
		return requestEncode;
	}

	public TemplateGetParameters getTemplateGetParameters() {
		return templateGetParameters;
	}

	@Override
	public void release() {
		if (templateGetParameters != null) {
			templateGetParameters.release();
			templateGetParameters = null;
		}
		path = null;
		requestEncode = null;
		insertTypeString = null;
		insertPosition = null;
	}

	public void setAttributes(HashMap<String, String> attributes, String formName) throws FOSException {
		path = attributes.get("path");
		requestEncode = attributes.get("request-encode");
		insertTypeString = attributes.get("insert-type");
		insertPosition = attributes.get("insert-position");
		handlePathException(formName);
		// An absent or empty encoding falls back to "utf-8" rather than being reported.
		if (requestEncode == null || requestEncode.equals(""))
			requestEncode = "utf-8";
		// Must run before the position check, which reads the insertType resolved here.
		handleInsertTypeException(formName);
		handleInsertPositionException(formName);
	}

	public void setInsertPosition(String value) {
		insertPosition = value;
	}

	public void setInsertType(String value) {
		insertTypeString = value;
	}

	public void setPath(String value) {
		path = value;
	}

	public void setRequestEncode(String value) {
		requestEncode = value;
	}

	public void setTemplateGetParameters(TemplateGetParameters value) {
		templateGetParameters = value;
	}
}
