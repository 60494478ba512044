package kr.co.welnonor.eform.ui.dialog.signature;

/**
 * 서명 확대 비율, 기본 서명 크기, 팝업 서명 크기, 서명 창 실제 크기 정보가 있는 데이터
 */
public class SignatureViewSizeData
{
	/**
	 * 서명(팝업) 창 확대 크기<br/>
	 * 주요 기능: 서명(팝업) 창 확대 비율을 조절한다.
	 */
	private int signatureExpandRate = 4;

	/**
	 * 서명 창 기본 너비
	 */
	private int signatureSizeWidth = 300;

	/**
	 * 서명 창 기본 높이
	 */
	private int signatureSizeHeight = 200;

	/**
	 * 팝업 서명 전체 뷰 너비<br/>
	 * 주요 기능: 팝업 서명 전체 뷰 너비를 조절한다.
	 */
	private int signaturePopupSizeWidth = 1200;

	/**
	 * 팝업 서명 전체 뷰 높이<br/>
	 * 주요 기능: 팝업 서명 전체 뷰 높이를 조절한다.
	 */
	private int signaturePopupSizeHeight = 800;

	/**
	 * 서명 창 실제 너비(저장용)<br/>
	 * 주요 기능: 서명 창의 실제 너비를 저장한다.
	 */
	private int signatureViewWidth = 0;

	/**
	 * 서명 창 실제 높이(저장용)<br/>
	 * 주요 기능: 서명 창의 실제 높이를 저장한다.
	 */
	private int signatureViewHeight = 0;

	/**
	 * 서명 정보 데이터 생성자<br/>
	 * 서명 크기 정보 데이터를 생성한다.
	 * @param signatureExpandRate 서명창 확대 비율
	 * @param signatureSizeWidth	서명창 기본 너비
	 * @param signatureSizeHeight	서명창 기본 높이
	 * @param signaturePopupSizeWidth	팝업 서명창 너비
	 * @param signaturePopupSizeHeight	팝업 서명창 높이
	 */
	public SignatureViewSizeData(int signatureExpandRate, int signatureSizeWidth, int signatureSizeHeight, int signaturePopupSizeWidth, int signaturePopupSizeHeight)
	{
		// This is the only constructor, so the field defaults for these five values are always
		// overwritten. With the field defaults, the popup size is the base size times the rate:
		// 300 * 4 = 1200 and 200 * 4 = 800. Nothing here enforces that ratio.
		this.signatureExpandRate = signatureExpandRate;
		this.signatureSizeWidth = signatureSizeWidth;
		this.signatureSizeHeight = signatureSizeHeight;
		this.signaturePopupSizeWidth = signaturePopupSizeWidth;
		this.signaturePopupSizeHeight = signaturePopupSizeHeight;
	}
	public int getSignatureExpandRate() {
		return signatureExpandRate;
	}
	public int getSignaturePopupSizeHeight() {
		return signaturePopupSizeHeight;
	}
	public int getSignaturePopupSizeWidth() {
		return signaturePopupSizeWidth;
	}
	public int getSignatureSizeHeight() {
		return signatureSizeHeight;
	}
	public int getSignatureSizeWidth() {
		return signatureSizeWidth;
	}
	/**
	 * Stays 0 until setSignatureViewHeight() is called.
	 */
	public int getSignatureViewHeight() {
		return signatureViewHeight;
	}
	/**
	 * Stays 0 until setSignatureViewWidth() is called.
	 */
	public int getSignatureViewWidth() {
		return signatureViewWidth;
	}
	public void setSignatureExpandRate(int signatureExpandRate) {
		this.signatureExpandRate = signatureExpandRate;
	}
	public void setSignaturePopupSizeHeight(int signaturePopupSizeHeight) {
		this.signaturePopupSizeHeight = signaturePopupSizeHeight;
	}
	public void setSignaturePopupSizeWidth(int signaturePopupSizeWidth) {
		this.signaturePopupSizeWidth = signaturePopupSizeWidth;
	}
	public void setSignatureSizeHeight(int signatureSizeHeight) {
		this.signatureSizeHeight = signatureSizeHeight;
	}
	public void setSignatureSizeWidth(int signatureSizeWidth) {
		this.signatureSizeWidth = signatureSizeWidth;
	}
	public void setSignatureViewHeight(int signatureViewHeight) {
		this.signatureViewHeight = signatureViewHeight;
	}
	public void setSignatureViewWidth(int signatureViewWidth) {
		this.signatureViewWidth = signatureViewWidth;
	}
	/**
	 * The copy is built through the constructor rather than super.clone(). Only the five
	 * constructor values carry over, so the copy's view width and height are 0.
	 */
	@Override
	public SignatureViewSizeData clone() {
		return new SignatureViewSizeData(signatureExpandRate, signatureSizeWidth, signatureSizeHeight, signaturePopupSizeWidth, signaturePopupSizeHeight);
	}
}
