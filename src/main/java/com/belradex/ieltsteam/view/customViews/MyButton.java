/*
 * Button whose text is drawn in the typeface that MyApplication.getIRANSansWeb returns for the
 * view's context, set once the superclass constructor has run.
 */
package com.belradex.ieltsteam.view.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.belradex.ieltsteam.MyApplication;

public class MyButton extends AppCompatButton {

    public MyButton(Context context) {
        super(context);
        // The typeface is not applied in the layout editor preview; all three constructors run the
        // same check.
        if (!isInEditMode())
            setupButton();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            setupButton();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            setupButton();
    }

    private void setupButton() {
        Typeface typeface = MyApplication.getIRANSansWeb(getContext());
        setTypeface(typeface);
    }


}
