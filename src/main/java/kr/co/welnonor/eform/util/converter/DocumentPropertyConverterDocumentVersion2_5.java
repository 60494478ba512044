/*
 * Resolves property expressions for controls, pages, custom dialogs and transform fields, against
 * either the live document or its format definition. Most lookups strip '%', split on '.', and use
 * the second part as an id and the third as a property name. The object is searched in the
 * external group if one is set, else the page template, else the whole document; pages are never
 * searched in an external group. Document lookups call the getter "get" plus the property name by
 * reflection, while format lookups read an attribute named by CommonUtility.toAttributeName. An id
 * that is not found returns the parameter unchanged.
 */
package kr.co.welnonor.eform.util.converter;

import java.lang.reflect.Method;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.element.FormatPage;
import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.document.EFormDocument;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.global.CustomDialog;
import kr.co.welnonor.eform.document.global.TransformField;
import kr.co.welnonor.eform.document.section.BackgroundSection;
import kr.co.welnonor.eform.document.section.FooterSection;
import kr.co.welnonor.eform.document.section.HeaderSection;
import kr.co.welnonor.eform.document.section.PageSection;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.PropertyExpressionUtility;
import kr.co.welnonor.eform.util.ReflectionUtility;
import kr.co.welnonor.eform.util.TransformFieldValue;

import org.apache.log4j.Logger;

public class DocumentPropertyConverterDocumentVersion2_5 extends AbstractDocumentPropertyConverter {

	/**
	 * Constructors come in pairs for a plain document, a page template and an external group; one
	 * of each pair takes page numbers and the other a FormatDocument. Each sets Log after super so
	 * errors are logged under this class.
	 */
	public DocumentPropertyConverterDocumentVersion2_5(EFormDocument document, int pageNumber, int senderPageNumber) {
		super(document, pageNumber, senderPageNumber);
		Log = Logger.getLogger(DocumentPropertyConverterDocumentVersion2_5.class);
	}
	public DocumentPropertyConverterDocumentVersion2_5(FormatDocument formatDocument, EFormDocument document) {
		super(formatDocument, document);
		Log = Logger.getLogger(DocumentPropertyConverterDocumentVersion2_5.class);
	}
	public DocumentPropertyConverterDocumentVersion2_5(EFormDocument document, PageTemplate pageTemplate, int pageNumber, int senderPageNumber) {
		super(document, pageTemplate, pageNumber, senderPageNumber);
		Log = Logger.getLogger(DocumentPropertyConverterDocumentVersion2_5.class);
	}
	public DocumentPropertyConverterDocumentVersion2_5(FormatDocument formatDocument, EFormDocument document, PageTemplate pageTemplate) {
		super(formatDocument, document, pageTemplate);
		Log = Logger.getLogger(DocumentPropertyConverterDocumentVersion2_5.class);
	}
	public DocumentPropertyConverterDocumentVersion2_5(EFormDocument document, ExternalGroup externalGroup, int pageNumber, int senderPageNumber) {
		super(document, externalGroup, pageNumber, senderPageNumber);
		Log = Logger.getLogger(DocumentPropertyConverterDocumentVersion2_5.class);
	}
	public DocumentPropertyConverterDocumentVersion2_5(FormatDocument formatDocument, EFormDocument document, ExternalGroup externalGroup) {
		super(formatDocument, document, externalGroup);
		Log = Logger.getLogger(DocumentPropertyConverterDocumentVersion2_5.class);
	}

	@Override
	protected Object getControlPropertyValueFromDocument(String parameter){
		// Starts as the raw expression, so a failed reflective call still returns the parameter
		// text.
		Object obj = parameter;
		if(!PropertyExpressionUtility.isPropertyExpression(parameter)){
			return parameter;
		}

		// For example "%Control.Name1.Value%" becomes ["Control","Name1","Value"], giving
		// controlId "Name1" and methodName "getValue". At least three parts are needed.
		String[] params = parameter.replace("%", "").split("\\.");
		String controlId = params[1];
		String methodName = "get"+params[2];

		AbstractControl control;
		if(_externalGroup != null) {
			control = _externalGroup.findControl(controlId);
		}else if(_pageTemplate != null){
			control = _pageTemplate.findControl(controlId);
		}else{
			control = _document.findControl(controlId);
		}

		if(control == null){
			return parameter;
		}else{
			// Header, footer and background controls are looked up again by id on page _pageIndex,
			// so the value comes from that page's instance. If that page has none, the parameter
			// is returned.
			if(control.getParentSection() instanceof HeaderSection
					|| control.getParentSection() instanceof FooterSection
					|| control.getParentSection() instanceof BackgroundSection){

				if(_externalGroup != null) {
					control = _externalGroup.findControlAtPage(control.getId(), _pageIndex);
				}else{
					control = _document.findControlAtPage(control.getId(), _pageIndex);
				}
				if(control == null){
					return parameter;
				}
			}
		}

		// The property name is matched ignoring case. Camera types are read through
		// getCameraValue. A Value read on any other type, and any other property, clears
		// _checkBoxValue.
		if(methodName.equalsIgnoreCase("getValue")) {
			String controlType = control.getControlType();
			_checkBoxValue = false;
			if(controlType.equalsIgnoreCase("Camera")
					|| controlType.equalsIgnoreCase("IdentityCardCamera")){
				methodName = "getCameraValue";
			} else if(controlType.equalsIgnoreCase("CheckSelect")){
				_checkBoxValue = true;
			}
		}else {
			_checkBoxValue = false;
		}

		Class<?> clazz = control.getClass();

		try {
			// Any exception from finding or invoking the getter is logged, and obj keeps the raw
			// parameter.
			Method method = ReflectionUtility.findMethodByName(clazz, methodName, false);
			obj = method.invoke(control);

		} catch (Exception e) {
			Log.error("getControlPropertyValueFromDocument 메소드 리플랙션 오류 method name :["+methodName+"]["+e.getMessage()+"]",e);

		}

		return obj;
	}

	@Override
	protected String getControlPropertyValueFromFormatDocument(String parameter){
		if(!PropertyExpressionUtility.isPropertyExpression(parameter)){
			return parameter;
		}

		// Same split as the document lookup. attName stays as written and is mapped to an
		// attribute name only on return.
		String[] params = parameter.replace("%", "").split("\\.");
		String controlId = params[1];
		String attName = params[2];

		FormatControl formatControl;
		if(_externalGroup != null) {
			formatControl = _externalGroup.findFormatControl(controlId);
		}else if(_pageTemplate != null){
			formatControl = _pageTemplate.findFormatControl(controlId);
		}else{
			formatControl = _formatDocument.findFormatControl(controlId);
		}

		if(formatControl == null){
			return parameter;
		}

		// The control-type is compared case-sensitively here, while the property name "Value"
		// ignores case. Any other pair clears _checkBoxValue.
		if(formatControl.getAttribute("control-type").equals("CheckSelect")
				&& attName.equalsIgnoreCase("Value")){
			_checkBoxValue = true;
		}else {
			_checkBoxValue = false;
		}

		return formatControl.getAttribute(CommonUtility.toAttributeName(attName));
	}

	@Override
	protected Object getPagePropertyValueFromDocument(String parameter) {
		Object returnValue = parameter;

		// Unlike the control lookups, this does not first check isPropertyExpression, so callers
		// must pass a page expression.
		String[] params = parameter.replace("%", "").split("\\.");
		String pageId = params[1];
		String methodName = "get"+params[2];

		PageSection page = null;

		// With an external group, page stays null and the parameter is returned as is.
		if(_externalGroup != null) {
			// an external group has no pages
		}else if(_pageTemplate != null){
			page = _pageTemplate.findPage(pageId);
		}else{
			page = _document.getPageContainer().getPageManager().findPage(pageId);
		}

		if(page == null){
			return parameter;
		}

		// The getter is found on the runtime class of the page, so subclass-only properties are
		// reachable.
		Class<?> clazz = page.getClass();

		try {
			Method method = ReflectionUtility.findMethodByName(clazz, methodName, false);
			returnValue = method.invoke(page);
		} catch (Exception e) {
			// On failure returnValue keeps the parameter text.
			Log.error("getPagePropertyValueFromDocument 메소드 리플랙션 오류 method name :["+methodName+"]["+e.getMessage()+"]",e);
		}

		return returnValue;
	}

	@Override
	protected String getPagePropertyValueFromFormatDocument(String parameter) {
		String[] params = parameter.replace("%", "").split("\\.");
		String pageId = params[1];
		String attName = params[2];

		FormatPage formatPage = null;

		// As in the document page lookup, an external group leaves formatPage null and the
		// parameter is returned.
		if(_externalGroup != null) {
			// an external group has no pages
		}else if(_pageTemplate != null){
			formatPage = _pageTemplate.findFormatPage(pageId);
		}else{
			formatPage = _formatDocument.findFormatPage(pageId);
		}

		if(formatPage == null){
			return parameter;
		}

		// For example a third part "Width" is passed through toAttributeName before the attribute
		// is read.
		return formatPage.getAttribute(CommonUtility.toAttributeName(attName));
	}

	@Override
	protected Object getCustomDialogPropertyValueFromDocument(String parameter) {
		Object obj = parameter;

		String[] params = parameter.replace("%", "").split("\\.");
		String customDialogId = params[1];
		String methodName = "get"+params[2];

		CustomDialog dialog;
		if(_externalGroup != null) {
			// Dialogs come from the custom dialog set of the external group, the template, or the
			// document's global section, in that order.
			dialog = _externalGroup.getCustomDialogs().findCustomDialog(customDialogId);
		}else if(_pageTemplate != null){
			dialog = _pageTemplate.getCustomDialogs().findCustomDialog(customDialogId);
		}else{
			dialog = _document.getGlobal().getCustomDialogs().findCustomDialog(customDialogId);
		}

		if(dialog == null){
			return parameter;
		}

		Class<?> clazz = dialog.getClass();

		try {
			Method method = ReflectionUtility.findMethodByName(clazz, methodName, false);
			// A missing getter or a throwing call is logged, and the raw parameter is returned.
			obj = method.invoke(dialog);
		} catch (Exception e) {
			Log.error("getCustomDialogPropertyValueFromDocument 메소드 리플랙션 오류 method name :["+methodName+"]["+e.getMessage()+"]",e);
		}

		return obj;
	}

	@Override
	protected String getTransformFieldValue(String parameter) {
		// '%' is not stripped here, so the id is the second '.'-separated part exactly as given.
		// For example "Transform.Total" looks up "Total".
		String[] params = parameter.split("\\.");
		String transformFieldId = params[1];

		TransformField transform;

		if(_externalGroup != null) {
			transform = _externalGroup.getTransformFieldSet().findTransformField(transformFieldId);
		}else if(_pageTemplate != null){
			transform = _pageTemplate.getTransformFieldSet().findTransformField(transformFieldId);
		}else{
			transform = _document.getGlobal().getTransformFieldSet().findTransformField(transformFieldId);
		}

		if(transform != null){
			// The field's expression is evaluated against _document and _pageNumber, even when the
			// field came from the external group or page template.
			TransformFieldValue transformFieldValue = new TransformFieldValue(_document, transform.getExpression(), _pageNumber);
			return transformFieldValue.evaluate();
		}else{
			// An unknown transform field id returns the parameter unchanged, as the other lookups
			// do.
			return parameter;
		}
	}
}
