/*
 * Backs the record file list with an in-memory list of RecordFile entries and one selected
 * position. getView fills a row from a RecordFile, picks the remove icon and name color from its
 * flags, highlights the selected row and forwards remove clicks to the RecordManager given through
 * setRecordManager. getPosition and removeFile match entries by file path rather than by object
 * identity. removeFile, removeSelection and setSelectedPosition notify the list view themselves;
 * addFile and removeAllFiles leave that to the caller.
 */
package kr.co.welnonor.eform.ui.record;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class RecordFileListAdapter extends BaseAdapter implements IRelease
{
	private Context             context                    = null;
	private int                 layoutId                   = 0;
	private ArrayList<RecordFile> fileList                   = null;
	/**
	 * -1 means no row is selected; no row position equals it, so every row gets the unselected
	 * color.
	 */
	private int                 selectedPosition           = -1;
	private int                 selectedItemBackgroundColor  = 0;
	private int                 basicItemBackgroundColor   = 0;
	private RecordManager	    recordManager			   = null;

	public RecordFileListAdapter(Context context, int layoutId)
	{
		this.context = context;
		this.layoutId = layoutId;
		// Both colors are read once here, so getView does not look them up for each row.
		selectedItemBackgroundColor = context.getResources().getColor(R.color.clip_eform_color_popup_record_file_list_item_background_selected);
		basicItemBackgroundColor = context.getResources().getColor(R.color.clip_eform_color_popup_record_file_list_item_background_unselected);
		fileList = new ArrayList<RecordFile>();
	}

	public void addFile(RecordFile file)
	{
		fileList.add(file);
	}

	@Override
	public int getCount()
	{
		return fileList.size();
	}

	@Override
	public RecordFile getItem(int position)
	{
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public int getFileCount()
	{
		return fileList.size();
	}

	public int getPosition(RecordFile file)
	{
		// Matches on file path, so a different RecordFile object with the same path is found;
		// returns -1 when no entry matches.
		for(int index = 0 , size = fileList.size() ; index < size ; index++)
		{
			if(fileList.get(index).getFilePath().equals(file.getFilePath()))
			{
				return index;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		// A recycled row keeps the previous row's text, colors and listener, so every field below
		// is set on each call, including both branches of the color choices.
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutId, parent, false);
		}
		final RecordFile recordFile = fileList.get(position);
		TextView fileNameTextView = (TextView) view.findViewById(R.id.fileName);
		fileNameTextView.setText(recordFile.getFileName());
		TextView dateTextView = (TextView) view.findViewById(R.id.createDate);
		dateTextView.setText(recordFile.getCreateDate());
		TextView fileLengthTextView = (TextView) view.findViewById(R.id.fileLength);
		fileLengthTextView.setText(recordFile.getFileLength());
		ImageView removeButton = (ImageView) view.findViewById(R.id.record_file_remove_button);
		removeButton.setBackgroundResource(recordFile.getRemoveButtonResourceId());
		// A new listener on each bind captures this row's RecordFile; recordManager must be set
		// before the first click.
		removeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				recordManager.onRecordFileRemoveClick(recordFile);
			}
		});
		if(recordFile.isLoadFail())
		{
			// An alpha of 100 out of 255 makes the names of failed files a translucent red.
			fileNameTextView.setTextColor(Color.argb(100, 255, 0, 0));
		}
		else
		{
			fileNameTextView.setTextColor(Color.BLACK);
		}
		if(selectedPosition == position)
		{
			view.setBackgroundColor(selectedItemBackgroundColor);
		}
		else
		{
			view.setBackgroundColor(basicItemBackgroundColor);
		}
		return view;
	}

	/**
	 * @see kr.co.welnonor.eform.util.IRelease#release()
	 */
	@Override
	public void release()
	{
		context = null;
		if (fileList != null)
		{
			for (RecordFile file : fileList)
			{
				file.release();
			}
			fileList = null;
		}
		recordManager = null;
	}

	public void removeAllFiles()
	{
		fileList.clear();
	}

	public void removeFile(String filePath)
	{
		for(RecordFile file : fileList)
		{
			if(file.getFilePath().equals(filePath))
			{
				fileList.remove(file);
				// Stopping at the first match matters: continuing a for-each loop after removing
				// from the ArrayList would throw ConcurrentModificationException. Only the first
				// entry with the path is removed.
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void removeSelection()
	{
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	public void setRecordManager(RecordManager recordManager)
	{
		this.recordManager = recordManager;
	}

	public void setSelectedPosition(int position)
	{
		// There is no range check; a position past the end highlights no row.
		selectedPosition = position;
		notifyDataSetChanged();
	}

}
