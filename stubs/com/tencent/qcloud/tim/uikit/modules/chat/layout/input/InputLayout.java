package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.iminterface.BottomMoreExpansionClick;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class InputLayout extends LinearLayout {

    /** Takes the text to send. */
    public interface OnSendListener {
        void onSend(String text);
    }

    private final EditText inputText;
    private final LinearLayout moreGroup;
    private BottomMoreExpansionClick moreExpansion;
    private OnSendListener sendListener;
    private boolean audioInputDisabled;

    public InputLayout(Context context) {
        this(context, null);
    }

    /** A text box with "+" (the consult actions) and send. */
    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tuikit_chat_input, this, true);
        inputText = findViewById(R.id.chat_message_input);
        moreGroup = findViewById(R.id.more_groups);
        findViewById(R.id.send_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString().trim();
                if (!text.isEmpty() && sendListener != null) {
                    sendListener.onSend(text);
                    inputText.setText("");
                }
            }
        });
        findViewById(R.id.more_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreGroup.getVisibility() == VISIBLE) {
                    moreGroup.setVisibility(GONE);
                } else {
                    showBottomAction();
                }
            }
        });
    }

    public void setOnSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setMoreExpansion(BottomMoreExpansionClick moreExpansion) {
        this.moreExpansion = moreExpansion;
    }

    public EditText getInputText() {
        return inputText;
    }

    /** Voice input is not offered by this input bar; the setting is kept. */
    public void disableAudioInput(boolean disable) {
        // Only the flag changes in this stub. TUIKit's own input bar also hides or shows its
        // voice-input switch button to match.
        audioInputDisabled = disable;
    }

    public boolean isAudioInputDisabled() {
        return audioInputDisabled;
    }

    /** Opens the "more" panel with the actions the TUIKit configs enable. */
    public void showBottomAction() {
        moreGroup.removeAllViews();
        TUIKitConfigs configs = TUIKitConfigs.getConfigs();
        if (moreExpansion != null) {
            if (configs.isEnableEmrReport()) {
                addAction("选择报告单", 0);
            }
            if (configs.isEnableAllAction()) {
                addAction("处方单", 1);
                addAction("检查报告单", 2);
                addAction("审方", 3);
                addAction("网络门诊处方单", 5);
                addAction("长期医嘱", 6);
                addAction("西医记录", 7);
            }
            if (configs.isEnableBedAppointment()) {
                addAction("床位预约单", 4);
            }
        }
        moreGroup.setVisibility(VISIBLE);
    }

    /** Puts "@name " for the chosen member into the text box. */
    public void updateInputText(String name, String id) {
        inputText.append("@" + name + " ");
        inputText.setSelection(inputText.getText().length());
    }

    private void addAction(String title, final int action) {
        Button button = new Button(getContext());
        button.setText(title);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moreGroup.setVisibility(GONE);
                switch (action) {
                    case 0:
                        moreExpansion.choseEmrReport();
                        break;
                    case 1:
                        moreExpansion.startPrescribe();
                        break;
                    case 2:
                        moreExpansion.startExamine();
                        break;
                    case 3:
                        moreExpansion.startCensor();
                        break;
                    case 4:
                        moreExpansion.startBedAppointment();
                        break;
                    case 5:
                        moreExpansion.startOnlinePrescribe();
                        break;
                    case 6:
                        moreExpansion.startOffen();
                        break;
                    default:
                        moreExpansion.startWMedical();
                        break;
                }
            }
        });
        moreGroup.addView(button);
    }
}
