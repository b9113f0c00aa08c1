// Stand-in for EasyFloat 1.x (com.lzf.easyfloat): hands the inflated float layout to the caller.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
