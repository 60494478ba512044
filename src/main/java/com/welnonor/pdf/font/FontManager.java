package com.welnonor.pdf.font;

import com.welnonor.pdf.document.PdfFont;
import com.welnonor.pdf.exception.FileReadException;
import com.welnonor.pdf.exception.FontFileReadException;
import com.welnonor.pdf.exception.FontNotFoundException;
import com.welnonor.pdf.exception.FontRegisterException;
import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;
import com.welnonor.pdf.util.FileUtility;

import java.util.Iterator;

/**
 * 폰트 등록 및 조회 관리 클래스
 * Registered fonts are kept for the whole process in BaseFont.fontCache, keyed by the path they
 * were registered under, and are shared by every document. A font is found by that path or by any
 * of its full names (case ignored), and its base font is built on first use.
 */
public class FontManager
{
    private static final ILog log = LogFactory.getLog(FontManager.class);

    /**
     * sfnt versions of a TrueType font file; collections ('ttcf') and CFF-based OpenType ('OTTO')
     * cannot be embedded as /FontFile2.
     */
    private static final int SFNT_VERSION_TRUETYPE = 0x00010000;
    private static final int SFNT_VERSION_APPLE_TRUETYPE = 0x74727565; // 'true'

    /**
     * No instances; all members are static.
     */
    private FontManager()
    {
    }

    /**
     * 폰트를 등록합니다.
     * fontPath is the name the font is kept under (a file name or path). Registering the same
     * path again keeps the font already there, so a caller may register its fonts on every start.
     */
    public static synchronized void register(String fontPath, byte[] fontByteArray) throws FontFileReadException, FontRegisterException
    {
        if (BaseFont.fontCache.containsKey(fontPath))
        {
            return;
        }

        int sfntVersion = fontByteArray.length < 4 ? 0 : ((fontByteArray[0] & 0xff) << 24) | ((fontByteArray[1] & 0xff) << 16) | ((fontByteArray[2] & 0xff) << 8) | (fontByteArray[3] & 0xff);
        if (sfntVersion != SFNT_VERSION_TRUETYPE && sfntVersion != SFNT_VERSION_APPLE_TRUETYPE)
        {
            throw new FontRegisterException(String.format(LogString.error_10041_unsupported_font, fontPath));
        }

        BaseFont.fontCache.put(fontPath, new CachedFont(fontPath, fontByteArray));
        log.debug(String.format(LogString.debug_00012_register_direct_font_path, fontPath));
    }

    /**
     * 폰트 이름 또는 등록 경로로 등록된 폰트를 찾습니다. Returns null when none matches.
     */
    private static CachedFont findCachedFont(String fontName)
    {
        CachedFont cachedFont = (CachedFont) BaseFont.fontCache.get(fontName);
        if (cachedFont != null)
        {
            return cachedFont;
        }

        Iterator iterator = BaseFont.fontCache.values().iterator();
        while (iterator.hasNext())
        {
            cachedFont = (CachedFont) iterator.next();
            if (cachedFont.hasFontName(fontName))
            {
                return cachedFont;
            }
        }
        return null;
    }

    /**
     * 폰트를 지정한 인코딩으로 불러옵니다.
     * A name that matches no registered font is taken as a file path: the file is read and
     * registered under that path first. The base font is rebuilt when it was built for another
     * encoding.
     */
    static synchronized BaseFont loadFont(String fontName, String encoding) throws FileReadException, FontRegisterException
    {
        CachedFont cachedFont = findCachedFont(fontName);
        if (cachedFont == null)
        {
            register(fontName, FileUtility.readFileToByteArray(fontName));
            cachedFont = findCachedFont(fontName);
        }

        if (!cachedFont.isLoaded() || !encoding.equals(cachedFont.getBaseFont().getEncoding()))
        {
            cachedFont.loadBaseFont(encoding);
        }
        return cachedFont.getBaseFont();
    }

    /**
     * 등록된 폰트로 문서에서 사용할 PdfFont를 생성합니다.
     * Each call returns a new PdfFont (10 pt, black) over the shared base font, so callers may set
     * its size, colour and style freely. The base font uses Identity-H.
     */
    public static synchronized PdfFont getPdfFont(String fontName) throws FileReadException, FontNotFoundException
    {
        CachedFont cachedFont = findCachedFont(fontName);
        if (cachedFont == null)
        {
            throw new FontNotFoundException(fontName);
        }

        if (!cachedFont.isLoaded() || !BaseFont.IDENTITY_H.equals(cachedFont.getBaseFont().getEncoding()))
        {
            cachedFont.loadBaseFont(BaseFont.IDENTITY_H);
        }
        return new PdfFont(cachedFont.getBaseFont());
    }
}
