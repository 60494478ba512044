package kr.co.welnonor.eform.type.enumtype;

/**
 * Size of a popup window as a share of the viewer's width and height. None keeps the popup's own
 * size.
 */
public enum RatioType {
	Ratio_100,
	Ratio_90,
	Ratio_80,
	Ratio_70,
	Ratio_60,
	Ratio_50,
	None;
	
	/**
	 * Ratio_90 gives 0.9f, so a 1000-pixel-wide viewer gets a 900-pixel popup. None has no ratio
	 * and gives 1.0f; callers use the popup's own size for it instead.
	 */
	public float getRatioValue() {
		switch (this) {
			case Ratio_90 : return 0.9f;
			case Ratio_80 : return 0.8f;
			case Ratio_70 : return 0.7f;
			case Ratio_60 : return 0.6f;
			case Ratio_50 : return 0.5f;
			case Ratio_100 :
			case None :
			default :
				return 1.0f;
		}
	}
}
