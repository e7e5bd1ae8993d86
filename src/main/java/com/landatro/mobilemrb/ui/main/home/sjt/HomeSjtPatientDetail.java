/*
 * Shows the current patient's name and card number in a home-screen panel, or a prompt to log in
 * or add a patient when there is none to show. setData picks the patient to display, builds a
 * barcode bitmap from the card number and reports the choice through PatientRefreshListener.
 * Tapping the card opens it in an image dialog, and tapping the switch label opens a selector that
 * feeds the chosen patient back through the same path. Tapping the add icon navigates away through
 * ConsultNavigator. A stored ticket preference decides which empty-state message appears.
 */
package com.landatro.mobilemrb.ui.main.home.sjt;

import android.app.Activity;
import android.content.Context;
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

import com.landatro.mobilemrb.common.pay.CodeBitmapGenerator;
import com.landatro.mobilemrb.view.ConsultNavigator;
import com.landatro.mobilemrb.view.PatientImageDialog;
import com.landatro.mobilemrb.view.PatientSelectDialog;
import com.landatro.mociremrb.bean.Patient;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.PreferenceStore;

import java.util.List;

public class HomeSjtPatientDetail extends RelativeLayout implements View.OnClickListener {
    private TextView patientNameView;
    private TextView cardNameView;
    private TextView swPatientView;
    private ImageView ivPatientCard;
    private List<Patient> patients;
    private TextView noPatientView;
    private PatientImageDialog cardDialog;
    private Patient selectedPatient;
    private Bitmap cardBitmap;
    private ImageView ivAddPatient;
    private RelativeLayout addPatientLayout;
    private LinearLayout patientLayout;
    private PatientRefreshListener refreshListener;

    /**
     * setCardPatient invokes this listener directly, so it has to be set before setData or a
     * selection shows a patient.
     */
    public void setPatientRefrshListener(PatientRefreshListener listener) {
        refreshListener = listener;
    }

    public HomeSjtPatientDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context is stored before initViews because inflation, and the dialogs opened later, use
        // it.
        this.context = context;
        initViews();
    }

    private Context context;

    public HomeSjtPatientDetail(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is inflated into this view itself, so the child lookups below search this
        // view.
        LayoutInflater.from(context).inflate(R.layout.home_sjt_patientdetail, this);
        ivPatientCard = (ImageView) findViewById(R.id.iv_patient_card);
        patientNameView = (TextView) findViewById(R.id.patient_name);
        cardNameView = (TextView) findViewById(R.id.card_name);
        swPatientView = (TextView) findViewById(R.id.tv_sw_patient);
        patientLayout = (LinearLayout) findViewById(R.id.ll_patient);

        addPatientLayout = (RelativeLayout) findViewById(R.id.rl_add_patient);
        ivAddPatient = (ImageView) findViewById(R.id.iv_add_patient);
        noPatientView = (TextView) findViewById(R.id.tv_no_patient);

        ivPatientCard.setOnClickListener(this);
        swPatientView.setOnClickListener(this);
        ivAddPatient.setOnClickListener(this);

        // With no saved ticket, the empty state is shown at once. Otherwise the inflated layout
        // stays as it is until setData runs.
        if (isTicketEmpty()) {
            showNoPatientState();
        }

    }

    public void setData(List<Patient> list) {
        // An empty list switches to the empty state but leaves patients and selectedPatient from
        // an earlier call in place.
        if (list.size() <= 0) {
            showNoPatientState();
        } else {
            addPatientLayout.setVisibility(GONE);
            patientLayout.setVisibility(VISIBLE);
            patients = list;
            selectedPatient = null;
            // The loop has no break, so the last patient flagged "1" wins. With flags at positions
            // 1 and 3, position 3 is shown. With none flagged, the fallback below picks position
            // 0.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDefaultIs().equals("1")) {
                    selectedPatient = list.get(i);
                }
            }
            if (selectedPatient == null) {
                selectedPatient = list.get(0);
            }
            setCardPatient(selectedPatient);

        }

    }

    private void setCardPatient(Patient selectedPatient) {
        // The bitmap is kept for the card dialog, so it always matches the patient most recently
        // passed here.
        cardBitmap = CodeBitmapGenerator.createBarcodeBitmap(selectedPatient.getCardNo());
        patientNameView.setText(selectedPatient.getName());
        cardNameView.setText(selectedPatient.getCardNo());
        refreshListener.onPatientSelected(selectedPatient);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_patient_card:
                // A new dialog is built on every tap from the current bitmap and patient. Before
                // any patient has been set, both are null.
                cardDialog = new PatientImageDialog(context, cardBitmap, selectedPatient);
                cardDialog.show();
                break;
            case R.id.tv_sw_patient:
                showPatientSelector(patients);
                break;
            case R.id.iv_add_patient:
                ConsultNavigator.getInstance().routeToPushTarget(getContext(), "000001", "1", "", null, "", "0");
            default:
                break;
        }
    }

    private void showPatientSelector(final List<Patient> patients) {
        showPatientDialog(new PatientSelectDialog.OnPatientSelectListener() {
            @Override
            public void onPatientItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list that was handed to the dialog, so it maps
                // straight back to a Patient.
                selectedPatient = patients.get(position);
                setCardPatient(selectedPatient);
            }

        }, patients);
    }

    private PatientSelectDialog showPatientDialog(PatientSelectDialog.OnPatientSelectListener onItemSelect, List<Patient> patients) {
        PatientSelectDialog patientSeletector;
        // The cast requires this view to have been created with an Activity context.
        patientSeletector = new PatientSelectDialog((Activity) context, R.style.transparentFrameWindowStyle, onItemSelect,
                patients);
        patientSeletector.show();
        return patientSeletector;
    }

    private void showNoPatientState() {
        patientLayout.setVisibility(GONE);
        addPatientLayout.setVisibility(VISIBLE);
        // The ticket check separates a logged-out user from a logged-in one who has no patients.
        if (isTicketEmpty()) {
            noPatientView.setText(R.string.home_no_login);
        } else {
            noPatientView.setText(R.string.home_no_add_patient);
        }
    }

    private boolean isTicketEmpty() {
        // TextUtils.isEmpty treats both a missing value and an empty string as no ticket.
        String ticket = PreferenceStore.getInstance().getString("ticket");
        return TextUtils.isEmpty(ticket);
    }

    public interface PatientRefreshListener {
        void onPatientSelected(Patient patient);
    }
}
