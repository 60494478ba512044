/*
 * Message templates for logging, each opening with a bracketed code such as [debug_00003] or
 * [error_10044] that repeats the number in its field name, followed by mostly Korean text. Debug
 * codes trace thread sleeps, PDF saving, image writer thread activity and font registration. Error
 * codes in the 00001 range give only a plain category, while those from 10001 can carry details. A
 * template containing %s expects that many arguments in order, as with String.format; a template
 * without %s is complete as it stands.
 */
package com.welnonor.pdf.resources;

/**
 * Fields are grouped by code prefix and numbered in ascending order, with blank lines between
 * groups; each bracketed code appears in exactly one field, so a logged code leads back to a
 * single template.
 */
public class LogString {

	/**
	 * Takes two arguments, a call location code and then a type; with String.format, supplying
	 * only one throws MissingFormatArgumentException.
	 */
	public static String debug_00001_thread_sleep = "[debug_00001] Thread Sleep Call Location Code :[%s] type : [%s]";
	/**
	 * Same as debug_00001 but takes the call location code alone.
	 */
	public static String debug_00002_thread_sleep = "[debug_00002] Thread Sleep Call Location Code :[%s]";

	/**
	 * String.format with "out.pdf" yields the code, the save-complete text and [out.pdf] at the
	 * end; debug_00005 is the matching start message with the same single argument.
	 */
	public static String debug_00003_pdf_file_save_complete = "[debug_00003] pdf 파일 저장 완료 [%s]";
	/**
	 * Takes no arguments; the text reports that objects other than static ones were reset.
	 */
	public static String debug_00004_clean_complete = "[debug_00004] static 제외한 사용 객체 초기화 완료.";
	public static String debug_00005_pdf_file_save_start = "[debug_00005] pdf 파일 저장 시작 [%s]";
	/**
	 * Start and end markers take no arguments, unlike the written-object and queue-count messages
	 * that follow, which take one each.
	 */
	public static String debug_00006_image_writer_thread_start = "[debug_00006] ImageWriterThread 시작";
	public static String debug_00007_image_writer_thread_end = "[debug_00007] ImageWriterThread 종료";
	public static String debug_00008_image_writer_thread_write_object_complete = "[debug_00008] write complete object [%s]";
	public static String debug_00009_image_writer_complete_call = "[debug_00009] ImageWriter Complete Call Queue Count [%s]";

	/**
	 * These two say which method, addImage or complete, started the image writer thread; neither
	 * takes arguments.
	 */
	public static String debug_00010_image_writer_thread_start_method_call_addImage = "[debug_00010] Image Writer Thread start method call - addImage";
	public static String debug_00011_image_writer_thread_start_method_call_complete = "[debug_00011] ImageWriter Thread start method call - complete";

	/**
	 * One argument each, the path; a direct path is reported as cached, a directory path as read
	 * for font names only.
	 */
	public static String debug_00012_register_direct_font_path = "[debug_00012] register direct font path (font cache): [%s]";
	public static String debug_00013_register_directory_font_path = "[debug_00013] register directory font path (font name read only)  : [%s]";

	/**
	 * Codes 00001 to 00021 take no arguments and name only an error category such as bad data,
	 * file write, crypto or font lookup.
	 */
	public static String error_00001_bad_data = "[error_00001] 잘못된 형식의 데이터 오류";
	public static String error_00002_bad_image_data = "[error_00002] 잘못된 형식의 이미지 데이터 오류";
	public static String error_00003_flate_compression = "[error_00003] Flate 압축 오류";
	public static String error_00004_value_convert = "[error_00004] 값 변환 오류";
	public static String error_00005_file_write = "[error_00005] 파일 쓰기 오류";
	public static String error_00006_font_file_read = "[error_00006] 폰트 파일 읽기 오류";
	public static String error_00007_illegal_argument = "[error_00007] 잘못된 인수 오류";
	public static String error_00008_image_generation = "[error_00008] 이미지 생성 오류";
	public static String error_00009_true_type_font = "[error_00009] TrueType 폰트 오류";
	public static String error_00010_not_found_element = "[error_00010] Element 찾을 수 없음";
	public static String error_00011_unsupported_operation = "[error_00011] 지원하지 않는 작업";
	public static String error_00012_file_read = "[error_00012] 파일 읽기 오류";
	public static String error_00013_network = "[error_00013] http(s) 통신 중 오류 발생.";
	public static String error_00014_unsupported_encoding = "[error_00014] 지원하지 않는 encoding";
	public static String error_00015_crypto = "[error_00015] 암호화 오류";
	public static String error_00016_document_generation = "[error_00016] Document 생성 오류";
	public static String error_00017_logger_creating_fail = "[error_00017] 로그 객체 생성 실패";
	public static String error_00018_font_not_found = "[error_00018] 폰트를 찾을 수 없음";

	public static String error_00019_font_register = "[error_00019] 폰트 등록 실패";
	public static String error_00020_font_file_write = "[error_00020] 폰트 쓰기 오류";
	public static String error_00021_duplicate_value = "[error_00021] 값 중복 오류";

	/**
	 * Codes 10001 to 10009 each take one argument, such as a file, a directory, an object or a
	 * call location.
	 */
	public static String error_10001_not_found_file = "[error_10001] 파일을 찾을 수 없음 [%s]";
	public static String error_10002_not_found_directory = "[error_10002] 디렉토리를 찾을 수 없음 [%s]";
	public static String error_10003_directory_generation = "[error_10003] 디렉토리 생성 실패 [%s]";
	public static String error_10004_file_generation = "[error_10004] 파일 생성 실패 [%s]";
	public static String error_10005_writer_release = "[error_10005] Writer 객체 릴리즈 실패 [%s]";
	public static String error_10006_stream_release = "[error_10006] Stream 객체 릴리즈 실패 [%s]";
	public static String error_10007_file_read = "[error_10007] 파일을 읽기 실패 [%s]";
	public static String error_10008_reader_release = "[error_10008] Reader 객체 릴리즈 실패 [%s]";
	public static String error_10009_thread_sleep = "[error_10009] Thread Sleep 오류 CallLocation [%s]";
	/**
	 * From here to error_10024 the templates have no %s, so nothing is added in brackets.
	 */
	public static String error_10010_convert_stream_to_string = "[error_10010] stream 값을 문자열로 변경 중 오류";
	public static String error_10011_convert_stream_to_bytearray = "[error_10011] stream 값을 byte array 로 변경 중 오류";
	public static String error_10012_check_gzip_compress = "[error_10012] gzip 형태로 압축여부 확인 중 오류";
	public static String error_10013_check_empty_stream = "[error_10013] stream 이 비어있는지 확인 중 오류";
	public static String error_10014_dont_check_for_any_certificate = "[error_10014] 모든 서버를 유효한 인증서로 인식하게하는 작업 중 오류";
	public static String error_10015_http_connection = "[error_10015] http connection 오류";
	public static String error_10016_https_connection = "[error_10016] https connection 오류";
	public static String error_10017_http_stream_read = "[error_10017] http stream 읽기 오류";
	public static String error_10018_https_stream_read = "[error_10018] https stream 읽기 오류";
	public static String error_10019_flate_compress = "[error_10019] flate 압축 오류";
	public static String error_10020_flate_decompress = "[error_10020] flate 압축 해제 오류";
	public static String error_10021_not_supported_image_format = "[error_10021] 지원하지 않는 이미지 포멧";
	public static String error_10022_bad_image_data_premature_eof = "[error_10022] 이미지 데이터 중간에 eof 존재";
	public static String error_10023_bad_image_data_corrupted_jfif_marker = "[error_10023] 손상된 jfif marker";
	public static String error_10024_bad_image_data_dont_have_8_bit_per_component = "[error_10024] 8비트 구성요소가 없음";
	/**
	 * Takes one argument for the unsupported marker.
	 */
	public static String error_10025_bad_image_data_unsupported_jpeg_marker = "[error_10025] 지원하지 않는 JPG Marker [%s]";
	public static String error_10026_network_file_read = "[error_10026] URL 경로 파일 읽기 오류 [%s]";
	/**
	 * Two arguments in order: the font path or name, then the font style.
	 */
	public static String error_10027_font_file_read = "[error_10027] 폰트 파일 읽기 오류 폰트경로(명) [%s] 폰트 스타일 [%s]";
	public static String error_10028_not_valid_ttf_or_otf_file = "[error_10028] 유효한 ttf, otf 폰트가 아님. [%s]";
	/**
	 * Two arguments in order: font information, then font path; swapping them still formats but
	 * puts each value under the wrong label.
	 */
	public static String error_10029_not_exist_font_table_information = "[error_10029] 폰트 테이블에 해당 정보가 없습니다. 폰트 정보 [%s] 폰트경로 [%s]";
	public static String error_10030_convert_md5 = "[error_10030] md5 해쉬 값 추출 중 오류";
	public static String error_10031_not_valid_ttf_file = "[error_10031] 유효하지 않은 ttf 폰트 [%s]";
	public static String error_10032_not_valid_png_image = "[error_10032] 유효하지 않은 png 이미지";
	public static String error_10033_not_corrupted_png_image = "[error_10033] 손상된 png 이미지";
	public static String error_10034_transparency_length = "[error_10034] 투명도 값 의 길이 오류";
	public static String error_10035_png_image_filter_unknown = "[error_10035] PNG 이미지 필터를 알 수 없음.";
	public static String error_10036_not_valid_gif_image = "[error_10036] 유효하지 않은 gif 이미지";
	public static String error_10037_gif_file_does_not_contain_any_valid_image = "[error_10037] gif 프레임 내에 유효한 이미지가 없음";
	public static String error_10038_not_valid_bmp_image = "[error_10038] 유효하지 않은 bmp 이미지";
	public static String error_10039_not_valid_palette = "[error_10039] 유효하지 않은 palette";
	/**
	 * No arguments; reports that the cryptography library is not referenced.
	 */
	public static String error_10040_not_found_Crypto_Library = "[error_10040] 암호화 라이브러리 참조 없음";
	public static String error_10041_unsupported_font = "[error_10041] 지원하지 않는 폰트  path : [%s]";
	public static String error_10042_glyph_list_not_found = "[error_10042] Glyph List 파일 없음";
	public static String error_10043_glyph_list_load_fail = "[error_10043] Glyph List 파일 불러오기 실패";
	/**
	 * One argument, the duplicated page id.
	 */
	public static String error_10044_duplicate_page_id = "[error_10044] 페이지 아이디 중복 [%s]";
	public static String error_10045_value_convert_fail = "[error_10045] 텍스트 변환 실패 [%s]";
	public static String error_10046_stream_copy_fail = "[error_10046] stream 값 복사 실패";

	public static String error_10047_image_writer_add_object_fail = "[error_10047] ImageWriter에 Image Object 추가 실패";
	/**
	 * Takes one argument, placed directly after the failure text with no space before the bracket,
	 * unlike the argument-free add failure above.
	 */
	public static String error_10048_image_writer_thread_write_fail = "[error_10048] ImageWriterThread에서 Image Object 쓰기 실패[%s]";

}
