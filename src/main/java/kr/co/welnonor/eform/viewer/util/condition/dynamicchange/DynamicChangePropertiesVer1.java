/*
 * Designer version 1 implementation. Control targets are split into identifier and attribute and
 * looked up within the external group when one is set, otherwise in the whole document. Page
 * properties are written onto format page sections found by number. Custom-dialog properties and
 * the public page setter are not supported and throw. Each constructor calls the matching base
 * constructor and then installs a logger and a document attribute value converter for the same
 * context.
 */
package kr.co.welnonor.eform.viewer.util.condition.dynamicchange;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.exception.condition.NotFoundInformationInConditionException;
import kr.co.welnonor.eform.viewer.exception.condition.dynamicchange.DynamicChangePropertiesSetPropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.version.NotSupportedFunctionInThisVersionException;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.converter.AbstractDocumentAttributeValueConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;

import org.apache.log4j.Logger;

public class DynamicChangePropertiesVer1 extends AbstractDynamicChangeProperties{

	public DynamicChangePropertiesVer1(EFormViewer eFormViewer) {
		super(eFormViewer);
		Log = Logger.getLogger(DynamicChangePropertiesVer1.class);
		documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(pageNumber, eFormViewer);
		
	}
	

	/**
	 * Version 1 has no page-property setter that takes a page number as a separate argument, so
	 * this always throws.
	 */
	@Override
	public void setPagePropValue(String pageNumberString, String propertyName, String value) throws NotSupportedFunctionInThisVersionException {
		throw new NotSupportedFunctionInThisVersionException("SetPageProperty", eFormViewer.getViewerState());
	}
	

	public DynamicChangePropertiesVer1(String condition, int pageNumber, int pageIndex, EFormViewer eFormViewer) {
		super(condition, pageNumber, pageIndex, eFormViewer);
		Log = Logger.getLogger(DynamicChangePropertiesVer1.class);
		documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(false, pageNumber, pageIndex, eFormViewer);
	}
	

	public DynamicChangePropertiesVer1(ExternalGroup externalGroup, EFormViewer eFormViewer) {
		super(externalGroup, eFormViewer);
		Log = Logger.getLogger(DynamicChangePropertiesVer1.class);
		documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(externalGroup, eFormViewer);
	}
	

	public DynamicChangePropertiesVer1(ExternalGroup externalGroup, String condition, int pageNumber, int pageIndex, EFormViewer eFormViewer) {
		super(externalGroup, condition, pageNumber, pageIndex, eFormViewer);
		Log = Logger.getLogger(DynamicChangePropertiesVer1.class);
		documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(externalGroup, false, pageNumber, pageIndex, eFormViewer);
	}

	@Override
	protected AbstractControl getControlByIdOnRunTime(String identifier) {
		// Run-time lookup is limited to the external group when one is present, otherwise it
		// covers the whole document; null means not found.
		return externalGroup != null ? externalGroup.findControlById(identifier) : eFormViewer.getDocumentFinder().findControlById(identifier); 
	}

	@Override
	protected ArrayList<FormatControl> getControlListByIdOnInitializeDocument(String identifier) {
		// Inside an external group the lookup is limited to that group, as at run time.
		if(externalGroup != null)
		{
			ArrayList<FormatControl> formatControlList = new ArrayList<FormatControl>();
			FormatControl formatControl = externalGroup.findFormatControlById(identifier);
			if(formatControl != null) formatControlList.add(formatControl);
			return formatControlList;
		}
		return eFormViewer.getFormatDocumentFinder().findAllFormatControlListFromFormatDocumentById(identifier);
	}

	@Override
	protected void setControlPropValue(String target, String value) throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException {
		
		// Targets rejected by the version 1 control pattern are recorded as not found and go no
		// further.
		if(RegularExpression.isControlDotAttributeRegularExpressionOnDesignerVersion1(target) == false)
		{
			addNotFoundExceptionList(target);
			return;
		}
		
		// Splits on '.', so a target such as 'Name.Visible' gives identifier 'Name' and key
		// 'Visible', each trimmed; segments after the second are ignored.
		String[] splited = target.split("\\.");		
		setControlPropValue(splited[0].trim(), splited[1].trim(), value);
	}

	@Override
	protected void setCustomDialogPropValue(String target, String value) throws NotSupportedFunctionInThisVersionException {
		throw new NotSupportedFunctionInThisVersionException("SetCustomDialogProperty", eFormViewer.getViewerState());
	}
	

	@Override
	protected void setPagePropValue(String target, String value) throws NotFoundInformationInConditionException {
		
		// The page pattern also takes the version 2 form "%Page.id.Attribute%", which has no page
		// number, so it is recorded as not found like any other form.
		if(RegularExpression.isPageRegularExpression(target) == false || target.startsWith(EFormKeywordType.Page.getKeywordPrefix()))
		{
			addNotFoundExceptionList(target);
			return;
		}
		
		// The first segment has spaces and tabs removed, then its first five characters and its
		// last one are dropped, leaving the page number. For example, a 9-character segment keeps
		// the characters at positions 5 to 7.
		String[] splited = target.split("\\.");
		String pageNumberString = splited[0].replace(" ", "").replace("\t", "");
		pageNumberString = pageNumberString.substring(5, pageNumberString.length()-1);
		String propertyName = splited[1].trim();
		
		// A non-numeric remainder throws NumberFormatException out of this method. A number with
		// no matching section is recorded as not found.
		AbstractFormat pageSection = eFormViewer.getFormatDocumentFinder().findFormatPageSectionOnDesignerVersion1(Integer.parseInt(pageNumberString));
		
		if(pageSection == null)
		{
			addNotFoundExceptionList(target);
			return;
		}
		
		// The property is written onto the format page section under its XML attribute name, in
		// both initialize and run-time mode.
		pageSection.addAttribute(CommonUtility.convertPascalNameToXmlAttributeName(propertyName), value);
	}
	

	@Override
	public void setCustomDialogPropValue(String identifier, String propertyName, String value) throws NotSupportedFunctionInThisVersionException {
		throw new NotSupportedFunctionInThisVersionException("SetCustomDialogProperty", eFormViewer.getViewerState());
	}
}
