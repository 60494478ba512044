/*
 * Declares three dialog sizes: Small, Medium and Large.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum DialogSize {
    Small, Medium, Large
}
