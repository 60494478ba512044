/*
 * Three section kinds as constants, in ordinal order: Header, Body and then Footer.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum SectionType {
	Header,
	Body,
	Footer
}
