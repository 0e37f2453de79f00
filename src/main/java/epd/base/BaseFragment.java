package epd.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the platform's pages. The page's layout (LayoutId) is inflated; once the activity is
 * created the page binds its views (onActivityCreated with the root view and its arguments, or
 * the saved state when it has none), sets its listeners (setOnClickEvent), is prepared, and
 * loadData runs. A page in a ViewPager loads again whenever it becomes visible (isVisible follows
 * setUserVisibleHint); a page shown on its own is visible. A page the container puts on its back
 * stack keeps its views: back shows them again and runs onActivityCreated and loadData on them, its
 * listeners staying set.
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isPrepared;
    protected boolean isVisible = true;
    private String typeId;
    private String requestUrl;
    private View rootView;
    private boolean viewKept;

    protected abstract int LayoutId();

    protected abstract void onActivityCreated(View rootView, Bundle savedInstanceState);

    protected abstract String getModuleId();

    protected void setOnClickEvent() {
    }

    protected void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewKept = rootView != null;
        if (!viewKept) {
            rootView = inflater.inflate(LayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated(rootView, getArguments() != null ? getArguments() : savedInstanceState);
        if (!viewKept) {
            setOnClickEvent();
        }
        isPrepared = true;
        loadData();
    }

    /** Hands a result to the tab shown as well (a full-screen page answers a tab through its page). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        if (!isRemoving()) {
            rootView = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        }
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
