package kr.co.welnonor.eform.ui.dialog.signature;

import android.graphics.Bitmap;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.handler.ISignatureUIButtonEventHandler;

/**
 * Contract for the signature popup: showing and closing it, its button handlers and drawing state,
 * and the signature image it displays.
 */
public interface ISignatureUI {
	/**
	 * 서명 팝업창을 닫습니다.
	 */
	void dismiss();

	/**
	 * 서명창이 보여지는 여부를 반환합니다.
	 *
	 * @return 서명창이 보여지는지 여부
	 */
	boolean isShowing();

	/**
	 * 서명 팝업창이 닫힐 시 발생하는 이벤트 핸들러를 설정합니다.
	 *
	 * @param dismissEventHandler 서명 팝업창이 닫힐 시 발생하는 이벤트 핸들러
	 */
	void setDismissEventHandler(IEventHandler dismissEventHandler);

	/**
	 * 서명할 비트맵 이미지 수정에 대한 핸들러를 설정합니다.
	 *
	 * @param signatureUIButtonEventHandler 전자서명 관련 이벤트 핸들러
	 */
	void setSignatureUIButtonEventHandler(ISignatureUIButtonEventHandler signatureUIButtonEventHandler);

	/**
	 * 서명한 이미지를 새로 그립니다.
	 */
	void reDrawSignatureDrawingView();

	/**
	 * 지정한 이미지를 보이도록 합니다.
	 */
	void refreshImageBitmap(Bitmap image);

	/**
	 * 서명한 이미지를 제거합니다.
	 */
	void removeSignatureImage();

	void release();

	/**
	 * 초기화 버튼의 활성 여부를 설정합니다.
	 *
	 * @param enabled 활성 여부
	 */
	void setResetButtonEnable(boolean enabled);

	/**
	 * 현재 그릴 수 있는 상태인지를 설정합니다.
	 *
	 * @param isPossibleDrawing 현재 그릴 수 있는 상태 여부
	 */
	void setSignatureViewEnable(boolean isPossibleDrawing);

	/**
	 * 서명 팝업창을 보이도록 만듭니다.
	 */
	boolean show();

	/**
	 * 빈 서명 선택시 메시지를 가져옵니다.
	 *
	 * @return 빈 서명 선택시 보여지는 메시지
	 */
	String getSignatureEmptyValueMessage();
}
