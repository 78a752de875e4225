/*
 * Backs a three-page ViewPager whose pages are built once in the constructor and kept for the
 * adapter's lifetime. instantiateItem attaches the stored page for a position and returns the page
 * itself as the key, which isViewFromObject matches by equality. Refreshing the list or the style
 * is applied to all three pages, while a search goes only to the page currently shown.
 */
package com.pelveno.reader.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelveno.reader.pager.AllPDFPager;
import com.pelveno.reader.pager.FavoritePDFPager;
import com.pelveno.reader.pager.RecentPDFPager;

public class PagerMainAdapter extends PagerAdapter {
    private Context mContext;
    private ViewPager mPager;
    private int currentStyle;
    private AllPDFPager allPDFPager;
    private RecentPDFPager recentPDFPager;
    private FavoritePDFPager bookmarkPager;

    public PagerMainAdapter(Activity context, ViewPager viewPager) {
        mContext = context;
        mPager = viewPager;
        allPDFPager = new AllPDFPager(context);
        recentPDFPager = new RecentPDFPager(context);
        bookmarkPager = new FavoritePDFPager(context);

    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                view = allPDFPager;
                break;
            case 1:
                view = recentPDFPager;
                break;
            case 2:
                view = bookmarkPager;
                break;
            default:
                break;
        }
        // The same instance is re-added each time the pager asks for this position, so its state
        // survives being scrolled away.
        container.addView(view);
        return view;
    }

    public void updateList() {
        allPDFPager.updateListPDF();
        recentPDFPager.updateListPDF();
        bookmarkPager.updateListPDF();
        notifyDataSetChanged();
    }

    public void changListStyle() {
        allPDFPager.updateStyleList();
        recentPDFPager.updateStyleList();
        bookmarkPager.updateStyleList();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the page; the field still holds it for the next instantiateItem.
        container.removeView((View) object);
    }

    public void searchInList(String constraint) {
        // Positions 0, 1 and 2 map to the same pages as in instantiateItem; for example, while
        // page 1 is shown, only the recent list is filtered.
        switch (mPager.getCurrentItem()) {
            case 0:
                allPDFPager.searchInList(constraint);
                break;
            case 1:
                recentPDFPager.searchInList(constraint);
                break;
            case 2:
                bookmarkPager.searchInList(constraint);
                break;
            default:
                break;
        }
    }
}
