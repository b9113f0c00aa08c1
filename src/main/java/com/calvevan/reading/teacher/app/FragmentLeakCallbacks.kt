/*
 * Hands each destroyed Fragment to LeakCanary's RefWatcher, taken from the app component's extras
 * under IntelligentCache's keep key, so the fragment is watched for leaks.
 */
package com.calvevan.reading.teacher.app

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.squareup.leakcanary.RefWatcher

/**
 * Fragment 销毁时交给 LeakCanary 的 RefWatcher 检查内存泄露
 */
class FragmentLeakCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        // Requires the fragment to still have an activity and a RefWatcher stored under that key;
        // otherwise the !! or the unchecked cast throws inside the callback.
        val refWatcher = ArmsUtils.obtainAppComponentFromContext(f.activity!!).extras()[IntelligentCache.getKeyOfKeep(RefWatcher::class.java.name)] as RefWatcher
        refWatcher.watch(f)
    }
}
