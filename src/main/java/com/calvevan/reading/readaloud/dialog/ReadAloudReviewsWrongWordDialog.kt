/*
 * Shows one entry from the shared wrong-word list in ReadAloudUtil at the index held in position,
 * with its score, tone score and toneless score. Each time the dialog resumes it wires the close,
 * previous, next and play buttons and renders the current entry. Rendering fills the text fields
 * straight from the entry, then requests the syllable keyed by the entry's char plus tone; the
 * reply replaces the top text with its display value and supplies the voice path used for
 * playback. Playback goes through the VoiceManager singleton, whose callback swaps the play icon
 * for an animation while audio runs; the listener is cleared in onDestroy and playback stops in
 * onDestroyView.
 */
package com.calvevan.reading.readaloud.dialog

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.StringUtil
import com.calvevan.reading.readaloud.entity.ReadAloudReviewsWrongWordEntity
import com.calvevan.reading.readaloud.entity.ReadAloudSyllableEntity
import com.calvevan.reading.readaloud.utils.ApiUtil
import com.calvevan.reading.readaloud.utils.ReadAloudUtil
import com.calvevan.reading.readaloud.utils.VoiceManager

class ReadAloudReviewsWrongWordDialog : DialogFragment() {

    /**
     * Entry currently shown; the syllable reply compares its key against this to drop stale
     * replies.
     */
    private var wrongWord: ReadAloudReviewsWrongWordEntity? = null
    private var animationDrawable: AnimationDrawable? = null
    /**
     * Index into the shared wrong-word list; moved with wrap-around by the previous and next
     * buttons.
     */
    private var position = 0
    /**
     * Audio path from the latest matching syllable reply; empty until that reply arrives.
     */
    private var wrongWordVoicePath = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.calvevan.reading.readaloud.R.layout.read_aloud_dialog_layout_reviews_wrong_word, container)
    }

    /**
     * Makes the dialog window transparent, full screen and centred so the layout draws its own
     * background.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.CENTER
            window.attributes = layoutParams
        }
    }

    /**
     * The player is a singleton, so audio would keep playing after the dialog closes without this
     * stop.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 退出时，停止播放录音
        VoiceManager.getInstance().stopPlay()

    }

    /**
     * A -1 index, as indexOf returns for a missing item, is mapped to the first entry; call before
     * the dialog resumes, since onResume renders whatever position holds.
     */
    fun setPosition(position: Int) {
        this.position = if (position == -1) 0 else position
    }

    /**
     * Runs on every resume, so listeners are re-registered and the current entry is fetched again
     * each time.
     */
    override fun onResume() {
        super.onResume()
        view!!.findViewById<ImageView>(com.calvevan.reading.readaloud.R.id.read_aloud_iv_close_dialog).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // With one entry the previous and next arrows are hidden, as wrapping would only redisplay
        // the same word.
        if (ReadAloudUtil.instances.wrongWordList.size == 1){
            view!!.findViewById<ImageView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_iv_previous_standard_pronunciation).visibility = View.GONE
            view!!.findViewById<ImageView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_iv_next_standard_pronunciation).visibility = View.GONE

        }
        getSyllable()
        view!!.findViewById<ImageView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_iv_previous_standard_pronunciation).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Wraps backward: with 4 entries, position 0 becomes 3.
                if (position == 0){
                    position = ReadAloudUtil.instances.wrongWordList.size - 1
                }else{
                    position --
                }
                getSyllable()
            }
        })
        view!!.findViewById<ImageView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_iv_standard_pronunciation).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Does nothing until a syllable reply has supplied a path for the current entry.
                if (!StringUtil.isEmpty(wrongWordVoicePath)){
                    VoiceManager.getInstance().startPlay(wrongWordVoicePath)
                }
            }
        })
        view!!.findViewById<ImageView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_iv_next_standard_pronunciation).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Wraps forward: with 4 entries, position 3 becomes 0.
                if (position == (ReadAloudUtil.instances.wrongWordList.size-1)){
                    position = 0
                }else{
                    position ++
                }
                getSyllable()
            }
        })
        // One shared listener on the singleton; registering it here replaces any other screen's
        // listener until onDestroy clears it.
        VoiceManager.getInstance().setVoicePlayListener(object : VoiceManager.VoicePlayCallBack{
            override fun playStart() {
                view!!.findViewById<ImageView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_iv_standard_pronunciation).setImageDrawable(ContextCompat.getDrawable(context!!, com.calvevan.reading.readaloud.R.drawable.read_aloud_anim_bg_standard_pronunciation))
                // The cast only works while the animation resource is an animation drawable, which
                // start() then runs frame by frame.
                animationDrawable = view!!.findViewById<ImageView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_iv_standard_pronunciation).drawable as AnimationDrawable
                animationDrawable?.start()
            }

            // Restores the static icon, which also stops the animation because it is no longer
            // shown.
            override fun playFinish() {
                view!!.findViewById<ImageView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_iv_standard_pronunciation).setImageDrawable(ContextCompat.getDrawable(context!!, com.calvevan.reading.readaloud.R.drawable.read_aloud_icon_standard_pronunciation))

            }

            override fun playPause() {
            }

            override fun voiceTotalLength(length: Long, strTotalLength: String?) {
            }

            override fun playDoing(position: Long,timeStr: String?){
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        VoiceManager.getInstance().setVoicePlayListener(null)
    }

    fun show(fragmentManager: FragmentManager){
        show(fragmentManager,"错别字")
    }

    /**
     * 获取当前字词
     */
    private fun getSyllable(){
        // An index past the end (for example after the list shrinks) leaves the previous content
        // shown and sends no request.
        if (position >= ReadAloudUtil.instances.wrongWordList.size){
            return
        }
        wrongWord = ReadAloudUtil.instances.wrongWordList[position]
        if (wrongWord != null){
            view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_tv_wrong_pinyin).text = wrongWord!!.char
            view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_tv_wrong_word).text = wrongWord!!.chn_char
            view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_tv_score).text = wrongWord!!.overall.toString()
            view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_tv_pitch_of_voice).text = String.format("声调：%d",wrongWord!!.tonescore)
            view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_tv_no_pitch_of_voice).text = String.format("无调：%d",wrongWord!!.phn)
        }
        // Cleared before the request so tapping play during the fetch cannot replay the previous
        // word's audio.
        wrongWordVoicePath = ""
        // The request key joins char and tone with no separator, e.g. char "ma" and tone "3" give
        // "ma3".
        getSyllable("${wrongWord!!.char}${wrongWord!!.tone}")
    }

    private fun getSyllable(interior:String){
        val syllable = ApiUtil.getApiService(context!!)
                .getSyllable(interior)
        HttpManager.getInstance().doHttpRequest(context!!, syllable, object : HttpOnNextListener<ListEntity<ReadAloudSyllableEntity>>() {
                    override fun onNext(t: ListEntity<ReadAloudSyllableEntity>?) {
                        // Drops the reply if the view is gone or the user has moved to another
                        // entry, whose key no longer matches.
                        if (view == null || interior != "${wrongWord?.char}${wrongWord?.tone}") {
                            return
                        }
                        if (t != null && t.list.isNotEmpty()) {
                            // Only the first result is used; an empty list leaves the text and the
                            // voice path unchanged, so play stays inert.
                            view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_tv_wrong_pinyin).text = t.list[0].display
                            wrongWordVoicePath = t.list[0].voicePath
                            if (wrongWord != null){
                                view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_tv_wrong_word).text = wrongWord!!.chn_char
                                view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_tv_score).text = wrongWord!!.overall.toString()
                                view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_tv_pitch_of_voice).text = String.format("声调：%d",wrongWord!!.tonescore)
                                view!!.findViewById<TextView>(com.calvevan.reading.readaloud.R.id.read_aloud_reviews_tv_no_pitch_of_voice).text = String.format("无调：%d",wrongWord!!.phn)
                            }
                        }
                    }
                })
    }
}
