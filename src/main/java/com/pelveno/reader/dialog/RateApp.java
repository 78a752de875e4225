/*
 * Runs a five-star rating prompt whose appearance is throttled by a counter kept in preferences.
 * The static entry points check a persistent flag and the counter before creating the dialog.
 * Tapping a star fills the stars up to it, then a timer does one of two things. For one to three
 * stars it thanks the user and closes the dialog. For four or five it opens the store listing,
 * sets the flag so the prompt is not shown again, and finishes the host activity. Each shown
 * prompt and each outcome is logged as an analytics event.
 */
package com.pelveno.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.pelveno.reader.R;
import com.pelveno.reader.utils.SettingPreferencesUtil;
import com.pelveno.reader.utils.Utils;
import com.pelveno.reader.viewer.activity.HomeActivity;

public class RateApp extends Dialog implements View.OnClickListener {
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView txvContentText;
    private LinearLayout llListStar;
    /**
     * Preference key of the flag that is set once the user is sent to the store. While it is true,
     * neither static entry point shows the prompt.
     */
    private static String TAG_SHOW_RATE = "TAG_SHOW_RATE";
    /**
     * Preference key of the running count of eligible calls, which isShowRate() reads and
     * advances.
     */
    private static String TAG_COUNT_SHOW_RATE = "TAG_COUNT_SHOW_RATE";

    private Activity mActivity;
    private boolean isBack = false;

    public RateApp(Activity context) {
        super(context);
        setContentView(R.layout.dialog_5_star);
        findViews();
        // The activity is kept for the toast, and so that openRate() can finish it.
        mActivity = context;
    }

    public RateApp(Activity context, boolean back) {
        super(context);
        setContentView(R.layout.dialog_5_star);
        findViews();
        isBack = back;
        mActivity = context;
    }

    private void findViews() {
        star1 = findViewById(R.id.star_1);
        star2 = findViewById(R.id.star_2);
        star3 = findViewById(R.id.star_3);
        star4 = findViewById(R.id.star_4);
        star5 = findViewById(R.id.star_5);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        FlurryAgent.logEvent("show rate red");
    }

    @Override
    public void onClick(View view) {
        // Each case marks the tapped star and all stars before it as selected and the rest as
        // unselected. Tapping star 3 after star 5, for example, clears stars 4 and 5.
        switch (view.getId()) {
            case R.id.star_1:
                star1.setImageResource(R.drawable.ic_star_select);
                star2.setImageResource(R.drawable.ic_star_unselect);
                star3.setImageResource(R.drawable.ic_star_unselect);
                star4.setImageResource(R.drawable.ic_star_unselect);
                star5.setImageResource(R.drawable.ic_star_unselect);
                // Low ratings close after 1.5 s with a thank-you message and do not open the
                // store.
                new CountDownTimer(1500, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        exitRate();
                    }
                }.start();
                break;
            case R.id.star_2:
                star1.setImageResource(R.drawable.ic_star_select);
                star2.setImageResource(R.drawable.ic_star_select);
                star3.setImageResource(R.drawable.ic_star_unselect);
                star4.setImageResource(R.drawable.ic_star_unselect);
                star5.setImageResource(R.drawable.ic_star_unselect);

                new CountDownTimer(1500, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        exitRate();
                    }
                }.start();
                break;

            case R.id.star_3:
                star1.setImageResource(R.drawable.ic_star_select);
                star2.setImageResource(R.drawable.ic_star_select);
                star3.setImageResource(R.drawable.ic_star_select);
                star4.setImageResource(R.drawable.ic_star_unselect);
                star5.setImageResource(R.drawable.ic_star_unselect);

                new CountDownTimer(1500, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        exitRate();
                    }
                }.start();
                break;

            case R.id.star_4:
                star1.setImageResource(R.drawable.ic_star_select);
                star2.setImageResource(R.drawable.ic_star_select);
                star3.setImageResource(R.drawable.ic_star_select);
                star4.setImageResource(R.drawable.ic_star_select);
                star5.setImageResource(R.drawable.ic_star_unselect);

                // High ratings wait 2 s, then hand off to openRate().
                new CountDownTimer(2000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // Skipped once the prompt is gone, whether dismissed or already rated.
                        if (isShowing()) openRate();
                    }
                }.start();
                break;

            case R.id.star_5:
                star1.setImageResource(R.drawable.ic_star_select);
                star2.setImageResource(R.drawable.ic_star_select);
                star3.setImageResource(R.drawable.ic_star_select);
                star4.setImageResource(R.drawable.ic_star_select);
                star5.setImageResource(R.drawable.ic_star_select);

                new CountDownTimer(2000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // Skipped once the prompt is gone, whether dismissed or already rated.
                        if (isShowing()) openRate();
                    }
                }.start();
                break;
        }
    }

    public void exitRate() {
        FlurryAgent.logEvent("exit rate red");
        Toast.makeText(mActivity, "Thank you for rating !!!", Toast.LENGTH_SHORT).show();
        this.dismiss();
    }

    /**
     * Sets TAG_SHOW_RATE to true, which stops both static methods from showing the prompt again,
     * then closes the dialog and the host activity.
     */
    public void openRate() {
        FlurryAgent.logEvent("open rate red");
        Utils.launcherMarket(getContext(), getContext().getPackageName());
        SettingPreferencesUtil.setTagEnable(getContext(), TAG_SHOW_RATE, true);
        this.dismiss();
        mActivity.finish();
    }

    /**
     * Shows the prompt only when the store flag is unset and isShowRate() allows it. Any exception
     * from creating or showing the dialog is printed and dropped. The counter advances only while
     * the flag is unset.
     */
    public static void showRate(Activity context) {

        if (!SettingPreferencesUtil.isTagEnable(context, TAG_SHOW_RATE, false)) {
            if (isShowRate(context)) {
                try {
                    new RateApp(context).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike showRate(), when the prompt is not shown this navigates to HomeActivity with a fade
     * and finishes the caller. When the prompt is shown, leaving the activity is left to the
     * prompt, which finishes it only on a four- or five-star rating.
     */
    public static void showRateBackPressed(Activity context) {
        if (!SettingPreferencesUtil.isTagEnable(context, TAG_SHOW_RATE, false)) {
            if (isShowRate(context)) {
                new RateApp(context, true).show();
            } else {
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                context.finish();
            }

        } else {
            Intent intent = new Intent(context, HomeActivity.class);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            context.finish();
        }
    }

    /**
     * Counts calls and returns true on the first call and on every third one. Counts 1, 3, 6 and 9
     * show the prompt, while 2, 4, 5 and 7 do not.
     */
    private static boolean isShowRate(Context context) {
        // The new count is stored before the test, so every call advances it whether or not it
        // returns true.
        int count = SettingPreferencesUtil.getTagValueInt(context, TAG_COUNT_SHOW_RATE, 0) + 1;
        SettingPreferencesUtil.setTagValueInt(context, TAG_COUNT_SHOW_RATE, count);
        Log.e("RATE", "isShowRate: " + SettingPreferencesUtil.getTagValueInt(context, TAG_COUNT_SHOW_RATE, 0));
        if (count == 1) {
            return true;
        }
        return count % 3 == 0;
    }
}
