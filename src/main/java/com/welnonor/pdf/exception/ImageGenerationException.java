/*
 * Signals failed image generation. Both message-taking forms put the fixed text first and the
 * caller's text after a CRLF; the cause-taking forms chain the cause. All four log through this
 * class's logger during construction.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class ImageGenerationException extends PdfException {

	private static final ILog log = LogFactory.getLog(ImageGenerationException.class);

	public ImageGenerationException() {
		super(log, LogString.error_00008_image_generation);
	}

	public ImageGenerationException(String msg) {
		super(log, LogString.error_00008_image_generation + "\r\n" + msg);
	}

	public ImageGenerationException(String msg, Throwable cause) {
		super(log, LogString.error_00008_image_generation + "\r\n" + msg, cause);
	}

	public ImageGenerationException(Throwable cause) {
		super(log, LogString.error_00008_image_generation, cause);
	}

}
