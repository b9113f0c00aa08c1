// Stands in for MVPArms: what BaseActivity/BaseFragment need from their presenter.
package com.jess.arms.mvp;

public interface IPresenter {
    void onDestroy();
}
