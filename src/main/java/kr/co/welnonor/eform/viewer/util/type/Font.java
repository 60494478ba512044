package kr.co.welnonor.eform.viewer.util.type;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FontStyle;

/**
 * 
 * 폰트정보를 담고있는 객체
 */
public class Font implements IRelease{
	private String   name = "";
	private Point    size = null;
	private ArrayList<FontStyle> fontStyleList = new ArrayList<FontStyle>();
	
	/**
	 * Font 정보를 이용한 객체 생성자
	 * @param name 폰트명 (ex. "돋움")
	 * @param size 폰트 사이즈 (3테츠 단위)
	 */
	public Font(String name, Point size) {
		this.name = name;
		this.size = size;
	}
	
	/**
	 * 원하는 스타일 리스트를 추가한다.
	 * @param fontStyleList 추가할 FontStyle
	 */
	public void addAllFontStyleList(ArrayList<FontStyle> fontStyleList) {
		// Replaces the styles rather than appending, and duplicates in the argument are kept.
		// Passing this object's own list leaves it empty, because clear runs before addAll.
		this.fontStyleList.clear();
		this.fontStyleList.addAll(fontStyleList);
	}
	
	/**
	 * 원하는 폰트 스타일을 추가한다.
	 * @param style 추가할 FontStyle
	 */
	public void addFontStyle(FontStyle style) {
		// A style already present is skipped, so repeated calls keep one entry each.
		if (!this.fontStyleList.contains(style) ) {
			this.fontStyleList.add(style);
		}
	}

	
	/**
	 * 폰트 스타일 리스트를 반환한다.
	 * @return Font 스타일을 담은 ArrayList(FontStyle)
	 */
	public ArrayList<FontStyle> getFontStyleList() {
		return this.fontStyleList;
	}
	
	/**
	 *  폰트 명을 반환한다.
	 *  @return 설정된 폰트 명
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * 폰트 사이즈 정보를 반환한다.
	 * @return Point 타입의 폰트사이즈
	 * */
	public Point getSize() {
		return this.size;
	}

	@Override
	public void release() {
		this.name = null;
		if ( this.size != null ) {
			this.size.release();
			this.size = null;
		}
		// After release, toString and addFontStyle throw NullPointerException.
		this.fontStyleList = null;
	}
	
	/**
	 * 폰트 스타일 정보 리스트를 적용한다.
	 * @param fontStyleList 설정할 리스트
	 * */
	public void setFontStyleList(ArrayList<FontStyle> fontStyleList) {
		// Stores the caller's list itself, with no duplicate check.
		this.fontStyleList = fontStyleList;
	}

	/**
	 * 폰트 명 설정. 
	 * ex. "돋움"
	 * @param name 설정할 폰트 명
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 폰트 크기 설정
	 * ex. 3테츠 값 300
	 * @param size 설정할 폰트 사이즈
	 */
	public void setSize(Point size) {
		this.size = size;
	}
	
	@Override
	public String toString() {
		String _style = "", style = "", font, size;
		Iterator<FontStyle> iterator = this.fontStyleList.iterator();
		while (iterator.hasNext()) {
			_style += iterator.next().toString() + "|";
		}
		// 마지막 문자열 하나를 지워준다.
		if ( _style.length() > 0 )
			style = _style.substring(0, _style.length()-1);
		
		font = name;
		// Needs a non-null size. Point prints its original value, so size 300 with styles printing
		// A and B gives {name=돋움,size=300.0,style=A|B}.
		size = this.size.toString();
		
		return "{name="+font + ",size="+size+",style="+style+"}";
	}
}
