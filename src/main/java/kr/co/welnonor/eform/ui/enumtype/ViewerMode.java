/*
 * Declares four viewer modes, from Basic to KeyBoard.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum ViewerMode {
    Basic, Drawing, BasicNoToolBar, KeyBoard
}
