// Stand-in for astickyheader's SimpleSectionedGridAdapter (not served on Maven Central):
// wraps an adapter and puts a header cell, showing the section's title, before each
// section's first item; every other position goes to the wrapped adapter, less the
// headers before it.
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class SimpleSectionedGridAdapter extends BaseAdapter {

    public static class Section {
        final int firstPosition;
        final CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private final LayoutInflater mInflater;
    private final BaseAdapter mBaseAdapter;
    private final int mSectionResourceId;
    private final int mHeaderTextViewResId;
    private Section[] mSections = new Section[0];

    public SimpleSectionedGridAdapter(Context context, BaseAdapter baseAdapter,
            int sectionResourceId, int headerLayoutResId, int headerTextViewResId) {
        mInflater = LayoutInflater.from(context);
        mBaseAdapter = baseAdapter;
        mSectionResourceId = sectionResourceId;
        mHeaderTextViewResId = headerTextViewResId;
    }

    /** A header takes one cell here, so the grid's columns are not needed. */
    public void setGridView(GridView gridView) {
    }

    /** The sections, in the order of their first positions in the wrapped adapter. */
    public void setSections(Section[] sections) {
        mSections = sections;
        notifyDataSetChanged();
    }

    /** The section whose header stands at this position, or -1 for an item. */
    private int sectionAt(int position) {
        for (int i = 0; i < mSections.length; i++) {
            if (mSections[i].firstPosition + i == position) {
                return i;
            }
        }
        return -1;
    }

    private int toBasePosition(int position) {
        int headers = 0;
        while (headers < mSections.length && mSections[headers].firstPosition + headers < position) {
            headers++;
        }
        return position - headers;
    }

    @Override
    public int getCount() {
        return mBaseAdapter.getCount() + mSections.length;
    }

    @Override
    public Object getItem(int position) {
        int section = sectionAt(position);
        return section >= 0 ? mSections[section].title : mBaseAdapter.getItem(toBasePosition(position));
    }

    @Override
    public long getItemId(int position) {
        int section = sectionAt(position);
        return section >= 0 ? Integer.MAX_VALUE - section : mBaseAdapter.getItemId(toBasePosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return mBaseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) >= 0 ? mBaseAdapter.getViewTypeCount()
                : mBaseAdapter.getItemViewType(toBasePosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return sectionAt(position) < 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = sectionAt(position);
        if (section < 0) {
            return mBaseAdapter.getView(toBasePosition(position), convertView, parent);
        }
        if (convertView == null) {
            convertView = mInflater.inflate(mSectionResourceId, parent, false);
        }
        ((TextView) convertView.findViewById(mHeaderTextViewResId)).setText(mSections[section].title);
        return convertView;
    }
}
