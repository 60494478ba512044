/*
 * Shows a dialog that browses external storage one directory at a time and lets the user pick one
 * or more files, reporting the picks through a confirm event. A click on a directory row leads to
 * updateFileList, which lists that directory through the current FilenameFilter, rebuilds fileList
 * and hands it to the adapter. A click on a file row records the pick in the adapter and recolours
 * the rows. The filter can be rebuilt from enum categories, custom extension strings or
 * JSON-supplied lists, and it only takes effect at the next listing. show reopens the last
 * confirmed directory, and release nulls the held state.
 */
package kr.co.welnonor.eform.ui.dialog.fileselect;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderlessButton;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.enumtype.FileSelectFilter;
import kr.co.welnonor.eform.ui.event.FileSelectDialogConfirmEventArgs;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileSelectDialog extends AbstractDialog {

    private static final Logger Log = Logger.getLogger(FileSelectDialog.class);
    private ListView fileSelectList = null;
    private FileSelectListAdapter fileSelectListAdapter = null;
    private LinearLayout dialogWindow = null;
    private TextView fileNavigationTextView = null;

    /**
     * Fractions of the viewer size used for the phone layout's dialog window; see
     * updateDialogWindowSize for how each is applied per orientation.
     */
    private final double maxWidthRatio = 0.8;
    private final double maxHeightRatio = 0.7;

    /**
     * Top of the browsable tree; updateFileList omits the parent-directory row only when the
     * listed path equals this string exactly.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * currentDirectoryPath follows every navigation, while confirmedDirectoryPath changes only on
     * a successful confirm (or resetLastPath), so cancelling leaves the next show at the
     * previously confirmed directory.
     */
    private String currentDirectoryPath = rootPath;
    private String confirmedDirectoryPath = rootPath;

    /**
     * Rows currently shown, in adapter order; the item click listener indexes it by ListView
     * position, so it must stay the same list passed to the adapter.
     */
    private ArrayList<FileSelectItem> fileList = null;

    private Event<ButtonClickEventArgs> cancelButtonClickEvent = null;
    private Event<FileSelectDialogConfirmEventArgs> confirmButtonClickEvent = null;

    /**
     * Null until setFileSelectFilter(FileSelectFilter[]) is called; while null,
     * updateExtensionFromEnumFilter leaves the current filename filter untouched.
     */
    private FileSelectFilter[] fileSelectFilters = null;

    private String itemMissingToastMessage = "";

    private final int selectedItemBackgroundColor = getResources().getColor(R.color.clip_eform_color_control_file_select_item_background_selected);
    private final int basicItemBackgroundColor = getResources().getColor(R.color.clip_eform_color_control_file_select_item_background_unselected);

    /**
     * Null at construction, and File.listFiles(null) accepts every entry, so the first listing
     * shows all non-hidden files until a filter is set.
     */
    private FilenameFilter filenameFilter = null;
    private ArrayList<String> imageExtensionStrings = null;
    private ArrayList<String> audioExtensionStrings = null;
    private ArrayList<String> videoExtensionStrings = null;
    private ArrayList<String> mediaExtensionStrings = null;

    /**
     * Chooses between toggling several rows in the adapter and keeping a single highlighted row;
     * read at click time, so changing it mid-session affects only later clicks.
     */
    private boolean isAbleToSelectSeveralItem = false;
    private ArrayList<FileSelectItem> selectedItemList = null;

    public FileSelectDialog(Context context, View root) {
        super(context, root);
        initialize();
    }

    public FileSelectDialog(Context context, View root, boolean isTablet, UISingletonManager uiSingletonManager) {
        super(context, root, isTablet, uiSingletonManager);
        initialize();
    }

    private void initialize() {
        // Only the phone layout is sized from the viewer dimensions; the tablet layout keeps the
        // size its XML gives it.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (isTablet) {
            layoutInflater.inflate(R.layout.clip_eform_dialog_file_select_tablet, this, true);

            dialogWindow = (LinearLayout) findViewById(R.id.dialog_window);
        } else {
            layoutInflater.inflate(R.layout.clip_eform_dialog_file_select_phone, this, true);

            dialogWindow = (LinearLayout) findViewById(R.id.dialog_window);
            updateDialogWindowSize();
        }

        this.fileSelectList = (ListView) findViewById(R.id.file_select_listview);

        this.confirmButtonClickEvent = new Event<>();
        this.cancelButtonClickEvent = new Event<>();

        // Buttons are wired before the adapter exists; their listeners read fileSelectListAdapter
        // only when clicked, by which time initializeFileList has assigned it.
        initializeButtons();
        // Performs the first listing of rootPath, before any filter is built, so it uses the null
        // filter and shows every non-hidden entry.
        initializeFileList();
        initializeFileTypeExtension();

        itemMissingToastMessage = context.getString(R.string.clip_eform_toast_message_file_select_missing);
    }

    private void initializeAudioExtension() {
        audioExtensionStrings = new ArrayList<>();
        String[] audioExtensions = getResources().getStringArray(R.array.clip_eform_dialog_control_file_select_extension_audio);
        Collections.addAll(audioExtensionStrings, audioExtensions);
    }

    private void initializeButtons() {
        BorderlessButton cancelButton = (BorderlessButton) findViewById(R.id.cancel_button);
        BorderlessButton confirmButton = (BorderlessButton) findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is cleared before raising the event and dismissing, so a later show
                // starts with nothing selected; currentDirectoryPath is not copied to the
                // confirmed path here.
                unSelect();
                cancelButtonClickEvent.raiseEvent(FileSelectDialog.this, new ButtonClickEventArgs());
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs at least one selected file; otherwise a toast with the
                // configurable missing-item message is shown and the dialog stays open.
                if (fileSelectListAdapter.isSelected()) {
                    // Remembers where the user confirmed, so the next show reopens this directory.
                    confirmedDirectoryPath = currentDirectoryPath;

                    // The list is taken from the adapter before unSelect runs, so the event
                    // receives the picks rather than an emptied selection.
                    selectedItemList = fileSelectListAdapter.getSelectedPositionItemList();
                    confirmButtonClickEvent.raiseEvent(FileSelectDialog.this, new FileSelectDialogConfirmEventArgs(selectedItemList));
                    unSelect();
                    dismiss();
                } else {
                    uiSingletonManager.getToastManager().showDefaultToast(itemMissingToastMessage, 1000);
                }
            }
        });
    }

    private void initializeFileList() {
        fileNavigationTextView = (TextView) findViewById(R.id.dialog_title_file_navigation);

        fileSelectListAdapter = new FileSelectListAdapter(context, R.layout.clip_eform_dialog_file_select_item);

        this.fileSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because the adapter was given this same fileList; the parent-directory row
                // carries the parent's path and is handled like any directory.
                String selectedPath = fileList.get(position).getPath();

                File selectedFile = new File(selectedPath);
                if (selectedFile.isDirectory()) {
                    // An unreadable directory is not entered, but the selection is still cleared
                    // by the unSelect that follows.
                    if (selectedFile.canRead()) {
                        currentDirectoryPath = selectedPath;
                        updateFileList(selectedPath);
                    }

                    unSelect();
                } else {
                    if (isAbleToSelectSeveralItem) {
                        // The adapter records the click first; containPosition then tells whether
                        // the row is now selected, and the background follows it, so a second
                        // click on a selected row paints it unselected.
                        fileSelectListAdapter.setSelectedPosition(position);

                        if (fileSelectListAdapter.containPosition(position)) {
                            view.setBackgroundColor(selectedItemBackgroundColor);
                        } else {
                            view.setBackgroundColor(basicItemBackgroundColor);
                        }
                    } else {
                        // Only the row views currently attached to the list are reset; the
                        // adapter's single-item setter records the new pick before this row is
                        // painted as selected.
                        int childCount = parent.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            View child = parent.getChildAt(index);
                            child.setBackgroundColor(basicItemBackgroundColor);
                        }

                        fileSelectListAdapter.setSelectedPositionItem(position);

                        view.setBackgroundColor(selectedItemBackgroundColor);
                    }
                }
            }
        });
        this.fileSelectList.setAdapter(fileSelectListAdapter);

        updateFileList(rootPath);
    }

    private void initializeFileTypeExtension() {
        initializeImageExtension();
        initializeAudioExtension();
        initializeVideoExtension();
        initializeMediaExtension();
    }

    private void initializeImageExtension() {
        imageExtensionStrings = new ArrayList<>();
        String[] imageExtensionAry = getResources().getStringArray(R.array.clip_eform_dialog_control_file_select_extension_image);
        Collections.addAll(imageExtensionStrings, imageExtensionAry);
    }

    private void initializeMediaExtension() {
        mediaExtensionStrings = new ArrayList<>();
        String[] mediaExtensions = getResources().getStringArray(R.array.clip_eform_dialog_control_file_select_extension_media);
        Collections.addAll(mediaExtensionStrings, mediaExtensions);
    }

    private void initializeVideoExtension() {
        videoExtensionStrings = new ArrayList<>();
        String[] videoExtensions = getResources().getStringArray(R.array.clip_eform_dialog_control_file_select_extension_video);
        Collections.addAll(videoExtensionStrings, videoExtensions);
    }

    @Override
    protected void changeDialogSize(DialogSize dialogSize) {
    }

    private void unSelect(){
        fileSelectListAdapter.unSelect();
    }

    /**
     * Width is always the shorter viewer side times 0.8; height uses the longer side in portrait
     * and the shorter side in landscape, so a 1080x1920 viewer gives 864x1344 in portrait and
     * 864x756 in landscape. Any other orientation value leaves both at 0.
     */
    private void updateDialogWindowSize() {
        int orientation = context.getResources().getConfiguration().orientation;

        int setWidth = 0;
        int setHeight = 0;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            double tempWidth = Math.min(viewerWidth, viewerHeight) * maxWidthRatio;
            setWidth = (int) (tempWidth);
            double tempHeight = Math.max(viewerWidth, viewerHeight) * maxHeightRatio;
            setHeight = (int) (tempHeight);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            double tempWidth = Math.min(viewerWidth, viewerHeight) * maxWidthRatio;
            setWidth = (int) (tempWidth);
            double tempHeight = Math.min(viewerWidth, viewerHeight) * maxHeightRatio;
            setHeight = (int) (tempHeight);
        }

        dialogWindow.getLayoutParams().width = setWidth;
        dialogWindow.getLayoutParams().height = setHeight;
    }

    /**
     * Merges the extension lists of every chosen category into one set, so duplicates across
     * categories count once, and rebuilds the filename filter from it. An empty filter array
     * yields an empty set, which hides all files but keeps directories.
     */
    private void updateExtensionFromEnumFilter() {
        HashSet<String> extensions = new HashSet<>();
        if (fileSelectFilters != null) {
            for (FileSelectFilter item : fileSelectFilters) {
                switch (item) {
                    case Image:
                        extensions.addAll(imageExtensionStrings);
                        break;
                    case Audio:
                        extensions.addAll(audioExtensionStrings);
                        break;
                    case Video:
                        extensions.addAll(videoExtensionStrings);
                        break;
                    case Media:
                        extensions.addAll(mediaExtensionStrings);
                        break;
                }
            }

            updateFilenameFilter(extensions);
        }
    }

    /**
     * Rebuilds the shown rows for path: an optional parent row, then sorted non-hidden
     * directories, then sorted non-hidden files. The title text is set to the path and selected,
     * and the adapter is refreshed and reattached so the ListView redraws from the new list.
     */
    private void updateFileList(String path) {
        LinearLayout noFile = (LinearLayout) findViewById(R.id.no_file_text);

        fileNavigationTextView.setText(path);
        fileNavigationTextView.setSelected(true);

        // A fresh list is assigned rather than clearing the old one, so the adapter only ever sees
        // the list passed to it below.
        fileList = null;
        fileList = new ArrayList<>();

        ArrayList<FileSelectItem> files = new ArrayList<>();
        File currentDirectory = new File(path);

        // The filter in effect at this moment decides which entries appear; filters set after a
        // listing change nothing until the next call.
        File[] fileAry = currentDirectory.listFiles(filenameFilter);

        // No way up is offered at rootPath; any other path, including one reached by going above
        // the root, gets the parent row.
        if (!path.equals(rootPath)) {
            FileSelectItem parentDirectoryItem = new FileSelectItem("\uc0c1\uc704 \ud3f4\ub354", currentDirectory.getParent());
            parentDirectoryItem.setParentDirectory(true);
            fileList.add(parentDirectoryItem);
        }

        // listFiles returns null when the directory cannot be listed
        if (fileAry == null || fileAry.length == 0) {
            noFile.setVisibility(View.VISIBLE);
        } else {
            noFile.setVisibility(View.GONE);
            // Sorting happens before splitting, so directories and files each keep the
            // FileNameSorter order within their own group.
            Arrays.sort(fileAry, new FileNameSorter());
            for (File file : fileAry) {
                FileSelectItem fileSelectItem = new FileSelectItem(file.getName(), file.getPath());

                if (file.isHidden()) {
                    continue;
                }

                // directories are listed first, files after them
                if (file.isDirectory()) {
                    fileSelectItem.setDirectory(true);
                    fileList.add(fileSelectItem);
                } else {
                    fileSelectItem.setDirectory(false);
                    files.add(fileSelectItem);
                }
            }

            // Files are appended after all directories, giving the directories-first order.
            fileList.addAll(files);
        }

        // The no-file notice is shown for an empty or unlistable directory, even though the parent
        // row may still be present in the list.
        fileSelectListAdapter.setList(fileList);
        fileSelectListAdapter.notifyDataSetChanged();
        fileSelectList.setAdapter(fileSelectListAdapter);
    }

    /**
     * Replaces the filter used by later listings; the set is captured by the anonymous class, so
     * callers should not change it afterwards.
     */
    private void updateFilenameFilter(HashSet<String> extensions) {
        filenameFilter = null;
        filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File file, String filename) {
                boolean includeFile = false;

                // directories always pass so they can be browsed
                File withoutFile = new File(file.getAbsolutePath() + "/" + filename);
                if (withoutFile.isDirectory()) {
                    return true;
                } else {
                    for (String extension : extensions) {
                        // String.endsWith is case-sensitive and checks only the name's tail, so an
                        // extension "jpg" accepts "a.jpg" but not "a.JPG". With an empty set the
                        // loop never runs and every file is rejected.
                        includeFile = filename.endsWith(extension);
                        if (includeFile) {
                            break;
                        }
                    }
                }

                return includeFile;
            }
        };
    }

    @Override
    public void release() {
        // After this call every listener, path and event field is null, so show, clicks or setters
        // would fail if used again.
        super.release();

        this.fileList = null;

        if (this.fileSelectListAdapter != null) {
            this.fileSelectListAdapter.release();
            this.fileSelectListAdapter = null;
        }

        if (this.selectedItemList != null) {
            this.selectedItemList.clear();
            this.selectedItemList = null;
        }

        this.dialogWindow = null;
        this.fileNavigationTextView = null;
        this.rootPath = null;
        this.currentDirectoryPath = null;
        this.confirmedDirectoryPath = null;
        this.fileSelectList = null;
        this.cancelButtonClickEvent = null;
        this.confirmButtonClickEvent = null;
        this.fileSelectFilters = null;
        this.itemMissingToastMessage = null;
        this.filenameFilter = null;
        this.imageExtensionStrings = null;
        this.audioExtensionStrings = null;
        this.videoExtensionStrings = null;
    }

    public void resetLastPath() {
        // Makes the next show open rootPath instead of the last confirmed directory.
        this.confirmedDirectoryPath = rootPath;
    }

    public void setAbleToSelectSeveralItem(boolean isAbleToSelectSeveralItem) {
        this.isAbleToSelectSeveralItem = isAbleToSelectSeveralItem;
    }

    public void setCancelButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> handler) {
        this.cancelButtonClickEvent.setEventHandler(handler);
    }

    public void setConfirmButtonClickEventHandler(IEventHandler<FileSelectDialogConfirmEventArgs> handler) {
        this.confirmButtonClickEvent.setEventHandler(handler);
    }

    /**
     * Each string is matched as a filename suffix exactly as given; the enum categories are not
     * consulted.
     */
    public void setCustomFileSelectFilter(String[] filterStrings) {
        HashSet<String> extensions = new HashSet<>();
        for (String filterString : filterStrings) {
            extensions.add(filterString);
        }

        updateFilenameFilter(extensions);
    }

    /**
     * Reads an object under "fileSelectFilter" and replaces the image, audio or video extension
     * list only for keys that are present; absent keys keep their current lists, and the media
     * list is not read here.
     */
    public void setExtensionOfFileSelectFilterFromJson(String jsonString) {
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            jsonObj = jsonObj.getJSONObject("fileSelectFilter");

            if (jsonObj.has("image")) {
                JSONArray imageList = jsonObj.getJSONArray("image");

                imageExtensionStrings.clear();
                for (int index = 0, size = imageList.length(); index < size; index++) {
                    String extension = imageList.getString(index);
                    imageExtensionStrings.add(extension);
                }
            }

            if (jsonObj.has("audio")) {
                JSONArray audioList = jsonObj.getJSONArray("audio");

                audioExtensionStrings.clear();
                for (int index = 0, size = audioList.length(); index < size; index++) {
                    String extension = audioList.getString(index);
                    audioExtensionStrings.add(extension);
                }
            }

            if (jsonObj.has("video")) {
                JSONArray videoList = jsonObj.getJSONArray("video");

                videoExtensionStrings.clear();
                for (int index = 0, size = videoList.length(); index < size; index++) {
                    String extension = videoList.getString(index);
                    videoExtensionStrings.add(extension);
                }
            }
        } catch (JSONException e) {
            String error = context.getString(R.string.clip_eform_error_code_0055);
            Log.error("FileSelectDialog.Json" + error + " : " + e.getMessage());
        }

        // Runs even after a parse error; it rebuilds the filter only if enum categories were set
        // earlier, so a call made before setFileSelectFilter just updates the stored lists.
        updateExtensionFromEnumFilter();
    }

    public void setFileSelectFilter(FileSelectFilter[] filters) {
        // The array is kept, so later JSON updates to the extension lists are merged again by the
        // same categories.
        this.fileSelectFilters = filters;
        updateExtensionFromEnumFilter();
    }

    @Override
    protected void setLayoutParamsOnDialogWindowLand() {
        // Orientation changes resize only the phone layout, matching initialize.
        if(!isTablet) {
            updateDialogWindowSize();
        }
    }

    @Override
    protected void setLayoutParamsOnDialogWindowPort() {
        if(!isTablet) {
            updateDialogWindowSize();
        }
    }

    public void setMessageOfFileSelectMissingToast(String message) {
        this.itemMissingToastMessage = message;
    }

    public void setTitleText(String titleText) {
        TextView textView = (TextView) findViewById(R.id.dialog_title_text);
        textView.setText(titleText);
    }

    @Override
    public boolean show() {
        // Navigation left unconfirmed by a cancel is discarded, and the listing is rebuilt so
        // filters set since the last listing take effect.
        currentDirectoryPath = confirmedDirectoryPath;
        updateFileList(confirmedDirectoryPath);
        fileSelectList.requestFocus();

        return super.show();
    }

    public void setMessageOfFileSelectMissingToast(int resource) {
        itemMissingToastMessage = context.getString(resource);
    }

    /**
     * Same suffix matching as setCustomFileSelectFilter; duplicate strings collapse in the set.
     */
    public void setFileSelectFilter(ArrayList<String> selectedFilters) {
        HashSet<String> extensions = new HashSet<>();
        extensions.addAll(selectedFilters);

        updateFilenameFilter(extensions);
    }

    public void setTitleText(int resource) {
        TextView textView = (TextView) findViewById(R.id.dialog_title_text);
        textView.setText(resource);
    }
}
