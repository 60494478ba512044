package kr.co.welnonor.eform.type.enumtype;

/**
 * The mode the viewer's toolbars and touch view are in.
 */
public enum FormViewMode {
	Normal,
	PenDraw,
	PenErase,
	PenSelect,
	PenSetting,
	Recorder,
	AttachPage,
	keyboard
}
