/*
 * Combines an icon ImageView and a caption TextView, inflated from a layout into this
 * LinearLayout, into a clickable button with enabled and disabled looks. XML attributes and the
 * setters only change fields, and refresh then pushes those fields into the views: the enabled
 * flag picks the text colour and icon, and the style picks the caption size and the view sizes.
 * Most setters end by calling refresh, and setCaption reaches it through setShowCaption.
 */
package kr.co.welnonor.eform.custom.kb;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.EformResources;

public class CaptionTextButton extends LinearLayout {
    private Context context = null;
    private TextView caption = null;
    private ImageView icon = null;
    private LayoutParams layoutParams = null;
    private LayoutParams captionParams = null;
    private LayoutParams iconParams = null;
    private CaptionTextButtonStyle style = null;
    private int enabledIconRes = 0;
    private int disabledIconRes = 0;
    private boolean showCaption = false;
    private boolean enabled = true;
    private int enabledTextColor = 0;
    private int disabledTextColor = 0;
    private int iconSize = 0;
    private final int tabletTextSize = 7;
    private final int phoneTextSize = 5;

    /**
     * Without attributes readAttributes never runs, so style stays null and nothing is refreshed
     * until a setter runs; refresh then takes the phone branch, because null is not Tablet.
     */
    public CaptionTextButton(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public CaptionTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
        this.readAttributes(attrs);
    }

    /**
     * Both child LayoutParams use -2, WRAP_CONTENT, and are kept in fields so refresh can resize
     * the views by changing width and height on the same objects. The two text colours are read
     * once here and reused on every refresh.
     */
    private void initViews() {
        inflate(this.getContext(), R.layout.clip_eform_style_caption_text_button, this);
        this.layoutParams = new LayoutParams(-2, -2);
        this.setClickable(true);
        this.setLayoutParams(this.layoutParams);
        this.caption = (TextView) this.findViewById(R.id.button_caption);
        this.icon = (ImageView) this.findViewById(R.id.button_icon);
        this.captionParams = new LayoutParams(-2, -2);
        this.iconParams = new LayoutParams(-2, -2);
        this.caption.setLayoutParams(this.captionParams);
        this.icon.setLayoutParams(this.iconParams);
        this.enabledTextColor = this.getResources().getColor(R.color.clip_eform_color_caption_text_button_text_enable);
        this.disabledTextColor = this.getResources().getColor(R.color.clip_eform_color_caption_text_button_text_disable);
    }

    /**
     * Reads attributes by index in EformResources.styleable.CaptionTextButton: 0 caption, 1
     * enabled, 2 style, 3 showCaption, 4 disabled icon, 5 enabled icon, 6 icon size. Icon size
     * defaults to -1, which refresh takes as using the style's own dimension.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, EformResources.styleable.CaptionTextButton);
        String caption = typedArray.getString(0);
        this.enabledIconRes = typedArray.getResourceId(5, 0);
        this.disabledIconRes = typedArray.getResourceId(4, 0);
        this.iconSize = typedArray.getInt(6, -1);
        this.enabled = typedArray.getBoolean(1, true);
        this.showCaption = typedArray.getBoolean(3, false);
        int style = typedArray.getInt(2, 0);
        // Any other style value leaves style as it was, null on first read, which refresh handles
        // as the phone style.
        if (style == 0) {
            this.style = CaptionTextButtonStyle.Tablet;
        } else if (style == 1) {
            this.style = CaptionTextButtonStyle.Phone;
        }

        this.caption.setText(caption);
        this.refresh();
        // Recycled only after every value has been read; the TypedArray must not be used after
        // this call.
        typedArray.recycle();
    }

    private void refresh() {
        if (this.enabled) {
            this.caption.setTextColor(this.enabledTextColor);
            this.icon.setImageResource(this.enabledIconRes);
        } else {
            this.caption.setTextColor(this.disabledTextColor);
            this.icon.setImageResource(this.disabledIconRes);
        }

        Resources res = this.getResources();
        int textWidth;
        int textHeight;
        int iconSize;
        if (this.style == CaptionTextButtonStyle.Tablet) {
            textWidth = (int) res.getDimension(R.dimen.clip_eform_caption_text_button_text_width_tablet);
            textHeight = (int) res.getDimension(R.dimen.clip_eform_caption_text_button_text_height_tablet);
            // Unit 3 is TypedValue's point unit, so the caption is 7 pt on tablets and 5 pt in the
            // phone branch.
            this.caption.setTextSize(3, 7.0F);
            if (this.showCaption) {
                this.caption.setVisibility(VISIBLE);
                iconSize = (int) res.getDimension(R.dimen.clip_eform_caption_text_button_icon_size_tablet);
            } else {
                this.caption.setVisibility(GONE);
                // A custom icon size is used only while the caption is hidden; with the caption
                // shown the style's dimension always wins.
                if (this.iconSize == -1) {
                    iconSize = (int) res.getDimension(R.dimen.clip_eform_caption_text_button_icon_size_tablet);
                } else {
                    // Unit 5 is TypedValue's millimetre unit: an iconSize of 8 becomes 8 mm
                    // converted to pixels with the display metrics, then truncated to an int.
                    iconSize = (int) TypedValue.applyDimension(5, (float) this.iconSize, res.getDisplayMetrics());
                }
            }
        } else {
            textWidth = (int) res.getDimension(R.dimen.clip_eform_caption_text_button_text_width_phone);
            textHeight = (int) res.getDimension(R.dimen.clip_eform_caption_text_button_text_height_phone);
            this.caption.setTextSize(3, 5.0F);
            if (this.showCaption) {
                this.caption.setVisibility(VISIBLE);
                iconSize = (int) res.getDimension(R.dimen.clip_eform_caption_text_button_icon_size_phone);
            } else {
                this.caption.setVisibility(GONE);
                if (this.iconSize == -1) {
                    iconSize = (int) res.getDimension(R.dimen.clip_eform_caption_text_button_icon_size_phone);
                } else {
                    iconSize = (int) TypedValue.applyDimension(5, (float) this.iconSize, res.getDisplayMetrics());
                }
            }
        }

        this.captionParams.width = textWidth;
        this.captionParams.height = textHeight;
        this.iconParams.width = iconSize;
        this.iconParams.height = iconSize;
        // Setting the params again makes the views request a new layout after their width and
        // height were changed in place.
        this.caption.setLayoutParams(this.captionParams);
        this.icon.setLayoutParams(this.iconParams);
    }

    /**
     * Updates both the private flag that refresh uses for colour and icon and the View's own
     * enabled state.
     */
    public void setItemEnabled(boolean enabled) {
        this.enabled = enabled;
        this.setEnabled(this.enabled);
        this.refresh();
    }

    public void setStyle(CaptionTextButtonStyle style) {
        this.style = style;
        this.refresh();
    }

    public void setShowCaption(boolean showCaption) {
        this.showCaption = showCaption;
        this.refresh();
    }

    /**
     * An empty string hides the caption and any other text shows it; the argument must not be
     * null, since equals is called on it after setText.
     */
    public void setCaption(String caption) {
        this.caption.setText(caption);
        if (caption.equals("")) {
            this.setShowCaption(false);
        } else {
            this.setShowCaption(true);
        }

    }

    /**
     * Only the text changes; visibility and sizes stay as they were, so a hidden caption stays
     * hidden.
     */
    public void setCaptionResource(int resId) {
        this.caption.setText(resId);
    }

    public void setEnabledIconRes(int iconRes) {
        this.enabledIconRes = iconRes;
        this.refresh();
    }

    public void setDisabledIconRes(int iconRes) {
        this.disabledIconRes = iconRes;
        this.refresh();
    }

    /**
     * The value is in millimetres, and -1 restores the style's default; it matters only while the
     * caption is hidden.
     */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        this.refresh();
    }

    /**
     * Hiding skips refresh, while showing re-applies the current state to the views.
     */
    public void setButtonVisible(boolean visible) {
        if (visible) {
            this.setVisibility(VISIBLE);
            this.refresh();
        } else {
            this.setVisibility(GONE);
        }

    }
}
