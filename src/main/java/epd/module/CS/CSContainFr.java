package epd.module.CS;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.talnora.core.tools.EfunResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.util.PlatformEventUtil;
import epd.module.CS.response.view.CSResponseContainFr;
import epd.module.CS.staffservice.view.CSStaffServiceFr;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.FragmentContainerActivity;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The customer service page: its tabs (contact staff, my questions) in a pager. Each time it
 * shows, the "my questions" tab gets the number of questions with replies not yet read.
 */
public class CSContainFr extends BaseContainFragment {
    private static ViewPager viewPager;
    private SlidingTabLayout mTabLayout;
    private ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();
    private BaseModuleFrAdapter fragmentPagerAdapter;

    public static ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moduleBeens.clear();
        moduleBeens.add(new BaseModuleInfo(EfunResourceUtil.findStringByName(getActivity(), "epd_cs_staff_service"), CSStaffServiceFr.class.getName(), null));
        moduleBeens.add(new BaseModuleInfo(EfunResourceUtil.findStringByName(getActivity(), "epd_cs_my_questions"), CSResponseContainFr.class.getName(), null));
        fragmentPagerAdapter = new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_cs_contain");
    }

    @Override
    protected void onActivityCreated(View rootView, Bundle savedInstanceState) {
        FragmentContainerActivity activity = (FragmentContainerActivity) getActivity();
        activity.getIvBack().setVisibility(View.GONE);
        activity.setTitleAndColor(EfunResourceUtil.findStringByName(activity, "epd_cs"), EfunResourceUtil.findColorIdByName(activity, "epd_orange_ff9513"));
        mTabLayout = rootView.findViewById(EfunResourceUtil.findViewIdByName(activity, "tab_cs"));
        viewPager = rootView.findViewById(EfunResourceUtil.findViewIdByName(activity, "vp_cs"));
        viewPager.setAdapter(fragmentPagerAdapter);
        mTabLayout.setViewPager(viewPager);
    }

    @Override
    protected void loadData() {
        if (!isPrepared) {
            return;
        }
        Member member = PlatformContext.getInstance().getMember();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", member.getUid());
        params.put("sign", member.getSign());
        params.put("timestamp", member.getTimestamp());
        params.put("gameCode", PlatformContext.getInstance().getGameCode());
        params.put("language", member.getLanguage());
        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "cs_checkReplyCount.shtml")
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isRemoving() || getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            int position = fragmentPagerAdapter.getFragmentPosition(CSResponseContainFr.class.getName());
                            if (object.optString("code").equals("1000") && object.optInt("count") > 0) {
                                mTabLayout.showMsg(position, object.optInt("count"));
                            } else {
                                mTabLayout.hideMsg(position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }).build(), getActivity(), EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
