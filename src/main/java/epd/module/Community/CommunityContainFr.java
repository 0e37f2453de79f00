/*
 * Hosts the community screen: a banner pager with a row of page dots above a grid of community
 * modules. onAttach records the orientation before onCreate runs. onCreate builds the grid entries
 * from the platform configuration and starts a GET request for banner pictures; the response
 * refills imageViews and resultBeens, which the banner adapter was given at construction.
 * onActivityCreated binds the views and sets the container's title bar. setOnClickEvent wires grid
 * clicks to swapping in the chosen module, and pager swipes to the dot row. Because the lists live
 * in fields, loaded banners remain when the views are rebuilt, which the check in
 * onActivityCreated relies on.
 */
package epd.module.Community;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.EfunToast;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleGridAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.Community.adapter.CommunityBannerAdapter;
import epd.module.Community.summary.CommuSumContainFr;
import epd.module.Community.summary.bean.CommuBannerBean;
import epd.module.Community.video.VideoContainFr;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityContainFr extends BaseContainFragment {
    GridView mModuleGird;
    ViewPager mViewPager;
    /**
     * Banner data from the last successful response; it is cleared and refilled in place so the
     * adapter built in onCreate keeps working with the same list object.
     */
    ArrayList<CommuBannerBean.ResultBean> resultBeens = new ArrayList<>();
    /**
     * One ImageView per banner page, rebuilt on each successful response; initViewPagerPoint also
     * uses its size as the dot count.
     */
    ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * Grid entries, built once per onCreate; the click listener indexes this list by grid
     * position, so its order must match what the grid adapter shows.
     */
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();
    BaseModuleGridAdapter moduleGridAdapter;
    PagerAdapter pagerAdapter;
    private LinearLayout llViewPagerPoint;

    /**
     * Set in onAttach, which runs before onCreate, so the banner callback sees the orientation at
     * attach time.
     */
    private boolean isPortrait = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so a repeated onCreate does not append the modules twice.
        moduleBeens.clear();
        List<ConfigInfo.EpdresquetBean> epdresquetBeens = PlatformContext.getInstance().getEpdResquet();
        for (int i = 0; i < epdresquetBeens.size(); i++) {
            ConfigInfo.EpdresquetBean epdresquetBean = epdresquetBeens.get(i);
            // Only the configuration entry with id "2" contributes modules; entries with other ids
            // are skipped.
            switch (epdresquetBean.getId()) {
                case "2":
                    List<ConfigInfo.EpdresquetBean.SubListBeanX> subListBeanXES = epdresquetBean.getSubList();
                    for (int j = 0; j < subListBeanXES.size(); j++) {
                        ConfigInfo.EpdresquetBean.SubListBeanX subListBeanX = subListBeanXES.get(j);
                        // Closed sub-entries are left out, so grid positions count only the open
                        // ones.
                        if (!subListBeanX.isIsOpen()) {
                            continue;
                        }

                        BaseModuleInfo baseModuleInfo;
                        // Ids "2-1" and "2-2" map to the video and summary containers; any other
                        // id becomes a CommonWebFr entry that also carries the sub-entry's URL.
                        switch (subListBeanX.getId()) {
                            case "2-1":
                                baseModuleInfo = new BaseModuleInfo(subListBeanX.getName(), VideoContainFr.class.getName(), subListBeanX.getId());
                                baseModuleInfo.setIcon(subListBeanX.getIcon());
                                moduleBeens.add(baseModuleInfo);
                                break;

                            case "2-2":
                                baseModuleInfo = new BaseModuleInfo(subListBeanX.getName(), CommuSumContainFr.class.getName(), subListBeanX.getId());
                                baseModuleInfo.setIcon(subListBeanX.getIcon());
                                moduleBeens.add(baseModuleInfo);
                                break;
                            default:
                                baseModuleInfo = new BaseModuleInfo(subListBeanX.getName(), CommonWebFr.class.getName(), subListBeanX.getId());
                                baseModuleInfo.setIcon(subListBeanX.getIcon());
                                baseModuleInfo.setUrl(subListBeanX.getUrl());
                                moduleBeens.add(baseModuleInfo);
                                break;
                        }

                    }
                    break;
            }

        }
        moduleGridAdapter = new BaseModuleGridAdapter(moduleBeens, getActivity());
        // The adapter is built now with the still-empty lists; the response handler fills these
        // lists and then notifies it.
        pagerAdapter = new CommunityBannerAdapter(getActivity(), imageViews, resultBeens);

        loadData(new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // A response that arrives after the fragment is being removed or has lost its
                // activity is dropped, since the code below needs an activity.
                if (isRemoving() || getActivity() == null) {
                    return;
                }
                PlatformLogUtil.logI("result:" + result);
                CommuBannerBean commuBannerBean = new Gson().fromJson(result, CommuBannerBean.class);
                // Only code "1000" updates the banners; other codes and an empty code leave the
                // current pages untouched.
                if (EfunStringUtil.isNotEmpty(commuBannerBean.getCode())) {

                    switch (commuBannerBean.getCode()) {
                        case "1000":
                            imageViews.clear();
                            resultBeens.clear();
                            resultBeens.addAll(commuBannerBean.getResult());

                            // An empty result still yields three placeholder pages, so the dot row
                            // always has a first child for initViewPagerPoint to select.
                            if (resultBeens.size() == 0) {
                                for (int i = 0; i < 3; i++) {
                                    ImageView img = new ImageView(getActivity());
                                    img.setImageResource(CommonUtil.getEfunOrQfunDrawableId(getActivity(), "commu_banner"));
                                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageViews.add(img);
                                }
                            } else {
                                for (CommuBannerBean.ResultBean resultBean : resultBeens) {
                                    ImageView img = new ImageView(getActivity());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    img.setLayoutParams(params);
                                    // Portrait uses the small picture and any other orientation
                                    // the big one; for example, a phone held upright at attach
                                    // time loads getSmallpic.
                                    Glide.with(getActivity()).load(isPortrait ? resultBean.getSmallpic() : resultBean.getBigpic()).into(img);
                                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageViews.add(img);
                                }
                            }
                            // Dots are redrawn to match the new page count before the adapter is
                            // set again and notified.
                            initViewPagerPoint();
                            if (pagerAdapter != null) {
                                mViewPager.setAdapter(pagerAdapter);
                                pagerAdapter.notifyDataSetChanged();
                            }

                            break;
                    }

                }
            }

            @Override
            public void onError() {
                if (isRemoving() || getActivity() == null) {
                    return;
                }
                EfunToast.showL(getActivity(), "timeOut");
            }
        });

    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_contain");
    }

    @Override
    protected void onActivityCreated(View rootView, Bundle savedInstanceState) {
        ((FragmentContainerActivity) getActivity()).getIvBack().setVisibility(View.GONE);
        ((FragmentContainerActivity) getActivity()).setCloseImage(EfunResourceUtil.findDrawableIdByName(getActivity(), "epd_commu_btn_close"));
        ((FragmentContainerActivity) getActivity()).setTitleAndColor(EfunResourceUtil.findStringByName(getActivity(), "epd_community"), EfunResourceUtil.findColorIdByName(getActivity(), "epd_green_3bb273"));

        // These resource names are resolved at run time, so they must match the layout's ids
        // exactly.
        mModuleGird = rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "commun_girdview"));
        mViewPager = rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "mViewPager"));
        llViewPagerPoint = rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "ll_view_pager_point"));


        // The adapters were created in onCreate, so rebuilt views show any data already loaded.
        mViewPager.setAdapter(pagerAdapter);
        mModuleGird.setAdapter(moduleGridAdapter);
        // Back from a module the banners are already loaded: their dots are drawn again.
        if (!imageViews.isEmpty()) {
            initViewPagerPoint();
        }
    }

    /**
     * Requests the "sdkBanner" pictures for this game code and area as a GET to the configured
     * preferred platform URL; the callback passed in from onCreate handles the response.
     */
    private void loadData(EpdRequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameCode", PlatformContext.getInstance().getGameCode());
        params.put("module", "sdkBanner");
        params.put("platform", PlatformContext.getInstance().getArea());

        EpdRequestClient.newCall(new EpdRequestBean.Builder().
                params(params).
                url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "uppic_getPic.shtml").
                callback(callback).build(), getActivity(), EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    protected void setOnClickEvent() {

        if (mModuleGird != null) {
            mModuleGird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Opening a module swaps it into the container activity, shows its name as the
                // title and turns the back button on, reversing the settings from
                // onActivityCreated.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((FragmentContainerActivity) getActivity()).replaceFr(moduleBeens.get(position));
                    ((FragmentContainerActivity) getActivity()).setTitleAndColor(moduleBeens.get(position).getName(), EfunResourceUtil.findColorIdByName(getActivity(), "epd_green_3bb273"));
                    ((FragmentContainerActivity) getActivity()).getIvBack().setVisibility(View.VISIBLE);
                    ((FragmentContainerActivity) getActivity()).setBackImage(EfunResourceUtil.findDrawableIdByName(getActivity(), "epd_commu_btn_back"));
                }
            });
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // Each dot's selected state follows the current page; for example, with three
                // pages, selecting page 2 selects dot 2 and clears dots 0 and 1.
                for (int i = 0; i < llViewPagerPoint.getChildCount(); i++) {
                    //判断是哪个被选中

                    if (i == position) {
                        llViewPagerPoint.getChildAt(position).setSelected(true);
                    } else {
                        llViewPagerPoint.getChildAt(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    /**
     * 初始化viewPager所有点
     */
    public void initViewPagerPoint() {
        // Old dots are removed first, so each call leaves exactly one dot per ImageView.
        llViewPagerPoint.removeAllViews();
        for (int i = 0; i < imageViews.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_commu_contain_point"), llViewPagerPoint, false);
            llViewPagerPoint.addView(view);
        }
        //让第一个点是选中的
        llViewPagerPoint.getChildAt(0).setSelected(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any orientation other than portrait, including undefined, counts as not portrait and
        // selects the big banner pictures.
        isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
