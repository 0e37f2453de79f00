/*
 * Grid adapter for personal-module entries, where each cell shows a module's name and icon. The
 * icon is loaded from its URL through the image manager, or a bundled drawable is used when the
 * URL is empty. The adapter keeps the same list it passes to the base grid adapter and recycles
 * cells through a holder stored as the tag.
 */
package epd.module.Person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.module.Common.base.adapter.BaseModuleGridAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.utils.CommonUtil;
import epd.utils.image.ImageManager;

import java.util.ArrayList;

/**
 * description:GrideView 适配器
 */
public class PersonContainAdapter extends BaseModuleGridAdapter {
    /**
     * The initializer is replaced in the constructor, so count, items and views all read the
     * caller's list.
     */
    private ArrayList<BaseModuleInfo> mPersonModuleBeenList = new ArrayList<>();
    private Context mContext;

    public PersonContainAdapter(ArrayList<BaseModuleInfo> moduleInfoList, Context context) {
        super(moduleInfoList,context);
        this.mContext = context;
        this.mPersonModuleBeenList = moduleInfoList;
    }

    @Override
    public int getCount() {
        return mPersonModuleBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPersonModuleBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent but attachToRoot set to false applies the item root's
            // layout params and leaves attaching the cell to the grid.
            convertView = LayoutInflater.from(mContext).inflate(EfunResourceUtil.findLayoutIdByName(mContext,"epd_fr_person_grid_item"), parent, false);
            viewHolder.mImageView = (ImageView) convertView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "iv_person_gv_item"));
            viewHolder.mTextView = (TextView) convertView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "tv_person_gv_item"));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every cell, new or recycled, shows its own module's name and icon.
        BaseModuleInfo moduleInfo = mPersonModuleBeenList.get(position);
        viewHolder.mTextView.setText(moduleInfo.getName());
        // A null or empty icon URL falls back to the default drawable.
        if (EfunStringUtil.isNotEmpty(moduleInfo.getIcon())) {
            ImageManager.displayImage(moduleInfo.getIcon(), viewHolder.mImageView);
        } else {
            // Setting the default explicitly matters: without it, a recycled cell would keep the
            // previous module's icon.
            viewHolder.mImageView.setImageResource(CommonUtil.getEfunOrQfunDrawableId(mContext, "function_icon"));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
    }
}
