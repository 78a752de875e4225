/* Stand-in for the page indicator library: a plain view. */
package com.kingfisher.easyviewindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AnyViewIndicator extends View {
    public AnyViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
