package kr.co.welnonor.eform.ui.dialog.fileselect;

import kr.co.welnonor.eform.util.IRelease;

/**
 * One row of the file select list: the name shown, the full path, and whether the row is a
 * directory or the entry that leads to the parent directory.
 */
public class FileSelectItem implements IRelease {

    private String  name              = null;
    private String  path              = null;
    private boolean isDirectory       = false;
    private boolean isParentDirectory = false;

    public FileSelectItem( String name, String path ) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public boolean isParentDirectory() {
        return isParentDirectory;
    }

    public void setDirectory( boolean isDirectory ) {
        this.isDirectory = isDirectory;
    }

    public void setParentDirectory( boolean isParentDirectory ) {
        this.isParentDirectory = isParentDirectory;
    }

    /**
     * The copy is independent of this item, so it stays usable after the list's items are
     * released.
     */
    @Override
    public FileSelectItem clone() {
        FileSelectItem fileSelectItem = new FileSelectItem( name, path );
        fileSelectItem.setDirectory( isDirectory );
        fileSelectItem.setParentDirectory( isParentDirectory );

        return fileSelectItem;
    }

    /**
     * After this, getName and getPath return null.
     */
    @Override
    public void release() {
        name = null;
        path = null;
    }
}
