/*
 * Builds an FOS object tree from a SAX parse of an fos XML document. startElement creates a model
 * object for each recognised tag and attaches it to the root, the global section or the form
 * currently open. endElement copies gathered parameter lists into their containers, registers
 * finished forms and fills in empty defaults. Both callbacks share cursor state (the current form,
 * parameter, parameter list and attachments page template, plus the isGlobal and
 * isPageTemplateList flags), so child tags must arrive after the parents they attach to. A
 * form-data nested inside form-data is kept as a generic XmlElement tree, and getFOS returns the
 * root once parsing ends.
 */
package kr.co.welnonor.eform.viewer.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;
import kr.co.welnonor.eform.viewer.exception.fos.FormOpenSequenceDuplicateException;
import kr.co.welnonor.eform.viewer.exception.fos.TagNotFoundException;
import kr.co.welnonor.eform.viewer.fos.Attachments;
import kr.co.welnonor.eform.viewer.fos.AttachmentsPageTemplate;
import kr.co.welnonor.eform.viewer.fos.Connection;
import kr.co.welnonor.eform.viewer.fos.ConnectionProp;
import kr.co.welnonor.eform.viewer.fos.Document;
import kr.co.welnonor.eform.viewer.fos.FOS;
import kr.co.welnonor.eform.viewer.fos.Form;
import kr.co.welnonor.eform.viewer.fos.FormData;
import kr.co.welnonor.eform.viewer.fos.FormGetParameters;
import kr.co.welnonor.eform.viewer.fos.FormList;
import kr.co.welnonor.eform.viewer.fos.Global;
import kr.co.welnonor.eform.viewer.fos.PageTemplate;
import kr.co.welnonor.eform.viewer.fos.PageTemplateList;
import kr.co.welnonor.eform.viewer.fos.Parameter;
import kr.co.welnonor.eform.viewer.fos.Parameters;
import kr.co.welnonor.eform.viewer.fos.PenDrawing;
import kr.co.welnonor.eform.viewer.fos.PenDrawingGetParameters;
import kr.co.welnonor.eform.viewer.fos.RecordFile;
import kr.co.welnonor.eform.viewer.fos.RecordFiles;
import kr.co.welnonor.eform.viewer.fos.TemplateGetParameters;
import kr.co.welnonor.eform.viewer.manager.ExceptionLogManager;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ExceptionLogOption;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FOSSAXHandler extends DefaultHandler {
	private static Logger Log = Logger.getLogger(FOSSAXHandler.class);
	
	/**
	 * Root of the result, created at the fos start tag and null until then, which the global and
	 * form-list tags check for.
	 */
	private FOS fos = null;
	/**
	 * Text gathered since the latest start tag. A parser may deliver one text node over several
	 * characters calls, so each call appends and startElement empties it.
	 */
	private StringBuffer stringBuffer = null;

	/**
	 * Shared list that param and post-param tags fill. It is replaced at each parameters-type
	 * start tag and copied into its container at the matching end tag.
	 */
	private ArrayList<Parameter> parameterList = null;
	/**
	 * The param being read: created at its start tag, then given its text and appended to the list
	 * at its end tag.
	 */
	private Parameter parameter = null;

	/**
	 * Routes parameters, page-template and template-get-parameters to the global section when true
	 * or to the current form when false. It starts true, global sets it true and form-list sets it
	 * false.
	 */
	private boolean isGlobal = true;
	/**
	 * Form currently open, which most child tags attach to; it is cleared when the form closes.
	 */
	private Form form = null;

	/**
	 * Depth of open form-data tags: 1 inside the outer one, 2 inside a nested one, which switches
	 * both callbacks into tree-building mode. A third-level form-data is stored as an ordinary
	 * element and does not raise the count.
	 */
	private int sameTagStartCount = 0;

	/**
	 * Root of the tree built for the nested form-data, handed to the FormData when that tag
	 * closes.
	 */
	private XmlElement formDataInnerElement = null;
	/**
	 * Open elements of that tree; the top is the parent of the next element, and the stack empties
	 * exactly when the nested form-data closes.
	 */
	private Stack<XmlElement> xmlElementStack = new Stack<XmlElement>();
	private XmlElement xmlElement = null;
	private EFormViewer eFormViewer = null;
	/**
	 * True between the start and end of page-template-list; page-template and
	 * template-get-parameters then go to an attachments page template.
	 */
	private boolean isPageTemplateList = false;
	/**
	 * Attachments page template currently open inside page-template-list.
	 */
	private AttachmentsPageTemplate attachmentsPageTemplate = null;

	/**
	 * The viewer supplies the exception-log manager and the context for errors, and is passed to
	 * most model objects created here.
	 */
	public FOSSAXHandler(EFormViewer eFormViewer) {
		stringBuffer = new StringBuffer();
		this.eFormViewer = eFormViewer;
	}

	/**
	 * 속성을 해쉬맵에 담아 반환한다.
	 * 
	 * @param attributes the list of attributes.
	 */
	private HashMap<String, String> getAttributesHashMap(Attributes attributes) {
		HashMap<String, String> hashMap = new HashMap<String, String>();

		int length = attributes.getLength();

		// Keys are qualified names; with no attributes the map is empty.
		for (int i = 0; i < length; i++) {
			hashMap.put(attributes.getQName(i), attributes.getValue(i));
		}

		return hashMap;
	}

	/**
	 * Decides whether a failure ends the parse. Unless the option is LogAll, the error is wrapped
	 * in a SAXException and thrown out of the callback. With LogAll the message is recorded and
	 * logged and the caller goes on, so an object whose attributes failed is still attached.
	 */
	private void handleException(Exception e) throws SAXException {
		ExceptionLogManager exceptionLogManager = eFormViewer.getExceptionLogManager();
		
		if (exceptionLogManager.getExceptionLogOption() != ExceptionLogOption.LogAll) {
			throw new SAXException(e.getMessage(), e);
		}
		else {
			exceptionLogManager.addErrorMessage(e.getMessage());
			
			Log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Throws a SAXException wrapping TagNotFoundException when no fos start tag has been seen yet;
	 * only global and form-list call it.
	 */
	private void occurFOSTagNotFoundException () throws SAXException {
		if (fos == null) {
			throw new SAXException(new TagNotFoundException("fos", eFormViewer.getContext()));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String value = new String(ch, start, length);

		stringBuffer.append(value);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// A count of 2 means the parser is inside a form-data nested in form-data. Every element
		// closed here is popped from the tree stack. Only the inner form-data itself, which
		// empties the stack, goes on to the switch below.
		if (sameTagStartCount == 2) { 	//sameTagStartCount가 2이면, form-data 안에 중첩된 form-data의 하위 요소를 읽고 있는 상태이다.
			if (xmlElementStack.peek() != null) {
				
				// Whitespace-only text is not stored, so indentation between child tags never
				// becomes a value; clearing the buffer keeps this text out of the parent's value.
				String value = stringBuffer.toString();
				if (!value.trim().equals("")) {
					xmlElementStack.peek().setValue(value);
				}
				stringBuffer.delete(0, stringBuffer.length());
	
			}
			xmlElementStack.pop();
			// Example: for <form-data><form-data><a x="1">v</a></form-data></form-data>, closing a
			// sets "v" on a, pops it and returns because the root remains. Closing the inner
			// form-data pops the root, empties the stack and falls through to the form-data case
			// with the count still 2.
			if (!xmlElementStack.isEmpty()) {
				return;
			}
		}

		switch (qName) {
			case "param":
			case "post-param":
				// Text is stored untrimmed, and the param goes into whichever list the latest
				// parameters-type start tag created.
				parameter.setValue(stringBuffer.toString());
				parameterList.add(parameter);

				parameter = null;

				break;
			case "parameters":
				// Copies the collected params into the Parameters object that the start tag
				// attached to the global section or the current form.
				if (isGlobal)
					fos.getGlobal().getParameters().addAll(parameterList);
				else
					form.getParameters().addAll(parameterList);

				break;
			// Uses the same three-way routing as the start tag, so the flags must not change
			// between the two tags.
			case "template-get-parameters":
				if (isPageTemplateList) { // 자식요소들이 pageTemplateList 일때
					attachmentsPageTemplate.getTemplateGetParameters().addAll(parameterList);
				}
				else if (isGlobal)
					fos.getGlobal().getPageTemplate().getTemplateGetParameters().addAll(parameterList);
				else
					form.getPageTemplate().getTemplateGetParameters().addAll(parameterList);

				break;
			case "form-get-parameters":
				form.getFormGetParameters().addAll(parameterList);

				break;
			case "pen-drawing-get-parameters":
				// Needs attachments, pen-drawing and document to have been opened earlier in this
				// form.
				form.getAttachments().getPenDrawing().getDocument().getPenDrawingGetParameters().addAll(parameterList);
				
				break;
			case "form-data":
				// Going from 2 to 1 ends the nested tree, which becomes the FormData's element.
				// Going from 1 to 0 ends the outer tag, whose value is the buffer: the whole text
				// for a plain form-data, but after a nested one only the text following the inner
				// close tag, since the buffer was cleared there.
				sameTagStartCount--;
				if (sameTagStartCount == 0) {
					form.getFormData().setValue(stringBuffer.toString());
				} else {
					form.getFormData().setElement(formDataInnerElement);
				}
				break;
			case "form":
				try {
					// A form whose open sequence is already listed is not added. If the check
					// throws FormOpenSequenceDuplicateException, it goes through handleException
					// and the form is not added.
					if (!fos.getFormList().isDuplicateFormOpenSequence(form.getOpenSequence())) {
						fos.getFormList().addForm(form);
					}
				} catch (FormOpenSequenceDuplicateException e) {
					handleException(e);
				}
				
				//template-get-parameters가 없을 경우 빈 객체를 넣어준다.
				if (form.getPageTemplate() != null && form.getPageTemplate().getTemplateGetParameters() == null) {
					form.getPageTemplate().setTemplateGetParameters(new TemplateGetParameters());
				}

				// After this, any form-level tag before the next form start tag finds no form.
				form = null;
				break;
			case "page-template":
				if (isPageTemplateList) {
					
					// Gives an attachments page template without template-get-parameters an empty
					// set, as forms and the global section get.
					if (attachmentsPageTemplate != null && attachmentsPageTemplate.getTemplateGetParameters() == null) {
						attachmentsPageTemplate.setTemplateGetParameters(new TemplateGetParameters());
					}
					
					attachmentsPageTemplate = null;
				}

				break;
			case "page-template-list":
				isPageTemplateList = false;
				break;
			case "form-list":
				// Sorting runs once, after every form in the list has been added.
				fos.getFormList().sortByOpenSequence();
				break;
			case "global":
				//template-get-parameters가 없을 경우 빈 객체를 넣어준다.
				if (fos.getGlobal().getPageTemplate() != null && fos.getGlobal().getPageTemplate().getTemplateGetParameters() == null) {
					fos.getGlobal().getPageTemplate().setTemplateGetParameters(new TemplateGetParameters());
				}
				break;
			default:
				break;
		}
	}

	public FOS getFOS() {
		return fos;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Because of this clearing, each end tag sees only the text since the latest start tag, so
		// a parent's text written before its children is not kept.
		stringBuffer.delete(0, stringBuffer.length());
		if (sameTagStartCount == 2) { 	//sameTagStartCount가 2이면, form-data 안에 중첩된 form-data의 하위 요소를 읽고 있는 상태이다.
			// In tree mode every tag, including a deeper form-data, becomes an XmlElement child of
			// the stack top, and the switch is skipped.
			xmlElement = new XmlElement(qName, xmlElementStack.peek()); //peek() 스택에 가장 윗 부분을 리턴함.
			xmlElement.setAttributesHashMap(getAttributesHashMap(attributes)); 
			xmlElementStack.push(xmlElement);
			return;
		}
		
		switch (qName) {
			case "fos":
				// A second fos start tag would replace the root and everything built so far.
				fos = new FOS(eFormViewer);
				try {
					fos.setAttributes(getAttributesHashMap(attributes), localName);
				} catch (FOSException e) {
					handleException(e);
				}
				
				break;
			case "global":
				occurFOSTagNotFoundException();
				Global global = new Global();
				isGlobal = true;
				fos.setGlobal(global);

				break;
			case "form-list":
				occurFOSTagNotFoundException();
				isGlobal = false;
				FormList formList = new FormList(eFormViewer);
				fos.setFormList(formList);

				break;
			case "form":
				form = new Form(eFormViewer);
				
				try {
					form.setAttributes(getAttributesHashMap(attributes), localName);
				} catch (FOSException e) {
					handleException(e);
				}
				
				break;
			case "attachments":
				Attachments attachments = new Attachments();
				// Later record-files, pen-drawing and page-template-list tags attach to this
				// object, so attachments must come first.
				form.setAttachments(attachments);
				break;
			case "record-files":
				RecordFiles recordFiles = new RecordFiles();
				form.getAttachments().setRecordFiles(recordFiles);
				break;
			case "record-file":
				RecordFile recordFile = new RecordFile(eFormViewer);
				try {
					recordFile.setAttributes(getAttributesHashMap(attributes), localName);
				} catch (FOSException e) {
					handleException(e);
				}
				// The record file is added even if its attributes failed and LogAll let parsing
				// continue.
				form.getAttachments().getRecordFiles().addRecordFile(recordFile);
				break;
			case "form-get-parameters":
				parameterList = null;
				// Each container gets a new list, so params of one container never reach another.
				parameterList = new ArrayList<>();

				FormGetParameters formGetParameters = new FormGetParameters();
				form.setFormGetParameters(formGetParameters);

				break;
			case "pen-drawing":
				PenDrawing penDrawing = new PenDrawing();
				form.getAttachments().setPenDrawing(penDrawing);
				break;
			case "document":
				Document document = new Document(eFormViewer);
				try {
					document.setAttributes(getAttributesHashMap(attributes), localName);
				} catch (FOSException e) {
					handleException(e);
				}
				// Needs pen-drawing to have been opened earlier in this form.
				form.getAttachments().getPenDrawing().setDocument(document);
				break;
			case "pen-drawing-get-parameters":
				parameterList = null;
				parameterList = new ArrayList<>();
				PenDrawingGetParameters penDrawingGetParameters = new PenDrawingGetParameters();
				form.getAttachments().getPenDrawing().getDocument().setPenDrawingGetParameters(penDrawingGetParameters);
				break;
			case "parameters":
				parameterList = null;
				parameterList = new ArrayList<>();

				Parameters parameters = new Parameters();

				if (isGlobal)
					fos.getGlobal().setParameters(parameters);
				else
					form.setParameters(parameters);

				break;
			case "param":
			case "post-param":
				parameter = new Parameter(eFormViewer);
				try {
					parameter.setAttributes(getAttributesHashMap(attributes), localName);
				} catch (FOSException e) {
					handleException(e);
				}

				break;
			case "template-get-parameters":
				parameterList = null;
				parameterList = new ArrayList<>();

				TemplateGetParameters templateGetParameters = new TemplateGetParameters();

				// The page template for this scope must already be open, since its parameters
				// object is set here.
				if (isPageTemplateList) { // 자식요소들이 pageTemplateList 일때
					attachmentsPageTemplate.setTemplateGetParameters(templateGetParameters);
				}
				else if(isGlobal) {
					fos.getGlobal().getPageTemplate().setTemplateGetParameters(templateGetParameters);
				}else {
					form.getPageTemplate().setTemplateGetParameters(templateGetParameters);
				}

				break;
			case "page-template":
				if (!isPageTemplateList) {
					PageTemplate pageTemplate = new PageTemplate(eFormViewer);
					
					try {
						pageTemplate.setAttributes(getAttributesHashMap(attributes), localName);
					} catch (FOSException e) {
						handleException(e);
					}

					if (isGlobal)
						fos.getGlobal().setPageTemplate(pageTemplate);
					else
						form.setPageTemplate(pageTemplate);
				}
				else {
					// Inside page-template-list the attributes go to an AttachmentsPageTemplate
					// added to the form's list rather than replacing the form's own page template.
					attachmentsPageTemplate = new AttachmentsPageTemplate(eFormViewer);
					
					try {
						attachmentsPageTemplate.setAttributes(getAttributesHashMap(attributes), localName);
					} catch (FOSException e) {
						handleException(e);
					}
					form.getAttachments().getPageTemplateList().addPageTemplate(attachmentsPageTemplate);
				}

				break;
			case "page-template-list":
				isPageTemplateList = true;
				PageTemplateList pageTemplateList = new PageTemplateList(eFormViewer);
				form.getAttachments().setPageTemplateList(pageTemplateList);
				break;
			case "connection":
				Connection connection = new Connection(eFormViewer);
				try {
					connection.setAttributes(getAttributesHashMap(attributes), localName);
				} catch (FOSException e) {
					handleException(e);
				}
				form.setConnection(connection);
				break;
			case "connection-prop":
				ConnectionProp connectionProp = new ConnectionProp(eFormViewer);
				try {
					connectionProp.setAttributes(getAttributesHashMap(attributes), localName);
				} catch (FOSException e) {
					handleException(e);
				}
				// Needs a connection tag to have been opened earlier in this form.
				form.getConnection().addConnectionProp(connectionProp);
				break;
			case "form-data":
				// Example: the outer form-data raises the count to 1 and creates the FormData; a
				// nested one raises it to 2 and only pushes the tree root.
				sameTagStartCount++;
				if (sameTagStartCount == 2) { //form-data 안에 form-data가 있는 경우 
					formDataInnerElement = new XmlElement("form-data", null);
					xmlElementStack.push(formDataInnerElement);
					// Skipping the FormData creation keeps the outer FormData, which receives the
					// tree when the nested tag closes.
					break;
				}
				FormData formData = new FormData(eFormViewer);
				try {
					formData.setAttributes(getAttributesHashMap(attributes), localName);					
				} catch (FOSException e) {
					handleException(e);
				}
				// value는 문서읽기가 끝나고(endElement) 설정된다.(if (sameTagStartCount == 0))
				form.setFormData(formData);
				
				break;
			default:
				break;
		}
	}
}
