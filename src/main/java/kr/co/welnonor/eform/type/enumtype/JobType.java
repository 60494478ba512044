package kr.co.welnonor.eform.type.enumtype;

/**
 * The job named by "[JOB=...]" in a control's tag; NONE when the tag names none.
 */
public enum JobType {
	NONE,
	DOC,
	PAT,
	GUA
}
