package com.ixdetia.educationroom.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Base of the room module's screens: onCreate sets the layout from getLayoutId, then calls
 * findView and initView in that order. Also gives the screens their short toasts.
 */
public abstract class BaseActivityAar extends AppCompatActivity {
    /** The loading dialog a screen shows while it waits, if any. */
    protected Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId(savedInstanceState));
        findView();
        initView();
    }

    protected abstract int getLayoutId(Bundle savedInstanceState);

    /**
     * Looks up the views of the layout; runs before initView.
     */
    protected abstract void findView();

    protected abstract void initView();

    /**
     * Shows msg briefly; an empty message shows nothing.
     */
    public void toastShort(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void toastShort(int resId) {
        toastShort(getString(resId));
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }
}
