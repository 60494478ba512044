package kr.co.welnonor.eform.viewer.util.generator;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.document.format.CachingFailException;
import kr.co.welnonor.eform.viewer.exception.document.format.FileNotFoundFromLocalException;
import kr.co.welnonor.eform.viewer.exception.document.format.FileNotFoundFromServerException;
import kr.co.welnonor.eform.viewer.exception.document.format.FormatDocumentParsingException;
import kr.co.welnonor.eform.viewer.exception.document.format.GettingCacheFailException;
import kr.co.welnonor.eform.viewer.exception.util.compression.CheckCompressionFailException;
import kr.co.welnonor.eform.viewer.exception.util.compression.DecompressFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.CheckCryptoFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.CryptoDecodeFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.SecureKeyNotFoundException;
import kr.co.welnonor.eform.viewer.util.CacheUtility;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.MarkableFileInputStream;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.compression.GZipCompressUtility;
import kr.co.welnonor.eform.viewer.util.parser.FormatDocumentParser;

import org.apache.log4j.Logger;

/**
 * FormatDocument 객체를 생성하기위한 클래스<br></br>
 * 캐싱 처리와 더불어 Local, Server 파일을 읽어서 캐싱하는 로직이 있다.<br></br>
 * 그리고 InputStream 해석 전에 암호화, 압축을 확인하고 처리하는 로직도 있다.<br></br>
 */
public abstract class FormatDocumentGenerator {

    private static Logger Log = Logger.getLogger(FormatDocumentGenerator.class);

    /**
     * Defaults only; the constructor overwrites every one of these.
     */
    protected String source = "";
    protected HashMap<String, String> parameters = null;
    protected String charset = "UTF-8";
    protected int connectTimeout = 0;
    protected boolean cacheEnabled = false;
    protected boolean cacheReusable = true;
    protected boolean repositoryMode = false;
    protected EFormViewer viewer = null;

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
    public FormatDocumentGenerator(String source, HashMap<String, String> parameters, String charset, boolean cacheable,
                                   boolean cacheReusable, boolean useRepository, EFormViewer viewer) {
        this.source = source;
        this.parameters = parameters;
        this.charset = charset;
        this.viewer = viewer;
        // Dereferences viewer, so a null viewer fails here with NullPointerException. The timeout
        // is read once, in milliseconds, and shared by every cache-name and server call.
        this.connectTimeout = viewer.getRunOption().getUrlConnectTimeoutInMilisecond();
        this.cacheEnabled = cacheable;
        this.cacheReusable = cacheReusable;
        this.repositoryMode = useRepository;
    }

    /**
     * 서버 간 캐시 파일 이름을 생성합니다.
     *
     * @return 캐시 파일 이름
     * @throws EFormException
     */
    private String createCacheFileNameForServer() throws EFormException {

        // Null and empty parameters both fall back to a name built from the URL alone. Only a
        // non-empty map lets the subclass build the name.
        if(parameters != null && parameters.size() != 0){
            return getServerCacheFileName();
        }


        return CacheUtility.createCacheFileNameForDirectURL(source, connectTimeout, viewer.getContext());
    }

    /**
     * InputStream 으로부터 FormatDocument 객체를 생성하는 메소드입니다.
     *
     * @param inputStream InputStream 스트림
     * @return {@link FormatDocument}
     * @throws CheckCryptoFailException
     * @throws CryptoDecodeFailException
     * @throws FormatDocumentParsingException
     * @throws CheckCompressionFailException
     * @throws DecompressFailException
     * @throws SecureKeyNotFoundException
     */
    private FormatDocument getFormatDocumentFromInputStream(InputStream inputStream) throws CheckCryptoFailException, CryptoDecodeFailException, FormatDocumentParsingException, CheckCompressionFailException, DecompressFailException, SecureKeyNotFoundException {


        Context context = this.viewer.getContext();
        // Decryption runs before the gzip check, so the gzip check and the parser see the
        // decrypted bytes. Swapping the two would test compression on encrypted data.
        try {
            //crypto 처리
            if(CommonUtility.isCrypto(inputStream, context)){
                // A cryptographer is required only when the content is encrypted; plain content
                // loads without one.
                if(viewer.getClipCryptographer() == null)
                    throw new SecureKeyNotFoundException(context);

                Log.info("속도확인 -  복호화 시작");
                byte[] bytes = this.viewer.getClipCryptographer().decode(inputStream);
                // The whole decoded body is held in memory and replaces the original stream.
                inputStream = new ByteArrayInputStream(bytes);
                Log.info("속도확인 -  복호화 끝");
            }

            //gzip 처리
            if(CommonUtility.isGZipCompressed(inputStream, context)){
                Log.info("속도확인 -  압축해제 시작");
                // The decompressed bytes likewise replace the stream in full.
                inputStream = new ByteArrayInputStream(GZipCompressUtility.decompress(inputStream,context));
                Log.info("속도확인 -  압축해제 끝");
            }

            Log.debug("파싱 시작");
            //전자문서 파싱
            long start = System.currentTimeMillis();
            FormatDocument formatDocument = FormatDocumentParser.createFormatDocument(inputStream, this.viewer);
            long finish = System.currentTimeMillis();
            // Elapsed time in seconds; for example, 1500 ms is logged as 1.5.
            Log.debug("파싱 끝 소요시간: " + String.valueOf((finish - start) / (double)1000));
            return formatDocument;
        } catch (EFormException eFormException) {
            Log.error(eFormException.getMessage(), eFormException);
            throw eFormException;
        }
    }


    /**
     * 로컬에서 파일경로를 읽어서 InputStream을 가져오는 메소드입니다.
     *
     * @param cacheName - 캐시 이름
     * @return InputStream 스트림
     * @throws GettingCacheFailException
     * @throws FileNotFoundFromLocalException
     * @throws CachingFailException
     */
    private InputStream getInputStreamFromLocalFile(String cacheName) throws GettingCacheFailException, FileNotFoundFromLocalException, CachingFailException {

        Context context = this.viewer.getContext();

        //로컬에서 InputStream 가져왔는지 여부 판단하기 위한 변수
        InputStream inputStream = null;

        //캐시되어있는지 확인
        InputStream cacheStream = CacheUtility.getInputStreamFromCache(context, cacheName, this.cacheEnabled, this.cacheReusable);

        //캐시된게 없으면 새로 만든다.
        if(cacheStream == null)
        {
            try {
                // On a cache miss the file is opened and passed through cacheInputStream. A
                // missing file becomes FileNotFoundFromLocalException.
                cacheStream = CacheUtility.cacheInputStream(context, cacheName, new MarkableFileInputStream(new FileInputStream(this.source)), this.cacheEnabled, this.cacheReusable);
            } catch (FileNotFoundException e) {
                throw new FileNotFoundFromLocalException(e, context);
            }
        }

        inputStream = cacheStream;

        return inputStream;
    }

    /**
     * 로컬에서 파일경로를 읽어서 InputStream을 가져오는 메소드입니다.
     *
     * @return InputStream 스트림
     * @throws FileNotFoundFromLocalException
     * @throws GettingCacheFailException
     * @throws CachingFailException
     */
    private InputStream getInputStreamFromLocalPath() throws FileNotFoundFromLocalException, GettingCacheFailException, CachingFailException {

        String cacheName;
        Context context = this.viewer.getContext();
        InputStream inputStream = null;

        //로컬에서 전자문서 파일 객체 가져오기(이름으로 파일객체 생성)
        File file = new File(this.source);

        //assets 인 경우
        if(!RegularExpression.isLocalPathRegularExpression(this.source) && (this.source.startsWith("/") || !file.exists())){

            //assets 경로 로 부터 inputStream 가져오기
            try {
                // Taken when source does not match the local-path pattern and either starts with
                // "/" or names no existing file. Assets are opened directly and never cached.
                inputStream = context.getAssets().open(this.source);
                String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_log_message_do_not_cache_for_assets);
                Log.info(message);
            } catch (IOException e) {
                throw new FileNotFoundFromLocalException(e, context);
            }
        }else{
            //캐시 파일 이름 생성
            cacheName = CacheUtility.createCacheFileNameForLocalFile(this.source);
            // Real files are cached under a name derived from the path.
            inputStream = getInputStreamFromLocalFile(cacheName);
        }

        return inputStream;
    }

    /**
     * 서버 간 InputStream 을 가져오는 메소드입니다.
     *
     * @param cacheName 캐시 이름
     * @return InputStream 스트림
     * @throws EFormException
     */
    private InputStream getInputStreamFromServer(String cacheName) throws EFormException {

        Context context = this.viewer.getContext();
        //cache name 이 있는 경우
        InputStream inputStream = null;

        //캐시에서 inputstream 가져오기
        InputStream cacheStream = CacheUtility.getInputStreamFromCache(context, cacheName, this.cacheEnabled, this.cacheReusable);

        // On a miss the server response is checked before it is cached, so a null or empty
        // response is never stored.
        if(cacheStream == null){
            //캐시에서 불러오는게 없으면 서버에서 새롭게 생성한다.

            //url connection 으로부터 inputstream 생성
            InputStream urlConnectionInputStream = getServerInputStream();
            handleEppNotFoundFromServerException(urlConnectionInputStream);
            //cache (존재여부에 따라 처리)
            cacheStream = CacheUtility.cacheInputStream(context, cacheName, urlConnectionInputStream, this.cacheEnabled, this.cacheReusable);
        }

        inputStream = cacheStream;

        return inputStream;
    }

    /**
     * FormatDocumentGenerator를 생성하는 메소드입니다.
     *
     * @param source 이폼 파일 서버 간 주소
     * @param parameters 파라미터 값
     * @param charset 인코딩
     * @param cacheable 캐시 여부
     * @param cacheReusable 캐시 재사용 여부
     * @param useRepository repository 사용 여부
     * @param viewer 이폼 뷰어
     * @return FormatDocumentGenerator
     */
    public static FormatDocumentGenerator getInstance(String source, HashMap<String, String> parameters, String charset, boolean cacheable,
                                                      boolean cacheReusable, boolean useRepository, EFormViewer viewer){
        // A true useRepository picks the Ver2 generator, otherwise Ver1; the flag is also kept in
        // repositoryMode.
        if(useRepository)
            return new FormatDocumentGeneratorRepositoryVer2(source, parameters, charset, cacheable, cacheReusable, useRepository, viewer);
        else
            return new FormatDocumentGeneratorRepositoryVer1(source, parameters, charset, cacheable, cacheReusable, useRepository, viewer);
    }

    /**
     * 서버에 전자문서 파일이 존재하는지 여부를 체크하여, 없을 시 예외를 발생시키는 메소드입니다.
     *
     * @param inputStream
     * @throws FileNotFoundFromServerException
     */
    private void handleEppNotFoundFromServerException(InputStream inputStream) throws FileNotFoundFromServerException {
        Context context = this.viewer.getContext();
        // A null stream and an empty stream both become FileNotFoundFromServerException, each with
        // its own message.
        if(inputStream == null){
            throw new FileNotFoundFromServerException(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0011));
        }

        if(FileUtility.isEmpty(inputStream)){
            String string1 = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0012);
            String string2 = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0012_log_03);
            String message = string1 + "\n" + string2;
            throw new FileNotFoundFromServerException(message);
        }
    }

    /**
     * 예외상황을 처리하는 메소드
     * @param eFormException
     * @throws EFormException
     */
    private void handleException(EFormException eFormException) throws EFormException {
        Log.error(eFormException.getMessage(), eFormException);
        // Always rethrows, so the callers below never go on to parse a null stream after a
        // failure.
        throw eFormException;
    }


    /**
     * FormatDocument 객체를 생성하는 메소드입니다.
     * 로컬에서 불러온다면 이 메소드를 사용해야합니다.
     *
     * @return FormatDocument
     * @throws EFormException
     */
    public FormatDocument createFormatDocumentFromLocalPath() throws EFormException {

        InputStream inputStream = null;
        try {
            try {
                inputStream = getInputStreamFromLocalPath();
            } catch (EFormException eFormException) {
                handleException(eFormException);
            }
            // Parsing failures are logged inside getFormatDocumentFromInputStream, not through
            // handleException.
            return getFormatDocumentFromInputStream(inputStream);
        } finally {
            FileUtility.closeQuietly(inputStream);
        }
    }

    /**
     * FormatDocument 객체를 생성하는 메소드입니다.
     * 서버에서 불러올 때 사용해야합니다.
     *
     * @return FormatDocument
     * @throws EFormException
     */
    public FormatDocument createFormatDocumentFromServer() throws EFormException {

        InputStream inputStream = null;
        try {
            try {
                // With caching off, no cache name is built and the response is fetched directly, but
                // it still gets the same null and empty checks.
                if(cacheEnabled){
                    //서버 에서 InputStream 가져오기, 이미 캐싱 여부를 따지는 로직이 있다.
                    inputStream = getInputStreamFromServer(createCacheFileNameForServer());
                }else{
                    inputStream = getServerInputStream();
                    handleEppNotFoundFromServerException(inputStream);
                }
            } catch (EFormException eFormException) {
                handleException(eFormException);
            }
            return getFormatDocumentFromInputStream(inputStream);
        } finally {
            FileUtility.closeQuietly(inputStream);
        }
    }

    /**
     * 서버의 캐시 파일이름을 생성하는 메소드입니다.
     *
     * @return 캐시 파일 이름
     * @throws EFormException
     */
    protected abstract String getServerCacheFileName() throws EFormException;

    /**
     * 서버에서 InputStream을 읽어오는 메소드입니다.
     *
     * @return InputStream 스트림
     * @throws EFormException
     */
    protected abstract InputStream getServerInputStream() throws EFormException;


}
