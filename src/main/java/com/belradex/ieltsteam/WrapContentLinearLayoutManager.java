/*
 * Subclasses LinearLayoutManager but only passes its constructor arguments through, adding no
 * behavior of its own.
 */
package com.belradex.ieltsteam;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
