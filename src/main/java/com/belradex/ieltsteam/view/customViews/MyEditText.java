/*
 * Edit text field that uses the typeface from MyApplication.getIRANSansWeb for its context,
 * applied after the superclass constructor has finished.
 */
package com.belradex.ieltsteam.view.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.belradex.ieltsteam.MyApplication;

public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
        // Left out in the layout editor preview; each constructor repeats this check so every
        // inflation path ends with the same typeface.
        if (!isInEditMode())
            setupEditText();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            setupEditText();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            setupEditText();
    }

    private void setupEditText() {
        Typeface typeface = MyApplication.getIRANSansWeb(getContext());
        setTypeface(typeface);
    }
}
