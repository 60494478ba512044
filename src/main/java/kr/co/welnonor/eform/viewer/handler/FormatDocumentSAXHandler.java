/*
 * Turns the SAX event stream of a form-definition XML into a FormatDocument tree. startElement
 * first maps each tag name to an integer code, then builds the matching object. It attaches that
 * object to whatever parent the handler's fields currently point at (the open field set, field,
 * section, control or pen-drawing page), so a parent tag must come before its children. The flags
 * for order, containpages and pen-drawing decide what a page tag becomes, and a depth counter with
 * a parent stack wires control, row and cell tags into a tree. Everything inside changed-form is
 * kept as a generic XmlElement tree instead, and when form closes each parsed page is assembled
 * into a full page section.
 */
package kr.co.welnonor.eform.viewer.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatOrderingPage;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageManager;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateContainPage;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateInfo;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateManager;
import kr.co.welnonor.eform.viewer.document.format.form.section.AbstractFormatSectionContainFormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatBackgroundSection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatBodySection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatFooterSection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatFormSection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatHeaderSection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageContentsSection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.document.format.global.FormatConnection;
import kr.co.welnonor.eform.viewer.document.format.global.FormatConnectionProp;
import kr.co.welnonor.eform.viewer.document.format.global.FormatCustomDialog;
import kr.co.welnonor.eform.viewer.document.format.global.FormatCustomDialogs;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFields;
import kr.co.welnonor.eform.viewer.document.format.global.FormatGlobal;
import kr.co.welnonor.eform.viewer.document.format.pendrawing.FormatDrawingInfo;
import kr.co.welnonor.eform.viewer.document.format.pendrawing.FormatPage;
import kr.co.welnonor.eform.viewer.document.format.pendrawing.FormatPenDrawing;
import kr.co.welnonor.eform.viewer.util.CommonUtility;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implements LexicalHandler so that CDATA boundaries can be put back into changed-form text; the
 * DTD, entity and comment callbacks do nothing.
 */
public class FormatDocumentSAXHandler extends DefaultHandler implements LexicalHandler
{
	/**
	 * Root created by the document start tag and returned by getFormatDocument; every other object
	 * is constructed with it.
	 */
	private FormatDocument formatDocument = null;
    private FormatFieldSet formatFieldSet = null;
    private FormatField formatField = null;
    /**
     * Current nesting depth of field tags, or of control, row and cell tags; both kinds share it,
     * and it returns to zero when the outermost such tag closes.
     */
    private int sameTagStartCount = 0;
    /**
     * These three flags are set while inside order, pen-drawing and containpages; startElement
     * tests them in that order to decide what a page tag builds.
     */
    private boolean isOrderingPage = false;
    private boolean isPenDrawingPage = false;
    private boolean isPageTemplatePage = false;
    
    private FormatPageContentsSection formatPageContentsSection = null;
    /**
     * Section that newly opened top-level controls are added to; every page (outside the three
     * modes), background, header and footer start tag switches it.
     */
    private AbstractFormatSectionContainFormatControl abstractFormatSectionContainFormatControl = null;
    
    private FormatControl formatControl = null;
    /**
     * Controls still open above the current one; created by the first control-like start tag and
     * set to null when the depth returns to zero.
     */
    private Stack<FormatControl> parentControlStack = null;
    /**
     * Depth of the last control-like start tag, compared with the current depth to tell a first
     * child (push the parent), a sibling (keep the stack) and a closing parent (pop).
     */
    private int previousSameTagStartCount = 0;
    
    private FormatBackgroundSection formatBackgroundSection = null;
    private FormatHeaderSection formatHeaderSection = null;
    private FormatFooterSection formatFooterSection = null;
    
    /**
     * Page contents sections in document order; each becomes one page section when form closes.
     */
    private ArrayList<FormatPageContentsSection> pageContentsSectionList = null;
    
    private FormatPage formatPage = null;
    
    private FormatPageTemplateInfo formatPageTemplateInfo = null;
    
    /**
     * Text collected since the most recent start tag, whatever element it belongs to; read as a
     * drawing path and as changed-form element values.
     */
    private StringBuffer stringBuffer = null;
    private StringBuffer changedFormStringBuffer = null;
    private XmlElement changedForm = null;
    /**
     * Open elements of the changed-form subtree, with changedForm at the bottom; empty outside
     * that subtree.
     */
    private Stack<XmlElement> xmlElementStack = new Stack<XmlElement>();
    private XmlElement xmlElement = null;	
	
	public FormatDocumentSAXHandler(EFormViewer eFormViewer) 
	{	
		this.eFormViewer = eFormViewer;
		this.pageContentsSectionList = new ArrayList<FormatPageContentsSection>();
		
		this.stringBuffer = new StringBuffer();
		this.changedFormStringBuffer = new StringBuffer();
	}
    
    /**
     * Writes each attribute as name="escaped value" followed by a space, after one leading space,
     * then deletes the trailing space. For a=1 and b=2 the buffer gains " a="1" b="2""; with no
     * attributes the leading space is appended and removed again, leaving the buffer unchanged.
     */
    private void appendAttributes(Attributes attributes)
    {
    	int length = attributes.getLength();

		changedFormStringBuffer.append(" ");

		for (int i = 0; i < length; i++)
		{			
			changedFormStringBuffer.append(attributes.getQName(i));
			changedFormStringBuffer.append("=");
			changedFormStringBuffer.append("\"");
			changedFormStringBuffer.append(CommonUtility.convertStringToXmlAttributeValue(attributes.getValue(i)));
			changedFormStringBuffer.append("\"");
			changedFormStringBuffer.append(" ");
		}
		
		changedFormStringBuffer.deleteCharAt(changedFormStringBuffer.length() - 1);
    }
    
	public String getChangedForm() 
	{
		return changedFormStringBuffer.toString();
	}
	
	/**
	 * Root of the changed-form subtree, or null if no changed-form element was parsed.
	 */
	public XmlElement getChangedFormElement()
	{
		return changedForm;
	}
	
	/**
	 * Copies the attributes into a new map keyed by qualified name; an element without attributes
	 * gives an empty map.
	 */
	private HashMap<String, String> getAttributesHashMap(Attributes attributes)
	{
		HashMap<String, String> attributesHashMap = new HashMap<String, String>();
    	int length = attributes.getLength();

		for (int i = 0; i < length; i++)
		{
			attributesHashMap.put(attributes.getQName(i), attributes.getValue(i));
		}
		
		return attributesHashMap;
	}
	
	public FormatDocument getFormatDocument() 
	{
		return formatDocument;
	}

	/**
	 * A parser may split one text node across several calls, so each piece is appended rather than
	 * assigned.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		String text = new String(ch, start, length);
		
		this.stringBuffer.append(text);
	}

	@Override
	public void endCDATA() throws SAXException 
	{
		// CDATA delimiters are written back only inside changed-form, so those element values keep
		// them verbatim; elsewhere the section content arrives through characters without them.
		if (isChangedForm)
		{
			stringBuffer.append("]]>");
		}
	}

	@Override
	public void endDTD() throws SAXException 
	{
		
	}

	@Override
	public void endEntity(String arg0) throws SAXException 
	{
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
		throws SAXException 
	{
		// Inside changed-form the closing element takes the collected text as its value when it is
		// not blank, then the buffer is cleared and the element is popped. The switch below still
		// runs, which is why the field, page and control cases test isChangedForm again.
		if (isChangedForm)
		{
			if (xmlElementStack.peek() != null)
			{
		
				String textStr = stringBuffer.toString();
				
				{		
					if (!textStr.trim().equals(""))
					{
						xmlElementStack.peek().setValue(textStr);
					}
				}

				stringBuffer.delete(0, stringBuffer.length());
			}
	
			xmlElementStack.pop();
		}
		
	
		switch (qName) 
		{
			case "document":
				
				break;

			case "global":
				
				break;

			case "form":
				
				FormatFormSection formatFormSection = formatDocument.getFormatFormSection();
				
				// Runs before the loop so that, for designer version 1, the ordering pages added
				// below go into a fresh page manager.
				initializeFormatDesignerVersion1();

				int pageNumber = 1;
				
				// Build a full page section for each page, combining the shared background, header and footer
				for (FormatPageContentsSection pageContentsSection : pageContentsSectionList)
				{
				
					FormatPageSection pageSection = new FormatPageSection(formatDocument);
					// The page section takes a copy of the contents page's attributes, and every
					// part is cloned, so each page owns its own background, header and footer. All
					// three must have been parsed before form closes, because clone is called on
					// them with no null check.
					pageSection.setAttributesHashMap(pageContentsSection.cloneAttributesHashMap());
		
					pageSection.setFormatBackgroundSection(formatBackgroundSection.clone());
					pageSection.setFormatHeaderSection(formatHeaderSection.clone());
					pageSection.setFormatPageContentsSection(pageContentsSection.clone());
					pageSection.setFormatFooterSection(formatFooterSection.clone());

					pageSection.refreshAllControlList();
					pageSection.refreshExternalGroupControlList();
					pageSection.refreshAllControlExcludeExternalGroupList();
					
					// For designer version 1, each page section gets a new UUID, and an ordering
					// page of type Normal with the same id is generated; page-number runs 1, 2, 3
					// in list order.
					if (designerVersion.equals("1"))
					{
						String id = CommonUtility.createUUID();
						pageSection.addAttribute("id", id);
						
						FormatOrderingPage orderingPage = new FormatOrderingPage(formatDocument);
						orderingPage.addAttribute("id", id);
						orderingPage.addAttribute("page-type", "Normal");
						orderingPage.addAttribute("page-number", String.valueOf(pageNumber++) );
						
						formatFormSection.getFormatPageManager().addOrderingPage(orderingPage);
					}
				

					// The body section must already exist, meaning a body tag was seen inside
					// form.
					formatFormSection.getFormatBodySection().addPageSection(pageSection);
					formatFormSection.getFormatPageManager().addPageSection(pageSection);
				
				}
				
				
				break;

			case "field-set":
				
				formatFieldSet = null;
				
				break;

			case "field":
				
				if (isChangedForm)
				{
					break;
				}
				
				// The current field is cleared only when the outermost field closes, so closing a
				// depth-2 field leaves its outer field current for further children.
				if (--sameTagStartCount == 0)
				{
					formatField = null;
				}
				
				break;

			case "connection":

				break;

			case "connection-prop":

				break;

			case "customdialogs":

				break;

			case "customdialog":

				break;
				
			case "pagetemplate":
				
				
				break;
				

			case "pagetemplatemanager":
				
				
				break;	
				
			case "order":

				isOrderingPage = false;
				
				break;
				
			case "containpages":
				
				isPageTemplatePage = false;
				break;
				

			case "page":
				
				// Unlike startElement, this tests pen-drawing before ordering and has no template
				// branch, so ending a template page also clears formatPageContentsSection.
				if (!isChangedForm)
				{
					if (isPenDrawingPage)
					{
						formatPage = null;
					}
					else if (isOrderingPage)
					{
						
					}
					else
					{
						formatPageContentsSection = null;
					}
				}
				
				break;	


			case "pen-drawing":
				
				isPenDrawingPage = false;
				
				
				break;
				
			case "drawing-info":
				
				// Uses the text gathered since drawing-info opened, which is only its own text
				// when the element has no children.
				formatDrawingInfo.setDrawingPath(stringBuffer.toString());
				
				break;
				
			case "changed-form":
				
				// Cleared only after the block at the top has popped the changed-form root, so the
				// next start tag is handled normally.
				isChangedForm = false;
				break;
				
			case "row":
			case "cell":
			case "control":
			
				if (isChangedForm)
				{
					break;
				}
			
				sameTagStartCount--;
				
				// Leaving a nested level: the parent on top of the stack is finished
				if (!parentControlStack.isEmpty() && sameTagStartCount == previousSameTagStartCount - 2)
				{
					// Trace for control A holding rows B and C, where C holds cells D and E. The
					// depth goes 1, 2 (push A), 1, 2, 3 (push C), 2, 3, 2. Closing C gives 1,
					// which is the previous depth 3 minus 2, so C is popped and the previous depth
					// becomes 2; closing A gives 0, which is 2 minus 2, so A is popped.
					parentControlStack.pop();
					
					
					// The previous depth drops by one so that the next closing parent, one level
					// up, again matches previous minus 2.
					previousSameTagStartCount--;
				}
				
				if (sameTagStartCount == 0)
				{
					// Depth zero means the outermost control has closed; the next control-like
					// start tag creates a new stack.
					parentControlStack = null;
				}
				
				break;

			default:

				break;
		}
	}

	@Override
	public void startCDATA() throws SAXException 
	{
		if (isChangedForm)
		{
			stringBuffer.append("<![CDATA[");;
		}
	}

	@Override
	public void startDTD(String arg0, String arg1, String arg2)
			throws SAXException 
	{
	
	}

	@Override
	public void startEntity(String arg0) throws SAXException 
	{
		
	}

	private String designerVersion = "";
	/**
	 * Prepares the form section before pages are assembled. For designer version 1 it installs a
	 * new page manager, replacing any parsed one. It creates a page template manager and custom
	 * dialogs when none were parsed, so later code finds them non-null. It expects the global
	 * element to have been parsed.
	 */
	private void initializeFormatDesignerVersion1() 
	{
		FormatFormSection section = formatDocument.getFormatFormSection();
		
		if (designerVersion.equals("1"))
		{
			section.setFormatPageManager(new FormatPageManager(formatDocument));
		}
		
		if (section.getFormatPageTemplateManager() == null)
		{
			section.setFormatPageTemplateManager(new FormatPageTemplateManager(formatDocument));
		}
		
		if (formatDocument.getFormatGlobal().getFormatCustomDialogs() == null)
		{
			FormatCustomDialogs customDialogs = new FormatCustomDialogs(formatDocument);
			formatDocument.getFormatGlobal().setFormatCustomDialogs(customDialogs);
		}
	}

	private boolean isChangedForm = false;
	private FormatDrawingInfo formatDrawingInfo = null;
	private EFormViewer eFormViewer = null;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException 
	{

		// Every start tag resets the text buffer, including tags that no case handles.
		stringBuffer.delete(0, stringBuffer.length());

		// Inside changed-form nothing is interpreted: each element becomes a generic XmlElement
		// child of the open one and is pushed, and the typed handling below is skipped.
		if (isChangedForm)
		{
			this.xmlElement = new XmlElement(qName, xmlElementStack.peek());
			xmlElement.setAttributesHashMap(getAttributesHashMap(atts));
			xmlElementStack.push(xmlElement);
			
			return;
		}

		// Tag names are mapped to codes first; an unlisted name gets -1, which no case below
		// handles, so such an element and its attributes are ignored.
		int elementType = -1;

		switch (qName) 
		{
			case "document":
				
				elementType = 0;
				break;
	
			case "global":
				
				elementType = 1;
				break;
	
			case "form":
				
				elementType = 9;
				break;
	
			case "field-set":
				
				elementType = 3;
				break;
	
			case "field":
				
				elementType = 4;
				break;
	
			case "fields":
				
				elementType = 2;
				break;
	
			case "connection":
				
				elementType = 5;
				break;
	
			case "connection-prop":
				
				elementType = 6;
				break;
	
			case "customdialogs":
				
				elementType = 7;
				break;
	
			case "customdialog":
				
				elementType = 8;
				break;
				
			case "pagetemplatemanager":
				
				elementType = 20;
				break;
				
			case "pagetemplate":
				
				elementType = 21;
				break;		
				
			case "pagemanager":
				
				elementType = 10;
				break;
				
			case "order":
				
				elementType = 11;
				break;
				
			case "containpages":
				
				elementType = 12;
				break;	

			case "page":
				
				elementType = 13;
				break;

			case "background":
				elementType = 14;
				break;

			case "header":
				elementType = 15;
				break;
				
			case "footer":
				elementType = 22;
				break;

			case "control":
				elementType = 16;
				break;

			case "row":
				elementType = 17;
				break;

			case "cell":
				elementType = 18;
				break;

			case "body":

				elementType = 19;
				break;
				
			case "pen-drawing":
				
				elementType = 23;
				break;
				
			case "drawing-info":
				
				elementType = 24;
				break;
				
			case "changed-form":
				
				elementType = 25;
				break;
				
			default:
	
				elementType = -1;
				break;
		}

		switch (elementType) 
		{
		case 25:
			
			isChangedForm = true;
			
			// The changed-form element itself starts the generic tree, as a root with no parent.
			this.changedForm = new XmlElement("changed-form", null);
			xmlElementStack.push(changedForm);
			
			break;

		case 23:

			isPenDrawingPage = true;
			
			FormatPenDrawing formatPenDrawing = new FormatPenDrawing(formatDocument);
			
			formatDocument.setFormatPenDrawing(formatPenDrawing);
			
			break;
			
		case 24:
			
			// Needs a current formatPage, so drawing-info must sit inside a page within
			// pen-drawing.
			formatDrawingInfo = new FormatDrawingInfo(formatDocument);
			formatDrawingInfo.setAttributesHashMap(getAttributesHashMap(atts));
			
			formatPage.addDrawingInfoList(formatDrawingInfo);
			
			
			break;

		case 0:

			formatDocument = new FormatDocument(eFormViewer);
			formatDocument.setAttributesHashMap(getAttributesHashMap(atts));
			
			// Kept for the end of form, where it is compared with "1".
			designerVersion = formatDocument.findAttributeValueByKey("designer-version");
			break;

		case 1:

			FormatGlobal formatGlobal = new FormatGlobal(formatDocument);
			formatDocument.setFormatGlobal(formatGlobal);

			break;

		case 2:

			FormatFields formatFields = new FormatFields(formatDocument);
			formatDocument.getFormatGlobal().setFormatFields(formatFields);
			
			break;

		case 3:

			formatFieldSet = new FormatFieldSet(formatDocument);
			formatFieldSet.setAttributesHashMap(getAttributesHashMap(atts));
			
			formatDocument.getFormatGlobal().getFormatFields().addFieldSet(
					formatFieldSet);

			break;

		case 4:

			// Depth 2 means a field inside another field, and it is attached to the outer one; at
			// any other depth, including the outermost, a new field becomes current and joins the
			// open field set.
			sameTagStartCount++;
			
			if (sameTagStartCount == 2)
			{
				FormatField formatInnerField = new FormatField(formatDocument);
				formatInnerField.setAttributesHashMap(getAttributesHashMap(atts));
				
				formatField.addField(formatInnerField);
			}
			else
			{
				formatField = new FormatField(formatDocument);
				formatField.setAttributesHashMap(getAttributesHashMap(atts));
				formatFieldSet.addField(formatField);
			}

			break;

		case 5:

			FormatConnection formatConnection = new FormatConnection(formatDocument);
			formatConnection.setAttributesHashMap(getAttributesHashMap(atts));
			
			formatDocument.getFormatGlobal().setFormatConnection(formatConnection);

			break;

		case 6:

			FormatConnectionProp formatConnectionProp = new FormatConnectionProp(formatDocument);
			formatConnectionProp.setAttributesHashMap(getAttributesHashMap(atts));
			// Requires the connection created by an earlier connection tag.
			formatDocument.getFormatGlobal().getFormatConnection()
					.addConnectionProp(formatConnectionProp);

			break;

		case 7:

			FormatCustomDialogs formatCustomDialogs = new FormatCustomDialogs(formatDocument);
			formatDocument.getFormatGlobal().setFormatCustomDialogs(formatCustomDialogs);

			break;

		case 8:

			FormatCustomDialog formatCustomDialog = new FormatCustomDialog(formatDocument);
			formatCustomDialog.setAttributesHashMap(getAttributesHashMap(atts));
			
			// Requires the container created by an earlier customdialogs tag.
			formatDocument.getFormatGlobal().getFormatCustomDialogs().addCustomDialog(formatCustomDialog);

			break;

		case 9:

			FormatFormSection formatFormSection = new FormatFormSection(formatDocument);
			formatFormSection.setAttributesHashMap(getAttributesHashMap(atts));
			formatDocument.setFormatFormSection(formatFormSection);

			break;

		case 10:

			FormatPageManager formatPageManager = new FormatPageManager(formatDocument);
			
			formatDocument.getFormatFormSection().setFormatPageManager(formatPageManager);
			
			break;

		case 20:

			FormatPageTemplateManager formatPageTemplateManager = new FormatPageTemplateManager(formatDocument);
			
			formatDocument.getFormatFormSection().setFormatPageTemplateManager(formatPageTemplateManager);
			
			break;			
			
		case 21:
			
			formatPageTemplateInfo = new FormatPageTemplateInfo(formatDocument);
			formatPageTemplateInfo.setAttributesHashMap(getAttributesHashMap(atts));
			// Requires a page template manager created by an earlier pagetemplatemanager tag; the
			// new template becomes current for its contained pages.
			formatDocument.getFormatFormSection().getFormatPageTemplateManager().addPageTemplate(formatPageTemplateInfo);
			
			break;
			
		case 11:

			isOrderingPage = true;
			
			break;
			
		case 12:

			isPageTemplatePage = true;
			
			break;			
			
		case 13:

			// Ordering mode is tested first, then pen-drawing, then template pages; only a page
			// outside all three is a contents page, and it also becomes the target for top-level
			// controls.
			if (isOrderingPage == true)
			{
				FormatOrderingPage orderingPage = new FormatOrderingPage(formatDocument);
				orderingPage.setAttributesHashMap(getAttributesHashMap(atts));
				
				formatDocument.getFormatFormSection().getFormatPageManager().addOrderingPage(orderingPage);
			}
			else if (isPenDrawingPage == true)
			{
				formatPage = new FormatPage(formatDocument);
				formatPage.setAttributesHashMap(getAttributesHashMap(atts));
				
				formatDocument.getFormatPenDrawing().addFormatPage(formatPage);
			}
			else if (isPageTemplatePage == true)
			{
				FormatPageTemplateContainPage formatPageTemplateContainPage = new
						FormatPageTemplateContainPage(formatDocument);
				
				formatPageTemplateContainPage.setAttributesHashMap(getAttributesHashMap(atts));
				
				// Attached to the page template opened most recently.
				formatPageTemplateInfo.addFormatPageTemplatePage(formatPageTemplateContainPage);
				
			}
			else
			{
				formatPageContentsSection = new FormatPageContentsSection(formatDocument);
				formatPageContentsSection.setAttributesHashMap(getAttributesHashMap(atts));
				pageContentsSectionList.add(formatPageContentsSection);
				
				abstractFormatSectionContainFormatControl = formatPageContentsSection;
			}


			break;

		case 14:
			// Background, header and footer each replace the stored section of their kind, so if
			// one appears twice the last is copied into every page.
			formatBackgroundSection = new FormatBackgroundSection(formatDocument);
			formatBackgroundSection.setAttributesHashMap(getAttributesHashMap(atts));
			
			abstractFormatSectionContainFormatControl = formatBackgroundSection;
			break;

		case 15:
			formatHeaderSection = new FormatHeaderSection(formatDocument);
			formatHeaderSection.setAttributesHashMap(getAttributesHashMap(atts));
			
			abstractFormatSectionContainFormatControl = formatHeaderSection;
			break;
			
		case 22:
			formatFooterSection = new FormatFooterSection(formatDocument);
			formatFooterSection.setAttributesHashMap(getAttributesHashMap(atts));
			
			abstractFormatSectionContainFormatControl = formatFooterSection;
			break;			
			
		case 16:

		case 17:

		case 18:

			// The stack is created lazily here and set back to null when the depth returns to
			// zero.
			if (parentControlStack == null)
			{
				parentControlStack = new Stack<FormatControl>();
			}
			
			
			sameTagStartCount++;
			
			// Top-level controls go into the current section, nested ones into their parent control
			if (sameTagStartCount == 1)
			{
				formatControl = new FormatControl(qName, formatDocument);
				formatControl.setAttributesHashMap(getAttributesHashMap(atts));
				
				// Depth-1 controls go into the section chosen by the latest page, background,
				// header or footer tag.
				abstractFormatSectionContainFormatControl.addControl(formatControl);
			}
			else if (sameTagStartCount >= 2)
			{
				
				// A deeper tag than the last one is a first child, so the control that was current
				// becomes its parent; a sibling at the same depth leaves the stack as it is.
				if (sameTagStartCount > previousSameTagStartCount)
				{
					parentControlStack.push(formatControl);
				}

				formatControl = null;
				formatControl = new FormatControl(qName, formatDocument);
				formatControl.setAttributesHashMap(getAttributesHashMap(atts));
				
				if (!parentControlStack.isEmpty())
				{
					parentControlStack.peek().addControl(formatControl);
				}
			}
			
			// Recorded for comparison by the next control-like start or end tag.
			previousSameTagStartCount = sameTagStartCount;
			
			break;

		case 19:
			FormatBodySection formatBodySection = new FormatBodySection(formatDocument);
			formatBodySection.setAttributesHashMap(getAttributesHashMap(atts));
			
			// Receives every page section when form closes.
			formatDocument.getFormatFormSection().setFormatBodySection(formatBodySection);
			break;
		}
	}

	@Override
	public void comment(char[] arg0, int arg1, int arg2) throws SAXException 
	{
		
	}
}
