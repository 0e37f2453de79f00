/*
 * Feeds a grid with one cell per module entry, showing the entry's name and an icon. The icon is
 * loaded from a URL through ImageManager, or a bundled default drawable is used when the icon is
 * empty. Cells are recycled through a view holder kept in each view's tag.
 */
package epd.module.Common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.module.Common.base.bean.BaseModuleInfo;
import epd.utils.CommonUtil;
import epd.utils.image.ImageManager;

import java.util.ArrayList;

public class BaseModuleGridAdapter extends BaseAdapter {
    ArrayList<BaseModuleInfo> moduleBeens;
    Context ctx;
    LayoutInflater li;
    private BaseModuleGridAdapter(){

    }

    public BaseModuleGridAdapter(ArrayList<BaseModuleInfo> moduleBeens, Context ctx) {
        this.moduleBeens = moduleBeens;
        this.ctx = ctx;
        li = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return moduleBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return moduleBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh cell is inflated and its two child views are looked up once by resource name and
        // cached in the tag; recycled cells reuse that holder without further lookups.
        if(convertView ==null){
            holder = new ViewHolder();
            convertView = li.inflate(EfunResourceUtil.findLayoutIdByName(ctx,"epd_fr_commu_gird_item"),parent,false);
            holder.title = convertView.findViewById(EfunResourceUtil.findViewIdByName(ctx,"txt_commu_grid_item"));
            holder.imageView = convertView.findViewById(EfunResourceUtil.findViewIdByName(ctx,"img_commu_grid_item"));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();

        }

        int index = position;
        // Positions above the item count wrap around by modulo, for example position 7 with 3
        // entries reads entry 1.
        if (position>getCount()){
            index = position % getCount();
        }

        holder.title.setText(moduleBeens.get(index).getName());
        if(EfunStringUtil.isNotEmpty(moduleBeens.get(index).getIcon())){
            ImageManager.displayImage(moduleBeens.get(index).getIcon(),holder.imageView);
        }else{
            // Setting the default drawable explicitly replaces whatever image a recycled cell
            // showed for an earlier entry.
            holder.imageView.setImageResource(CommonUtil.getEfunOrQfunDrawableId(ctx,"function_icon"));
        }

        return convertView;
    }
    
    class ViewHolder{
        public TextView title;
        public ImageView imageView;
    }
}
