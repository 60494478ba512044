package kr.co.welnonor.eform.type.enumtype;

/**
 * Which of the two pen slots of the drawing toolbar is in use.
 */
public enum DrawingMode {
	Pen_First,
	Pen_Second
}
