/*
 * An empty class that declares no fields, constructors or methods.
 */
package kr.co.welnonor.eform.document.control.signature;

public class DirectSignatureLayout {
}
