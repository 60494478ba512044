/*
 * Builds a generic XmlDocument tree from SAX events. Each start tag creates an element whose
 * parent is the element on top of a stack, and the first one becomes the root. Each end tag stores
 * the element's collected text and pops it. CDATA delimiters are kept in the text only for two tag
 * names.
 */
package kr.co.welnonor.eform.viewer.handler;

import java.util.HashMap;
import java.util.Stack;

import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

public class XmlSaxParsingHandler extends DefaultHandler implements LexicalHandler
{	
	
	public XmlSaxParsingHandler() 
	{
		xmlDocument = new XmlDocument();
	}
	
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

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		String text = new String(ch, start, length);
		
		stringBuffer.append(text);
	}

	@Override
	public void endCDATA() throws SAXException 
	{
		// Matched without regard to case; CDATA content in other elements arrives without the
		// markers.
		if (tagName.equalsIgnoreCase("changecontrolsvaluebycondition")
				|| tagName.equalsIgnoreCase("saveerrorcondition"))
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
		// Blank text is not stored, so such an element's value is left unset.
		if (xmlElementStack.peek() != null)
		{

			String textStr = stringBuffer.toString();
			
			if (textStr != null)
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

	@Override
	public void startCDATA() throws SAXException 
	{
		if (tagName.equalsIgnoreCase("changecontrolsvaluebycondition")
				|| tagName.equalsIgnoreCase("saveerrorcondition"))
		{
			stringBuffer.append("<![CDATA[");
			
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
	
	private StringBuffer stringBuffer = new StringBuffer();
	private Stack<XmlElement> xmlElementStack = new Stack<XmlElement>();
	private boolean isFirst = true;
	private XmlDocument xmlDocument = null;
	private XmlElement xmlElement = null;
	private String tagName = "";
	
	@Override
	public void startElement(String uri, String localName, String tagName, Attributes attributes) throws SAXException 
	{
		// Holds the most recently started element, which still decides CDATA handling after a
		// child has closed.
		this.tagName = tagName;
		
		// A fresh buffer drops any text seen before this child, so a parent's value is only the
		// text after its last child.
		stringBuffer = new StringBuffer();
		
		if (isFirst)
		{		
			xmlElement = xmlDocument.createElement(tagName, null);
			xmlDocument.setRootElement(xmlElement);
			isFirst = false;
		}
		else
		{
			xmlElement = xmlDocument.createElement(tagName, xmlElementStack.peek());
		}
		
		xmlElement.setAttributesHashMap(getAttributesHashMap(attributes));		

		xmlElementStack.push(xmlElement);
	}

	@Override
	public void comment(char[] arg0, int arg1, int arg2) throws SAXException 
	{
		
	}

	public XmlDocument getXmlDocument() 
	{
		return xmlDocument;
	}
}
