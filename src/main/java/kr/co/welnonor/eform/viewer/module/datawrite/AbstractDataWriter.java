package kr.co.welnonor.eform.viewer.module.datawrite;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

/**
 * Base for writers that put one part of the viewer state into a SaveFileWriter. Subclasses also
 * implement release from IRelease.
 */
public abstract class AbstractDataWriter implements IRelease {
    /**
     * 자식 클래스에서 구현하여 데이터를 쓰도록 한다.<br>
     * 객체를 데이터화 합니다. (writeData Method Call)
     * @param saveFileWriter 데이터를 쓰기 위한 {@link SaveFileWriter}
     * @throws ByteArrayOutputStreamWritingFailException {@link ByteArrayOutputStream} 쓰기가 실패했을 때 발생합니다.
     * */
    abstract public void writeData(final SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException;
}
