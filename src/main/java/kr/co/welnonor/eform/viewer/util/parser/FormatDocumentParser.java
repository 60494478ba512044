/*
 * Reads a format document from a stream with a SAX reader whose content and lexical events both go
 * to FormatDocumentSAXHandler, then records the parse's change data in the viewer's
 * DocumentChangedDataManager. When the handler yields no document, the same stream is read again
 * as plain XML to surface a server error reply. Any failure is logged and rethrown as
 * FormatDocumentParsingException.
 */
package kr.co.welnonor.eform.viewer.util.parser;

import android.content.Context;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.exception.document.format.FormatDocumentParsingException;
import kr.co.welnonor.eform.viewer.handler.FormatDocumentSAXHandler;
import kr.co.welnonor.eform.viewer.manager.DocumentChangedDataManager;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FormatDocumentParser {
	
	private static Logger Log = Logger.getLogger( FormatDocumentParser.class );
	
	public static FormatDocument createFormatDocument(InputStream isFormatDocument, EFormViewer eFormViewer) throws FormatDocumentParsingException {
		FormatDocument formatDocument = null;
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
			FormatDocumentSAXHandler fdHandler = new FormatDocumentSAXHandler( eFormViewer );
			xmlReader.setContentHandler( fdHandler );
			// Registering the handler as the lexical handler too lets it receive events such as
			// comments and CDATA bounds, which a content handler alone does not get.
			saxParser.setProperty( "http://xml.org/sax/properties/lexical-handler" , fdHandler);
			
			xmlReader.parse(new InputSource( isFormatDocument ));
			formatDocument = fdHandler.getFormatDocument();
			DocumentChangedDataManager documentChangedDataManager = eFormViewer.getDocumentChangedDataManager();
			// A new change-data entry is added after every parse, even when no format document
			// results.
			documentChangedDataManager.addDocumentChangedData();
			
			if( formatDocument == null ){
				// 서식 문서가 아니면 서버 오류 응답인지 다시 읽어 확인
				isFormatDocument.reset();
				
				Context context =  eFormViewer.getContext();
				XmlDocument formatDocumentXmlDocument = XmlUtility.createXmlDocument( isFormatDocument , context );
				XmlElement rootElement = formatDocumentXmlDocument.getRootElement();
				// Only a root named result is treated as an error reply; any other root falls
				// through and null is returned.
				if( rootElement.getTagName().equals( "result" )){
					XmlElement resultCodeElement = formatDocumentXmlDocument.findElementListByXpath( "/result/message/code" ).get( 0 );
					XmlElement resultDescriptionElement = formatDocumentXmlDocument.findElementListByXpath( "/result/message/description" ).get( 0 );
					String code = resultCodeElement.getValue();
					String description = resultDescriptionElement.getValue();
					String LOG_MESSAGE = ResourceConverterUtility.getStringById( context, R.string.clip_eform_error_code_0179_log_01 );
					// This exception is caught just below and wrapped, so callers get the server
					// code and description inside a FormatDocumentParsingException.
					throw new Exception( String.format( LOG_MESSAGE , code , description) );
				}
				
			}else{
				String designerVersion = formatDocument.findAttributeValueByKey("designer-version");
				// The designer-version attribute is stored together with the changed form element
				// in the entry just added.
				documentChangedDataManager.getCurrentDocumentChangedData().setChangedFormElement( fdHandler.getChangedFormElement() , designerVersion );
			}
			
		} catch (Exception e) {
			Log.error( e.getMessage(), e );
			throw new FormatDocumentParsingException( e , eFormViewer.getContext() );
		}
		
		return formatDocument;
	}
}
