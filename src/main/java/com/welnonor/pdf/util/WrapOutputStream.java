/*
 * Wraps an OutputStream and counts the bytes written, so size() gives the current output offset.
 * Every write ends in write(int) or write(byte[]), which are the only writes that update count.
 */
package com.welnonor.pdf.util;

import java.io.IOException;
import java.io.OutputStream;

public class WrapOutputStream {
    public OutputStream outputStream;
    public int count = 0;

    public WrapOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public int size() {
        return this.count;
    }

    public void close() throws IOException {
        // close resets the count to zero and drops the stream, so any write after close throws
        // NullPointerException.
        count = 0;
        this.outputStream.flush();
        this.outputStream.close();
        outputStream = null;
    }

    public void write(int data) throws IOException {
        this.outputStream.write(data);
        this.count++;
    }

    public void writeByteArrayWithSeparator(byte[] data) throws IOException {
        write(data);
        write('\n');
    }

    public void writeWithSeparator(int data) throws IOException {
        write(data);
        write('\n');
    }

    public void write(byte[] data) throws IOException {
        this.outputStream.write(data, 0, data.length);
        this.count += data.length;
    }

    public void writeWithSeparator(String data) throws IOException {
        write(data);
        write('\n');
    }

    public void write(String data) throws IOException {
        byte[] bytes = data.getBytes();
        this.write(bytes);
    }

    public void writeWithSeparator(byte data) throws IOException {
        // The byte widens to int and goes to write(int), writing that one byte and adding one to
        // count.
        write(data);
        write('\n');
    }
}
