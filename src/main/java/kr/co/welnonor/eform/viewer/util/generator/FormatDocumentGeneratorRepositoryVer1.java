package kr.co.welnonor.eform.viewer.util.generator;

import java.io.InputStream;
import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.document.format.NetworkException;
import kr.co.welnonor.eform.viewer.exception.util.XmlParsingException;
import kr.co.welnonor.eform.viewer.util.CacheUtility;
import kr.co.welnonor.eform.viewer.util.HttpUtility;

/**
 * repository Ver1 방식의 전자문서 생성과 관련된 클래스 입니다.
 */
public class FormatDocumentGeneratorRepositoryVer1 extends FormatDocumentGenerator {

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
    public FormatDocumentGeneratorRepositoryVer1(String source, HashMap<String, String> parameters, String charset, boolean cacheable, boolean cacheReusable, boolean useRepository, EFormViewer viewer) {
        super(source, parameters, charset, cacheable, cacheReusable, useRepository, viewer);
    }

    /**
     * Built from source, parameters and timeout; reached only when parameters are non-empty.
     */
    @Override
    protected String getServerCacheFileName() throws NetworkException, XmlParsingException {

        return CacheUtility.createCacheFileNameForServerVer1(this.source, this.parameters, this.connectTimeout, this.viewer.getContext());

    }

    @Override
    protected InputStream getServerInputStream() throws NetworkException {
        // The timeout comes before the charset here, unlike the JSON request made by the Ver2
        // generator.
        return HttpUtility.getInputStreamForURLConnectionResponse(this.source, this.parameters, this.connectTimeout, this.charset, this.viewer.getContext());
    }
}
