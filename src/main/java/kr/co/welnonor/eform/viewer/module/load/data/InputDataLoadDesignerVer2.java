/*
 * Loader for designer version 2 data. Changed-form children are dispatched by tag: attach-page
 * rebuilds runtime-added pages and changed applies per-id attribute updates. The whole element is
 * then stored as version 2 change data. Data elements use the shared data-field handling.
 */
package kr.co.welnonor.eform.viewer.module.load.data;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.dataload.DataLoadException;
import kr.co.welnonor.eform.viewer.fos.FormData;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;

public class InputDataLoadDesignerVer2 extends AbstractInputDataLoad {

	public InputDataLoadDesignerVer2(Document document, ClipCryptographer clipCryptographer, FormData formData, EFormViewer viewer) {
		super(document, clipCryptographer, formData, viewer);
	}

	/**
	 * 변경된 폼 데이터를 로드하는 메서드
	 */
	@Override
	protected void loadChangedForm(XmlElement changedFormElement) throws EFormException {

		try {

			// 속성 변경정보, 페이지 추가정보 설정
			ArrayList<XmlElement> changedElementList = changedFormElement.getChildNodeList();

			// Tags are compared case-insensitively and handled in document order; any other child
			// tag is skipped.
			for(XmlElement element : changedElementList) {
				if(element.getTagName().equalsIgnoreCase("attach-page")) {
					loadPageSections(element);
				}
				else if(element.getTagName().equalsIgnoreCase("changed"))
				{
					applyChangedControlData(element);
				}
			}

			// 변경정보 저장
			viewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().setChangedFormOnDesignerVersion2(changedFormElement);

		} catch (Exception e) {
			// An exception from any step is wrapped as a DataLoadException, so a failure stops the
			// load before the changes are stored.
			throw new DataLoadException(e  , viewer.getContext());
		}

	}

	/**
	 * 데이터 필드 값을 로드하는 메서드
	 */
	@Override
	protected void loadDataElement(XmlElement dataFieldElement) {

		applyDataFieldValue(dataFieldElement);
	}

}
