package kr.co.welnonor.eform.type.enumtype;

/**
 * Actions passed between the viewer's ProviderController and the ResultProvider. The constant
 * name is the text on the wire: the viewer sends toString() as the call's arg, the provider reads
 * it back with valueOf, and the event URIs and broadcast actions carry the name as a path part.
 */
public enum ProviderAction {
	NONE,
	CREATE_SESSION,
	REMOVE_SESSION,
	REMOVE_ALL_SESSION,
	VALID_SESSION,
	SEND_EFORM,
	GET_PROCESS_STAT,
	SET_RESULT_DATA,
	GET_RESULT_DATA,
	SET_PENDRAWING_DATA,
	GET_PENDRAWING_DATA,
	SET_VIEWER_ACTION_EVENT_DATA,
	GET_VIEWER_ACTION_EVENT_DATA,
	SET_PRINT_EVENT_DATA,
	GET_PRINT_EVENT_DATA,
	FOS_UPLOAD_START,
	FOS_UPLOAD,
	FOS_UPLOAD_END,
	GET_FOS_LIST_COUNT,
	GET_FOS_LIST_DATA,
	CLEAR_FOS_LIST,
	DATA_UPLOAD_START,
	DATA_UPLOAD,
	DATA_UPLOAD_END,
	GET_DATA_LIST_COUNT,
	GET_DATA_LIST_DATA,
	CLEAR_DATA_LIST,
	FORCE_EXIT,
	EFORM_CALL_EVENT,
	RESULT_DATA_EVENT,
	VIEWER_ACTION_EVENT,
	PENDRAWING_DATA_SAVE_EVENT,
	PRINT_DATA_SAVE_EVENT
}
