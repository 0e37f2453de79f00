/*
 * Starts one module page from the launching intent, then swaps pages inside the same container.
 * onCreate maps the module string to a BaseModuleInfo and calls show, which builds the fragment by
 * class name and gives it the module id and url. replaceFr does the same for later pages and puts
 * them on the back stack. addFrWithFullScreen stacks a page over everything for a result, and the
 * title-bar methods let pages hide, recolour or retitle the bar.
 */
package epd.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.base.BaseFragment;
import epd.config.PlatformContext;
import epd.config.constant.CommonConstants;
import epd.module.CS.CSContainFr;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.Community.CommunityContainFr;
import epd.module.Person.PersonContainFr;
import epd.module.Person.security.phone.view.PersonSafePhoneFr;
import epd.widget.ImageWatcher;

/**
 * Hosts a platform module: the one named by Intent_Module in the Intent_Bundle_Data extra
 * (Module_Person, Module_Community, Module_CS, Module_Recharge, the store page, or
 * Module_BindPhone, the person centre's phone page the game opens). Its pages
 * replace one another under a title bar (back, title, close); back goes to the previous page.
 */
public class FragmentContainerActivity extends FragmentActivity {
    private View titleView;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivClose;
    private ImageWatcher imageWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EfunResourceUtil.findLayoutIdByName(this, "epd_fragment_container"));
        titleView = findViewById(EfunResourceUtil.findViewIdByName(this, "rl_container_title"));
        tvTitle = findViewById(EfunResourceUtil.findViewIdByName(this, "tv_container_title"));
        ivBack = findViewById(EfunResourceUtil.findViewIdByName(this, "iv_container_back"));
        ivClose = findViewById(EfunResourceUtil.findViewIdByName(this, "iv_container_close"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the pages itself, so adding the first page
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Bundle data = getIntent().getBundleExtra(CommonConstants.IntentKey.INTENT_BUNDLE_DATA);
        // A missing bundle or an unknown module leaves info null, and the activity closes.
        String module = data == null ? null : data.getString(CommonConstants.IntentKey.INTENT_MODULE);
        BaseModuleInfo info = null;
        if ("Module_Person".equals(module)) {
            // Person and community carry module ids 1 and 2 with an empty name, and customer
            // service carries none; none of these three sets a title here.
            info = new BaseModuleInfo("", PersonContainFr.class.getName(), "1");
        } else if ("Module_Community".equals(module)) {
            info = new BaseModuleInfo("", CommunityContainFr.class.getName(), "2");
        } else if ("Module_CS".equals(module)) {
            info = new BaseModuleInfo("", CSContainFr.class.getName(), null);
        } else if ("Module_BindPhone".equals(module)) {
            info = new BaseModuleInfo(EfunResourceUtil.findStringByName(this, "epd_person_account_phone_verification"),
                    PersonSafePhoneFr.class.getName(), "__kPhoneVerifyIdStr__");
            setTitleAndColor(info.getName(), EfunResourceUtil.findColorIdByName(this, "epd_dark_blue_3f5898"));
            // Back is hidden because this first page has nothing to go back to; the close button
            // remains.
            ivBack.setVisibility(View.GONE);
        } else if ("Module_Recharge".equals(module)) {
            PlatformContext platformContext = PlatformContext.getInstance();
            info = new BaseModuleInfo(EfunResourceUtil.findStringByName(this, "epd_store"), CommonWebFr.class.getName(), null);
            // The store url is the pay base url, then the page name, then a query built from the
            // store address parameters, joined with ?.
            info.setUrl(platformContext.getPlatUrlMaps().get(CommonConstants.CdnUrl.PAY_PREFERRED_URL)
                    + CommonConstants.RequestShtml.PAY_BY_PLATFORM + "?"
                    + EfunStringUtil.map2strData(platformContext.getStoreAddress().toParams()));
            setTitleAndColor(info.getName(), EfunResourceUtil.findColorIdByName(this, "epd_dark_blue_3f5898"));
            ivBack.setVisibility(View.GONE);
        }
        if (info == null) {
            finish();
            return;
        }
        // The first page is not put on the back stack, so back from it leaves the activity.
        show(info, false);
    }

    /** Shows a module's page in place of the current one; back returns to it. */
    public void replaceFr(BaseModuleInfo info) {
        show(info, true);
    }

    /**
     * Any failure to load, instantiate or cast the class, including a class that is not a
     * BaseFragment, surfaces as an IllegalArgumentException carrying the class name.
     */
    private void show(BaseModuleInfo info, boolean addToBackStack) {
        BaseFragment fragment;
        try {
            // The class needs a public no-argument constructor, since newInstance calls it.
            fragment = (BaseFragment) Class.forName(info.getModuleClass()).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(info.getModuleClass(), e);
        }
        // The module id and url reach the page before the commit; either may be null, as for
        // customer service or a page that is not a web page.
        fragment.setTypeId(info.getModuleId());
        fragment.setRequestUrl(info.getUrl());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(EfunResourceUtil.findViewIdByName(this, "fl_container"), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Shows fragment over the whole screen, for target's result (request code 100); its arguments
     * get "sign". Back closes it. A target that is a tab of a page gets the result through that
     * page (a target must be in the same fragment manager), which hands it to the tab shown.
     */
    public void addFrWithFullScreen(Fragment target, Fragment fragment, String title, int sign) {
        // Existing arguments are kept and only sign is added, so setArguments gets the same bundle
        // back.
        Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        args.putInt("sign", sign);
        fragment.setArguments(args);
        // Example: a tab inside a page inside the container page climbs twice, ending at the page
        // with no parent, which lives in the activity's fragment manager.
        while (target.getParentFragment() != null) {
            target = target.getParentFragment();
        }
        fragment.setTargetFragment(target, CommonConstants.FragmentReturnCode.REQUEST_COUNTRY_CODE);
        // The page is added, not replaced, on fl_full_screen, so the page below stays and back
        // removes only this one.
        getSupportFragmentManager().beginTransaction()
                .add(EfunResourceUtil.findViewIdByName(this, "fl_full_screen"), fragment)
                .addToBackStack(null).commit();
    }

    public void hideTitleView() {
        titleView.setVisibility(View.GONE);
    }

    public void showTitleView() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void setCloseImage(int drawableId) {
        ivClose.setImageResource(drawableId);
    }

    public void setBackImage(int drawableId) {
        ivBack.setImageResource(drawableId);
    }

    /** The title, on a bar of the module's colour (a colour resource). */
    public void setTitleAndColor(String title, int colorId) {
        // Setting a title always shows the bar again, even if a page has hidden it.
        showTitleView();
        tvTitle.setText(title);
        // colorId must be a colour resource id, not a colour value; getColor resolves it.
        titleView.setBackgroundColor(getResources().getColor(colorId));
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public ImageWatcher getImageWatcher() {
        // Built once on first use, so every page of this activity shares one ImageWatcher.
        if (imageWatcher == null) {
            imageWatcher = new ImageWatcher();
        }
        return imageWatcher;
    }
}
