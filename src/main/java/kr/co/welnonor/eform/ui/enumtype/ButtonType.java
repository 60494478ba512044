/*
 * Declares two button kinds: Text and Icon.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum ButtonType {
    Text, Icon
}
