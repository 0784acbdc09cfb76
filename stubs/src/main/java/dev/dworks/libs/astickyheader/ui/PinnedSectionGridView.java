// Stand-in for astickyheader's PinnedSectionGridView (not served on Maven Central):
// a plain GridView; its section headers scroll with the grid instead of staying pinned.
package dev.dworks.libs.astickyheader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PinnedSectionGridView extends GridView {

    public PinnedSectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
