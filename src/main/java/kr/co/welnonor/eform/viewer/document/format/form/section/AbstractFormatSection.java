package kr.co.welnonor.eform.viewer.document.format.form.section;

import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * Format Section의 추상클래스
 * @class public abstract class AbstractFormatSection extends AbstractFormat
 */
public abstract class AbstractFormatSection extends AbstractFormat
{
	/**
	 * Null until a subclass constructor assigns it. FormatPageSection keeps its document in its
	 * own field instead.
	 */
	protected FormatDocument document = null;
}
