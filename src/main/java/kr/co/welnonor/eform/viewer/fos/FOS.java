/*
 * Root of the parsed form definition, holding a version string plus the Global and FormList
 * children, which are attached through setters. setAttributes reads only the version and reports
 * it if absent or empty; it leaves the children untouched. release tears down both children and
 * then the version.
 */
package kr.co.welnonor.eform.viewer.fos;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeEmptyValueException;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeNotFoundException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;

import org.apache.log4j.Logger;

public class FOS extends AbstractFOS {
	/**
	 * This "" default is replaced in setAttributes by the map lookup, which is null when the
	 * version attribute is missing.
	 */
	private String version = "";
	private Global global = null;
	private FormList formList = null;

	public FOS(EFormViewer viewer) {
		super(viewer);
		logger = Logger.getLogger(FOS.class);
	}

	private void handleVersionException(String formName) throws FOSException {
		Context context = viewer.getContext();
		if (version == null) {
			handleException(new AttributeNotFoundException(formName, "version", context));
		} else if (version.equals("")) {
			handleException(new AttributeEmptyValueException(formName, "version", context));
		}
	}

	public FormList getFormList() {
		return formList;
	}

	public Global getGlobal() {
		return global;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public void release() {
		// Both children must have been set before release, since each one is released directly
		// here.
		global.release();
		global = null;
		formList.release();
		formList = null;
		version = null;
	}

	public void setAttributes(HashMap<String, String> attributes, String formName) throws FOSException {
		version = attributes.get("version");
		handleVersionException(formName);
	}

	public void setFormList(FormList formList) {
		this.formList = formList;
	}

	public void setGlobal(Global global) {
		this.global = global;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
