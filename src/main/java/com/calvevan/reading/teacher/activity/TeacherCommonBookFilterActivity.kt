/*
 * Hosts a pager with a student book page and a teacher book page, and keeps the two tab labels in
 * step with the pager. setupView reads the term code and page type from the intent and builds both
 * fragments. The test-book type drops the teacher page and shows the test-book title, and the
 * e-book type shows the e-book title bar. Tapping a label and swiping a page both end in
 * switchSelectedColor, which moves the pager and recolours both labels. The search icon opens
 * TeacherSearchAcitvity with no extras.
 */
package com.calvevan.reading.teacher.activity

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.project.common.base.BasicActivity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.HomeVpAdapter
import com.calvevan.reading.teacher.fragment.find_good_book.StudentFindGoodBookFragment
import com.calvevan.reading.teacher.fragment.find_good_book.TeacherFindGoodBookFragment
import com.calvevan.reading.teacher.util.Constant

import kotlinx.android.synthetic.main.teacher_activity_common_book_filter.*

import org.jetbrains.anko.internals.AnkoInternals

class TeacherCommonBookFilterActivity : BasicActivity() {

    /**
     * These are the values of pageType. Only TYPE_TEST_BOOK and TYPE_E_BOOK change the layout in
     * setupView, and TYPE_TERM_FILTER, the default, takes neither branch.
     */
    companion object {
        val TYPE_TEST_BOOK = 1
        val TYPE_E_BOOK = 2
        val TYPE_TERM_FILTER = 3
    }

    //学期
    var termCode = ""

    /**
     * Starts at 0, and the e-book branch sets it to 0 again.
     */
    var ebookFlag = 0

    //0应该显示全部测试电子书 1关联问题集 2没有关联问题集
    var problemNumber = 0 // 应该显示全部测试电子书

    /**
     * setupView overwrites this from the intent, and keeps TYPE_TERM_FILTER when the extra is
     * absent.
     */
    var pageType = TYPE_TERM_FILTER //应该显示学期过滤

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_common_book_filter
    }

    override fun setupView() {
        bindViewClickListener(iv_top_back, tv_student_book, tv_teacher_book)
        // A missing extra gives "" instead of null, so termCode is never null.
        termCode = intent.getStringExtra(Constant.TERM_CODE) ?: ""
        pageType = intent.getIntExtra(Constant.PAGE_TYPE, TYPE_TERM_FILTER)
        val fragments = mutableListOf<Fragment>()
        fragments.add(StudentFindGoodBookFragment())
        fragments.add(TeacherFindGoodBookFragment())
        // Any value other than the two handled types keeps both pages and leaves the title views
        // as the layout defines them.
        when (pageType) {
            TYPE_TEST_BOOK -> {

                problemNumber = 1 //需要关联问题集
                ll_e_book_title.visibility = View.GONE
                tv_test_book_title.visibility = View.VISIBLE
                // This removes the teacher fragment at index 1, which leaves the student page as
                // the only page.
                fragments.removeAt(1)
            }

            TYPE_E_BOOK -> {

                ebookFlag = 0
                ll_e_book_title.visibility = View.VISIBLE
                tv_test_book_title.visibility = View.GONE
            }
        }
        //搜索
        iv_search.setOnClickListener {
            AnkoInternals.internalStartActivity(this, TeacherSearchAcitvity::class.java, arrayOf())
        }
        // The adapter is built after the fragment list is trimmed, so it sees the final page
        // count: 1 for test books, otherwise 2.
        vp_container.adapter = HomeVpAdapter(fragments, supportFragmentManager)
        vp_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Position 0 selects the student label, and every other position selects the
                // teacher label.
                switchSelectedColor(position == 0)

            }
        })
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_student_book -> {
                switchSelectedColor(true)
            }
            R.id.tv_teacher_book -> {
                switchSelectedColor(false)
            }
            R.id.iv_top_back -> {
                finish()
            }
        }
    }

    /**
     * true moves to page 0, gives the student label teacher_color_app and the teacher label
     * teacher_color_303030. false does the reverse and moves to page 1.
     */
    private fun switchSelectedColor(isStudent: Boolean) {
        vp_container.currentItem = if (isStudent) 0 else 1
        tv_teacher_book.setTextColor(resources.getColor(if (isStudent) R.color.teacher_color_303030 else R.color.teacher_color_app))
        tv_student_book.setTextColor(resources.getColor(if (isStudent) R.color.teacher_color_app else R.color.teacher_color_303030))
    }

}
