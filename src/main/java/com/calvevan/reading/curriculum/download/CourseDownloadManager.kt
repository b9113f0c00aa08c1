/*
 * Queues a course's chapter files for parallel download and keeps each chapter's row in the
 * curriculum database in step with the download. startDownload inserts one row per chapter and
 * marks files already on disk as done. It sends the rest to one shared queue, and a single
 * listener handles the callbacks for every task in it. Each task is tagged "courseId-chapterId",
 * and every callback and every resume, pause or delete call splits that tag to find its chapter.
 * The status written is 0 at insert, 1 on progress, 2 on pause, 3 on completion or an existing
 * file, and 4 on error.
 */
package com.calvevan.reading.curriculum.download

import android.content.ContentValues
import android.content.Context
import com.jess.arms.integration.EventBusManager
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.project.common.utils.FileUtil
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.reading.curriculum.db.dao.CurriculumDao
import com.calvevan.reading.curriculum.event.CourseDownloadEvent
import com.calvevan.webframework.agentweb.LogUtils
import java.io.File

/**
 * Description： 下载管理器
 */
class CourseDownloadManager {

    /**
     * The one queue every task runs in; initNewQueueSet creates it during init, with queueTarget
     * as its listener.
     */
    private var queueSet: FileDownloadQueueSet? = null
    /**
     * Optional hook for completion, pause and progress; when it is null, only the database and the
     * event bus are updated.
     */
    var downloadListener: DownloadListener? = null

    /**
     * Tasks this manager still tracks: completion removes a task by its full tag, and
     * deleteDownload and deleteDownloadList remove tasks by their chapter or course segment.
     */
    private val tasks: ArrayList<BaseDownloadTask>

    /**
     * The two placeholders are bound in order to selectionArgs[0] (the user id) and
     * selectionArgs[1] (the chapter id).
     */
    private val selection = "user_id = ? AND chapter_id = ?"
    /**
     * Slot 0 is set to the current user id and slot 1 is overwritten with the
     * chapter id before every update, so all callbacks share this array.
     */
    private val selectionArgs = arrayOf(SpUtil.getUserId().toString(), "-11")

    companion object {
        // Kotlin's synchronized lazy builds exactly one instance, even when several threads ask
        // for it first at the same time.
        val default: CourseDownloadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CourseDownloadManager()
        }
    }

    init {
        //创建并行下载的任务队列
        tasks = ArrayList()
        // The queue is made once per instance, so every startDownload and resumeDownloadTask call
        // feeds the same listener.
        initNewQueueSet()
    }

    /**
     * Builds the listener shared by all queued tasks. Each handler needs a tag with the chapter id
     * after the first '-', or the split index fails.
     */
    private fun queueTarget(): FileDownloadListener {
        return object : FileDownloadListener() {

            override fun warn(task: BaseDownloadTask?) {
                task?.let {
                    LogUtils.e("DownloadService", "下载警告!")
                    LogUtils.e("DownloadService", it.tag.toString())
                }
            }

            /**
             * On completion the task is dropped from tasks, and the row gets status 3 and progress
             * 100. The temp file is then renamed, and only after that is the listener told and the
             * event posted.
             */
            override fun completed(task: BaseDownloadTask?) {
                task?.let {
                    val tag = task.tag.toString()

                    //完成了一个任务，将它从任务缓存中移除
                    removeTask(tag)

                    LogUtils.e("DownloadService", "下载完成!")
                    LogUtils.e("DownloadService", tag)
                    LogUtils.e("DownloadService", it.targetFilePath)
                    LogUtils.e("DownloadService", "下载任务长度「${tasks.size}」")

                    // For example, tag "12-345" gives itemId "345"; only the chapter id keys the
                    // row, and the user id comes from the current session.
                    val itemId = tag.split("-")[1]

                    // The user id is read again on every callback, so a user who signs in after
                    // construction still gets the right rows.
                    selectionArgs[0] = SpUtil.getUserId().toString()
                    selectionArgs[1] = itemId

                    var values = ContentValues()
                    values.put("download_status", 3)
                    values.put("download_progress", 100)

                    var curriculumDao = CurriculumDao.getDefault()
                    curriculumDao.updateCourseItem(selection, selectionArgs, values)

                    // This is the same name startDownload stores in chapter_local_path and checks
                    // for, so a renamed file counts as downloaded on the next call.
                    var localName = FileUtil.getFileLocalName(it.url)

                    // 文件下载完成后将临时文件重命名为由下载地址生成的本地名字
                    if (FileUtil.rename(it.targetFilePath, localName)) {
                        LogUtils.i("DownloadService", "修改名字成功")
                        LogUtils.i("DownloadService", localName)
                    } else {
                        LogUtils.i("DownloadService", "修改名字失败")
                        LogUtils.i("DownloadService", it.filename)
                    }

                    if (downloadListener != null) {
                        downloadListener!!.complete(itemId)
                    }
                    // Inside the object expression, this is the anonymous listener, so the event
                    // carries that class rather than CourseDownloadManager's.
                    EventBusManager.getInstance().post(CourseDownloadEvent(this.javaClass))
                }
            }

            override fun pending(
                task: BaseDownloadTask?,
                soFarBytes: Int,
                totalBytes: Int
            ) {
                LogUtils.e("DownloadService", "pending!")
            }

            /**
             * An error only sets status 4; the task stays in tasks, so resumeDownloadTask can
             * reuse and restart it.
             */
            override fun error(task: BaseDownloadTask?, e: Throwable) {
                task?.let {
                    LogUtils.e("DownloadService", "下载错误!")
                    LogUtils.e("DownloadService", it.tag.toString())
                    LogUtils.e("DownloadService", e.localizedMessage)

                    val itemId = it.tag.toString().split("-")[1]

                    selectionArgs[0] = SpUtil.getUserId().toString()
                    selectionArgs[1] = itemId

                    var values = ContentValues()
                    values.put("download_status", 4)

                    var curriculumDao = CurriculumDao.getDefault()
                    curriculumDao.updateCourseItem(selection, selectionArgs, values)
                }
            }

            /**
             * Writes status 1, the total size and the percentage. The listener is told before the
             * database write.
             */
            override fun progress(
                task: BaseDownloadTask?,
                soFarBytes: Int,
                totalBytes: Int
            ) {
                task?.let {
                    LogUtils.i("DownloadService", "下载中...")
                    LogUtils.i("DownloadService", it.tag.toString())
                    // The float math avoids integer division. For example, 512 of 2048 bytes gives
                    // 25. When totalBytes is unknown (0 or less) the progress is 0.
                    val progress = if (totalBytes > 0) (soFarBytes * 1.0f / totalBytes * 100).toInt() else 0
                    LogUtils.i(
                        "DownloadService",
                        String.format("已下载%d", progress) + "%"
                    )

                    val itemId = it.tag.toString().split("-")[1]

                    selectionArgs[0] = SpUtil.getUserId().toString()
                    selectionArgs[1] = itemId
                    var values = ContentValues()
                    values.put("download_status", 1)
                    values.put("file_size", totalBytes.toLong())
                    values.put("download_progress", progress)
                    if (downloadListener != null) {
                        downloadListener!!.progress(itemId, progress, totalBytes)
                    }
                    var curriculumDao = CurriculumDao.getDefault()
                    curriculumDao.updateCourseItem(selection, selectionArgs, values)
                }
            }

            /**
             * A pause sets status 2 and keeps the task in tasks for a later resume.
             */
            override fun paused(
                task: BaseDownloadTask?,
                soFarBytes: Int,
                totalBytes: Int
            ) {
                task?.let {
                    LogUtils.i(
                        "下载暂停 --- ",
                        it.tag.toString()
                    )
                    val itemId = it.tag.toString().split("-")[1]

                    selectionArgs[0] = SpUtil.getUserId().toString()
                    selectionArgs[1] = itemId

                    var values = ContentValues()
                    values.put("download_status", 2)

                    if (downloadListener != null) {
                        downloadListener!!.pause(itemId)
                    }
                    var curriculumDao = CurriculumDao.getDefault()
                    curriculumDao.updateCourseItem(selection, selectionArgs, values)
                }
            }
        }
    }

    /**
     * 创建并添加下载任务
     * downloadInfo 需要下载文件信息的集合
     * courseId     课程id（以「课程id-章节id」作为任务唯一标识）
     */
    fun startDownload(
        context: Context,
        downloadInfo: ArrayList<HashMap<String, Any>>,
        courseId: String
    ) {

        // courseId is appended to the curriculum path as is, with no separator added here.
        var curriculumDir = FileUtil.curriculumPath()
        var chapterFileDir = curriculumDir + courseId
        FileUtil.createOrExistsDir(chapterFileDir)

        // Collects only the chapters whose final file is missing; the others are recorded straight
        // away.
        val toDownloadInfo = ArrayList<HashMap<String, Any>>()

        // 要将数据插入到SQLite数据库
        for (item in downloadInfo) {
            // Every item must hold a String under chapter_url, or this cast throws.
            var name = FileUtil.getFileLocalName(item["chapter_url"] as String)
            item["chapter_local_path"] = chapterFileDir + File.separator + name

            // 判断当前文件存不存在，如果存在，直接记录为已下载
            val localFile = FileUtil.getFileByPath(chapterFileDir + File.separator + name)
            if (!localFile.exists()) {
                toDownloadInfo.add(item)
            } else {
                // A file already on disk gets task_id -1 and status 3 with progress 100, and no
                // download task.
                item["task_id"] = -1
                item["download_status"] = 3
                item["download_progress"] = 100

                CurriculumDao.getDefault(context).insertCourseItem(item)

            }
        }
        // If every file already exists, nothing is queued and the user is told the course is
        // complete.
        if (toDownloadInfo.size > 0) {
            ToastUtil.show(context, "已加入下载队列")

            val fileDownloadTasks = ArrayList<BaseDownloadTask>()

            for (item in toDownloadInfo) {
                // The temp file is named from url.hashCode() inside the chapter directory, so the
                // same URL always maps to the same temp path.
                val url = item["chapter_url"] as String
                // 临时文件
                val tempFile = FileUtil.getFileByPath(chapterFileDir + "/" + url.hashCode())
                // 临时文件路径path
                var temPath = tempFile.absolutePath

                item["chapter_temp_path"] = temPath
                LogUtils.i("DownloadService", temPath)
                LogUtils.i("DownloadService", item["chapter_local_path"].toString())
                // The tag ties callbacks back to the course and chapter, and task.id is read
                // before start so the row can store it.
                val task = FileDownloader.getImpl().create(url)
                    .setTag("${courseId}-${item["chapter_id"]}")
                    .setPath(temPath)
                item["task_id"] = task.id
                item["download_status"] = 0
                item["download_progress"] = 0
                CurriculumDao.getDefault(context).insertCourseItem(item)
                fileDownloadTasks.add(task)
            }
            // Tasks are tracked before the queue starts, so callbacks and pause or delete calls
            // can find them.
            tasks.addAll(fileDownloadTasks)

            // downloadTogether sets the tasks to run in parallel, and start launches them.
            queueSet?.downloadTogether(fileDownloadTasks)
            queueSet?.start()
        } else {
            ToastUtil.show(context, "课程已经全部下载完成")
        }
    }

    /**
     * Sets up the shared queue. The later call to setCallbackProgressTimes(200) overrides the
     * disable before it, and a failed task is retried up to 3 times before error fires.
     */
    private fun initNewQueueSet() {
        //创建并行下载的队列
        queueSet = FileDownloadQueueSet(queueTarget())
        queueSet?.disableCallbackProgressTimes()
        queueSet?.setCallbackProgressTimes(200)
        queueSet?.setAutoRetryTimes(3)
    }

    /**
     * Removes every task whose whole tag matches, duplicates included.
     */
    private fun removeTask(tag: String) {
        val iterator = tasks.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            if (task.tag.toString() == tag) {
                iterator.remove()
            }
        }
    }

    /**
     * Matches tasks by chapter id alone and restarts each non-running match with reuse() then
     * start(). If no task was restarted, it queues a new task built from the given url, path and
     * tag.
     */
    fun resumeDownloadTask(itemId: String, url: String, path: String, tag: String) {
        var isUpdate = false

        for (task in tasks) {
            val taskId = task.tag.toString().split("-")[1]
            if (taskId == itemId) {
                if (!task.isRunning) {
                    task.reuse()
                    task.start()
                    isUpdate = true
                }
            }
        }
        if (!isUpdate) {
            val toDownloadTask = ArrayList<BaseDownloadTask>()

            val task = FileDownloader.getImpl().create(url)
                .setTag(tag)
                .setPath(path)

            toDownloadTask.add(task)
            tasks.add(task)

            queueSet?.downloadTogether(toDownloadTask)
            queueSet?.start()
        }
    }

    /**
     * Pauses only running tasks for that chapter; the paused callback then records status 2, and
     * the task stays listed for resume.
     */
    fun pauseDownload(itemId: String) {
        for (task in tasks) {
            val taskId = task.tag.toString().split("-")[1]

            if (taskId == itemId) {
                if (task.isRunning) {
                    task.pause()
                }
            }
        }
    }

    /**
     * Pauses and stops tracking every task for that chapter; this method leaves the database row
     * and files alone.
     */
    fun deleteDownload(itemId: String) {
        val iterator = tasks.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            val taskId = task.tag.toString().split("-")[1]
            if (taskId == itemId) {
                task.pause()
                iterator.remove()
            }
        }
    }

    /**
     * Same as deleteDownload, but matches the course id, the tag's first segment.
     */
    fun deleteDownloadList(courseId: String) {
        val iterator = tasks.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            val cId = task.tag.toString().split("-")[0]
            if (cId == courseId) {
                task.pause()
                iterator.remove()
            }
        }
    }
}
