package kr.co.welnonor.eform.type.enumtype;

/**
 * The result the viewer returns to the toolkit. It travels inside the serialized ResultData and is
 * compared by identity on both sides. EXIT is the code of a reset result: the viewer closed
 * without saving.
 */
public enum ResultCode {
	EXIT,
	SAVE,
	TEMP_SAVE,
	TEMP_SAVE2,
	ERROR_EXIT,
	INACTIVITY_EXIT
}
