package kr.co.welnonor.eform.viewer.module.barcode;

public class SymbologyCode128B extends SymbologyCode128 {
	public SymbologyCode128B(BarCodeData barCodeData) {
		super(barCodeData);
	}

	/**
	 * 코드 체계를 B로 설정함.
	 * 
	 * @param message
	 *            텍스트
	 */
	@Override
	protected void setCodeSet(String message) {
		// The message is ignored. This subclass always selects code set 1.
		codeSet = 1;
	}
}
