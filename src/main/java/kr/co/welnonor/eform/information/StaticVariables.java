package kr.co.welnonor.eform.information;

import android.os.Environment;

import java.io.File;

/**
 * 뷰어 작업 폴더 경로<br>
 * 모두 외부 저장소 아래의 절대 경로이며, 파일 이름은 "/" 를 붙여 이어 쓴다.
 */
public class StaticVariables
{
	/** 작업 폴더 */
	public static final String FORM_VIEW_WORK_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eForm";
	/** 로그 폴더 */
	public static final String FORM_VIEW_WORK_LOG_DIRECTORY = FORM_VIEW_WORK_DIRECTORY + File.separator + "log";
	/** 서식(epp) 캐시 폴더 */
	public static final String FORM_VIEW_WORK_EPP_DIRECTORY = FORM_VIEW_WORK_DIRECTORY + File.separator + "epp";
	/** 카메라 이미지 폴더 */
	public static final String FORM_VIEW_WORK_CAMERA_IMAGE_DIRECTORY = FORM_VIEW_WORK_DIRECTORY + File.separator + "camera";
	/** 녹음 파일 폴더 */
	public static final String FORM_VIEW_WORK_AUDIO_DIRECTORY = FORM_VIEW_WORK_DIRECTORY + File.separator + "audio";
	/** 임시저장 파일 폴더 */
	public static final String FORM_VIEW_WORK_TEMP_DIRECTORY = FORM_VIEW_WORK_DIRECTORY + File.separator + "temp";
	/** 저장 데이터 폴더 */
	public static final String FORM_VIEW_WORK_DATA_DIRECTORY = FORM_VIEW_WORK_DIRECTORY + File.separator + "data";
}
