/*
 * Runs a three-step picker: the user picks a school section, then a grade in it, then a class
 * number, and the screen returns all picks as its result. selectPosition records which step the
 * single list shows, and one click handler reads it to decide which list the tapped position
 * indexes. Section and grade data come from two chained requests: the term list, then the school's
 * class list, which is split into per-section grade sublists kept in yearClassMap. Tapping the
 * upper labels goes back a step, and callers start the screen through the companion open
 * overloads.
 */
package com.calvevan.reading.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.entity.TermEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.reading.R
import com.calvevan.reading.adapter.StringAdapter

import kotlinx.android.synthetic.main.teacher_activity_set_class.*

class SetClassActivity : BasicActivity() {

    // Current step: 0 lists sections from termList, 1 lists grades from yearClassList, 2 lists
    // class numbers. It must match what is on screen, because a tap's position is read against the
    // list for this step.
    private var selectPosition = 0
    private var termId: String? = null
    private var termName: String? = null
    private var yearClassId: String? = null
    private var yearClassName: String? = null
    private var schoolId: String? = null
    private var className: String? = null
    // Filled only by initClassInfo, in the same order as the names passed to setData at step 0, so
    // a tapped position picks the matching section.
    val termList = ArrayList<TermEntity>()
    // Keys "1", "2" and "3" are looked up with termId, which is entity.id.toString(), so a hit
    // needs section ids written exactly as those strings.
    val yearClassMap = HashMap<String, List<ClassEntity>>()
    // Copy of the chosen section's grades, kept so a tap at step 1 indexes the same order that was
    // shown.
    private val yearClassList = ArrayList<ClassEntity>()

    override fun getLayoutId(): Int = R.layout.teacher_activity_set_class

    override fun setupView() {
        tv_bar_title.text = "选择年级"
        trv_list.setAdapter(StringAdapter::class.java)
        termId = intent.getStringExtra("termId")
        termName = intent.getStringExtra("termName")
        yearClassId = intent.getStringExtra("yearClassId")
        yearClassName = intent.getStringExtra("yearClassName")
        schoolId = intent.getStringExtra("schoolId")
        className = intent.getStringExtra("className")
        // Only when all three values are empty does the screen start at section choice; if any one
        // is present it restores the labels and jumps straight to class numbers.
        if (TextUtils.isEmpty(termId) && TextUtils.isEmpty(yearClassId) && TextUtils.isEmpty(yearClassName)) {
            initTermListList()
        } else {
            tv_selected_school_section.text = termName
            tv_selected_year_class.visibility = View.VISIBLE
            tv_selected_year_class.text = yearClassName
            tv_selected_class.visibility = View.VISIBLE
            tv_selected_class.text = className
            initClassList()
        }
        trv_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (selectPosition) {
                    0 -> {
                        val entity = termList[position]
                        termId = entity.id.toString()
                        termName = entity.name
                        tv_selected_school_section.text = termName
                        initYearClassList()
                    }
                    1 -> {
                        val entity = yearClassList[position]
                        yearClassId = entity.id.toString()
                        yearClassName = entity.name
                        tv_selected_year_class.visibility = View.VISIBLE
                        tv_selected_year_class.text = yearClassName
                        initClassList()
                    }
                    2 -> {
                        // The class name is built, not looked up: position 0 gives "1班", matching
                        // the 1..30 list from initClassList.
                        className = (position + 1).toString() + "班"
                        tv_selected_class.visibility = View.VISIBLE
                        tv_selected_class.text = className
                        // The result carries every field, including the unchanged schoolId, so the
                        // caller holds everything open needs to restore this state.
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("termId", termId)
                        bundle.putString("termName", termName)
                        bundle.putString("yearClassId", yearClassId)
                        bundle.putString("yearClassName", yearClassName)
                        bundle.putString("schoolId", schoolId)
                        bundle.putString("className", className)
                        intent.putExtras(bundle)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        })
        // Only the section and grade labels step back; the class label has no click handling.
        bindViewClickListener(tv_selected_school_section, tv_selected_year_class)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_selected_school_section -> {
                initTermListList()
                // INVISIBLE hides the lower labels but keeps their space. Since initTermListList
                // waits on the network, selectPosition stays at the old step until the data
                // arrives.
                tv_selected_year_class.visibility = View.INVISIBLE
                tv_selected_class.visibility = View.INVISIBLE
                reSetLayoutHeight()
            }
            R.id.tv_selected_year_class -> {
                initYearClassList()
                tv_selected_class.visibility = View.INVISIBLE
                reSetLayoutHeight()
            }
        }
    }

    // Replaces the row's layout params with full width and a fixed 44dp height in pixels, e.g.
    // 88px at density 2.
    private fun reSetLayoutHeight() {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.height = ScreenUtils.dip2px(activity, 44f)
        ll_selected.layoutParams = layoutParams
    }

    // Requests the term list, then this school's class list, and rebuilds termList and
    // yearClassMap before calling callback. With a null schoolId or an empty class list, nothing
    // changes and callback never runs.
    private fun initClassInfo(callback: InitCallback) {
        val apiService = ApiUtil.getApiService(activity)
        val termList = apiService.termList
        HttpManager.getInstance().doHttpRequest(this, termList, object : HttpOnNextListener<List<TermEntity>>() {
            override fun onNext(termListResult: List<TermEntity>) {
                // The list is cleared only when the class response refills it, so rows still on
                // screen keep matching it meanwhile. If schoolId is null, nothing changes and the
                // callback never runs.
                if (schoolId != null) {
                    val classList = ApiUtil.getApiService(activity).getClassList(schoolId!!.toLong())
                    HttpManager.getInstance().doHttpRequest(activity, classList, object : HttpOnNextListener<List<ClassEntity>>() {
                        override fun onNext(t: List<ClassEntity>) {
                            if (t.isNotEmpty()) {
                                this@SetClassActivity.termList.clear()
                                // Grades 1-6, 7-9 and 10-12 map to the first, second and third school section
                                val last = t.last().id.toInt()
                                // Only first ids 1, 7 and 10 add sections; any other first id
                                // leaves termList empty, and callback still runs.
                                when (t.first().id) {
                                    1L -> {
                                        if (last >= 6) {
                                            this@SetClassActivity.termList.add(termListResult[0])
                                            yearClassMap["1"] = t.subList(0, 6)
                                        }
                                        if (last >= 9) {
                                            this@SetClassActivity.termList.add(termListResult[1])
                                            yearClassMap["2"] = t.subList(6, 9)
                                        }
                                        if (last >= 12) {
                                            this@SetClassActivity.termList.add(termListResult[2])
                                            yearClassMap["3"] = t.subList(9, 12)
                                        }
                                    }
                                    // Starting at grade 7, ids 7 to 12 give last 12: sections two
                                    // and three, with t[0..2] and t[3..5].
                                    7L -> {
                                        if (last >= 9) {
                                            this@SetClassActivity.termList.add(termListResult[1])
                                            yearClassMap["2"] = t.subList(0, 3)
                                        }
                                        if (last >= 12) {
                                            this@SetClassActivity.termList.add(termListResult[2])
                                            yearClassMap["3"] = t.subList(3, 6)
                                        }
                                    }
                                    10L -> {
                                        if (last >= 12) {
                                            this@SetClassActivity.termList.add(termListResult[2])
                                            yearClassMap["3"] = t.subList(0, 3)
                                        }
                                    }
                                }
                                // Runs even when no section was added, so the list may be set to
                                // empty.
                                callback.initOk()
                            }
                        }
                    })
                }
            }
        })
    }

    // Fetches again every time instead of reusing termList, and sets step 0 only once the data is
    // back.
    private fun initTermListList() {
        initClassInfo(object : InitCallback {
            override fun initOk() {
                val stringArray = ArrayList<String>()
                for (termEntity in termList) {
                    stringArray.add(termEntity.name)
                }
                selectPosition = 0
                trv_list.setData(stringArray)
            }
        })
    }

    // Step 1 is set at once. With cached grades for termId the list is filled right away;
    // otherwise both requests run again and the map is read in the callback.
    private fun initYearClassList() {
        selectPosition = 1
        val yearClassStringList = ArrayList<String>()
        // A null termId is never a key, so it falls through to the refetch.
        if (yearClassMap.containsKey(termId)) {
            yearClassList.clear()
            yearClassList.addAll(yearClassMap[termId]!!)
            for (entity in yearClassList) {
                yearClassStringList.add(entity.name)
            }
            trv_list.setData(yearClassStringList)
        } else {
            initClassInfo(object : InitCallback {
                override fun initOk() {
                    yearClassList.clear()
                    // The refetch rebuilds the map from the same data, so this lookup finds a key
                    // only if termId names a section added there.
                    yearClassList.addAll(yearClassMap[termId]!!)
                    for (entity in yearClassList) {
                        yearClassStringList.add(entity.name)
                    }
                    trv_list.setData(yearClassStringList)
                }
            })
        }
    }

    // Class numbers are a fixed 1 to 30 and need no request.
    private fun initClassList() {
        selectPosition = 2
        val classList = ArrayList<String>()
        for (i in 1..30)
            classList.add("${i}班")
        trv_list.setData(classList)
    }

    companion object {

        /**
         * Shared by every open call. The overload without values clears it before starting.
         */
        private val bundle = Bundle()

        /**
         * Clears the shared bundle so values left by an earlier call with arguments are not sent
         * again.
         */
        fun open(activity: Activity, forResult: Boolean = false) {
            bundle.clear()
            if (forResult)
                startForResult(activity)
            else
                start(activity)
        }

        /**
         * Writes every key on each call, so nothing from an earlier call survives. A null argument
         * is stored as null and read back as null by getStringExtra.
         */
        fun open(activity: Activity, termId: String?, termName: String?, yearClassId: String?, yearClassName: String?, className: String?, schoolId: String?, forResult: Boolean = false) {
            bundle.putString("termId", termId)
            bundle.putString("termName", termName)
            bundle.putString("yearClassId", yearClassId)
            bundle.putString("yearClassName", yearClassName)
            bundle.putString("className", className)
            bundle.putString("schoolId", schoolId)
            if (forResult)
                startForResult(activity)
            else
                start(activity)
        }

        private fun startForResult(activity: Activity) {
            val intent = Intent(activity, SetClassActivity::class.java)
            intent.putExtras(bundle)
            // The caller's onActivityResult receives this request code along with the result set
            // at the class step.
            activity.startActivityForResult(intent, 0x66)
        }

        /**
         * Started without a request code, so the result set at the class step is delivered to no
         * caller.
         */
        private fun start(context: Context) {
            val intent = Intent(context, SetClassActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
