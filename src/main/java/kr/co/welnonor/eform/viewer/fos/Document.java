/*
 * Describes a document to fetch: a required path, a request method that defaults to "post", and
 * optional pen-drawing parameters. setAttributes reads path and method from the attribute map,
 * reports a missing or empty path through handleException, then fills in the method default.
 */
package kr.co.welnonor.eform.viewer.fos;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeEmptyValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeNotFoundException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;

import org.apache.log4j.Logger;

public class Document extends AbstractFOS implements IRelease {
	private String path = "";
	private String method = "";
	private PenDrawingGetParameters penDrawingGetParameters = null;

	public Document(EFormViewer viewer) {
        super(viewer);
        logger = Logger.getLogger(Document.class);
    }
	
	private void handlePathException(String formName) throws FOSException {
		// Null means the attribute was absent from the map, while empty means present but blank;
		// each case raises a different exception.
		Context context = viewer.getContext();
		if (path == null) {
			handleException(new AttributeNotFoundException(formName, "path", context));
		} else if (path.equals("")) {
			handleException(new AttributeEmptyValueException(formName, "path", context));
		}
	}

	public String getMethod() {
		return method;
	}

	public String getPath() {
		return path;
	}

	public PenDrawingGetParameters getPenDrawingGetParameters() {
		return penDrawingGetParameters;
	}

	@Override
	public void release() {
		// The nested parameters are released before being dropped, so their own contents are
		// cleared too.
		if (penDrawingGetParameters != null) {
			penDrawingGetParameters.release();
		}
		penDrawingGetParameters = null;
		path = null;
		method = null;
	}

	public void setAttributes(HashMap<String, String> attributes, String formName) throws FOSException {
		path = attributes.get("path");
		method = attributes.get("method");
		handlePathException(formName);
		// An absent or empty method becomes "post"; any other value, for example "GET", is kept as
		// given without checking.
		if (method == null || method.equals(""))
			method = "post";
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPenDrawingGetParameters(PenDrawingGetParameters penDrawingGetParameters) {
		this.penDrawingGetParameters = penDrawingGetParameters;
	}
}
