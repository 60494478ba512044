/*
 * Loader for designer version 1 data. The whole changed-form element is treated as one changed
 * block, applied through the shared per-id attribute update and then stored as version 1 change
 * data. Data elements go straight to the shared data-field handling.
 */
package kr.co.welnonor.eform.viewer.module.load.data;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.dataload.DataLoadException;
import kr.co.welnonor.eform.viewer.fos.FormData;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;

public class InputDataLoadDesignerVer1 extends AbstractInputDataLoad {

	public InputDataLoadDesignerVer1(Document document, ClipCryptographer clipCryptographer, FormData formData, EFormViewer viewer) {
		super(document, clipCryptographer, formData, viewer);
	}

	/**
	 * 변경된 폼 데이터를 로드하는 메서드
	 */
	@Override
	protected void loadChangedForm(XmlElement changedFormElement) throws EFormException {

		// Any failure during the apply or the store is wrapped as a DataLoadException, so the
		// change data is stored only after the apply succeeds.
		try {
			applyChangedControlData(changedFormElement);
			viewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().setChangedFormOnDesignerVersion1(changedFormElement);

		} catch (Exception e) {
			throw new DataLoadException(e, viewer.getContext());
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
