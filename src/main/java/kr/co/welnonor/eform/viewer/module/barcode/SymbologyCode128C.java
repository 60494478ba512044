package kr.co.welnonor.eform.viewer.module.barcode;

public class SymbologyCode128C extends SymbologyCode128 {
	public SymbologyCode128C(BarCodeData barCodeData) {
		super(barCodeData);
	}

	/**
	 * 코드 체계를 C로 설정함.
	 * 
	 * @param message
	 *            텍스트
	 */
	@Override
	protected void setCodeSet(String message) {
		// The message is ignored. This subclass always selects code set 2.
		codeSet = 2;
	}
}
