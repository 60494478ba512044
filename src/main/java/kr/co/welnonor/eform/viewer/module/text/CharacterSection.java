package kr.co.welnonor.eform.viewer.module.text;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;

public class CharacterSection implements IRelease {
	
	/**
	 * Created empty by the constructor; release sets it to null.
	 */
	private ArrayList< Character > characterList = null;
	
	/**
	 * The height is fixed here and is returned unchanged by getCharacterSectionHeight.
	 */
	public CharacterSection( float pHeight ) {
		height = pHeight;
		characterList = new ArrayList<Character>();
	}
	
	public void addCharacter( Character character ){
		characterList.add( character );
	}
	
	public Character getCharacter( int pCharacterIndex ){
		return characterList.get( pCharacterIndex );
	}
	
	public int getCharacterCount(){
		return characterList.size();
	}
	
	private float height = 0;
	
	public float getCharacterSectionHeight() {
		return height;
	}

	public float getCharacterSectionWidth(){
		
		float result = 0;
		
		// Returns the plain sum of the character widths, with no letter spacing;
		// CharacterLine.getLineWidth adds lettersSpace and sectionInterval on top.
		int characterCount = characterList.size();
		for( int i = 0; i< characterCount; i++ ){
			Character tempCharacter = characterList.get( i );
			result += tempCharacter.getCharacterWidth();
		}
		
		return result;
	} 
	
	public String getText() {
		
		StringBuffer result = new StringBuffer();
		for( Character character : characterList ){
			result.append( character.getCharacter() );
		}
		
		return result.toString();
	}
	
	@Override
	public void release() {
		
		// Releases every Character before dropping the list, so each text is set to null.
		for( Character character : characterList ){
			character.release();
		}
		
		characterList = null;
	}

}
