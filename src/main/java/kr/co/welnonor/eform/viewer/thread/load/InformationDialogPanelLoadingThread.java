/*
 * Loads an optional panel image for the information dialog from the collaborative company JSON run
 * option and hands it to the UI manager. doInBackground picks the image path that matches the
 * screen density. It reads that path from a URL or a local file into the bitmap field.
 * doPostExecute reads that field, so it must run after doInBackground. Any failure while loading
 * is logged and leaves bitmap null, and then only the version information is set on the dialog.
 */
package kr.co.welnonor.eform.viewer.thread.load;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.InputStream;

import kr.co.welnonor.eform.ui.util.ImageCore;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.HttpUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/*
- 클래스 용도 : panel-image 정보에 따라 해당 패널 이미지 로딩
- 생성자정보설명 :  EFormViewer : EFormViewer
- 설명 :   panel-image 정보에 따라 해당 패널 이미지 로딩
 */
public class InformationDialogPanelLoadingThread extends AbstractThread
{
	private static Logger Log = Logger.getLogger(InformationDialogPanelLoadingThread.class);
	/**
	 * Null until doInBackground decodes an image. It stays null when no path matches or loading
	 * fails, and release clears it.
	 */
	private Bitmap bitmap = null;

	/**
	 * 생성자
	 * @param eFormViewer
	 */
	public InformationDialogPanelLoadingThread(EFormViewer eFormViewer) {
		super(eFormViewer);
	}
	
	@Override
	protected void doPreviousExecute() {
		
		
	}
	
	@Override
	protected void doInBackground() throws ThreadExitException {
		String collaborativeCompanyInformation = eFormViewer.getRunOption().getCollaborativeCompanyInformation();
		// An empty option means no panel image is configured, so nothing is loaded and
		// doPostExecute later sees a null bitmap.
		if(collaborativeCompanyInformation.equals("") == true) {
			return;
		}
		
		// Stays empty unless the panel-image object has a key for this density. The empty value is
		// what skips loading below, and it is also what the error log prints if parsing fails
		// before a path is chosen.
		String imagePath = "";
		
		try {
			JSONObject jsonObject = new JSONObject(collaborativeCompanyInformation);
			
			if(jsonObject.isNull("panel-image") == false)
			{
				JSONObject panelImageInformation = jsonObject.getJSONObject("panel-image");
			
				// Each density bucket reads only its own key, so a missing key leaves imagePath
				// empty rather than falling back to another density.
				int deviceDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
				switch (deviceDensityDpi) {
				case DisplayMetrics.DENSITY_LOW: {
					if(panelImageInformation.isNull("density-low") == false)
					{
						imagePath = panelImageInformation.getString("density-low");
					}
				}
					break;
				case DisplayMetrics.DENSITY_MEDIUM: {
					if(panelImageInformation.isNull("density-medium") == false)
					{
						imagePath = panelImageInformation.getString("density-medium");
					}
				}
					break;
				case DisplayMetrics.DENSITY_HIGH: {
					if(panelImageInformation.isNull("density-high") == false)
					{
						imagePath = panelImageInformation.getString("density-high");
					}
					
				}
					break;
				case DisplayMetrics.DENSITY_XHIGH: {
					if(panelImageInformation.isNull("density-xhigh") == false)
					{
						imagePath = panelImageInformation.getString("density-xhigh");
					}
				}
					break;
				case DisplayMetrics.DENSITY_XXHIGH: {
					if(panelImageInformation.isNull("density-xxhigh") == false)
					{
						imagePath = panelImageInformation.getString("density-xxhigh");
					}
				}
					break;
	
				// Any density without its own case uses the density-xxhigh image, for example a
				// bucket above xxhigh or a value that lies between buckets.
				default:{//그이외에 나머지
					if(panelImageInformation.isNull("density-xxhigh") == false)
					{
						imagePath = panelImageInformation.getString("density-xxhigh");
					}
				}
					break;
				}
			}
			
			if(imagePath.equals("") == false)
			{
				InputStream inputStream = null;
				// A path matching the URL pattern is fetched over HTTP with the configured connect
				// timeout in milliseconds. Any other path is opened as a local file.
				if(RegularExpression.isUrlRegularExpression(imagePath) == true)
				{
					int connectTimeOut = eFormViewer.getRunOption().getUrlConnectTimeoutInMilisecond();
					inputStream = HttpUtility.getInputStreamForURLConnectionResponse(imagePath, connectTimeOut, context);
				}
				else
				{
					inputStream = new FileInputStream(imagePath);
				}
				
				byte[] imageByte = null;
				// The finally block closes the stream even when the byte conversion throws, before
				// the exception reaches the outer catch.
				try {
					imageByte = FileUtility.convertInputStreamToByteArray(inputStream);
				} finally {
					if(inputStream != null) {
						inputStream.close();	inputStream = null;
					}
				}
				bitmap = ImageCore.convertByteArrayToBitmap(imageByte);
			}
			
		} catch (Exception e) {
			// Errors from JSON parsing, file or network access and decoding all end here. They are
			// logged with the error-code message and the path tried, and they are not rethrown.
			String log = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0184), e.getMessage());
			Log.error(log + "\n" + String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0184_log_01), imagePath), e);
		}
		
	}
	
	@Override
	protected void doPostExecute() {
		UIManager uiManager = eFormViewer.getUIManager();
		// The option is checked again so a panel is set only when a configuration exists. The
		// version text is set in every case.
		if(bitmap != null) {
			String collaborativeCompanyInformation = eFormViewer.getRunOption().getCollaborativeCompanyInformation();
			if(collaborativeCompanyInformation.equals("") == false)
			{
				uiManager.setInformationDialogPanel(bitmap);
			}
		}
		uiManager.setVersionInformationToInformationDialog();
	}
	
	@Override
	protected void handleUncaughtException(Exception e) {
		// An exception raised after a stop request is ignored rather than logged.
		if(this.isStopThread() == true)
			return;
		
		String contents = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0184), e.getMessage());
		Log.error(contents, e);
	}
	
	@Override
	public void release() {
		super.release();
		this.bitmap = null;
	}

}
