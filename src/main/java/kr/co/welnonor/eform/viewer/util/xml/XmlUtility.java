package kr.co.welnonor.eform.viewer.util.xml;

import android.content.Context;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.viewer.exception.util.XmlParsingException;
import kr.co.welnonor.eform.viewer.handler.XmlSaxParsingHandler;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 임의의 XML 을 XmlDocument 로 읽어들이는 유틸리티 입니다.
 */
public class XmlUtility {
	
	private static Logger Log = Logger.getLogger( XmlUtility.class );
	
	/**
	 * The encoding is taken from the stream's XML declaration. The stream is read to its end and
	 * is not closed here.
	 * @param inputStream XML 데이터 스트림
	 * @param context 오류 메시지를 위한 Context
	 * @return XmlDocument
	 * @throws XmlParsingException XML 해석에 실패한 경우
	 */
	public static XmlDocument createXmlDocument(InputStream inputStream, Context context) throws XmlParsingException {
		return createXmlDocument( new InputSource( inputStream ), context );
	}
	
	/**
	 * @param xmlString XML 문자열
	 * @param context 오류 메시지를 위한 Context
	 * @return XmlDocument
	 * @throws XmlParsingException XML 해석에 실패한 경우
	 */
	public static XmlDocument createXmlDocument(String xmlString, Context context) throws XmlParsingException {
		return createXmlDocument( new InputSource( new StringReader( xmlString ) ), context );
	}
	
	/**
	 * Any parse error, including a null or empty input, is logged and rethrown as
	 * XmlParsingException.
	 */
	private static XmlDocument createXmlDocument(InputSource inputSource, Context context) throws XmlParsingException {
		XmlDocument xmlDocument = null;
		
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// 외부 엔티티는 읽지 않음
			xmlReader.setEntityResolver( new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource( new StringReader( "" ) );
				}
			} );
			XmlSaxParsingHandler xmlSaxParsingHandler = new XmlSaxParsingHandler();
			xmlReader.setContentHandler( xmlSaxParsingHandler );
			// The handler is also the lexical handler, so it sees the CDATA boundaries it keeps
			// for condition elements.
			saxParser.setProperty( "http://xml.org/sax/properties/lexical-handler" , xmlSaxParsingHandler );
			
			xmlReader.parse( inputSource );
			xmlDocument = xmlSaxParsingHandler.getXmlDocument();
		} catch (Exception e) {
			Log.error( e.getMessage(), e );
			throw new XmlParsingException( e, context );
		}
		
		return xmlDocument;
	}
}
