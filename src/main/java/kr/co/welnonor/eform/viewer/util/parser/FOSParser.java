/*
 * Parses FOS XML text into a FOS object with a SAX reader whose events go to a FOSSAXHandler built
 * for the viewer. The handler's result is returned after the parse, and any failure is logged and
 * rethrown as FOSParsingException.
 */
package kr.co.welnonor.eform.viewer.util.parser;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.fos.FOSParsingException;
import kr.co.welnonor.eform.viewer.fos.FOS;
import kr.co.welnonor.eform.viewer.handler.FOSSAXHandler;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FOSParser {
	private static Logger Log = Logger.getLogger( FOSParser.class );
	
	public static FOS createFOS(String inputStringFos, EFormViewer eFormViewer) throws FOSParsingException {
		FOS fos = null;
		
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			// 외부 엔티티는 읽지 않음
			xmlReader.setEntityResolver( new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity resolves to empty input, so DTD or entity references
					// load nothing from files or the network.
					return new InputSource( new StringReader( "" ) );
				}
			} );
			FOSSAXHandler fosHandler = new FOSSAXHandler( eFormViewer );
			xmlReader.setContentHandler( fosHandler );
			xmlReader.parse( new InputSource( new StringReader( inputStringFos ) ) );
			// The result is read only after parse returns, once the handler has seen the whole
			// document.
			fos = fosHandler.getFOS();
		} catch (Exception e) {
			Log.error( e.getMessage(), e );
			throw new FOSParsingException( e, eFormViewer.getContext() );
		}
		
		return fos;
	}
}
