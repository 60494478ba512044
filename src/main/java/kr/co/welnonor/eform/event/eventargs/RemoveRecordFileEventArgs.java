package kr.co.welnonor.eform.event.eventargs;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * Path of the record file that was removed from the record list.
 */
public class RemoveRecordFileEventArgs extends EventArgs {

    private String filePath = "";

    public RemoveRecordFileEventArgs(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
