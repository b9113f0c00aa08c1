/*
 * Shows the original poem text from its layout alone, since initData does no work.
 */
package com.calvevan.poems.fragment

import android.os.Bundle
import com.project.common.base.BasicFragment
import com.calvevan.poems.R

/**
 * 原文
 */
class OriginalFragment : BasicFragment() {

    override fun getLayoutId() = R.layout.poems_fragment_original_text

    override fun initData(savedInstanceState: Bundle?) {
    }

}
