/*
 * Stand-in for the MaterialSearchView library: a search bar that stays hidden until its menu item
 * is tapped, and reports each text change and each submit to its listener.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {
    private final EditText mSearchText;
    private OnQueryTextListener mOnQueryTextListener;
    private SearchViewListener mSearchViewListener;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchText = new EditText(context);
        mSearchText.setSingleLine(true);
        mSearchText.setHint(android.R.string.search_go);
        addView(mSearchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryTextListener != null) mOnQueryTextListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A false result leaves the bar open with its text, whereas the library then
                // closes the bar and clears it; nothing closes the bar here, so onSearchViewClosed
                // is never called.
                return mOnQueryTextListener != null && mOnQueryTextListener.onQueryTextSubmit(v.getText().toString());
            }
        });
    }

    /**
     * Ignored here, like setCursorDrawable; the library shows or hides a voice button by it.
     */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setCursorDrawable(int drawable) {
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    /**
     * Tapping the item opens the bar.
     */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        mSearchText.requestFocus();
        if (mSearchViewListener != null) mSearchViewListener.onSearchViewShown();
    }
}
