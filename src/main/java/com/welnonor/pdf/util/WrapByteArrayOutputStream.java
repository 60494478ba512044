/*
 * An in-memory byte buffer with chainable write helpers. Each helper returns this, strings are
 * encoded in the platform default charset, and the separator variants add a single \n.
 */
package com.welnonor.pdf.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WrapByteArrayOutputStream extends ByteArrayOutputStream {
    public byte[] getBuffer() {
        // Returns the live internal array, which may be longer than size(). Only its first size()
        // bytes hold data, and a later write that grows the buffer replaces the array.
        return buf;
    }

    public WrapByteArrayOutputStream write(String data) {
        byte[] bytes = data.getBytes();
        this.writeByteArray(bytes);
        return this;
    }

    public WrapByteArrayOutputStream writeByteArray(byte[] data) {
        try {
            write(data);
        } catch (IOException ex) {
            // write(byte[]) is declared to throw IOException, so it has to be caught, though a
            // ByteArrayOutputStream write does not throw it.
            ex.printStackTrace();
        }
        return this;
    }

    public WrapByteArrayOutputStream writeByteArrayWithSeparator(byte[] data) {
        try {
            write(data);
            write('\n');
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return this;
    }

    public WrapByteArrayOutputStream writeInteger(int data) {
        write(data);
        return this;
    }

    public WrapByteArrayOutputStream writeObject(Object object) {
        if (object instanceof byte[]) {
            this.writeByteArray((byte[]) object);
        } else {
            // Anything that is not a byte array is written as its string form, so null becomes the
            // text "null".
            this.write(object + "");
        }
        return this;
    }

    public WrapByteArrayOutputStream writeWithSeparator(int data) {
        write(data);
        write('\n');
        return this;
    }

    public WrapByteArrayOutputStream writeWithSeparator(String data) {
        write(data);
        write('\n');
        return this;
    }

    public WrapByteArrayOutputStream writeWithSeparator(byte data) {
        write(data);
        write('\n');
        return this;
    }

}
