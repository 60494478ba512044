/*
 * Caches form data as files, either in the app's private storage or under
 * StaticVariables.FORM_VIEW_WORK_EPP_DIRECTORY. It also builds cache file names of the form type
 * prefix + identity + FILE_SPLIT_STRING + version token, where the token is a last-modified time
 * or a form version. getInputStreamFromCache first deletes other files with the same identity part
 * and then opens the named file; it returns null when caching is off or the file is missing or
 * empty. cacheInputStream, when caching is on, drains a stream into a file of that name and
 * returns a markable stream over the file. Helpers also read and write raw bytes in private
 * storage and delete files by name fragment.
 */
package kr.co.welnonor.eform.viewer.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.document.format.CachingFailException;
import kr.co.welnonor.eform.viewer.exception.document.format.FileNotFoundFromServerException;
import kr.co.welnonor.eform.viewer.exception.document.format.GettingCacheFailException;
import kr.co.welnonor.eform.viewer.exception.document.format.NetworkException;
import kr.co.welnonor.eform.viewer.exception.util.NoDataFromServiceException;
import kr.co.welnonor.eform.viewer.exception.util.XmlParsingException;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheUtility
{
    private static Logger Log = Logger.getLogger(CacheUtility.class);
    
    /**
     * Separates the identity part of a cache name from its version token.
     * removeOlderCacheFileFromDirectory splits names on the first occurrence of this marker.
     */
    private static final String FILE_SPLIT_STRING = "___CLIP___";
    /**
     * The three type prefixes keep names from local files, direct URLs and the form service apart,
     * even when they share an identity such as the same file name.
     */
    private static final String CACHE_TYPE_LOCAL = "___CACHE_TYPE_LOCAL___";
    private static final String CACHE_TYPE_DIRECT_URL = "___CACHE_TYPE_DIRECT_URL___";
    private static final String CACHE_TYPE_SERVICE = "___CACHE_TYPE_SERVICE___";
    
    
    /**
     * Writes src to a private file (MODE_PRIVATE replaces any existing content) and returns the
     * file's absolute path. On IOException the error is only logged, and the path is still
     * returned even though the file may be absent or partial.
     */
    public static String cacheByteArrayAtPrivateDirectory (Context context, String fileName, byte[] src )
    {
        FileOutputStream output = null;
        
        try
        {
            output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            output.write(src);
            output.flush();
            output.close();
        }
        catch(IOException e)
        {
            String msg = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0141);
            msg = String.format(msg, e.getMessage());
            Log.error(msg,e);
        }
        finally
        {
            FileUtility.closeQuietly(output);
        }
        
        File file = context.getFileStreamPath(fileName);
        
        return file.getAbsolutePath();
    }
    
    /**
     * With caching off, the caller's stream comes back untouched. With caching on, that stream is
     * read to the end and a new stream over the written file is returned instead, so the caller
     * must use the return value.
     */
    public static InputStream cacheInputStream(Context context, String cacheFileName, InputStream inputStream, boolean cachingEnable, boolean isSaveInPrivate) throws CachingFailException
    {
        if (cachingEnable)
        {
            if (isSaveInPrivate)
            {
                inputStream = cacheInputStreamAtPrivateDirectory(context, cacheFileName,inputStream);
            }
            else
            {
                inputStream = cacheInputStreamAtPublicDirectory(context, cacheFileName,inputStream);
            }
         }
        
        return inputStream;
    }

    /**
     * Buffers the whole source in memory, writes it, then reopens the file wrapped in
     * MarkableFileInputStream. Any IOException, whether reading the source, writing or reopening,
     * becomes CachingFailException, and the output is closed again in finally.
     */
    private static InputStream cacheInputStreamAtPrivateDirectory(Context context, String cacheFileName, InputStream inputStream) throws CachingFailException
    {
        InputStream in = null;
        FileOutputStream output = null;
        
        try
        {
            byte[] src = FileUtility.convertInputStreamToByteArray(inputStream);
            
            output = context.openFileOutput(cacheFileName, Context.MODE_PRIVATE);
            
            output.write(src);
            
            output.flush();
            output.close();
            
            File file = context.getFileStreamPath(cacheFileName);
            
            in = new MarkableFileInputStream(new FileInputStream(file.getAbsolutePath()));
        }
        
        catch(IOException e)
        {
            throw new CachingFailException(e,context);
        }
        finally
        {
            FileUtility.closeQuietly(output);
        }
        
        return in;
    }
    
    private static InputStream cacheInputStreamAtPublicDirectory(Context context, String cacheFileName, InputStream inputStream) throws CachingFailException
    {
        InputStream in = null;
        FileOutputStream output = null;
        
        // The work directory is not created here. If it is missing, FileOutputStream throws
        // FileNotFoundException, which surfaces as CachingFailException.
        String path = StaticVariables.FORM_VIEW_WORK_EPP_DIRECTORY + "/" + cacheFileName;
        
        try
        {
            byte[] src = FileUtility.convertInputStreamToByteArray(inputStream);
            
            output = new FileOutputStream(path);
            
            output.write(src);
            
            output.flush();
            output.close();
            
            in = new MarkableFileInputStream(new FileInputStream(path));
        }
        
        catch(IOException e)
        {
            throw new CachingFailException(e,context);
        }
        finally
        {
            FileUtility.closeQuietly(output);
        }
        
        return in;
    }
    
    
    /**
     * Needs a network call for the last-modified time, which can throw NetworkException. Example:
     * a URL ending in /forms/sample.epp, modified at 1000, gives
     * ___CACHE_TYPE_DIRECT_URL___sampleepp___CLIP___1000. A changed server file therefore yields a
     * new name.
     */
    public static String createCacheFileNameForDirectURL(String directURL, int connectTimeout, Context context) throws NetworkException
    {
        String cacheFileName = "";
        
        long lastModifiedTime = HttpUtility.getLastModified(directURL, connectTimeout, context);
        
        // String.split drops trailing empty pieces, so for a URL ending in "/" the last piece is
        // the segment before that slash.
        String[] splitedURLArray = directURL.split("\\/");
        
        // URL 의 마지막 경로 조각(파일명)을 가져오는 부분
        String lastPieceOfURL = splitedURLArray[splitedURLArray.length - 1];
        
        // 가져온 조각에서 점(.)을 제거해줌
        lastPieceOfURL = lastPieceOfURL.replace(".", "");
        
        cacheFileName = CACHE_TYPE_DIRECT_URL + lastPieceOfURL + FILE_SPLIT_STRING + lastModifiedTime;                
        
        Log.debug("cacheFileName: " + cacheFileName);
        
        return cacheFileName;
    }
    
    /**
     * File.lastModified returns 0 for a missing file, so the name is still built. Example:
     * .../form.epp modified at 5000 gives ___CACHE_TYPE_LOCAL___formepp___CLIP___5000.
     */
    public static String createCacheFileNameForLocalFile(String filePath)
    {
        File file = new File(filePath);
        long lastModifiedTime = file.lastModified();
        String cacheFileName  = CACHE_TYPE_LOCAL + file.getName().replace(".", "") + FILE_SPLIT_STRING + lastModifiedTime ;
        return cacheFileName;
    }
    
    /**
     * Needs both OP and PD to build a service name; if either is absent, the direct-URL name is
     * used. If both are present but OP is not VIEWER_FORM, the result stays "", which
     * removeOlderCacheFile treats as nothing to clean.
     */
    public static String createCacheFileNameForServerVer1(String url, HashMap<String, String> parameter, int connectTimeout, Context context) throws XmlParsingException, NetworkException
    {
        String cacheFileName = "";
        
        String op = parameter.get("OP");
        String pd = parameter.get("PD");
        
        if(op != null && pd != null)
        {
            if(op.equalsIgnoreCase("VIEWER_FORM"))
            {
                // PD is parsed as XML, and the param elements whose name attribute is guid or
                // version supply the form id and version. A later match overwrites an earlier one.
                XmlDocument xmlDocument = XmlUtility.createXmlDocument(pd,context);
                
                List<XmlElement> xmlElementList = xmlDocument.findElementListByTagName("param");
                
                String formId = "";
                String formVersion = "";
                
                for (XmlElement xmlElement : xmlElementList)
                {                          
                    if(xmlElement.findAttributeValueByKey("name").equalsIgnoreCase("guid"))
                    {
                        formId = xmlElement.getValue().trim();
                    }
                    else if(xmlElement.findAttributeValueByKey("name").equalsIgnoreCase("version"))
                    {
                        formVersion = xmlElement.getValue().trim();
                    }
                }
                
                // A version of "-1" is replaced by the service's answer, which is "" when the
                // service reports a non-zero code.
                formVersion = getVersionFromService(url, op, formId, formVersion, context);
                
                // Example: form id F1 at version 3 gives ___CACHE_TYPE_SERVICE___F1___CLIP___3.
                cacheFileName = CACHE_TYPE_SERVICE + formId + FILE_SPLIT_STRING + formVersion;
            }
        }
        else
        {
            cacheFileName = createCacheFileNameForDirectURL(url, connectTimeout, context);
        }

        Log.debug("cacheFileName: " + cacheFileName);
        
        return cacheFileName;
    }
    
    /**
     * Only URLs containing the form-get path produce a service name; any other URL falls back to
     * the direct-URL name. formVersion must be non-null, since equals is called on it.
     */
    public static String createCacheFileNameForServerVer2(String url, String formId, String formVersion, String fullID, int connectTimeout, boolean reduceData, Context context) throws FileNotFoundFromServerException, JSONException, NetworkException, NoDataFromServiceException
    {
        String cacheFileName = "";
        
        String formListRequestURL = "eForm25/form/get";
        
        if(url.contains(formListRequestURL))
        {
            // A version of "-1" triggers a POST request asking for the form's metadata only
            // (includeFormData false) to learn its current version.
            if(formVersion.equals("-1"))
            {                                
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("parameter", "{'formId':'" + formId + "','includeFormData':'false'}");     

                JSONObject jsonObject = HttpUtility.getJSONObjectForURLConnectionResponse(url, param, fullID, connectTimeout, "POST", reduceData, context);
                
                // A response without formVersion is logged and turned into
                // FileNotFoundFromServerException naming the form id.
                if (jsonObject.isNull("formVersion"))
                {
                    String errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_log_message_fail_to_create_cache_file_name_ver2);
                    errorMessage = String.format(errorMessage, formId);
                    Log.error(errorMessage);
                    throw new FileNotFoundFromServerException(String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0178), formId));
                }
                
                formVersion = jsonObject.getString("formVersion");
                
                String logString = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_log_message_get_inputstream_from_server),formVersion);
                
                Log.debug(logString);
            }
            
            cacheFileName = CACHE_TYPE_SERVICE + formId + FILE_SPLIT_STRING + formVersion;
        }        
        else
        {
            cacheFileName = createCacheFileNameForDirectURL(url, connectTimeout, context);
        }
        
        Log.debug("cacheFileName: " + cacheFileName);
        
        return cacheFileName;
    }
    
    
    /**
     * Old versions are deleted before the lookup, so a cacheFileName must either be "" or contain
     * FILE_SPLIT_STRING. Otherwise the substring in removeOlderCacheFileFromDirectory gets an end
     * of -1 and throws.
     */
    public static InputStream getInputStreamFromCache(Context context, String cacheFileName, boolean cachingEnable, boolean isSaveInPrivate) throws GettingCacheFailException
    {
        InputStream in = null;
        
        if (cachingEnable)
        {
            removeOlderCacheFile(context, cacheFileName, isSaveInPrivate);
            
            if (isSaveInPrivate)
            {
                in = getInputStreamFromPrivateCache(context, cacheFileName);
            }
            else
            {
                in = getInputStreamFromPublicCache(context, cacheFileName);
            }
        }
        
        return in;
            
    }

    private static InputStream getInputStreamFromPrivateCache(Context context, String cacheFileName) throws GettingCacheFailException
    {
        InputStream in = null;
        
        File file = context.getFileStreamPath(cacheFileName);

        try
        {
            // A zero-length file counts as a miss and yields null, the same as a missing file.
            if(file != null && file.exists() && file.length() != 0 )
            {
                in = new MarkableFileInputStream(new FileInputStream(file));
                Log.debug("히든 캐싱해둔것 가져오기 성공");
            }
        }
        catch (FileNotFoundException e)
        {
            throw new GettingCacheFailException(e,context);
        }
        return in;
    }
    
    private static InputStream getInputStreamFromPublicCache(Context context, String cacheFileName) throws GettingCacheFailException
    {
        InputStream in = null;
        
        String path = StaticVariables.FORM_VIEW_WORK_EPP_DIRECTORY + "/" + cacheFileName;
        File file = new File (path);

        try
        {
            // As in the private lookup, a missing or empty file returns null rather than throwing.
            if(file.exists() && file.length() != 0)
            {
                in = new MarkableFileInputStream(new FileInputStream(file));
                Log.debug("공개 캐싱해둔것 가져오기 성공");
            }
        }
        catch (FileNotFoundException e)
        {
            throw new GettingCacheFailException(e,context);
        }
        return in;
    }
    
    /**
     * Asks the service for the version only when formVersion is "-1"; any other value is returned
     * as given. The reply must contain at least one code and one version element, since the first
     * of each is read directly.
     */
    private static String getVersionFromService(String url, String op, String formId, String formVersion, Context context) throws XmlParsingException, NetworkException
    {
        if(formVersion.equals("-1"))
        {
            HashMap<String, String> parameter = new HashMap<String, String>();
            
            String pd = "<data><action>GET_VER</action><params><param name='adaptername'>defaultadapter</param><param name='guid'>" + formId + "</param></params></data>";
            
            parameter.put("OP", op);
            parameter.put("PD", pd);
            
            InputStream inputStream = HttpUtility.getInputStreamForURLConnectionResponse(url, parameter, 2000, "", context);
            
            XmlDocument xmlDocument = XmlUtility.createXmlDocument(inputStream,context);
            
            List<XmlElement> xmlElementList = xmlDocument.findElementListByTagName("code");
            
            // Any code other than "0" is logged and yields an empty version, which ends up as an
            // empty token after the split marker in the cache name.
            if(!xmlElementList.get(0).getValue().equals("0"))
            {
                Log.debug(String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_log_message_fail_to_create_cache_file_name), formId) );
                return "";
            }
            
            xmlElementList = xmlDocument.findElementListByTagName("version");
            
            formVersion = xmlElementList.get(0).getValue();
            
            String logString = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_log_message_get_inputstream_from_server),formVersion);
            
            Log.debug(logString);
        }
        
        return formVersion;
    }
    
    
    /**
     * Returns the file's full content, or null on any IOException, including a missing file.
     */
    public static byte[] readByteArrayFileAtPrivateDirectory (Context context, String fileName )
    {
        FileInputStream input = null;
        
        try
        {
            input = context.openFileInput(fileName);
            
            byte[] result = FileUtility.convertInputStreamToByteArray(input);
            
            input.close();
            
            return result;
        }
        
        catch(IOException e)
        {
            String msg = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0142);
            msg = String.format(msg, e.getMessage());
            Log.error(msg,e);
        }
        finally
        {
            FileUtility.closeQuietly(input);
        }
        
        return null;
    }
    
    /**
     * Clears matching files from both private storage and the public work directory.
     */
    public static void removeAllCacheFile (Context context, String removeFilePrefix)
    {
        removeAllPrivateCacheFile(context, removeFilePrefix);
        removeAllPublicCacheFile(removeFilePrefix);
    }
    
    public static void removeAllPrivateCacheFile (Context context, String removeFilePrefix)
    {
        // getFileStreamPath("") resolves to the app's private files directory itself.
        removeFile(context.getFileStreamPath(""), removeFilePrefix);
    }
    
    public static void removeAllPublicCacheFile (String removeFilePrefix)
    {
        File dir = new File( StaticVariables.FORM_VIEW_WORK_EPP_DIRECTORY );
        // Creating the directory first ensures listFiles returns an array instead of null when the
        // directory did not exist yet.
        dir.mkdirs();
        removeFile(dir, removeFilePrefix);
    }
    
    private static void removeFile(File dir, String removeFilePrefix)
    {
        File[] files = dir.listFiles();    //디렉토리안의 파일 리스트 반환
        
        for( File file : files )
        {
            String fileName = file.getName();
            
            // The match uses contains, not startsWith, so the fragment may appear anywhere in a
            // name. For example, passing CACHE_TYPE_SERVICE deletes every service-form entry, and
            // "" deletes every file.
            if( fileName.contains(removeFilePrefix) )
            {
                Log.debug(fileName + " file 지움");
                file.delete();
            }
        }
    }
    
    public static void removeOlderCacheFile(Context context, String cacheFileName, boolean isSaveInPrivate)
    {
        // An empty name has no identity part, so nothing is removed.
        if(cacheFileName.equals(""))
            return;

        File dir;

        if (isSaveInPrivate)
            dir = context.getFileStreamPath("");
        else
            dir = new File(StaticVariables.FORM_VIEW_WORK_EPP_DIRECTORY);

        removeOlderCacheFileFromDirectory(cacheFileName, dir);
    }
    
    private static void removeOlderCacheFileFromDirectory(String cacheFileName, File dir)
    {
        // Example: for ___CACHE_TYPE_SERVICE___F1___CLIP___3 the identity is
        // ___CACHE_TYPE_SERVICE___F1. A file ending ___F1___CLIP___2 is deleted and the exact name
        // is kept. F10 files survive, because the marker must directly follow the identity.
        String tempCacheFileName = cacheFileName.substring( 0, cacheFileName.indexOf(FILE_SPLIT_STRING) );

        File[] files = dir.listFiles();    //디렉토리안의 파일 리스트 반환 
        
        for( File file : files )
        {
            String fileName = file.getName();
            
            if( fileName.contains(tempCacheFileName + FILE_SPLIT_STRING) )
            {    
                // Only the exact current name survives. Every other file whose name contains the
                // identity part followed by the split marker is deleted.
                if( !fileName.equals( cacheFileName ) )
                {
                    Log.debug(fileName + " file 지움");
                    file.delete();    //구 버전이므로 파일 지움
                }
            }
        }
    }

    /**
     * Encodes the text with the platform's default charset before writing, and returns the file
     * path just as the byte-array overload does.
     */
    public static String cacheByteArrayAtPrivateDirectory(Context context, String fileName, String content)
    {
        return cacheByteArrayAtPrivateDirectory(context, fileName, content.getBytes());
    }
}
