/*
 * Builds a two-row matching view and keeps the pairings the user makes between the rows. Items are
 * inflated into the containers R.id.lat_top and R.id.lat_btm of the layout inflated in init. In
 * edit mode the user drags from a top item down to a bottom item. onTouchEvent passes each step to
 * calculateEvent, which hit-tests the stored item views and, on release, snaps both ends to the
 * row edges and records the pair twice: once as a Line in lineStore and once as a Result in
 * resultStore. dispatchDraw paints the line being dragged and every stored line over the children.
 * setData and setDataAndResultStore fill both rows from category data and can pre-draw answer or
 * saved pairings.
 */
package com.calvevan.interactive.widget.line_connect

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.project.common.utils.ConvertUtil
import com.project.common.view.image.RoundedImageView
import com.calvevan.academy.mvp.model.entity.CategroyDto
import com.calvevan.interactive.R

class Line2Line : LinearLayout, ILine {
    private val TAG = "Line2Line"

    /**
     * Shared by both draw paths. drawFinalLines sets its color for each stored line, so the drag
     * line, which is drawn first, uses whichever color the previous frame left in the paint.
     */
    lateinit var paint: Paint
    /**
     * downX/downY hold the drag start and moveX/moveY its current end, in this view's coordinates.
     * When all four are 0 after resetMovingLine, drawMovingLine draws a zero-length line at the
     * origin.
     */
    var downX = 0f
    var downY = 0f
    var moveX = 0f
    var moveY = 0f
    /**
     * Works together with the edit flag: only when both are false are top items built from the
     * state layouts and restyled by correctness.
     */
    var isCorrectResult = false

    /**
     * Read from the isEditMode attribute and true by default. Touch dragging works only while it
     * is true. While it is false, drawFinalLines recomputes line ends from the current view
     * positions.
     */
    var mIsEditMode = true

    /**
     * Chooses the item kinds. 1 makes both rows text. 2 makes the top row images and the bottom
     * row text. Any other value makes both rows images.
     */
    private var subType=1

    // 上下布局容器
    private val viewStoreTop by lazy { ArrayList<View>() }
    /**
     * Each entry is an item's wrapper view, appended in the same call that appends its data. So
     * index i here matches index i in dataStoreTop or dataStoreBtm, and calculateEvent and both
     * setData methods index the lists in parallel on that basis.
     */
    private val viewStoreBtm by lazy { ArrayList<View>() }
    val dataStoreTop by lazy { ArrayList<LineBase>() }
    val dataStoreBtm by lazy { ArrayList<LineBase>() }

    /**
     * One Result per committed pairing. getLineResults hands out this same list, not a copy.
     */
    private val resultStore = ArrayList<Result>()
    /**
     * Before a new line is added, calculateEvent removes any line touching either of its views, so
     * in edit mode each item view has at most one line.
     */
    private val lineStore by lazy { HashSet<Line>() }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * x is the child's horizontal center, for example left 100 and right 300 give 200. y is the
     * bottom edge of the top row or the top edge of the bottom row, so every line runs across the
     * gap between the rows.
     */
    private fun findPointByView(childAt: View, isTop: Boolean): PointF {
        val xPoint = (childAt.left + childAt.right) / 2f
        val yPoint = if (isTop) {
            this.findViewById<LinearLayout>(R.id.lat_top).bottom
        }else {
            this.findViewById<LinearLayout>(R.id.lat_btm).top
        }
        return PointF(xPoint, yPoint.toFloat())
    }

    /**
     * Must finish inflating before any findViewById(R.id.lat_top/lat_btm) call in this class can
     * succeed.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                    attrs, R.styleable.Line2Line, 0, defStyle)
            mIsEditMode = a.getBoolean(R.styleable.Line2Line_isEditMode, true)
            a.recycle()
        }
        // Stroke style with a 2 dp width, converted to pixels for this context's density.
        paint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#FF910E")
            strokeWidth = ConvertUtil.dp2px(context, 2f).toFloat()
            style = Paint.Style.STROKE
        }

        orientation = VERTICAL;

        post {

        }

        // Because this view is passed as the root, the layout's rows become children of this view.
        inflate(context, R.layout.line_2_line, this)


    }

    /**
     * Items are added one at a time in list order. An empty list changes nothing.
     */
    fun addTopListData(topListData: List<LineBase>) {
        if (topListData.isNotEmpty()) {
            for (topData in topListData) {
                addTopData(topData)
            }
        }
    }

    /**
     * The data is appended before its view is built, and any type other than Text or Image throws.
     * Repeated calls keep appending to what the row already holds.
     */
    fun addTopData(topData: LineBase) {
        dataStoreTop.add(topData)
        when (topData) {
            is Text -> {
                buildTextView(topData, true)
            }
            is Image -> {
                buildImageView(topData, true)
            }
            else -> {
                throw RuntimeException("不支持的类型")
            }
        }
    }


    fun addBtmListData(btmListData: List<LineBase>) {
        if (btmListData.isNotEmpty()) {
            for (btmData in btmListData) {
                addBtmData(btmData)
            }
        }
    }

    fun addBtmData(btmData: LineBase) {
        dataStoreBtm.add(btmData)

        when (btmData) {
            is Text -> {
                buildTextView(btmData, false)
            }
            is Image -> {
                buildImageView(btmData, false)
            }
            else -> {
                throw RuntimeException("不支持的类型")
            }
        }
    }

    private fun buildImageView(data: LineBase, isTop: Boolean) {
        // The state layout is used only for top items outside edit mode and when isCorrectResult
        // is false. inflate is given the row as root, so it attaches the item and returns the row
        // itself.
        val view = inflate(context, if(isTop&&!isEditMode&&!isCorrectResult)imageStateLayout() else imageLayout(), findViewById(if (isTop) R.id.lat_top else R.id.lat_btm)) as ViewGroup
        // The item just attached is therefore the row's last child.
        val viewParent = view.getChildAt(view.childCount - 1) as ViewGroup
        val image = viewParent.findViewById<ImageView>(R.id.image)
        setIsCorrectStatus(viewParent, data, isTop)
        // Glide loads the image asynchronously into the view, so the item appears before its
        // picture.
        Glide.with(context).load((data as Image).url).into(image)
        if (isTop) {
            viewStoreTop.add(viewParent)
        } else {
            viewStoreBtm.add(viewParent)
        }
    }

    /**
     * Does nothing in edit mode or when isCorrectResult is true. image_state exists only in the
     * state layouts, hence the safe call. Image items get a border color chosen by isCorrect; text
     * items get a background and text color chosen by isCorrect.
     */
    private fun setIsCorrectStatus(viewParent: ViewGroup, data: LineBase, isTop: Boolean) {
        if (!isEditMode&&!isCorrectResult) {
            val state = viewParent.findViewById<ImageView>(R.id.image_state)
            state?.setImageResource(if (data.isCorrect) R.drawable.question_icon_classify_answer_correct else R.drawable.question_icon_classify_answer_wrong)
            if (data is Image){
                val image = viewParent.findViewById<RoundedImageView>(R.id.image)
                if (!data.isCorrect){
                    image.setBorderColor(Color.parseColor("#FF0000"))
                }else{
                    image.setBorderColor(Color.parseColor("#FFA70E"))
                }
            }else if (data is Text){
                val text = viewParent.findViewById<TextView>(R.id.text)
                if (!data.isCorrect){
                    text.background= ContextCompat.getDrawable(context, R.drawable.text_red_bg)
                    text.setTextColor(Color.parseColor("#ffffff"))
                }else{
                    text.background= ContextCompat.getDrawable(context,R.drawable.text_bg)
                    text.setTextColor(Color.parseColor("#FF9311"))
                }
            }
        }
    }

    private fun buildTextView(data: LineBase, isTop: Boolean) {
        // Same flow as buildImageView, except the text is set before styling so the correctness
        // colors apply to filled-in content.
        val view = inflate(context, if(isTop&&!isEditMode&&!isCorrectResult)textStateLayout() else textLayout(), findViewById(if (isTop) R.id.lat_top else R.id.lat_btm)) as ViewGroup
        val viewParent = view.getChildAt(view.childCount - 1) as ViewGroup
        val text = viewParent.findViewById<TextView>(R.id.text)
        text.text = (data as Text).text
        setIsCorrectStatus(viewParent, data, isTop)
        if (isTop) {
            viewStoreTop.add(viewParent)
        } else {
            viewStoreBtm.add(viewParent)
        }
    }


    /**
     * Outside edit mode, touches go to the default handling. Returning true in edit mode consumes
     * the gesture, so the MOVE and UP events keep arriving.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isEditMode) {
            return super.onTouchEvent(event)
        }
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops parent views, such as a scroll container, from intercepting the drag while
                // it runs.
                requestDisallowInterceptTouchEvent(true)
                downX = event.x
                // moveX and moveY still hold their previous values here. After a reset they are 0,
                // so a press at y 50 fails the moveY < downY guard and calculateEvent returns at
                // once.
                downY = event.y
                calculateEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                moveX = event.x
                moveY = event.y
                calculateEvent(event)
            }

            // CANCEL runs through calculateEvent too, but the commit and snap branches test for
            // ACTION_UP, so a cancelled drag never creates a pairing.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                calculateEvent(event)
                // Clears the drag line. A committed pairing survives this because it lives in
                // lineStore.
                resetMovingLine()
            }
        }
        return true
    }

    private fun calculateEvent(event: MotionEvent) {

        // Only downward drags are handled. While the end is above the start, nothing is hit-tested
        // or redrawn.
        if (moveY < downY) {
            return
        }
        // A release counts only if the drag crossed the midpoint between the rows. Otherwise it is
        // dropped.
        if (event.actionMasked == MotionEvent.ACTION_UP && !isActionAvailable()) {
            resetMovingLine()
            return
        }
        // Bottom items report coordinates relative to lat_btm, so this offset (top-row height plus
        // lat_btm's top margin) converts them to this view's y. Example: a top row 300 high and a
        // margin of 100 mean a bottom item at 0..200 is hit for y 400..600. Top items are tested
        // with their own coordinates, so that row is treated as starting at y 0.
        val topOffset = findViewById<LinearLayout>(R.id.lat_btm).let {
            (it.layoutParams as MarginLayoutParams).topMargin
        } + findViewById<LinearLayout>(R.id.lat_top).let { it.measuredHeight }
        var selectIndexTop = -1
        var selectIndexBtm = -1
        val selectViewBtm = viewStoreBtm.find {
            val left = it.left
            val right = it.right
            var top = it.top + topOffset
            val bottom = it.bottom + topOffset
            moveX.toInt() in left..right && moveY.toInt() in top..bottom
        }?.apply {
            // On release the end snaps to the item's center x and to the top edge of the bottom
            // row.
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                moveX = ((this.left + this.right) / 2f)
                moveY = getBtmLineFinalBase()
            }
            selectIndexBtm = viewStoreBtm.indexOf(this)
            onViewSelected(this, false)}
        // The top item is found from where the drag started, not from the current pointer.
        val selectViewTop = viewStoreTop.find {
            val left = it.left
            val right = it.right
            val top = it.top
            val bottom = it.bottom
            downX.toInt() in left..right && downY.toInt() in top..bottom
        }?.apply {
            // On release the start snaps to the item's center x and to the bottom edge of the top
            // row.
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                downX = ((this.left + this.right) / 2f)
                downY = getTopLineFinalBase()
            }
            selectIndexTop = viewStoreTop.indexOf(this)
            onViewSelected(this, true)}
        if (selectViewTop != null && selectViewBtm != null && event.actionMasked == MotionEvent.ACTION_UP) {//找到了
            // Any existing line from either chosen item is removed first, so re-pairing an item
            // replaces its line instead of adding a second one.
            lineStore.filter {
                it.viewTop == selectViewTop
            }.apply {
                if (!this.isNullOrEmpty()) {
                    lineStore.removeAll(this)
                }
            }

            lineStore.filter {
                it.viewBtm == selectViewBtm
            }.apply {
                if (!this.isNullOrEmpty()) {
                    lineStore.removeAll(this)
                }
            }
            // calculateEvent is reached only after onTouchEvent's edit-mode check, so this
            // condition is false and the default color is used.
            val line = Line(downX, downY, moveX, moveY, selectViewTop, selectViewBtm,if (!isEditMode&&!isCorrectResult&&!dataStoreTop[selectIndexTop].isCorrect)"#FF0000" else "#FF910E")

            lineStore.add(line)
            // resultStore holds at most one pairing per top id and per bottom id; the newest
            // pairing replaces the older one.
            resultStore.removeAll {
                it.topBean.id==dataStoreTop[selectIndexTop].id||it.btmBean.id==dataStoreBtm[selectIndexBtm].id
            }
            resultStore.add(Result(dataStoreTop[selectIndexTop],dataStoreBtm[selectIndexBtm]))
            // Redraws so the new stored line appears. The drag line is cleared right after by
            // onTouchEvent.
            invalidate()

        } else {
            // A release without both items found clears the drag line. A move only redraws the
            // rubber-band line.
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                resetMovingLine()
            } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                invalidate()
            }
        }
    }

    private fun getBaseTopLine(): Float {
        return findViewById<LinearLayout>(R.id.lat_top).bottom.toFloat();
    }

    private fun getBaseBtmLine(): Float {
        return findViewById<LinearLayout>(R.id.lat_btm).top.toFloat();
    }

    /**
     * Zeroes the drag so the next press starts fresh, then redraws without the drag line.
     */
    private fun resetMovingLine() {
        downX = 0f
        downY = 0f
        moveX = 0f
        moveY = 0f
        invalidate()
    }

    /**
     * 容错
     */
    private fun isActionAvailable(): Boolean {
        // Example: the top row's bottom edge is at 300 and the bottom row's top edge is at 400, so
        // the midpoint is 350. A drag from y 120 to 360 passes. One ending at 340, or starting at
        // 360, fails.
        return moveY > downY && downY < (findViewById<LinearLayout>(R.id.lat_top).bottom + findViewById<LinearLayout>(R.id.lat_btm).top) * 1f / 2f && moveY >= (findViewById<LinearLayout>(R.id.lat_top).bottom + findViewById<LinearLayout>(R.id.lat_btm).top) * 1f / 2f
    }

    /**
     * 吸附点 - 最终点击时的点
     */
    private fun getTopLineFinalBase(): Float {
        // Same y that findPointByView uses for top items, so snapped drag ends and lines drawn
        // from view positions meet the same edge.
        return findViewById<LinearLayout>(R.id.lat_top).bottom.toFloat();
    }

    /**
     * 吸附点 - 最终点击时的点
     */
    private fun getBtmLineFinalBase(): Float {
        return findViewById<LinearLayout>(R.id.lat_btm).top.toFloat();
    }

    /**
     * Replaced only when a different bottom item is hovered, so staying over one item flashes it
     * just once.
     */
    private var lastSelectView: View? = null

    /**
     * Gives brief feedback on bottom items only, and only once the drag has passed the midpoint. A
     * text child is enabled for 200 ms. An image child gets a color filter for 200 ms.
     */
    private fun onViewSelected(selectView: View?, isTop: Boolean) {
        if (!isActionAvailable()) {
            return
        }
        if (isTop) { //不属于选择的范围
            return
        }
        if (selectView == lastSelectView) {
            return
        }
        // Treats the wrapper's first child as the element to highlight. Other view types get no
        // feedback.
        val focusable = (selectView as ViewGroup).getChildAt(0)
        if (focusable is TextView) {
            focusable.isEnabled = true
            postDelayed({
                focusable.isEnabled = false

            }, 200)

        } else if (focusable is RoundedImageView) {
            focusable.setColorFilter(Color.parseColor("#66000000"))
            postDelayed({
                focusable.clearColorFilter()

            }, 200)
        }
        lastSelectView = selectView
    }

    /**
     * Drawing after the children puts the lines on top of the items.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        drawMovingLine(canvas)
        drawFinalLines(canvas)
    }

    private fun drawFinalLines(canvas: Canvas?) {
        // Outside edit mode, the ends of each stored line are recomputed from the current item
        // positions on every draw. So lines created in setData before layout, when positions may
        // still be 0, land on the laid-out items.
        if(!isEditMode){
            lineStore.forEach {
                val viewTop = it.viewTop
                val findPointByViewTop = findPointByView(viewTop!!, true)
                val viewBtm = it.viewBtm
                val findPointByViewBtm = findPointByView(viewBtm!!, false)
                it.downX=findPointByViewTop.x
                it.downY=findPointByViewTop.y
                it.upX=findPointByViewBtm.x
                it.upY=findPointByViewBtm.y
            }
        }

        lineStore.forEach {
            // The color string is parsed again for every line on every draw.
            paint.color = Color.parseColor(it.color)
            canvas?.drawLine(it.downX, it.downY, it.upX, it.upY, paint)
        }
    }

    private fun drawMovingLine(canvas: Canvas?) {
        canvas?.drawLine(downX, downY, moveX, moveY, paint)
    }


    /**
     * Clears the pairings and the drag line but keeps all items in both rows.
     */
    fun removeAllLines() {
        lineStore.clear()
        resultStore.clear()

        resetMovingLine()
    }

    /**
     * True when every line has both views and there are at least as many lines as top items.
     * Example: with 3 top items, 3 stored lines give true and 2 give false.
     */
    fun isAllLineComplete(): Boolean {
        return (lineStore.filter {
            it.viewBtm==null||it.viewTop==null
        }.isEmpty()&&lineStore.size>=viewStoreTop.size)
    }

    fun getLineResults(): ArrayList<Result> {
       return  resultStore
    }
    /**
     * An empty result list counts as wrong. Otherwise every pairing must have the top id equal to
     * the bottom's categoryId. It does not check that every top item has been paired.
     */
    fun getAllIsCorrect():Boolean{
        if (resultStore.isEmpty()){
            return false
        }
        resultStore.forEach {
            val topBean = it.topBean
            val btmBean = it.btmBean
            if (topBean.id!=btmBean.categoryId){
                return false
            }
        }
        return  true
    }

    override val isEditMode: Boolean
        get() = mIsEditMode
    override fun textLayout(): Int {
        return R.layout.text_layout
    }

    /**
     * These two checks map subType to item kinds, as described on the subType field.
     */
    override fun isTopText(): Boolean {
        return  subType==1
    }

    override fun isBtmText(): Boolean {
        return  subType==1||subType==2
    }

    override fun imageLayout(): Int {
        return R.layout.image_layout
    }

    override fun textStateLayout(): Int {
        return R.layout.text_state_layout

    }
    override fun imageStateLayout(): Int {
        return R.layout.image_state_layout
    }


    /**
     * Each category adds one top item, and its first related entry adds one bottom item.
     * Categories without related entries add only a top item, so the rows can differ in length.
     * Each saved result is then matched to items, marked, restyled and drawn. resultStore itself
     * is left unchanged.
     */
    fun setDataAndResultStore(shuffleTopicsList: ArrayList<CategroyDto>, mineResultStore: ArrayList<Result>, subType: Int = 1) {
        this.subType=subType
        for (dtoM in shuffleTopicsList) {
            if (isTopText()){
                addTopData(Text(dtoM.category,dtoM.id, isCorrect = false))
            }else{
                addTopData(Image(dtoM.category, dtoM.id, isCorrect = false))
            }
            if (dtoM.relateDtos.isEmpty()) {
                continue
            }
            val relate=dtoM.relateDtos[0];
            if (isBtmText()){
                addBtmData(Text(relate.content,relate.id,relate.categoryId,false))
            }else{
                addBtmData(Image(relate.content,relate.id,relate.categoryId,false))

            }

        }

        mineResultStore.forEach {
            Log.d(TAG, "mineResultStore: $it")
            val _topBean = it.topBean
            val _btmBean = it.btmBean
            var findBtmIndex: Int? = null;
            for ((index, btm) in dataStoreBtm.withIndex()) {
                Log.d(TAG, "dataStoreBtm: $btm")
                // The bottom item is matched by categoryId, so the first bottom item of that
                // category is used even if its id differs from the saved one.
                if (btm.categoryId == _btmBean.categoryId) {
                    findBtmIndex = index
                    break
                }

            }
            var findTopIndex: Int? = null
            for ((index, top) in dataStoreTop.withIndex()) {
                Log.d(TAG, "dataStoreTop: $top")
                if (top.id == _topBean.id) {
                    findTopIndex = index
                    break
                }
            }
            if (findBtmIndex != null && findTopIndex != null) { //既匹配上了索引，说明他是其中的一个
                val top = dataStoreTop[findTopIndex!!]
                val btm = dataStoreBtm[findBtmIndex!!]
                // A pairing is correct when the top id equals the bottom item's categoryId. Both
                // items get that flag before setIsCorrectStatus restyles them, which takes effect
                // only outside edit mode.
                top.isCorrect=top.id==btm.categoryId
                btm.isCorrect=top.id==btm.categoryId
                setIsCorrectStatus(viewStoreTop[findTopIndex!!] as ViewGroup,top,true)
                setIsCorrectStatus(viewStoreBtm[findBtmIndex!!] as ViewGroup,btm,false)

                val endPoint = findPointByView(viewStoreBtm[findBtmIndex!!], false)
                val startPoint = findPointByView(viewStoreTop[findTopIndex!!], true)
                val topView=viewStoreTop[findTopIndex!!];
                val btmView = viewStoreBtm[findBtmIndex!!]
                // The line color follows correctness, so wrong saved pairings stand out from
                // correct ones.
                val line = Line(startPoint.x, startPoint.y, endPoint.x, endPoint.y, topView, btmView,if (top.isCorrect)"#FF910E" else "#FF0000")
                lineStore.add(line)
            }
        }
        invalidate()

    }
    @JvmOverloads
    fun setData(shuffleTopicsList: ArrayList<CategroyDto>, isResults: Boolean = false, subType: Int = 1) {
        this.subType=subType
        for (dtoM in shuffleTopicsList) {
            if (isTopText()){
                addTopData(Text(dtoM.category,dtoM.id, isCorrect = false))
            }else{
                addTopData(Image(dtoM.category, dtoM.id, isCorrect = false))
            }
            if (dtoM.relateDtos.isEmpty()) {
                continue
            }
            val relate=dtoM.relateDtos[0];
            if (isBtmText()){
                addBtmData(Text(relate.content,relate.id,relate.categoryId,false))
            }else{
                addBtmData(Image(relate.content,relate.id,relate.categoryId,false))

            }

        }
        if (isResults) {
            var startIndex = 0; //开始

            // startIndex follows the forEach position, so it indexes viewStoreTop in parallel with
            // dataStoreTop.
            dataStoreTop.forEach {
                var findBtmIndex: Int? = null;
                dataStoreBtm.forEachIndexed { index, btm ->
                    if (btm.categoryId == it.id) {
                        findBtmIndex = index
                    }

                }
                if (findBtmIndex != null) { //既匹配上了索引，说明他是其中的一个
                    val btm = dataStoreBtm[findBtmIndex!!]
                    resultStore.add(Result(it, btm))
                    val endPoint = findPointByView(viewStoreBtm[findBtmIndex!!], false)
                    val startPoint = findPointByView(viewStoreTop[startIndex], true)
                    val topView=viewStoreTop[startIndex];
                    val btmView = viewStoreBtm[findBtmIndex!!]

                    val line = Line(startPoint.x, startPoint.y, endPoint.x, endPoint.y, topView, btmView, "#FF910E")
                    lineStore.add(line)

                }
                startIndex++
            }
            invalidate()
        }

    }


}
