/*
 * Keeps one laid-out line as an ordered list of CharacterSections, with a height fixed by the
 * constructor. getLineWidth adds the section widths to spacing built from sectionInterval and
 * lettersSpace, and Paragraph uses that width and the line height for its own size. release
 * releases every section and then nulls the list, so any later call that reads the list throws
 * NullPointerException.
 */
package kr.co.welnonor.eform.viewer.module.text;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;

/**
 * 패러그래프 라인
 *
 */
public class CharacterLine implements IRelease {
	
	private ArrayList< CharacterSection > characterSectionList = null;
	
	public CharacterLine( float pLineHeight ){
		characterSectionList = new ArrayList< CharacterSection >();
		lineHeight = pLineHeight;
	}
	
	public void addCharacterSection( CharacterSection section ){
		this.characterSectionList.add( section );
	}
	
	/**
	 * 현재 Line 에 Character 가 몇개 존재 하고 있는지 반환
	 */
	public int getCharacterCount(){
		// Adds up the sizes of the sections; an empty section adds 0.
		int result = 0;
		for( CharacterSection section : characterSectionList ){
			result += section.getCharacterCount();
		}
		return result;
	}
	
	public CharacterSection getCharacterSection( int pSectionIndex ){
		return characterSectionList.get( pSectionIndex );
	}
	
	public int getCharacterSectionCount(){
		return characterSectionList.size();
	}
	
	private float lineHeight = 0;
	
	public float getLineHeight() {
		return lineHeight;
	}
	
	public float getLineWidth(){
		float result = 0;
		
		int sectionCount = characterSectionList.size();
		for( CharacterSection section : characterSectionList ){
			result += section.getCharacterSectionWidth();
		}
		
		// Puts one sectionInterval between each pair of neighbouring sections.
		result += getSectionInterval() * ( sectionCount - 1 );
		// Adds one lettersSpace for each character plus one for each section gap. Example:
		// sections holding 3 and 2 characters, widths 30 and 20, interval 5, lettersSpace 1 give
		// 50 + 5 + 1 × 6 = 61. With no sections the result is −sectionInterval − lettersSpace.
		result += lettersSpace * ( getCharacterCount() + sectionCount - 1 );
		
		return result;
	}

	private float sectionInterval = 0;

	public float getSectionInterval() {
		return sectionInterval;
	}

	public String getText() {
		// Joins the section texts with nothing between them.
		StringBuffer result = new StringBuffer();
		for( CharacterSection section : characterSectionList ){
			result.append( section.getText() );
		}
		return result.toString();
	}
	
	public boolean isAutoLinePeed() {
		return autoLinePeed;
	}

	
	@Override
	public void release() {
		
		for( CharacterSection section : characterSectionList ){
			section.release();
		}
		
		characterSectionList = null;
	}
	

	/**
	 * 오른쪽 끝의 빈 섹션 제거
	 */
	public void rightTrim(){
		
		// A line with one section is left as it is, even when that section is empty.
		if( getCharacterSectionCount() <= 1 ){
			return;
		}
		
		// Removes the last section while it has no characters and stops at the first section that
		// has some. If every section is empty, all of them are removed, and the return below ends
		// the loop on the emptied list.
		while( true ){
			CharacterSection tempSection = getCharacterSection( getCharacterSectionCount() - 1 );
			if( tempSection.getCharacterCount() <= 0 ){
				characterSectionList.remove( tempSection );
				if( getCharacterSectionCount() <= 0 ){
					return;
				}
			}else{
				break;
			}
		} 
		
	}
	
	/**
	 * 개행 처리 여부
	 */
	private boolean autoLinePeed = false;
	
	public void setAutoLinePeed(boolean autoLinePeed) {
		this.autoLinePeed = autoLinePeed;
	}


	public void setLettersSpace(float lettersSpace) {
		this.lettersSpace = lettersSpace;
	}
	
	public void setSectionInterval(float sectionInterval) {
		this.sectionInterval = sectionInterval;
	}
	
	private float lettersSpace = 0;
}
