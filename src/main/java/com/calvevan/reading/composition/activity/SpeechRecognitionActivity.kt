/*
 * Runs a composition entry screen with two text fields and a pick list for text type and one for
 * grade. Each field has a live remaining-character counter. setupView builds the fixed pick lists,
 * asks the server for the user's class to preselect a grade, and attaches the counters. Picks from
 * the popup store ids in textTypeId and classTypeId, which submitHttp and submitMarking read
 * later. Submitting validates the inputs, creates the article, then posts it for marking and opens
 * the result web page with the returned id. Leaving with text entered offers to save a draft
 * through the same create call.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.composition.R
import com.calvevan.reading.composition.adapter.SpeechTypePopRecycleAdapter
import com.calvevan.reading.composition.entity.CompositionCreateEntity
import com.calvevan.reading.composition.entity.CompositionRequestEntity
import com.calvevan.reading.composition.entity.PostMarkingEntity
import com.calvevan.reading.composition.entity.TypeEntity
import com.calvevan.reading.composition.entity.UserClassEntity
import com.calvevan.reading.composition.util.ApiUtil
import com.calvevan.reading.composition.util.CompositionWebRoute
import com.calvevan.reading.composition.util.DialogUtil
import com.calvevan.webframework.WebPageActivity

import java.util.ArrayList

class SpeechRecognitionActivity : BasicActivity() {

    companion object {

        /**
         * The bundle is shared by every launch, and nothing is put into it in this class, so each
         * intent carries an empty extras set.
         */
        private val bundle = Bundle()

        /**
         * Public entry point; it only delegates to start.
         */
        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, SpeechRecognitionActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * typeDataList runs before getClassID, so classList is already filled when the grade lookup's
     * callback walks it with !!.
     */
    override fun setupView() {
        bindViewClickListener(
            findViewById<ImageView>(R.id.composition_iv_finish),
            findViewById<RelativeLayout>(R.id.speech_rl_text_type),
            findViewById<RelativeLayout>(R.id.speech_rl_class),
            findViewById<TextView>(R.id.speech_tv_submit)
        )

        val textView = findViewById<TextView>(R.id.composition_tv_title)
        textView.text= "作文批改"
        typeDataList()
        getClassID()
        // Title and body get separate limits, 50 and 2000. The counter text changes only after the
        // first edit, because the watcher updates it only in afterTextChanged.
        setInitView("title",50,findViewById(R.id.speech_ed_article_title),findViewById(R.id.speech_tv_title_count))
        setInitView("info",2000,findViewById(R.id.speech_ed_info),findViewById(R.id.speech_tv_info_count))
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            // The close icon goes through the same save prompt as the back key.
            R.id.composition_iv_finish -> {
                showSubmitDialog()
            }
            R.id.speech_rl_text_type -> {
                // showPopupwindow creates a fresh adapter, so the data must be set after it
                // returns; setting it earlier would fill the previous adapter.
                showPopupwindow("text")
                popAdapter?.setNewData(typeList)
            }
            R.id.speech_rl_class -> {
                // A confirmation dialog comes first. The grade popup opens only when its OK is
                // tapped, and cancel only dismisses the dialog.
                val contentView =
                    layoutInflater.inflate(R.layout.composition_dialog_layout, null)
                val dialog =
                    DialogUtil(activity, 0, 0, contentView, R.style.compositionDialogTheme)
                contentView.findViewById<TextView>(R.id.dialog_tv_cancle).setOnClickListener {
                    dialog.dismiss()
                }
                contentView.findViewById<TextView>(R.id.dialog_tv_ok).setOnClickListener {
                    showPopupwindow("class")
                    popAdapter?.setNewData(classList)
                    dialog.dismiss()
                }
                dialog.show()
            }
            R.id.speech_tv_submit -> {
                //编辑框作文标题
                val editTitle = findViewById<EditText>(R.id.speech_ed_article_title)
                val editTitleStr = editTitle.text.toString()
                val editTitleTrim = editTitleStr.trim()
                if (editTitleTrim.length == 0) {
                    val toast = Toast.makeText(this, "请输入标题！", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                //编辑框作文内容
                val editInfo = findViewById<EditText>(R.id.speech_ed_info)
                val infoStr = editInfo.text.toString()
                val infoTrim = infoStr.trim()
                if (infoTrim.length == 0) {
                    val toast = Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                //做文类型
                val typeName = findViewById<TextView>(R.id.speech_tv_type_name)
                // A label still showing its placeholder or a null id both mean no type was picked;
                // only the popup listener sets textTypeId.
                if (typeName.text == "文本类型" || textTypeId== null) {
                    val toast = Toast.makeText(this, "请选择文本类型！", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                //年级
                val typeClass = findViewById<TextView>(R.id.speech_tv_type_class)
                // getClassID may already have filled this label and classTypeId from the server,
                // so the user does not have to open the grade popup.
                if (typeClass.text == "年级" || classTypeId== null) {
                    val toast = Toast.makeText(this, "请选择年级！", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                //限制标题最多50字
                val editArticleTitle = findViewById<EditText>(R.id.speech_ed_article_title)
                val strLengthTitle = editArticleTitle.text.toString()
                // Length here is measured on the untrimmed text, while the empty checks above use
                // trimmed text. For example, 49 letters plus two trailing spaces count as 51 and
                // are rejected.
                if (strLengthTitle.length > 50) {
                    val toast = Toast.makeText(this, "您的标题太长了，请减少至50字以内吧！", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                //限制作文内容最少50字
                val editArticleInfo = findViewById<EditText>(R.id.speech_ed_info)
                val strLengthInfo = editArticleInfo.text.toString()
                // Together with the next check, the body must be 50 to 2000 characters inclusive:
                // 49 is rejected and 50 passes.
                if (strLengthInfo.length < 50) {
                    val toast = Toast.makeText(this, "您的作文字数过少，请继续录入吧！", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                //限制作文内容最多2000字
                val editArticleInfoMax = findViewById<EditText>(R.id.speech_ed_info)
                val strLengthInfoMax = editArticleInfoMax.text.toString()
                if (strLengthInfoMax.length > 2000) {
                    val toast = Toast.makeText(this, "您的作文字数过多，请减少至800字吧！", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                // Passing "submit" makes the create callback go on to submitMarking instead of
                // showing the draft toast.
                submitHttp("submit")
            }

        }
    }

    /**
     * The back key is routed through the prompt, so the screen closes only through the finish
     * calls in showSubmitDialog.
     */
    override fun onBackPressed() {
        showSubmitDialog()
    }

    private var textID: Long ?= null
    private fun showSubmitDialog(){
        val editTitle = findViewById<EditText>(R.id.speech_ed_article_title)
        val editTitleStr = editTitle.text.toString()
        val editTitleTrim = editTitleStr.trim()

        val editInfo = findViewById<EditText>(R.id.speech_ed_info)
        val infoStr = editInfo.text.toString()
        val infoTrim = infoStr.trim()
        // The prompt appears only when either field has non-blank text. With both blank, the
        // screen closes at once without a request.
        if (editTitleTrim.length > 0 || infoTrim.length > 0) {
            val contentView = layoutInflater.inflate(R.layout.composition_dialog_layout, null)
            val dialog = DialogUtil(
                activity,
                0,
                0,
                contentView,
                R.style.compositionDialogTheme
            )
            val tvTitle = contentView.findViewById<TextView>(R.id.dialog_tv_title)
            tvTitle.text = "是否保存提交已写的作文?"
            contentView.findViewById<TextView>(R.id.dialog_tv_cancle)
                .setOnClickListener {
                    // Cancel discards the entered text and closes without sending anything.
                    finish()
                    dialog.dismiss()
                }
            contentView.findViewById<TextView>(R.id.dialog_tv_ok)
                .setOnClickListener {
                    // Saving needs a text type and a grade, because submitHttp unwraps both ids
                    // with !!.
                    if (textTypeId == null) {
                        dialog.dismiss()
                        ToastUtil.show(activity,"请先选择文本类型")
                    } else if (classTypeId == null) {
                        dialog.dismiss()
                        ToastUtil.show(activity,"请先选择年级")
                    } else {
                        // The create request starts before finish(). With "finish", its onNext
                        // shows the draft toast and does not go on to marking.
                        submitHttp("finish")
                        dialog.dismiss()
                        finish()
                    }
                }
            dialog.show()
        }else{
            finish()
        }
    }

    //提交接口
    private fun submitHttp(strType:String){
        // Builds the create request from the current field text, both picked ids and the stored
        // user. classId comes from the first entry of the user's class list, so that list must
        // hold at least one entry or get(0) throws.
        val param = CompositionRequestEntity()
        val editArticleTitle = findViewById<EditText>(R.id.speech_ed_article_title)
        param.title = editArticleTitle.text.toString()
        val editArticleInfo = findViewById<EditText>(R.id.speech_ed_info)
        param.content =  editArticleInfo.text.toString()
        param.articleType =   textTypeId!!
        param.grade = classTypeId!!
        param.classId = SpUtil.getUser().classDtoList.get(0).id
        param.schoolId = SpUtil.getUser().schoolInfo.id.toLong()
        param.createrId = SpUtil.getUserId()

        val mObservable= ApiUtil.getApiService(activity).compositionCreate(param)
        HttpManager.getInstance()
            .doHttpRequest(
                activity,
                mObservable,
                object : HttpOnNextListener<CompositionCreateEntity>() {
                    // strType decides what follows a successful create; a value other than the two
                    // handled ones does nothing.
                    override fun onNext(entity: CompositionCreateEntity?) {
                        //strType  finish: 保存草稿  submit: 提交批改
                        when(strType){
                            "finish" ->{
                                val toast = Toast.makeText(
                                    this@SpeechRecognitionActivity,
                                    "您的草稿已经存在批改记录内~",
                                    Toast.LENGTH_SHORT
                                )
                                toast.show()
                            }
                            "submit" ->{
                                // The id of the newly created article is passed on. A null entity
                                // passes null, which submitMarking turns into a string.
                                submitMarking(entity?.id)
                            }
                        }
                    }
                })
    }


    //批改接口
    private fun submitMarking(id:Long?){
        // Every field is sent as a string. A null id or type becomes the text "null" through
        // Kotlin's toString on a nullable value.
        val articleId = id.toString()
        val articleType =  textTypeId.toString()
        val editInfo = findViewById<EditText>(R.id.speech_ed_info)
        val articleContent = editInfo.text.toString()
        val articleGrade = classTypeId.toString()
        val editTitle = findViewById<EditText>(R.id.speech_ed_article_title)
        val articleTitle = editTitle.text.toString()

        // Arguments are positional, in this order: id, type, content, grade, title.
        val param = PostMarkingEntity(articleId ,
                articleType,
        articleContent,
        articleGrade,
        articleTitle
        )
        val mObservable= ApiUtil.getApiService(activity).compositionMarking(param)
        HttpManager.getInstance()
            .doHttpRequest(
                activity,
                mObservable,
                object : HttpOnNextListener<String>() {
                    override fun onNext(result: String?) {
                        // The result page gets the article id in its query. For example, id 42
                        // gives "...?articleId=42&type=1&role=1". After that, this screen closes.
                        WebPageActivity.openWebPage(
                            activity,
                            CompositionWebRoute.COMPOSITION_CORRECT_RESULT + "?articleId=${id.toString()}&type=1&role=1"
                        )
                        activity.finish()
                    }
                })
    }

    /**
     * Both the window and the adapter are replaced on every showPopupwindow call. The item
     * listener reads popAdapter, which is always the one created for the open popup.
     */
    private var popupwindow: PopupWindow? = null
    private var popAdapter: SpeechTypePopRecycleAdapter? = null
    private fun showPopupwindow(type:String){
        val popView = LayoutInflater.from(activity)
            .inflate(R.layout.composition_popupwindow_speech_type, null)
        // The window is full width and as tall as its content. It is focusable, and is also made
        // outside-touchable with a background drawable below, the usual setup for closing it with
        // a tap outside.
        popupwindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupwindow!!.contentView = popView
        val recycleView = popView.findViewById<RecyclerView>(R.id.pop_recycleview)
        recycleView.layoutManager = LinearLayoutManager(activity)
        popAdapter = SpeechTypePopRecycleAdapter()
        recycleView.adapter = popAdapter
        popupwindow!!.isOutsideTouchable =true
        popupwindow!!.setBackgroundDrawable(BitmapDrawable())
        // The popup drops down below the speech_ll_show row.
        popupwindow!!.showAsDropDown(findViewById<LinearLayout>(R.id.speech_ll_show))
        // The listener goes on the adapter just created. type decides which label and id a pick
        // updates.
        popListener(type)

    }

    private fun popListener(type: String){
        popAdapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Both pick lists hold only TypeEntity, so the cast holds. The entity's type field
                // serves as the id: picking the third text type stores 3 in textTypeId.
                val typeEntity =    popAdapter!!.data.get(position) as TypeEntity
                when(type){
                    "text" -> {
                        findViewById<TextView>(R.id.speech_tv_type_name)
                            .setTextColor(Color.parseColor("#437DFF"))
                        val typeName = findViewById<TextView>(R.id.speech_tv_type_name)
                        typeName.text =  typeEntity.name
                        textTypeId =   typeEntity.type
                    }
                    "class" -> {
                        findViewById<TextView>(R.id.speech_tv_type_class)
                            .setTextColor(Color.parseColor("#437DFF"))
                        val typeClass = findViewById<TextView>(R.id.speech_tv_type_class)
                        typeClass.text =  typeEntity.name
                        classTypeId =  typeEntity.type
                    }
                }
                // Every pick closes the popup; the next tap on a row builds a new one.
                popupwindow?.dismiss()
            }
        })
    }



    override fun getLayoutId(): Int {
        return R.layout.composition_activity_speech_recognition
    }


    private var typeList: ArrayList<TypeEntity>? = null
    private var classList: ArrayList<TypeEntity>? = null

    /**
     * Builds the two fixed pick lists. Text type ids run 1 to 5 and grade ids 1 to 12, and these
     * are the values sent as articleType and grade.
     */
    private fun typeDataList(){
        typeList = ArrayList()
        typeList?.add(TypeEntity("记叙文",1))
        typeList?.add(TypeEntity("说明文",2))
        typeList?.add(TypeEntity("应用文",3))
        typeList?.add(TypeEntity("议论文",4))
        typeList?.add(TypeEntity("散文",5))


        classList = ArrayList()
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
    /**
     * Both stay null until a popup pick or the grade lookup sets them. The submit path and the
     * save prompt check them before calling submitHttp.
     */
    private var classTypeId: Int ? = null
    private var textTypeId: Int ? = null

    /**
     * Requests the user's classes and compares the first entry's yearClass with each grade id. For
     * example, a yearClass of 8 sets the label to the eighth grade entry and classTypeId to 8.
     * With no match, the label and id stay unchanged.
     */
    private fun getClassID(){
        val mObservable = ApiUtil.getApiService(activity)
            .getUserClass(SpUtil.getUserId())
        HttpManager.getInstance()
            .doHttpRequest(
                activity,
                mObservable,
                object : HttpOnNextListener<List<UserClassEntity>>() {
                    override fun onNext(entity: List<UserClassEntity>?) {
                            // The loop does not stop at a match, but the ids in classList are
                            // unique, so at most one entry matches.
                            for (classType in classList!!) {
                                if (entity!!.get(0).yearClass == classType.type){
                                    val typeClass = findViewById<TextView>(R.id.speech_tv_type_class)
                                    typeClass.text = classType.name
                                    classTypeId = classType.type
                                }

                            }
                    }
                })
    }

    private fun setInitView(type:String,importNum:Int,editText:EditText,showNum:TextView){
        // showNum displays importNum minus the current length. For example, a 2000 limit with 1500
        // characters typed shows 500.
        editText.addTextChangedListener(object : TextWatcher{
            private var wordNum: CharSequence? = null
            private var selectionStart: Int = 0
            private var selectionEnd: Int = 0
            override fun afterTextChanged(s: Editable?) {
                // If the text ever passes the limit, the count goes negative: 52 title characters
                // show -2.
                showNum.text = "${importNum - s!!.length}"
                selectionStart = editText.selectionStart
                selectionEnd = editText.selectionEnd
                // The warning toast fires only when exactly zero remains, for example at a
                // 50-character title. Lengths below or above the limit show no toast.
                if((importNum - s.length)  == 0){
                    when(type){
                        "title"-> {
                            showNum.text = "${importNum - s.length}"
                            val toast = Toast.makeText(this@SpeechRecognitionActivity, "您的标题太长了，请减少至50字以内吧！", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                        "info" ->{
                            showNum.text = "${importNum - s.length}"
                            val toast = Toast.makeText(this@SpeechRecognitionActivity, "您的作文字数过多，请减少至800字吧！", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                wordNum = s!!
            }
        })
    }

}
