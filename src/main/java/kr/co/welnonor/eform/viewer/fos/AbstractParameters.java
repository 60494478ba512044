/*
 * Holds an ordered list of key/value Parameter objects, with lookup by key, conversion to a map,
 * and release of every parameter.
 */
package kr.co.welnonor.eform.viewer.fos;

import java.util.ArrayList;
import java.util.HashMap;

public class AbstractParameters extends AbstractFOS {
	protected ArrayList<Parameter> parameters = new ArrayList<>();
	
	public void addAll(ArrayList<Parameter> parameters) {
		// Copying first means a call that passes this object's own list, as returned by
		// getParameterList, is not emptied by the clear below.
		ArrayList<Parameter> copy = new ArrayList<>(parameters);
		this.parameters.clear();
		this.parameters.addAll(copy);
	}

	public void addParameter(Parameter parameter) {
		parameters.add(parameter);
	}
	
	public Parameter findParameterByKey(String key) {
		Parameter value = null;
		// Returns the last match, not the first, since the loop never breaks, and returns null
		// when no key matches.
		for (Parameter parameter : parameters) {
			if(parameter.getKey().equals(key)) {
				value = parameter;
			}
		}
		return value;
	}
	
	public HashMap<String, String> getParameterHashMap() {
		HashMap<String, String> parametersMap = new HashMap<>();
		for (Parameter parameter : parameters) {
			// When keys repeat, later parameters overwrite earlier ones in the map.
			parametersMap.put(parameter.getKey(), parameter.getValue());
		}
		return parametersMap;
	}
	
	public ArrayList<Parameter> getParameterList() {
		return parameters;
	}
	
	@Override
	public void release() {
		if(parameters != null) {
			for(Parameter parameter : parameters) {
				parameter.release();
			}
		}
		parameters = null;
	}
}
