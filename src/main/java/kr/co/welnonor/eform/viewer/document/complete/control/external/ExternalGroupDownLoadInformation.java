package kr.co.welnonor.eform.viewer.document.complete.control.external;

import kr.co.welnonor.eform.util.IRelease;

/**
 * Holds the GUID, version and document-structure XML of one downloaded external group.
 */
public class ExternalGroupDownLoadInformation implements IRelease{
    /**
     * 다운로드 된 외부 그룹의 생성자.
     * @param guid	(String) GUID
     * @param version	(String) Version
     * @param externalGroupXmlData	(String) XmlData
     */
    public ExternalGroupDownLoadInformation  (String guid, String version, String externalGroupXmlData){
        this.guid = guid;
        this.version = version;
        this.externalGroupXmlData = externalGroupXmlData;
    }

    /**
     * 다운로드 된 외부그룹의 문서구조데이터를 반환한다.
     * @return - (String) 외부 그룹의 문서구조데이터
     */
    public String getExternalGroupXmlData() {
        return externalGroupXmlData;
    }
    /**
     * 다운로드 된 외부그룹의 GUID를 반환한다.
     * @return - (String) 외부 그룹의 GUID
     */
    public String getGuid() {
        return guid;
    }
    /**
     * 다운로드 된 외부그룹의 버전을 반환한다.
     * @return - (String) 외부 그룹의 버전
     */
    public String getVersion() {
        return version;
    }
    @Override
    public void release(){
        guid = null;
        version = null;
        externalGroupXmlData = null;
    }
    /**
     * 다운로드 된 외부그룹의 문서구조데이터 설정
     * @param externalGroupXmlData - (String) 외부 그룹의 문서구조데이터
     */
    public void setExternalGroupXmlData(String externalGroupXmlData) {
        this.externalGroupXmlData = externalGroupXmlData;
    }
    /**
     * 다운로드 된 외부그룹의 GUID 설정.
     * @param guid - (String) 외부 그룹의 GUID
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }
    /**
     * 다운로드 된 외부그룹의 버전 설정
     * @param version - (String) 외부 그룹의 버전
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The empty defaults are always replaced by the constructor arguments, which may be null.
     */
    private String guid = "";
    private String version = "";
    private String externalGroupXmlData = "";

}
