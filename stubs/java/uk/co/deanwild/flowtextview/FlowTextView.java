// Stand-in for the FlowTextView library's uk.co.deanwild.flowtextview.FlowTextView (not served by any registry).
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose text flows around its child views. The caller puts no children in it, so it
 * lays its text out as a plain TextView does.
 */
public class FlowTextView extends TextView {

    public FlowTextView(Context context) {
        super(context);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
