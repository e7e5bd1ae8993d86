/*
 * The title bar of a chat screen: it inflates its layout and offers setters and getters for the
 * two buttons, the name and office texts, and the remaining-time and message-count labels. Three
 * countdown modes share one `CountDownTimer` field, and starting any of them cancels the one
 * before. `setTimer` writes a rounded "还剩N小时/分钟/秒" text every second and then calls
 * `OnTimerFinishListener`. `setNoPayTimer` only passes the seconds left to `OnNoPayTickListener`.
 * `setTimerForCY` shows an HH:MM:SS clock and then calls `OnCountdownFinishListener`. Separately,
 * `setRemainTime(String, String)` runs a `ValueAnimator` that counts one unit down and then
 * restarts itself at the next smaller unit. `clearListeners` stops both mechanisms.
 */
package com.landatro.mobilemrb.rcloud.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.zhuxing.baseframe.utils.ToastUtils;

/**
 * 会话窗口标题
 */
public class ConversationTitleBar extends RelativeLayout {

    private Context context;
    private ImageButton leftButton, rightButton;
    private TextView targetNameText, visitOfficeText, remainTimeText, remainCountText, separatorText;
    private LinearLayout remainLayout;
    /**
     * Used only by the two-argument `setRemainTime`; the countdown methods and `setMaxTimer` do
     * not cancel it, only `clearListeners` does.
     */
    private ValueAnimator valueAnimator;
    private RelativeLayout rootLayout;

    public ConversationTitleBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ConversationTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(AppResources.layout.view_conversation_titlebar, this);
        rootLayout = findViewById(AppResources.IdResources.rl_root_view);
        leftButton = (ImageButton) findViewById(AppResources.IdResources.iv_leftBtn);
        rightButton = (ImageButton) findViewById(AppResources.IdResources.iv_rightBtn);
        targetNameText = (TextView) findViewById(AppResources.IdResources.tv_targetName);
        visitOfficeText = (TextView) findViewById(AppResources.IdResources.tv_visitOffice);
        remainLayout = (LinearLayout) findViewById(AppResources.IdResources.ll_remain);
        remainTimeText = (TextView) findViewById(AppResources.IdResources.tv_remainTime);
        separatorText = (TextView) findViewById(AppResources.IdResources.tv_separator);
        remainCountText = (TextView) findViewById(AppResources.IdResources.tv_remainCount);


    }

    /**
     * The value goes to `setBackgroundColor`, so it must be a resolved color int, not a color
     * resource id.
     */
    public void setTitleBarBackGroundColor(int resouces) {
        rootLayout.setBackgroundColor(resouces);
    }

    /**
     * Takes a drawable resource id, as passed to `setImageResource`.
     */
    public void setLeftBtn(int resouces) {
        leftButton.setImageResource(resouces);
    }

    public void setRightBtn(int resouces) {
        rightButton.setImageResource(resouces);
    }

    public void setTargetNameText(String targetNameText) {
        this.targetNameText.setText(targetNameText);
    }

    public void setVisitOfficeText(String visitOfficeText) {
        this.visitOfficeText.setText(visitOfficeText);
    }

    public void setRemainTime(String remainTime) {
        remainTimeText.setText(remainTime);
    }

    /**
     * Writes "N条消息", e.g. 5 gives "5条消息", and shows or hides the separator together with the
     * count.
     */
    public void setRemainCount(int remaincount, boolean isShowNum) {
        String content = remaincount + "条消息";
        remainCountText.setText(content);
        if (isShowNum) {
            this.separatorText.setVisibility(VISIBLE);
            remainCountText.setVisibility(VISIBLE);
        } else {
            this.separatorText.setVisibility(GONE);
            remainCountText.setVisibility(GONE);
        }
    }

    /**
     * Writes "剩余N条消息", e.g. 5 gives "剩余5条消息"; unlike `setRemainCount`, it never changes the
     * separator's visibility.
     */
    public void setNoticeCount(int remaincount, boolean isShowNum) {
        String content = "剩余" + remaincount + "条消息";
        remainCountText.setText(content);
        if (isShowNum) {
            remainCountText.setVisibility(VISIBLE);
        } else {
            remainCountText.setVisibility(GONE);
        }
    }


    /**
     * The one timer shared by `setTimer`, `setNoPayTimer`, `setTimerForCY` and `setMaxTimer`; each
     * cancels it before starting or showing anything, so only one countdown runs at a time.
     */
    private CountDownTimer countDownTimer;
    private OnTimerFinishListener timerFinishListener;
    private OnCountdownFinishListener countdownFinishListener;
    private OnNoPayTickListener noPayListener;

    public void setTimerLintener(OnTimerFinishListener timerFinishListener1){
        timerFinishListener=timerFinishListener1;
    }

    public void setTimerLintener2(OnCountdownFinishListener countdownFinishListener1){countdownFinishListener=countdownFinishListener1;}
    public void  setNoPayLintener(OnNoPayTickListener countdownFinishListener1){noPayListener=countdownFinishListener1;}

    public ImageButton getLeftBtn() {
        return leftButton;
    }

    public ImageButton getRightBtn() {
        return rightButton;
    }

    public TextView getTargetName() {
        return targetNameText;
    }

    public TextView getVisitOffice() {
        return visitOfficeText;
    }

    public LinearLayout getLl_remain() {
        return remainLayout;
    }

    /**
     * Only replaces the stored reference, and the view tree is not changed; after this,
     * `getLl_remain` returns the passed layout instead of the inflated one.
     */
    public void setLl_remain(LinearLayout ll_remain) {
        this.remainLayout = ll_remain;
    }

    public TextView getRemainTime() {
        return remainTimeText;
    }

    public TextView getRemainCount() {
        return remainCountText;
    }


    /**
     * `time` is parsed as whole seconds (non-numeric text throws `NumberFormatException`). Above
     * 3600 the unit is hours, above 60 it is minutes, otherwise seconds. A part unit is rounded
     * up, and the animation runs from that count down to 0 over the rounded span. For example,
     * "3700" gives 2 hours over 7,200,000 ms, "3600" gives 60 minutes over 3,600,000 ms, and "90"
     * gives 2 minutes over 120,000 ms.
     */
    public void setRemainTime(String content, String time) {
        remainTimeText.setText(content);

        final long count = Long.valueOf(time);
        long hour = count / 3600;
        long yu = count % 3600;
        long min = count / 60;
        long miao = count % 60;
        // For "3700", min is 61 (at least 60) and yu is 100, so this is (1+1)*3600*1000; this
        // value is used only when count exceeds 3600.
        long hourtime = (min >= 60 ? (yu > 0 ? hour + 1 : hour) : hour) * 3600 * 1000;
        long minutetime = (miao > 0 ? min + 1 : min) * 60 * 1000;
        long secondtime = count * 1000;
        long oneTime = 0;
        final int unit;

        int time1 = 0;
        if (count > 3600) {
            unit = 0;
            if (yu > 0) {
                time1 = (int) (hour + 1);
            } else {
                time1 = (int) hour;
            }
            oneTime = hourtime;
        } else {
            if (count > 60) {
                unit = 1;
                if (miao > 0) {
                    time1 = (int) (min + 1);
                } else {
                    time1 = (int) min;
                }
                oneTime = minutetime;
            } else {
                unit = 2;
                time1 = (int) count;
                oneTime = secondtime;
            }
        }

        // Cancels an animation still running, so two animators never write the label at once.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(time1, 0);
        valueAnimator.setDuration(oneTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String s = "";
                switch (unit) {
                    case 0:
                        s = "还剩" + animation.getAnimatedValue() + "小时";
                        break;
                    case 1:
                        s = "还剩" + animation.getAnimatedValue() + "分钟";
                        break;
                    case 2:
                        s = "还剩" + animation.getAnimatedValue() + "秒";
                        break;
                }
                remainTimeText.setText(s);
                com.orhanobut.logger.d.b("UI更新：" + s);
                // When one unit finishes, the next call restarts at 3600 or 60 seconds, which
                // falls into the minute or second branch above. Hours therefore step to 60
                // minutes, minutes step to 60 seconds, and the seconds stage simply ends.
                if (animation.getAnimatedFraction() >= 1) {
                    animation.cancel();
                    ToastUtils.show("动画停止");
                    com.orhanobut.logger.d.b("动画停止");
                    // 一个单位走完后切换到下一级单位继续倒计时
                    switch (unit) {
                        case 0:
                            String hourSeconds = String.valueOf(60 * 60);
                            setRemainTime("还剩60分钟", hourSeconds);
                            break;
                        case 1:
                            String minuteSeconds = String.valueOf(60);
                            com.orhanobut.logger.d.b("动画变换");
                            setRemainTime("还剩60秒", minuteSeconds);
                            break;
                        case 2:
                            break;
                    }
                }

            }
        });
        valueAnimator.start();


    }

    /**
     * 设置计时器，每秒更新剩余时间文本
     * @param totalSeconds 剩余秒数
     */
    public void setTimer(long totalSeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Duration is `totalSeconds` in ms, with one tick per second; 0 or less finishes at once.
        long durationInMillis = totalSeconds * 1000;
        countDownTimer = new CountDownTimer(durationInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick with 119,990 ms left shows 119 seconds.
                long secondsRemaining = millisUntilFinished/1000;
                updateRemainHours(secondsRemaining);
            }

            @Override
            public void onFinish() {
                // The label is set to zero before the listener is called, so the listener sees the
                // final text.
                ConversationTitleBar.this.remainTimeText.setText("还剩0秒");
                if (countDownTimer != null) {
                    countDownTimer.cancel();

                }
                if (timerFinishListener != null) {
                    timerFinishListener.onTimerFinish();
                }
            }
        }.start();
    }

    /**
     * 设置待支付倒计时，每秒回调剩余秒数
     * @param totalSeconds 剩余秒数
     */
    public void  setNoPayTimer(long totalSeconds){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        long durationInMillis = totalSeconds * 1000;
        countDownTimer = new CountDownTimer(durationInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsRemaining = millisUntilFinished/1000;
                // This mode never touches the label; the listener alone decides what to show.
                if (noPayListener != null) {
                    noPayListener.onTick2(secondsRemaining);
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();

                }
                if (noPayListener != null) {
                    // The final 0 is sent from `onFinish`, because the last tick may report more
                    // than zero.
                    noPayListener.onTick2(0L);
                }
            }
        }.start();
    }

    /**
     * Rounds up to the largest unit, with whole 60-minute and 60-second edges shown in the smaller
     * unit. For example, 3700 gives "还剩2小时", 3600 gives "还剩60分钟" (`time1` keeps its 60), 90 gives
     * "还剩2分钟", 60 gives "还剩60秒", 45 gives "还剩45秒", and 0 gives "还剩0秒".
     */
    private void updateRemainHours(long totalSeconds) {
        long hour = totalSeconds / 3600;
        long yu = totalSeconds % 3600;
        long time1 = 60;
        int unit;
        if (hour < 1) {
            long min = totalSeconds / 60;
            long miao = totalSeconds % 60;
            if (min == 1 && miao == 0) {
                // 整一分钟显示为60秒
                unit = 2;
            } else if (min >= 1) {
                unit = 1;
                time1 = miao > 0 ? min + 1 : min;
            } else {
                unit = 2;
                time1 = miao;
            }
        } else if (hour == 1 && yu == 0) {
            // 整一小时显示为60分钟
            unit = 1;
        } else {
            unit = 0;
            time1 = yu > 0 ? hour + 1 : hour;
        }


        switch (unit) {
            case 0:
                remainTimeText.setText("还剩"+time1+"小时");
                break;
            case 1:
                remainTimeText.setText("还剩"+time1+"分钟");
                break;
            case 2:
                remainTimeText.setText("还剩"+time1+"秒");
                break;
        }
    }


    /**
     * Splits the value into minutes only above 60 seconds and into hours only above 60 minutes,
     * and drops the seconds once minutes are shown. For example, 3725 gives "还剩1小时2分", 3600 gives
     * "还剩60分", and 60 gives "60秒" with no "还剩" prefix. A null argument throws on `intValue`.
     */
    public void showRemainSeconds(Long remainSeconds) {
        int remainHours = 0;
        int remainMinutes = 0;
        int remainSeconds1 = 0;
        String text = "";
        int remain = remainSeconds.intValue();
        if (remain > 60) {
            remainMinutes = remain / 60;
            remainSeconds1 = remain % 60;
        } else {
            remainSeconds1 = remain;
        }
        if (remainMinutes > 60) {
            remainHours = remainMinutes / 60;
            remainMinutes = remainMinutes % 60;
        }
        if (remainMinutes > 0 || remainHours > 0) {
            if (remainHours > 0) {
                text = "还剩" + remainHours + "小时" + remainMinutes + "分";
            } else {
                text = "还剩" + remainMinutes + "分";
            }
        } else {
            text = remainSeconds1 + "秒";
        }
        remainTimeText.setText(text);
    }

    public void setTimerForCY(long remainSeconds) {
        // The clock mode hides the message count; it is shown again only by `setRemainCount` or
        // `setNoticeCount` with `isShowNum` true.
        remainCountText.setVisibility(GONE);
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        countDownTimer=new CountDownTimer(remainSeconds*1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                long totalSeconds = millisUntilFinished/1000;
                updateRemainClock(totalSeconds);
            }

            @Override
            public void onFinish() {
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                }
                if (countdownFinishListener!=null){
                    countdownFinishListener.onCountdownFinish();
                }
            }
        }.start();
    }

    /**
     * Splitting into parts and adding them back yields the input again, so the text is "剩余时间 "
     * plus `formatTime` of the remaining seconds, e.g. 3725 gives "剩余时间 01:02:05".
     */
    private void updateRemainClock(long remainSeconds) {
        long hours = remainSeconds / 3600;
        remainSeconds %= 3600;
        long minutes = remainSeconds / 60;
        remainSeconds %= 60;
        String text3 = formatTime(hours * 3600 + minutes * 60 + remainSeconds);
        remainTimeText.setText("剩余时间 " + text3);

    }

    /**
     * Pads each part to two digits but does not limit hours, e.g. 45296 gives "12:34:56" and
     * 360000 gives "100:00:00".
     */
    public String formatTime(long totalSeconds) {
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        // 检查是否需要前导零
        String hoursStr = (hours < 10) ? "0" + hours : String.valueOf(hours);
        String minutesStr = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
        String secondsStr = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);

        return hoursStr + ":" + minutesStr + ":" + secondsStr;
    }

    /**
     * Each listener type is called by one mode only: this one by `setTimer`, the next by
     * `setTimerForCY`, and `OnNoPayTickListener` by `setNoPayTimer`.
     */
    public interface OnTimerFinishListener {
        public void onTimerFinish();
    }
    public interface OnCountdownFinishListener {
        void onCountdownFinish();
    }

    public interface  OnNoPayTickListener{
        void onTick2(Long remainTime);
    }

    /**
     * Stops any running countdown and shows one rounded value without starting a new timer, e.g.
     * 7200 gives "还剩2小时".
     */
    public void setMaxTimer(long maxSeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        updateRemainHours(maxSeconds);
    }

    /**
     * Cancels the shared timer and the remain-time animation and drops all three listeners, so no
     * callback fires after this.
     */
    public void clearListeners() {
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        if (valueAnimator != null){
            valueAnimator.cancel();
        }
        if (timerFinishListener != null){
            timerFinishListener=null;
        }
        if (countdownFinishListener != null){
            countdownFinishListener=null;
        }
        if (noPayListener != null){
            noPayListener=null;
        }
    }
}
