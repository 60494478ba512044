/*
 * Describes a named connection with a type and a list of ConnectionProp entries. setAttributes
 * overwrites the name and type from the attribute map, then validates them. A missing name or type
 * is reported, but an empty type quietly becomes "xml". release releases each property before
 * nulling the list.
 */
package kr.co.welnonor.eform.viewer.fos;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.fos.AttributeNotFoundException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;

import org.apache.log4j.Logger;

public class Connection extends AbstractFOS implements IRelease {
	/**
	 * These defaults hold only until setAttributes, which replaces them with map lookups that
	 * return null for absent attributes.
	 */
	private String name = "noname";
	private String connectionType = "xml";
	private ArrayList<ConnectionProp> connectionPropList = null;

	public Connection(EFormViewer viewer) {
		super(viewer);
		logger = Logger.getLogger(Connection.class);
		connectionPropList = new ArrayList<>();
	}

	private void handleConnectionTypeAttributeException(String formName) throws FOSException {
		if (connectionType == null) {
			handleException(new AttributeNotFoundException(formName, "connection-type", viewer.getContext()));
		} else if (connectionType.equals("")) {
			connectionType = "xml";
		}
	}

	private void handleNameAttributeException(String formName) throws FOSException {
		if (name == null) {
			handleException(new AttributeNotFoundException(formName, "name", viewer.getContext()));
		}
	}
	
	public void addAll(ArrayList<ConnectionProp> connectionProps) {
		// Replaces the contents rather than appending; the given entries are added as is.
		connectionPropList.clear();
		connectionPropList.addAll(connectionProps);
	}
	
	public void addConnectionProp(ConnectionProp prop) {
		connectionPropList.add(prop);
	}

	public ArrayList<ConnectionProp> getConnectionPropList() {
		return connectionPropList;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public String getName() {
		return name;
	}

	@Override
	public void release() {
		for(ConnectionProp prop : connectionPropList) {
			prop.release();
		}
		connectionPropList = null;
		name = null;
		connectionType = null;
	}

	public void setAttributes(HashMap<String, String> attributes, String formName) throws FOSException {
		name = attributes.get("name");
		connectionType = attributes.get("connection-type");
		handleNameAttributeException(formName);
		handleConnectionTypeAttributeException(formName);
	}

	public void setConnectionType(String value) {
		connectionType = value;
	}

	public void setName(String value) {
		name = value;
	}
}
