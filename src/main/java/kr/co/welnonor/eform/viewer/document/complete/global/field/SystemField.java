/*
 * Supplies the values of system fields shown in the viewer: the current date, the first-initialize
 * date, the page index and total, the host name and the document description. The constructor
 * stamps nowDate, copies it into firstInitializeDate, and starts an asynchronous loader that reads
 * the device profile's display name into hostName; until that load finishes, hostName stays empty.
 * totalPageCount is refreshed from the viewer state through notifyTotalPageCountChange.
 * getSystemFieldValue maps a field id string to one of these stored values.
 */
package kr.co.welnonor.eform.viewer.document.complete.global.field;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ITotalPageCountChangeHandler;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.SystemFieldType;

import org.apache.log4j.Logger;

public class SystemField implements ITotalPageCountChangeHandler, IRelease
{
	private static Logger Log = Logger.getLogger(SystemField.class);

	private String nowDate = "";
	private String firstInitializeDate = "";
	/**
	 * Stored as text; it stays empty until the first page-count notification or setTotalPageCount
	 * call.
	 */
	private String totalPageCount = "";
	private String hostName = "";
	private String documentDescription = "";
	
	private EFormViewer eFormViewer = null;

	public SystemField(EFormViewer eFormViewer)
	{
		this.eFormViewer = eFormViewer;
		
		initializeSystemFieldInformation();
	}
	
	private void initializeFirstInitializeDate()
	{
		// Copies nowDate, so it must run after initializeNowDate.
		firstInitializeDate = nowDate;
	}

	private void initializeHostName()
	{
		try
		{
			Context context = eFormViewer.getContext();
			// Without a context no loader is started and hostName keeps its empty value.
			if (context == null) { return; }
			final Context applicationContext = context.getApplicationContext();

			// The context is assumed to be a ViewerActivity; any exception from this cast or from
			// starting the loader is caught below and logged with a localized prefix.
			ViewerActivity activity = (ViewerActivity) context;
			LoaderManager manager = activity.getLoaderManager();
			// initLoader with id 0 reuses an existing loader of that id in this activity's manager
			// rather than creating a new one.
			manager.initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>()
			{

				@Override
				public Loader<Cursor> onCreateLoader(int id, Bundle args)
				{
					CursorLoader loader = null;
					try
					{
						// Only the display name column is requested, so column index 0 in
						// onLoadFinished is that name.
						String[] projection = { ContactsContract.Profile.DISPLAY_NAME };
						loader = new CursorLoader(applicationContext, ContactsContract.Profile.CONTENT_URI, projection, null, null, null);
					}
					catch (Exception ex)
					{
						Log.debug(ex.getMessage(), ex);
					}
					return loader;
				}

				@Override
				public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
				{
					try
					{
						// The loop always breaks after one pass, so it acts as a check: only the
						// first row is read, and an empty cursor leaves hostName unchanged.
						while (cursor.moveToFirst())
						{
							hostName = cursor.getString(0);
							break;
						}
					}
					catch (Exception ex)
					{
						Log.debug(ex.getMessage(), ex);
					}
				}

				@Override
				public void onLoaderReset(Loader<Cursor> loader)
				{

				}
			});
		}
		catch (Exception ex)
		{
			String message = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0068);
			Log.error(message + ex.getMessage(), ex);
		}
	}

	private void initializeNowDate()
	{
		// Pattern with a 24-hour clock; Calendar.getInstance uses the device's default time zone
		// and locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		nowDate = formatter.format(calendar.getTime());
	}

	/**
	 * The order matters: the first-initialize date copies the freshly stamped nowDate.
	 */
	private void initializeSystemFieldInformation()
	{
		initializeNowDate();
		initializeFirstInitializeDate();
		initializeHostName();
	}
	
	public String getDocumentDescription()
	{
		return documentDescription;
	}

	public String getFirstInitializeDate()
	{
		return firstInitializeDate;
	}

	public String getHostName()
	{
		return hostName;
	}

	public String getNowDate()
	{
		return nowDate;
	}

	public String getSystemFieldValue(String fieldId, int pageNo)
	{
		String fieldValue = "";
		
		Context context = eFormViewer.getContext();
 		
		// valueOf needs the exact constant name and throws IllegalArgumentException for any other
		// id, so the default branch covers only constants that have no case here.
		switch(SystemFieldType.valueOf(fieldId))
		{
			case NowDate:
			{
 				fieldValue = nowDate;
				break;

			}
			case FirstInitializeDate:
			{
 				fieldValue = firstInitializeDate;
				break;

			}
			case CurrentPageIndex:
			{
				// A page number of -1 marks an annex page, which is shown as the localized annex
				// label instead of a number.
				if(pageNo == -1)
				{
					fieldValue = ResourceConverterUtility.getStringById(context, R.string.clip_eform_page_type_annex);
				}
				else
				{
					fieldValue = Integer.toString(pageNo);
				}
				break;
			}
			case TotalPageCount:
			{
				fieldValue = totalPageCount;
				break;
			}
			case PageNofM:
			{
				if(pageNo == -1)
				{
					fieldValue = ResourceConverterUtility.getStringById(context, R.string.clip_eform_page_type_annex);					
				}
				else
				{

					// With pageNo 3 and totalPageCount "10" this gives "3 / 10"; before any
					// page-count notification the total is empty, giving "3 / ".
					fieldValue = Integer.toString(pageNo) + " / " + totalPageCount;
				}
				break;
			}
			case HostName:
			{
 				fieldValue = hostName;
				break;
			}
			case DocumentDescription:
			{
				fieldValue = documentDescription;
				break;
			}
			case None:
			{
				fieldValue = "";
				break;
			}
			default:
			{
				fieldValue = ResourceConverterUtility.getStringById(context, R.string.clip_eform_field_system_error);
				break;
			}
		}
 		
		return fieldValue;
	}

	public String getTotalPageCount()
	{
		return totalPageCount;
	}

	@Override
	public void notifyTotalPageCountChange()
	{
		// Pulls the current count from the viewer state and stores its text form.
		setTotalPageCount(String.valueOf(eFormViewer.getViewerState().getTotalPageCount()));
	}

	/**
	 * Restamps both dates, so any value given earlier to setFirstInitializeDate is overwritten;
	 * the host name is not reloaded.
	 */
	public void refresh()
	{
		initializeNowDate();
		initializeFirstInitializeDate();
	}

	@Override
	public void release()
	{
		// After release every getter returns null.
		nowDate = null;
		firstInitializeDate = null;
		totalPageCount = null;
		hostName = null;
		documentDescription = null;
		eFormViewer = null;
	}

	public void setDocumentDescription(String documentDescription)
	{
		this.documentDescription = documentDescription;
	}

	public void setFirstInitializeDate(String firstInitializeDate)
	{
		this.firstInitializeDate = firstInitializeDate;
	}

	public void setHostName(String hostname)
	{
		this.hostName = hostname;
	}

	public void setNowDate(String nowDate)
	{
		this.nowDate = nowDate;
		
		// A null or empty value falls back to the current time, so this setter never leaves
		// nowDate empty.
		if(this.nowDate == null || this.nowDate.equals(""))
		{
			initializeNowDate();
		}
		
	}

	public void setTotalPageCount(String totalPageCount)
	{
		this.totalPageCount = totalPageCount;
	}
}
