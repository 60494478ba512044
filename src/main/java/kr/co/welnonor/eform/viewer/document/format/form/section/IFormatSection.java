package kr.co.welnonor.eform.viewer.document.format.form.section;

/**
 * Format Section의 인터페이스
 * @class public interface IFormatSection
 */
public interface IFormatSection
{
}
