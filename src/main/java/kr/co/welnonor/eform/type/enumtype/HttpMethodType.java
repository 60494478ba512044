/*
 * Two HTTP request methods as constants, Post and Get, with nothing else attached.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum HttpMethodType {
	Post,
	Get
}
