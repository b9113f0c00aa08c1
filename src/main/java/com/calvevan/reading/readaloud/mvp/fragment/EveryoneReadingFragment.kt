/*
 * Shows a pull-to-refresh list of read-aloud works, filtered by school through a two-tab indicator
 * and by a chosen text title. Every list load calls mPresenter.everyoneReadingList with a mode
 * number (0 on first load and tab taps, 1 on refresh and after a new selection, 2 on load-more),
 * the shared schoolId, title and contentId fields, and a page map built by getPageParamsMap with
 * the same mode. Text choice is gated by canGo. A tap opens ReadingTextSelectActivity at once if
 * TextListDataMapper has merged, or else when TextListMargeSuccessEvent arrives, and the pick
 * comes back through onActivityResult. Play and praise taps update adapter items locally before
 * telling the presenter.
 */
package com.calvevan.reading.readaloud.mvp.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.base.BaseFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.project.common.utils.SpUtil
import com.project.common.view.RecyclerViewDivider
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.dialog.DialogFactory
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.event.PublishReadingWorkEvent
import com.calvevan.lib.reading.view.indicator.ReadingCommonIndicatorView
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.event.TextListMargeSuccessEvent
import com.calvevan.reading.readaloud.mvp.activity.ReadingTextSelectActivity
import com.calvevan.reading.readaloud.mvp.adapter.EveryoneReadingDetailAdapter
import com.calvevan.reading.readaloud.mvp.adapter.EveryoneReadingDetailListener
import com.calvevan.reading.readaloud.mvp.contract.EveryoneReadingContract
import com.calvevan.reading.readaloud.mvp.di.component.DaggerEveryoneReadingComponent
import com.calvevan.reading.readaloud.mvp.di.module.EveryoneReadingModule
import com.calvevan.reading.readaloud.mvp.manager.TextListDataMapper
import com.calvevan.reading.readaloud.mvp.presenter.EveryoneReadingPresenter
import com.weltato.record.VoiceManager

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * 朗读--大家朗读界面
 */
class EveryoneReadingFragment : BaseFragment<EveryoneReadingPresenter>(),
        EveryoneReadingContract.View {

    companion object {
        /**
         * Arguments are always an empty Bundle; nothing is read from them in this class.
         */
        fun newInstances(): EveryoneReadingFragment {
            val fragment = EveryoneReadingFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        // Injects this fragment with a component whose EveryoneReadingModule holds it as the view;
        // this fills mPresenter, which every request below calls null-safely.
        DaggerEveryoneReadingComponent.builder()
                .appComponent(appComponent)
                .everyoneReadingModule(EveryoneReadingModule(this))
                .build()
                .inject(this)
    }

    /**
     * Index 0 clears the school filter and index 1 uses the user's school id, as the title click
     * handler shows; the tab count is the size of this list.
     */
    val indicatorTitles = arrayListOf("广场", "本校")

    private var adapter:EveryoneReadingDetailAdapter?=null

    /**
     * -1 marks no selection; filled by setData message 2 or onActivityResult and passed on to
     * ReadingTextSelectActivity.open.
     */
    private var selectedLabelId=-1L
    private var selectedTextId=-1L
    private var selectedTextPosition=0


    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.readaloud_fragment_everyone_reading, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initViews()
        // schoolId is still empty here, so the first load matches the first tab.
        mPresenter?.everyoneReadingList(0,schoolId,title, contentId,getPageParamsMap())
    }

    private fun initViews(){

        val navigator = CommonNavigator(mContext)
        val count=indicatorTitles.size
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ReadingCommonIndicatorView(mContext)
                titleView.setContentView(indicatorTitles[index])
                titleView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // No pager is bound to this navigator, so the tap itself tells it which
                        // tab to highlight.
                        navigator.onPageSelected(index)
                        val userInfo=SpUtil.getUser()
                        // 广场不限学校，本校取当前用户的学校id
                        schoolId= if (index==0){
                            ""
                        }else{
                            // If the user or their school info is empty, schoolId falls back to
                            // "", which makes the second tab request the same as the first.
                            if (EmptyUtil.isNotEmpty(userInfo)&&EmptyUtil.isNotEmpty(userInfo.schoolInfo)){
                                userInfo.schoolInfo.id.toString()
                            }else{
                                ""
                            }
                        }
                        mPresenter?.everyoneReadingList(0,schoolId,title, contentId,getPageParamsMap())
                    }
                })
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null draws no indicator under the titles.
                return null
            }
        }


        val indicator = view!!.findViewById<MagicIndicator>(R.id.readadloud_everyone_reading_indicator)
        indicator.navigator=navigator

        view!!.findViewById<RelativeLayout>(R.id.readadloud_everyone_rl_reading_text).setOnClickListener {
            // canGo records that the user asked for the selector. If the merge is still pending,
            // the loading dialog stays up until margeSuccess hides it and opens the activity.
            canGo=true
            if (TextListDataMapper.instances.margeSuccess){
                margeSuccess(TextListMargeSuccessEvent())
            }else{
                showLoading()
            }
        }

        val tRecyclerView = view!!.findViewById<TRecyclerView<EveryoneReadingDetailAdapter>>(R.id.readadloud_everyone_reading_recycler)
        tRecyclerView.setLayoutManager(LinearLayoutManager(mContext))
        tRecyclerView.setAdapter(EveryoneReadingDetailAdapter::class.java)
        // With clipToPadding false, the 15dp top padding scrolls away with the items instead of
        // clipping them.
        tRecyclerView.rvRecycler.setPadding(0, SizeUtil.dp2px(15f), 0, 0)
        tRecyclerView.rvRecycler.clipToPadding=false
        // The cast relies on TRecyclerView having built its adapter from the class passed to
        // setAdapter.
        adapter= tRecyclerView.quickAdapter as EveryoneReadingDetailAdapter
        adapter?.setDetailListener(detailListener)
        tRecyclerView.rvRecycler.addItemDecoration(RecyclerViewDivider(mContext, 0, SizeUtil.dp2px(15f), 0))
        tRecyclerView.setMiddleView(PublicEmptyView(mContext, R.drawable.reading_icon_empty_logo_search, "暂无朗读作品"))
        tRecyclerView.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Refresh uses mode 1 and load-more mode 2 with the current filters, so
                // putPageNumber sets the page number to match.
                mPresenter?.everyoneReadingList(1,schoolId,title, contentId,getPageParamsMap(1))
            }
        })
        tRecyclerView.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter?.everyoneReadingList(2,schoolId,title, contentId,getPageParamsMap(2))
            }
        })
    }

    /**
     * pageSize is fixed at 15; for example, getPageParamsMap(2) returns pageSize 15 plus whatever
     * page entry putPageNumber adds for mode 2. Calls view!!, so it throws if the fragment has no
     * view.
     */
    private fun getPageParamsMap(type: Int = 0): HashMap<String, Any>{
        val params = HashMap<String, Any>()
        params["pageSize"] = 15
        view!!.findViewById<TRecyclerView<EveryoneReadingDetailAdapter>>(R.id.readadloud_everyone_reading_recycler).putPageNumber(type, params)
        return params
    }

    private val detailListener=object :EveryoneReadingDetailListener{
        override fun play(position: Int, id: Long, path: String) {
            adapter?.apply {
                // The count is raised locally before the server call, and notifyDataSetChanged
                // redraws every row.
                data.get(position).playNumber+=1
                notifyDataSetChanged()
            }
            mPresenter?.addPlayNumber(id)
        }

        override fun praise(position: Int, id: Long) {
            adapter?.apply {
                val item=data.get(position)
                // flag toggles the praise. For example, priseNumber 4 with flag false becomes 5
                // with flag true and calls addPriseNumber; a second tap returns it to 4 and calls
                // minusPriseNumber.
                if (!item.flag){
                    item.priseNumber += 1
                    mPresenter?.addPriseNumber(id)
                    item.flag=true
                }else{
                    item.priseNumber -= 1
                    mPresenter?.minusPriseNumber(id)
                    item.flag=false
                }
                notifyItemChanged(position)
            }
        }
    }

    private fun pausePlay(){
        adapter?.apply {
            // Does nothing unless the adapter reports playing. Otherwise it pauses the shared
            // VoiceManager and clears isPlaying on every item so no row still shows playback.
            if (isPlaying){
                VoiceManager.getInstance().pausePlay()
                for (item in data){
                    item.isPlaying=false
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Passed as given to every list request; -1 by default.
     */
    var contentId=-1L

    var schoolId=""

    var title = ""

    override fun setData(data: Any?) {

        // Message what 1 stops playback. Message what 2 with a Bundle resets the title to the
        // fixed all-texts label, takes the ids, reloads in mode 1 and shows the title. Other
        // messages are ignored.
        if (data is Message) {
            when (data.what) {
                //停止播放
                1 -> pausePlay()
                2 -> {
                    if (data.obj is Bundle){
                        title = "全部课文"
                        selectedLabelId = (data.obj as Bundle).getLong("selectedLabelId", -1L)
                        selectedTextId = (data.obj as Bundle).getLong("selectedTextId", -1L)
                        mPresenter?.everyoneReadingList(1,schoolId,title, contentId,getPageParamsMap(1))
                        view!!.findViewById<TextView>(R.id.readadloud_everyone_reading_text).text = title
                    }
                }
            }
        }
    }

    private var dialog: Dialog? = null
    private var canGo=false

    override fun showLoading() {
        // The dialog is created once and reused, and it is shown only when not already showing, so
        // repeated taps don't stack dialogs.
        if (dialog == null) {
            dialog = DialogFactory.createLoadingDialog(activity)
        }
        if (dialog!=null&&!dialog!!.isShowing){
            dialog?.show()
        }
    }

    override fun hideLoading() {
        // Safe to call when no dialog exists yet.
        if (dialog!=null&&dialog!!.isShowing){
            dialog?.dismiss()
        }
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
    }

    override fun getTRecyclerView(): TRecyclerView<*> {
        // Looked up from the view on every call, so it throws if the view is gone.
        return view!!.findViewById<TRecyclerView<EveryoneReadingDetailAdapter>>(R.id.readadloud_everyone_reading_recycler)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.i("onActivityResult")
        // A null result intent leaves the filters unchanged. requestCode and resultCode are not
        // checked, so any returned intent is treated as a text selection.
        data?.apply {
            title=getStringExtra("selectedName")
            selectedLabelId = getLongExtra("selectedLabelId", -1L)
            selectedTextId = getLongExtra("selectedTextId", -1L)
            selectedTextPosition=getIntExtra("selectedTextPosition",0)
            mPresenter?.everyoneReadingList(1,schoolId,title, contentId,getPageParamsMap(1))
            view!!.findViewById<TextView>(R.id.readadloud_everyone_reading_text).text = title
        }
    }

    /**
     * 多张表格合并成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun margeSuccess(event:TextListMargeSuccessEvent){
        // Events that arrive without a pending tap are ignored. Clearing canGo first means a later
        // merge event can't open the selector a second time.
        if (canGo){
            canGo=false
            hideLoading()
            activity?.apply {
                ReadingTextSelectActivity.open(this,selectedLabelId,selectedTextId,selectedTextPosition)
            }
        }
    }


    /**
     * 发布朗读作品成功后，刷新列表
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    fun publishReadingWorkEvent(event: PublishReadingWorkEvent) {
        // Reloads in mode 1 with the current filters so a newly published work appears.
        mPresenter?.everyoneReadingList(1,schoolId,title, contentId,getPageParamsMap(1))
    }

}
