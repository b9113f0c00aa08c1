/*
 * Screen for checking and sending an essay, with its title, body, text type and grade. The content
 * arrives either from intent extras, when the "type" extra is 1 as set by open(), or by loading an
 * existing article through a serialized CreateJsEntity, which switches submitType to 2. Text types
 * and grades come from two fixed lists shown in a popup, and each pick stores its numeric id in
 * textTypeId or classTypeId. Confirm validates the form, then either creates the article and
 * requests marking (submitType 1) or requests marking on the loaded id (2). The back button offers
 * to save through a draft create or an update.
 */
package com.calvevan.reading.composition.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.composition.R
import com.calvevan.reading.composition.adapter.SpeechTypePopRecycleAdapter
import com.calvevan.reading.composition.entity.CompositionArticleInfoEntity
import com.calvevan.reading.composition.entity.CompositionCreateEntity
import com.calvevan.reading.composition.entity.CompositionRequestEntity
import com.calvevan.reading.composition.entity.PostMarkingEntity
import com.calvevan.reading.composition.entity.PostUpdataEntity
import com.calvevan.reading.composition.entity.TypeEntity
import com.calvevan.reading.composition.entity.UserClassEntity
import com.calvevan.reading.composition.util.ApiUtil
import com.calvevan.reading.composition.util.CompositionWebRoute
import com.calvevan.reading.composition.util.DialogUtil
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.entity.CreateJsEntity
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.WebFrameEvent

import io.reactivex.Observable

import java.util.ArrayList

import kotlinx.android.synthetic.main.composition_activity_confirm_submit.*

@Route(path = "/composition/ConfirmSubmitActivity")
class ConfirmSubmitActivity :BasicActivity(){
    override fun getLayoutId(): Int = R.layout.composition_activity_confirm_submit
    // Replaced by a new instance on every showPopupwindow call, so only the latest popup is the
    // one dismissed after an item click.
    private var popupwindow: PopupWindow? = null
    // Filled by typeDataList; each TypeEntity pairs a display name with the numeric id kept in its
    // type field.
    private var typeList: ArrayList<TypeEntity>? = null
    private var classList: ArrayList<TypeEntity>? = null
    // Grade id: null until it comes from the user's class, the loaded article or a popup pick; the
    // draft save refuses to run while it is null.
    private var classTypeId: Int? = null
    // Text-type id; submitHttp sends 1 when it is still null.
    private var textTypeId: Int? = null
    // Set only in compositionArticleInfo, in the same callback that sets submitType to 2, so the
    // submitType 2 paths that use it with !! run after it has a value.
    private var textID: Long? = null
    // Recreated by each showPopupwindow call; callers fill it only after that call.
    private var popAdapter: SpeechTypePopRecycleAdapter? = null
    // Loaded article title and content, kept only to compute the remaining-character counters.
    private var textTitle: String = ""
    private var textCount: String = ""
    // Switched to 2 only when an existing article is loaded by id.
    private var submitType: Int = 1//1,提交 2:再次提交
    // Image paths from the intent; each becomes one enclosure entry in submitHttp, and null means
    // no enclosures.
    var photoList: ArrayList<String>? = null
    // Order matters: the lists are built before any article lookup reads them, and the watchers
    // are attached after getIntentData, so the synchronous setText calls there raise no limit
    // toasts and the counters are set by hand.
    override fun setupView() {
        bindViewClickListener(composition_iv_finish, submit_rl_text_type, submit_rl_class_type, submit_tv_confirm)
        composition_tv_title.text = "修改"

        typeDataList()
        getIntentData()

        setInitView("title",50,submit_ed_article_title,submit_tv_title_count)
        setInitView("info",2000,submit_ed_info,submit_tv_info_count)
    }
    private fun getIntentData(){
        // Path used by open(): title, body and photos come as extras, and the grade is then
        // fetched from the user's class.
        if (intent.getIntExtra("type",0) == 1){
            val title = intent.getStringExtra("title")
            val content = intent.getStringExtra("content")
            photoList = intent.getStringArrayListExtra("photoList")
            submit_ed_article_title.setText(title)
            submit_ed_info.setText(content)
            submit_tv_text_type.setTextColor(Color.parseColor("#437DFF"))//设置以选择文本被标蓝
            submit_tv_class_type.setTextColor(Color.parseColor("#437DFF"))

            // Remaining title characters, e.g. a 12-character title shows 38.
            submit_tv_title_count.setText(""+(50 - title.length))

            val infoNum = 2000 - content.length
            submit_tv_info_count.setText(""+infoNum)

            getClassID()
        }else{
            //判断是否有值
            if (intent.extras != null){
                val articleId = intent.extras!!.getSerializable("articleId") as CreateJsEntity
               if (articleId != null){
                   compositionArticleInfo(articleId.articleId.toLong())
               }
            }
        }
    }

    // Dispatches clicks for the four views bound in setupView.
    override fun onBindViewClick(view: View) {
        when(view.getId()){
            R.id.composition_iv_finish ->{
                // Leaves without asking only when the title is empty and the body is blank after
                // trimming; e.g. title "" with body "   " finishes at once, while any title text
                // opens the save prompt.
                if (submit_ed_article_title.text.toString().length == 0){
                    val strInfo = submit_ed_info.text.toString()
                    if (strInfo.trim().length == 0){
                        finish()
                        return
                    }
                }
                val view = layoutInflater.inflate(R.layout.composition_dialog_layout,null)
                val dialog = DialogUtil(activity,0,0,view,R.style.compositionDialogTheme)
                view.findViewById<TextView>(R.id.dialog_tv_title).setText("是否保存提交已写的作文?")
                view.findViewById<TextView>(R.id.dialog_tv_cancle).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        finish()
                        dialog.dismiss()
                    }
                })

                view.findViewById<TextView>(R.id.dialog_tv_ok).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // In resubmit mode the edits are saved with an update; otherwise the essay
                        // is created as a draft, which needs a grade first. The request is started
                        // and the activity finished at once, without waiting for the response.
                        if (submitType == 2){
                            markingUpdata(textID!!)
                        }else{
                            if (classTypeId == null){
                                Toast.makeText(this@ConfirmSubmitActivity,"请选择年级！",Toast.LENGTH_SHORT).show()
                                dialog.dismiss()
                                return
                            }
                            submitHttp("finish")
                        }
                        dialog.dismiss()
                        finish()
                    }
                })
                dialog.show()
            }

            R.id.submit_rl_text_type ->{
                // The popup is shown first because it creates a fresh adapter; filling popAdapter
                // before that call would fill the previous, discarded one.
                showPopupwindow("text")
                if (popAdapter != null){
                    popAdapter!!.setNewData(typeList)
                }
            }
            R.id.submit_rl_class_type -> {
                // Picking a grade goes through a confirmation dialog first; only its OK button
                // opens the grade popup. The dialog title is not set here, so it shows what the
                // layout holds.
                val viewdDalog = layoutInflater.inflate(R.layout.composition_dialog_layout,null)
                val dialog = DialogUtil(activity,0,0,viewdDalog,R.style.compositionDialogTheme)
                viewdDalog.findViewById<TextView>(R.id.dialog_tv_cancle).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
                viewdDalog.findViewById<TextView>(R.id.dialog_tv_ok).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        showPopupwindow("class")
                        if (popAdapter != null){
                            popAdapter!!.setNewData(classList)
                        }
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
            R.id.submit_tv_confirm -> {

                // Checks run in this order and the first failure shows a toast and stops. Type and
                // grade are judged by comparing their labels with the placeholder text, so a pick
                // has to have replaced the label.
                if (submit_ed_article_title.text.toString().trim().length == 0){
                    val toast = Toast.makeText(this, "请输入标题！", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                if (submit_ed_info.text.toString().trim().length == 0){
                    val toast = Toast.makeText(this,"请输入内容！",Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                if (submit_tv_text_type.text == "文本类型"){
                    val toast = Toast.makeText(this,"请选择文本类型！",Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                if (submit_tv_class_type.text == "年级"){
                    val toast = Toast.makeText(this,"请选择年级！",Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                // The text watcher only warns and does not cut input, so lengths are enforced
                // here: a 49-character body is rejected, 50 passes, and anything over 2000 is
                // rejected.
                if (submit_ed_article_title.text.toString().length > 50){
                    val toast = Toast.makeText(this, "您的标题太长了，请减少至50字以内吧！", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                if (submit_ed_info.text.toString().length < 50 ){
                    val toast = Toast.makeText(this,"您的作文字数过少，请继续录入吧！",Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                if (submit_ed_info.text.toString().length > 2000){
                    val toast = Toast.makeText(this,"您的作文字数过多，请减少至800字吧！",Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                // The progress dialog opens right after the request starts; markingHttp dismisses
                // it on success or error, and submitHttp on error.
                if (submitType == 1){
                    submitHttp("submit")
                }else if (submitType == 2){
                    markingHttp(textID!!)
                }
                com.calvevan.common.res.utils.DialogUtil.showProgressDialog(activity, "正在评分", "")
            }
        }
    }

    //获取作文详情请求
    private fun compositionArticleInfo(articleID:Long){
        // Fills the form from a stored article and switches the screen to resubmit mode.
        val observable = ApiUtil.getApiService(activity).compositionArticleInfo(articleID)
        HttpManager.getInstance()
                .doHttpRequest(activity,
                        observable,
                        object : HttpOnNextListener<CompositionArticleInfoEntity>(){
                            override fun onNext(data:CompositionArticleInfoEntity?){
                                if (data != null){
                                    submitType = 2
                                    textID = data.id
                                    textTitle = data.title
                                    textCount = data.content
                                    textTypeId = data.articleType
                                    submit_ed_article_title.setText(data.title)
                                    submit_ed_info.setText(data.content)
                                    classTypeId = data.grade

                                    // Labels are found by matching ids against the fixed lists;
                                    // with no match a label keeps its current text while the id is
                                    // still stored.
                                    typeList?.forEach {
                                        if (it.type == data.articleType){
                                            submit_tv_text_type.setText(it.name)
                                        }
                                    }
                                    classList?.forEach {
                                        if (it.type == data.grade){
                                            submit_tv_class_type.setText(it.name)
                                        }
                                    }

                                    submit_tv_text_type.setTextColor(Color.parseColor("#437DFF"))
                                    submit_tv_class_type.setTextColor(Color.parseColor("#437DFF"))
                                    // Counters are recomputed here since they must match the
                                    // loaded title and body.
                                    submit_tv_title_count.setText(""+(50 - textTitle.length))
                                    val infoNum = 2000 - textCount.length
                                    submit_tv_info_count.setText(""+infoNum)
                                }
                            }
                        })
    }

    //提交作文
    private fun submitHttp(strType: String){
        // Builds the create request from the form, the stored user's first class and school, and
        // the photo paths.
        val list = ArrayList<CompositionRequestEntity.FormList>()
        photoList?.forEach {
            list.add(CompositionRequestEntity().FormList(it))
        }

        val compositionRequestEntity = CompositionRequestEntity()
        compositionRequestEntity.classId = SpUtil.getUser().classDtoList[0].id
        compositionRequestEntity.schoolId = SpUtil.getUser().schoolInfo.id.toLong()
        compositionRequestEntity.createrId = SpUtil.getUserId()
        compositionRequestEntity.title = submit_ed_article_title.text.toString()
        compositionRequestEntity.content = submit_ed_info.text.toString()
        // Grade is taken with !!; on the draft-save path the caller has already returned when
        // classTypeId is null.
        compositionRequestEntity.articleType = textTypeId?:1
        compositionRequestEntity.grade = classTypeId!!
        compositionRequestEntity.enclosureAddFormList = list

        val observable = ApiUtil.getApiService(activity).compositionCreate(compositionRequestEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<CompositionCreateEntity>(){
            override fun onNext(data: CompositionCreateEntity?) {
                // "submit" chains straight into marking with the new article id; "finish" only
                // confirms that the draft was kept. Any other value does nothing.
                when(strType){
                    "submit" ->{
                        markingHttp(data!!.id)
                    }
                    "finish" -> {
                        val toast = Toast.makeText(this@ConfirmSubmitActivity,
                                "您的草稿已经存在批改记录内~", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }

            }
            // Closes the progress dialog opened by the confirm button, after the default error
            // handling.
            override fun onError(e: Throwable?) {
                super.onError(e)
                com.calvevan.common.res.utils.DialogUtil.dismissProgressDialog()
            }
        })
    }
    //提交智批作文
    private fun markingHttp(articleId: Long){
        // Sends every field as a string; on success it closes the progress dialog, opens the
        // result web page for this article with type=1 and role=1, and finishes.
        val submitbean = PostMarkingEntity(articleId.toString(),textTypeId.toString(),submit_ed_info.text.toString(),classTypeId.toString(),submit_ed_article_title.text.toString())
        val observable = ApiUtil.getApiService(activity).compositionMarking(submitbean)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>(){
            override fun onNext(data: String?) {
                com.calvevan.common.res.utils.DialogUtil.dismissProgressDialog()
                WebPageActivity.openWebPage(activity, "${CompositionWebRoute.COMPOSITION_CORRECT_RESULT}?articleId=${articleId}&type=1&role=1")
                activity.finish()
            }
            override fun onError(e: Throwable?) {
                super.onError(e)
                com.calvevan.common.res.utils.DialogUtil.dismissProgressDialog()
            }
        })
    }
    //更改修改再次提交
    private fun markingUpdata(articleID: Long){
        // Both ids are taken with !!; on success it toasts, posts a "refreshList" event on the
        // event bus for listening web pages, and finishes. Errors get only the listener's default
        // handling.
        val updataBean = PostUpdataEntity(articleID,submit_ed_info.text.toString(),submit_ed_article_title.text.toString(),
                textTypeId!!, classTypeId!!)

        val observable = ApiUtil.getApiService(activity).compositionUpdate(updataBean)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>(){
            override fun onNext(data: String?) {
                val toast = Toast.makeText(this@ConfirmSubmitActivity,"您的修改以保存在批改记录内。", Toast.LENGTH_SHORT)
                toast.show()

                val sendEventEntity = SendEventEntity()
                sendEventEntity.event = "refreshList"
                EventBusManager.getInstance().post(WebFrameEvent(javaClass, sendEventEntity))
                activity.finish()
            }
        })
    }

    private fun showPopupwindow(type: String){
        // Each call builds a new focusable popup and a new, empty adapter; the caller then
        // supplies the data.
        val rootView = LayoutInflater.from(activity).inflate(R.layout.composition_popupwindow_speech_type,null)
        popupwindow = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true)

        if (popupwindow != null) popupwindow!!.contentView = rootView
        val popRecycleView = rootView.findViewById<RecyclerView>(R.id.pop_recycleview)
        popRecycleView.layoutManager = LinearLayoutManager(activity)

        popAdapter = SpeechTypePopRecycleAdapter()
        popRecycleView.adapter = popAdapter

        // Outside touches together with a background drawable let a tap outside the popup dismiss
        // it; it drops below submit_ll_type.
        if (popupwindow != null) popupwindow!!.isOutsideTouchable = true
        if (popupwindow != null) popupwindow!!.setBackgroundDrawable(BitmapDrawable())
        if (popupwindow != null) popupwindow!!.showAsDropDown(submit_ll_type)

        // Binds the item click so it knows which field the popup serves.
        popListener(type)
    }
    //点击事件
    private fun popListener(type: String){
        // "class" writes the grade label and classTypeId, and "text" writes the text-type label
        // and textTypeId; other values only close the popup.
        if (popAdapter != null){
            popAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // The adapter data is cast to TypeEntity, which is what both lists hold.
                    val data = popAdapter!!.data[position] as TypeEntity
                    when(type){
                        "class" -> {
                            submit_tv_class_type.setTextColor(Color.parseColor("#437DFF"))
                            submit_tv_class_type.setText(data.name)
                            classTypeId = data.type
                        }
                        "text" -> {
                            submit_tv_text_type.setTextColor(Color.parseColor("#437DFF"))
                            submit_tv_text_type.setText(data.name)
                            textTypeId = data.type
                        }
                    }
                    if (popupwindow != null) popupwindow!!.dismiss()
                }
            })
        }
    }

    //文本类型清单
    private fun typeDataList(){
        // The ids, 1 to 5 for text types and 1 to 12 for grades, are matched against the article's
        // articleType and grade and the user's yearClass.
        typeList = ArrayList<TypeEntity>()
        typeList?.add(TypeEntity("记叙文",1))
        typeList?.add(TypeEntity("说明文",2))
        typeList?.add(TypeEntity("应用文",3))
        typeList?.add(TypeEntity("议论文",4))
        typeList?.add(TypeEntity("散文",5))

        classList = ArrayList<TypeEntity>()
        classList?.add(TypeEntity("一年级",1))
        classList?.add(TypeEntity("二年级",2))
        classList?.add(TypeEntity("三年级",3))
        classList?.add(TypeEntity("四年级",4))
        classList?.add(TypeEntity("五年级",5))
        classList?.add(TypeEntity("六年级",6))
        classList?.add(TypeEntity("初一",7))
        classList?.add(TypeEntity("初二",8))
        classList?.add(TypeEntity("初三",9))
        classList?.add(TypeEntity("高一",10))
        classList?.add(TypeEntity("高二",11))
        classList?.add(TypeEntity("高三",12))
    }
    private fun getClassID(){
        val userClass: Observable<ResultEntity<List<UserClassEntity>>>
        // Picks the grade whose id equals the first returned class's yearClass; e.g. yearClass 8
        // sets the label to the eighth entry and classTypeId to 8.
        userClass = ApiUtil.getApiService(activity).getUserClass(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity,userClass, object : HttpOnNextListener<List<UserClassEntity>>(){
            override fun onNext(data: List<UserClassEntity>?) {
                classList!!.forEach {
                    if (data!![0].yearClass == it.type){
                        submit_tv_class_type.setText(it.name)
                        classTypeId = it.type
                    }
                }
            }
        })
    }

    companion object {
        /**
         * One shared Bundle is added to every intent; nothing in this file puts values into it.
         */
        private val bundle: Bundle = Bundle()
        /**
         * Entry point for the extras path; type 1 makes getIntentData read the title, content and
         * photos.
         */
        fun open(context: Context, title: String?, content: String?, type: Int,photoList: ArrayList<String>) {
            start(context, title, content,type,photoList)
        }
        private fun start(context: Context, title: String?, content: String?, type:Int ,photoList: ArrayList<String>) {
            // Builds the explicit intent with all extras and starts the screen from the given
            // context.
            val i = Intent(context, ConfirmSubmitActivity::class.java)
            i.putExtras(bundle)
            i.putExtra("title",title)
            i.putExtra("content",content)
            i.putExtra("type",type)
            i.putExtra("photoList",photoList)
            context.startActivity(i)
        }
    }

    //自定义输入控件实现输入框剩余字数控制
    private fun setInitView(type:String,importNum:Int,editText: EditText, showNum:TextView) {
        // Updates the remaining-count label after each edit as limit minus length; e.g. 47
        // characters in the 50-character title shows 3. The toast fires only when the count is
        // exactly 0, and over-long text shows a negative count without being cut.
        editText.addTextChangedListener(object : TextWatcher {
            private var wordNum: CharSequence? = null              //记录输入的内容
            private var selectionStart = 0
            private var selectionEnd = 0
            override fun afterTextChanged(s: Editable?) {
                var remanindNum:Int = importNum - s!!.length //剩余字数
                showNum.text = remanindNum.toString();                 //TextView显示剩余字数
                selectionStart = editText.selectionStart
                selectionEnd = editText.selectionEnd

                if (remanindNum == 0) {                             //输入的字数=最大字数
                    when(type){
                        "title" ->{
                            showNum.text = remanindNum.toString()
                            val toast = Toast.makeText(this@ConfirmSubmitActivity, "您的标题太长了，请减少至50字以内吧！",
                                    Toast.LENGTH_SHORT)
                            toast.show()
                        }
                        "info" ->{
                            showNum.text = remanindNum.toString()
                            val toast = Toast.makeText(this@ConfirmSubmitActivity, "您的作文字数过多，请减少至800字吧！",
                                    Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Keeps the latest text; only afterTextChanged drives the counter.
                wordNum = s!!
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }
}
