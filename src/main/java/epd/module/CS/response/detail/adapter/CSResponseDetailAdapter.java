/*
 * Supplies a RecyclerView with reply-thread rows, choosing a player row or a support-reply row for
 * each ResultBean by its replyRole. Player rows take their name and icon from the current platform
 * member, not from the bean. Reply rows use the bean's support nickname and icon, falling back to
 * a string resource for the name. Both row types show time, content and a strip of thumbnails
 * built from the comma-separated img field. Tapping a thumbnail reports the clicked view, its
 * row's views and its URLs to the Callback set through setPictureClickCallBack.
 */
package epd.module.CS.response.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;
import epd.utils.image.ImageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CSResponseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, so the caller changes the data and then notifies the
     * adapter.
     */
    private ArrayList<CSResponseDetailBean.ResultBean> mBeen;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_PLAYER= 0;
    private static final int TYPE_REPLY= 1;

    public CSResponseDetailAdapter(Context context, ArrayList<CSResponseDetailBean.ResultBean> beenList){
        mContext=context;
        mBeen=beenList;
        mInflater=LayoutInflater.from(mContext);
    }

    /**
     * Returns the adapter for chaining. Click listeners read the field when clicked, so it can be
     * set after rows are bound.
     */
    public CSResponseDetailAdapter setPictureClickCallBack(Callback pictureClickCallBack) {
        this.mCallback = pictureClickCallBack;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Layouts are resolved by resource name at runtime. Only the two types that
        // getItemViewType produces reach this switch.
        switch (viewType) {
            case TYPE_PLAYER:
                View v_player = mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext,"epd_fr_cs_response_detail_item_player"), parent, false);
                viewHolder = new PlayerViewHolder(v_player);
                break;

            case TYPE_REPLY:
                View v_reply = mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext,"epd_fr_cs_response_detail_item_cs"), parent, false);
                viewHolder = new ReplyViewHolder(v_reply);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type already matches this bean, because getItemViewType chose it from the
        // same position.
        CSResponseDetailBean.ResultBean bean = mBeen.get(position);
        PlatformContext platformContext = PlatformContext.getInstance();

        if(holder instanceof PlayerViewHolder){
            String player_name;
            // An empty member username falls back to a localized "player" string.
            if(TextUtils.isEmpty(platformContext.getMember().getUsername())){
                player_name = EfunResourceUtil.findStringByName(mContext,"epd_person_nick_name_player");
            }else{
                player_name = platformContext.getMember().getUsername();
            }

            // With a member icon, the image view is shown and the letter badge hidden; without
            // one, the badge is shown instead.
            if (!TextUtils.isEmpty(platformContext.getMember().getIcon())){
                ((PlayerViewHolder)holder).rlTextIcon.setVisibility(View.GONE);
                ((PlayerViewHolder)holder).ivIcon.setVisibility(View.VISIBLE);
                ImageManager.displayImage(platformContext.getMember().getIcon(),((PlayerViewHolder)holder).ivIcon);
            }else{
                ((PlayerViewHolder)holder).rlTextIcon.setVisibility(View.VISIBLE);
                ((PlayerViewHolder)holder).ivIcon.setVisibility(View.GONE);
                // Guards substring against an empty name. For example, "Alex" puts "A" in the
                // badge.
                if(!TextUtils.isEmpty(player_name)) {
                    ((PlayerViewHolder) holder).tvTextIcon.setText(player_name.substring(0,1));
                }
            }


            ((PlayerViewHolder)holder).tvName.setText(player_name);
            ((PlayerViewHolder)holder).tvTime.setText(bean.getReplyTime());
            ((PlayerViewHolder)holder).tvContent.setText(bean.getContent());

            // Rows without images hide the picture container, so a recycled holder does not keep
            // the thumbnails of an earlier row.
            if(!TextUtils.isEmpty(bean.getImg())){
                ((PlayerViewHolder)holder).lyPic.setVisibility(View.VISIBLE);
                // For example, "a.jpg,b.jpg" yields two URLs and therefore two thumbnails.
                final String[] thumbUrls = bean.getImg().split(",");
                setImageViewPager(((PlayerViewHolder)holder).lyPic, thumbUrls);
            }else{
                ((PlayerViewHolder)holder).lyPic.setVisibility(View.GONE);

            }
        }else if(holder instanceof ReplyViewHolder){
            // A support reply with no nickname shows the "epd_cs" string resource as its name and
            // badge letter.
            if(EfunStringUtil.isEmpty(bean.getCsNickname()) ){
            String cs_name=EfunResourceUtil.findStringByName(mContext,"epd_cs");
            // When that resource is also empty, neither the name nor the badge is set on this
            // pass.
            if (!TextUtils.isEmpty(cs_name)){
                ((ReplyViewHolder)holder).tvName.setText(cs_name);
                ((ReplyViewHolder)holder).tvTextIcon.setText(cs_name.substring(0,1));
            }
            }else{
                ((ReplyViewHolder)holder).tvName.setText(bean.getCsNickname());
                ((ReplyViewHolder)holder).tvTextIcon.setText(bean.getCsNickname().substring(0,1));
            }

            ((ReplyViewHolder)holder).tvTime.setText(bean.getReplyTime());
            ((ReplyViewHolder)holder).tvContent.setText(bean.getContent());

            // The support agent's icon comes from the bean itself. It is loaded only when it is
            // non-empty, otherwise the letter badge is shown.
            if(TextUtils.isEmpty(bean.getCsIcon())){
                ((ReplyViewHolder) holder).rlTextIcon.setVisibility(View.VISIBLE);
                ((ReplyViewHolder) holder).ivIcon.setVisibility(View.GONE);
            }else{
                ((ReplyViewHolder) holder).rlTextIcon.setVisibility(View.GONE);
                ((ReplyViewHolder) holder).ivIcon.setVisibility(View.VISIBLE);
                ImageManager.displayImage(bean.getCsIcon(),((ReplyViewHolder)holder).ivIcon);
            }

            // The same thumbnail handling as for player rows, applied to the reply row's own
            // container.
            if(!TextUtils.isEmpty(bean.getImg())){
                ((ReplyViewHolder)holder).lyPic.setVisibility(View.VISIBLE);
                final String[] thumbUrls = bean.getImg().split(",");
                setImageViewPager(((ReplyViewHolder)holder).lyPic, thumbUrls);
            }else{
                ((ReplyViewHolder)holder).lyPic.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mBeen.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "player" selects the player layout; any other role is drawn as a
        // support reply.
        if(mBeen.get(position).getReplyRole().equals("player")){
            return TYPE_PLAYER;
        }else{
            return TYPE_REPLY;
        }
    }


    /**
     * Each holder instance looks up its views by resource name once, when the holder is created.
     */
    private class PlayerViewHolder extends RecyclerView.ViewHolder{
        TextView tvTextIcon;
        ImageView ivIcon;
        RelativeLayout rlTextIcon;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        LinearLayout lyPic;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            rlTextIcon=(RelativeLayout)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"rl_cs_response_detail_player_text_icon"));
            tvTextIcon=(TextView)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"tv_cs_response_detail_player_text_icon"));
            ivIcon=(ImageView)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"iv_cs_response_detail_player_icon"));
            tvName=(TextView)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"tv_cs_response_detail_name_player"));
            tvTime=(TextView)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"tv_cs_response_detail_time_player"));
            tvContent=(TextView)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "tv_cs_response_detail_content_player"));
            lyPic=(LinearLayout)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"ly_response_detail_item_player"));
        }
    }

    /**
     * Has the same view set as PlayerViewHolder, bound to the reply layout's ids.
     */
    private class ReplyViewHolder extends RecyclerView.ViewHolder{
        TextView tvTextIcon;
        ImageView ivIcon;
        RelativeLayout rlTextIcon;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        LinearLayout lyPic;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            rlTextIcon=(RelativeLayout)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"rl_cs_response_detail_reply_text_icon"));
            tvTextIcon=(TextView)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"tv_cs_response_detail_reply_text_icon"));
            ivIcon=(ImageView)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"iv_cs_response_detail_reply_icon"));
            tvName=(TextView)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"tv_cs_response_detail_name_reply"));
            tvTime=(TextView)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"tv_cs_response_detail_time_reply"));
            tvContent=(TextView)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"tv_cs_response_detail_content_reply"));
            lyPic=(LinearLayout)itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext,"ly_response_detail_item_reply"));
        }
    }


    /**
     * Callback
     */
    public interface Callback {
        /**
         * Gets the tapped view, every thumbnail view in that row and the row's URLs, in matching
         * order.
         */
        void onThumbPictureClick(ImageView currentImageView, List<ImageView> listImages, final List<String> listImageUrls);
    }

    /**
     * Null until setPictureClickCallBack is called; thumbnail clicks before that do nothing.
     */
    private Callback mCallback;

    /**
     * Rebuilds one row's thumbnails from scratch, one square view per URL in the array's order.
     */
    private void setImageViewPager(LinearLayout llParent, final String[] thumbUrls) {
        // Clearing first is needed because holders are recycled; without it, thumbnails from an
        // earlier binding would pile up.
        llParent.removeAllViews();
        ArrayList<ImageView> mGalleryList = new ArrayList<ImageView>();
        for (int i=0;i< thumbUrls.length;i++) {
            final ImageView iv = new ImageView(mContext);
            // The side length comes from the "y76" dimension resource, so each thumbnail is a
            // square of that many pixels, with 10px margins on every side.
            int width=mContext.getResources().getDimensionPixelSize(EfunResourceUtil.getResourcesIdByName(mContext,"dimen","y76")) ;
            int height = width;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

            params.setMargins(10,10,10,10);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path=thumbUrls[i];
            ImageManager.displayImage(path,iv);
            mGalleryList.add(iv);
            llParent.addView(iv);
            // Each listener captures its own view and the shared row list. Taps come only after
            // the loop ends, so the list then holds every thumbnail of the row.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        // Arrays.asList wraps thumbUrls as a fixed-size list whose order matches
                        // mGalleryList.
                        mCallback.onThumbPictureClick(iv, mGalleryList, Arrays.asList(thumbUrls));
                    }
                }
            });
        }
    }

    /**
     * 通过反射的方式获取状态栏高度
     */
    public int calcStatusBarHeight(Context context) {
        // Stays -1 when any reflective step throws, so callers get -1 instead of an exception.
        int statusBarHeight = -1;
        try {
            // Loads the platform's internal dimension class reflectively and reads the integer
            // resource id in its status_bar_height field.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int statusBar_height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            // Turns that resource id into a pixel size through the given context's resources.
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBar_height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

}
