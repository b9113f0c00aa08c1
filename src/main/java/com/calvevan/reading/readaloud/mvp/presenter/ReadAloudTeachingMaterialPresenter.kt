/*
 * Loads teaching materials: the top-level list, then the child list under a chosen parent id.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.support.v7.app.AppCompatActivity

/**
 * P 层
 */
interface ReadAloudTeachingMaterialPresenter {

    fun getTeachingMaterial(activity: AppCompatActivity)

    fun getTeachingMaterialListList(activity: AppCompatActivity, parentId: Long)
}
