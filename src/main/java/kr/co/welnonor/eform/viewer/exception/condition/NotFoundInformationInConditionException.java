package kr.co.welnonor.eform.viewer.exception.condition;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class NotFoundInformationInConditionException extends ConditionException {
	 /**
     * 조건 처리시 필요한 정보를 찾지 못하는 경우 에러 메시지를 초기화한다.
     * @param snapshotName 에러 메시지에 포함될 값
     */
    public NotFoundInformationInConditionException(String snapshotName, Context ctx) {
		super();
		// The resource text is a format pattern filled with snapshotName; it is set directly
		// because ConditionException takes no message.
		this.errorMessage = String.format(ResourceConverterUtility.getStringById(ctx, R.string.clip_eform_error_code_0078), snapshotName);
	}
}
