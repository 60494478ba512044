package kr.co.welnonor.eform.viewer.util.generator;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.external.ExternalGroupLoadFailException;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.external.ExternalGroupLoadingFromRepositoryVer2Exception;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.external.ExternalGroupNotFoundFromServerException;
import kr.co.welnonor.eform.viewer.exception.document.format.NetworkException;
import kr.co.welnonor.eform.viewer.exception.util.NoDataFromServiceException;
import kr.co.welnonor.eform.viewer.exception.util.XmlParsingException;
import kr.co.welnonor.eform.viewer.util.HttpUtility;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.json.JSONObject;

/** 
 * ----------------------------------------------------------------------------------- 
 * 클래스의 사용 목적
 * ----------------------------------------------------------------------------------- 
 * - 외부 그룹 데이터를 생성하는 생성 클래스이며, 외부의 서버와 통신하여 데이터를 받아옵니다.<br />
 * 
 * 
 * ----------------------------------------------------------------------------------- 
 * 클래스의 구현 특징 및 방법
 * ----------------------------------------------------------------------------------- 
 * - 외부의 서버와 통신을 통하여 정보를 생성하고 실패 및 오류를 처리합니다.
 * - getExternalGroupDataFromDownLoadData : 다운로드한 정보로 Xml객체를 만들고 return 합니다.
 * - getExternalGroupDataFromServerVer1 : 저장소 Ver1 서버에서 객체를 가져옵니다.
 * - getExternalGroupDataFromServerVer2 : 저장소 Ver2 서버에서 객체를 가져옵니다.
 * 
 */

public class ExternalGroupDataGenerator
{
	private static XmlElement getExternalGroupDataFromDownLoadData(XmlDocument xmlDocument, String externalName, String version, String adapterName, Context context) throws ExternalGroupLoadFailException
	{
		XmlElement downLoadData = new XmlElement("externalgroup",null);
		
		List<?> codeNodeList = xmlDocument.findElementListByXpath("/result/message/code");
		XmlElement codeNode = (XmlElement) codeNodeList.get(0);
		
		List<?> descriptionNodeList = xmlDocument.findElementListByXpath("/result/message/description");
		XmlElement descriptionNode = (XmlElement) descriptionNodeList.get(0);
		
		if (codeNode.getValue().equals("0") == false)
		{
			throw new ExternalGroupLoadFailException(adapterName, descriptionNode.getValue(), externalName, version, context);
		}
		
		List<?> dataNodeList = xmlDocument.findElementListByXpath("/result/data");
		XmlElement dataNode = (XmlElement) dataNodeList.get(0);
		
		List<?> versionNodeList = xmlDocument.findElementListByXpath("/result/data/version");
		XmlElement versionNode = (XmlElement) versionNodeList.get(0);
		
		downLoadData.addAttribute("version", versionNode.getValue());
		downLoadData.addAttribute("guid", externalName);
		
		List<XmlElement> childNodeList = dataNode.getChildNodeList();
		
		for(XmlElement childNode : childNodeList)
		{
			// data 엘리먼트의 자식 노드를 externalgroup 엘리먼트 아래로 옮긴다.
			boolean share = false;
			downLoadData.addChildNode(childNode, share);
		}
		
		downLoadData.removeChild(versionNode);
		
		downLoadData.refreshXPath();
		
		return downLoadData;
	}
	
	/**
	 * 서버와 통신을 통하여 정보를 생성하고, 실패 및 오류를 처리합니다.
	 * @param url
	 * 		서버 주소
	 * @param formId
	 * 		외부 그룹의 ID
	 * @param formVersion
	 * 		외부 그룹의 버전
	 * @param adapterName
	 * 		Ver1 서버 오류 메시지에 사용되는 어댑터명
	 * @param eFormViewer
	 * 		문서뷰어 객체
	 * 
	 * @return
	 * 		외부 그룹 컨트롤의 정보가 모여있는 엘리먼트
	 * 
	 * @throws NetworkException
	 * 		서버와 통신 오류
	 * @throws ExternalGroupLoadFailException
	 * 		서버에서 실패 코드를 받은 경우
	 */
	public static XmlElement getExternalGroupDataFromServer(String url, String formId, String formVersion, String adapterName, EFormViewer eFormViewer) throws NetworkException, XmlParsingException, ExternalGroupLoadFailException, ExternalGroupNotFoundFromServerException, ExternalGroupLoadingFromRepositoryVer2Exception, NoDataFromServiceException
	{
		RunOption runOption = eFormViewer.getRunOption();
		XmlElement downloadData = null;
		if (runOption.isRunAsRepositoryV2() == true)
		{
			// 1. Ver2 외부 파셜, 외부 FORMDATA 요청시
			downloadData = getExternalGroupDataFromServerVer2(url, formId, formVersion, eFormViewer);
		}
		else
		{
			// 2. Ver1 외부 파셜, 외부 FORMDATA 요청시			
			downloadData = getExternalGroupDataFromServerVer1(url, formId, formVersion, adapterName, eFormViewer);
		}
		return downloadData;
	}

	/**
	 * 저장소 Ver1 서버에서 외부의 데이터를 구합니다.
	 */
	private static XmlElement getExternalGroupDataFromServerVer1(String url, String guid, String version, String adapterName, EFormViewer eFormViewer) 
			throws NetworkException, XmlParsingException, ExternalGroupLoadFailException
	{   
		// 1. 서버와 통신 요청 문자열를 만든다.
		StringBuffer sbInputData = new StringBuffer();
		sbInputData.append("<data><action>GET</action><params><param name=\"guid\"><![CDATA[");
		sbInputData.append(guid);
		sbInputData.append("]]></param><param name=\"version\"><![CDATA[");
		sbInputData.append(version);
		sbInputData.append("]]></param><param name=\"adaptername\"><![CDATA[defaultadapter]]></param></params></data>");
		
		String sendData = sbInputData.toString();
		
		
		// 2. 서버에 요청한다.
		InputStream inputStream = null;
		RunOption runOption = eFormViewer.getRunOption();
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("OP", "EXTENRNAL_CONTROL");
		parameters.put("PD", sendData);
		inputStream = HttpUtility.getInputStreamForURLConnectionResponse(url, parameters, runOption.getUrlConnectTimeoutInMilisecond(), "", eFormViewer.getContext());
			
		
		// 3. 수신한 데이터를 구분한다.
		XmlElement downloadData = null;
		
		XmlDocument downloadXmlDocument = XmlUtility.createXmlDocument(inputStream, eFormViewer.getContext());
		downloadData = getExternalGroupDataFromDownLoadData(downloadXmlDocument, guid, version, adapterName, eFormViewer.getContext());
		
		return downloadData;
	}
	
	/**
	 * 저장소 Ver2 서버에서 외부의 데이터를 구합니다.
	 */
	private static XmlElement getExternalGroupDataFromServerVer2(String url, String formId, String formVersion, EFormViewer eFormViewer) throws NetworkException, XmlParsingException, ExternalGroupNotFoundFromServerException, ExternalGroupLoadingFromRepositoryVer2Exception, NoDataFromServiceException
	{
		if (url.substring(url.length() - 1).equals("/") == false)
		{
			url += "/";
		}
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		String getUrl;
		
		String parameter = "";
		if (formVersion.equals("-1"))
		{
			// 1. formId에 해당하는 가장 최신 버전 데이터를 조회한다.
			getUrl = url + "eForm25/external/get/recent";
			parameter = "{'formId':" + formId + "}";
		}
		else
		{
			// 2. formId, formVersion 에 대한 데이터를 조회한다.
			getUrl = url + "eForm25/external/get";
			parameter = "{'formId':" + formId + ", 'formVersion':" + formVersion + "}"; 
		}
		
		RunOption runOption = eFormViewer.getRunOption();
		int timeOut = runOption.getUrlConnectTimeoutInMilisecond();
		
		parameters.put("parameter", parameter);
		boolean ignorePublish = runOption.isIgnorePublish();
		
		// 모든 오류는 ExternalGroupLoadingFromRepositoryVer2Exception으로 감싸서 던진다.
		JSONObject resultJsonObject = null;
		XmlElement externalGroupElement = null;
		try
		{
			resultJsonObject = HttpUtility.getJSONObjectForURLConnectionResponse(getUrl, parameters, "UTF-8", 
					timeOut, "POST", ignorePublish, eFormViewer.getContext());
		
			if (resultJsonObject.isNull("formData") || resultJsonObject.isNull("formVersion"))
			{
				throw new ExternalGroupNotFoundFromServerException(formId, formVersion, eFormViewer.getContext());
			}
			
	        externalGroupElement = XmlUtility.createXmlDocument(resultJsonObject.getString("formData"), eFormViewer.getContext()).getRootElement();
	        
	        externalGroupElement.setTagName("externalgroup");
	        externalGroupElement.removeAllAttributes();
	        
	        externalGroupElement.addAttribute("version", String.valueOf(resultJsonObject.getInt("formVersion")));
	        externalGroupElement.addAttribute("guid", formId);
        
	        externalGroupElement.refreshXPath();
		}
		catch (Exception e)
		{
			throw new ExternalGroupLoadingFromRepositoryVer2Exception(e, eFormViewer.getContext());
		}
		
		return externalGroupElement;
	}
}
