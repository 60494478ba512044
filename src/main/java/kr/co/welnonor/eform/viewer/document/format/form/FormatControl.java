package kr.co.welnonor.eform.viewer.document.format.form;

import android.content.Context;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.section.AbstractFormatSectionContainFormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageContentsSection;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.finder.FormatDocumentFinder;
import kr.co.welnonor.eform.viewer.module.datawrite.format.FormatControlDataWriter;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnFormatDocument;
import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;

import org.apache.log4j.Logger;

/**
 * A node of the control tree. oneDepthControlList holds the direct children. allDepthControlList
 * holds every descendant in pre-order (a child, then its own descendants). Ancestor lists are not
 * updated when a subtree changes.
 */
public class FormatControl extends AbstractFormat {

	private static Logger Log = Logger.getLogger(FormatControl.class);

	private ArrayList<FormatControl> oneDepthControlList = null;
	private ArrayList<FormatControl> allDepthControlList = null;

	private AbstractFormatSectionContainFormatControl parentFormatSection = null;

	private String tagName = "";

	private FormatControlDataWriter formatControlDataWriter = null;

	// 문서 저장 시 외부 그룹 내부 컨트롤에 데이터를 입력하기 위한 엘리먼트
	private XmlElement externalGroupChildControlChangedData = null;
	private XmlElement externalGroupChildControlDataFieldData = null;

	private boolean dataLoadSignatureControlOnly = false;
	private boolean dataLoadEnableSignatureControlOnly = false;

	private FormatDocument formatDocument = null;

	/**
	 * 인스턴스를 초기화한다.
	 * 
	 * @param tagName
	 * @param formatDocument
	 */
	public FormatControl(String tagName, FormatDocument formatDocument) {

		// Built without an XML element, so getTagName returns the given tag name.
		this.formatDocument = formatDocument;
		this.oneDepthControlList = new ArrayList<FormatControl>();
		this.allDepthControlList = new ArrayList<FormatControl>();
		this.tagName = tagName;
		this.formatControlDataWriter = new FormatControlDataWriter(this);
	}

	/**
	 * XML 요소를 사용하여 인스턴스를 초기화한다.
	 * 
	 * @param formatDocument
	 * @param parent
	 * @param xmlElement
	 * @param allDepthControlList
	 * @param formatSectionContainFormatControl
	 */
	public FormatControl(FormatDocument formatDocument, FormatControl parent,
			XmlElement xmlElement, ArrayList<FormatControl> allDepthControlList,
			AbstractFormatSectionContainFormatControl formatSectionContainFormatControl) {

		// This constructor does not assign the allDepthControlList field. The shared list passed
		// in collects the subtree instead, and the field is built later by
		// refreshAllDepthControlList.
		this.formatDocument = formatDocument;
		this.parent = parent;
		this.xmlElement = xmlElement;
		this.parentFormatSection = formatSectionContainFormatControl;

		initializeFormatControlFromXmlElement(allDepthControlList);

		this.formatControlDataWriter = new FormatControlDataWriter(this);
	}

	private void initializeFormatControlFromXmlElement(ArrayList<FormatControl> allDepthControlList) {
		this.oneDepthControlList = new ArrayList<FormatControl>();

		this.attributes.putAll(this.xmlElement.getAttributesHashMap());

		// Only elements tagged "control" (any case) go into the shared list, but every child
		// element becomes a FormatControl in oneDepthControlList. The parent is added before its
		// children, which keeps the list in pre-order.
		if (this.xmlElement.getTagName().equalsIgnoreCase("control") == true) {
			allDepthControlList.add(this);
		}

		ArrayList<XmlElement> xmlElementList = this.xmlElement.getChildNodeList();

		for (XmlElement e : xmlElementList) {
			// Every descendant shares this control's document, section and collecting list.
			FormatControl formatControl = new FormatControl(this.formatDocument, this, e, allDepthControlList,
					this.parentFormatSection);
			this.oneDepthControlList.add(formatControl);
		}
	}

	/**
	 * 자식 FormatControl 객체를 추가한다.
	 * 
	 * @param formatControl
	 */
	public void addControl(FormatControl formatControl) {
		// Appends the child and its whole subtree to this control's lists only. Ancestors need
		// refreshAllDepthControlList to see it.
		formatControl.setParent(this);
		formatControl.setParentFormatSection(this.parentFormatSection);
		this.oneDepthControlList.add(formatControl);
		this.allDepthControlList.add(formatControl);
		this.allDepthControlList.addAll(formatControl.getAllDepthControlList());
	}

	/**
	 * 속성 값을 변경한다.
	 * 
	 * @param key
	 * @param value
	 */
	public void changeAttributeValue(String key, String value) {
		addAttribute(key, value);
	}

	/**
	 * value 속성 값을 변경한다.
	 * 
	 * @param changedValue
	 */
	public void changeValue(String changedValue) {
		addAttribute("value", changedValue);
	}

	/**
	 * Sets the protection flag together with the value. The targets fetched in
	 * executeRelatedScript are asked for with that flag false, so this value is left out of script
	 * updates.
	 */
	public void changeValueIgnoreIsProtectingUserEntryValue(String changedValue) {
		addAttribute("value", changedValue);
		addAttribute("is-protecting-user-entry-value", "True");
	}

	/**
	 * 속성에 연결된 스크립트를 실행하고 대상 컨트롤의 값을 변경한다.
	 * 
	 * @param controlId
	 */
	public void executeRelatedScript(String controlId, ArrayList<String> executedScriptTargetIdList,
			String preScriptField) {

		// The related-script lookup takes the PascalCase form of the attribute name.
		String pascalCaseControlId = CommonUtility.convertXmlAttributeNameToPascalName(controlId);

		ScriptUtilityOnFormatDocument su = new ScriptUtilityOnFormatDocument(this.formatDocument.getEFormViewer());
		ArrayList<FormatField> relatedScriptAttributesHashMapList = su.getRelatedScriptList(
				EFormKeywordType.Control, this.findAttributeValueByKey("id"), pascalCaseControlId);

		Context context = this.formatDocument.getEFormViewer().getContext();

		// With no related scripts, return before the visited list is created.
		if (relatedScriptAttributesHashMapList.size() <= 0) {
			return;
		}

		// The visited list is shared through the recursive calls below, so each target name runs
		// at most once per chain.
		if (executedScriptTargetIdList == null) {
			executedScriptTargetIdList = new ArrayList<String>();
		}
		// The script field is resolved on the first call only and passed down unchanged.
		if (preScriptField == null) {

			preScriptField = this.findAttributeValueByKey("script-field");
			if (preScriptField != null && preScriptField.equals("") == true) {
				preScriptField = null;
			}
		}

		for (FormatField formatField : relatedScriptAttributesHashMapList) {

			String controlJoingTargetPascalCaseId = formatField.getName();
			String controlJoinTargetValue = formatField.getValue();

			// 이미 수행된 control-join태그는 실행하지 않는다.
			if (executedScriptTargetIdList.contains(controlJoingTargetPascalCaseId) == true) {
				String message = String.format(ResourceConverterUtility.getStringById(
						context,
						R.string.clip_eform_log_message_executed_script_list),
						executedScriptTargetIdList.toString())
						+ "\n"
						+ String.format(ResourceConverterUtility.getStringById(
								context,
								R.string.clip_eform_log_message_related_script_break),
								formatField.getName());

				Log.debug(message);
				// A repeated target ends the whole loop, not only this field, so the remaining
				// related scripts of this control are skipped. This is what stops cyclic script
				// links.
				break;
			}
			// The name is recorded before the script runs, so a cycle back to it is caught by the
			// check above.
			executedScriptTargetIdList.add(controlJoingTargetPascalCaseId);

			FormatDocumentFinder dfu = this.formatDocument
					.getEFormViewer().getFormatDocumentFinder();

			ArrayList<FormatControl> controlJoinTargetFormatControlList = new ArrayList<FormatControl>();

			// The script runs with the page number of this control, not of the target.
			String resultString = su.runScript(controlJoinTargetValue, true, dfu.findFormatControlPageNumber(this));

			ArrayList<FormatControl> targetFormatControlList = dfu
					.findFormatControlListMappingScriptFieldFromFormatDocumentIsProtectingUserEntryValueFalse(controlJoingTargetPascalCaseId);

			for (FormatControl targetFormatControl : targetFormatControlList) {

				// 패턴처리 등 scriptField에 포함된 formatControl이라면
				if (targetFormatControl.getParentFormatSection() instanceof FormatPageContentsSection) {

					// 값 변경만 하고
					targetFormatControl.changeValue(resultString);
				}
				// formatfieldmapping만 된 필드라면
				else {
					// 값 변경 해주고 다음 바인딩 대상을 위해 리스트에서 삭제
					targetFormatControl.changeValue(resultString);

					controlJoinTargetFormatControlList.remove(targetFormatControl);

					// 동일한 바인딩 필드에 연결된 컨트롤들 모두 값 변경해준다.
					for (FormatControl controlJoinTargetFormatControl : controlJoinTargetFormatControlList) {
						controlJoinTargetFormatControl.changeValue(resultString);
					}

				}
				// Each changed target propagates in turn with the same attribute name, visited
				// list and script field.
				targetFormatControl.executeRelatedScript(pascalCaseControlId, executedScriptTargetIdList,
						preScriptField);
			}
		}

	}

	/**
	 * 외부 그룹 내에 없는 컨트롤 리스트를 반환합니다.
	 * 
	 * @return: 외부 그룹 내에 없는 컨트롤 리스트
	 */
	public ArrayList<FormatControl> findExcludeExternalGroupControlList() {
		ArrayList<FormatControl> ret = new ArrayList<FormatControl>();
		FormatDocumentFinder du = this.formatDocument.getEFormViewer().getFormatDocumentFinder();
		// Scans the whole subtree through allDepthControlList, so that list must already be built.
		for (FormatControl e : this.allDepthControlList) {
			if (du.isFormatControlInExternalGroup(e) == false) {
				ret.add(e);
			}
		}
		return ret;
	}

	/**
	 * 외부 그룹 컨트롤 리스트를 반환합니다.
	 * 
	 * @return: 외부 그룹 컨트롤 리스트
	 */
	public ArrayList<FormatControl> findExternalGroupControlList() {
		ArrayList<FormatControl> ret = new ArrayList<FormatControl>();
		FormatDocumentFinder du = this.formatDocument.getEFormViewer().getFormatDocumentFinder();
		for (FormatControl e : this.allDepthControlList) {
			if (du.isExternalGroup(e) == true) {
				ret.add(e);
			}
		}
		return ret;
	}

	/**
	 * FormatControl의 하위의 모든 FormatControl 리스트를 반환한다.
	 * 
	 * @return: FormatControl의 하위의 모든 FormatControl 리스트
	 */
	public ArrayList<FormatControl> getAllDepthControlList() {
		return this.allDepthControlList;
	}

	/**
	 * FormatControl의 하위의 모든 FormatControl 리스트의 사이즈를 반환한다.
	 * 
	 * @return: FormatControl의 모든 FormatControl 리스트의 사이즈
	 */
	public int getAllDepthControlListSize() {
		return this.allDepthControlList.size();
	}

	/**
	 * 외부 그룹 자식 컨트롤 변경 데이터를 반환합니다.
	 * 
	 * @return: 외부 그룹 자식 컨트롤 변경 데이터.
	 */
	public XmlElement getExternalGroupChildControlChangedData() {
		return this.externalGroupChildControlChangedData;
	}

	/**
	 * 외부 그룹 자식 컨트롤 변경 데이터 필드 데이터를 반환합니다.
	 * 
	 * @return: 외부 그룹 자식 컨트롤 변경 데이터 필드 데이터
	 */
	public XmlElement getExternalGroupChildControlDataFieldData() {
		return this.externalGroupChildControlDataFieldData;
	}

	public String getFormatControlId() {

		String ret = this.findAttributeValueByKey("id");
		// findAttributeValueByKey returns null when "id" is absent, which is mapped to "".
		if (ret != null) {
			return ret;
		}
		return "";

	}

	public boolean getIsProtectingUserEntryValue() {
		String value = this.findAttributeValueByKey("is-protecting-user-entry-value");
		if (value == null) {
			return false;
		}
		// Only "true" in any case counts. A missing or other value means false.
		if (value.equalsIgnoreCase("true") == true) {
			return true;
		}
		return false;
	}

	/**
	 * FormatControl의 하위의 FormatControl 리스트를 반환한다.
	 * 
	 * @return: FormatControl의 하위의 FormatControl 리스트
	 */
	public ArrayList<FormatControl> getOneDepthControlList() {
		return this.oneDepthControlList;
	}

	public int getOneDepthControlListSize() {
		return this.oneDepthControlList.size();
	}

	/**
	 * 상위 FormatSection 객체를 반환한다.
	 * 
	 * @return: 상위 FormatSection 객체
	 */
	public AbstractFormatSectionContainFormatControl getParentFormatSection() {
		return this.parentFormatSection;
	}

	public String getTagName() {

		// Controls built from XML take the element's tag. The stored tagName is used only when
		// there is no element.
		if (this.xmlElement == null) {
			return this.tagName;
		}
		return this.xmlElement.getTagName();
	}

	/**
	 * 활성 서명만 로딩하려는 플래그를 반환합니다.
	 * 
	 * @return: 활성 서명만 로딩하려는 플래그.
	 */
	public boolean isDataLoadEnableSignatureControlOnly() {
		return this.dataLoadEnableSignatureControlOnly;
	}

	/**
	 * 서명만 로딩하려는 플래그를 반환합니다.
	 * 
	 * @return: 서명만 로딩하려는 플래그.
	 */
	public boolean isDataLoadSignatureControlOnly() {
		return this.dataLoadSignatureControlOnly;
	}

	/**
	 * DataRepair 가능한 컨트롤인지 여부를 반환합니다.
	 * 
	 * @return: 문서 보정 가능한 컨트롤 여부.
	 */
	public boolean isDataRepair() {
		String tag = this.findAttributeValueByKey("tag");
		// This is a case-sensitive substring match. A missing tag, or one without the marker,
		// means repair is allowed.
		if (tag != null && tag.contains("[DataRepair=false]")) {
			return false;
		}

		return true;
	}

	/**
	 * 하위 컨트롤이 현재 상위 FormatSection을 참조하도록 변경
	 */
	public void refresh() {

		// Uses the current allDepthControlList, so that list must be built first.
		for (FormatControl e : this.allDepthControlList) {
			e.setParentFormatSection(this.parentFormatSection);
		}
	}

	public void refreshAllDepthControlList() {
		// Rebuilds recursively in pre-order and passes the section down. For children A (with
		// child A1) and B, the result is A, A1, B.
		this.allDepthControlList = new ArrayList<FormatControl>();
		for (FormatControl e : this.oneDepthControlList) {
			e.setParentFormatSection(this.parentFormatSection);
			this.allDepthControlList.add(e);
			e.refreshAllDepthControlList();
			this.allDepthControlList.addAll(e.getAllDepthControlList());
		}
	}

	@Override
	public void release() {
		// Children are not released here. Only this control's references are dropped.
		super.release();
		this.oneDepthControlList = null;
		this.allDepthControlList = null;
		this.parentFormatSection = null;
		this.tagName = null;
		if (this.formatControlDataWriter != null) {
			this.formatControlDataWriter.release();
			this.formatControlDataWriter = null;
		}
		if (this.externalGroupChildControlChangedData != null) {
			this.externalGroupChildControlChangedData.release();
			this.externalGroupChildControlChangedData = null;
		}
		if (this.externalGroupChildControlDataFieldData != null) {
			this.externalGroupChildControlDataFieldData.release();
			this.externalGroupChildControlDataFieldData = null;
		}
		this.formatDocument = null;
	}

	/**
	 * 활성 서명만 로딩하려는 플래그를 재설정한다.
	 * 
	 * @param dataLoadEnableSignatureControlOnly
	 */
	public void setDataLoadEnableSignatureControlOnly(boolean dataLoadEnableSignatureControlOnly) {
		this.dataLoadEnableSignatureControlOnly = dataLoadEnableSignatureControlOnly;
	}

	/**
	 * 서명만 로딩하려는 플래그를 재설정한다.
	 * 
	 * @param dataLoadSignatureControlOnly: 서명만 로딩하려는 플래그
	 */
	public void setDataLoadSignatureControlOnly(boolean dataLoadSignatureControlOnly) {
		this.dataLoadSignatureControlOnly = dataLoadSignatureControlOnly;
	}

	/**
	 * 외부 그룹 자식 컨트롤 변경 데이터를 재설정합니다.
	 * 
	 * @param externalGroupChildControlChangedData: 외부 그룹 자식 컨트롤 변경 데이터
	 */
	public void setExternalGroupChildControlChangedData(XmlElement externalGroupChildControlChangedData) {
		this.externalGroupChildControlChangedData = externalGroupChildControlChangedData;
	}

	/**
	 * 외부 그룹 자식 컨트롤 변경 데이터 필드 데이터를 재설정합니다.
	 * 
	 * @param externalGroupChildControlDataFieldData: 외부 그룹 자식 컨트롤 변경 데이터 필드 데이터
	 */
	public void setExternalGroupChildControlDataFieldData(XmlElement externalGroupChildControlDataFieldData) {
		this.externalGroupChildControlDataFieldData = externalGroupChildControlDataFieldData;
	}

	/**
	 * 부모 FormatSectionContainFormatControl 객체를 재설정한다.
	 * 
	 * @param parentFormatSection
	 */
	public void setParentFormatSection(AbstractFormatSectionContainFormatControl parentFormatSection) {
		this.parentFormatSection = parentFormatSection;
	}

	/**
	 * SaveFileWriter 객체에 데이터를 기록한다.
	 * 
	 * @param xw: SaveFileWriter 객체
	 * @throws ByteArrayOutputStreamWritingFailException
	 */
	public void writeData(SaveFileWriter xw) throws ByteArrayOutputStreamWritingFailException {

		this.formatControlDataWriter.writeData(xw);
	}

	@Override
	public FormatControl clone() {
		// The copy has no XML element, parent, parent section, load flags or external group data.
		// Only the tag name, document, attributes and cloned children carry over.
		FormatControl ret = new FormatControl(this.getTagName(), this.formatDocument);
		ret.setAttributesHashMap(this.cloneAttributesHashMap());
		for (FormatControl r : this.oneDepthControlList) {
			// addControl re-parents each cloned child and builds the copy's allDepthControlList
			// from the cloned subtrees.
			ret.addControl(r.clone());
		}
		return ret;
	}

}
