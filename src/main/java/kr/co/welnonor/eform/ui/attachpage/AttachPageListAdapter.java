/*
 * Backs a list view of attachment entries: the add and remove methods change an in-memory list of
 * AttachPageItem and call notifyDataSetChanged so the list redraws, and getView shows each entry's
 * name in the attach_item text view of the inflated row layout. The constructor's context and
 * layout id serve only getView. release clears both references, so it must be the last call made
 * on the adapter.
 */
package kr.co.welnonor.eform.ui.attachpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

/**
 * 각 아이템을 리스트뷰에 return해주는 Adapter
 */
public class AttachPageListAdapter extends BaseAdapter implements IRelease {

    private ArrayList<AttachPageItem> itemList = null;
    private Context mainActivityContext = null;
    private int layoutId = 0;

    public AttachPageListAdapter(Context mainActivityContext, int layoutId) {
        this.mainActivityContext = mainActivityContext;
        this.layoutId = layoutId;
        itemList = new ArrayList<AttachPageItem>();
    }

    public void addItem(String item) {
        AttachPageItem attachPageItem = new AttachPageItem(item);
        itemList.add(attachPageItem);
        notifyDataSetChanged();
    }

    public void addItem(AttachPageItem item) {
        itemList.add(item);
        notifyDataSetChanged();
    }

    /**
     * An entry counts as a duplicate when both its type and its id match an entry already in the
     * list; in that case nothing is inserted and no redraw is triggered. loc must lie between 0
     * and the current size, as ArrayList.add requires.
     */
    public void addItem(int loc, AttachPageItem item) {
        boolean isOverlap = false;

        // 중복 데이터 검사
        for (AttachPageItem orgAttachItem : itemList) {
            if (orgAttachItem.getAttachPageItemType() == item.getAttachPageItemType()) {
                if (orgAttachItem.getId().equals(item.getId())) {
                    isOverlap = true;
                    break;
                }
            }
        }

        if (!isOverlap) {
            itemList.add(loc, item);
            notifyDataSetChanged();
        }
    }

    public void addItems(ArrayList<AttachPageItem> itemList) {
        this.itemList.addAll(itemList);
        notifyDataSetChanged();
    }

    public void clearItemList() {
        itemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes every entry whose name equals the text, going through the iterator's remove so that
     * deleting during the walk stays valid.
     */
    public void removeItem(String item) {
        Iterator<AttachPageItem> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            AttachPageItem orgItem = iterator.next();
            if (orgItem.getItemName().equals(item)) {
                iterator.remove();
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry matching both type and id; the break right after remove stops
     * the for-each loop from going on over a list it has just changed.
     */
    public void removeItem(AttachPageItem item) {
        for (AttachPageItem orgItem : itemList) {
            if (orgItem.getAttachPageItemType() == item.getAttachPageItemType()) {
                if (orgItem.getId().equals(item.getId())) {
                    itemList.remove(orgItem);
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public AttachPageItem getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a row only when the list gives no recycled view, passing false so the list
        // attaches the row itself.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mainActivityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, parent, false);
        }

        TextView tv = (TextView) view.findViewById(R.id.attach_item);
        tv.setText(itemList.get(position).getItemName());

        return view;
    }

    @Override
    public void release() {
        itemList = null;
        mainActivityContext = null;
    }
}
