/*
 * Holds the settings a PDF write needs (version, encryption, compression flags and levels) and
 * sends all output through a counting wrapper around the export stream. Each write turns
 * IOException into FileWriteException. getStreamLocation reports how many bytes have been written
 * so far, which is the current offset in the output. clean drops the encryption reference and
 * closes the stream; after that the wrapper is null, so any later write or getStreamLocation
 * throws NullPointerException.
 */
package com.welnonor.pdf.util;

import com.welnonor.pdf.IClean;
import com.welnonor.pdf.crypto.PdfEncryption;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.parameter.PdfParameter;
import com.welnonor.pdf.resources.LogString;

import java.io.FileNotFoundException;
import java.io.IOException;

public class SaveUtility implements IClean {

    private String pdfVersion;
    private PdfEncryption pdfEncryption;
    private boolean crypto;
    private boolean compress;
    private int compressLevel;
    private int imageCompressLevel;

    private WrapOutputStream wrapOutputStream = null;

    /**
     * Settings are read from pdfParameter once here. The export stream is only wrapped, and it is
     * closed later by clean.
     */
    public SaveUtility(PdfParameter pdfParameter, PdfEncryption pdfEncryption) throws FileNotFoundException {
        this.pdfVersion = pdfParameter.getPdfVersion();
        this.crypto = pdfParameter.isCrypto();
        this.compress = pdfParameter.isCompress();
        this.compressLevel = pdfParameter.getCompressLevel();
        this.imageCompressLevel = pdfParameter.getImageCompressLevel();
        this.pdfEncryption = pdfEncryption;
        this.wrapOutputStream = new WrapOutputStream(pdfParameter.getExportStream());
    }

    private String getPdfHeaderString() {
        // The header is % followed by the version text as given; for example, PDF-1.4 gives
        // %PDF-1.4. writePdfHeader adds the trailing newline.
        return "%" + this.pdfVersion;
    }

    private void releaseByteArrayOutputStream() throws FileWriteException {
        if (wrapOutputStream != null) {
            try {
                wrapOutputStream.close();
                // Set to null only after a successful close, so a failed close leaves the wrapper
                // in place and a later clean tries again.
                wrapOutputStream = null;
            } catch (IOException ex) {
                throw new FileWriteException(String.format(LogString.error_10006_stream_release, "SaveUtility - ByteArrayOutputStream"), ex);
            }
        }
    }

    public void clean() throws Exception {
        this.pdfEncryption = null;
        this.releaseByteArrayOutputStream();
    }

    public int getCompressLevel() {
        return this.compressLevel;
    }

    public int getImageCompressLevel() {
        return this.imageCompressLevel;
    }

    public PdfEncryption getPdfEncryption() {
        return this.pdfEncryption;
    }

    /**
     * 전체 데이터의 데이터 점유 크기 반환
     */
    public int getStreamLocation() {
        // Counts bytes handed to the wrapper since construction; the count is an int.
        return this.wrapOutputStream.size();
    }

    public boolean isCompress() {
        return this.compress;
    }

    public boolean isCrypto() {
        return crypto;
    }

    /**
     * 바이트 스트림에 데이터 전송
     */
    public void write(int data) throws FileWriteException {
        try {
            // Only the low eight bits of data are written, as with OutputStream.write(int), and
            // the offset grows by one.
            wrapOutputStream.write(data);
        } catch (IOException ex) {
            throw new FileWriteException(ex);
        }
    }

    public void write(String data) throws FileWriteException {
        try {
            // The string becomes bytes in the platform default charset, so the offset grows by the
            // byte count, not the character count.
            wrapOutputStream.write(data);
        } catch (IOException ex) {
            throw new FileWriteException(ex);
        }
    }

    public void write(byte[] data) throws FileWriteException {
        try {
            wrapOutputStream.write(data);
        } catch (IOException ex) {
            throw new FileWriteException(ex);
        }
    }

    /**
     * PDF 헤더 작성
     *
     * @throws FileWriteException
     */
    public void writePdfHeader() throws FileWriteException {

        try {
            this.wrapOutputStream.writeWithSeparator(getPdfHeaderString());
        } catch (IOException ex) {
            throw new FileWriteException(ex);
        }
    }

    public void writeWithSeparator(String data) throws FileWriteException {
        try {
            this.wrapOutputStream.writeWithSeparator(data);
        } catch (IOException ex) {
            throw new FileWriteException(ex);
        }
    }

    public void writeWithSeparator(byte[] data) throws FileWriteException {
        try {
            // A single \n follows the bytes, so the offset grows by data.length + 1.
            this.wrapOutputStream.writeByteArrayWithSeparator(data);
        } catch (IOException ex) {
            throw new FileWriteException(ex);
        }
    }

}
