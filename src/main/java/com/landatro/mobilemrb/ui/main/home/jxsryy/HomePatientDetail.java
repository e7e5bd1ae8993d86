/*
 * A home-screen header view that shows one patient's name, card number and a QR code, and lets the
 * user enlarge the code, switch patients or add a patient. setData picks the patient to show and
 * hands it to setCardPatient, which fills the views and then posts that patient as the default
 * through an OkGo request adapted to RxJava. An empty list goes to setErrorData instead, which
 * swaps the patient panel for the add-patient panel. The list stored by the last non-empty setData
 * call is the one the switch picker offers, and currentPatient is what the enlarge dialog
 * receives.
 */
package com.landatro.mobilemrb.ui.main.home.jxsryy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.pay.CodeBitmapGenerator;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.view.ConsultNavigator;
import com.landatro.mobilemrb.view.PatientImageDialog;
import com.landatro.mobilemrb.view.PatientSelectDialog;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.easygroup.ngaripatient.beijinggc.R;
import com.luck.picture.lib.tools.SPUtils;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePatientDetail extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView cardImage;
    private ImageView addPatientIcon;
    private TextView patientName;
    private TextView cardNumber;
    private TextView switchPatientText;
    private TextView noPatientText;
    private TextView cardNoLabel;
    private LinearLayout patientLayout;
    private RelativeLayout addPatientLayout;
    private PatientImageDialog cardDialog;
    private Patient currentPatient;
    private List<Patient> patients;

    /**
     * Last QR bitmap built by setCardPatient, or null when the patient has neither a card number
     * nor an ID number; the enlarge dialog receives it as it stands.
     */
    private Bitmap cardBitmap;
    /**
     * Captured from the inflated layout so setErrorData can restore the original prompt after it
     * has been replaced by the login prompt.
     */
    private CharSequence defaultNoPatientText;

    public HomePatientDetail(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HomePatientDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly to it,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.homepatientdetail, this);
        cardImage = findViewById(R.id.iv_patient_card);
        patientName = findViewById(R.id.patient_name);
        cardNumber = findViewById(R.id.card_name);
        switchPatientText = findViewById(R.id.tv_sw_patient);
        noPatientText = findViewById(R.id.tv_no_patient);
        // Must be read before any setErrorData call changes the text, or the layout's own text
        // would be lost.
        defaultNoPatientText = noPatientText.getText();
        patientLayout = findViewById(R.id.ll_patient);

        addPatientLayout = findViewById(R.id.rl_add_patient);
        addPatientIcon = findViewById(R.id.iv_add_patient);
        cardNoLabel = findViewById(R.id.tv_card_no);
        cardImage.setOnClickListener(this);
        switchPatientText.setOnClickListener(this);
        addPatientIcon.setOnClickListener(this);
    }

    public void setData(List<Patient> userList) {
        // userList must be non-null; only an empty list counts as no patients.
        if (userList.size() <= 0) {
            setErrorData();
        } else {
            addPatientLayout.setVisibility(GONE);
            patientLayout.setVisibility(VISIBLE);
            this.patients = userList;
            // Reset so a default chosen from an earlier list cannot carry over to this one.
            this.currentPatient = null;
            // The loop never breaks, so the last patient flagged "1" wins. For example, flags [0,
            // 1, 1] select index 2. Each getDefaultIs() must be non-null because equals is called
            // on it.
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getDefaultIs().equals("1")) {
                    currentPatient = userList.get(i);
                }
            }
            // With no patient flagged, the first entry is shown, e.g. flags [0, 0] select index 0.
            if (currentPatient == null) {
                currentPatient = userList.get(0);
            }
            setCardPatient(currentPatient);
        }
    }

    /**
     * The QR code comes from the card number, falling back to the ID number. If both are empty,
     * cardBitmap and the image are cleared. Every call ends by posting this
     * patient as the default, so a picker choice changes the default too.
     */
    private void setCardPatient(Patient user) {

        // Build flavor check; both sides are the same constant, so it always holds.
        if (TextUtils.equals("examplesite", "examplesite")) {
            cardNoLabel.setText("就诊卡：");
            cardNumber.setText(user.getCardNo());
        } else {
            cardNumber.setText(AppUtils.maskIdCard(user.getIdNo()));
        }
        // Example: card number "" with a non-empty ID number gives a QR code of the ID number.
        if (!TextUtils.isEmpty(user.getCardNo())) {
            cardBitmap = CodeBitmapGenerator.createQrCodeBitmap(user.getCardNo());
        } else {
            if (!TextUtils.isEmpty(user.getIdNo())) {
                cardBitmap = CodeBitmapGenerator.createQrCodeBitmap(user.getIdNo());
            } else {
                cardBitmap = null;
            }
        }
        String names = StringUtils.formatName(user.getName());
        patientName.setText(names);
        if (cardBitmap != null) {
            cardImage.setImageBitmap(cardBitmap);
        } else {
            cardImage.setImageBitmap(null);
        }
        setDefaultPatient(user);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_patient_card:
                // A new dialog is built on every tap, so it always shows the current bitmap and
                // patient.
                cardDialog = new PatientImageDialog(context, cardBitmap, currentPatient);
                cardDialog.show();
                break;
            case R.id.tv_sw_patient:
                showPatientPicker(patients);
                break;
            case R.id.iv_add_patient:
                // An empty or missing stored ticket is treated as not logged in, so the user is
                // sent to log in before adding a patient.
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("ticket"))) {
                    startLogin();
                } else {
                    // A logged-in user is routed through ConsultNavigator with fixed arguments
                    // passed as they stand.
                    ConsultNavigator.getInstance().routeToPushTarget(getContext(), "000001", "1", "", null, "", "0");
                }
                break;
        }
    }

    private void startLogin() {
        Intent intent = new Intent(this.context, LoginActivity.class);
        // Tells LoginActivity the guest type is "0".
        intent.putExtra("is_guest_type", "0");
        context.startActivity(intent);
    }

    private void showPatientPicker(final List<Patient> us) {
        createPatientPicker(new PatientSelectDialog.OnPatientSelectListener() {
            @Override
            public void onPatientItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the dialog was built from. The chosen patient is
                // re-rendered and, through setCardPatient, posted as the new default.
                currentPatient = us.get(position);
                setCardPatient(currentPatient);
            }
        }, us);
    }

    private PatientSelectDialog createPatientPicker(PatientSelectDialog.OnPatientSelectListener selectLinster, List<Patient> upes) {
        // The context must be an Activity, or this cast throws ClassCastException.
        PatientSelectDialog patientSelectDialog = new PatientSelectDialog((Activity) context, R.style.transparentFrameWindowStyle, selectLinster, upes);
        patientSelectDialog.show();
        return patientSelectDialog;
    }

    /**
     * The prompt text is replaced only when not logged in. Otherwise the layout's original text
     * is restored.
     */
    public void setErrorData() {
        // The same stored ticket check as onClick decides which prompt is shown.
        String ticket = SPUtils.getInstance().getString("ticket");
        patientLayout.setVisibility(GONE);
        addPatientLayout.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(ticket)) {
            noPatientText.setText("您还未登录，请先登录");
        } else {
            noPatientText.setText(defaultNoPatientText);
        }
    }

    private void setDefaultPatient(Patient u) {
        // editDefaultPatient holds the path at index 0 and the api-version header value at index
        // 1. The body is signed JSON built from buildDefaultParams. The request runs on the io
        // scheduler, and its callbacks run on the main thread.
        OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.editDefaultPatient[0]))
                .headers("api-version", ApiEndpoints.editDefaultPatient[1])
                .upJson(RequestParams2.buildSignedJson(buildDefaultParams(u)))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new b_2<BaseModel<Boolean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<Boolean>>(context) {
                    @Override
                    public void onNext(BaseModel<Boolean> model) {
                        handlesetDefaultPatient(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to BaseObserver's own handling. There is no retry, so a
                        // failed post leaves the server default unchanged while the view already
                        // shows the new patient.
                        super.onError(e);
                    }

                    public void handlesetDefaultPatient(BaseModel<Boolean> model) {
                        // The result is not used.
                    }
                });
    }

    private Map<String, Object> buildDefaultParams(Patient user) {
        HashMap<String, Object> params = new HashMap<>();
        // A fixed app value is sent with every request.
        params.put("app", "YOUR_APP_ID");
        // Requires a current user to be set on MainApplication; its user id identifies whose
        // default is changed.
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        params.put("hospitalNo", user.getHospitalNoCode());
        // Always "1", because this request only ever marks a patient as the default.
        params.put("isDefault", "1");
        params.put("pid", user.getPid());
        return params;
    }
}
