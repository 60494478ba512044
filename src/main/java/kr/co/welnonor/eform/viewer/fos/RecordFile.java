/*
 * Names one recorded file by name and path, and both are required. setAttributes reads them and
 * reports either one through handleException if it is missing or empty.
 */
package kr.co.welnonor.eform.viewer.fos;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeEmptyValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeNotFoundException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;

import org.apache.log4j.Logger;

public class RecordFile extends AbstractFOS {
	private String name = "";
	private String path = "";

	public RecordFile(EFormViewer viewer) {
		super(viewer);
		// Replaces the static logger shared through AbstractFOS.
		AbstractFOS.logger = Logger.getLogger(RecordFile.class);
	}

	/**
	 * Checks the name field, so it must follow its assignment in setAttributes; no default is
	 * filled in.
	 */
	private void handleNameException(String tagName) throws FOSException {
		Context context = viewer.getContext();
		if(name == null) handleException(new AttributeNotFoundException(tagName, "name", context));
		else if(name.equals("")) handleException(new AttributeEmptyValueException(tagName, "name", context));
	}
	
	private void handlePathException(String tagName) throws FOSException {
		Context context = viewer.getContext();
		if(path == null) handleException(new AttributeNotFoundException(tagName, "path", context));
		else if(path.equals("")) handleException(new AttributeEmptyValueException(tagName, "path", context));
	}
	
	public String getName() {
		return name;
	}
	
	public String getPath() {
		return path;
	}
	
	/**
	 * Only the two strings are cleared; the getters return null afterwards.
	 */
	@Override
	public void release() {
		path = null;
		name = null;
	}
	
	/**
	 * Both values are assigned before either is checked, and name is checked first. With both
	 * missing, name is reported first, and if that report throws, the path check never runs.
	 */
	public void setAttributes(HashMap<String, String> attributes, String tagName) throws FOSException {
		this.name = attributes.get("name");
		this.path = attributes.get("path");
		
		handleNameException(tagName);
		handlePathException(tagName);
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
}
