package kr.co.welnonor.eform.type.enumtype;

/**
 * Requested screen orientation. The Sensor forms follow the device only while auto-rotate is on.
 */
public enum ScreenOrientation {
	Portrait,
	Landscape,
	Sensor,
	SensorPortrait
}
