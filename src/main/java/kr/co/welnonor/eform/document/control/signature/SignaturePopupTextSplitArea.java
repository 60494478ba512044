/*
 * Plain holder for a row and column pair; both values are 0 with the no-argument constructor, and
 * setters accept any value without checks.
 */
package kr.co.welnonor.eform.document.control.signature;

public class SignaturePopupTextSplitArea {
    //<editor-fold desc="fields">
    private int row = 0;
    private int column = 0;
    //</editor-fold>

    public SignaturePopupTextSplitArea() {
    }

    public SignaturePopupTextSplitArea(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
