/*
 * Holds recorded files in a list that can be filled one by one or replaced, and finds a file by
 * name.
 */
package kr.co.welnonor.eform.viewer.fos;

import java.util.ArrayList;

public class RecordFiles extends AbstractFOS {
	private ArrayList<RecordFile> recordFileList = null;
	
	public RecordFiles() {
		recordFileList = new ArrayList<RecordFile>();
	}
	
	public void addAll(ArrayList<RecordFile> recordFileList) {
		this.recordFileList.clear();
		this.recordFileList.addAll(recordFileList);
	}
	
	public void addRecordFile(RecordFile recordFile) {
		recordFileList.add(recordFile);
	}
	
	/**
	 * The loop does not stop at a match, so with names a, b, a, a search for "a" returns the third
	 * entry; no match gives null. Each stored name must be non-null, as equals is called on it.
	 */
	public RecordFile findRecordFileByName(String name) {
		RecordFile matchingRecordFile = null;
		for(RecordFile rf : recordFileList) {
			if(rf.getName().equals(name)) matchingRecordFile = rf;
		}
		return matchingRecordFile;
	}
	
	public ArrayList<RecordFile> getRecordFileList() {
		return recordFileList;
	}

	/**
	 * The list is null afterwards, so other methods must not be called.
	 */
	@Override
	public void release() {
		for(RecordFile rf : recordFileList) {
			rf.release();
		}
		recordFileList = null;
	}
}
