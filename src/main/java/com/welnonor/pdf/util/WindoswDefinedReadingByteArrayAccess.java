/*
 * Reads little-endian integers from a byte array. The constructor copies the array through a
 * channel into a direct buffer and hands a read-only view of it to the base class. The read
 * methods then combine single bytes, lowest first.
 */
package com.welnonor.pdf.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public class WindoswDefinedReadingByteArrayAccess extends Access {
  protected WindoswDefinedReadingByteArrayAccess(byte[] src) throws IOException {
    ByteArrayInputStream bais = new ByteArrayInputStream(src);

    ByteBuffer buff = ByteBuffer.allocateDirect(src.length);
    this.channel = Channels.newChannel(bais);
    this.channel.read(buff);
    bais.close();
    setByteBuffer(buff.asReadOnlyBuffer());
  }
  public ReadableByteChannel channel;

  public void close() throws IOException {
    super.close();
    if (this.channel != null) {
      this.channel.close();
    }
    this.channel = null;
  }

  public int readInt() throws IOException {
    // Java evaluates operands left to right, so the first byte is the lowest. For example, bytes
    // 01 02 03 04 give 0x04030201, and a last byte of 0x80 or more gives a negative int.
    return readUnsignedByte() | readUnsignedByte() << 8 | readUnsignedByte() << 16 | readUnsignedByte() << 24;
  }

  public int readUnsignedByte() throws IOException {
    return read() & 0xFF;
  }

  public long readUnsignedInt() throws IOException {
    long result = readUnsignedByte() | readUnsignedByte() << 8 | readUnsignedByte() << 16 | readUnsignedByte() << 24;
    // The mask keeps the value unsigned, so four 0xFF bytes give 4294967295 instead of -1.
    return result & 0xFFFFFFFFL;
  }

  public int readUnsignedShort() throws IOException {
    int result = readUnsignedByte() | readUnsignedByte() << 8;
    return result & 0xFFFF;
  }

  public int readWord() throws IOException {
    return readUnsignedShort();
  }
}
