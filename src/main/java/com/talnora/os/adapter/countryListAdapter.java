/*
 * Fills a country list, showing each entry's name and code and grouping rows under a letter header
 * taken from the first character of the trimmed country name. A row shows its header and hides its
 * top divider when its first character differs from the previous row's; otherwise it hides the
 * header and shows the divider, so headers appear once per letter only when the list is sorted by
 * name. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.talnora.os.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.CountryBean;

import java.util.List;

public class countryListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CountryBean> coutryList;
    private Context mContext;

    public countryListAdapter(Context mContext, List<CountryBean> coutryList) {
        inflater = LayoutInflater.from(mContext);
        this.coutryList = coutryList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return coutryList.size();
    }

    @Override
    public Object getItem(int position) {
        return coutryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Layout and view ids are looked up by name at run time; the ViewHolder caches the
            // found views so recycled rows skip these lookups.
            convertView = inflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "layout_country_list_item"), null);
            viewHolder = new ViewHolder();
            viewHolder.alpha = (TextView) convertView
                    .findViewById(EfunResourceUtil.findViewIdByName(mContext, "alpha"));
            viewHolder.name = (TextView) convertView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "name"));
            viewHolder.code = (TextView) convertView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "code"));
            viewHolder.view_item_top_line = convertView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "view_item_top_line"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(coutryList.get(position).getCountryName());
        viewHolder.code.setText(coutryList.get(position).getCode());

        String catalog = coutryList.get(position).getCountryName()
                .trim().substring(0, 1);
        // Row 0 keeps a single space as its previous letter, and a trimmed name never starts with
        // a space, so the first row always shows its header.
        String lastcatalog = " ";
        int index = position - 1;
        if (index >= 0) {
            lastcatalog = coutryList.get(index).getCountryName().trim()
                    .substring(0, 1);
        }

        // For example, with Albania, Algeria and Brazil in that order, Albania and Brazil show
        // headers A and B, while Algeria hides its header and shows the divider.
        if (!lastcatalog.equals(catalog)) {
            // A,B,C...
            viewHolder.alpha.setVisibility(View.VISIBLE);
            viewHolder.alpha.setText(catalog);
            viewHolder.view_item_top_line.setVisibility(View.GONE);
        } else {
            // A或B中的数据
            viewHolder.alpha.setVisibility(View.GONE);
            viewHolder.view_item_top_line.setVisibility(View.VISIBLE);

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
