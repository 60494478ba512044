/*
 * Base for indirect PDF objects. Each object keeps a dictionary of key to value, plus an object
 * number and update count that form its "n g obj" header and its "n g R" reference. Subclasses
 * write by setting the encryption key, optionally compressing (which also adds /Filter), and
 * serializing the map with toAttributeBytes into << >>. PdfValue entries are encoded, and also
 * encrypted when an encryptor is present. The buildReferenceArray helpers join other objects'
 * references between brackets the caller chooses. After clean or cleanNoneException the map is
 * null, so any attribute call fails.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.IClean;
import com.welnonor.pdf.crypto.PdfEncryption;
import com.welnonor.pdf.exception.ConvertException;
import com.welnonor.pdf.exception.CryptoException;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.exception.FlateCompressionException;
import com.welnonor.pdf.filter.FlateCompression;
import com.welnonor.pdf.util.CommonUtility;
import com.welnonor.pdf.util.SaveUtility;
import com.welnonor.pdf.util.WrapByteArrayOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public abstract class PdfObject implements IFileWrite, IClean
{
    /**
     * Keyword bytes that subclasses share when writing object and stream delimiters.
     */
    protected static byte[] endObjectBytes = "endobj".getBytes();
    protected static byte[] streamBytes = "stream".getBytes();
    protected static byte[] endStreamBytes = "endstream".getBytes();
    /**
     * Same bytes as endObjectBytes, under the name the image classes use.
     */
    protected static byte[] endObject = endObjectBytes;
    /**
     * Empty until a subclass calls setAlias, as PdfGState does in setObjectNumber.
     */
    private String alias = "";
    /**
     * Byte offset recorded by a subclass's write, read back through getStreamWriteLocation.
     */
    private int streamWriteLocation = 0;
    /**
     * A HashMap does not keep insertion order, so the order of keys in the written dictionary is
     * not fixed.
     */
    private HashMap<String, Object> attributes = new HashMap<>();
    /**
     * Generation number, written into headers and references; nothing in this class changes it
     * from 0.
     */
    private int updateCount = 0;
    /**
     * Stays -1 until setObjectNumber runs, so a reference taken earlier reads "-1 0 R".
     */
    private int objectNumber = -1;
    private Document document;

    /**
     * 속성을 저장해둔 HashMap 객체를 얻습니다. 딕셔너리 객체 내부의 다른 키들 값을 처리하기 위해서 사용합니다.
     */
    public HashMap<String, Object> getAttributes()
    {
        // Returns the live map, so changes the caller makes show up in the written dictionary.
        return this.attributes;
    }

    /**
     * Object의 이름을 얻습니다.
     */
    public String getAlias()
    {
        return this.alias;
    }

    void setDocument(Document document)
    {
        this.document = document;
    }

    /**
     * Object의 이름을 지정합니다.
     */
    protected void setAlias(String alias)
    {
        this.alias = alias;
    }

    @Override
    public void clean() throws Exception
    {
        this.attributes.clear();
        this.attributes = null;
        this.document = null;
    }

    public boolean containAttribute(String attributeName)
    {
        return this.attributes.containsKey(attributeName);
    }

    /**
     * Does the same as clean but declares no checked exception.
     */
    public void cleanNoneException()
    {
        this.attributes.clear();
        this.attributes = null;
        this.document = null;
    }

    /**
     * Subclasses override this to derive values from the number, as PdfGState does with its alias.
     */
    protected void setObjectNumber(int objectNumber)
    {
        this.objectNumber = objectNumber;
    }

    /**
     * Empty hook for subclasses that hold binary data.
     */
    public void cleanBinaryData()
    {
    }

    protected byte[] encryptBytes(SaveUtility saveUtility, byte[] data) throws FileWriteException
    {
        // An empty array is returned as-is, without calling the encryptor. A CryptoException is
        // wrapped so that callers deal with FileWriteException alone.
        if (data.length > 0)
        {
            try
            {
                data = saveUtility.getPdfEncryption().encode(data);
            } catch (CryptoException e)
            {
                throw new FileWriteException(e);
            }
        }
        return data;
    }

    public String floatArrayToString(float[] floatArray)
    {
        return CommonUtility.floatArrayToString(floatArray);
    }

    public String getAddress()
    {
        // For example, object 12 with update count 0 gives "12 0 obj".
        String address = objectNumber + " " + this.updateCount + " obj";
        return address;
    }

    /**
     * 키의 이름에 해당하는 객체의 값을 얻습니다.
     */
    public Object getAttribute(String key)
    {
        return this.attributes.get(key);
    }

    public Document getDocument()
    {
        return this.document;
    }

    /**
     * Document에서 관리하는 번호를 얻습니다.
     */
    public int getObjectNumber()
    {
        return objectNumber;
    }

    public String getReference()
    {
        // For example, object 12 with update count 0 gives "12 0 R".
        return (objectNumber + " " + updateCount + " R");
    }

    /**
     * Empty hook for subclasses.
     */
    public void refreshObjectReference()
    {
    }

    public int getStreamWriteLocation()
    {
        return this.streamWriteLocation;
    }

    protected void setStreamWriteLocation(int streamWriteLocation)
    {
        this.streamWriteLocation = streamWriteLocation;
    }

    public int getUpdateCount()
    {
        return this.updateCount;
    }

    /**
     * keyName에 해당하는 값을 설정합니다.
     */
    public void putAttribute(String keyName, Object value)
    {
        // A key that already exists has its value replaced.
        this.attributes.put(keyName, value);
    }

    /**
     * 속성(딕셔너리) 데이터를 모두 추가합니다.
     */
    public void putAttributeAll(HashMap<String, Object> attributes)
    {
        // Keys already present take the incoming values.
        this.attributes.putAll(attributes);
    }

    public void removeAttribute(String key)
    {
        this.attributes.remove(key);
    }

    /**
     * Writes "<<", then for each entry the key, a space, the value and a space, then ">>", so the
     * last value is followed by a space before ">>". A nested HashMap becomes a nested dictionary
     * through recursion with the same encryptor. A PdfValue is swapped for its encoded bytes
     * first. Any other value goes to writeObject.
     */
    private void writeAttributes(PdfEncryption encryptor, WrapByteArrayOutputStream collector, HashMap<String, Object> attributes) throws CryptoException, ConvertException
    {
        collector.write("<<");
        Set<String> keys = attributes.keySet();
        for (String key : keys)
        {
            Object value = attributes.get(key);
            if (value instanceof HashMap)
            {
                collector.write(key);
                collector.write(" ");
                this.writeAttributes(encryptor, collector, (HashMap<String, Object>) value);
                collector.write(" ");
            } else
            {
                if (value instanceof PdfValue)
                {
                    PdfValue pdfValue = (PdfValue) value;
                    value = pdfValue.toEncodedBytes(encryptor);
                }
                collector.write(key);
                collector.write(" ");
                collector.writeObject(value);
                collector.write(" ");
            }
        }
        collector.write(">>");
    }

    protected byte[] toAttributeBytes(SaveUtility saveUtility) throws FileWriteException
    {
        return toAttributeBytes(saveUtility, this.attributes);
    }

    /**
     * Serializes into a temporary stream and wraps all three checked exceptions in
     * FileWriteException.
     */
    protected byte[] toAttributeBytes(SaveUtility saveUtility, HashMap<String, Object> attributes) throws FileWriteException
    {
        try
        {
            WrapByteArrayOutputStream tempStream = new WrapByteArrayOutputStream();
            this.writeAttributes(saveUtility.getPdfEncryption(), tempStream, attributes);
            byte[] data = tempStream.toByteArray();
            tempStream.close();
            return data;
        } catch (IOException e)
        {
            throw new FileWriteException(e);
        } catch (CryptoException e)
        {
            throw new FileWriteException(e);
        } catch (ConvertException e)
        {
            throw new FileWriteException(e);
        }
    }

    /**
     * '[', ']' 괄호로 Array를 구성하여 여러 개의 Reference를 생성합니다.
     */
    protected String buildReferenceArray(LinkedHashMap<Integer, ? extends PdfObject> pdfObjectMap, String prefixString, String suffixString)
    {
        String result;
        // An empty map returns just prefix plus suffix; for example "[" and "]" give "[]".
        if (pdfObjectMap.size() == 0)
            return prefixString + suffixString;

        StringBuilder buffer = new StringBuilder();
        buffer.append(prefixString);

        Set<Integer> keySet = pdfObjectMap.keySet();
        for (Integer key : keySet)
        {
            PdfObject pdfObject = (PdfObject) pdfObjectMap.get(key);
            buffer.append(pdfObject.getReference());
            buffer.append(" ");
        }

        // Removes the space after the last reference. The empty case returned earlier, so there is
        // always at least one character here.
        buffer.deleteCharAt(buffer.length() - 1);
        // References follow the map's insertion order. For example, objects 3 and 5 with "[" and
        // "]" give "[3 0 R 5 0 R]".
        buffer.append(suffixString);
        result = buffer.toString();
        buffer.setLength(0);

        return result;
    }

    /**
     * [,] 괄호로 Array를 구성하여 여러 개의 Reference를 생성합니다.
     */
    protected String buildReferenceArray(ArrayList<? extends PdfObject> pdfObjectList, String prefixString, String suffixString)
    {
        String result;
        // Same empty-case rule as the map overload, with the list's own order kept.
        if (pdfObjectList.size() == 0)
            return prefixString + suffixString;

        StringBuilder buffer = new StringBuilder();
        buffer.append(prefixString);

        for (PdfObject pdfObject : pdfObjectList)
        {
            buffer.append(pdfObject.getReference());
            buffer.append(" ");
        }

        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append(suffixString);
        result = buffer.toString();
        buffer.setLength(0);

        return result;
    }

    /**
     * '[', ']' 괄호로 Array를 구성하여 여러 개의 AliasedReference를 생성합니다.
     */
    protected String buildAliasedReferenceArray(LinkedHashMap<Integer, ? extends PdfObject> pdfObjectMap, String prefixString, String suffixString)
    {
        String result;
        if (pdfObjectMap.size() == 0)
            return prefixString + suffixString;

        StringBuilder buffer = new StringBuilder();
        buffer.append(prefixString);

        Set<Integer> keySet = pdfObjectMap.keySet();
        for (Integer key : keySet)
        {
            PdfObject pdfObject = (PdfObject) pdfObjectMap.get(key);
            // Each entry is written as a name followed by a reference. For example, alias GS7 on
            // object 7 with prefix "<<" and suffix ">>" gives "<</GS7 7 0 R>>".
            buffer.append("/");
            buffer.append(pdfObject.getAlias());
            buffer.append(" ");
            buffer.append(pdfObject.getReference());
            buffer.append(" ");
        }

        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append(suffixString);
        result = buffer.toString();
        buffer.setLength(0);

        return result;
    }

    /**
     * '[', ']' 괄호로 Array를 구성하여 여러 개의 AliasedReference를 생성합니다.
     */
    protected String buildAliasedReferenceArray(ArrayList<? extends PdfObject> pdfObjectList, String prefixString, String suffixString)
    {
        String result;
        if (pdfObjectList.size() == 0)
            return prefixString + suffixString;

        StringBuilder buffer = new StringBuilder();
        buffer.append(prefixString);

        for (PdfObject pdfObject : pdfObjectList)
        {
            buffer.append("/");
            buffer.append(pdfObject.getAlias());
            buffer.append(" ");
            buffer.append(pdfObject.getReference());
            buffer.append(" ");
        }

        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append(suffixString);
        result = buffer.toString();
        buffer.setLength(0);
        return result;
    }

    protected void applyEncryptionKey(SaveUtility saveUtility)
    {
        PdfEncryption pdfEncryption = saveUtility.getPdfEncryption();

        // The key is set only when encryption is on. It uses this object's number and update
        // count, so it must run before any of this object's data is encrypted.
        if (saveUtility.isCrypto())
            pdfEncryption.setHashKey(this.objectNumber, this.updateCount);
    }

    /**
     * Differs from compressStream only in taking the image compression level.
     */
    protected byte[] compressImageStream(SaveUtility saveUtility, byte[] data) throws FileWriteException
    {
        int compressLevel = saveUtility.getImageCompressLevel();
        return this.compressWithLevel(compressLevel, data);
    }

    protected byte[] compressStream(SaveUtility saveUtility, byte[] data) throws FileWriteException
    {
        int compressLevel = saveUtility.getCompressLevel();
        return this.compressWithLevel(compressLevel, data);
    }

    protected byte[] compressWithLevel(int compressLevel, byte[] data) throws FileWriteException
    {
        try
        {
            // Empty data is returned as-is, and no /Filter entry is added for it.
            if (data.length > 0)
            {
                // The /Filter entry goes into the attributes here, so the dictionary has to be
                // serialized after this call for the entry to appear.
                this.putAttribute("/Filter", "/FlateDecode");
                data = FlateCompression.compress(data, compressLevel);
            }
            return data;
        } catch (FlateCompressionException e)
        {
            throw new FileWriteException(e);
        }
    }

    /**
     * Writes nothing by default; subclasses that produce output override this.
     */
    @Override
    public void write(SaveUtility saveUtility) throws FileWriteException
    {
    }
}
