/*
 * Orders files by name alphabetically, ignoring letter case, for example "a.txt" before "B.txt".
 */
package kr.co.welnonor.eform.ui.dialog.fileselect;

import java.io.File;
import java.util.Comparator;

public class FileNameSorter implements Comparator<File> {
    @Override
    public int compare(File file, File file2) {
        return file.getName().compareToIgnoreCase(file2.getName());
    }
}
