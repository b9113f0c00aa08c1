package com.calvevan.reading.student.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.MessageContentEntity
import com.calvevan.reading.student.entity.StudentMessageEntity

/**
 * Only the layout is given, so the list starts empty.
 */
class StudentMessageListAdapter : BaseQuickAdapter<StudentMessageEntity, BaseViewHolder>(R.layout.student_item_message) {

    override fun convert(helper: BaseViewHolder, item: StudentMessageEntity?) {
        //消息类型图标
        setTypeImg(helper.itemView, item?.sourceType)
        //content 是json
        val contentBean = Gson().fromJson<MessageContentEntity>(item?.content, MessageContentEntity::class.java)

        helper.itemView.findViewById<TextView>(R.id.tv_msg_title).text = contentBean.title
        helper.itemView.findViewById<TextView>(R.id.tv_msg_desc).text = contentBean.template
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = item?.createTime
        //红点提示
        helper.itemView.findViewById<ImageView>(R.id.iv_red_tips).visibility =
                if (item != null && item.readState == 1) View.VISIBLE else View.GONE
    }

    /**
     * Sets are checked in order and the first one containing msgType wins. A type found in no set,
     * including null, falls back to the test icon.
     */
    private fun setTypeImg(itemView: View, msgType: Int?) {
        itemView.findViewById<CircleImageView>(R.id.civ_msg_type).setImageResource(
                when {
                    StudentMessageEntity.MSSAGE_TYPE_CLOCK_IN.contains(msgType) -> R.drawable.student_ic_clockin        /**  打卡  */
                    StudentMessageEntity.MSSAGE_TYPE_NOTICATION.contains(msgType) -> R.drawable.student_ic_msg        /**  通知  */
                    StudentMessageEntity.MSSAGE_TYPE_READING_TASK.contains(msgType) -> R.drawable.student_ic_read_task        /**  阅读任务  */
                    StudentMessageEntity.MSSAGE_TYPE_READ_FEEL.contains(msgType) -> R.drawable.student_ic_read_feel        /**  读后感  */
                    StudentMessageEntity.MSSAGE_TYPE_TEST.contains(msgType) -> R.drawable.student_ic_test        /**  测评  */
                    StudentMessageEntity.MESSAGE_TYPE_ADD_CLASS_MANAGE.contains(msgType) -> R.drawable.student_ic_class_manage        /**  加入班级审核  */
                    StudentMessageEntity.MESSAGE_TYPE_ADD_CLASS_READ_ALOUD.contains(msgType) -> R.drawable.student_ic_class_aloud        /**  加入班级朗读  */
                    StudentMessageEntity.MESSAGE_TYPE_READING_TASK.contains(msgType) -> R.drawable.student_ic_class_aloud        /**  阅读任务  */
                    else -> R.drawable.student_ic_test

                }
        )
    }

}
