/*
 * Wraps a string that goes into a dictionary as bytes in a chosen encoding, by default
 * PdfEncoding.ENCODING_DEFAULT. toEncodedBytes converts the string to bytes, encrypts them when an
 * encryptor is given, and then turns them into the form written to the PDF.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.crypto.PdfEncryption;
import com.welnonor.pdf.exception.ConvertException;
import com.welnonor.pdf.exception.CryptoException;
import com.welnonor.pdf.font.PdfEncoding;

public class PdfValue
{
    private String value = null;
    private String encoding = PdfEncoding.ENCODING_DEFAULT;
    private boolean useParentheses = false;

    public PdfValue(String value)
    {
        this.value = value;
    }

    public PdfValue(String value, String encoding)
    {
        this.value = value;
        this.encoding = encoding;
    }

    protected byte[] toEncodedBytes(PdfEncryption encryption) throws CryptoException, ConvertException
    {
        byte[] bytes = this.toBytes();

        // Encryption runs on the raw encoded bytes, before the conversion to the written form.
        if (encryption != null)
            bytes = encryption.encode(bytes);

        bytes = PdfEncoding.convertByteArrayToPdfWriteByteArray(bytes);

        return bytes;
    }

    protected String getValue()
    {
        return this.value;
    }

    byte[] toBytes() throws ConvertException
    {
        // A value asked for as Unicode is still written in the default encoding when
        // PdfEncoding.isPdfEncoding accepts it.
        if (PdfEncoding.ENCODING_UNICODE.equals(encoding) && PdfEncoding.isPdfEncoding(this.value))
        {
            return PdfEncoding.convertToBytes(this.value, PdfEncoding.ENCODING_DEFAULT);
        }
        return PdfEncoding.convertToBytes(this.value, this.encoding);
    }
}
