/*
 * A toolbar button view that inflates a layout with an icon and a caption, then redraws both from
 * a few state fields. Both constructors run initialize to inflate and wire the child views; the
 * XML constructor then reads attributes and calls refresh. Setters for icons, enable state, style,
 * caption visibility and hidden-caption icon size each store the value and call refresh, which
 * picks text colour, icon resource, text size and the square icon size. release drops the child
 * references, so no setter may run after it.
 */
package kr.co.welnonor.eform.ui.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.enumtype.CaptionTextButtonStyle;
import kr.co.welnonor.eform.util.IRelease;

/**
 * 텍스트 및 아이콘을 지원하는 버튼.<br/>
 * Button implementation includes icon and text.<br/>
 */
public class CaptionTextButton extends LinearLayout implements IRelease {
	private LinearLayout.LayoutParams layoutParams = null;
	private Context context = null;
	private TextView captionText = null;
	private ImageView icon = null;
	private LinearLayout.LayoutParams captionTextLayoutParams = null;
	private LinearLayout.LayoutParams iconLayoutParams = null;
	private CaptionTextButtonStyle captionTextButtonStyle = null;
	private int iconEnable = 0;
	private int iconDisable = 0;
	private boolean captionTextVisible = false;
	private boolean captionTextButtonEnable = true;
	private int captionTextColorEnable = 0;
	private int captionTextColorDisable = 0;
	/**
	 * -1 means use the style's dimension resource; any other value is taken as millimetres by
	 * refresh.
	 */
	private int iconSizeWhenCaptionGone = -1;
	/**
	 * Point sizes, applied through COMPLEX_UNIT_PT in refresh.
	 */
	private final int captionTextSizeTablet = 7; // pt
	private final int captionTextSizePhone = 5; // pt

	/**
	 * Generated constructor in code.<br/>
	 * 
	 * @param context
	 *            Context(최상위 액티비티)
	 */
	public CaptionTextButton(Context context) {
		// No refresh runs here, so icons stay 0 and the style stays null until setters are called;
		// refresh treats a null style as phone.
		super(context);
		this.context = context;
		initialize();
	}

	/**
	 * Generated constructor in xml.<br/>
	 * 
	 * @param context
	 *            Context(최상위 액티비티)
	 * @param attrs
	 *            AttributeSet
	 */
	public CaptionTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
		// Must follow initialize, because it writes to captionText and calls refresh on the
		// inflated children.
		setTypeArray(attrs);
	}

	/**
	 * 내부 고유 엘리먼트 초기화.<br/>
	 */
	private void initialize() {
		// Passing this as root attaches the inflated icon and caption directly to this layout.
		LinearLayout.inflate(getContext(),
				R.layout.clip_eform_style_caption_text_button, this);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.setClickable(true);
		this.setLayoutParams(layoutParams);
		captionText = (TextView) this.findViewById(R.id.button_caption);
		icon = (ImageView) this.findViewById(R.id.button_icon);
		captionTextLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		captionText.setLayoutParams(captionTextLayoutParams);
		icon.setLayoutParams(iconLayoutParams);

		// Colours are read once here and reused by every refresh.
		captionTextColorEnable = getResources().getColor(R.color.clip_eform_color_caption_text_button_text_enable);
		captionTextColorDisable = getResources().getColor(R.color.clip_eform_color_caption_text_button_text_disable);
	}

	/**
	 * 현재 값에 따라 이미 만들어진 엘리먼트 상태로 새로 고침.<br/>
	 */
	private void refresh() {
		// The stored flag, not View.isEnabled, drives the colour and icon choice.
		if (captionTextButtonEnable) {
			captionText.setTextColor(captionTextColorEnable);
			icon.setImageResource(iconEnable);
		} else {
			captionText.setTextColor(captionTextColorDisable);
			icon.setImageResource(iconDisable);
		}

		int iconWH = 0;
		Resources resources = getResources();
		// Any style other than Tablet, including null, takes the phone branch.
		if (captionTextButtonStyle == CaptionTextButtonStyle.Tablet) {
			captionText.setTextSize(TypedValue.COMPLEX_UNIT_PT,
					captionTextSizeTablet);
			if (captionTextVisible) {
				captionText.setVisibility(View.VISIBLE);
				iconWH = (int) resources
						.getDimension(R.dimen.clip_eform_caption_text_button_icon_size_tablet);
			} else {
				captionText.setVisibility(View.GONE);
				// Example: a size of 10 on a screen with xdpi 320 gives 10 × 320 / 25.4 ≈ 125.98
				// mm-to-px, cast down to 125.
				if (iconSizeWhenCaptionGone == -1) {
					iconWH = (int) resources
							.getDimension(R.dimen.clip_eform_caption_text_button_icon_size_tablet);
				} else {
					iconWH = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_MM, iconSizeWhenCaptionGone,
							resources.getDisplayMetrics());
				}
			}
		} else {
			captionText.setTextSize(TypedValue.COMPLEX_UNIT_PT,
					captionTextSizePhone);
			if (captionTextVisible) {
				captionText.setVisibility(View.VISIBLE);
				iconWH = (int) resources
						.getDimension(R.dimen.clip_eform_caption_text_button_icon_size_phone);
			} else {
				captionText.setVisibility(View.GONE);
				if (iconSizeWhenCaptionGone == -1) {
					iconWH = (int) resources
							.getDimension(R.dimen.clip_eform_caption_text_button_icon_size_phone);
				} else {
					iconWH = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_MM, iconSizeWhenCaptionGone,
							resources.getDisplayMetrics());
				}
			}
		}

		// Width and height share one value, so the icon is always square.
		iconLayoutParams.width = iconWH;
		iconLayoutParams.height = iconWH;
		icon.setLayoutParams(iconLayoutParams);
	}

	/**
	 * Setting values in AttributeSet.<br/>
	 */
	private void setTypeArray(AttributeSet attrs) {
		TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs,
				R.styleable.CaptionTextButton);
		String sText = typedArray
				.getString(R.styleable.CaptionTextButton_caption_text);
		iconEnable = typedArray.getResourceId(
				R.styleable.CaptionTextButton_icon_enable, 0);
		iconDisable = typedArray.getResourceId(
				R.styleable.CaptionTextButton_icon_disable, 0);
		// Read as a plain integer; the default -1 keeps the dimension-resource size.
		iconSizeWhenCaptionGone = typedArray.getInt(
				R.styleable.CaptionTextButton_icon_size_when_caption_gone, -1);
		captionTextButtonEnable = typedArray.getBoolean(
				R.styleable.CaptionTextButton_caption_text_button_enable, true);
		captionTextVisible = typedArray.getBoolean(
				R.styleable.CaptionTextButton_caption_text_visible, false);
		int iStyle = typedArray.getInt(
				R.styleable.CaptionTextButton_caption_text_button_style, 0);

		// Values other than 0 or 1 leave the style null, which refresh draws as phone.
		if (iStyle == 0) {
			captionTextButtonStyle = CaptionTextButtonStyle.Tablet;
		} else if (iStyle == 1) {
			captionTextButtonStyle = CaptionTextButtonStyle.Phone;
		}

		captionText.setText(sText);
		// refresh runs before recycle, and recycle comes after the last attribute read.
		refresh();

		typedArray.recycle();
	}

	/**
	 * Nulls the child views and params; any later setter or refresh would dereference these
	 * fields.
	 */
	@Override
	public void release() {
		layoutParams = null;
		context = null;
		captionText = null;
		icon = null;
		captionTextLayoutParams = null;
		iconLayoutParams = null;
	}

	/**
	 * 캡션 문자열 입력(리소스).<br/>
	 * 
	 * @param resId
	 *            캡션 문자열 리소스 id
	 */
	public void setCaptionText(int resId) {
		// Only the text changes, so no refresh is needed.
		captionText.setText(resId);
	}

	/**
	 * 캡션 문자열 입력.<br/>
	 * 
	 * @param text
	 *            캡션 문자열
	 */
	public void setCaptionText(String text) {
		captionText.setText(text);
	}

	/**
	 * 텍스트 사이즈 타입을 설정한다.<br/>
	 * 
	 * @param captionTextButtonStyle
	 *            텍스트 사이즈 타입
	 */
	public void setCaptionTextButtonStyle(
			CaptionTextButtonStyle captionTextButtonStyle) {
		this.captionTextButtonStyle = captionTextButtonStyle;
		refresh();
	}

	/**
	 * 캡션 텍스트 가시성 적용.<br/>
	 * 
	 * @param visibility
	 *            텍스트 가시 상태
	 */
	public void setCaptionTextVisible(boolean visibility) {
		captionTextVisible = visibility;
		refresh();
	}

	/**
	 * 활성화를 설정한다.<br/>
	 * 
	 * @param enable
	 *            캡션 활성화
	 */
	public void setEnable(boolean enable) {
		this.captionTextButtonEnable = enable;
		// Also disables the View itself so clicks follow the visual state.
		setEnabled(enable);
		refresh();
	}

	/**
	 * 비활성화 상태 아이콘 설정. (리소스).<br/>
	 * 
	 * @param resId
	 *            비활성화 상태 아이콘 리소스 id
	 */
	public void setIconDisable(int resId) {
		this.iconDisable = resId;
		refresh();
	}

	/**
	 * 활성화 상태 아이콘 설정. (리소스).<br/>
	 * 
	 * @param resId
	 *            활성화 상태 아이콘 리소스 id
	 */
	public void setIconEnable(int resId) {
		this.iconEnable = resId;
		refresh();
	}

	/**
	 * 텍스트가 감춰졌을 대 아이콘의 사이즈를 설정한다.<br/>
	 * 
	 * @param dps
	 *            텍스트가 감춰졌을 때 아이콘의 사이즈 (단위 : mm, -1이면 기본 크기)
	 */
	public void setIconSizeWhenCaptionGone(int dps){
		// Despite the parameter name, refresh converts this value as millimetres; -1 restores the
		// default size.
		this.iconSizeWhenCaptionGone = dps;
		refresh();
	}
	
	/**
	 * 가시성 적용. setVisibility는 boolean 값으로.<br/>
	 * 
	 * @param visibility
	 *            가시 상태
	 */
	public void setVisibility(boolean visibility) {
		// Overloads View.setVisibility(int); false maps to GONE, so the button also gives up its
		// layout space.
		if (visibility) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}
}
