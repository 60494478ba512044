package kr.co.welnonor.eform.viewer.module.barcode;

/**
 * Base of the symbologies whose pattern is a string of 'b' (bar) and 's' (space) modules, one
 * module wide each: turns runs of 'b' into bars along the axis chosen by the rotation.
 */
public abstract class AbstractBSPatternSymbology extends AbstractSymbology{

    public AbstractBSPatternSymbology(BarCodeData barCodeData){
        super(barCodeData);
    }

    /**
     * Walks the pattern left to right from the location's X. Consecutive 'b' modules merge into
     * one bar, and each 's' first emits the pending bar, then moves past one module. With
     * moduleWidth 2 and "bbsb", this gives a bar at x with width 4, then a bar at x+6 with width
     * 2.
     */
    private void drawBSPatternAngle0(){
        float curX = barCodeData.getLocation().getX();
        int pLen = pattern.length();
        float barLength = 0f;
        
        for (int i = 0; i < pLen; i++){
            char ch = pattern.charAt(i);
            if (ch == 'b') {
            	barLength += moduleWidth;
            } else {
            	if (barLength != 0) {
            		//넓이 0 의 경우 draw 하지 않음 , x 도 변경해줌
            		addBarAtLeft(curX, barLength);
	                curX += barLength;
            	}
                curX += moduleWidth;
                barLength = 0F;
            }
        }
        // Emits the last bar, which would otherwise be lost whenever the pattern ends in 'b'.
        // Every non-empty pattern the subclasses build does: Code 93 appends a termination bar,
        // and the Code 39 and Code 128 stop characters end with a bar.
        if (barLength != 0) {
			addBarAtLeft(curX, barLength);
        }
    }
    
    private void drawBSPatternAngle180(){
        // Starts at the right edge (X + width) and moves left, so the pattern is laid out right to
        // left.
        float curX = barCodeData.getLocation().getX() + barCodeData.getSize().getWidth();
        int pLen = pattern.length();
        float barLength = 0f;
        
        for (int i = 0; i < pLen; i++){
            char ch = pattern.charAt(i);
            if (ch == 'b'){
            	barLength += moduleWidth;
            } else {
            	if (barLength != 0f) {
            		addBarAtRight(curX, barLength);
					curX -= barLength;
            	}
				curX -= moduleWidth;
				barLength = 0f;
			}
        }
        if (barLength != 0){
			addBarAtRight(curX, barLength);
        }
    }

    private void drawBSPatternAngle270(){
        // Starts at the top edge and moves down.
        float curY = barCodeData.getLocation().getY();
        int pLen = pattern.length();
        float barLength = 0f;
        
        for (int i = 0; i < pLen; i++){
            char ch = pattern.charAt(i);
            if (ch == 'b') {
            	barLength += moduleWidth;
            } else {
            	if (barLength != 0f) {
            		addBarAtTop(curY, barLength);
					curY += barLength;
            	}
            	curY += moduleWidth;
				barLength = 0f;
			}
        }
        if (barLength != 0f){
			addBarAtTop(curY, barLength);
        }
    }

    private void drawBSPatternAngle90(){
        // Starts at the bottom edge (Y + height) and moves up.
        float curY = barCodeData.getLocation().getY() + barCodeData.getSize().getHeight();
        int pLen = pattern.length();
        float barLength = 0f;

        for (int i = 0; i < pLen; i++){
            char ch = pattern.charAt(i);
            if (ch == 'b'){
            	barLength += moduleWidth;
            } else {
            	if (barLength != 0f) {
            		addBarAtBottom(curY, barLength);
					curY -= barLength;
            	}
            	curY -= moduleWidth;
				barLength = 0f;
			}
        }
        if (barLength != 0f) {
        	addBarAtBottom(curY, barLength);
        }
    }

	@Override
	public void initializeBarCodePath() {
		// Any other rotation draws no bars.
		switch (barCodeData.getRotation()){
		case Rotation_0:
			drawBSPatternAngle0();			break;
		case Rotation_90:
			drawBSPatternAngle90();			break;
		case Rotation_180:
			drawBSPatternAngle180();		break;
		case Rotation_270:
			drawBSPatternAngle270();		break;
        default:
            //잘못된 설정
            break;
		}
	}
}
