package kr.co.welnonor.eform.type.enumtype;

/**
 * The face used for a font name that the font map does not hold: DroidSansFallback or
 * NanumGothic, both shipped under assets/font.
 */
public enum FallbackFont {
	DROIDSANSFALLBACK,
	NANUMGOTHIC
}
