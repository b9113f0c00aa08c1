/*
 * Shows a fixed appreciation text for the poem in one text view when the fragment initialises.
 */
package com.calvevan.poems.fragment

import android.os.Bundle
import com.project.common.base.BasicFragment
import com.calvevan.poems.R
import kotlinx.android.synthetic.main.poems_fragment_original_appreciate.*

/**
 * 赏析
 */
class AppreciateFragment : BasicFragment() {

    // The layout must contain appreciate_tv_info, which initData reads through the synthetic view
    // accessor.
    override fun getLayoutId() = R.layout.poems_fragment_original_appreciate

    override fun initData(savedInstanceState: Bundle?) {
        // Raw string: line breaks and leading full-width spaces reach the view as typed.
        val appreciate = """      这是一首采莲歌，反映了采莲时的光景和采莲人欢乐的心情。在汉乐府民歌中具有独特的风味。
　　民歌以简洁明快的语言，回旋反复的音调，优美隽永的意境，清新明快的格调，勾勒了一幅明丽美妙的图画。一望无际的碧绿的荷叶，莲叶下自由自在、欢快戏耍的鱼儿，还有那水上划破荷塘的小船上采莲的壮男俊女的欢声笑语，悦耳的歌喉，多么秀丽的江南风光！多么宁静而又生动的场景！从文化学的角度，我们又会发现这是一首情歌，它隐含着青年男女相互嬉戏，追逐爱情的意思。你看那些鱼儿，在莲叶之间游来躲去，叫人怎能不想起北方的“大姑娘走进青纱帐”？
　　读完此诗，仿佛一股夏日的清新迎面扑来，想着就令人觉得清爽。还不止于此，我们感受着诗人那种安宁恬静的情怀的同时，自己的心情也随着变得轻松起来。"""
        // The text is assigned once, so it is not reloaded on later calls.
        appreciate_tv_info.text = appreciate
    }


}
