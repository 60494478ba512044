/*
 * Places a playable video inside a form document as a touch control with a configurable border.
 * Construction reads the border and media URL attributes. It then resolves the URL through the
 * document's attribute value converter and URI-encodes it. Finally it creates a renderer and a
 * video player view placed at the renderer's start location. Later attribute refreshes are sorted
 * into four flags (drawing area, enable, visible, URL), and each raised flag pushes its change to
 * the video player. Release drops the border values and the player.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.mediaplayer;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.ui.videoplayer.VideoPlayer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.mediaplayer.MediaPlayerDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.mediaplayer.MediaPlayerRenderer;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;

/**
 * 미디어 플레이어
 *
 */
public class MediaPlayer extends AbstractTouchControl implements IContainBorder
{
    /**
     * Border state backs the IContainBorder accessors; the defaults are set in
     * initializeAttributes.
     */
    private Color borderColor;
    private LineDashStyle borderDashStyle;
    private boolean borderVisible;
    private Point borderWidth;
    /**
     * Raw URL as read from the format attributes; convertedUrl holds the converted and encoded
     * form actually given to the player.
     */
    private String mediaUrl = "";

    // VideoPlayer
    private VideoPlayer videoPlayer = null;
    /**
     * Stays "" if the first conversion yields null; on a later refresh a null conversion keeps the
     * previous value.
     */
    private String convertedUrl = "";

    // Attributes that affect the VideoPlayer drawing area
    private ArrayList<String> attributeOnAffectVideoPlayerDrawingAreaList = new ArrayList<String>()
    {
        {
            // Attribute names are matched exactly, so a refresh naming "Size" or "Location"
            // resizes and repositions the player.
            add("Size");
            add("Location");
        }
    };

    /**
     * 생성자
     *
     * @param formatControl        컨트롤 서식
     * @param sectionContainControl 컨트롤이 포함된 섹션
     * @param parentControl        부모 컨트롤
     */
    public MediaPlayer(FormatControl formatControl, AbstractSectionContainControl sectionContainControl, AbstractControl parentControl)
    {
        // The superclass is built first because the steps below use its attribute map, eFormViewer
        // and type converter.
        super(formatControl, sectionContainControl, parentControl);

        // Order matters: attributes set convertedUrl and the renderer supplies getStartLocation,
        // and the video player needs both when it is created.
        initializeAttributes();
        initializeRenderer();
        initializeVideoPlayer();
    }

    /**
     * 동영상 URL 변환을 수행한다.
     *
     * @param isCreation 생성경우 여부
     */
    private void convertMediaUrl(boolean isCreation)
    {
        // Document Field 변환
        Object convertedValue = eFormViewer.getDocumentFinder().getDocumentAttributeValueConverter(this, isCreation).convert(mediaUrl);

        // A null conversion leaves convertedUrl unchanged instead of clearing it.
        if(convertedValue != null)
        {
            // The runtime class of the converted value picks how it is turned into a string.
            String strConvertedValue = getTypeConverter().fieldValueConvertToString(convertedValue.getClass(), convertedValue);
            this.convertedUrl = strConvertedValue;
            // Encoding runs after field conversion, so values substituted from the document are
            // encoded too.
            this.convertedUrl = CommonUtility.encodeUri(convertedUrl);
        }
    }

    /**
     * InitializeComponent
     */
    private void initializeVideoPlayer()
    {
        // Create VideoPlayer
        this.videoPlayer = eFormViewer.getUIManager().getVideoPlayer(getSize(), renderer.getStartLocation(), convertedUrl);
        // ButtonEventHandler
        this.videoPlayer.setStartButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>()
        {

            // On start, this control becomes the touch manager's active media player. The view
            // scrolls to it and the player view is resized for the new scroll state before
            // playback begins.
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                // Set Active Video Player
                eFormViewer.getTouchManager().setActivatedMediaPlayer(MediaPlayer.this);

                // Scroll
                changeScrollToControl();

                // Refresh View Size
                videoPlayer.refreshPlayerViewSize();

                // Start Play
                videoPlayer.startPlay();
            }
        });

        videoPlayer.setErrorEventHandler(new IEventHandler<EventArgs>()
        {
            @Override
            public void eventReceived(Object sender, EventArgs e)
            {
                // Any player error clears the active media player so no stale control stays
                // active.
                eFormViewer.getTouchManager().clearActivateMediaPlayer();
            }
        });
    }

    /**
     * AffectVideoPlayerDrawing 여부 확인
     *
     * @param attr AttributeName
     * @return 설정 결과
     */
    private boolean isEffectiveToVideoPlayerDrawing(String attr)
    {
        // Case-sensitive, exact membership test against the names listed in the field above.
        return attributeOnAffectVideoPlayerDrawingAreaList.contains(attr);
    }

    /**
     * 그리기 정보 갱신
     *
     * @param isEffectiveToDrawing      그리기 설정 여부
     * @param isEffectiveToEnable       Enable 변경 여부
     * @param isEffectiveToVisible      Visible 변경 여부
     * @param isEffectiveToMediaUrl MediaUrl 변경 여부
     */
    private void refreshDrawingInformation(boolean isEffectiveToDrawing, boolean isEffectiveToEnable, boolean isEffectiveToVisible, boolean isEffectiveToMediaUrl)
    {
        // The flags are independent, so one refresh can apply any mix; they run in the order
        // drawing, enable, visible, URL.
        if (isEffectiveToDrawing)
        {
            refreshVideoPlayerDrawing();
        }

        if (isEffectiveToEnable)
        {
            refreshVideoPlayerEnable();
        }

        if (isEffectiveToVisible)
        {
            refreshVideoPlayerVisible();
        }

        if (isEffectiveToMediaUrl)
        {
            refreshVideoPlayerMediaUrl();
        }
    }

    /**
     * VideoPlayer 그리기 정보 갱신
     */
    private void refreshVideoPlayerDrawing()
    {
        // Size
        Size newSize = getSize();
        this.videoPlayer.setSize(newSize.getIntegerWidth(), newSize.getIntegerHeight());

        // Position
        Location newLocation = this.renderer.getStartLocation();
        // Position comes from the renderer, so it follows the renderer's layout rather than raw
        // attributes.
        this.videoPlayer.setPosition(newLocation.getX(), newLocation.getY());

        // View Size
        this.videoPlayer.refreshPlayerViewSize();
    }

    /**
     * VideoPlayer Enable 정보 갱신
     */
    private void refreshVideoPlayerEnable()
    {
        // Mirrors the control's Enable value onto the player view.
        this.videoPlayer.setEnabled(getEnable());
    }

    /**
     * VideoPlayer MediaUrl 정보 갱신
     */
    private void refreshVideoPlayerMediaUrl()
    {
        // Clear
        eFormViewer.getTouchManager().clearActivateMediaPlayer();

        // MediaUrl
        convertMediaUrl(false);
        // The active player is cleared before the URL changes. The URL is re-converted with
        // isCreation false, and the player receives the new or kept convertedUrl.
        this.videoPlayer.setVideoUrl(this.convertedUrl);
    }

    /**
     * VideoPlayer Visible 정보 갱신
     */
    private void refreshVideoPlayerVisible()
    {
        this.videoPlayer.setVisible(getVisible());
    }

    /**
     * VideoPlayerDismiss
     */
    public void dismissVideoPlayer()
    {
        // Playback is stopped before the player is dismissed.
        this.videoPlayer.stop();
        this.videoPlayer.dismissVideoPlayer();
    }

    /**
     * ControlDraw
     */
    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawType)
    {
        this.renderer.draw(canvas, drawType);
    }

    /**
     * BorderColor
     *
     * @return 테두리 색상
     */
    @Override
    public Color getBorderColor()
    {
        return this.borderColor;
    }

    /**
     * SetBorderColor
     */
    @Override
    public void setBorderColor(Color value)
    {
        this.borderColor = value;
    }

    /**
     * BorderDashStyle
     * @return 테두리 라인 스타일
     */
    @Override
    public LineDashStyle getBorderDashStyle()
    {
        return this.borderDashStyle;
    }

    /**
     * SetBorderDashStyle
     */
    @Override
    public void setBorderDashStyle(LineDashStyle value)
    {
        this.borderDashStyle = value;
    }

    /**
     * BorderVisible
     * @return 테두리 가시여부
     */
    @Override
    public boolean getBorderVisible()
    {
        return this.borderVisible;
    }

    /**
     * SetBorderVisible
     */
    @Override
    public void setBorderVisible(boolean value)
    {
        this.borderVisible = value;
    }

    /**
     * BorderWidth
     * @return 테두리 너비
     */
    @Override
    public Point getBorderWidth()
    {
        return this.borderWidth;
    }

    /**
     * SetBorderWidth
     */
    @Override
    public void setBorderWidth(Point value)
    {
        this.borderWidth = value;
    }

    public String getMediaUrl()
    {
        return mediaUrl;
    }


    /**
     * Stores the raw value only; convertedUrl and the player change only when refreshAttributes
     * receives "MediaUrl".
     */
    public void setMediaUrl(String value)
    {
        this.mediaUrl = value;
    }

    /**
     * IsActivated
     * @return 동영상 활성화 여부
     */
    public boolean isActivated()
    {
        // Activation, playback and maximize state are read live from the player, not cached here.
        return this.videoPlayer.isActivate();
    }

    /**
     * IsPlaying
     * @return 동영상 재생중 여부
     */
    public boolean isPlaying()
    {
        return this.videoPlayer.isPlaying();
    }

    /**
     * IsMaximized
     * @return 최대화 여부
     */
    public boolean isMaximized()
    {
        return this.videoPlayer.isMaximized();
    }

    /**
     * minimize
     */
    public void minimize()
    {
        this.videoPlayer.minimize();
    }

    /**
     * onChangeScale
     */
    @Override
    public void onChangeScale(float moveScale)
    {
        // Intermediate scale steps are forwarded as they happen.
        this.videoPlayer.onChangeScale(moveScale);
    }

    /**
     * ScaleChangeEnd
     */
    @Override
    public void onScaleChangeEnd(float calculatedScale)
    {
        // The final scale goes through the same player method used for intermediate steps.
        this.videoPlayer.onChangeScale(calculatedScale);
    }

    @Override
    protected HashMap<String, String> initializeAttributes()
    {
        // The superclass returns the parsed attribute map that the reads below use.
        HashMap<String, String> attributes = super.initializeAttributes();

        // TypeConverter
        TypeConverter typeConverter = getTypeConverter();

        // BorderColor
        this.borderColor = typeConverter.convertStringToColor(attributes.get("border-color"), "{a=255,r=255,g=255,b=255}");

        // BorderVisible
        this.borderVisible = typeConverter.convertStringToBoolean(attributes.get("border-visible"), "True");

        // BorderDashStyle
        this.borderDashStyle = typeConverter.convertStringToLineDashStyle(attributes.get("border-dash-style"), "Solid");

        // BorderWidth
        this.borderWidth = typeConverter.convertStringToPoint(attributes.get("border-width"), "0");

        // MediaUrl
        this.mediaUrl = typeConverter.convertStringToStringCheckValidation(attributes.get("media-url"), "");
        // Conversion runs as the creation case, so convertedUrl is ready before
        // initializeVideoPlayer.
        convertMediaUrl(true);

        return attributes;
    }

    /**
     * InitializeControlDataWriter
     */
    @Override
    protected void initializeControlDataWriter()
    {
        // The data writer receives this control and can read its media URL and border state.
        this.controlDataWriter = new MediaPlayerDataWriter(this);
    }

    /**
     * InitializeRenderer
     */
    @Override
    protected void initializeRenderer()
    {
        // The renderer also serves as the source of the player's start location.
        this.renderer = new MediaPlayerRenderer(this);
    }

    /**
     * RefreshAttributes
     */
    @Override
    public void refreshAttributes(ArrayList<String> refreshNameList)
    {
        // Base attributes are refreshed first, so getSize, getEnable and getVisible return updated
        // values below.
        super.refreshAttributes(refreshNameList);

        // AttributeValue Info.
        // - Refresh Drawing
        boolean isEffectiveToDrawing = false;
        boolean isEffectiveToEnable = false;
        boolean isEffectiveToVisible = false;
        boolean isEffectiveToMediaUrl = false;

        // Repeated names only set a flag again. An empty list raises no flags, so the player is
        // untouched.
        for (String attrName : refreshNameList)
        {
            if (isEffectiveToVideoPlayerDrawing(attrName))
            {
                isEffectiveToDrawing = true;
            }

            if (attrName.equals("Enable"))
            {
                isEffectiveToEnable = true;
            }

            if (attrName.equals("Visible"))
            {
                isEffectiveToVisible = true;
            }

            if (attrName.equals("MediaUrl"))
            {
                isEffectiveToMediaUrl = true;
            }
        }

        // Applied once after the scan, so several changed names cause a single update of each
        // kind.
        refreshDrawingInformation(isEffectiveToDrawing, isEffectiveToEnable, isEffectiveToVisible, isEffectiveToMediaUrl);
    }

    /**
     * RefreshTouchViewLocation
     */
    @Override
    public void refreshControlTouchViewLocation()
    {
        if(this.videoPlayer != null)
        {
            // Assumes the viewer's context is an Activity; another context type would fail this
            // cast.
            Activity activity = (Activity)this.eFormViewer.getContext();
            // Android views may only be changed on the UI thread, so repositioning is posted
            // there.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked again because release may null the player before the posted task
                    // runs.
                    if(videoPlayer != null)
                    {
                        videoPlayer.setPosition(renderer.getStartLocation().getX(), renderer.getStartLocation().getY());
                    }
                }
            });

        }
    }

    /**
     * An empty rectangle means this control claims no touch area of its own.
     */
    @Override
    public RectF getTouchArea()
    {
        // 영역 밖 터치하도록 하기 위해 작은 영역 리턴
        return new RectF(0, 0, 0, 0);
    }

    @Override
    public View getViewHaveToAddAtControlView()
    {
        // The video player is the view added to the control view, so it must be created before
        // this is called.
        return videoPlayer;
    }

    /**
     * ReleaseObject
     */
    @Override
    public void release()
    {
        // Base resources are released before this control's own fields.
        super.release();

        this.borderColor = null;
        this.borderDashStyle = null;
        if(this.borderWidth != null)
        {
            // The border width point has its own release step before the reference is dropped.
            this.borderWidth.release();
            this.borderWidth = null;
        }
        this.mediaUrl = null;

        if(this.videoPlayer != null)
        {
            // The player's release is called before the field is nulled, so the queued UI task
            // finds null and does nothing.
            this.videoPlayer.release();
            this.videoPlayer = null;
        }

        this.convertedUrl = null;
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawType, RectF repaintArea)
    {
        // Partial repaint variant: the renderer draws only within repaintArea.
        this.renderer.draw(canvas, drawType, repaintArea);
    }
}
