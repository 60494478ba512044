/*
 * Loads a format document from a repository server by preparing its request state before running
 * the base server loading flow. createFormatDocumentFromServer first reads the JSON held in the
 * "parameter" entry to get the form id and version, adds a lock flag if none is set, and decides
 * whether the repository path applies. If it does, a get path is appended to source, using the
 * "recent" endpoint when no version was given. The base flow then calls the overridden cache name
 * and stream methods, which read these fields.
 */
package kr.co.welnonor.eform.viewer.util.generator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.document.format.FormatDocumentLoadingFromRepositoryVer2Exception;
import kr.co.welnonor.eform.viewer.util.CacheUtility;
import kr.co.welnonor.eform.viewer.util.HttpUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * repository(이폼 25 리파지토리 사용) 전자문서 생성과 관련된 클래스 입니다.
 */
public class FormatDocumentGeneratorRepositoryVer2 extends FormatDocumentGenerator {

    /**
     * 로그 클래스
     */
    private static Logger Log = Logger.getLogger(FormatDocumentGeneratorRepositoryVer2.class);

    /**
     * Set from the JSON "formId" in initializeProperty; stays empty if absent and is used for the
     * cache name and error log.
     */
    private String id = "";
    /**
     * "-1" means no version was given, which selects the recent endpoint in initializePath.
     */
    private String version = "";
    /**
     * Separate from the base repositoryMode; only initializeProperty sets it, and only
     * initializePath reads it.
     */
    private boolean useRepository = false;

    /**
     * 생성자 입니다.
     *
     * @param source 이폼 파일 서버 간 주소
     * @param parameters 파라미터 값
     * @param charset 인코딩
     * @param cacheable 캐시 여부
     * @param cacheReusable 캐시 재사용 여부
     * @param useRepository repository 사용 여부
     * @param viewer 이폼 뷰어
     */
    public FormatDocumentGeneratorRepositoryVer2(String source, HashMap<String, String> parameters, String charset, boolean cacheable, boolean cacheReusable, boolean useRepository, EFormViewer viewer) {
        super(source, parameters, charset, cacheable, cacheReusable, useRepository, viewer);
    }

    /**
     * 이폼 25 서버 간 InputStream 을 가져오는 메소드 입니다.
     *
     * @return InputStream
     * @throws EFormException
     */
    private InputStream getInputStreamFromServerVer2() throws EFormException {

        try {
            //여기서 public 확인

            JSONObject jsonObject = HttpUtility.getJSONObjectForURLConnectionResponse(this.source, this.parameters, this.charset, this.connectTimeout, "POST", this.viewer.getRunOption().isIgnorePublish(), this.viewer.getContext());

            // isNull is true both when the key is missing and when it holds JSON null, so either
            // case fails with the form parameter in the message.
            if (jsonObject.isNull("formData")) {
                String message = ResourceConverterUtility.getStringById(this.viewer.getContext(), R.string.clip_eform_error_code_0179);
                String eFormIdFromJson = this.parameters.get("parameter");
                throw new FormatDocumentLoadingFromRepositoryVer2Exception(String.format(message, eFormIdFromJson));
            }

            String formData = jsonObject.getString("formData");
            // getBytes() with no argument encodes with the platform default charset.
            InputStream inputStreamForJSON = new ByteArrayInputStream(formData.getBytes());

            return inputStreamForJSON;
        }catch (Exception ex){
            // Logs source, id and version, then rethrows EFormException as it is and wraps any
            // other exception.
            Log.error(String.format(ResourceConverterUtility.getStringById(this.viewer.getContext(), R.string.clip_eform_error_code_0012_log_01), this.source, this.id, this.version));
            if(ex instanceof EFormException)
                throw (EFormException)ex;
            else
                throw new FormatDocumentLoadingFromRepositoryVer2Exception(ex, this.viewer.getContext());
        }
    }

    /**
     * repository 초기화 메소드 입니다.
     *
     * @throws FormatDocumentLoadingFromRepositoryVer2Exception
     */
    private void initialize() throws FormatDocumentLoadingFromRepositoryVer2Exception {
        // Order matters: initializePath reads the version and useRepository values that
        // initializeProperty sets.
        initializeProperty();
        initializePath();
    }

    /**
     * repository path 초기화 메소드 입니다.
     *
     */
    private void initializePath() {
        if(this.useRepository  && this.parameters != null && this.parameters.size() > 0){
            if(!this.source.substring(this.source.length()-1).equals("/"))
                this.source += "/" ;
            if(this.version.equals("-1"))
                this.source += "eForm25/form/get/recent";
            else
                this.source += "eForm25/form/get";
        }
    }

    /**
     * repository 속성 초기화 메소드 입니다.
     *
     * @throws FormatDocumentLoadingFromRepositoryVer2Exception
     */
    private void initializeProperty() throws FormatDocumentLoadingFromRepositoryVer2Exception {
        if(this.parameters != null && this.parameters.size() != 0) {
            if(this.parameters.containsKey("parameter")){
                String eFormIdFromJson = this.parameters.get("parameter");
                try {
                    JSONObject jsonObject = new JSONObject(eFormIdFromJson);
                    // Default before parsing, so a missing or null formVersion leaves "-1".
                    this.version = "-1";
                    if(!jsonObject.isNull("formVersion"))
                        this.version = jsonObject.getString("formVersion");
                    if(!jsonObject.isNull("formId"))
                        this.id = jsonObject.getString("formId");
                    // The lock flag is added only when absent or null, and the map entry is
                    // replaced with the reserialized JSON so the request sends it.
                    if(jsonObject.isNull("lock")){
                        jsonObject.put("lock", false);
                        this.parameters.put("parameter", jsonObject.toString());
                    }
                } catch (JSONException e) {
                    //발생한 예외를 새로운 예외 객체에 감싸서 발행한다.
                    throw new FormatDocumentLoadingFromRepositoryVer2Exception(e, this.viewer.getContext());
                }
                // Any parsable "parameter" entry turns on the repository path, unless
                // "use-repository" says otherwise below.
                this.useRepository = true;
            }
            if(this.parameters.containsKey("use-repository")){
                // Checked after "parameter" so an explicit value wins; parseBoolean gives false
                // for anything but "true" in any case, e.g. "yes".
                this.useRepository = Boolean.parseBoolean(this.parameters.get("use-repository"));
            }
        }
    }

    @Override
    protected String getServerCacheFileName() throws EFormException {
        // Same exception rule as the stream method: EFormException passes through, anything else
        // is wrapped.
        try {
            //여기서 public 확인
            return CacheUtility.createCacheFileNameForServerVer2(this.source, this.id, this.version, this.charset, this.connectTimeout, this.viewer.getRunOption().isIgnorePublish(), this.viewer.getContext());
        }catch (Exception ex){
            if(ex instanceof EFormException)
                throw (EFormException)ex;
            else
                throw new FormatDocumentLoadingFromRepositoryVer2Exception(ex, this.viewer.getContext());
        }
    }

    @Override
    protected InputStream getServerInputStream() throws EFormException {
        //이폼 25 경로면 이폼 25 서버에서, 아니면 일반 URL 연결로 InputStream 을 가져온다.
        InputStream inputStream;
        // This substring matches both appended paths, since ".../get/recent" also contains
        // "/eForm25/form/get".
        if(this.source.contains("/eForm25/form/get"))
            inputStream = getInputStreamFromServerVer2();
        else
            inputStream = HttpUtility.getInputStreamForURLConnectionResponse(this.source, this.parameters, this.connectTimeout, this.charset, this.viewer.getContext());
        return inputStream;
    }

    @Override
    public FormatDocument createFormatDocumentFromServer() throws EFormException {
        // Must run before the base flow so the cache name and the stream use the adjusted source,
        // id and version.
        initialize();
        return super.createFormatDocumentFromServer();
    }

}
