/*
 * Collects the XObjects, graphics states, shading patterns and fonts that an object uses, and
 * writes them as a PDF resource dictionary. add sorts each resource into one of four maps keyed by
 * object number and ignores repeats. refreshObjectReference then turns each non-empty map into an
 * aliased reference entry, so it has to run after the adds and before write serialises the
 * attributes. clean empties and drops the maps, so the object cannot be used after that.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.document.shading.ShadingPattern;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.font.FontBaseType;
import com.welnonor.pdf.util.SaveUtility;

import java.util.LinkedHashMap;

class Resources extends PdfObject {

	/**
	 * Each of the four maps is keyed by the resource's object number, and LinkedHashMap keeps
	 * insertion order, so each dictionary entry lists its resources in the order they were added.
	 */
	private LinkedHashMap<Integer, XObject> xObjectMap;
	private LinkedHashMap<Integer, PdfGState> extGStatesMap;	
	private LinkedHashMap<Integer, ShadingPattern> shadingPatternMap;
	private LinkedHashMap<Integer, FontBaseType> fontBaseTypeMap;
	/**
	 * Goes up only when a new object number enters a map, so adding the same resource twice leaves
	 * it unchanged.
	 */
	private int resourceCount;
	
	Resources() {
		super();
		xObjectMap = new LinkedHashMap<Integer, XObject>();
		extGStatesMap = new LinkedHashMap<Integer, PdfGState>();
		shadingPatternMap = new LinkedHashMap<Integer, ShadingPattern>();
		fontBaseTypeMap = new LinkedHashMap<Integer, FontBaseType>();
		resourceCount = 0;
		putAttribute("/ProcSet", "[/PDF /Text /ImageB /ImageC /ImageI]");
	}
	
	private void addExtGState(PdfGState extGState) {
		int objectNumber  = extGState.getObjectNumber();
		if(!extGStatesMap.containsKey(objectNumber)) {
			extGStatesMap.put(objectNumber, extGState);
			resourceCount++;
		}
	}
	
	private void addFont(FontBaseType fontBaseType) {
		int objectNumber  = fontBaseType.getObjectNumber();
		if(!fontBaseTypeMap.containsKey(objectNumber)) {
			fontBaseTypeMap.put(objectNumber, fontBaseType);
			resourceCount++;
		}
	}
	
	private void addPattern(ShadingPattern pattern) {
		int objectNumber  = pattern.getObjectNumber();
		if(!shadingPatternMap.containsKey(objectNumber)) {
			shadingPatternMap.put(objectNumber, pattern);
			resourceCount++;
		}
	}
	
	/**
	 * The XObject branch is tested first, and an object that is none of the four kinds is dropped
	 * without error.
	 */
	void add(PdfObject resource) {
		if(resource instanceof XObject) {
			// A PdfXObject is a wrapper, so the XObject it holds is registered in its place and
			// keyed by that inner object's number.
			if(resource instanceof PdfXObject) {
				addXObject(((PdfXObject)resource).getXObject());
			}else {
				addXObject((XObject)resource);
			}
		}else if(resource instanceof PdfGState) {
			addExtGState((PdfGState)resource);
		}else if(resource instanceof ShadingPattern) {
			addPattern((ShadingPattern)resource);
		}else if(resource instanceof FontBaseType) {
			addFont((FontBaseType)resource);
		}
	}
	
	@Override
	public void clean() throws Exception {
		super.clean();
		
		xObjectMap.clear();
		// Once the maps are null, any later add, hasResource or refreshObjectReference call fails
		// with a NullPointerException.
		xObjectMap = null;
		extGStatesMap.clear();
		extGStatesMap = null;
		shadingPatternMap.clear();
		shadingPatternMap = null;
		fontBaseTypeMap.clear();
		fontBaseTypeMap = null;
	}

	@Override
	public void refreshObjectReference() {
		// An empty category writes no key at all, so a dictionary with no resources keeps only
		// /ProcSet.
		if(xObjectMap.size() > 0) {
			putAttribute("/XObject", buildAliasedReferenceArray(xObjectMap, "<<", ">>"));
		}
		if(extGStatesMap.size() > 0) {
			putAttribute("/ExtGState", buildAliasedReferenceArray(extGStatesMap, "<<", ">>"));
		}
		if(shadingPatternMap.size() > 0) {
			putAttribute("/Pattern", buildAliasedReferenceArray(shadingPatternMap, "<<", ">>"));
		}
		if(fontBaseTypeMap.size() > 0) {
			putAttribute("/Font", buildAliasedReferenceArray(fontBaseTypeMap, "<<", ">>"));
		}
	}

	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		// The key is applied before toAttributeBytes builds the bytes, and the stream position is
		// recorded before any bytes of this object are written.
		applyEncryptionKey(saveUtility);
		setStreamWriteLocation(saveUtility.getStreamLocation());
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(PdfObject.endObjectBytes);
	}
	
	void addXObject(XObject xObject) {
		int objectNumber  = xObject.getObjectNumber();
		if(!xObjectMap.containsKey(objectNumber)) {
			xObjectMap.put(objectNumber, xObject);
			resourceCount++;
		}
	}
	
	boolean hasResource(IResource resource) {
		int objectNumber  = resource.getObjectNumber();
		// The match is by object number only and covers all four maps, so a number present in any
		// category counts.
		return xObjectMap.containsKey(objectNumber) || extGStatesMap.containsKey(objectNumber) || shadingPatternMap.containsKey(objectNumber) || fontBaseTypeMap.containsKey(objectNumber);
	}

	int getResourceCount() {
		return resourceCount;
	}
	
}
