/*
 * Base of the room module's fragments: onCreateView inflates the layout from getLayoutId and hands
 * the new view to initViews before returning it. The context saved in onAttach backs toastShort.
 */
package com.ixdetia.educationroom.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the room module's fragments: inflates getLayoutId and hands the view to initViews.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves it to the fragment manager to add the view to container; with true,
        // inflate would also add it and return container instead of the new view.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    public void toastShort(int resId) {
        String msg = getString(resId);
        // mContext stays null until onAttach has run, so no toast is shown before then.
        if (!TextUtils.isEmpty(msg) && mContext != null) {
            Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
