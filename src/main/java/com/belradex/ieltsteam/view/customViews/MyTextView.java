/*
 * Text view that sets its typeface to the one MyApplication.getIRANSansWeb returns for its
 * context, right after the superclass constructor has run.
 */
package com.belradex.ieltsteam.view.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belradex.ieltsteam.MyApplication;

public class MyTextView extends AppCompatTextView {


    public MyTextView(Context context) {
        super(context);
        // Skipped in the layout editor preview; every constructor applies the same check, so the
        // typeface is set however the view is created.
        if (!isInEditMode())
            setupTextView();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            setupTextView();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            setupTextView();
    }

    private void setupTextView() {
        Typeface typeface = MyApplication.getIRANSansWeb(getContext());
        setTypeface(typeface);
    }
}
