/*
 * Drives a customer-service form where the user picks a question type and a role, writes a
 * description of up to 500 characters, attaches up to three photos and submits everything through
 * the presenter. The presenter's start request returns role data to showRoleInfo. Photos picked in
 * onActivityResult are uploaded one slot at a time. Their results come back through putImageToView
 * and setImageUrl. Slot state is kept in limit, the three isSelected flags and imageUrlMap, and
 * mUploadingCount decides when the loading overlay may hide.
 */
package epd.module.CS.staffservice.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.EfunToast;
import com.jph.takephoto.model.TImage;

import epd.config.PlatformContext;
import epd.event.util.PlatformEventUtil;
import epd.module.CS.CSContainFr;
import epd.module.CS.response.view.CSResponseContainFr;
import epd.module.CS.staffservice.CSStaffServiceContract;
import epd.module.CS.staffservice.bean.RoleBean;
import epd.module.CS.staffservice.presenter.CSStaffServicePresenter;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.EEETakePhotoActivity;
import epd.utils.log.PlatformLogUtil;
import epd.utils.tracke.TrackingUtils;
import epd.utils.ui.DialogUtil;
import epd.widget.PullDownEditText;

import java.util.ArrayList;

/**
 * 联系客服
 */

public class CSStaffServiceFr extends BaseContainFragment implements CSStaffServiceContract.View {
    /**
     * The three pull-down fields; etServer only displays the server name from role data and gets
     * no click handler here.
     */
    private PullDownEditText pdetQuestionType,etServer,etRole;
    private RelativeLayout mProgressBar;
    private Button btnCommit;
    private EditText etQuestionDesc;
    private TextView textNumber;
    private ImageView ivLoading;
    /**
     * Three photo slots, each paired with a cancel icon that is visible only while its slot holds
     * a picture.
     */
    private ImageView mImageView1,mImageView2,mImageView3,cancelImage1,cancelImage2,cancelImage3;

    private Dialog questionTypeDialog;
    private Dialog roleIdDialog;

    private String questionTypeCode;
    private String roleId;
    /**
     * Number of uploads in progress; stopLoading hides the overlay only once this drops to zero or
     * below.
     */
    private int mUploadingCount = 0;

    /**
     * A flag is true while its slot shows a picture; onActivityResult reads these flags to choose
     * free slots.
     */
    private boolean isSelected1 = false;
    private boolean isSelected2 = false;
    private boolean isSelected3 = false;
    /**
     * Passed to the photo picker as the maximum number of images. It drops by the number of images
     * returned, rises by one per cancel and is reset to 3 on clear. For example, picking one image
     * gives 2, and cancelling it gives 3 again.
     */
    private int limit = 3;//最多可选三张照片
    private static final int FIRST_PIC = 0;
    private static final int SECOND_PIC=1;
    private static final int THIRD_PIC=2;
    /**
     * Maps slot index 0 to 2 to the uploaded image URL; a missing key means that slot has no
     * uploaded image.
     */
    private SparseArray<String> imageUrlMap = new SparseArray<>();

    /**
     * Question type codes in the same order as the labels in the question type dialog, so a dialog
     * position indexes straight into this list.
     */
    private ArrayList<String> questionTypeList = new ArrayList<>();
    /**
     * Roles from the last showRoleInfo; while it is empty, initData asks the presenter to load
     * them.
     */
    private ArrayList<RoleBean.ListBean> roleList=new ArrayList<>();
    private FragmentContainerActivity mActivity;

    /**
     * Codes sent as the question type; their order in initData must match the label order in the
     * dialog.
     */
    private static final String ACCOUNT="102";//账号问题
    private static final String RECHARGE="101";//充值问题
    private static final String STRATEGY="104";//游戏问题
    private static final String EVENT="108";//游戏活动
    private static final String BUG_FEEDBACK="103";//投诉建议
    private static final String OTHER="107";//其他

    private CSStaffServiceContract.Presenter mPresenter;


    @Override
    protected int LayoutId() {
        // The layout is resolved by its resource name at runtime instead of through a generated
        // constant.
        return EfunResourceUtil.findLayoutIdByName(getActivity(),"epd_fr_cs_staff");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists and receives this fragment as its view.
        mPresenter = new CSStaffServicePresenter(getActivity(),this);
    }

    @Override
    protected void onActivityCreated(@Nullable View view, Bundle savedInstanceState) {

        // Binds all widget fields; every listener and show method below depends on them being set.
        initView(view);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    protected void loadData() {
        // Lazy load: nothing happens until the fragment is both prepared and visible.
        if(!isPrepared || !isVisible)
            return;
        super.loadData();
        initData();
    }

    /**
     * Fills the code list, takes the current role id from the platform context and requests role
     * data only if no roles are loaded yet.
     */
    private void initData() {
        questionTypeList.add(ACCOUNT);
        questionTypeList.add(RECHARGE);
        questionTypeList.add(STRATEGY);
        questionTypeList.add(EVENT);
        questionTypeList.add(BUG_FEEDBACK);
        questionTypeList.add(OTHER);

        // Default role id; showRoleInfo or the role dialog may overwrite it later.
        roleId = PlatformContext.getInstance().getRoleId();

        if(roleList!=null && !roleList.isEmpty())
            return;
        mPresenter.start();
    }

    @Override
    protected void setOnClickEvent() {
        //问题类型
        pdetQuestionType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are built on every click. The chosen position indexes both this array and
                // questionTypeList, so both must keep the same length and order.
                final String[] areaParams = {EfunResourceUtil.findStringByName(mActivity, "epd_cs_gm_account_problem"),
                        EfunResourceUtil.findStringByName(mActivity, "epd_cs_gm_recharge_problem"),
                        EfunResourceUtil.findStringByName(mActivity, "epd_cs_gm_game_guide"),
                        EfunResourceUtil.findStringByName(mActivity, "epd_cs_gm_event_problem"),
                        EfunResourceUtil.findStringByName(mActivity, "epd_cs_gm_feedback"),
                        EfunResourceUtil.findStringByName(mActivity, "epd_cs_gm_others")};
                questionTypeDialog = DialogUtil.paramListDialog(areaParams, getActivity(),
                        EfunResourceUtil.findColorIdByName(getActivity(), "white"), EfunResourceUtil.findColorIdByName(getActivity(), "white"),
                        EfunResourceUtil.findColorIdByName(getActivity(), "epd_black"),
                        new DialogUtil.OnDialogSelect() {
                            @Override
                            public void onSelect(int position) {
                                questionTypeDialog.dismiss();
                                pdetQuestionType.setNormalText(areaParams[position]);
                                // For example, picking the second label stores the code "101".
                                questionTypeCode=questionTypeList.get(position);

                            }
                        }
                );
            }
        });

        //角色id
        etRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectRoleDialog();
            }
        });

        // Each of the three slots opens the same picker with the current limit. The slot tapped
        // does not decide where images go, because onActivityResult fills free slots in order.
        mImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSStaffServiceFr.this);
                TrackingUtils.track("人工客服", "【添加图片】点击数", PlatformContext.getInstance().getGameCode());
            }
        });

        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSStaffServiceFr.this);
                TrackingUtils.track("人工客服", "【添加图片】点击数", PlatformContext.getInstance().getGameCode());
            }
        });

        mImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSStaffServiceFr.this);
                TrackingUtils.track("人工客服", "【添加图片】点击数", PlatformContext.getInstance().getGameCode());
            }
        });

        // Cancelling a slot restores the placeholder, hides the cancel icon, frees the slot for
        // the picker and drops its URL so that commit skips it.
        cancelImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                limit++;
                mImageView1.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity,
                        "epd_cs_take_photo"));
                setImageView1Status(false);
                imageUrlMap.remove(FIRST_PIC);
                PlatformLogUtil.logI("imageUrlMap = " +imageUrlMap.toString());
            }
        });

        cancelImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                limit++;
                mImageView2.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity,
                        "epd_cs_take_photo"));
                setImageView2Status(false);
                imageUrlMap.remove(SECOND_PIC);
                PlatformLogUtil.logI("imageUrlMap = " +imageUrlMap.toString());
            }
        });

        cancelImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                limit++;
                mImageView3.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity,
                        "epd_cs_take_photo"));
                setImageView3Status(false);
                imageUrlMap.remove(THIRD_PIC);
                PlatformLogUtil.logI("imageUrlMap = " +imageUrlMap.toString());
            }
        });

        etQuestionDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Caps the description at 500 characters. A longer paste, such as 520 characters,
                // is cut to its first 500; that setText runs this watcher again with a length of
                // 500.
                if (s.length() <= 500) {
                    textNumber.setText(s.length() + "/500");
                } else {
                    etQuestionDesc.setText(s.subSequence(0, 500));
                    textNumber.setText("500/500");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a comma-joined URL list in slot order and skips empty slots. For example,
                // if slots 0 and 2 are filled, the result is "url0,url2".
                String questionDesc = etQuestionDesc.getText().toString();
                String imageUrl="";
                if (imageUrlMap.size() != 0) {
                    for (int i = 0; i < 3; i++) {
                        if (imageUrlMap.get(i) != null) {
                            if (TextUtils.isEmpty(imageUrl)){
                                imageUrl = imageUrlMap.get(i);
                            }else{
                                imageUrl = imageUrl + "," + imageUrlMap.get(i);
                            }
                        }
                    }
                }
                PlatformLogUtil.logI("imageUrl = " +imageUrl);

                // Checks run in order: a type must be chosen, then the description must not be
                // blank. The second argument is the whole description when it is under 15
                // characters; otherwise it is the first 14 characters. For example, a 20-character
                // description sends a 14-character prefix and the full text.
                if(TextUtils.isEmpty(questionTypeCode)){
                    EfunToast.showS(mActivity,
                            EfunResourceUtil.findStringByName(mActivity, "epd_cs_gm_service_select_question_type"));
                }else if(EfunStringUtil.isEmpty(questionDesc.trim())){
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_cs_question_desc"));
                }else if(questionDesc.length()<15) {
                    mPresenter.commitQuestion(questionTypeCode, questionDesc, questionDesc, imageUrl,roleId);
                }else{
                    mPresenter.commitQuestion(questionTypeCode, questionDesc.substring(0,14), questionDesc, imageUrl,roleId);
                }

            }
        });
    }

    @Override
    public void initView(View view) {
        // The host must be a FragmentContainerActivity, or this cast throws ClassCastException.
        mActivity= (FragmentContainerActivity) getActivity();
        pdetQuestionType=(PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_cs_staff_service_question_type"));
        etServer=(PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_cs_staff_service_server"));
        etRole=(PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_cs_staff_service_role"));
        mProgressBar= (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        btnCommit= (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_cs_staff_service_submit"));
        etQuestionDesc= (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_cs_staff_service_question_desc"));
        textNumber=(TextView)view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_cs_staff_service_text_number"));
        mImageView1=(ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_staff_service_1"));
        mImageView2=(ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_staff_service_2"));
        mImageView3=(ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_staff_service_3"));
        ivLoading=(ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
        cancelImage1=(ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_staff_service_cancel_1"));
        cancelImage2=(ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_staff_service_cancel_2"));
        cancelImage3=(ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_staff_service_cancel_3"));
    }

    /**
     * Shows the server name and replaces the role list. It also clears the chosen question type,
     * so the user must pick one again.
     */
    @Override
    public void showRoleInfo(RoleBean roleBean) {
        etServer.setNormalText(roleBean.getServerName());
        roleList = roleBean.getList();
        pdetQuestionType.clearText();
        questionTypeCode = null;
        // A single role is filled in automatically; any other count, including zero, opens the
        // selection dialog.
        if(roleList.size()==1){
            etRole.setNormalText(roleList.get(0).getName());
            roleId=roleList.get(0).getRoleid();
        }else{
            showSelectRoleDialog();
        }
    }

    @Override
    public void clearQuestionDescAndPic() {
        // Guards against the fragment being detached when this callback arrives.
        if(isRemoving() || getActivity()==null){
            return;
        }

        // Resets only the slots that hold a picture; each status call also hides that slot's
        // cancel icon and makes the slot clickable again.
        etQuestionDesc.setText("");
        if (isSelected1) {
            mImageView1.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity,
                    "epd_cs_take_photo"));
            setImageView1Status(false);
        }
        if (isSelected2) {
            mImageView2.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity,
                    "epd_cs_take_photo"));
            setImageView2Status(false);
        }

        if (isSelected3) {
            mImageView3.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity,
                    "epd_cs_take_photo"));
            setImageView3Status(false);
        }

        // Every slot is free again, so the picker limit and URL map return to their empty state.
        limit=3;
        imageUrlMap.clear();

        // Marks the response page as opened for the first time, then scrolls the pager to that
        // page's position with animation.
        CSResponseContainFr.isFirstTime = true;
        CSContainFr.getViewPager().setCurrentItem(
                ((BaseModuleFrAdapter) CSContainFr.getViewPager().getAdapter())
                        .getFragmentPosition(CSResponseContainFr.class.getName()), true);

    }

    @Override
    public void setImageUrl(String imageUrl,final int choose) {
        // Stores or replaces the URL for the slot; the commit button later joins these URLs.
        imageUrlMap.put(choose,imageUrl);
        PlatformLogUtil.logI("imageUrlMap = " +imageUrlMap.toString());
    }

    @Override
    public void putImageToView(String imagePath, int choose) {
        // Decodes the full file into a bitmap for the slot. A choose value outside 0 to 2 is
        // ignored.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        switch (choose) {
            case FIRST_PIC:
                mImageView1.setImageBitmap(bitmap);
                setImageView1Status(true);
                break;
            case SECOND_PIC:
                mImageView2.setImageBitmap(bitmap);
                setImageView2Status(true);
                break;
            case THIRD_PIC:
                mImageView3.setImageBitmap(bitmap);
                setImageView3Status(true);
                break;
            default:
                break;
        }

    }

    @Override
    public void showLoading() {
        if(isRemoving() || getActivity()==null){
            return;
        }

        mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);

    }

    @Override
    public void showUploadLoading() {
        // The count is raised before the overlay is shown, so stopLoading keeps the overlay up
        // until every upload has called stopUploadLoading.
        mUploadingCount++;
        showLoading();
    }

    @Override
    public void stopUploadLoading() {
        // Each finished upload lowers the count; only the last one actually hides the overlay.
        mUploadingCount--;
        stopLoading();
    }

    @Override
    public void stopLoading() {
        // Both plain and upload loading end here, and the same detached-fragment guard applies.
        if(isRemoving() || getActivity()==null){
            return;
        }

        if (mUploadingCount <= 0) {
            // Clamps the count so that extra stop calls cannot leave it negative.
            mUploadingCount = 0;// 以防万一
            mProgressBar.setVisibility(View.GONE);
            // Loading an empty model clears the animated GIF from the image view.
            Glide.with(mActivity).load("").into(ivLoading);
        }
    }

    public void showSelectRoleDialog(){
        // Skipped when the fragment is hidden or detached; showRoleInfo may call this while
        // another page is on screen.
        if(!isVisible || isRemoving() || getActivity()==null){
            return;
        }
        // Names are listed in roleList order, so a dialog position maps directly to the role whose
        // id is stored.
        final String[] roleParams = new String[roleList.size()];
        for (int i=0;i<roleParams.length;i++){
            roleParams[i] = roleList.get(i).getName();
        }
        roleIdDialog = DialogUtil.paramListDialog(roleParams, getActivity(),
                EfunResourceUtil.findColorIdByName(getActivity(), "white"), EfunResourceUtil.findColorIdByName(getActivity(), "white"),
                EfunResourceUtil.findColorIdByName(getActivity(), "epd_black"),
                new DialogUtil.OnDialogSelect() {
                    @Override
                    public void onSelect(int position) {
                        roleIdDialog.dismiss();
                        etRole.setNormalText(roleParams[position]);
                        roleId = roleList.get(position).getRoleid();
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //  相册获取的图片地址
        super.onActivityResult(requestCode, resultCode, data);

        // The result check runs once as a filter and again to read the images. The overlay is
        // shown before the uploads are requested.
        if (EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data) != null) {

                showLoading();
                ArrayList<TImage> images = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
                if (images == null)
                    return;
                // Assigns returned images to free slots. One image goes to the first free slot in
                // the order 1, 2, 3. For two images, if slot 1 is free it takes the first image
                // and the second goes to slot 2 or 3; otherwise they go to slots 2 and 3. For
                // example, if only slot 2 is taken, two images land in slots 1 and 3. Three images
                // fill every slot.
                switch (images.size()) {
                    case 1:
                        limit--;
                        String imagePath1 = images.get(0).getCompressPath();
                        if(!isSelected1){
                            mPresenter.uploadImage(imagePath1,FIRST_PIC);
                        }else if(!isSelected2){
                            mPresenter.uploadImage(imagePath1,SECOND_PIC);
                        }else{
                            mPresenter.uploadImage(imagePath1,THIRD_PIC);
                        }
                        break;
                    case 2:
                        limit= limit -2;
                        if(!isSelected1){
                            String imagePathA = images.get(0).getCompressPath();
                            mPresenter.uploadImage(imagePathA,FIRST_PIC);
                            String imagePathB = images.get(1).getCompressPath();
                            if(!isSelected2){
                                mPresenter.uploadImage(imagePathB,SECOND_PIC);
                            }else{
                                mPresenter.uploadImage(imagePathB,THIRD_PIC);
                            }
                        }else{
                            String imagePathB = images.get(0).getCompressPath();
                                mPresenter.uploadImage(imagePathB,SECOND_PIC);
                                String imagePathC = images.get(1).getCompressPath();
                                mPresenter.uploadImage(imagePathC,THIRD_PIC);
                        }

                        break;
                    case 3:
                        limit=limit-3 ;
                        String imagePathA = images.get(0).getCompressPath();
                        mPresenter.uploadImage(imagePathA,FIRST_PIC);
                        String imagePathB = images.get(1).getCompressPath();
                        mPresenter.uploadImage(imagePathB,SECOND_PIC);
                        String imagePathC = images.get(2).getCompressPath();
                        mPresenter.uploadImage(imagePathC,THIRD_PIC);
                        break;
                    default:
                        break;
                }

        }
    }

    /**
     * A filled slot stops opening the picker and shows its cancel icon; the flag records the state
     * for onActivityResult and clearQuestionDescAndPic.
     */
    public void setImageView1Status(boolean isSelected) {
        mImageView1.setClickable(!isSelected);
        cancelImage1.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        isSelected1= isSelected;
    }

    /**
     * Same contract as the first slot, for the second slot, its cancel icon and isSelected2.
     */
    public void setImageView2Status(boolean isSelected) {
        mImageView2.setClickable(!isSelected);
        cancelImage2.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        isSelected2= isSelected;
    }

    /**
     * Same contract for the third slot; it is the fallback target when the earlier slots are
     * already filled.
     */
    public void setImageView3Status(boolean isSelected) {
        mImageView3.setClickable(!isSelected);
        cancelImage3.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        isSelected3= isSelected;
    }
}
