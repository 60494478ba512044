/*
 * Holds font-wide metrics and style values named after fields of the OpenType OS/2 table, as a
 * package-private bean with one getter and one setter per field and no checks. Nothing is derived:
 * each field keeps its Java default (zero, or a fresh zeroed array) until its setter runs. The
 * array getters and setters pass the same array object rather than a copy, so a caller that edits
 * a returned array changes this object.
 */
package com.welnonor.pdf.font;

class WindowsMetrics {

    /**
     * Stored as an int while many other fields are short. An int holds the full unsigned 16-bit
     * range 0 to 65535, whereas a short turns values above 32767 negative.
     */
    private int widthClass;
    /**
     * Signed short fields can hold values below zero, such as a descender of -200 units.
     */
    private short ascender;
    private short descender;
    private int capHeight;
    private int firstCharIndex;
    private int lastCharIndex;
    /**
     * Two 32-bit values that together give 64 code page bits under the OS/2 layout: the first
     * covers bits 0 to 31 and the second bits 32 to 63.
     */
    private int codePageRange1;
    private int codePageRange2;
    /**
     * Also an int rather than a short, so it has the same unsigned range as widthClass.
     */
    private int usWinAscent;
    private int usWinDescent;
    private short xAvgCharWidth;
    /**
     * Starts as ten zero bytes. setPanose replaces the array outright, so afterwards its length is
     * whatever the caller passed.
     */
    private byte[] panose = new byte[10];
    private int weightClass;
    private short strikeoutSize;
    private short strikeoutPosition;
    private short subscriptXSize;
    private short subscriptYSize;
    private short subscriptXOffset;
    private short subscriptYOffset;
    private short superscriptXSize;
    private short superscriptYSize;
    private short superscriptXOffset;
    private short superscriptYOffset;
    private short familyClass;
    /**
     * Starts as four zero bytes and, as with panose, setAchVendID can swap in an array of any
     * length.
     */
    private byte[] achVendID = new byte[4];
    private short lineGap;
    private int fsSelection;
    private short type;

    int getWidthClass() {
        return widthClass;
    }

    short getXAvgCharWidth() {
        return xAvgCharWidth;
    }

    /**
     * Returns the stored array itself, so writes to it alter this object.
     */
    byte[] getAchVendID() {
        return achVendID;
    }

    /**
     * Keeps a reference to the caller's array, so later changes the caller makes to it show up
     * here.
     */
    void setPanose(byte[] panose) {
        this.panose = panose;
    }

    void setFamilyClass(short familyClass) {
        this.familyClass = familyClass;
    }

    void setFirstCharIndex(int firstCharIndex) {
        this.firstCharIndex = firstCharIndex;
    }

    void setStrikeoutPosition(short strikeoutPosition) {
        this.strikeoutPosition = strikeoutPosition;
    }

    void setStrikeoutSize(short strikeoutSize) {
        this.strikeoutSize = strikeoutSize;
    }

    void setSubscriptXOffset(short subscriptXOffset) {
        this.subscriptXOffset = subscriptXOffset;
    }

    void setSubscriptXSize(short subscriptXSize) {
        this.subscriptXSize = subscriptXSize;
    }

    void setWeightClass(int weightClass) {
        this.weightClass = weightClass;
    }

    void setWidthClass(int widthClass) {
        this.widthClass = widthClass;
    }

    void setSuperscriptXOffset(short superscriptXOffset) {
        this.superscriptXOffset = superscriptXOffset;
    }

    void setSuperscriptXSize(short superscriptXSize) {
        this.superscriptXSize = superscriptXSize;
    }

    void setSuperscriptYOffset(short superscriptYOffset) {
        this.superscriptYOffset = superscriptYOffset;
    }

    void setSuperscriptYSize(short superscriptYSize) {
        this.superscriptYSize = superscriptYSize;
    }

    void setType(short type) {
        this.type = type;
    }

    void setXAvgCharWidth(short xAvgCharWidth) {
        this.xAvgCharWidth = xAvgCharWidth;
    }

    short getSubscriptYOffset() {
        return subscriptYOffset;
    }

    short getSubscriptYSize() {
        return subscriptYSize;
    }

    short getSuperscriptXOffset() {
        return superscriptXOffset;
    }

    short getSuperscriptXSize() {
        return superscriptXSize;
    }

    short getSuperscriptYOffset() {
        return superscriptYOffset;
    }

    short getSuperscriptYSize() {
        return superscriptYSize;
    }

    short getType() {
        return type;
    }

    int getUsWinAscent() {
        return usWinAscent;
    }

    int getUsWinDescent() {
        return usWinDescent;
    }

    int getWeightClass() {
        return weightClass;
    }

    void setAchVendID(byte[] achVendID) {
        this.achVendID = achVendID;
    }

    short getAscender() {
        return ascender;
    }

    void setCodePageRange2(int codePageRange2) {
        this.codePageRange2 = codePageRange2;
    }

    void setLineGap(short lineGap) {
        this.lineGap = lineGap;
    }

    void setFsSelection(int fsSelection) {
        this.fsSelection = fsSelection;
    }

    void setLastCharIndex(int lastCharIndex) {
        this.lastCharIndex = lastCharIndex;
    }

    short getFamilyClass() {
        return familyClass;
    }

    int getFirstCharIndex() {
        return firstCharIndex;
    }

    void setSubscriptYOffset(short subscriptYOffset) {
        this.subscriptYOffset = subscriptYOffset;
    }

    void setSubscriptYSize(short subscriptYSize) {
        this.subscriptYSize = subscriptYSize;
    }

    short getLineGap() {
        return lineGap;
    }

    byte[] getPanose() {
        return panose;
    }

    short getStrikeoutPosition() {
        return strikeoutPosition;
    }

    short getStrikeoutSize() {
        return strikeoutSize;
    }

    short getSubscriptXOffset() {
        return subscriptXOffset;
    }

    short getSubscriptXSize() {
        return subscriptXSize;
    }

    void setAscender(short ascender) {
        this.ascender = ascender;
    }

    void setDescender(short descender) {
        this.descender = descender;
    }

    int getCapHeight() {
        return capHeight;
    }

    int getCodePageRange1() {
        return codePageRange1;
    }

    int getCodePageRange2() {
        return codePageRange2;
    }

    short getDescender() {
        return descender;
    }

    void setUsWinAscent(int usWinAscent) {
        this.usWinAscent = usWinAscent;
    }

    void setUsWinDescent(int usWinDescent) {
        this.usWinDescent = usWinDescent;
    }

    int getFsSelection() {
        return fsSelection;
    }

    int getLastCharIndex() {
        return lastCharIndex;
    }

    void setCapHeight(int capHeight) {
        this.capHeight = capHeight;
    }

    void setCodePageRange1(int codePageRange1) {
        this.codePageRange1 = codePageRange1;
    }
}
