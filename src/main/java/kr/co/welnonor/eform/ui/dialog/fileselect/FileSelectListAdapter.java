/*
 * Backs a file-picker list in which each row shows a file name, a type icon and, for image files,
 * a downsampled thumbnail, with the row background marking selection. getView binds a row and
 * queues a ThumbnailLoadingThread on a pool of three threads. That task posts to the main looper
 * to set the type icon, decodes image files off the main thread, then posts again to show the
 * bitmap. The view holder's position field is shared between getView and the tasks, and it lets a
 * stale task skip a row that has since been rebound. Selection is a list of positions that callers
 * toggle, replace or clear, and release stops the pool.
 */
package kr.co.welnonor.eform.ui.dialog.fileselect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class FileSelectListAdapter extends BaseAdapter implements IRelease {

    private ArrayList<FileSelectItem> fileSelectItems = null;
    private Context                   context         = null;
    private int                       layoutId        = 0;
    private int selectedItemBackgroundColor, basicItemBackgroundColor;
    /** 3개 단위 스레드 실행 */
    private ExecutorService executorService = Executors.newFixedThreadPool( 3 );

    /**
     * Selected row positions in the order they were chosen; setSelectedPosition toggles, so a
     * position never appears twice.
     */
    private ArrayList<Integer> selectedPositionList = null;

    public FileSelectListAdapter( Context context, int layoutId )
    {
        this.context = context;
        this.layoutId = layoutId;

        fileSelectItems = new ArrayList<>();

        initializeItemSelectColor();
        initializeSelectedPositionList();
    }

    /**
     * Reads both row colors once, so getView only has to pick one per row.
     */
    private void initializeItemSelectColor()
    {
        final Resources resources = context.getResources();
        selectedItemBackgroundColor = resources.getColor( R.color.clip_eform_color_control_file_select_item_background_selected );
        basicItemBackgroundColor = resources.getColor( R.color.clip_eform_color_control_file_select_item_background_unselected );
    }

    private void initializeSelectedPositionList()
    {
        selectedPositionList = new ArrayList<>();
    }

    public boolean containPosition( final int position )
    {
        return selectedPositionList.contains( position );
    }

    @Override
    public int getCount()
    {
        return fileSelectItems.size();
    }

    @Override
    public FileSelectItem getItem( final int position )
    {
        return fileSelectItems.get( position );
    }

    @Override
    public long getItemId( final int position )
    {
        return position;
    }

    /**
     * Builds a new list of clones of the selected items in selection order, so positions [4, 1]
     * yield item 4's copy and then item 1's. Each stored position must still index the current
     * list, or getItem throws.
     */
    public ArrayList<FileSelectItem> getSelectedPositionItemList()
    {
        final ArrayList<FileSelectItem> buffer = new ArrayList<>();

        for ( final int selectedPosition : selectedPositionList ) {
            final FileSelectItem fileSelectItem = getItem( selectedPosition );
            buffer.add( fileSelectItem.clone() );
        }

        return buffer;
    }

    @Override
    public View getView( final int position, View convertView, final ViewGroup parent )
    {
        final LayoutInflater inflater = LayoutInflater.from( context );
        FileSelectViewHolder viewHolder = null;

        // 신규일 때
        if ( convertView == null ) {
            // A new row inflates the layout and caches its two views in a holder stored as the
            // view's tag.
            convertView = inflater.inflate( layoutId, parent, false );

            viewHolder = new FileSelectViewHolder();

            viewHolder.fileIcon =
                    (ImageView)convertView.findViewById( R.id.file_select_item_image );
            viewHolder.fileName =
                    (TextView)convertView.findViewById( R.id.file_select_item_text );

            convertView.setTag( viewHolder );
        } else {
            viewHolder = (FileSelectViewHolder)convertView.getTag();
            // A recycled row drops its old thumbnail at once, so the previous file's image does
            // not show while the new task is queued.
            viewHolder.fileIcon.setImageBitmap( null );
        }

        final FileSelectItem currentItem = fileSelectItems.get( position );

        // Recording the position here lets tasks queued earlier for this same view see that they
        // are stale and skip drawing.
        viewHolder.position = position;
        viewHolder.fileName.setText( currentItem.getName() );

        // Selection is looked up by position on every bind, so a toggle shows up once the list is
        // redrawn.
        if (selectedPositionList.contains( position ) ) {
            convertView.setBackgroundColor( selectedItemBackgroundColor );
        } else {
            convertView.setBackgroundColor( basicItemBackgroundColor );
        }

        final ThumbnailLoadingThread thumbnailLoadingThread =
                new ThumbnailLoadingThread( viewHolder,
                        position,
                        currentItem );

        // A task is queued on every bind, including rebinds of a row already shown. With three
        // pool threads, any further tasks wait in the queue.
        executorService.execute( thumbnailLoadingThread );

        return convertView;
    }

    public boolean isSelected()
    {
        // True as soon as at least one position is selected.
        if ( selectedPositionList.isEmpty() ) {
            return false;
        }

        return true;
    }

    @Override
    public void release()
    {
        for ( final FileSelectItem item : fileSelectItems ) {
            item.release();
        }

        // shutdownNow drops queued thumbnail tasks and interrupts running ones. The items are
        // released first, and context is cleared so the adapter no longer holds it.
        executorService.shutdownNow();
        context = null;
    }

    public void setList( final ArrayList<FileSelectItem> fileSelectItems )
    {
        // When a different list is passed, the current list is emptied before the reference is
        // swapped, so the caller's previous list object ends up empty. Passing the same list keeps
        // its contents, and selected positions are not reset here.
        if ( this.fileSelectItems != fileSelectItems ) {
            this.fileSelectItems.clear();
        }
        this.fileSelectItems = fileSelectItems;
    }

    public void setSelectedPosition( final int position )
    {
        // indexOf gives the element's index so that remove(int) deletes by index; passing the int
        // position straight to remove would also be read as an index. With [3, 7], toggling 7
        // removes index 1 and leaves [3], and toggling 5 then gives [3, 5].
        if ( selectedPositionList.contains( position ) ) {
            selectedPositionList.remove( selectedPositionList.indexOf( position ) );
        } else {
            selectedPositionList.add( position );
        }
    }

    /**
     * Single-selection form that replaces whatever was chosen before with this one position.
     */
    public void setSelectedPositionItem( final int position )
    {
        selectedPositionList.clear();
        selectedPositionList.add( position );
    }

    public void unSelect()
    {
        selectedPositionList.clear();
    }

    /**
     * Runs as a Runnable on the pool rather than as its own thread. Its two handlers carry the
     * view updates back to the main looper, so they can be built on any thread.
     */
    private class ThumbnailLoadingThread extends Thread {

        private int      position      = 0;
        private FileSelectViewHolder viewHolder    = null;
        private String                    path          = "";
        private FileSelectItem            currentFileItem = null;
        /** 스레드 시작 전 핸들러 */
        private Handler preExecuteHandler = new Handler( Looper.getMainLooper() ) {
            @Override
            public void handleMessage( final Message msg )
            {
                onPreExecute();
            }
        };
        /** 스레드 종료 전 핸들러 */
        private Handler postExecuteHandler = new Handler( Looper.getMainLooper() ) {
            @Override
            public void handleMessage( final Message msg )
            {
                onPostExecute();
            }
        };
        private Bitmap bitmap = null;

        public ThumbnailLoadingThread( final FileSelectViewHolder viewHolder,
                                      final int position,
                                      final FileSelectItem currentFileItem )
        {
            this.viewHolder = viewHolder;
            this.position = position;
            this.currentFileItem = currentFileItem;
            this.path = this.currentFileItem.getPath();
        }

        private void doInBackground()
        {
            // A sample size of 10 asks the decoder for a much smaller bitmap than the source, and
            // RGB_565 stores two bytes per pixel without alpha. decodeFile returns null if the
            // file cannot be decoded.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 10;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            bitmap = BitmapFactory.decodeFile( path, options );
        }

        private void onPostExecute()
        {
            final String filename = currentFileItem.getName();

            // Draws only if the holder still shows this task's position and the name is an image
            // type; otherwise the icon set in onPreExecute stays.
            if ( viewHolder.position == position ) {
                if ( bitmap != null && ( filename.endsWith( ".jpg" ) || filename.endsWith( ".png" ) || filename.endsWith( ".bmp" ) || filename.endsWith(
                        ".jpeg" ) ) ) {
                    /** preview 이미지 뿌림 */
                    viewHolder.fileIcon.setImageBitmap( bitmap );
                }
            }
        }

        private void onPreExecute()
        {
            // Returns early if the row has already been rebound to another position.
            if ( viewHolder.position != position ) {
                return;
            }
            /** 폴더 */
            if ( currentFileItem.isDirectory() ) {
                if ( currentFileItem.isParentDirectory() ) {
                    viewHolder.fileIcon.setImageResource(
                            R.drawable.clip_eform_dialog_icon_folder_parent );
                } else {
                    viewHolder.fileIcon.setImageResource( R.drawable.clip_eform_dialog_icon_folder_basic );
                }
            }
            /** 파일 */
            else {
                // Extension checks are case-sensitive, so a name like photo.JPG gets the
                // unknown-file icon and is never decoded.
                final String filename = currentFileItem.getName();

                /** 이미지 파일 */
                if ( filename.endsWith( ".jpg" )
                        || filename.endsWith( ".png" )
                        || filename.endsWith( ".bmp" )
                        || filename.endsWith( ".jpeg" ) ) {
                    viewHolder.fileIcon.setImageResource( R.drawable.clip_eform_dialog_icon_file_image );
                }
                /** 미디어 파일 */
                else if ( filename.endsWith( ".mp4" )
                        || filename.endsWith( ".mp3" )
                        || filename.endsWith( ".ogg" )
                        || filename.endsWith( ".aac" )
                        || filename.endsWith( ".wma" )
                        || filename.endsWith( ".wav" ) ) {
                    viewHolder.fileIcon.setImageResource( R.drawable.clip_eform_dialog_icon_file_media );
                }
                /** 텍스트 파일 */
                else if ( filename.endsWith( ".txt" )
                        || filename.endsWith( ".html" )
                        || filename.endsWith( ".xml" ) ) {
                    viewHolder.fileIcon.setImageResource( R.drawable.clip_eform_dialog_icon_file_text );
                }
                /** eForm 파일 */
                else if ( filename.endsWith( ".epp" ) || filename.endsWith( ".ept" ) ) {
                    this.viewHolder.fileIcon.setImageResource(
                            R.drawable.clip_eform_dialog_icon_file_eform );
                }
                /** 알 수 없는 파일 */
                else {
                    this.viewHolder.fileIcon.setImageResource(
                            R.drawable.clip_eform_dialog_icon_file_unknown );
                }
            }
        }

        @Override
        public void run()
        {
            // The pre message is sent before decoding and the post message after it, both to the
            // main looper, so the type icon is set before any thumbnail replaces it.
            preExecuteHandler.sendEmptyMessage( 0 );

            // Only image names are decoded; for any other name bitmap stays null and onPostExecute
            // draws nothing.
            final String filename = this.currentFileItem.getName();

            /** 이미지 파일 */
            if ( filename.endsWith( ".jpg" )
                    || filename.endsWith( ".png" )
                    || filename.endsWith( ".bmp" )
                    || filename.endsWith( ".jpeg" ) ) {
                doInBackground();
            }

            postExecuteHandler.sendEmptyMessage( 0 );
        }
    }

    /**
     * AsyncTask form of the thumbnail load. It sets the generic image icon, decodes at sample size
     * 15 in the background, and shows the result only if the holder still shows the same position.
     */
    private static class ThumbnailTask extends AsyncTask<Integer, Void, Bitmap> {

        private int                       position   = 0;
        private FileSelectViewHolder viewHolder = null;
        private String                    path       = "";

        public ThumbnailTask( final FileSelectViewHolder viewHolder,
                              final int position,
                              final String path )
        {
            super();

            this.viewHolder = viewHolder;
            this.position = position;
            this.path = path;
        }

        @Override
        protected void onPostExecute( final Bitmap bitmap )
        {
            super.onPostExecute( bitmap );

            if ( viewHolder.position == position ) {
                viewHolder.fileIcon.setImageBitmap( bitmap );
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            viewHolder.fileIcon.setImageResource(
                    R.drawable.clip_eform_dialog_icon_file_image );
        }

        @Override
        protected Bitmap doInBackground( final Integer... integers )
        {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 15;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            return BitmapFactory.decodeFile( this.path, options );
        }
    }
}
