/*
 * Base layout for a native ad page that holds an OnLoadAdListenner set by the caller; getInstance
 * hands creation to AdmobNativePage.
 */
package com.pelveno.reader.adver;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NativePage extends RelativeLayout{
    public NativePage(Context context) {
        super(context);
    }

    public NativePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected OnLoadAdListenner mListenner;
    public void setListenner(OnLoadAdListenner listenner){
        mListenner=listenner;
    }
    /**
     * Static, so one reference is shared by every NativePage subclass.
     */
    protected static NativePage mNativePage;
    public static NativePage getInstance(Context context){
        return AdmobNativePage.getInstance(context);
    }
}
