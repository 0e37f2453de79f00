/*
 * Base for the SDK's screens: onCreateView fills the shared platform, version name, package and
 * lowercased language fields, then asks the subclass for its root view. onActivityCreated then
 * runs initDatas, initViews and initListeners in that order. Subclasses also get navigation
 * helpers that either forward to the host activity cast as PageContainer or pop its back stack.
 * Other helpers look up language-prefixed toasts, decrypt values and show a progress dialog held
 * in one static field shared by every instance.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.PageContainer;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View mView;
    protected String appPlatform;
    protected String version;
    protected String packageName;
    /**
     * Set from getActivity() in onAttach and returned by getContext(), so it is null until the
     * fragment is attached.
     */
    public Context mContext;
    protected String language;

    /**
     * Static, so one progress dialog is shared across all fragments: showDialog replaces it, and
     * dismiss closes whichever one was shown last.
     */
    public static ProgressDialog dialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appPlatform = EfunResConfiguration.getAppPlatform(getActivity());
        version = EfunLocalUtil.getVersionName(getActivity());
        packageName = getActivity().getPackageName();
        // These fields are filled before getContentView, so subclass views built there can read
        // them; lowercasing lets toast and showDialog build resource keys such as en_progress_msg.
        language = EfunResConfiguration.getSDKLanguage(mContext).toLowerCase();
        mView = getContentView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initDatas runs before initViews so that subclasses can read arguments which their views
        // then display.
        initDatas();
        initViews();
        initListeners();
    }

    protected abstract View getContentView();

    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void initListeners();

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    /**
     * Null or empty input returns an empty string without calling the cipher.
     */
    String decryptEfunData(String encData) {
        if (TextUtils.isEmpty(encData)) {
            return "";
        }
        return EfunCipher.decryptEfunData(encData);
    }

    /**
     * Each element goes through the single-string version, so an empty element comes back as an
     * empty string at the same index.
     */
    String[] decryptEfunData(String[] encDatas) {
        String[] decArray = new String[encDatas.length];
        for (int i = 0; i < encDatas.length; i++) {
            decArray[i] = decryptEfunData(encDatas[i]);
        }
        return decArray;
    }

    /**
     * 展示气泡： 该方法只需传入语言对应的key即可
     * （一般情况下，在英文资源文件下添加一条key，对应的多国语言到译文文件中取即可）
     */
    public void toast(String key) {
        // Does nothing when the language is unknown or the activity is gone or finishing;
        // otherwise key toast_empty_email with language en resolves the string resource
        // en_toast_empty_email.
        if (!TextUtils.isEmpty(language) && getActivity() != null && !getActivity().isFinishing()) {
            key = language + "_" + key;
            int mStringId = EfunResourceUtil.findStringIdByName(mContext, key);
            Toast.makeText(getActivity(), mStringId, Toast.LENGTH_SHORT).show();
        }
    }

    public void finishFragment() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public void backToFragment(String tag) {
        if (getActivity() != null) {
            // Pops back to the entry recorded under tag; with flags 0 that entry itself stays on
            // the stack.
            getActivity().getSupportFragmentManager().popBackStack(tag, 0);
        }
    }

    public void startFragment(Fragment targetFragment, String targetTag) {
        // Every startFragment overload requires the host activity to implement PageContainer,
        // otherwise the cast throws ClassCastException.
        if (getActivity() != null) {
            ((PageContainer) getActivity()).addFragmentWithAnimate(targetFragment, targetTag);
        }
    }

    public void startFragment(Fragment targetFragment, String targetTag, String data) {
        if (getActivity() != null) {
            ((PageContainer) getActivity()).addFragmentWithAnimate(targetFragment, targetTag, data);
        }
    }

    public void startFragment(Fragment targetFragment, String targetTag, int sign) {
        if (getActivity() != null) {
            ((PageContainer) getActivity()).addFragmentWithAnimate(targetFragment, targetTag, sign);
        }
    }

    public void startFragment(Fragment targetFragment, String targetTag, int sign, String data) {
        if (getActivity() != null) {
            ((PageContainer) getActivity()).addFragmentWithAnimate(targetFragment, targetTag, sign, data);
        }
    }

    public void startFragmentForResult(Fragment sourceFragment, Fragment targetFragment, String targetTag,
                                       int requestCode) {
        if (getActivity() != null) {
            ((PageContainer) getActivity()).addFragmentForResult(sourceFragment, targetFragment, targetTag,
                    requestCode);
        }
    }

    /**
     * Empty default, so subclasses override it only when they handle their own clicks.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 显示“提交中”对话框
     */
    protected void showDialog() {
        // A dialog left from an earlier call is dismissed first so only one stays on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(getActivity());
        String msg = null;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * 取消“提交中”对话框
     */
    protected void dismiss() {
        // Requires showDialog to have run first, because the shared dialog is only assigned there.
        dialog.dismiss();
    }

}
