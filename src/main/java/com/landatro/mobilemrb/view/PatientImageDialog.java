/*
 * Shows a patient's picture and an ID line in a dialog that a touch outside does not close. The
 * constructor only stores the bitmap and the patient. onCreate inflates the layout, fills it in,
 * wires up the cancel text and makes the window background transparent.
 */
package com.landatro.mobilemrb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.mociremrb.bean.Patient;
import com.easygroup.ngaripatient.beijinggc.R;

/**
 * <p>Description：点击事件弹出病人图片</p>
 */
public class PatientImageDialog extends Dialog implements View.OnClickListener {

    private Window window = null;
    private Bitmap bitmap;
    private Context context;
    private ImageView imageView;
    private TextView patientIdText;
    private TextView cancelText;
    private Patient patient;

    /**
     * patient must be non-null, because onCreate reads it without a check.
     */
    public PatientImageDialog(Context context, Bitmap bitmap, Patient patient) {
        super(context, R.style.PatientDialog);
        this.patient = patient;
        this.bitmap = bitmap;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.imagedialogview, null);
        imageView = (ImageView) inflate.findViewById(R.id.imageview_head_big);
        patientIdText = (TextView) inflate.findViewById(R.id.tc_patient_id);
        cancelText = (TextView) inflate.findViewById(R.id.tv_card_cancel);
        imageView.setImageBitmap(bitmap);
        // The card number is preferred. If it is empty the ID number is shown, and if both are
        // empty the layout's own text stays.
        if (!TextUtils.isEmpty(patient.getCardNo())) {
            patientIdText.setText("患者ID: " + patient.getCardNo());
        } else if (!TextUtils.isEmpty(patient.getIdNo())) {
            patientIdText.setText("患者ID: " + patient.getIdNo());
        }

        cancelText.setOnClickListener(this);
        window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(inflate);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void show() {
        // This is set on every show, so touching outside never closes the dialog; the back key
        // still can.
        setCanceledOnTouchOutside(false);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The cancel text is the only view with this listener, so a click here always closes the
     * dialog.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
