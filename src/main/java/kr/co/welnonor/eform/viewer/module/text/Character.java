/*
 * Holds one drawn character: its text, its width and the layout values used to place it, which are
 * the draw positions, the canvas Y, the baseline, ascent, descent and leading. Every float starts
 * at 0 and the text starts empty. Each value is set and read through a plain setter and getter.
 * CharacterSection sums the widths and joins the texts.
 */
package kr.co.welnonor.eform.viewer.module.text;

import kr.co.welnonor.eform.util.IRelease;

public class Character implements IRelease{

	/**
	 * Starts empty rather than null, so a Character whose text was never set adds nothing when
	 * CharacterSection.getText joins the texts.
	 */
	private String character = "";
	private float characterWidth = 0;

	public float getAscent() {
		return ascent;
	}

	public float getBaseLine() {
		return baseLine;
	}

	public float getCanvasDrawY() {
		return canvasDrawY;
	}

	public String getCharacter() {
		return character;
	}

	public float getCharacterWidth() {
		return characterWidth;
	}

	public float getDescent() {
		return descent;
	}

	public float getDrawX() {
		return drawX;
	}
	public float getDrawY() {
		return drawY;
	}
	public float getLeading() {
		return leading;
	}
	@Override
	public void release() {
		// Only the text is cleared; the float metrics keep their values. After release
		// getCharacter returns null, and StringBuffer.append writes a null String as the four
		// letters "null".
		character = null;
	}

	public void setAscent(float _a) {
		ascent = _a;
	}

	public void setBaseLine(float _baseLine) {
		baseLine = _baseLine;
	}
	public void setCanvasDrawY(float canvasDrawY) {
		this.canvasDrawY = canvasDrawY;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public void setCharacterWidth(float characterWidth) {
		this.characterWidth = characterWidth;
	}

	public void setDescent(float _d) {
		descent = _d;
	}
	public void setDrawX(float drawX) {
		this.drawX = drawX;
	}
	public void setDrawY( float drawY ) {
		this.drawY = drawY;
	}
	public void setLeading(float _l) {
		leading = _l;
	}
	private float drawX = 0;
	private float drawY = 0;
	private float canvasDrawY = 0;
	private float baseLine = 0;
	private float ascent = 0;
	private float descent = 0;
	private float leading = 0;
}
