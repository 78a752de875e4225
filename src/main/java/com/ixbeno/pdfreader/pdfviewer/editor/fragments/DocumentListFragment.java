/*
 * Shows one of several file lists in a RecyclerView, picked by the selected tab: the scanner's
 * shared lists by type, then recents and bookmarks from the bookmark store. showFiles rebuilds the
 * rows from scratch on every tab change and refresh call. A row tap hands the host the live rows,
 * while the option menu hands it a copy along with the row's position.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixbeno.pdfreader.pdfviewer.editor.R;
import com.ixbeno.pdfreader.pdfviewer.editor.listeners.FileSelectListener;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.BookmarkStore;
import com.ixbeno.pdfreader.pdfviewer.editor.utils.ExcelLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The documents found on storage, one tab per type, then the recent and bookmarked files.
 */
public class DocumentListFragment extends Fragment {
    /**
     * Tab index of the recents list; it must match both the list order in showFiles and the order
     * of titles in the tab array resource.
     */
    private static final int RECENT = 6;

    private FileSelectListener fileSelectListener;
    private DocumentListListener documentListListener;
    private TabLayout tabs;
    private TextView emptyText;
    /**
     * The rows now shown; the adapter reads it by position, so it changes only in showFiles, just
     * before the adapter is notified.
     */
    private final List<File> files = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(files.get(position).getName());
            // The position is read when the tap happens, not at bind time, so it matches the row's
            // current place; the host gets the live files list, not a copy.
            holder.itemView.setOnClickListener(v -> fileSelectListener.onFileClick(v, files, holder.getAdapterPosition()));
            holder.itemView.findViewById(R.id.img_options).setOnClickListener(v -> showOptions(v, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    };

    public void setFileSelectListener(FileSelectListener listener) {
        fileSelectListener = listener;
    }

    public void setDocumentListListener(DocumentListListener listener) {
        documentListListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_list, container, false);
        view.findViewById(R.id.img_menu).setOnClickListener(v -> documentListListener.onOpenDrawer());
        view.findViewById(R.id.img_file_manager).setOnClickListener(v -> documentListListener.onOpenFileManager());
        view.findViewById(R.id.tv_remove_ads).setOnClickListener(v -> documentListListener.onRemoveAdsSelected());
        emptyText = view.findViewById(R.id.tv_empty);
        RecyclerView list = view.findViewById(R.id.rcv_documents);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        tabs = view.findViewById(R.id.tab_types);
        for (String title : getResources().getStringArray(R.array.document_tabs)) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // Registered only after the tabs exist, so the selection made while adding them does not
        // call showFiles; the first fill is the explicit call below.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFiles();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showFiles();
        return view;
    }

    /** Reloads the list of the selected tab. */
    public void showFiles() {
        // The host may call this before onCreateView has run; with no tab bar there is no
        // selection yet, so it returns without touching the list.
        if (tabs == null) return;
        BookmarkStore store = new BookmarkStore(getContext());
        // All eight lists are gathered on every call, including a store read, in this index order:
        // allFiles, pdfFiles, wordFiles, excelFiles, pptFiles, textFiles, recents (6), bookmarks
        // (7).
        List<List<File>> byType = new ArrayList<>();
        byType.add(ExcelLoader.allFiles);
        byType.add(ExcelLoader.pdfFiles);
        byType.add(ExcelLoader.wordFiles);
        byType.add(ExcelLoader.excelFiles);
        byType.add(ExcelLoader.pptFiles);
        byType.add(ExcelLoader.textFiles);
        byType.add(store.getRecents(getContext()));
        byType.add(store.getBookmarks(getContext()));
        files.clear();
        // The chosen list is copied, so later changes to the shared lists stay out of the adapter
        // until the next call; the seventh tab gives position 6, the recents.
        files.addAll(byType.get(tabs.getSelectedTabPosition()));
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showOptions(View anchor, final int position) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        popup.inflate(R.menu.menu_file_options);
        Menu menu = popup.getMenu();
        // A new store is read each time the menu opens, so it reflects bookmark changes made
        // elsewhere; exactly one of the two bookmark items is visible.
        boolean bookmarked = new BookmarkStore(getContext()).getBookmarks(getContext()).contains(files.get(position));
        menu.findItem(R.id.mn_add_bookmark).setVisible(!bookmarked);
        menu.findItem(R.id.mn_remove_bookmark).setVisible(bookmarked);
        menu.findItem(R.id.mn_remove_recent).setVisible(tabs.getSelectedTabPosition() == RECENT);
        popup.setOnMenuItemClickListener(item -> {
            // The host gets a snapshot of the rows, so its edits cannot change this adapter's
            // list; position indexes that snapshot as of the options tap.
            List<File> rows = new ArrayList<>(files);
            switch (item.getItemId()) {
                case R.id.mn_share:
                    documentListListener.onShareFile(anchor, rows, position);
                    break;
                case R.id.mn_delete:
                    documentListListener.onDeleteFile(anchor, rows, position);
                    break;
                case R.id.mn_shortcut:
                    documentListListener.onCreateShortcut(anchor, rows, position);
                    break;
                case R.id.mn_add_bookmark:
                    documentListListener.onAddBookmark(anchor, rows, position);
                    break;
                case R.id.mn_remove_bookmark:
                    documentListListener.onRemoveBookmark(anchor, rows, position);
                    break;
                default:
                    documentListListener.onRemoveRecent(anchor, rows, position);
            }
            return true;
        });
        popup.show();
    }

    public void refreshRecentFiles() {
        showFiles();
    }

    public void refreshFavoriteFiles() {
        showFiles();
    }

    public void addFile(File file) {
        showFiles();
    }

    /**
     * Drops the file from every shared scan list, which other screens also read, then rebuilds;
     * recents and bookmarks are left to their store.
     */
    public void removeFile(File file) {
        ExcelLoader.allFiles.remove(file);
        ExcelLoader.pdfFiles.remove(file);
        ExcelLoader.wordFiles.remove(file);
        ExcelLoader.excelFiles.remove(file);
        ExcelLoader.pptFiles.remove(file);
        ExcelLoader.textFiles.remove(file);
        showFiles();
    }
}
