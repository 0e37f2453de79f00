/*
 * Shows a pick list of countries or areas with a hot-area section and a letter index, and returns
 * the chosen entry to the target fragment. The caller fills the lists through the two setters
 * before the view is created. onCreateView builds the CountryListView from hotCountryList, and
 * onActivityCreated indexes allCountryList. Touching a letter scrolls to the first country
 * starting with it and shows that letter in an overlay for 700 ms. A pick is sent as the "data"
 * extra of an Intent to the target fragment's onActivityResult, and then the fragment pops itself
 * off the back stack.
 */
package epd.module.Person;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;

import epd.config.constant.CommonConstants.FragmentReturnCode;
import epd.module.Person.adapter.CountryListAdapter;
import epd.module.Person.bean.CountryBean;
import epd.module.Person.security.info.bean.AreaBean;
import epd.widget.CountryListView;
import epd.widget.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryListFragment extends Fragment implements View.OnClickListener{
    /**
     * the letters of all available country's first character
     */

    private String[] sections;

    private List<CountryBean> allCountryList;
    private List<CountryBean> hotCountryList;
    /**
     * Maps a first letter to the index in allCountryList of the first country in a run of that
     * letter. If the same letter appears in two separate runs, the later run's index overwrites
     * the earlier one.
     */
    private HashMap<String, Integer> alphaIndexer;
    private CountryListView countryListView;
    private Handler handler;
    /**
     * Hides the letter overlay; one instance is reused so pending runs can be cancelled.
     */
    private OverlayRunnable overlayRunnable;
    /**
     * Read from the arguments and passed to both the view and the adapter.
     */
    private boolean isNeedToHideAreaCode;
    public static ProgressDialog dialog ;

    //拼装参数相关：appPlatform, 语言， packageName,version
    protected String appPlatform;
    protected String version;
    protected String packageName;
    protected String language;
    public Context mContext;
    protected View mView;

    protected View getContentView() {
        // sign and isNeedToHideAreaCode default to 0 and false when absent. hotCountryList must
        // already be set here, because the view is built from it.
        int sign = getArguments().getInt("sign", 0);
        isNeedToHideAreaCode = getArguments().getBoolean("isNeedToHideAreaCode", false);
        return new CountryListView(mContext, sign, hotCountryList, isNeedToHideAreaCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for view and adapter construction; onAttach runs before onCreateView, so mContext
        // is set in time.
        this.mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The immersive sticky flag needs API 19, hence the KitKat check; this re-hides the bars
        // each time the fragment resumes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //恢复到全屏模式，不遮挡内容界面
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    |View. SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View. SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View. SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide nav bar
                    | View. SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // Hide status bar
                    |View. SYSTEM_UI_FLAG_FULLSCREEN);

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onStop() {
        super.onStop();
        // On API 21 and up, leaving the screen drops the translucent flags and draws transparent
        // system bars, with content still laid out behind them.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            //清除设置的flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View decorView = window.getDecorView();
            //让应用主题内容占据状态栏和导航栏
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //拼装参数相关：appPlatform, 语言， packageName,version
        appPlatform = EfunResConfiguration.getAppPlatform(getActivity());
        version = EfunLocalUtil.getVersionName(getActivity());
        packageName = getActivity().getPackageName();
        language = EfunResConfiguration.getSDKLanguage(mContext).toLowerCase();

        mView = getContentView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initDatas guarantees allCountryList is non-null before initViews gives it
        // to the adapter. initListeners needs countryListView from initViews and handler from
        // initDatas.
        initDatas();
        initViews();
        initListeners();
    }


    protected void initViews() {
        // mView is always the CountryListView returned by getContentView, so the cast holds.
        countryListView = (CountryListView) mView;
        countryListView.getLv().setAdapter(new CountryListAdapter(mContext, allCountryList, isNeedToHideAreaCode));
    }

    public void setAllCountryList(List<AreaBean.AllBean> list) {
        // A null or empty input is ignored and keeps any earlier list. Otherwise a new list is
        // built, copying only the area code and name of each entry.
        if (list == null || list.isEmpty()) {
            return;
        }
        allCountryList = new ArrayList<CountryBean>();
        for (int i = 0; i < list.size(); i++) {
            CountryBean countryBean = new CountryBean();
            countryBean.setCode(list.get(i).getAreaCode());
            countryBean.setCountryName(list.get(i).getAreaName());
            allCountryList.add(countryBean);
        }
    }
    /**
     * Same rule as setAllCountryList; this must be called before onCreateView, because
     * getContentView reads hotCountryList.
     */
    public void setHotCountryList(List<AreaBean.HotBean> listed) {
        if (listed == null || listed.isEmpty()) {
            return;
        }
        hotCountryList = new ArrayList<CountryBean>();
        for (int i = 0; i < listed.size(); i++) {
            CountryBean countryBean = new CountryBean();
            countryBean.setCode(listed.get(i).getAreaCode());
            countryBean.setCountryName(listed.get(i).getAreaName());
            hotCountryList.add(countryBean);
        }
    }


    protected void initDatas() {
        // 准备好国家列表数据
        alphaIndexer = new HashMap<String, Integer>();

        // Falls back to an empty list if setAllCountryList was never called or got no data.
        if (allCountryList == null) {
            allCountryList = new ArrayList<CountryBean>();
        }
        for (int i = 0; i < allCountryList.size(); i++) {
            // 当前名称首字符
            String currentStr = allCountryList.get(i).getCountryName().trim().substring(0, 1);
            // 上一个名称首字符，如果不存在为" "
            String previewStr = (i - 1) >= 0 ?
                    allCountryList.get(i - 1).getCountryName().trim().substring(0, 1) : " ";



            // Records an index only where the first letter changes. For example, with "Albania",
            // "Algeria", "Brazil", A maps to 0 and B maps to 2.
            if (!previewStr.equals(currentStr)) {
                String name = allCountryList.get(i).getCountryName().trim()
                        .substring(0, 1);
                alphaIndexer.put(name, i);

            }
        }

        // 初始化HANDLER和RUNNABLE
        handler = new Handler();
        // Both are created here, after the view exists and before listeners use them.
        overlayRunnable = new OverlayRunnable();
    }

    protected void initListeners() {
        // 返回按钮
        countryListView.getBackBtn().setOnClickListener(this);
        countryListView.getLv().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // Row 0 is the hot areas' header, not a country: a tap on it outside a hot row
                // picks nothing. Rows from 1 map to allCountryList[position - 1].
                if (position < 1) {
                    return;
                }
                Intent intent = new Intent();
                CountryBean countryBean = new CountryBean();
                intent.putExtra("data", position >= 1 ? allCountryList.get(position - 1) : countryBean);
                // Requires the caller to have set a target fragment. The result goes straight to
                // its onActivityResult, not through the fragment manager.
                CountryListFragment.this.getTargetFragment().onActivityResult(FragmentReturnCode.REQUEST_COUNTRY_CODE,FragmentReturnCode.RESULT_COUNTRY_CODE,intent);
                finishFragment();
            }
        });

        // 字母索引的onTouch
        countryListView.getLetterListView().setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters with no matching country are ignored, so the list does not move for
                // them.
                if (alphaIndexer.get(s) != null) {
                    // The list is moved to position + 1 to skip header row 0; for example, B at
                    // index 2 scrolls to row 3.
                    int position = alphaIndexer.get(s);
                    // 更新右边列表视图中对应列表项的位置
                    // 再根据其设置当前字母列表显示的位置
                    countryListView.getLv().setSelection(position+1);


                    countryListView.getLetterOverlay().setText(s);
                    countryListView.getLetterOverlay().setVisibility(View.VISIBLE);
                    // Cancelling the pending hide means the overlay disappears 700 ms after the
                    // last letter touch, not the first one.
                    handler.removeCallbacks(overlayRunnable);
                    // 延迟后执行，让已选中的字母真实地屏幕中部停留一会
                    handler.postDelayed(overlayRunnable, 700);
                }
            }
        });

        // 热门地区onClick
        final Map<View, CountryBean> viewCodeMap = countryListView.getViewCodeMap();
        for (View view : viewCodeMap.keySet()) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("data", viewCodeMap.get(view));
                    CountryListFragment.this.getTargetFragment().onActivityResult(FragmentReturnCode.REQUEST_COUNTRY_CODE,FragmentReturnCode.RESULT_COUNTRY_CODE,intent);
                    finishFragment();
                }
            });
        }
    }

    public void finishFragment() {
        // Guards against a late click after the fragment has been detached.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * 回退键处理成关闭国家列表
     */

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so any other view is ignored.
        if (view == countryListView.getBackBtn()) {
            finishFragment();
        }
    }

    private class OverlayRunnable implements Runnable {

        @Override
        public void run() {
            // Runs on the handler 700 ms after the last letter touch and hides the overlay.
            countryListView.getLetterOverlay().setVisibility(View.GONE);
        }
    }
}
