package com.welnonor.pdf.font;

import com.welnonor.pdf.exception.ConvertException;
import com.welnonor.pdf.util.WrapByteArrayOutputStream;

import java.io.UnsupportedEncodingException;

/**
 * PDF 문자열 인코딩 변환 클래스
 * Converts text to bytes in PDFDocEncoding, UTF-16BE or another charset, and turns bytes into PDF
 * literal strings.
 */
public class PdfEncoding
{
    /**
     * PDFDocEncoding, the default for text strings.
     */
    public static final String ENCODING_DEFAULT = "PDF";
    /**
     * UTF-16BE preceded by the byte order mark FE FF, as PDF text strings require. Java's
     * "UnicodeBig" charset writes the mark itself.
     */
    public static final String ENCODING_UNICODE = "UnicodeBig";
    /**
     * One byte per character for symbolic TrueType fonts: U+0000..U+00FF and U+F000..U+F0FF keep
     * their low byte.
     */
    static final String ENCODING_SYMBOL_TRUETYPE = "symboltt";

    /**
     * PDFDocEncoding characters for the codes that differ from ISO Latin-1: 0x18..0x1F and
     * 0x80..0xA0 (0x9F is undefined and kept as 0).
     */
    private static final char[] PDF_DOC_ENCODING_18 = {
        '\u02d8', '\u02c7', '\u02c6', '\u02d9', '\u02dd', '\u02db', '\u02da', '\u02dc'
    };
    private static final char[] PDF_DOC_ENCODING_80 = {
        '\u2022', '\u2020', '\u2021', '\u2026', '\u2014', '\u2013', '\u0192', '\u2044',
        '\u2039', '\u203a', '\u2212', '\u2030', '\u201e', '\u201c', '\u201d', '\u2018',
        '\u2019', '\u201a', '\u2122', '\ufb01', '\ufb02', '\u0141', '\u0152', '\u0160',
        '\u0178', '\u017d', '\u0131', '\u0142', '\u0153', '\u0161', '\u017e', '\u0000',
        '\u20ac'
    };

    /**
     * PDFDocEncoding byte for a character, or -1 when the encoding has none. Tab, line feed and
     * carriage return are the only control characters it keeps.
     */
    private static int toPdfDocEncodingByte(char character)
    {
        if (character == '\t' || character == '\n' || character == '\r')
        {
            return character;
        }
        if ((character >= 0x20 && character < 0x7f) || (character > 0xa0 && character <= 0xff && character != 0xad))
        {
            return character;
        }
        for (int i = 0; i < PDF_DOC_ENCODING_18.length; i++)
        {
            if (PDF_DOC_ENCODING_18[i] == character)
            {
                return 0x18 + i;
            }
        }
        for (int i = 0; i < PDF_DOC_ENCODING_80.length; i++)
        {
            if (PDF_DOC_ENCODING_80[i] == character && character != 0)
            {
                return 0x80 + i;
            }
        }
        return -1;
    }

    /**
     * 모든 문자가 PDFDocEncoding으로 표현되는지 검사합니다. A null text counts as representable.
     */
    public static boolean isPdfEncoding(String text)
    {
        if (text == null)
        {
            return true;
        }
        for (int i = 0; i < text.length(); i++)
        {
            if (toPdfDocEncodingByte(text.charAt(i)) < 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 문자열을 지정한 인코딩의 바이트 배열로 변환합니다.
     * A null text gives no bytes. In PDFDocEncoding a character the encoding lacks becomes '?'; in
     * "symboltt" it is left out. Any other name is looked up as a Java charset.
     */
    public static byte[] convertToBytes(String text, String encoding) throws ConvertException
    {
        if (text == null)
        {
            return new byte[0];
        }

        if (ENCODING_DEFAULT.equals(encoding))
        {
            byte[] bytes = new byte[text.length()];
            for (int i = 0; i < text.length(); i++)
            {
                int code = toPdfDocEncodingByte(text.charAt(i));
                bytes[i] = (byte) (code < 0 ? '?' : code);
            }
            return bytes;
        }

        if (ENCODING_SYMBOL_TRUETYPE.equals(encoding))
        {
            byte[] bytes = new byte[text.length()];
            int count = 0;
            for (int i = 0; i < text.length(); i++)
            {
                char character = text.charAt(i);
                if (character < 0x100 || (character >= 0xf000 && character < 0xf100))
                {
                    bytes[count++] = (byte) character;
                }
            }
            byte[] result = new byte[count];
            System.arraycopy(bytes, 0, result, 0, count);
            return result;
        }

        try
        {
            return text.getBytes(encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new ConvertException(encoding, e);
        }
    }

    /**
     * 바이트 배열을 PDF 리터럴 문자열 "( ... )" 로 변환합니다.
     */
    public static byte[] convertByteArrayToPdfWriteByteArray(byte[] bytes)
    {
        WrapByteArrayOutputStream stream = new WrapByteArrayOutputStream();
        convertByteArrayToPdfWriteByteArray(bytes, stream);
        return stream.toByteArray();
    }

    /**
     * 바이트 배열을 PDF 리터럴 문자열로 stream에 씁니다.
     * Parentheses and backslashes are escaped, and so are the control bytes that a reader would
     * otherwise change (a bare carriage return reads back as a line feed). Other bytes, including
     * encrypted ones, are written as they are.
     */
    public static void convertByteArrayToPdfWriteByteArray(byte[] bytes, WrapByteArrayOutputStream stream)
    {
        stream.write('(');
        for (byte value : bytes)
        {
            switch (value)
            {
                case '(':
                case ')':
                case '\\':
                    stream.write('\\');
                    stream.write(value);
                    break;
                case '\r':
                    stream.write('\\');
                    stream.write('r');
                    break;
                case '\n':
                    stream.write('\\');
                    stream.write('n');
                    break;
                case '\t':
                    stream.write('\\');
                    stream.write('t');
                    break;
                case '\b':
                    stream.write('\\');
                    stream.write('b');
                    break;
                case '\f':
                    stream.write('\\');
                    stream.write('f');
                    break;
                default:
                    stream.write(value);
                    break;
            }
        }
        stream.write(')');
    }
}
