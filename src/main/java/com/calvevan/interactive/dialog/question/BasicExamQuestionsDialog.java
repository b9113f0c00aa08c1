/*
 * Shows one timed exam question as a full-screen dialog, and subclasses supply the question type,
 * inner layout, answer reading and commit step. The caller must call setQuestionData, and normally
 * setCourseInfo, before the dialog is first shown. onCreate then builds the window, wires the
 * commit button, starts a countdown and inflates the layout for the type. A submit with an answer
 * stops the timer and calls commitAnswer; toAnalysisView posts the answer and turns the button
 * into "继续学习", whose next click closes the dialog and resumes the video. If time runs out, an
 * empty answer is posted, and every post ends in a "test_result" analytics event.
 */
package com.calvevan.interactive.dialog.question;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.StringUtil;
import com.project.common.utils.TimeUtil;
import com.calvevan.academy.mvp.model.body.QuestionAnswerBody;
import com.calvevan.academy.mvp.model.entity.AnswerResultEntity;
import com.calvevan.academy.mvp.model.entity.QuestionDetail;
import com.calvevan.interactive.R;
import com.calvevan.interactive.api.QuestionsApiService;
import com.calvevan.interactive.callback.IClickListenerImpl;
import com.calvevan.interactive.callback.IDialogCallback;
import com.calvevan.interactive.manager.VideoManager;
import com.calvevan.interactive.util.QuestionSoundPlayUtil;
import com.talnodex.res.umeng.UMSdk;
import com.talnodex.res.util.RxIntervalCallback;
import com.talnodex.res.util.RxJavaUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * desc: 做题 基类（公用基本的题目）
 */
public abstract class BasicExamQuestionsDialog extends Dialog {
  /**
   * 对错动画位置的图片
   */
  private ImageView animImageView;


  /**
   * 答对题目的动画
   */
  private int[] correctImages = {
      R.drawable.question_correct_answer_image_1,
      R.drawable.question_correct_answer_image_2,
      R.drawable.question_correct_answer_image_3,
      R.drawable.question_correct_answer_image_4,
      R.drawable.question_correct_answer_image_5,
      R.drawable.question_correct_answer_image_6,
      R.drawable.question_correct_answer_image_7,
      R.drawable.question_correct_answer_image_8,
      R.drawable.question_correct_answer_image_9,
      R.drawable.question_correct_answer_image_10,
      R.drawable.question_correct_answer_image_11,
      R.drawable.question_correct_answer_image_12,
      R.drawable.question_correct_answer_image_13,
      R.drawable.question_correct_answer_image_14,
      R.drawable.question_correct_answer_image_15,
      R.drawable.question_correct_answer_image_16,
      R.drawable.question_correct_answer_image_17,
      R.drawable.question_correct_answer_image_18,
      R.drawable.question_correct_answer_image_19,
      R.drawable.question_correct_answer_image_20,
      R.drawable.question_correct_answer_image_21,
      R.drawable.question_correct_answer_image_22,
      R.drawable.question_correct_answer_image_23,
      R.drawable.question_correct_answer_image_24,
      R.drawable.question_correct_answer_image_25,
      R.drawable.question_correct_answer_image_26,
      R.drawable.question_correct_answer_image_27,
      R.drawable.question_correct_answer_image_28,
      R.drawable.question_correct_answer_image_29,
      R.drawable.question_correct_answer_image_30,
      R.drawable.question_correct_answer_image_31,
      R.drawable.question_correct_answer_image_32,
      R.drawable.question_correct_answer_image_33,
      R.drawable.question_correct_answer_image_34,
      R.drawable.question_correct_answer_image_35,
      R.drawable.question_correct_answer_image_36,
      R.drawable.question_correct_answer_image_37,
      R.drawable.question_correct_answer_image_38,
      R.drawable.question_correct_answer_image_39
  };


  /**
   * 答错题目的动画
   */
  private int[] wrongAnimImages = {
      R.drawable.question_wrong_answer_image_1,
      R.drawable.question_wrong_answer_image_2,
      R.drawable.question_wrong_answer_image_3,
      R.drawable.question_wrong_answer_image_4,
      R.drawable.question_wrong_answer_image_5,
      R.drawable.question_wrong_answer_image_6,
      R.drawable.question_wrong_answer_image_7,
      R.drawable.question_wrong_answer_image_8,
      R.drawable.question_wrong_answer_image_9,
      R.drawable.question_wrong_answer_image_10,
      R.drawable.question_wrong_answer_image_11,
      R.drawable.question_wrong_answer_image_12,
      R.drawable.question_wrong_answer_image_13,
      R.drawable.question_wrong_answer_image_14,
      R.drawable.question_wrong_answer_image_15,
      R.drawable.question_wrong_answer_image_16,
      R.drawable.question_wrong_answer_image_17,
      R.drawable.question_wrong_answer_image_18,
      R.drawable.question_wrong_answer_image_19,
      R.drawable.question_wrong_answer_image_20,
      R.drawable.question_wrong_answer_image_21,
      R.drawable.question_wrong_answer_image_22,
      R.drawable.question_wrong_answer_image_23,
      R.drawable.question_wrong_answer_image_24,
      R.drawable.question_wrong_answer_image_25,
      R.drawable.question_wrong_answer_image_26,
      R.drawable.question_wrong_answer_image_27,
      R.drawable.question_wrong_answer_image_28,
      R.drawable.question_wrong_answer_image_29,
      R.drawable.question_wrong_answer_image_30,
      R.drawable.question_wrong_answer_image_31,
      R.drawable.question_wrong_answer_image_32,
      R.drawable.question_wrong_answer_image_33,
      R.drawable.question_wrong_answer_image_34,
      R.drawable.question_wrong_answer_image_35
  };


  /**
   * Only the stub that matches questionType() is looked up and inflated in initQuestionView; the
   * other two stay null.
   */
  protected ViewStub viewStub1;
  protected ViewStub viewStub2;
  protected ViewStub viewStubClick;

  /**
   * 提交按钮
   */
  protected TextView commitTextView;

  /**
   * 是否是测试的题，（自测不判断对错，只判断是否答题）
   */
  protected boolean checkAnswer = true;


  /**
   * Called only from the cancel listener, and dismiss() does not fire that listener, so the close
   * paths in this class never notify it.
   */
  private IDialogCallback dialogCallback;

  /**
   * Handed over by currentDisposable once the countdown starts, so stopCountdown can end it before
   * it finishes.
   */
  private Disposable timeDisposable;
  /**
   * The countdown length in seconds, used for the first label ("60s 提交") and to size the interval.
   */
  private int times = 60;
  /**
   * Last label text from a tick, which setTimesHighlight colours; it stays null until the first
   * tick.
   */
  private String timesString;

  /**
   * 答题所用时间
   */
  protected int useTime = 0;

  /**
   * 提交的答案
   */
  protected String answerString = "";


  /**
   * 统计题目数据使用的课程参数
   */
  private HashMap<String, String> courseInfoMap = new HashMap<>();
  /**
   * Set only in setCourseInfo and sent as the "time" value of every analytics event.
   */
  private String enterTime;

  /**
   * 获取题目类型
   */
  abstract int questionType();

  /**
   * 题目布局
   */
  abstract int questionLayoutId();

  /**
   * 提交答案的接口
   */
  abstract void commitAnswer();

  /**
   * 获取用户选择的答案
   */
  abstract String answerString();

  /**
   * Uses the translucent dialog theme by default.
   */
  public BasicExamQuestionsDialog(@NonNull Context context, IDialogCallback dialogCallback) {
    this(context, R.style.common_basic_CustomDialog_Translucent, dialogCallback);
  }

  public BasicExamQuestionsDialog(@NonNull Context context, int themeResId, IDialogCallback dialogCallback) {
    super(context, themeResId);
    this.dialogCallback = dialogCallback;
  }

  /**
   * The content view must be set before initDialogView, because everything it does depends on
   * findViewById.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Back and outside touches do not close the dialog, so it closes only by the dismiss calls in
    // this class.
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    // The root layout holds the three ViewStubs and the analysis panel that later steps look up.
    View view = View.inflate(getContext(), R.layout.layout_dialog_exam_questions_new, null);
    setContentView(view);

    // The height is set to the screen height so the dialog covers the whole screen; nothing is
    // applied if there is no window.
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = ArmsUtils.getScreenHeidth(getContext());
      lp.gravity = Gravity.CENTER;
      window.setAttributes(lp);
      window.setWindowAnimations(R.style.common_bottom_bottom);
    }

    initDialogView();
  }

  protected void initDialogView() {
    // Runs only on cancel(), which back and outside touch no longer trigger.
    setOnCancelListener(dialog -> {
      if (dialogCallback != null) {
        dialogCallback.dialogDismiss();
      }
    });


    // The background comes from layoutBackgroundDrawableId, which subclasses may override.
    ImageView bgImage = findViewById(R.id.question_iv_bg);
    bgImage.setImageDrawable(ContextCompat.getDrawable(getContext(), layoutBackgroundDrawableId()));

    TextView typeTextView = findViewById(R.id.question_tv_type);
    typeTextView.setText(questionTypeString());

    animImageView = findViewById(R.id.question_iv_anim);

    commitTextView = findViewById(R.id.question_tv_commit);
    // Every click on the button goes to onClickSubmitCommit, which decides from the button text
    // whether to submit or close.
    commitTextView.setOnClickListener(new IClickListenerImpl() {
      @Override
      public void click() {
        onClickSubmitCommit();
      }
    });

    analysisLayout = findViewById(R.id.question_rl_analysis);

    // Without question data the dialog shows only its frame: no timer starts and no question view
    // is inflated.
    if (questionDetail == null) {
      return;
    }

    // Sets the first label before any tick arrives, for example "60s 提交", or "60s" for type 7.
    showTimes(times + "s");

    startCountdown();
    initQuestionView();
  }

  /**
   * 点击提交的逻辑
   */
  protected void onClickSubmitCommit() {
    // 提交有两个作用，1. 需要提交答案  2. 需要查看解析
    // 判断是需要哪一种操作进行不同的操作
    if (commitTextView.getText().toString().equals("继续学习")) {
      // The button text serves as state: toAnalysisView sets it after a submit, and the countdown
      // was already stopped before commitAnswer ran.
      dismiss();

      VideoManager.INSTANCE.resumeVideo();
      return;
    }

    // Stored in the field so the subclass's commitAnswer can read it; with an empty answer the
    // click does nothing and the timer keeps running.
    answerString = answerString();
    if (!StringUtil.isEmpty(answerString)) {
      // 有答案时停止倒计时并提交
      stopCountdown();
      commitAnswer();
    }
  }


  /**
   * 开启倒计时，时间结束时提交空答案，不判断对错
   */
  private void startCountdown() {
    // The tick values feed the label and useTime; when the interval ends, finish() treats the
    // question as timed out.
    RxJavaUtil.INSTANCE.interval(times - 1, new RxIntervalCallback() {
      @Override
      public void currentDisposable(@NotNull Disposable disposable) {
        // Kept so stopCountdown can dispose it and stop finish() from running.
        timeDisposable = disposable;
      }

      @Override
      public void interval(long aLong) {
        // The tick value is used as the remaining seconds. With times 60 and aLong 45, the label
        // reads "45s 提交" ("45s" for a click question) and useTime is 15.
        useTime = (int) (times - aLong);
        timesString = aLong + "s";
        showTimes(timesString);
      }

      // On timeout the dialog closes, the video resumes and an empty answer is posted with correct
      // = false, so has_answer becomes "false".
      @Override
      public void finish() {
        VideoManager.INSTANCE.resumeVideo();
        dismiss();
        addAnswerNotes("", false);
      }
    });
  }

  /**
   * 关闭dialog 继续播放视频，停止倒计时
   */
  protected void dismissAndResumeVideo() {
    // The countdown must be stopped too, because dismissing alone would let finish() run later and
    // post an empty answer.
    VideoManager.INSTANCE.resumeVideo();
    dismiss();
    stopCountdown();
  }

  /**
   * 当前题目超时，关闭dialog并提交空答案
   */
  protected void onTimeOutCommitAnswer() {
    // Does the same as the countdown's finish(), for subclasses that detect a timeout on their
    // own.
    VideoManager.INSTANCE.resumeVideo();
    dismiss();
    addAnswerNotes("", false);
  }

  /**
   * 停止倒计时
   */
  protected void stopCountdown() {
    // Calling it before the countdown starts, or a second time, does nothing.
    if (timeDisposable != null && !timeDisposable.isDisposed()) {
      timeDisposable.dispose();
    }
  }

  /**
   * 点击题只显示倒计时，其余题目显示倒计时和提交
   */
  private void showTimes(String text) {
    // Click questions (type 7) show only the seconds, for example "45s".
    if (questionType() == 7) {
      commitTextView.setText(text);
    } else {
      // Other types read for example "45s 提交", and the seconds part is then coloured.
      commitTextView.setText(String.format("%s 提交", text));
      setTimesHighlight();
    }
  }

  private void setTimesHighlight() {
    // Colours the text that matches timesString within the button label.
    StringUtil.setTextHighlight(commitTextView, ContextCompat.getColor(getContext(), R.color.color_fff840), timesString, null);
  }

  /**
   * 习题的类型
   */
  private String questionTypeString() {
    // Types 4 and 5 share one label and so do 7 and 8; any other value gives the generic "题目".
    switch (questionType()) {
      case 1:
        return "单选题";

      case 2:
        return "多选题";

      case 3:
        return "判断题";

      case 4:
      case 5:
        return "分类题";

      case 6:
        return "连线题";

      case 7:
      case 8:
        return "点击题";

    }

    return "题目";
  }

  protected QuestionDetail questionDetail;

  /**
   * The entry time is taken here, so it marks when course info was given, not when the dialog
   * appeared. putAll merges into the existing map, so keys from earlier calls stay unless they are
   * overwritten.
   */
  public void setCourseInfo(HashMap<String, String> map) {
    // 记录题目进入时间
    enterTime = TimeUtil.getNowTimeString();

    courseInfoMap.putAll(map);
  }

  /**
   * The argument must not be null, because getCheckType is called on it. checkAnswer is true only
   * for check type 1, and any other type makes toAnalysisView hide the analysis panel.
   */
  public void setQuestionData(QuestionDetail questionDetail) {
    this.questionDetail = questionDetail;

    checkAnswer = this.questionDetail.getCheckType() == 1;
  }


  /**
   * 题目名字
   */
  private TextView nameTextView;


  /**
   * 根据题目类型加载对应的ViewStub
   */
  protected void initQuestionView() {
    // Looked up once and reused on later calls.
    if (nameTextView == null) {
      nameTextView = findViewById(R.id.question_tv_name);
    }
    nameTextView.setText(StringUtil.isInvalid(questionDetail.getStem(), ""));

    // Types 1–3 go to stub1, 4–5 to stub2 and 6–8 to the click stub, and any other type inflates
    // nothing. A ViewStub can be inflated only once, so this should run once per dialog.
    switch (questionType()) {
      case 1:
      case 2:
      case 3:
        viewStub1 = findViewById(R.id.question_view_stub1);
        viewStub1.setLayoutResource(questionLayoutId());
        viewStub1.inflate();
        viewStub1.setVisibility(View.VISIBLE);

        break;

      case 4:
      case 5:
        viewStub2 = findViewById(R.id.question_view_stub2);
        viewStub2.setLayoutResource(questionLayoutId());
        viewStub2.inflate();
        viewStub2.setVisibility(View.VISIBLE);
        break;

      case 6:
      case 7:
      case 8:
        viewStubClick = findViewById(R.id.question_view_stub_click);
        viewStubClick.setLayoutResource(questionLayoutId());
        viewStubClick.inflate();
        viewStubClick.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = viewStubClick.getLayoutParams();
        // Line-matching questions (type 6) fill the area, while click types 7 and 8 wrap their
        // content.
        if (questionType() == 6) {
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
          layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        break;
    }


  }

  /**
   * 提交答案
   */
  public void addAnswerNotes(String answer, boolean correct) {
    // The analytics flags are strings, so a timeout with answer "" gives correct "false" and
    // has_answer "false".
    HashMap<String, String> eventValue = new HashMap<>();
    eventValue.put("correct", String.valueOf(correct));
    eventValue.put("has_answer", String.valueOf(!StringUtil.isEmpty(answer)));

    // useTime is the value from the latest countdown tick, for example 15 when the tick read 45.
    QuestionAnswerBody body = new QuestionAnswerBody(
            questionDetail.getCourseId(),
            questionDetail.getChapterId(),
            questionDetail.getId(),
            answer,
            useTime,
            SpUtil.getUserId()
    );
    // The Retrofit service comes from the app component held by the dialog's context.
    Observable<ResultEntity<AnswerResultEntity>> observable = ArmsUtils.obtainAppComponentFromContext(getContext())
            .repositoryManager()
            .obtainRetrofitService(QuestionsApiService.class)
            .commitQuestionAnswer(body);
    HttpManager.getInstance().doHttpRequest(getContext(), observable, new HttpOnNextListener<AnswerResultEntity>() {
      @Override
      public void onNext(AnswerResultEntity baseResult) {
        // The returned result is not read; only the fact that the request succeeded is recorded.
        eventValue.put("commit", "true");

        eventValue(eventValue);
      }

      @Override
      public void onError(Throwable throwable) {
        // The event is still sent when the request fails, with commit set to "false".
        eventValue.put("commit", "false");

        eventValue(eventValue);
      }
    });
  }


  /**
   * 做题背景图片
   */
  protected int layoutBackgroundDrawableId() {
    // Default background for subclasses that do not override it.
    return R.mipmap.question_bg_3;
  }

  /**
   * 答对之后 执行动画及提示音
   */
  public void correctAnswer() {
    // Sound index 0 plays for a correct answer and 1 for a wrong one.
    startAnswerAnim(correctImages);
    QuestionSoundPlayUtil.getDefault(getContext()).playSound(0);
  }

  /**
   * 回答错误 执行动画
   */
  public void wrongAnswer() {
    startAnswerAnim(wrongAnimImages);
    QuestionSoundPlayUtil.getDefault(getContext()).playSound(1);
  }

  /**
   * 执行动画
   */
  private void startAnswerAnim(int[] answerImages) {
    animImageView.setVisibility(View.VISIBLE);

    // The frames change every 80 ms on the main thread, starting at once. The 39 correct frames
    // end at 38 × 80 = 3040 ms and the 35 wrong frames at 2720 ms.
    Observable.interval(0, 80, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .take(answerImages.length)
        .map(aLong -> {
          animImageView.setImageResource(answerImages[aLong.intValue()]);
          // On the last index the view is hidden right after its frame is set, so the view ends up
          // GONE.
          if (aLong == answerImages.length - 1) {
            animImageView.setVisibility(View.GONE);
          }

          return "null";
        })
        .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(String o) {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }


  /**
   * Looked up in initDialogView and shown only by toAnalysisView.
   */
  RelativeLayout analysisLayout;

  /**
   * 提交结果
   *
   * @param userAnswerString  用户提交的答案
   * @param realAnswerString  正确答案
   * @param correct           是否正确
   */
  protected void toAnalysisView(String userAnswerString, String realAnswerString, boolean correct) {
    // The answer is posted even when there is no analysis text. In that case the panel stays
    // hidden and the button keeps its timer label instead of switching to "继续学习".
    if (questionDetail == null) {
      return;
    }

    addAnswerNotes(userAnswerString, correct);

    String analysis = questionDetail.getAnalysis();
    if (StringUtil.isEmpty(analysis)) {
      return;
    }

    // 点击提交切换到 提交之后的页面
    analysisLayout.setVisibility(checkAnswer ? View.VISIBLE : View.GONE);


    ((TextView) findViewById(R.id.question_analysis_tv_your_answer_option)).setText(userAnswerString);
    ((TextView) findViewById(R.id.question_analysis_tv_correct_answer)).setText(realAnswerString);
    ((TextView) findViewById(R.id.question_analysis_text)).setText(analysis);

    // This text is what onClickSubmitCommit checks to close the dialog and resume the video on the
    // next click.
    commitTextView.setText("继续学习");
  }


  /**
   * Course info is merged after the answer flags, so a course key with the same name replaces a
   * flag. The keys "time" and "use_time" are written last and always win.
   */
  protected void eventValue(HashMap<String, String> eventValue) {
    eventValue.putAll(courseInfoMap);
    eventValue.put("time", enterTime);
    eventValue.put("use_time", String.valueOf(useTime));

    UMSdk.sendEvent(getContext(), "test_result", eventValue);
  }
}
