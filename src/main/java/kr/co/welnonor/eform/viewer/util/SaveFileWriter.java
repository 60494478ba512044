/*
 * Collects XML text from callers in an in-memory byte stream and, when finished, turns it into one
 * string that is encrypted, gzip-compressed, both or plain, as the constructor flags choose.
 * Start, end and attribute tags, the header, inner data and raw strings are all appended to that
 * same stream. Finishing happens through getSaveString, which returns the string, or writeToFile,
 * which saves it to the path. Either one closes the stream and sets it to null, so it must be the
 * last call made on a writer.
 */
package kr.co.welnonor.eform.viewer.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.save.SecureKeyEmptyException;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamCloseFailException;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.exception.util.compression.CompressFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.CryptoFailException;
import kr.co.welnonor.eform.viewer.util.compression.GZipCompressUtility;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;

public class SaveFileWriter
{
	private String path = "";
	private boolean compression = false;
	private boolean crypto = false;
	private boolean cryptoPrivate = false;

	private ByteArrayOutputStream byteArrayOutputStream = null;
	private ClipCryptographer cryptographer = null;

	private EFormViewer eFormViewer = null;

	public SaveFileWriter(String path, boolean compression, boolean crypto, boolean cryptoPrivate, EFormViewer eFormViewer)
	{
		this.path = path;
		this.compression = compression;
		this.crypto = crypto;
		this.cryptoPrivate = cryptoPrivate;

		byteArrayOutputStream = new ByteArrayOutputStream();

		this.eFormViewer = eFormViewer;
		// The cryptographer comes from the viewer and may be null; that only matters when crypto
		// is set.
		this.cryptographer = eFormViewer.getClipCryptographer();
	}

	/**
	 * Chooses the output by flags: with crypto and compression, the bytes are gzipped first and
	 * the compressed bytes are then encoded by the cryptographer with the cryptoPrivate flag; with
	 * compression alone, the gzip utility returns the string itself.
	 */
	private String getSaveCompleteString() throws SecureKeyEmptyException, CryptoFailException, ByteArrayOutputStreamCloseFailException, CompressFailException
	{
		String result = "";
		if(crypto)
		{
			// A missing cryptographer is reported only here, at finish time, not at construction.
			if(cryptographer == null)
				throw new SecureKeyEmptyException(eFormViewer.getContext());
			if(compression)
				result = cryptographer.encodeToString(GZipCompressUtility.compress(byteArrayOutputStream.toByteArray(), eFormViewer.getContext()), cryptoPrivate);
			else
				result = cryptographer.encodeToString(byteArrayOutputStream.toByteArray(), cryptoPrivate);
		}
		else
		{
			if(compression)
				result = GZipCompressUtility.compressToString(byteArrayOutputStream.toByteArray(), eFormViewer.getContext());
			else
				result = byteArrayOutputStream.toString();
		}

		// Runs only after the result is built, so a compress or crypto failure leaves the stream
		// open and still set.
		try
		{
			byteArrayOutputStream.close();
			byteArrayOutputStream = null;
		}
		catch (IOException e)
		{
			throw new ByteArrayOutputStreamCloseFailException(e, eFormViewer.getContext());
		}

		return result;
	}

	private String getXmlTagInnerDataString(String innerData, boolean allowCData)
	{
		StringBuffer stringBuffer = new StringBuffer();

		if(allowCData)
		{
			// innerData is wrapped as is, except that any CDATA end marker inside it is split across two sections.
			stringBuffer.append("<![CDATA[");
			// Example: "a]]>b" becomes "a]]]]><![CDATA[>b", so the first section ends after "]]"
			// and the second starts with ">". When allowCData is false, innerData is returned with
			// no escaping at all.
			stringBuffer.append(String.valueOf(innerData).replace("]]>", "]]]]><![CDATA[>"));
			stringBuffer.append("]]>");

			innerData = stringBuffer.toString();
			stringBuffer.setLength(0);
		}

		return innerData;
	}

	/**
	 * Example: ("item", true) gives "</item>" and ("item", false) gives "<item>".
	 */
	private String getXmlTagString(String xmlTagName, boolean tagEndMode)
	{
		StringBuffer tempStringBuffer = new StringBuffer();

		tempStringBuffer.append("<");
		if(tagEndMode)
			tempStringBuffer.append("/");
		tempStringBuffer.append(xmlTagName);
		tempStringBuffer.append(">");

		String tag = tempStringBuffer.toString();
		tempStringBuffer.setLength(0);

		return tag;
	}

	/**
	 * Attributes come out in HashMap iteration order, which is not the insertion order. With
	 * tagMode true an empty matching end tag follows, so ("a", {k=v}, true) gives <a k="v"></a>.
	 */
	private String getXmlTagStringWithAttributes(String xmlTagName, HashMap<String, String> attributes, boolean tagMode)
	{
		StringBuffer tempStringBuffer = new StringBuffer();

		tempStringBuffer.append("<");
		tempStringBuffer.append(xmlTagName);
		for(String key : attributes.keySet())
		{
			String value = attributes.get(key);
			// Blank values are written as they are, and only non-blank values go through the
			// attribute converter.
			if(value == null || value.trim().equals(""))
				value = attributes.get(key);
			else
				value = CommonUtility.convertStringToXmlAttributeValue(attributes.get(key));

			tempStringBuffer.append(" ");
			tempStringBuffer.append(key);
			tempStringBuffer.append("=\"");
			tempStringBuffer.append(value);
			tempStringBuffer.append("\"");
		}

		tempStringBuffer.append(">");

		if(tagMode)
		{
			tempStringBuffer.append("</");
			tempStringBuffer.append(xmlTagName);
			tempStringBuffer.append(">");
		}

		String tag = tempStringBuffer.toString();
		tempStringBuffer.setLength(0);

		return tag;
	}

	private void writeDataToByteArrayOutputStream(String data) throws ByteArrayOutputStreamWritingFailException
	{
		try
		{
			// Encodes with the platform default charset.
			byteArrayOutputStream.write(data.getBytes());
		}
		catch (IOException e)
		{
			throw new ByteArrayOutputStreamWritingFailException(e, eFormViewer.getContext());
		}
	}

	/**
	 * Returns the finished string without saving it, so writeToFile must not also be called on the
	 * same writer.
	 */
	public String getSaveString() throws SecureKeyEmptyException, CryptoFailException, ByteArrayOutputStreamCloseFailException, CompressFailException
	{
		return getSaveCompleteString();
	}

	public void writeEndTag(String xmlTagName) throws ByteArrayOutputStreamWritingFailException
	{
		writeDataToByteArrayOutputStream(getXmlTagString(xmlTagName, true));
	}

	public void writeStartTag(String xmlTagName) throws ByteArrayOutputStreamWritingFailException
	{
		writeDataToByteArrayOutputStream(getXmlTagString(xmlTagName, false));
	}

	public void writeStartTagWithAttributesAndClose(String xmlTagName, HashMap<String, String> attributes) throws ByteArrayOutputStreamWritingFailException
	{
		writeDataToByteArrayOutputStream(getXmlTagStringWithAttributes(xmlTagName, attributes, true));
	}

	public void writeStartTagWithAttributesAndDoNotClose(String xmlTagName, HashMap<String, String> attributes) throws ByteArrayOutputStreamWritingFailException
	{
		writeDataToByteArrayOutputStream(getXmlTagStringWithAttributes(xmlTagName, attributes, false));
	}

	public void writeToFile() throws SecureKeyEmptyException, CryptoFailException, ByteArrayOutputStreamCloseFailException, CompressFailException
	{
		// Saves to the path given at construction.
		FileUtility.saveFile(path, getSaveCompleteString(), eFormViewer.getContext());
	}

	public void writeXmlHeader() throws ByteArrayOutputStreamWritingFailException
	{
		writeDataToByteArrayOutputStream(getXmlHeaderString());
	}

	/**
	 * The string is appended as it is, with no escaping, so it must already be well-formed XML.
	 */
	public void writeXmlString(String xmlString) throws ByteArrayOutputStreamWritingFailException
	{
		writeDataToByteArrayOutputStream(xmlString);
	}

	public void writeXmlTagInnerData(String xmlTagInnerString, boolean useCData) throws ByteArrayOutputStreamWritingFailException
	{
		writeDataToByteArrayOutputStream(getXmlTagInnerDataString(xmlTagInnerString, useCData));
	}

	private String getXmlHeaderString()
	{
		StringBuilder xmlHeader = new StringBuilder();
		// Builds the declaration <?xml version="1.0" encoding="utf-8"?>, with nothing after it;
		// any line break must be written separately.
		xmlHeader.append("<?");
		xmlHeader.append("xml version=\"1.0\"");
		xmlHeader.append(" encoding=\"utf-8\"");
		xmlHeader.append("?>");

		return xmlHeader.toString();
	}
}
