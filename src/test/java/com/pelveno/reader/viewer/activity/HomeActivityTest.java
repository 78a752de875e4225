package com.pelveno.reader.viewer.activity;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.itextpdf.text.PageSize;
import com.pelveno.reader.R;
import com.pelveno.reader.TestFiles;
import com.pelveno.reader.data.RealmManager;
import com.pelveno.reader.model.FileInfo;
import com.pelveno.reader.pager.AllPDFPager;
import com.pelveno.reader.pager.BaseListPDFPager;
import com.pelveno.reader.pager.FavoritePDFPager;
import com.pelveno.reader.pager.RecentPDFPager;
import com.pelveno.reader.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseListPDFPager.style = BaseListPDFPager.STYLE_LIST;
        Realm.init(app);
        RealmManager.getInstance(app).setRealm(Realm.getDefaultInstance());
    }

    /** Starts the home screen and lets the pager lay out its three pages. */
    public static HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <T extends View> T page(HomeActivity activity, Class<T> type) {
        ViewGroup pager = activity.findViewById(R.id.vp_act_main__);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) return type.cast(pager.getChildAt(i));
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    public static RecyclerView list(View page) {
        return page.findViewById(R.id.rcv_manager_pdf_view);
    }

    public static String rowName(View page, int row) {
        return ((TextView) list(page).getChildAt(row).findViewById(R.id.tv_item_pdf__name)).getText().toString();
    }

    @Test
    public void listsThePdfsOnStorageWithDateAndSize() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        File pdf = TestFiles.pdf("Documents/report.pdf", 1, PageSize.A4);

        HomeActivity activity = start();

        AllPDFPager myPdfs = page(activity, AllPDFPager.class);
        assertEquals(1, list(myPdfs).getAdapter().getItemCount());
        assertEquals("report.pdf", rowName(myPdfs, 0));
        TextView detail = list(myPdfs).getChildAt(0).findViewById(R.id.tv_item_pdf__detail);
        assertEquals(Utils.getTimeFromMiliSeconds(pdf.lastModified()) + " " + FileInfo.getFileLength(pdf.length()), detail.getText().toString());

        TextView noRecent = page(activity, RecentPDFPager.class).findViewById(R.id.txv_no_pdf);
        assertEquals(View.VISIBLE, noRecent.getVisibility());
        assertEquals("You have not read a pdf file yet", noRecent.getText().toString());
        TextView noFavourite = page(activity, FavoritePDFPager.class).findViewById(R.id.txv_no_pdf);
        assertEquals(View.VISIBLE, noFavourite.getVisibility());
        assertEquals("You haven't add PDF to Favourite", noFavourite.getText().toString());
    }

    @Test
    public void asksForStorageAndBuildsTheListsOnceGranted() throws Exception {
        TestFiles.pdf("report.pdf", 1, PageSize.A4);
        HomeActivity activity = start();

        ViewPager pager = activity.findViewById(R.id.vp_act_main__);
        assertNull(pager.getAdapter());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);

        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(pager.getAdapter());
        assertEquals("report.pdf", rowName(page(activity, AllPDFPager.class), 0));
    }

    @Test
    public void searchFiltersTheListAndSortSwitchesEveryPageToGrid() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        TestFiles.pdf("alpha.pdf", 1, PageSize.A4);
        TestFiles.pdf("beta.pdf", 1, PageSize.A4);
        HomeActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_act_main__);
        AllPDFPager myPdfs = page(activity, AllPDFPager.class);
        assertEquals(2, list(myPdfs).getAdapter().getItemCount());

        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        View searchView = activity.findViewById(R.id.search_act_main__);
        assertEquals(View.VISIBLE, searchView.getVisibility());
        EditText searchText = findEditText(searchView);
        searchText.setText("ALP");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(myPdfs).getAdapter().getItemCount());
        assertEquals("alpha.pdf", rowName(myPdfs, 0));

        toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BaseListPDFPager.STYLE_GRID, BaseListPDFPager.style);
        for (Class<? extends View> type : new Class[]{AllPDFPager.class, RecentPDFPager.class, FavoritePDFPager.class}) {
            assertTrue(list(page(activity, type)).getLayoutManager() instanceof GridLayoutManager);
        }
        toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0);
        assertFalse(list(myPdfs).getLayoutManager() instanceof GridLayoutManager);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
