/*
 * Builds the main screen. It registers itself in static holders and starts the ad layer. When
 * launched with a view intent, it resolves the incoming document to a file path and opens the
 * reader once the ad for that launch is dismissed or fails. After the layout is set, it adds a
 * banner, wires the navigation drawer, a three-page pager whose tab buttons and page listener
 * repaint the same selected colours and icons, and a search bar that forwards text to the pager
 * adapter. The adapter is created only once write-storage permission is held, so search, sort and
 * onResume each guard against it being missing.
 */
package com.pelveno.reader.viewer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.pelveno.reader.Const;
import com.pelveno.reader.R;
import com.pelveno.reader.adapter.PagerMainAdapter;
import com.pelveno.reader.adver.PDFConfig;
import com.pelveno.reader.adver.Profit;
import com.pelveno.reader.pager.BaseListPDFPager;
import com.pelveno.reader.utils.Constans;
import com.pelveno.reader.utils.PermissionUtil;
import com.pdfreader.AdConfig;
import com.pdfreader.AdsListener;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private ViewPager vpMain;
    private TabLayout tabLayout;
    private MaterialSearchView searchView;
    public FrameLayout frameLayoutAds;
    /**
     * Null until write-storage permission is confirmed, either at the end of onCreate or in
     * onRequestPermissionsResult; every later use either checks for null or runs inside a try
     * block.
     */
    private PagerMainAdapter mainAdapter;

    /**
     * Tab buttons for pager pages 0 (my PDFs), 1 (recent) and 2 (favourites); the more-apps layout
     * is hidden in onCreate.
     */
    private LinearLayout llMyPdfs ;
    private LinearLayout llFavourites;
    private LinearLayout llRecents ;
    private LinearLayout llMoreAppPro ;

    /**
     * The three labels and three icons are always repainted together, so only the tab of the
     * current page shows the selected colour and selected icon.
     */
    private TextView txtFavouritePdfs ;
    private TextView txtMyPdfs ;
    private TextView txtRecentPdfs ;

    private ImageView imvFavouritePdfs ;
    private ImageView imvMyPdfs ;
    private ImageView imvRecentPdfs ;


    /**
     * Only PermissionUtil.REQUEST_CODE (101, the value of CUSTOM_REQUEST_CODE) is handled in
     * onRequestPermissionsResult. Any other code goes to super.
     */
    private int MY_PERMISSIONS_REQUEST = 10001;
    private String TAG = "HomeActivity";
    public int CUSTOM_REQUEST_CODE = 101;
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;
    /**
     * Public and static so code outside this class can reach the latest home screen; it is
     * reassigned by each new instance in onCreate.
     */
    public static Activity activityForAds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static references to this activity are set before Profit.start and openFileFromIntent
        // run, which is before the layout exists.
        Const.setAppActivity(this);
        activityForAds = this;

        PDFConfig.ii();
        // Realm has to be initialised before any Realm instance is opened in this process.
        Realm.init(this);
        // True when the launch intent carries data, such as a document opened from another app;
        // the ad layer receives this flag.
        boolean hasIntent;
        if (getIntent().getData() == null) {
            hasIntent = false;
        } else {
            hasIntent = true;
        }
        Profit.start(this, hasIntent);
        // Runs before setContentView; the method reads only the launch intent and registers ad
        // callbacks, and it touches no views of this layout.
        openFileFromIntent();

        Constans.activity = this;
        // Every findViewById below depends on this layout having been set first.
        setContentView(R.layout.home_activity_layout);

        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        FacebookSdk.sdkInitialize(getApplicationContext());
        Log.d("AppLog", "key:" + FacebookSdk.getApplicationSignature(this));
        Constans.activity = this;

        // Banner choice: with no banner type from Profit, a screen-width smart AdMob banner is
        // added; a type of "fb" adds no view here; any other type adds a fixed 320x50 AdMob
        // banner. Both use the same unit id and go into banner_container.
        if (Profit.typeBannerMain == null) {
            AdView adViewAdmob = new AdView(this);
            adViewAdmob.setAdUnitId(Constans.banner_admob);
            adViewAdmob.setAdSize(AdSize.SMART_BANNER);
            LinearLayout adLinLay = findViewById(R.id.banner_container);
            adLinLay.addView(adViewAdmob);

            // Requests from the device registered with addTestDevice receive test ads instead of
            // live ones.
            AdRequest.Builder adReq = new AdRequest.Builder().addTestDevice("70414DFF7E35EBBFCAA3BE021DD5C426");
            AdRequest adRequest = adReq.build();

            adViewAdmob.loadAd(adRequest);
        }else {
            if(Profit.typeBannerMain.equalsIgnoreCase("fb")){
                if(Profit.typeBannerMain == null){
                    Profit.typeBannerMain = Constans.banner_fb;
                }

            }else{
                AdView adViewAdmob = new AdView(this);
                adViewAdmob.setAdUnitId(Constans.banner_admob);
                adViewAdmob.setAdSize(AdSize.BANNER);
                LinearLayout adLinLay = findViewById(R.id.banner_container);
                adLinLay.addView(adViewAdmob);

                AdRequest.Builder adReq = new AdRequest.Builder().addTestDevice("70414DFF7E35EBBFCAA3BE021DD5C426");
                AdRequest adRequest = adReq.build();

                adViewAdmob.loadAd(adRequest);
            }

        }
        mDrawerLayout = findViewById(R.id.container);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Any drawer item marks itself checked and closes the drawer; returning true reports the
        // selection as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                menuItem.setChecked(true);
                mDrawerLayout.closeDrawers();
                return true;
            }
        });

        final Menu menu = navigationView.getMenu();
        // The PDF list entry starts out checked, since the pager shows the file lists first.
        navigationView.setCheckedItem(R.id.nav_pdf);
        MenuItem itemUrl = menu.findItem(R.id.nav_reader_online);
        // Returning false lets the menu's normal dispatch continue after starting the remote
        // reader, so the item-selected listener above still checks the item and closes the drawer.
        itemUrl.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                startActivity(new Intent(HomeActivity.this,RemotePDFActivity.class));
                return false;
            }
        });
        MenuItem itemFile = menu.findItem(R.id.nav_open_file);
        ArrayList<String> arrFile= new ArrayList<>();
        arrFile.add(Environment.getExternalStorageDirectory().getPath());


        itemFile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // The chooser starts at the external storage root. A chosen file is opened in
                // ReaderActivity with ACTION_VIEW and a file Uri, the same action and Uri form
                // that openFileFromIntent sends.
                new ChooserDialog().with(HomeActivity.this)
                        .withStartFile(Environment.getExternalStorageDirectory().getPath())
                        .withChosenListener(new ChooserDialog.Result() {
                            @Override
                            public void onChoosePath(String path, File pathFile) {

                                Toast.makeText(HomeActivity.this, "FILE: " + path, Toast.LENGTH_SHORT).show();
                                Uri uri = Uri.fromFile(pathFile);
                                Intent intent = new Intent(HomeActivity.this, ReaderActivity.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                startActivity(intent);
                                // Called right after startActivity so the fade animations apply to
                                // this transition.
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        })
                        .build()
                        .show();
                return false;
            }
        });



        llMyPdfs = findViewById(R.id.ll_my_pdfs);
        llFavourites = findViewById(R.id.ll_favorite_file);
        llRecents = findViewById(R.id.ll_recent_file);
        llMoreAppPro= findViewById(R.id.ll_moreapp_pro);

        txtFavouritePdfs = findViewById(R.id.txv_favourite);
        txtMyPdfs = findViewById(R.id.txv_my_pdfs);
        txtRecentPdfs= findViewById(R.id.txv_recent_view);

        imvFavouritePdfs = findViewById(R.id.imv_favoutite);
        imvMyPdfs = findViewById(R.id.imv_my_pdfs);
        imvRecentPdfs= findViewById(R.id.imv_recent_view);
        // Only the page-0 icon is set at start; label colours stay as the layout defines them
        // until a tab is clicked or a page is selected.
        imvMyPdfs.setImageResource(R.drawable.pdf_icon_selected);

        Toolbar myToolbar = findViewById(R.id.toolbar_act_main__);
        setSupportActionBar(myToolbar);

        ActionBar actionbar = getSupportActionBar();
        // The up button shows the menu icon; its click reaches onOptionsItemSelected as
        // android.R.id.home, which opens the drawer.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.icon_menu);

        // Has to run after setContentView and before onCreateOptionsMenu, which later hands the
        // search menu item to searchView.
        initSearchBar();

        vpMain = findViewById(R.id.vp_act_main__);
        // With only three pages, a limit of 3 keeps every page created while the user switches
        // between them.
        vpMain.setOffscreenPageLimit(3);
        // Each tab click repaints the tabs and then moves the pager; when the page actually
        // changes, onPageSelected repaints them again with the same result.
        llMyPdfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtMyPdfs.setTextColor(getResources().getColor(R.color.color_selected));
                imvMyPdfs.setImageResource(R.drawable.pdf_icon_selected);
                txtRecentPdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                imvRecentPdfs.setImageResource(R.drawable.recent);
                txtFavouritePdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                imvFavouritePdfs.setImageResource(R.drawable.bookmark);

                vpMain.setCurrentItem(0);
            }
        });
        llRecents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtMyPdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                imvMyPdfs.setImageResource(R.drawable.pdf_icon);
                txtRecentPdfs.setTextColor(getResources().getColor(R.color.color_selected));
                imvRecentPdfs.setImageResource(R.drawable.recent_selected);
                txtFavouritePdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                imvFavouritePdfs.setImageResource(R.drawable.bookmark);

                vpMain.setCurrentItem(1);
            }
        });
        llFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtMyPdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                imvMyPdfs.setImageResource(R.drawable.pdf_icon);
                txtRecentPdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                imvRecentPdfs.setImageResource(R.drawable.recent);
                txtFavouritePdfs.setTextColor(getResources().getColor(R.color.color_selected));
                imvFavouritePdfs.setImageResource(R.drawable.bookmark_selected);

                vpMain.setCurrentItem(2);
            }
        });
        llMoreAppPro.setVisibility(View.GONE);


        // Without write permission, control passes to PermissionUtil.init, and the adapter is
        // built only when onRequestPermissionsResult later sees a grant; with the permission
        // already held, the pager gets its adapter at once.
        if(!checkIfAlreadyhavePermission())
        {
            PermissionUtil.init(this);
        }else {
            mainAdapter = new PagerMainAdapter(this, vpMain);
            vpMain.setAdapter(mainAdapter);
        }

        // Keeps the tab highlight in step with swipes. Positions 0, 1 and 2 map to my PDFs, recent
        // and favourites; any other position leaves the tabs as they are.
        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        txtMyPdfs.setTextColor(getResources().getColor(R.color.color_selected));
                        imvMyPdfs.setImageResource(R.drawable.pdf_icon_selected);
                        txtRecentPdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                        imvRecentPdfs.setImageResource(R.drawable.recent);
                        txtFavouritePdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                        imvFavouritePdfs.setImageResource(R.drawable.bookmark);
                        break;
                    case 1:
                        txtMyPdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                        imvMyPdfs.setImageResource(R.drawable.pdf_icon);
                        txtRecentPdfs.setTextColor(getResources().getColor(R.color.color_selected));
                        imvRecentPdfs.setImageResource(R.drawable.recent_selected);
                        txtFavouritePdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                        imvFavouritePdfs.setImageResource(R.drawable.bookmark);
                        break;
                    case 2:
                        txtMyPdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                        imvMyPdfs.setImageResource(R.drawable.pdf_icon);
                        txtRecentPdfs.setTextColor(getResources().getColor(R.color.color_unselect));
                        imvRecentPdfs.setImageResource(R.drawable.recent);
                        txtFavouritePdfs.setTextColor(getResources().getColor(R.color.color_selected));
                        imvFavouritePdfs.setImageResource(R.drawable.bookmark_selected);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Empty until a view intent is resolved; the ad callbacks read it when they open the reader,
     * so it must be set before the loading ad finishes.
     */
    public String intentFilePath = "";
    /**
     * Acts only on ACTION_VIEW launches. It turns the Uri into a readable file path, registers ad
     * callbacks, then starts the loading ad tagged "view_from_file". The reader is opened only
     * from those callbacks, never directly here.
     */
    public void openFileFromIntent(){
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            int pos = uri.getPath().indexOf("/storage/");
            try {
                if (pos < 0) {
                    // No storage path in the address: the document is read through the resolver
                    // into a copy in the cache, which the reader opens.
                    File copy = new File(getCacheDir(), new File(uri.getPath()).getName());
                    try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns no more bytes;
                        // try-with-resources closes both streams even when a read or write throws.
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    intentFilePath = copy.getPath();
                } else {
                    // Keeps everything from the "/storage/" marker onwards; for example a path
                    // "/external/storage/emulated/0/a.pdf" gives pos 9 and becomes
                    // "/storage/emulated/0/a.pdf".
                    intentFilePath = uri.getPath().substring(pos, uri.getPath().length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both the error and dismiss callbacks open the reader for the "view_from_file" tag,
            // so the document opens whether the ad fails or is closed; onLoaded does nothing.
            AdConfig.setAdListener(new AdsListener() {
                @Override
                public void onLoaded(String adType) {

                }

                @Override
                public void onError(String adType, String msg) {
                    Log.e("pdf12", "from file onDismissed");
                    if (adType.equalsIgnoreCase("view_from_file")) {
                        Log.e("pdf12", "from file onDismissed view_from_file");
                        Intent readerIntent = new Intent(HomeActivity.this, ReaderActivity.class);
                        // Builds a file Uri from the resolved path, so a document that was copied
                        // opens from its cache copy.
                        Uri uri = Uri.fromFile(new File(intentFilePath));

                        readerIntent.setData(uri);
                        readerIntent.setAction(Intent.ACTION_VIEW);
                        startActivity(readerIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }

                @Override
                public void onDismissed(String adType) {
                    Log.e("pdf12", "from file onDismissed");
                    if (adType.equalsIgnoreCase("view_from_file")) {
                        Log.e("pdf12", "from file onDismissed view_from_file");
                        Intent readerIntent = new Intent(HomeActivity.this, ReaderActivity.class);
                        Uri uri = Uri.fromFile(new File(intentFilePath));

                        readerIntent.setData(uri);
                        readerIntent.setAction(Intent.ACTION_VIEW);
                        startActivity(readerIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            });
            // The tag passed here matches the one the callbacks check; with another tag they would
            // ignore the ad and the reader would not open.
            Profit.loadAndShowLoading("view_from_file", HomeActivity.this, true);
        }
    }
    /**
     * Checks only WRITE_EXTERNAL_STORAGE; the result decides whether onCreate builds the pager
     * adapter immediately.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private static final String[] MULTI_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * When the permission is granted, the adapter is built and attached to the pager. On a denial,
     * or on an empty result array (as when the request is interrupted), indexing grantResults[0]
     * either fails the check or throws. Either way, PermissionUtil.init is run again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PermissionUtil.REQUEST_CODE: {
                try {
                    // Only the first result is checked, so the grant decision rests on whichever
                    // permission PermissionUtil listed first.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mainAdapter = new PagerMainAdapter(this, vpMain);
                        vpMain.setAdapter(mainAdapter);

                    } else {
                        PermissionUtil.init(this);

                    }
                } catch (Exception e) {
                    PermissionUtil.init(this);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Turns off voice search and sets a white cursor. Each non-null text change is forwarded to
     * mainAdapter.searchInList. Before the adapter exists, that call throws, and the catch only
     * prints the trace.
     */
    private void initSearchBar() {
        searchView = findViewById(R.id.search_act_main__);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.color_cursor_white);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                try {
                    if (newText != null && newText != "") {
                        mainAdapter.searchInList(newText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });
    }

    /**
     * Refreshes the lists each time the screen comes back to the foreground, including after the
     * reader closes; nothing happens before the adapter exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mainAdapter != null) {
            mainAdapter.updateList();
        }

    }

    /**
     * Binds the search view to the search action. The sort action flips the static
     * BaseListPDFPager.style, which every pager shares, between list and grid. The icon then shows
     * the style a further tap will switch to: from STYLE_LIST it becomes STYLE_GRID with the
     * single-list icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_home, menu);
        MenuItem itemMenuSearch = menu.findItem(R.id.action_search);
        searchView.setMenuItem(itemMenuSearch);

        final MenuItem itemSort = menu.findItem(R.id.action_sort);
        itemSort.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Log.e("pdf12", "click sort");
                if (BaseListPDFPager.style == BaseListPDFPager.STYLE_LIST) {
                    BaseListPDFPager.style = BaseListPDFPager.STYLE_GRID;
                    itemSort.setIcon(getResources().getDrawable(R.drawable.menu_sort_list_one));
                } else {
                    BaseListPDFPager.style = BaseListPDFPager.STYLE_LIST;
                    itemSort.setIcon(getResources().getDrawable(R.drawable.menu_sort_grid));
                }
                // the adapter only exists once storage permission was granted
                if (mainAdapter != null) {
                    mainAdapter.changListStyle();
                }
                return false;
            }
        });
        return true;
    }

    /**
     * The home button, shown as the menu icon, opens the drawer from the start edge; all other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(Gravity.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
