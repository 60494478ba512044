/*
 * Plain holder for a font's flags, style bits, units per em and bounding box, filled through
 * setters and read back through getters.
 */
package com.welnonor.pdf.font;

class FontHeader 
{
    private int flags;
    private int macStyle;
    private int unitsPerEm;
    /**
     * The box edges are 16-bit signed shorts, so callers must narrow any value outside -32768 to
     * 32767 before setting it.
     */
    private short xMax;
    private short xMin;
    private short yMax;
    private short yMin;
	int getFlags() {
		return flags;
	}
	void setXMin(short xMin) {
		this.xMin = xMin;
	}
	int getUnitsPerEm() {
		return unitsPerEm;
	}
	void setYMin(short yMin) {
		this.yMin = yMin;
	}
	short getXMin() {
		return xMin;
	}
	short getYMax() {
		return yMax;
	}
	short getYMin() {
		return yMin;
	}
	void setFlags(int flags) {
		this.flags = flags;
	}
	int getMacStyle() {
		return macStyle;
	}
	void setUnitsPerEm(int unitsPerEm) {
		this.unitsPerEm = unitsPerEm;
	}
	short getXMax() {
		return xMax;
	}
	void setXMax(short xMax) {
		this.xMax = xMax;
	}
	void setMacStyle(int macStyle) {
		this.macStyle = macStyle;
	}
	void setYMax(short yMax) {
		this.yMax = yMax;
	}
}
