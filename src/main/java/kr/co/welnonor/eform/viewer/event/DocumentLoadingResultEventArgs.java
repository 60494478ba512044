package kr.co.welnonor.eform.viewer.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.fos.FOS;

/**
 * Each constructor fills exactly one payload and leaves the other three null, so receivers must
 * check the getter they use.
 */
public class DocumentLoadingResultEventArgs extends EventArgs {

	private FOS fos = null;
	public FOS getFos() {
		return this.fos;
	}
	
	private FormatDocument formatDocument = null;
	
	/**
	 * DocumentLoadingResultEventArgs를 초기화합니다.
	 * @param formatDocument FormatDocument 객체
	 */
	public DocumentLoadingResultEventArgs(FormatDocument formatDocument) {
		this.formatDocument = formatDocument;
	}
	
	/**
	 * FormatDocument 객체 속성
	 * @return formatDocument FormatDocument 객체
	 */
	public FormatDocument getFormatDocument() {
		return this.formatDocument;
	}
	
	private ArrayList<AttachPageItem> attachPageItemList = null;
	
	/**
	 * 첨부 페이지 아이템 리스트 생성자
	 * @param attachPageItemList 첨부 페이지 아이템 리스트
	 */
	public DocumentLoadingResultEventArgs(ArrayList<AttachPageItem> attachPageItemList) {
		this.attachPageItemList = attachPageItemList;
	}
	
	/**
	 * 첨부 페이지 아이템 리스트 속성
	 * @return attachPageItemList 첨부 페이지 아이템 리스트 객체
	 */
	public ArrayList<AttachPageItem> getAttachPageItemList() {
		return this.attachPageItemList;
	}
	
	private Document document = null;
	
	/**
	 * Document 객체 생성자
	 * @param document Document 객체
	 */
	public DocumentLoadingResultEventArgs(Document document) {
		this.document = document;
	}
	
	/**
	 * Document 객체 속성
	 * @return document Document 객체
	 */
	public Document getDocument() {
		return this.document;
	}
	
	/**
	 * A bare null argument does not compile, since four constructors each take one reference; cast
	 * it to choose one.
	 */
	public DocumentLoadingResultEventArgs(FOS fos) {
		this.fos = fos;
	}
}
