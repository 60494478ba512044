/*
 * Builds a confirmation dialog view with a title icon and text, scrollable text contents, an
 * optional checkbox and a panel of one to five buttons, each keyed by a string id. addButton
 * appends buttons to buttonPanel in call order. buttonCount then bounds every scan of the panel's
 * children, which setButtonEnable, setButtonEventHandler, changeButtonOrder and the id checks all
 * rely on. On phones, the overridden sizing methods size the window from the shorter screen side
 * times a fraction chosen by changeDialogSize, and lay the buttons out in a row or a column
 * depending on orientation and button count. show refuses to open while no button has been added.
 */
package kr.co.welnonor.eform.ui.dialog.confirm;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderlessButton;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.util.Util;

/**
 * 선언 후, 버튼 최소 1개 추가하여야 함. 최대 5개까지 추가 가능.
 * 버튼은 추가된 순서로 표시됨.
 * */
public class ConfirmDialog extends AbstractDialog{

	/**
	 * Looked up in selectLayout and set to null again by release().
	 */
	private LinearLayout dialogWindow = null;
	private LinearLayout buttonPanel = null;
	/**
	 * Number of buttons added through addButton; each loop reads panel children 0 to buttonCount -
	 * 1 as BorderlessButton.
	 */
	private int buttonCount = 0;
	/**
	 * Cap that addButton checks; setMaxDialogButtonCount keeps it within 1 to 5.
	 */
	private int maxButtonCount = 5;
	/**
	 * Fractions of the shorter viewer side used for portrait and landscape phone sizing; they
	 * start at the Medium values and changeDialogSize replaces them.
	 */
	private float dialogSizePort = 0.9F;
	private float dialogSizeLand = 0.8F;
	private ScrollView contentsScrollView = null;
	private final String TAG = "ConfirmDialog";

	public ConfirmDialog(Context context, View parentView) {
		super(context, parentView);
		this.context = context;
		this.parentView = parentView;
		// Runs after super so that the inherited isTablet is already set when the layout is
		// chosen.
		selectLayout();
	}


	public ConfirmDialog(Context context, View parentView, boolean isTablet, UISingletonManager uiSingletonManager) {
		super(context, parentView, isTablet, uiSingletonManager);
		this.context = context;
		this.parentView = parentView;
		selectLayout();
	}

	/**
	 * Inflates the tablet or phone layout directly into this view (attachToRoot true), caches the
	 * three containers and puts in the default title, so every later findViewById call depends on
	 * this having run.
	 */
	private void selectLayout(){
		LayoutInflater inflater = LayoutInflater.from(context);
		if( isTablet ){
			inflater.inflate(R.layout.clip_eform_dialog_confirm_tablet, this, true);
		}else{
			inflater.inflate(R.layout.clip_eform_dialog_confirm_phone, this, true);
		}
		dialogWindow = (LinearLayout)findViewById(R.id.dialog_window);
		buttonPanel = (LinearLayout)findViewById(R.id.button_panel);
		contentsScrollView = (ScrollView)findViewById(R.id.contents_scroll_view);
		setDefaultValueOnTitleArea();
	}


	/**
	 *  가로 모드용 다이얼로그 버튼 모드별 사이즈 조절
	 */
	private void setButtonsParamsLand() {
		// Width 0 with weight 1 gives each button an equal share of the panel's width in a
		// horizontal row; the existing params objects are changed in place.
		for (int i = 0; i < buttonCount; i++) {
			BorderlessButton button = (BorderlessButton) buttonPanel.getChildAt(i);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
			params.width = 0;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			params.weight = 1;
		}
	}


	/**
	 *  세로 모드용 다이얼로그 버튼 모드별 사이즈 조절
	 */
	private void setButtonsParamsPort() {
		// Height 0 with weight 1 gives each button an equal share of the panel's height in a
		// vertical column.
		for (int i = 0; i < buttonCount; i++) {
			BorderlessButton button = (BorderlessButton) buttonPanel.getChildAt(i);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)button.getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = 0;
			params.weight = 1;
		}
	}

	@Override
	/**
	 * 다이얼로그의 새로 길이를 설정하는 메소드
	 */
	protected void changeDialogSize(DialogSize dialogSize) {
		// Small, Medium and Large map to 0.8/0.7, 0.9/0.8 and 0.98/0.9 (portrait/landscape); any
		// other value leaves the current fractions unchanged.
		if (dialogSize == DialogSize.Small) {
			dialogSizePort = 0.8F;
			dialogSizeLand = 0.7F;
		} else if (dialogSize == DialogSize.Medium) {
			dialogSizePort = 0.9F;
			dialogSizeLand = 0.8F;
		} else if (dialogSize == DialogSize.Large) {
			dialogSizePort = 0.98F;
			dialogSizeLand = 0.9F;
		}
	}

	/**
	 * @return : 체크 상태 - boolean 값 returned
	 */
	public boolean getCheckBoxChecked(){
		CheckBox checkbox = (CheckBox)findViewById(R.id.dialog_checkbox);
		return checkbox.isChecked();
	}

	/**
	 * <pre>
	 * 다이얼로그에서 스크롤 가능한 TextView 문자열 반환
	 * </pre>
	 * @return : String
	 */
	public String getContentsScrollViewString() {
		return ((TextView) findViewById(R.id.dialog_contents)).getText().toString();
	}	

	@Override
	public void release() {
		super.release();
		dialogWindow = null;
		buttonPanel = null;
		contentsScrollView = null;
	}

	/**
	 * 기존 다이얼로그 버튼의 활성 속성을 변경하는 메소드.
	 * @param dialogButtonId, enable
	 */
	public void setButtonEnable(String dialogButtonId, boolean enable) {
		// A null, empty or unknown id only logs error 0040 with the id and returns. Because
		// isValidId rejects duplicate ids, at most one button matches in the loop.
		if (dialogButtonId == null || dialogButtonId.equals("") || !isButtonExist(dialogButtonId)) {
			Log.e(TAG, String.format(context.getString(R.string.clip_eform_error_code_0040), dialogButtonId));
			return;
		}
		for (int i = 0; i < buttonCount; i++) {
			BorderlessButton childButton = (BorderlessButton) buttonPanel.getChildAt(i);
			if (dialogButtonId.equals(childButton.getDialogButtonId())) {
				childButton.setEnable(enable);
			}
		}
	}
	
	/**
	 * 기존 다이얼로그 버튼의 이벤트 핸들러를 변경하는 메소드.
	 * @param dialogButtonId, clickEventHandler
	 */
	public void setButtonEventHandler(String dialogButtonId, IEventHandler<ButtonClickEventArgs> clickEventHandler) {
		if (dialogButtonId == null || dialogButtonId.equals("") || !isButtonExist(dialogButtonId)) {
			Log.e(TAG, String.format(context.getString(R.string.clip_eform_error_code_0040), dialogButtonId));
			return;
		}
		for (int i = 0; i < buttonCount; i++) {
			BorderlessButton childButton = (BorderlessButton) buttonPanel.getChildAt(i);
			if (dialogButtonId.equals(childButton.getDialogButtonId())) {
				// A new Event wraps the given handler, and the listener replaces the button's
				// previous one; clicks raise the event with this dialog as sender and a fresh
				// ButtonClickEventArgs.
				final Event<ButtonClickEventArgs> event = new Event<ButtonClickEventArgs>();
				event.setEventHandler(clickEventHandler);
				childButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						event.raiseEvent(ConfirmDialog.this, new ButtonClickEventArgs());
					}
				});
			}
		}
	}

	/**
	 * 체크박스를 "한" 개 표시하는 메소드
	 * @param text - CheckBox 옆에 나오는 문구 : String 혹은 int 값 사용
	 * @param onCheckedChangeListener - checkbox return value 용
	 */
	public void setCheckBox(int textResourceId, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		setCheckBox(context.getString(textResourceId), onCheckedChangeListener);
	}
	public void setCheckBox(String text, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		CheckBox checkBox = (CheckBox)findViewById(R.id.dialog_checkbox);
		// The checkbox is made visible here, so calling setCheckBox is enough to show it.
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setText(text);
		checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	/**
	 * @param flag : 체크 상태 - boolean 값 사용
	 */
	public void setCheckBoxChecked(boolean flag){
		CheckBox checkBox = (CheckBox)findViewById(R.id.dialog_checkbox);
		checkBox.setChecked(flag);
	}

	/**
	 * checkbox 보이기/안보이기 설정 기능
	 */
	public void setCheckBoxVisibility(int visibility) {
		CheckBox checkBox = (CheckBox)findViewById(R.id.dialog_checkbox);
		checkBox.setVisibility(visibility);
	}
	
	/**
	 * 다이얼로그 내부에 텍스트를 표시하는 부분 텍스트 설정 : int or String
	 */
	public void setContents(int contentsResourceId) {
		setContents(context.getString(contentsResourceId));
	}
	public void setContents(String contents) {
		TextView textView = (TextView) findViewById(R.id.dialog_contents);
		// A null argument leaves the current text in place.
		if (contents != null) {
			textView.setText(contents);
		}
	}

	public void addContents(int contentsResourceId) {
		TextView textView = (TextView) findViewById(R.id.dialog_contents);
		String addText = context.getString(contentsResourceId);
		// Appends with no separator: current "A" plus resource text "B" gives "AB", and the result
		// goes through setContents.
		addText = textView.getText().toString() + addText;
		setContents(addText);
	}

	public void addContents(String contents) {
		TextView textView = (TextView) findViewById(R.id.dialog_contents);
		String addText = textView.getText().toString() + contents;
		setContents(addText);
	}

	/**
	 * <pre>
	 * 다이얼로그 내부에 텍스트를 표시하는 부분의
	 * 텍스트 줄간격 설정
	 * </pre>
	 */
	public void setContentsLineSpacing(float lineSpacing) {
		TextView textView = (TextView) findViewById(R.id.dialog_contents);
        Resources r = context.getResources();
        // Treats lineSpacing as dp: 4 at density 2.0 becomes 8 px of extra spacing, with the
        // multiplier kept at 1.0.
        float px = lineSpacing * r.getDisplayMetrics().density;
        textView.setLineSpacing(px, 1.0F);
    }
	
	@Override
	/**
	 * 다이얼로그 사이즈를 설정하는 메소드
	 */
	protected void setLayoutParamsOnDialogWindowLand() {
		// Only phones are resized; tablets keep their inflated layout. For example, a 1080x1920
		// viewer at Medium (0.8) gives base 864 and a 1296x864 window. The button panel then fills
		// the width with weight 1, and the buttons sit side by side.
		if (!isTablet) {
			double baseLength = Math.min(viewerWidth, viewerHeight);
			baseLength *= dialogSizeLand;
			LinearLayout.LayoutParams dialogWindowParams = new LinearLayout.LayoutParams((int)(baseLength * 1.5), (int)(baseLength * 1));
			dialogWindow.setLayoutParams(dialogWindowParams);
			
			LinearLayout.LayoutParams dialogButtonPanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			dialogButtonPanelParams.weight = 1;
			buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
			buttonPanel.setLayoutParams(dialogButtonPanelParams);
			setButtonsParamsLand();
		}
	}

	@Override
	protected void setLayoutParamsOnDialogWindowPort() {
		if (!isTablet) {
			// Zero to two buttons share one horizontal row; three, four and five buttons get
			// progressively taller windows with stacked buttons. Counts above 5 change nothing,
			// and addButton's cap prevents them.
			switch (buttonCount) {
			case 0:
			case 1:
			case 2:
				setLayoutParamsOnPhoneDialogPortBasic();
				break;
			case 3:
				setLayoutParamsOnPhoneDialogPortThreeButton();
				break;
			case 4:
				setLayoutParamsOnPhoneDialogPortFourButton();
				break;
			case 5:
				setLayoutParamsOnPhoneDialogPortFiveButton();
				break;
			default :
				break;
			}
		}
	}
	
	private void setLayoutParamsOnPhoneDialogPortBasic() {
		double baseLength = Math.min(viewerWidth, viewerHeight);
		baseLength *= dialogSizePort;
		// Width is the base and height is three quarters of it: 1080 x 0.9 = 972 gives a 972x729
		// window.
		LinearLayout.LayoutParams dialogWindowParams = new LinearLayout.LayoutParams((int)(baseLength * 1), (int)(baseLength * 0.75));
		dialogWindow.setLayoutParams(dialogWindowParams);
		buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
	}
	
	private void setLayoutParamsOnPhoneDialogPortThreeButton() {
		double baseLength = Math.min(viewerWidth, viewerHeight);
		baseLength *= dialogSizePort;
		// A three-button window is square; the four- and five-button versions stretch the height
		// to 1.2 and 4/3 of the base.
		setLayoutParamsOnDialogWindow((int)(baseLength * 1), (int)(baseLength * 1), 3);
	}
	
	private void setLayoutParamsOnPhoneDialogPortFourButton() {
		double baseLength = Math.min(viewerWidth, viewerHeight);
		baseLength *= dialogSizePort;
		setLayoutParamsOnDialogWindow((int)(baseLength * 1), (int)(baseLength * 1.2), 4);
	}
	
	private void setLayoutParamsOnPhoneDialogPortFiveButton() {
		double baseLength = Math.min(viewerWidth, viewerHeight);
		baseLength *= dialogSizePort;
		// For example, a base of 972 gives a 972x1296 window for five buttons.
		setLayoutParamsOnDialogWindow((int)(baseLength * 1), (int)(baseLength * 1.3333333333333333), 5);
	}
	
	/**
	 * The panel's weight equals the button count, so more buttons claim more of the window height.
	 * Each button then takes an equal slice of the vertical panel.
	 */
	private void setLayoutParamsOnDialogWindow(int dialogWidth, int dialogHeight, int weight) {
		LinearLayout.LayoutParams dialogWindowParams = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
		dialogWindow.setLayoutParams(dialogWindowParams);
		buttonPanel.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams dialogButtonPanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		dialogButtonPanelParams.weight = weight;
		buttonPanel.setLayoutParams(dialogButtonPanelParams);
		setButtonsParamsPort();
	}
	
	/**
	 * 추가할 버튼의 최대 갯수를 설정하는 메소드 ( 최소 1 / 최대 5 )
	 * 초기 기본값은 5로 설정되어 있음.
	 * @param maxButtonCount
	 */
	public void setMaxDialogButtonCount(int maxButtonCount){
		// Values below 1 become 1 and values above 5 become 5. Lowering the cap below buttonCount
		// removes no button; it only blocks further additions.
		if( maxButtonCount < 1 ){
			this.maxButtonCount = 1;
		}else if( maxButtonCount > 5 ){
			this.maxButtonCount = 5;
		}else{
			this.maxButtonCount = maxButtonCount;
		}
	}
	
	
	/**
	 * 팝업창의 윗 부분인 타이틀 부분을 설정하는 부분. 아이콘 이미지와 텍스트를 설정.
	 */
	public void setTitle(int titleResourceId) {
		setTitle(context.getString(titleResourceId));
	}
	public void setTitle(String title) {
		TextView textView = (TextView) findViewById(R.id.dialog_title_text);
		// A null title leaves the current title text unchanged.
		if (title != null) {
			textView.setText(title);
		}
	}
	
	/**
	 * Called once, after inflation, so a new dialog shows the warning icon and the default title
	 * until setTitle or setTitleIcon replaces them.
	 */
	private void setDefaultValueOnTitleArea() {
		ImageView imageView = (ImageView) findViewById(R.id.dialog_title_icon);
		imageView.setImageResource(R.drawable.clip_eform_dialog_icon_warning);
		TextView textView = (TextView) findViewById(R.id.dialog_title_text);
		textView.setText(R.string.clip_eform_dialog_default_title);
	}
	
	public void setTitleIcon(int drawableId) {
		ImageView imageView = (ImageView) findViewById(R.id.dialog_title_icon);
		// 0 is not a valid resource id, so it leaves the current icon.
		if (drawableId != 0) {
			imageView.setImageResource(drawableId);
		}
	}
	
	/**
	 * 아이디에 따라 버튼 클릭 이벤트를 추가하는 메소드.
	 * 추가된 버튼은 화면에 추가되는 순서대로 표시됨.
	 */
	public void addButton(String dialogButtonId, int buttonTextResourceId, IEventHandler<ButtonClickEventArgs> clickEventHandler) {
		addButton(dialogButtonId, context.getString(buttonTextResourceId), clickEventHandler);
	}
	public void addButton(String dialogButtonId, String buttonText, IEventHandler<ButtonClickEventArgs> clickEventHandler) {
		// An invalid id (already logged by isValidId) or a null text returns without adding
		// anything; reaching maxButtonCount also returns, but without a log.
		if (!isValidId(dialogButtonId) || buttonText == null) {
			return;
		}
		if (buttonCount >= maxButtonCount) {
			return;
		}
		
		// The button is styled before buttonCount is incremented, so its style depends on how many
		// buttons already exist.
		BorderlessButton button = getDialogButton();
		button.setDialogButtonId(dialogButtonId);
		button.setText(buttonText);
		final Event<ButtonClickEventArgs> event = new Event<ButtonClickEventArgs>();
		event.setEventHandler(clickEventHandler);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event.raiseEvent(ConfirmDialog.this, new ButtonClickEventArgs());
			}
		});
		// buttonCount is incremented before the view is added to the panel.
		buttonCount += 1;
		buttonPanel.addView(button);
	}
	
	private BorderlessButton getDialogButton() {
		BorderlessButton button = new BorderlessButton(context);
		if (isTablet) {
			button.setTabletButton();
		} else {
			// In phone portrait, the first two buttons get the landscape style because they share
			// a horizontal row; the third and later buttons get the portrait style used in the
			// stacked column.
			if (portraitMode) {
				if (buttonCount < 2) {
					button.setPhoneButtonLand();
				} else {
					button.setPhoneButtonPort();
				}
			} else {
				button.setPhoneButtonLand();
			}
		}
		return button;
	}
	
	//buttonCount 만큼 돌면서 동일 아이디가 있는지 검사.
	/**
	 * 아이디를 유효하지 않은 경우 : NULL, 길이 0, 공백 포함
	 */
	private boolean isValidId(String dialogButtonId) {
		// Returns false and logs 0044 for null, 0043 for an empty id or one that Util.hasSpace
		// flags, and 0042 when an existing button already uses the id.
		boolean isValid = true;
		if (dialogButtonId == null) {
			isValid = false;
			Log.e( TAG, context.getString(R.string.clip_eform_error_code_0044));
		} else if (Util.hasSpace(dialogButtonId) || dialogButtonId.length() == 0) {
			isValid = false;
			Log.e( TAG, context.getString(R.string.clip_eform_error_code_0043));
		} else {
			for (int i = 0; i < buttonCount; i++) {
				BorderlessButton childButton = (BorderlessButton) buttonPanel.getChildAt(i);
				if (dialogButtonId.equals(childButton.getDialogButtonId())) {
					isValid = false;
					Log.e( TAG, context.getString(R.string.clip_eform_error_code_0042));
				}
			}
		}
		return isValid;
	}
	
	/**
	 * Linear scan of the added buttons. The caller must pass a non-null id, because equals is
	 * called on it.
	 */
	private boolean isButtonExist(String dialogButtonId) {
		boolean isExist = false;
		for (int i = 0; i < buttonCount; i++) {
			BorderlessButton childButton = (BorderlessButton) buttonPanel.getChildAt(i);
			if (dialogButtonId.equals(childButton.getDialogButtonId())) {
				isExist = true;
			}
		}
		return isExist;
	}
	
	/**
	 *  SHOW 처리 메소드
	 *  @return boolean : true Show OK, false Show Fail!!!
	 */
	@Override
	public boolean show(){
      // With no buttons, show logs 0049 and returns false without showing anything.
      if( buttonCount == 0 ){
         Log.e(TAG, context.getString( R.string.clip_eform_error_code_0049 ));
         return false;
      }
      if( !isShowing() ){
      	// Scrolls the contents back to the top so each opening starts at the beginning. If the
      	// dialog is already showing, this is skipped and the method still returns true.
      	contentsScrollView.fullScroll(ScrollView.FOCUS_UP);
      	super.show();
      }
		return true;
	}
	
	/**
	 * 기존 버튼의 순서를 변경하는 메소드.
	 * @param dialogButtonId, order : 1 ~ 5
	 */
	public void changeButtonOrder(String dialogButtonId, int order) {
		// Invalid ids log 0040 and return, as in setButtonEnable.
		if (dialogButtonId == null || dialogButtonId.equals("") || !isButtonExist(dialogButtonId)) {
			Log.e(TAG, String.format(context.getString(R.string.clip_eform_error_code_0040), dialogButtonId));
			return;
		}
		for (int i = 0; i < buttonCount; i++) {
			BorderlessButton childButton = (BorderlessButton) buttonPanel.getChildAt(i);
			if (dialogButtonId.equals(childButton.getDialogButtonId())) {
				// order is 1-based and must be between 1 and buttonCount, or error 0041 is logged.
				// For buttons A, B, C, moving C to order 1 removes index 2 and inserts at index 0,
				// giving C, A, B.
				if (order > 0 && order <= buttonCount) {
					buttonPanel.removeViewAt(i);
					buttonPanel.addView(childButton, order - 1);
				} else {
					Log.e(TAG, context.getString(R.string.clip_eform_error_code_0041));
				}
			}
		}
	}
}
