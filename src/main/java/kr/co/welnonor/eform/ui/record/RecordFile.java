/*
 * Holds the display strings and two flags for one recording, which the list adapter reads to fill
 * a row. recordedFromViewer picks the enabled or disabled remove icon, and loadFail makes the
 * adapter tint the file name red. The adapter compares file paths to find and remove entries.
 * release nulls the four strings but leaves both flags as they are.
 */
package kr.co.welnonor.eform.ui.record;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class RecordFile implements IRelease
{
	private String  filePath           = "";
	private String  fileName           = "";
	private String  createDate         = "";
	private String  fileLength         = "";
	/**
	 * Defaults to false, so a file shows the disabled remove icon unless it is marked as recorded
	 * in the viewer.
	 */
	private boolean recordedFromViewer = false;
	private boolean loadFail           = false;

	public String getCreateDate()
	{
		return createDate;
	}

	public String getFileLength()
	{
		return fileLength;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public int getRemoveButtonResourceId()
	{
		if (recordedFromViewer)
		{
			return R.drawable.clip_eform_record_remove_enable;
		}
		else
		{
			return R.drawable.clip_eform_record_remove_diasble;
		}
	}

	public boolean isLoadFail()
	{
		return loadFail;
	}

	public boolean isRecordedFromViewer()
	{
		return recordedFromViewer;
	}

	/**
	 * @see kr.co.welnonor.eform.util.IRelease#release()
	 */
	@Override
	public void release()
	{
		filePath = null;
		fileName = null;
		createDate = null;
		fileLength = null;
	}

	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}

	public void setFileLength(String fileLength)
	{
		this.fileLength = fileLength;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public void setLoadFail(boolean loadFail)
	{
		this.loadFail = loadFail;
	}

	public void setRecordedFromViewer(boolean recordedFromViewer)
	{
		this.recordedFromViewer = recordedFromViewer;
	}

}
