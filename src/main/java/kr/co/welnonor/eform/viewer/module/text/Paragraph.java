/*
 * Keeps the lines of one paragraph in order, with a font size and a gap between lines. Height is
 * the sum of the line heights plus one linesSpace between each pair of neighbouring lines. Width
 * is the widest line, as computed by CharacterLine.getLineWidth. release passes release down to
 * each line and then nulls the list.
 */
package kr.co.welnonor.eform.viewer.module.text;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;

/**
 * 개행문자 까지
 *
 */
public class Paragraph implements IRelease {
	
	public Paragraph(){
		characterLineList = new ArrayList< CharacterLine >();
	}
	
	private ArrayList< CharacterLine > characterLineList = null;
	
	public void addCharacterLine( CharacterLine pCharacterLine ){
		characterLineList.add( pCharacterLine );
	}
	
	/**
	 * The argument is used as a zero-based index, and a value outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public CharacterLine getCharacterLine( int pLineCount ){
		return characterLineList.get( pLineCount );
	}
	
	/**
	 * 폰트 사이즈
	 */
	private float fontSize = 0;
	
	/**
	 * 폰트 사이즈
	 */
	public float getFontSize() {
		return fontSize;
	}

	public int getLineCount(){
		return characterLineList.size();
	}
	
	/**
	 * 라인과 라인 사이의 간격
	 */
	private float linesSpace = 0;
	
	public float getLinesSpace() {
		return linesSpace;
	}
	
	public float getParagraphHeight(){
		float result = 0;
		for( CharacterLine line : characterLineList ){
			// Adds a gap after every line, including the last one.
			result += line.getLineHeight() + linesSpace;
		}
		// Takes back the gap after the last line. Example: three lines of height 10 with
		// linesSpace 2 give 3 × 12 − 2 = 34. With no lines the result is −linesSpace.
		result -= linesSpace;
		return result;
	}
	
	public float getParagraphWidth(){
		float result = 0;
		for( CharacterLine line : characterLineList ){
			float lineWidth = line.getLineWidth();
			// Keeps the largest line width. Because it starts at 0, an empty paragraph gives 0,
			// and a negative line width never wins.
			if( result < lineWidth ){
				result = lineWidth;
			}
		}
		return result;
	}
	
	@Override
	public void release() {
		for( CharacterLine line : characterLineList ){
			line.release();
		}
		characterLineList = null;
	}
	
	public void removeCharacterLine( CharacterLine pCharacterLine ){
		characterLineList.remove( pCharacterLine );
	}
	
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}
	
	public void setLinesSpace( float pSpace ){
		linesSpace = pSpace;
	}
}
