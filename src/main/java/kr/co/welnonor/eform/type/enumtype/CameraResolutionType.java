package kr.co.welnonor.eform.type.enumtype;

/**
 * Names match the "camera-resolution" attribute and the run option values ("Low", "Middle",
 * "High"), which are read back with valueOf.
 */
public enum CameraResolutionType {
	Low,
	Middle,
	High
}
