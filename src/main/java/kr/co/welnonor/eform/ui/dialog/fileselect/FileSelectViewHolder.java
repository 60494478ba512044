/*
 * Caches a row's icon and name views and the position it currently shows.
 */
package kr.co.welnonor.eform.ui.dialog.fileselect;

import android.widget.ImageView;
import android.widget.TextView;

public class FileSelectViewHolder {

    public int       position = 0;
    public ImageView fileIcon = null;
    public TextView  fileName = null;

}
