package kr.co.welnonor.eform.viewer.document.format.form.section;

/**
 * Format Repeat Section의 인터페이스 
 * @class public interface IFormatRepeatSection extends IFormatSection
 */
public interface IFormatRepeatSection extends IFormatSection
{
}
