/*
 * Feeds a list of countries to an adapter view. Each row shows the country name, shows the area
 * code or an empty code, and shows a letter header when the name's first character differs from
 * the previous row's. Rows are inflated once and then reused through a holder stored as the view's
 * tag. Layout and view ids are looked up by name at runtime. Headers mark runs of adjacent rows
 * that share an initial, so an unsorted list would show the same letter more than once.
 */
package epd.module.Person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.module.Person.bean.CountryBean;

import java.util.List;

/**
 * description:国家区号列表适配器
 */
public class CountryListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so later changes to the caller's list show up the next time
     * rows are drawn.
     */
    private List<CountryBean> countryList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * When true, the code view is given empty text rather than being hidden.
     */
    private boolean isNeedToHideAreaCode;

    public CountryListAdapter(Context context, List<CountryBean> list) {
        // The two-argument form always shows area codes.
        this(context, list, false);
    }

    /**
     * @param context 上下文
     * @param list data
     */
    public CountryListAdapter(Context context, List<CountryBean> list, boolean isNeedToHideAreAraCode) {
        inflater = LayoutInflater.from(context);
        countryList = list;
        mContext = context;
        isNeedToHideAreaCode = isNeedToHideAreAraCode;
    }

    @Override
    public int getCount() {
        return countryList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row is inflated and its child views are cached in a holder on the tag.
        // Recycled rows reuse that holder and skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "layout_country_list_item"), null);
            holder = new ViewHolder();
            holder.alpha = (TextView) convertView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "alpha"));
            holder.name = (TextView) convertView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "name"));
            holder.code = (TextView) convertView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "code"));
            holder.view_item_top_line = convertView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "view_item_top_line"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(countryList.get(position).getCountryName());
        holder.code.setText(isNeedToHideAreaCode ? "" : countryList.get(position).getCode());
        String currentStr = countryList.get(position).getCountryName().trim().substring(0, 1); //获取当前position的第一个字符
        // Trim leaves no leading space, so row 0 never equals the single-space fallback and always
        // gets a header. For example, "Albania", "Algeria", "Brazil" gives an "A" header at row 0,
        // none at row 1 and a "B" header at row 2.
        String previewStr = (position - 1) >= 0 ? countryList.get(position - 1).getCountryName().trim().substring(0, 1) : " ";  //获取前一个position的第一个字符
        if (!previewStr.equals(currentStr)) {  //如果不相等，则显示，反之隐藏
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(currentStr);
            // The divider above a row appears only inside a group and is hidden under a header.
            holder.view_item_top_line.setVisibility(View.GONE);
        } else {
            holder.alpha.setVisibility(View.GONE);
            holder.view_item_top_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView alpha;
        TextView name;
        TextView code;
        View view_item_top_line;
    }
}
