/*
 * Turns a list of module descriptions into pager pages. Each page is a fragment created by
 * reflection from the class name stored in its entry, given that entry's id and URL, and titled
 * with the entry's name. The same list supplies the page count and lets a caller find a page index
 * by class name.
 */
package epd.module.Common.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import epd.base.BaseFragment;
import epd.module.Common.base.bean.BaseModuleInfo;

import java.util.ArrayList;

public class BaseModuleFrAdapter extends FragmentPagerAdapter{
    ArrayList<BaseModuleInfo> moduleInfos;

    private BaseModuleFrAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseModuleFrAdapter(FragmentManager fm, ArrayList<BaseModuleInfo> moduleInfos) {
        super(fm);
        this.moduleInfos = moduleInfos;
    }


    @Override
    public Fragment getItem(int position) {
        BaseFragment fr = null;
        try {
            // The named class needs a public no-argument constructor and must be a BaseFragment.
            // If creation throws one of the three caught exceptions, the trace is printed and null
            // is returned.
            fr =(BaseFragment) Class.forName(moduleInfos.get(position).getModuleClass()).newInstance();
            fr.setTypeId(moduleInfos.get(position).getModuleId());
            fr.setRequestUrl(moduleInfos.get(position).getUrl());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fr;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return moduleInfos.get(position).getName();
    }


    @Override
    public int getCount() {
        return moduleInfos.size();
    }


    /**
     * Returns the index of the first entry whose class name equals cls, or 0 when no entry matches
     * or the list is null.
     */
    public int getFragmentPosition(String cls){
        if(moduleInfos!=null){
            for (int i = 0;i< moduleInfos.size();i++) {
                if(moduleInfos.get(i).getModuleClass().equals(cls)){
                    return i;
                }
            }
        } 
        return 0;
        
    }

}
