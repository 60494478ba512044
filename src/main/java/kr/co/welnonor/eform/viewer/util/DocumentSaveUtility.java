/*
 * Writes the open viewer's document to a SaveFileWriter as XML in two ways. saveData writes the
 * header, the document's data, viewer and form info, and optionally the changed form, then closes
 * form-data. tempSave writes the header, the document's temporary state, the changed form and
 * viewer info, then closes document. Neither method writes the opening tag of the element it
 * closes.
 */
package kr.co.welnonor.eform.viewer.util;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ControlMappingDataFieldInvalidException;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.information.ViewerVersionInformation;

public class DocumentSaveUtility {
	/**
	 * Viewer의 뷰어 정보, 문서정보, 데이터필드를 저장한다.
	 * @param viewer 뷰어
	 * @param fileWriter SaveFileWriter
	 * @throws ByteArrayOutputStreamWritingFailException 
	 * @throws ControlMappingDataFieldInvalidException 데이터필드명이 잘모된경우
	 */
	public static void saveData(EFormViewer viewer, SaveFileWriter fileWriter) throws ByteArrayOutputStreamWritingFailException, ControlMappingDataFieldInvalidException
	{
		fileWriter.writeXmlHeader();
		
		// The document's own output comes right after the header, so viewer-info and form-info
		// always follow the document data.
		viewer.getDocumentFinder().getDocument().saveData(fileWriter);
		
		writeViewerInformation(fileWriter);
		
		writeFormInformation(viewer, fileWriter);
		
		// The changed form is written only when the run option asks for it, whereas tempSave
		// writes it every time.
		if (viewer.getRunOption().isIncludesChangedFormOnDataXml()) {
			viewer.getDocumentChangedDataManager().writeCurrentDocumentChangedForm(fileWriter);
		}
		
		fileWriter.writeEndTag("form-data");
	}
	

	/**
	 * Viewer의 문서, 변경된 폼, 뷰어 정보를 임시저장한다.
	 * @param viewer 뷰어
	 * @param fileWriter SaveFileWriter
	 * @throws ByteArrayOutputStreamWritingFailException
	 */
	public static void tempSave(EFormViewer viewer, SaveFileWriter fileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		fileWriter.writeXmlHeader();
		
		viewer.getDocumentFinder().getDocument().tempSave(fileWriter);
		
		// The changed form is written before viewer-info here, which is the reverse of the order
		// saveData uses.
		viewer.getDocumentChangedDataManager().writeCurrentDocumentChangedForm(fileWriter);

		writeViewerInformation(fileWriter);
		
		fileWriter.writeEndTag("document");
	}

	/**
	 * 서식에 대한 정보를 기록한다.
	 * @throws ByteArrayOutputStreamWritingFailException 
	 */
	private static void writeFormInformation(EFormViewer viewer, SaveFileWriter fileWriter) throws ByteArrayOutputStreamWritingFailException {
		HashMap<String, String> attrs = new HashMap<String, String>();
		TypeConverter typeConverter = viewer.getTypeConverter();

		Document document = viewer.getDocumentFinder().getDocument();
		attrs.put("id", document.getId());
		attrs.put("version", document.getVersion());
		attrs.put("name", document.getName());
		// The designer version is first turned into text, then passed through the field value
		// conversion with String as the target type.
		attrs.put("designer-version", typeConverter.fieldValueConvertToString(String.class, typeConverter.convertDesignerVersionToString(document.getDesignerVersion())));
		attrs.put("designer-build-version", document.getDesignerBuildVersion());

		// All five attributes go into one self-closed form-info element with no child content.
		fileWriter.writeStartTagWithAttributesAndClose("form-info", attrs);
	}

	/**
	 * 뷰어에 대한 정보를 기록한다.
	 * @throws ByteArrayOutputStreamWritingFailException 
	 */
	private static void writeViewerInformation(SaveFileWriter fileWriter) throws ByteArrayOutputStreamWritingFailException {
		HashMap<String, String> attrs = new HashMap<String, String>();

		attrs.put("platform", "android");
		// Because HashMap is used, attribute order follows the map's iteration order.
		attrs.put("version", ViewerVersionInformation.VIEWER_VERSION);
		attrs.put("build-number", ViewerVersionInformation.BUILD_NUMBER);

		// viewer-info is written the same way in both save paths, with a fixed platform value and
		// the version constants.
		fileWriter.writeStartTagWithAttributesAndClose("viewer-info", attrs);
	}

}
