package com.calvevan.reading.app

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import timber.log.Timber

/**
 * Runs for every fragment of the support fragment managers: logs each one as it attaches, in the
 * same file-link form ActivityLifecycleCallbacksImpl uses for activities.
 */
class FragmentLifecycleCallbacksImpl : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        Timber.i("kfrom: (" + f.javaClass.simpleName + ".kt:1) " + "(" + f.javaClass.simpleName + ".java:1)")
    }
}
