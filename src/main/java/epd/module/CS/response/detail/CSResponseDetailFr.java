/*
 * Shows the reply thread of one support question and lets the player send a follow-up with text
 * and up to three pictures. initView binds the views, and initData reads the question's fields
 * from the bundle, shows the open or closed panel, and asks the presenter for the thread only on
 * the first creation. setData puts the original question first in the list, followed by the
 * fetched replies. Picked photos are uploaded through the presenter one slot at a time. The
 * isSelected flags, limit and imageUrlMap hold the slot state, which the pick, cancel, submit and
 * clear handlers all share. Submitting joins the slot URLs and passes them to the presenter.
 */
package epd.module.CS.response.detail;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;
import com.jph.takephoto.model.TImage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import epd.base.BaseFragment;
import epd.config.PlatformContext;
import epd.module.CS.response.detail.adapter.CSResponseDetailAdapter;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.EEETakePhotoActivity;
import epd.utils.log.PlatformLogUtil;
import epd.utils.tracke.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

public class CSResponseDetailFr extends BaseFragment implements CSResponseDetailContract.View, CSResponseDetailAdapter.Callback {

    /**
     * Created in onCreate and started in initData, so the view callbacks below assume it exists
     * before any click handler runs.
     */
    private CSResponseDetailContract.Presenter mPresenter;


    private RelativeLayout mProgressBar;

    private ImageView ivLoading;

    private EditText etContent;

    private TextView textNumber;
    private RecyclerView mRecyclerView;
    private Button btnCommit;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView cancelImage1;
    private ImageView cancelImage2;
    private ImageView cancelImage3;

    /**
     * Number of uploads still running. stopLoading hides the spinner only when this reaches zero,
     * so one finished upload does not hide the spinner while others are still going.
     */
    private int mUploadingCount = 0;
    /**
     * Backing list shared with the adapter by reference. setData clears and refills it in place,
     * and refreshData then only notifies the adapter.
     */
    private ArrayList<CSResponseDetailBean.ResultBean> list = new ArrayList<>();

    private boolean isSelected1 = false;
    private boolean isSelected2 = false;
    private boolean isSelected3 = false;

    /**
     * How many more pictures the picker may return. It starts at 3, drops by the number of
     * pictures returned, rises by one per cancelled slot, and resets to 3 in clearContentAndPic.
     */
    private int limit = 3;
    private FragmentContainerActivity mActivity;

    /**
     * Uploaded URL for each picture slot, keyed by slot index 0 to 2. A missing key means the slot
     * is empty, and the submit handler skips it.
     */
    private SparseArray<String> imageUrlMap = new SparseArray<>();

    private CSResponseDetailAdapter adapter;
    private static final int FIRST_PIC = 0;
    private static final int SECOND_PIC = 1;
    private static final int THIRD_PIC = 2;

    public static final String QUESTION_ID = "questionId";
    private int questionId;

    private TextView tvReplyStatus;

    private LinearLayout llReplyStatus;

    public static final String THE_QUESTION = "theQuestions";
    private String theFirstQuestion;

    public static final String CREATE_TIME = "createTime";

    public static final String REPLY_STATUS = "replyStatus";

    public static final String IMAGE_URLS = "imageUrls";

    private String theFirstQuestionCreateTime;

    private String theFirstQuestionImageUrls;

    /**
     * True until the first refreshData. While true, initData fetches the thread and refreshData
     * does not scroll to the newest reply.
     */
    private boolean isFirstTime = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstTime = true;
        mPresenter = new CSResponseDetailPresenter(getActivity(),this);
    }

    @Override
    protected int LayoutId() {
        // The layout is looked up by resource name at runtime, so a renamed layout fails only when
        // the fragment is created.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_response_detail");
    }


    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        initView(view);
        initData(savedInstanceState);
    }


    private void initData(Bundle bundle) {
        // The presenter is started before the bundle is read, so anything it does on start cannot
        // rely on questionId yet.
        mPresenter.start();

        // Missing keys give 0 or null, so a bundle without the question fields leaves questionId
        // at 0 and the first list item empty.
        questionId = bundle.getInt(QUESTION_ID);
        theFirstQuestion = bundle.getString(THE_QUESTION);
        theFirstQuestionCreateTime = bundle.getString(CREATE_TIME);
        theFirstQuestionImageUrls = bundle.getString(IMAGE_URLS);
        // reply status 9 means the question has been closed
        setQuestionStatus(bundle.getInt(REPLY_STATUS) == 9);
        if (isFirstTime) {
            mPresenter.getQuestionDetail(questionId);
        }
    }


    @Override
    public void initView(View view) {
        // The cast requires the host to be a FragmentContainerActivity, and every later use of
        // mActivity depends on it.
        mActivity = (FragmentContainerActivity) getActivity();
        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));

        etContent = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_cs_response_detail_content"));

        textNumber = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_cs_response_detail_text_number"));
        tvReplyStatus = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_cs_response_detail_close"));
        llReplyStatus = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_cs_response_detail_open"));

        btnCommit = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_cs_response_detail_commit"));

        mRecyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rv_cs_response_detail"));

        mImageView1 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_1"));
        mImageView2 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_2"));
        mImageView3 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_3"));
        cancelImage1 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_cancel_1"));
        cancelImage2 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_cancel_2"));
        cancelImage3 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_cancel_3"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));


        // Sets the host activity's back arrow and title colour for this screen.
        mActivity.getIvBack().setVisibility(View.VISIBLE);
        mActivity.setTitleAndColor(EfunResourceUtil.findStringByName(mActivity, "epd_cs_replies"),
                EfunResourceUtil.findColorIdByName(mActivity, "epd_orange_ff9513"));

    }

    @Override
    protected void setOnClickEvent() {
        /* 三个图片框的选择 */
        mImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three slots open the same picker with the current limit. Which slot a
                // picture fills is decided later in onActivityResult, not by which frame was
                // tapped.
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSResponseDetailFr.this);
                TrackingUtils.track("客服回复", "【追问-添加图片】点击数", PlatformContext.getInstance().getGameCode());
            }
        });
        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSResponseDetailFr.this);
                TrackingUtils.track("客服回复", "【追问-添加图片】点击数", PlatformContext.getInstance().getGameCode());
            }
        });

        mImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSResponseDetailFr.this);
                TrackingUtils.track("客服回复", "【追问-添加图片】点击数", PlatformContext.getInstance().getGameCode());
            }
        });

        cancelImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling frees the slot. It raises limit by one, restores the placeholder
                // image, makes the frame clickable again and removes its URL so submit leaves it
                // out.
                limit++;
                mImageView1.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));
                setImageView1Status(false);

                imageUrlMap.remove(FIRST_PIC);
                PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
            }
        });

        cancelImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limit++;
                mImageView2.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));
                setImageView2Status(false);

                imageUrlMap.remove(SECOND_PIC);
                PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
            }
        });

        cancelImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limit++;
                mImageView3.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));
                setImageView3Status(false);
                imageUrlMap.remove(THIRD_PIC);
                PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
            }
        });

        /* 监听文本框 */
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 500 characters the text is cut to its first 500, and setText calls this
                // method again with 500 characters. The counter therefore reads, for example,
                // "120/500" while typing and "500/500" once capped.
                if (s.length() <= 500)
                    textNumber.setText(s.length() + "/" + "500");
                else {
                    etContent.setText(s.subSequence(0, 500));
                    textNumber.setText("500/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /* 提交按钮 */
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString();
                String imageUrl = "";

                // URLs are joined in slot order with commas and no trailing comma. With only slots
                // 0 and 2 filled, the result is their two URLs separated by one comma.
                if (imageUrlMap.size() != 0) {
                    for (int i = FIRST_PIC; i <= THIRD_PIC; i++) {
                        if (imageUrlMap.get(i) != null) {

                            if (TextUtils.isEmpty(imageUrl)) {
                                imageUrl = imageUrlMap.get(i);
                            } else {
                                imageUrl = imageUrl + "," + imageUrlMap.get(i);
                            }
                        }
                    }
                }

                PlatformLogUtil.logI("imageUrl = " + imageUrl);
                // Text is required even when pictures are attached. With empty text, only a toast
                // is shown and nothing is sent.
                if (content.isEmpty()) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_cs_question_desc"));
                } else {
                    // The second argument is the whole text when it is under 15 characters, and
                    // otherwise its first 14 characters. A 20-character text sends characters 0 to
                    // 13 plus the full text. The 14 comes from substring's exclusive end.
                    if (content.length() < 15) {
                        mPresenter.commitQuestion(questionId, content, content, imageUrl);
                    } else {
                        mPresenter.commitQuestion(questionId, content.substring(0, 14), content, imageUrl);
                    }
                    TrackingUtils.track("客服回复", "【追问-提交】点击数", PlatformContext.getInstance().getGameCode());
                }
            }
        });

    }

    @Override
    public void showLoading() {
        // View callbacks can arrive after the fragment is detached or being removed. Returning
        // early avoids touching views with no activity behind them.
        if (isRemoving() || getActivity() == null)
            return;

        mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);
    }

    /**
     * 显示上传的loading状态
     */
    @Override
    public void showUploadLoading() {
        // The counter is raised before the spinner is shown, so the matching stopUploadLoading
        // call keeps the count balanced.
        mUploadingCount++;
        showLoading();
    }

    /**
     * 隐藏上传的loading状态
     */
    @Override
    public void stopUploadLoading() {
        mUploadingCount--;
        stopLoading();
    }

    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null)
            return;
        // Any count at or below zero is reset to zero. Extra stop calls therefore cannot make the
        // counter negative and leave the spinner stuck on a later upload.
        if (mUploadingCount <= 0) {
            mUploadingCount = 0;
            mProgressBar.setVisibility(View.GONE);
            Glide.with(mActivity).load("").into(ivLoading);

        }
    }

    @Override
    public void setData(CSResponseDetailBean responseDetailBean) {
        // The list is rebuilt on every call. The first item is made from the question fields saved
        // in initData and marked with the player role, and the fetched replies follow it in their
        // given order.
        list.clear();
        CSResponseDetailBean.ResultBean firstBean = new CSResponseDetailBean.ResultBean();
        List<CSResponseDetailBean.ResultBean> result = responseDetailBean.getResult();
        firstBean.setContent(theFirstQuestion);
        firstBean.setReplyTime(theFirstQuestionCreateTime);
        firstBean.setImg(theFirstQuestionImageUrls);
        firstBean.setReplyRole("player");

        list.add(firstBean);
        for (CSResponseDetailBean.ResultBean bean : result) {
            list.add(bean);
        }

        refreshData();

    }

    @Override
    public void refreshData() {
        if (isRemoving() || getActivity() == null)
            return;
        // The adapter is created once and given this fragment as its picture-click callback. Later
        // calls only notify it, because it holds the same list.
        if (adapter == null) {

            adapter = new CSResponseDetailAdapter(mActivity, list).setPictureClickCallBack(this);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Only refreshes after the first one scroll to the last item, so a newly sent follow-up
        // comes into view while the first load stays at the top.
        if (!isFirstTime) {
            mRecyclerView.scrollToPosition(list.size() - 1);
        }

        isFirstTime = false;
    }

    @Override
    public void setImageUrl(String url, int requestCode) {
        // The URL is stored under whatever code it receives. The submit loop reads only keys 0 to
        // 2, so any other code is never sent.
        imageUrlMap.put(requestCode, url);
        PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
    }

    @Override
    public void putImageToView(String picPath, int index) {
        // The file is decoded at full size with no sampling, and a null bitmap is passed to the
        // ImageView unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);

        // index is the slot index, 0 to 2. Any other value is ignored.
        switch (index) {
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
    public void clearContentAndPic() {
        // Clearing the text sets the counter back to "0/500" through the text watcher.
        etContent.setText("");
        if (isSelected1) {
            mImageView1.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));
            setImageView1Status(false);
        }
        if (isSelected2) {
            mImageView2.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));

            setImageView2Status(false);
        }

        if (isSelected3) {
            mImageView3.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));

            setImageView3Status(false);
        }

        // All three slots are empty again after the resets above, so limit goes back to 3 and the
        // map is emptied.
        limit = 3;
        imageUrlMap.clear();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check runs the same call twice, once as a gate and once to get the list. The
        // spinner is shown before any upload starts.
        if (EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data) != null) {
            showLoading();

            ArrayList<TImage> picList = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);

            if (picList != null) {
                switch (picList.size()) {
                    // One picture goes to the first free slot, checked in order 0, 1, 2. If slots
                    // 0 and 1 are taken, it goes to slot 2.
                    case 1:
                        limit--;
                        String path = picList.get(0).getCompressPath();

                        if (!isSelected1) {
                            mPresenter.uploadImage(path, FIRST_PIC);
                        } else if (!isSelected2) {
                            mPresenter.uploadImage(path, SECOND_PIC);
                        } else {
                            mPresenter.uploadImage(path, THIRD_PIC);
                        }
                        break;
                    // With two pictures and slot 0 free, the first goes to slot 0 and the second
                    // to slot 1, or to slot 2 if slot 1 is taken. If slot 0 is taken, they go to
                    // slots 1 and 2. For example, with only slot 1 taken, they fill slots 0 and 2.
                    case 2:
                        limit -= 2;
                        if (!isSelected1) {
                            path = picList.get(0).getCompressPath();
                            mPresenter.uploadImage(path, FIRST_PIC);
                            path = picList.get(1).getCompressPath();
                            if (!isSelected2) {

                                mPresenter.uploadImage(path, SECOND_PIC);

                            } else {
                                mPresenter.uploadImage(path, THIRD_PIC);

                            }
                        } else {
                            path = picList.get(0).getCompressPath();
                            mPresenter.uploadImage(path, SECOND_PIC);
                            path = picList.get(1).getCompressPath();
                            mPresenter.uploadImage(path, THIRD_PIC);

                        }
                        break;
                    // Three pictures can be returned only when limit was 3, so all slots are
                    // filled in order 0, 1, 2.
                    case 3:
                        limit -= 3;
                        path = picList.get(0).getCompressPath();
                        mPresenter.uploadImage(path, FIRST_PIC);

                        path = picList.get(1).getCompressPath();
                        mPresenter.uploadImage(path, SECOND_PIC);

                        path = picList.get(2).getCompressPath();
                        mPresenter.uploadImage(path, THIRD_PIC);
                        break;
                }

            }
        }
    }

    /**
     * A selected slot cannot be tapped and shows its cancel icon. The flag drives slot choice in
     * onActivityResult and what clearContentAndPic resets, and the same rules apply to slots 2 and
     * 3.
     */
    public void setImageView1Status(boolean b) {
        mImageView1.setClickable(!b);
        cancelImage1.setVisibility(b ? View.VISIBLE : View.GONE);

        isSelected1 = b;
    }

    public void setImageView2Status(boolean b) {
        mImageView2.setClickable(!b);
        cancelImage2.setVisibility(b ? View.VISIBLE : View.GONE);

        isSelected2 = b;
    }

    public void setImageView3Status(boolean b) {
        mImageView3.setClickable(!b);
        cancelImage3.setVisibility(b ? View.VISIBLE : View.GONE);

        isSelected3 = b;
    }

    /**
     * @param isClosed 已经关闭问题单  true  未关闭问题单 false
     */
    private void setQuestionStatus(boolean isClosed) {
        // The follow-up input panel and the closed notice are shown the other way round from each
        // other, so only one is ever visible.
        llReplyStatus.setVisibility(isClosed ? View.GONE : View.VISIBLE);
        tvReplyStatus.setVisibility(isClosed ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getModuleId() {
        return null;
    }

    /**
     * 放大查看图片
     */
    @Override
    public void onThumbPictureClick(ImageView imageView, List<ImageView> urls, List<String> newUrl) {
        // Passes the tapped view and the adapter's view and URL lists to the host activity's image
        // viewer.
        mActivity.getImageWatcher().show(imageView, urls, newUrl);
    }
}
