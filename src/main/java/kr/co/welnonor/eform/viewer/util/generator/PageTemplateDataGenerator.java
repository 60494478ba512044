/*
 * Fetches page templates, the template list and a template's newest version from a repository
 * server, choosing per call between two server protocols by the viewer's isRunAsRepositoryV2 run
 * option. The V1 path sends an OP/PD pair carrying an XML request and reads an XML reply whose
 * /result/message/code must be "0". The V2 path sends to an eForm25 path and reads JSON,
 * rebuilding XML elements from it. Public methods only dispatch; the private ones share the
 * viewer's timeout and ignore-publish options and turn request and parsing failures into the
 * checked page-template exception of their call.
 */
package kr.co.welnonor.eform.viewer.util.generator;

import java.io.InputStream;
import java.util.HashMap;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateListLoadingFailException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateLoadFailException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateNotFoundFromServerException;
import kr.co.welnonor.eform.viewer.util.HttpUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class PageTemplateDataGenerator {

	/**
	 * Only the V1 template fetch writes to this logger, logging the server's code and description
	 * before it fails.
	 */
	private static Logger Log = Logger.getLogger( PageTemplateDataGenerator.class );
	
	/**
	 * Loads one template by id and version. urlAppendPagetemplateUrl matters only on V2: true
	 * appends the eForm25 get path and sends the id and version, while false sends an empty map to
	 * the URL as given. On V2 the result is the template's root element; on V1 it is the
	 * /result/data/pagetemplate element.
	 */
	public static XmlElement createPageTemplateData(String pageTemplateRepositoryURL, String pageTemplateId, String formVersion, boolean urlAppendPagetemplateUrl, EFormViewer eFormViewer) throws PageTemplateLoadFailException{
		boolean isVersion2 = eFormViewer.getRunOption().isRunAsRepositoryV2();		
		XmlElement pageTemplateRootElement = null;
		
		if( isVersion2 ) {
			pageTemplateRootElement = createPageTemplateDataFromServerV2( pageTemplateRepositoryURL, pageTemplateId, formVersion, urlAppendPagetemplateUrl, eFormViewer );
		} else {
			pageTemplateRootElement = createPageTemplateDataFromServerV1( pageTemplateRepositoryURL, pageTemplateId, formVersion, eFormViewer );
		}
		
		return pageTemplateRootElement;
	}
	
	/**
	 * V1 운영서버에서 페이지 서식을 받아오는 메소드
	 * @param pageTemplateRepositoryURL
	 * @param pageTemplateId
	 * @param pageTemplateVersion
	 * @param eFormViewer
	 * @return
	 * @throws PageTemplateLoadFailException
	 */
	private static XmlElement createPageTemplateDataFromServerV1(String pageTemplateRepositoryURL, String pageTemplateId, String pageTemplateVersion, EFormViewer eFormViewer ) throws PageTemplateLoadFailException{
		
		// The id and version are placed into the request text exactly as passed, e.g. id 12 and
		// version 3 become <param name='id'>12</param><param name='version'>3</param>.
		String paramData = "<data><action>GET</action><params><param name='adaptername'>defaultadapter</param><param name='id'>"+pageTemplateId+"</param><param name='version'>"+pageTemplateVersion+"</param></params></data>";
		
		HashMap<String, String> pushData = new HashMap<String, String>();
		pushData.put( "OP" , "PAGE_TEMPLATE" );
		pushData.put( "PD" , paramData );
		
		try {
			// 연결한뒤 페이지 서식 파일 받아옴
			int timeout = eFormViewer.getRunOption().getUrlConnectTimeoutInMilisecond();
			// Sends pushData to the repository URL with the configured connect timeout and UTF-8,
			// and the whole response stream is then parsed as one XML document.
			InputStream is = HttpUtility.getInputStreamForURLConnectionResponse( pageTemplateRepositoryURL, pushData, timeout, "UTF-8", eFormViewer.getContext() );
			XmlDocument pageTemplateXmlDocument = XmlUtility.createXmlDocument( is, eFormViewer.getContext());	

			// If the reply lacks these nodes, whatever the lookup throws is wrapped by the catch
			// below.
			XmlElement resultCodeElement = pageTemplateXmlDocument.findElementListByXpath( "/result/message/code" ).get( 0 );
			XmlElement resultDescriptionElement = pageTemplateXmlDocument.findElementListByXpath( "/result/message/description" ).get( 0 );
			
			// Any code other than "0" is a server-side failure. The message built from resource
			// 0118 with the code and description is only logged, and the exception thrown here is
			// itself caught below and rewrapped with the URL, id and version.
			if( !resultCodeElement.getValue().equals( "0" ) ) {
				String errorMessage = String.format( ResourceConverterUtility.getStringById( eFormViewer.getContext(), R.string.clip_eform_error_code_0118 ), resultCodeElement.getValue(), resultDescriptionElement.getValue() );
				Log.error( errorMessage );
				throw new PageTemplateLoadFailException();
			}
			
			// Only the first pagetemplate element under /result/data is returned; the rest of the
			// reply is dropped.
			return pageTemplateXmlDocument.findElementListByXpath( "/result/data/pagetemplate" ).get( 0 );
			
		} catch (Exception e) {
			throw new PageTemplateLoadFailException( e , pageTemplateRepositoryURL , pageTemplateId , pageTemplateVersion, eFormViewer.getContext() );
		}
	}
	
	/**
	 * V2 운영서버에서 페이지 서식을 받아오는 메소드
	 * @param pageTemplateRepositoryURL
	 * @param pageTemplateId
	 * @param pageTemplateVersion
	 * @param urlAppendPagetemplateUrl
	 * @param eFormViewer
	 * @return
	 * @throws PageTemplateLoadFailException
	 */
	private static XmlElement createPageTemplateDataFromServerV2(String pageTemplateRepositoryURL, String pageTemplateId, String pageTemplateVersion, boolean urlAppendPagetemplateUrl, EFormViewer eFormViewer) throws PageTemplateLoadFailException {
		HashMap<String, String> pushData;
		
		RunOption runOption = eFormViewer.getRunOption();
		boolean ignorePublish = runOption.isIgnorePublish();
		int timeout = runOption.getUrlConnectTimeoutInMilisecond();
		
		String sendUrl = pageTemplateRepositoryURL;
		
		pushData = new HashMap<String, String>();
		// 서식 경로를 붙일 때만 parameter 를 전송
		if( urlAppendPagetemplateUrl ) {
			// A slash is added only when the base lacks one, so bases ending in "app" and "app/"
			// both end as ".../app/eForm25/pageTemplate/get". The check reads the last character,
			// so it needs a non-empty URL.
			if(!pageTemplateRepositoryURL.substring( pageTemplateRepositoryURL.length() - 1 ).equals( "/" ) ) {
				sendUrl += "/";
			}
			
			sendUrl += "eForm25/pageTemplate/get";
			// Builds JSON-like text with single quotes and unquoted values, e.g. id 12 and version
			// 3 give {'formId':12, 'formVersion':3}. Without the append flag no parameter is sent
			// at all.
			String parameter = "{'formId':" + pageTemplateId + ", 'formVersion':" + pageTemplateVersion + "}"; 
			pushData.put("parameter", parameter);
		}
		
		try {
			// ignorePublish is handed on to HttpUtility, and the reply must be a JSON object.
			JSONObject result = HttpUtility.getJSONObjectForURLConnectionResponse(sendUrl, pushData, "UTF-8", timeout, "POST", ignorePublish, eFormViewer.getContext());
			
			// isNull is true for a missing key or a JSON null, so a reply lacking either field
			// fails with the URL, id and version.
			if( result.isNull("formData") || result.isNull("formVersion") ) {
				throw new PageTemplateLoadFailException( sendUrl, pageTemplateId, pageTemplateVersion, eFormViewer.getContext() );
			}
			
			XmlDocument doc = XmlUtility.createXmlDocument( result.getString("formData"), eFormViewer.getContext() );
			XmlElement root = doc.getRootElement();
			// The server's formVersion is read as an int (3 becomes "3") and set on the root as
			// its version attribute, so callers see the version that was actually served.
			root.addAttribute("version", String.valueOf( result.getInt("formVersion") ));
			return root;
		} catch( Exception e ) { 
			// The exception raised for missing fields passes through unchanged; other failures,
			// such as bad JSON or XML, are wrapped with the URL, id and version.
			if(e instanceof PageTemplateLoadFailException) {
				throw (PageTemplateLoadFailException)e;
			} else {
				throw new PageTemplateLoadFailException( e , sendUrl, pageTemplateId, pageTemplateVersion, eFormViewer.getContext() );
			}
		}
	}
	
	/**
	 * pushData is sent to Url as given, and the reply is checked as in the V1 template fetch.
	 * Here, though, a nonzero code becomes a list exception carrying the message from resource
	 * 0069 and is not logged.
	 */
	private static XmlElement getPageTemplateListElementServerVer1(String Url, HashMap<String, String> pushData, EFormViewer eFormViewer) throws PageTemplateListLoadingFailException {
		XmlElement pagetemplates = null;
		
		try{
			// 연결한뒤 페이지 서식 목록을 받아옴
			int timeout = eFormViewer.getRunOption().getUrlConnectTimeoutInMilisecond();
			InputStream is = HttpUtility.getInputStreamForURLConnectionResponse( Url, pushData, timeout, "UTF-8", eFormViewer.getContext() );
			XmlDocument pageTemplateXmlDocument = XmlUtility.createXmlDocument( is, eFormViewer.getContext() );	

			XmlElement resultCodeElement = pageTemplateXmlDocument.findElementListByXpath( "/result/message/code" ).get( 0 );
			XmlElement resultDescriptionElement = pageTemplateXmlDocument.findElementListByXpath( "/result/message/description" ).get( 0 );
			
			if( !resultCodeElement.getValue().equals( "0" ) ) {
				String errorMessage = String.format( ResourceConverterUtility.getStringById( eFormViewer.getContext(), R.string.clip_eform_error_code_0069 ), resultCodeElement.getValue(), resultDescriptionElement.getValue() );
				throw new PageTemplateListLoadingFailException ( errorMessage );
			}
			
			pagetemplates = pageTemplateXmlDocument.findElementListByXpath( "/result/data/pagetemplates" ).get( 0 );
		}catch( Exception e ){
			
			// The list exception thrown for a nonzero code passes through unchanged; anything
			// else, including parse or lookup failures, is wrapped with the viewer context.
			if( !(e instanceof PageTemplateListLoadingFailException) ) {
				throw new PageTemplateListLoadingFailException ( e , eFormViewer.getContext() );
			}else {
				throw (PageTemplateListLoadingFailException)e;
			}
		}
		
		return pagetemplates;
	}
	
	private static XmlElement getPageTemplateListElementServerVer2(String Url, HashMap<String, String> pushData, EFormViewer eFormViewer) throws PageTemplateListLoadingFailException {
		RunOption runOption = eFormViewer.getRunOption();
		boolean ignorePublish = runOption.isIgnorePublish();
		int timeout = runOption.getUrlConnectTimeoutInMilisecond();
		
		String sendUrl = Url;
		// The getList/all path is appended unless pushData holds use-repository with a value other
		// than "true" (case ignored), e.g. "TRUE" appends and "no" sends to Url as given. The key
		// itself stays in pushData and is sent along.
		boolean include = !pushData.containsKey("use-repository") || pushData.get("use-repository").equalsIgnoreCase("true");
		if( include ) {
			if(!Url.substring( Url.length() - 1 ).equals( "/" ) ) {
				sendUrl += "/";
			}
			
			sendUrl += "eForm25/pageTemplate/getList/all"; 
		}
		
		try {
			// The reply must be a JSON array of form records.
			JSONArray result = HttpUtility.getJSONArrayForURLConnectionResponse(sendUrl, pushData, "UTF-8", timeout, "POST", ignorePublish, eFormViewer.getContext());
			// The XML is built here by hand so callers get a pagetemplates element from either
			// server version, with one pageTemplate element per array entry, each created with
			// pagetemplates as its second argument.
			XmlElement pagetemplates = new XmlElement("pagetemplates", null);
			
			int length = result.length();
			for(int i=0;i<length;i++){
				XmlElement pageTemplate = new XmlElement("pageTemplate", pagetemplates);
				JSONObject element = result.getJSONObject(i);
				// formId and lastFormVersion are read as ints and stored as decimal text (7
				// becomes "7"). A missing or non-numeric field throws and fails the whole list,
				// not just that entry.
				pageTemplate.addAttribute("id", String.valueOf( element.getInt("formId") ));
				pageTemplate.addAttribute("name", element.getString("formName"));
				pageTemplate.addAttribute("version", String.valueOf( element.getInt("lastFormVersion") ));
			}
			return pagetemplates;
		} catch( Exception e ) {
			// Every failure, a malformed entry included, is wrapped; unlike V1, no server result
			// code is checked.
			throw new PageTemplateListLoadingFailException ( e , eFormViewer.getContext() );
		}
	}
	
	/**
	 * 서버에서 페이지 서식 목록을 받아오는 메소드
	 * 
	 * @param Url
	 * @param pushData
	 * @param eFormViewer
	 * @return pagetemplates element
	 * @throws PageTemplateListLoadingFailException
	 */
	public static XmlElement getPageTemplateListForElement(String Url, HashMap<String, String> pushData, EFormViewer eFormViewer) throws PageTemplateListLoadingFailException {
		
		boolean v2 = eFormViewer.getRunOption().isRunAsRepositoryV2();
		
		if( v2 ) {
			return getPageTemplateListElementServerVer2(Url, pushData, eFormViewer);
		}else {
			return getPageTemplateListElementServerVer1(Url, pushData, eFormViewer);		
		}
	}

	/**
	 * On V2 returns the newest version number as text; on V1 returns an empty string without
	 * contacting any server.
	 */
	public static String getPageTemplateRecentVersion(String pageTemplateRepositoryURL, String pageTemplateId, boolean urlAppendPagetemplateUrl , EFormViewer eFormViewer) throws PageTemplateLoadFailException {
		boolean isVersion2 = eFormViewer.getRunOption().isRunAsRepositoryV2();		
		String pageTemplateVersion = "";
		
		if( isVersion2 ) {
			pageTemplateVersion = getPageTemplateRecentVersionFromServerV2(pageTemplateRepositoryURL, pageTemplateId, urlAppendPagetemplateUrl, eFormViewer);
		} else {
			// v1 은 빈 문자열을 반환
		}
		
		return pageTemplateVersion;
	}

	private static String getPageTemplateRecentVersionFromServerV2(String pageTemplateRepositoryURL, String pageTemplateId, boolean urlAppendPagetemplateUrl, EFormViewer eFormViewer) throws PageTemplateLoadFailException {
		HashMap<String, String> pushData;
		RunOption runOption = eFormViewer.getRunOption();
		boolean ignorePublish = runOption.isIgnorePublish();
		int timeout = runOption.getUrlConnectTimeoutInMilisecond();
		
		String sendUrl = pageTemplateRepositoryURL;
		// -1 is the version reported in exceptions while none has been read; it is replaced only
		// after a successful read.
		String formVersion = "-1";
		
		// Unlike the template fetch, the parameter below is sent whether or not the get/recent
		// path is appended.
		if(urlAppendPagetemplateUrl) {
			if(!pageTemplateRepositoryURL.substring( pageTemplateRepositoryURL.length() - 1 ).equals( "/" ) ) {
				sendUrl += "/";
			}
			
			sendUrl += "eForm25/pageTemplate/get/recent";	
		}
		
		pushData = new HashMap<String, String>();
		// Only formVersion is read from the reply, so includeFormData is sent as false, e.g. id 12
		// gives {'formId':12, 'includeFormData': false}.
		String parameter = "{'formId':" + pageTemplateId + ", 'includeFormData': false}"; 
		pushData.put("parameter", parameter);
		
		try {
			JSONObject result = HttpUtility.getJSONObjectForURLConnectionResponse(sendUrl, pushData, "UTF-8", timeout, "POST", ignorePublish, eFormViewer.getContext());
			// The not-found exception raised for a missing or null formVersion is caught just
			// below, so callers get a load-fail exception carrying version "-1".
			if( result.isNull("formVersion") ) {
				throw new PageTemplateNotFoundFromServerException( pageTemplateId, formVersion, eFormViewer.getContext() );
			}
			
			formVersion = String.valueOf( result.getInt("formVersion") );
		} catch( Exception e ) { 
			throw new PageTemplateLoadFailException( e , sendUrl, pageTemplateId, formVersion, eFormViewer.getContext() );
		}
		
		return formVersion;
	}
	
	/**
	 * Same as the five-argument overload with urlAppendPagetemplateUrl fixed to true, so on V2 the
	 * eForm25 get path is always appended.
	 */
	public static XmlElement createPageTemplateData(String pageTemplateRepositoryURL, String pageTemplateId, String formVersion, EFormViewer eFormViewer) throws PageTemplateLoadFailException{
		boolean isVersion2 = eFormViewer.getRunOption().isRunAsRepositoryV2();		
		XmlElement pageTemplateRootElement = null;
		
		if( isVersion2 ) {
			pageTemplateRootElement = createPageTemplateDataFromServerV2( pageTemplateRepositoryURL, pageTemplateId, formVersion, true, eFormViewer );
		} else {
			pageTemplateRootElement = createPageTemplateDataFromServerV1( pageTemplateRepositoryURL, pageTemplateId, formVersion, eFormViewer );
		}
		
		return pageTemplateRootElement;
	}
	
	
}
