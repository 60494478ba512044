/*
 * Two-way choice between LogAll and LogSingle; plain constants without fields or methods.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum ExceptionLogOption {
    LogAll,
    LogSingle
}
