/*
 * Shows the downloaded items of one course for the current user and lets them be deleted in
 * batches. open() stores the course id in a shared companion Bundle and launches the screen.
 * setupView() reads that id, registers a VoiceManager listener and asks the server for the course
 * name for the title. It then loads rows from the local database on an IO thread and switches
 * between the list and an empty view. The toolbar's right button toggles edit mode through the
 * static isEdit flag, and selected row positions are kept in adapter.list. Deletion confirms
 * through a dialog, removes rows from the adapter and then from the database. onDestroy resets
 * isEdit and unregisters the listener.
 */
package com.calvevan.reading.curriculum.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.Toast

import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.common.res.utils.RxJavaUtil.OnRxAndroidListener
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.adapter.CurriculumMineDownLoadListRecycleAdapter
import com.calvevan.reading.curriculum.db.dao.CurriculumDao
import com.calvevan.reading.curriculum.db.daoentity.CurriculumCourseItemInfoDaoEntity
import com.calvevan.reading.curriculum.entity.CurriculumQueryInfoEntity
import com.calvevan.reading.curriculum.utils.ApiUtil
import com.calvevan.webframework.agentweb.LogUtils
import com.weltato.record.VoiceManager

import kotlinx.android.synthetic.main.curriculum_activity_download_undone.*

class CurriculumMineDownloadListPageActivity : BasicActivity(){

    // The companion's state is static, so isEdit and the single Bundle are shared by every
    // instance of this screen; each open() call overwrites the "id" entry.
    companion object {
        var isEdit: Boolean = false
        private val bundle=Bundle() //数据传递

        /**
         * curriculum_id must be non-null; the !! throws before anything is launched.
         */
        fun open(context: Context, curriculum_id: Long?) {
            bundle.putLong("id",curriculum_id!!)
            start(context)
        }
        private fun start(context: Context) {
            val intent = Intent(context,
                    CurriculumMineDownloadListPageActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
    // This is assigned in setInitView(), and the click handlers use it with !!, so they rely on
    // setupView() having run first.
    var adapter:CurriculumMineDownLoadListRecycleAdapter?=null
    override fun getLayoutId(): Int {
        return R.layout.curriculum_activity_download_undone
    }

    override fun setupView() {

        bindViewClickListener(curriculum_iv_toolbar_back!!,
                curriculum_tv_toolbar_right!!,
                download_undone_tv_all_check!!,
                download_undone_tv_delete!!)


        // This must run before getCurriculumInfoHttp() and the database query, because both read
        // courseId; getLong returns 0 if the "id" key is absent.
        courseId=intent.extras!!.getLong("id")
        // This registration is paired with removePreparedListener in onDestroy.
        VoiceManager.getInstance().addPreparedListener(preparedListener)
        getCurriculumInfoHttp()

        // The list and adapter are set up before the async query starts, so onFinish can hand its
        // result to recycleview.
        setInitView()
        //从数据库获取下载完成的课程
        VoiceManager.getInstance()
        RxJavaUtil.runIO(object : OnRxAndroidListener<List<CurriculumCourseItemInfoDaoEntity>> {
            override fun doInBackground(): List<CurriculumCourseItemInfoDaoEntity> {
                // The two placeholders are filled in order from selectArgs (user id, then course
                // id), while the status value is fixed in the selection text.
                val selection = "user_id = ? AND course_id = ? AND download_status = 3"
                val selectArgs = arrayOf(SpUtil.getUserId().toString()
                        ,courseId.toString())
                return CurriculumDao.getDefault(activity).queryCourseItem(selection, selectArgs)
            }

            override fun onFinish(result: List<CurriculumCourseItemInfoDaoEntity>?) {
                // A null or empty result also hides the toolbar's right button, so edit mode
                // cannot be entered when there is nothing to manage.
                if (result == null || result.isEmpty()) {
                    //显示状态： Empty
                    include_empty.visibility = View.VISIBLE
                    curriculum_tv_toolbar_right.visibility = View.GONE
                } else {
                    //显示状态： 内容
                    include_empty.visibility= View.GONE
                    curriculum_tv_toolbar_right.visibility = View.VISIBLE
                    recycleview.setData(result)

                }
            }

            override fun onError(e: Throwable?) {
                // On error the failure is only logged, and the views keep their initial state.
                LogUtils.e("课程列表", e?.localizedMessage)
            }
        })
    }

    // This stays 0 until setupView() reads the intent extras.
    private var courseId:Long=0L

    private fun setInitView() {
        curriculum_tv_toolbar_right!!.text = "管理"
        //设置布局类型
        recycleview.setLayoutManager(LinearLayoutManager(this))
        (recycleview.rvRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        //设置Adapter
        adapter=CurriculumMineDownLoadListRecycleAdapter()
        recycleview.setAdapter(adapter)
    }

    override fun onDestroy() {
        // Resetting the static flag means the next instance starts outside edit mode.
        isEdit = false
        VoiceManager.getInstance().removePreparedListener(preparedListener)

        super.onDestroy()

    }

    private fun getCurriculumInfoHttp() {

        // A LinkedHashMap keeps the parameters in insertion order: id first, then currentUserId.
        val paramsMap=LinkedHashMap<String,Any>()
        paramsMap.put("id", courseId)
        paramsMap.put("currentUserId",SpUtil.getUserId())
        val observable=ApiUtil.getApiService(activity).getQueryCurriculumInfo(paramsMap)
        HttpManager.getInstance().doHttpRequest(activity,
                observable,
                object :HttpOnNextListener<CurriculumQueryInfoEntity>(){
                    // info may be null, in which case the title is set to null.
                    override fun onNext(info: CurriculumQueryInfoEntity?) {
                        //设置title为课程名
                        curriculum_tv_toolbar_title.text =info?.name

                    }
                })
    }

    private val preparedListener = object : VoiceManager.VoicePreparedCallBack {
        //获取下载文件的总时长
        override fun voiceTotalLength(voicePath: String?, position: Int, length: Long, timeStamp: String?) {
            // The callback position is used directly as the list index. For example, position 2
            // updates the third item's dataTime and refreshes only that row. A null timeStamp
            // makes the !! throw.
            val info = recycleview.quickAdapter.data[position] as CurriculumCourseItemInfoDaoEntity
            info.dataTime = timeStamp!!
            recycleview.quickAdapter.notifyItemChanged(position)
        }
    }

    override fun onBindViewClick(v: View) {
          when(v.id){
              R.id.curriculum_iv_toolbar_back->{
                  finish()
              }
              R.id.curriculum_tv_toolbar_right->{
                  // The label text itself is the toggle state; setInitView() sets the starting
                  // label, so the first press enters edit mode.
                  if(curriculum_tv_toolbar_right!!.text=="管理") {
                      curriculum_tv_toolbar_right!!.text="取消"
                      isEdit=true
                      download_undone_ist_ll_edit.visibility=View.VISIBLE
                  }else{
                      curriculum_tv_toolbar_right!!.text="管理"
                      isEdit=false
                      // Leaving edit mode drops all selected positions.
                      adapter!!.list.clear()
                      download_undone_ist_ll_edit.visibility=View.GONE
                  }
                  recycleview.notifyDataSetChanged()


              }
              R.id.download_undone_tv_all_check->{
                  // Select-all adds every index; with three rows it adds 0, 1 and 2 to
                  // adapter.list.
                  recycleview.quickAdapter.data.forEachIndexed { index, _ ->
                      adapter!!.list.add(index)
                  }
                  recycleview.notifyDataSetChanged()
              }
              R.id.download_undone_tv_delete->{
                  // With nothing selected, only a toast is shown and no dialog opens.
                  if(adapter!!.list.isEmpty()){
                      Toast.makeText(this,"请选择需要删除的内容",Toast.LENGTH_SHORT).show()
                  }else{
                      // The left button confirms and starts deletion, while the right button only
                      // closes the dialog.
                      NewDialogUtil.showDialog(this.activity,"确定删除选中的课程吗?","确定","取消",object :NewDialogUtil.LeftButtonClickListener{
                          override fun onClick() {
                              NewDialogUtil.dismissDialog()
                              //删除下载好的文件
                              deleteDownloadFile()
                          }

                      } ,object :NewDialogUtil.RightButtonClickListener{
                          override fun onClick() {
                              NewDialogUtil.dismissDialog()
                          }

                      })

                  }



              }
              else->{}
          }
    }
    private fun deleteDownloadFile() {
        // successList holds one column map per row for the database delete, and successItems holds
        // the same entities for removal from the adapter.
        val successList = ArrayList<HashMap<String, Any?>>()
        val successItems = ArrayList<CurriculumCourseItemInfoDaoEntity>()

        adapter!!.list.forEach {
            // Every selected index is turned into its entity before anything is removed, so the
            // indices still point at the original positions; removing rows first would shift them.
            val info = recycleview.data[it.toInt()] as CurriculumCourseItemInfoDaoEntity
            //要删除的课程条目
            val statusMap = HashMap<String, Any?>()
            statusMap.put("user_id", info.userId)
            statusMap.put("course_id", info.courseId)
            statusMap.put("chapter_id", info.chapterId)
            statusMap.put("chapter_local_path", info.chapterLocalPath)
            statusMap.put("chapter_url", info.chapterUrl)
            successList.add(statusMap)
            successItems.add(info)

        }
        // Rows are removed by entity identity, and the UI is updated before the database call
        // returns.
        adapter!!.data.removeAll(successItems)
        adapter!!.list.clear()
        recycleview.notifyDataSetChanged()

        CurriculumDao.getDefault().deleteCoursesItem(successList, object : OnRxAndroidListener<Boolean> {
            // This callback only returns true, and onFinish then shows the removal toast.
            override fun doInBackground(): Boolean {
                return true
            }

            override fun onFinish(result: Boolean?) {
                Toast.makeText(this@CurriculumMineDownloadListPageActivity, "移除成功", Toast.LENGTH_SHORT).show()
                successList.clear()
                // When the last rows are gone, the list and the toolbar's right button are hidden
                // and the empty view is shown.
                if(recycleview.quickAdapter.data.size==0){
                    //状态显示
                    include_empty.visibility=View.VISIBLE
                    recycleview.visibility=View.GONE
                    curriculum_tv_toolbar_right.visibility=View.GONE

                }
            }

            // On failure nothing is shown, and the rows already removed from the adapter stay
            // removed.
            override fun onError(e: Throwable?) {

            }
        })
    }
}
