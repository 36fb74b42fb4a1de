/*
 * Category screen that shows either the radio categories or the scene playlists, chosen by the
 * "categoryType" argument, plus a badge for new items. After the views are injected, initViews
 * pads the action bar below the status bar on KitKat and later, sets the title and requests
 * /category/nav for that type, handing the response to CategoryGroupCallback. onResume shows the
 * badge when any tracks failed or are downloading, or otherwise when the host MainActivity reports
 * that a ROM upgrade is needed.
 */
package com.lannorix.car.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.UiUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_radio_category)
public class ProgramCategoryFragment extends Fragment {

    @ViewById
    TextView titleText;
    @ViewById
    RelativeLayout actionBar;
    @ViewById
    ListView listView;
    @ViewById
    View newBadge;
    @FragmentArg
    String categoryType;

    @Click(R.id.ivSlide)
    public static void toggleDrawer(View view) {
        MainActivity.getInstance().DrawLayoutToggle(view);
    }

    @AfterViews
    void initViews() {
        if (UiUtils.isKitKatOrLater())
            actionBar.setPadding(0, UiUtils.getStatusBarHeight(getActivity()), 0, 0);
        // Any categoryType other than "fm", including null, gets the scene-playlist title.
        if (TextUtils.equals("fm", categoryType)) titleText.setText("电台分类");
        else titleText.setText("场景歌单");
        requestGroupCategory(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean hasNew = false;

        if (CarDataManager.countFailedTracks() > 0
                || CarDataManager.countDownloadingTracks() > 0)
            hasNew = true;

        // The upgrade check runs only when both track counts are zero and the host is a
        // MainActivity that is not finishing, because it reads that activity's sync fields.
        if (!hasNew && null != getActivity() &&
                !getActivity().isFinishing() && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            hasNew = HardWareHelper.needsRomUpgrade(
                    mainActivity.syncState, mainActivity.syncDeviceId);
        }

        newBadge.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }

    private void requestGroupCategory(Activity activity) {
        if (isActivityAlive(activity)) {

            Map<String, String> params = new HashMap<>();
            params.put("type", categoryType);

            ApiConfig apiConfig = ApiProvider.getInstance();
            // The request uses GET with caching. The bundled fm navigation file is set as the
            // asset fallback whatever the category type is.
            ApiRequest request = new ApiRequest(activity, apiConfig.apiClient)
                    .setUrl(apiConfig.buildUrl("/category/nav"), params)
                    .useGetMethod().useCache();
            request.assetFallback = "data/category_nav_fm.json";
            request.parser = new ResponseParser();
            request.execute(new CategoryGroupCallback(this));
        }
    }

    final boolean isActivityAlive(Activity activity) {
        if (activity != null && !activity.isFinishing() && !this.isDetached()) {
            return true;
        }
        return false;
    }
}
