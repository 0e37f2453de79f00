/*
 * Shows the signed-in member's profile screen and a grid of sub-module entries, and lets the user
 * take a photo to replace the avatar. The fragment only draws and forwards events; the presenter
 * it builds in onCreate does the network work and calls back through the contract. Control runs
 * start → afterLoadMember → parseBaseModuleInfo → setBaseModuleInfo → refreshGridView, and the
 * photo result runs onActivityResult → uploadImage → refreshMemberIcon. Every view callback first
 * checks that the fragment is still attached, because responses can arrive after it has been
 * removed.
 */
package epd.module.Person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.jph.takephoto.model.TImage;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleGridAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.EEETakePhotoActivity;
import epd.utils.image.ImageManager;
import epd.utils.log.PlatformLogUtil;
import epd.widget.StripProgressBar;

import java.util.ArrayList;

public class PersonContainFr extends BaseContainFragment implements PersonContainContract.View {

    /**
     * Built once, on the first grid refresh, from whatever list mPersonModuleList refers to at
     * that moment; later refreshes only notify it.
     */
    private BaseModuleGridAdapter personGridAdapter;
    private GridView mGridView;
    private ImageView ivIcon, ivTakePhoto,ivLoading;
    private TextView tvAccount, tvNickName, tvLevel, tvReword, tvUID, tvVersionName,tvIcon;
    private RelativeLayout mProgressBar,rlIcon;
    private FragmentContainerActivity mActivity;
    private StripProgressBar mStripProgressBar;
    /**
     * Replaced by setBaseModuleInfo. The presenter passes the same list object on every parse, so
     * the grid click handler and the adapter read the list it last filled.
     */
    private ArrayList<BaseModuleInfo> mPersonModuleList = new ArrayList<>();
    /**
     * Filled in afterLoadMember; refreshMemberIcon and getAccountNameByLoginType read it, so they
     * expect that method to have run first.
     */
    private Member mMember;
    private PersonContainContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onActivityCreated, because initData calls start()
        // on it there.
        mPresenter = new PersonContainPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(),"epd_fr_person_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before start(), because start() calls showLoading right away and
        // that touches mProgressBar and ivLoading.
        initView(view);
        initData();
    }

    private void initData() {
        mPresenter.start();
    }

    @Override
    public void initView(View view) {
        // The host must be a FragmentContainerActivity, since the title, close, back and replaceFr
        // calls below use its own methods.
        mActivity = (FragmentContainerActivity) getActivity();
        mStripProgressBar=(StripProgressBar) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),"spb"));
        mGridView = (GridView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"gv_person"));
        ivIcon = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"iv_person_contain_icon"));
        ivTakePhoto = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"iv_person_contain_take_photo"));
        tvAccount = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"tv_person_contain_account"));
        rlIcon=(RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"rl_person_contain_icon"));
        tvIcon=(TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"tv_person_contain_icon"));
        tvNickName = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"tv_person_contain_nickname"));
        tvReword = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"tv_person_contain_reword"));
        tvLevel = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"tv_person_contain_level"));
        tvUID = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"tv_person_contain_uid"));
        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"rl_loading"));
        tvVersionName = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"tv_version_name"));
        ivLoading=(ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"iv_loading"));
        // The profile screen has no title bar and shows a close button instead; a grid click later
        // switches the host to a title and a back button.
        mActivity.hideTitleView();
        mActivity.setCloseImage(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_close"));
    }

    @Override
    public void showLoading() {
        // Here and in the other view callbacks, this guard drops updates that arrive while the
        // fragment is being removed or after it has lost its activity.
        if (!isRemoving() && getActivity() != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            // The overlay holds an animated GIF, loaded only while the overlay is visible.
            Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity,"loading")).asGif().into(ivLoading);
        }
    }

    @Override
    public void stopLoading() {
        if (!isRemoving() && getActivity() != null) {
            mProgressBar.setVisibility(View.GONE);
            // A new Glide load into ivLoading replaces the animated request once the overlay is
            // hidden.
            Glide.with(mActivity).load("").into(ivLoading);
        }
    }

    @Override
    public void afterLoadMember() {
        if (!isRemoving() && getActivity() != null) {
            // Reads the member the presenter has just stored in PlatformContext, not the
            // presenter's own copy.
            mMember = PlatformContext.getInstance().getMember();
            if (mMember != null) {
                String nickName;
                // With no username, a localized placeholder name is used. The same value feeds the
                // nickname label and the letter avatar.
                if (TextUtils.isEmpty(mMember.getUsername())) {
                    nickName = EfunResourceUtil.findStringByName(getActivity(),"epd_person_nick_name_player");
                } else {
                    nickName = mMember.getUsername();
                }
                PlatformLogUtil.logI("nickName:" + nickName);

                // A remote icon URL shows the image view. Without one, the first character of the
                // nickname is drawn in rlIcon, for example "Alice" gives "A".
                if (!TextUtils.isEmpty(mMember.getIcon())) {
                    ivIcon.setVisibility(View.VISIBLE);
                    rlIcon.setVisibility(View.GONE);
                    ImageManager.displayImage(mMember.getIcon(), ivIcon);
                } else {
                    ivIcon.setVisibility(View.GONE);
                    rlIcon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(nickName)) {
                        tvIcon.setText(nickName.substring(0, 1));
                    }
                }

                // The account label depends on the login type, not on the member alone.
                tvAccount.setText(getAccountNameByLoginType());
                tvNickName.setText(nickName);
                tvReword.setText(String.valueOf(mMember.getGoldValue()));
                tvLevel.setText(EfunResourceUtil.findStringByName(mActivity,"epd_person_level") + mMember.getMemberLevel());
                tvUID.setText(String.valueOf(mMember.getUid()));
                int totalExp;
                // A levelup value of 0 makes the bar use current + 100 as its total. For example,
                // current 30 gives "30/130".
                if (mMember.getLevelupExp() == 0) {
                    totalExp = mMember.getCurrentExp() + 100;
                } else {
                    totalExp = mMember.getLevelupExp();
                }
                mStripProgressBar.setText(mMember.getCurrentExp()+"/"+totalExp);
                // Integer percent, truncated: 30 * 100 / 130 = 23.
                final int progress= mMember.getCurrentExp() * 100 /totalExp ;
                // setProgress is queued on the bar's message queue, so it runs after the work now
                // in progress on that thread.
                mStripProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mStripProgressBar.setProgress(progress);
                    }
                });
                tvVersionName.setText("3.2.0.1");
            }
            // Builds the grid even when no member was found, since module entries come from the
            // platform config and not from the member.
            mPresenter.parseBaseModuleInfo();

        }
    }

    @Override
    public void setBaseModuleInfo(ArrayList<BaseModuleInfo> personModuleBeens) {
        // Only stores the reference; refreshGridView must follow for the grid to change.
        this.mPersonModuleList = personModuleBeens;
    }

    @Override
    public void refreshGridView() {
        if (!isRemoving() && getActivity() != null) {
            // The first call attaches a new adapter and later calls reuse it. This only shows new
            // data when the list object stays the same, which holds because the presenter clears
            // and refills one list.
            if (personGridAdapter == null) {
                personGridAdapter = new BaseModuleGridAdapter(mPersonModuleList, mActivity);
                mGridView.setAdapter(personGridAdapter);
            } else {
                personGridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void setOnClickEvent() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the entry's module in the host, then sets that module's title colour and
                // the back button. The position indexes the same list the adapter was built from.
                mActivity.replaceFr(mPersonModuleList.get(position));
                mActivity.setTitleAndColor(mPersonModuleList.get(position).getName(), EfunResourceUtil.findColorIdByName(mActivity, "epd_dark_blue_3f5898"));
                mActivity.setBackImage(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_back"));
            }
        });

        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts capture and crop with this fragment as the caller, so the result comes
                // back to onActivityResult here.
                EEETakePhotoActivity.startCropPicByTakePhoto(PersonContainFr.this);
            }
        });
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first call only tests whether this result belongs to the photo flow. The second
        // call, below, fetches the images.
        if (EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data) != null) {
            showLoading();
            // Only the first image is used. Its compressed file path is shown at once as a local
            // preview and is then uploaded.
            ArrayList<TImage> images = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
            if (images != null && images.size() > 0) {
                String path = images.get(0).getCompressPath();
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                ivIcon.setImageBitmap(bitmap);
                ivIcon.setVisibility(View.VISIBLE);
                tvIcon.setVisibility(View.GONE);
                // uploadImage shows the loading overlay again and hides it when the upload request
                // finishes or the image is empty.
                mPresenter.uploadImage(path);
            }
        }
    }

    @Override
    public void refreshMemberIcon(String iconUrl) {
        if (!isRemoving() && getActivity() != null) {
            if (!TextUtils.isEmpty(iconUrl)) {
                // Writes the new URL into the member so later reads of getIcon see it, then shows
                // the image and hides the letter avatar.
                mMember.setIcon(iconUrl);
                if (ivIcon != null) {
                    ivIcon.setVisibility(View.VISIBLE);
                    ImageManager.displayImage(mMember.getIcon(), ivIcon);
                }
                if(tvIcon!=null){
                    tvIcon.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Maps the login type stored in PlatformContext to a display name. Only the native account
     * type shows the member's own account name, the device-guest type shows a localized guest
     * label, and social types show fixed labels.
     */
    private String getAccountNameByLoginType() {
        String loginType = PlatformContext.getInstance().getLoginType();
        String accoutName = "";
        switch (loginType) {
            case "efun":
                accoutName = mMember.getAccountName();
                break;
            case "mac":
                accoutName = EfunResourceUtil.findStringByName(mActivity,"epd_person_guest");
                break;
            case "fb":
                accoutName = "Facebook";
                break;
            case "google":
                accoutName = "Google+";
                break;
            case "twitter":
                accoutName = "Twitter";
                break;
            case "vk":
                accoutName = "VK";
                break;
            case "gc":
                accoutName = "Game Center";
                break;
        }
        // Any other login type gives an empty label.
        return accoutName;
    }
}
