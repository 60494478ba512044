/*
 * Keeps every numbered object, keyed by object number in insertion order, and writes the xref
 * section from the write offsets the objects recorded. Document fills it while objects are
 * created. write must run after all objects have been written so that each offset is known.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.CommonUtility;
import com.welnonor.pdf.util.SaveUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 문서 출력 시 이용하던 참조표를 관리하는 직렬화 객체
 */
class CrossReferenceTable extends PdfObject {
	private LinkedHashMap<Integer, PdfObject> pdfObjectMap = new LinkedHashMap<>();

	/**
	 * Keeps the first object registered under a number and ignores later ones, unlike putObject,
	 * which replaces the entry.
	 */
	void addObjectIfAbsent(PdfObject pdfObject) {
		if (!pdfObjectMap.containsKey(pdfObject.getObjectNumber())) {
			pdfObjectMap.put(pdfObject.getObjectNumber(), pdfObject);
		}

	}

	void putObject(PdfObject pdfObject) {
		pdfObjectMap.put(pdfObject.getObjectNumber(), pdfObject);
	}

	@Override
	public void clean() throws Exception {
		super.clean();

		pdfObjectMap.clear();
		pdfObjectMap = null;

	}

	/**
	 * Used when outlines are replaced, so the removed objects get no xref line.
	 */
	public void removePdfObjectList(ArrayList<PdfObject> pdfObjectList) {
		for (PdfObject obj : pdfObjectList) {
			pdfObjectMap.remove(obj.getObjectNumber());
		}
	}

	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		// Records where the xref section itself begins in the output.
		super.setStreamWriteLocation(saveUtility.getStreamLocation());

		// The subsection count adds one for the free object 0 entry: three objects give "0 4".
		saveUtility.writeWithSeparator("xref");

		//ignore Zero-Number object.
		saveUtility.writeWithSeparator("0 " + (pdfObjectMap.size() + 1));

		//[출력 예제] 0000000000 65535 f
		saveUtility.writeWithSeparator("0000000000 65535 f ");

		// Entries follow insertion order, and the header declares them as numbers 0 through size.
		// Each line pads the offset to 10 digits and the update count to 5, so offset 1234 with
		// count 0 yields "0000001234 00000 n ".
		Iterator<Map.Entry<Integer, PdfObject>> it = pdfObjectMap.entrySet().iterator();
		Map.Entry<Integer, PdfObject> en = null;
		PdfObject object = null;
		while (it.hasNext()) {
			en = it.next();
			object = en.getValue();
			//[출력 예제] 0000000000 00000 n
			saveUtility.writeWithSeparator(CommonUtility.lpad(object.getStreamWriteLocation(), 10, "0") + " " + CommonUtility.lpad(object.getUpdateCount(), 5, "0") + " n ");
		}

	}

	int getObjectCount(){
        return pdfObjectMap.size();
    }
}
