/*
 * Shows a fixed layout with no setup and ignores pointer capture changes.
 */
package com.calvevan.module_circle.activity;

import com.project.common.base.BasicActivity;
import com.calvevan.module_circle.R;

public class TextPageActivity extends BasicActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.text_page_activity;
    }

    @Override
    public void setupView() {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
