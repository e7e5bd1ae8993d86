/*
 * A bottom-anchored dialog that lists patients, reports a tapped row to OnPatientSelectListener,
 * and then closes. The list is bound in onCreate through an inner adapter that reads the patients
 * list passed to the constructor. The add-patient row first notifies an optional
 * OnAddPatientListener, then routes service code "000001" through
 * ConsultNavigator.routeToPushTarget and closes.
 */
package com.landatro.mobilemrb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landatro.mociremrb.bean.Patient;
import com.easygroup.ngaripatient.beijinggc.R;

import java.util.List;

/*
 * 打开H5：选择就诊人的弹框
 * */

public class PatientSelectDialog extends Dialog implements AdapterView.OnItemClickListener {
    private boolean dataChanged = false;
    private Activity activity;
    private OnPatientSelectListener itemListener;
    private List<Patient> patients;
    private LinearLayout addPatientLayout;
    private OnAddPatientListener addPatientListener;


    /**
     * Neither argument is null-checked: the adapter calls size() on patients, and every row tap
     * calls itemListener.
     */
    public PatientSelectDialog(Activity context, int style, OnPatientSelectListener itemListener, List<Patient> patients) {
        super(context, style);
        this.activity = context;
        this.itemListener = itemListener;
        this.patients = patients;

        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_exam_type, null);
        // The content view is full width with a fixed height of 6 * 200 = 1200 pixels, while the
        // window height set below is WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT, 6 * 200);
        setContentView(view, layoutParams);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);

        // x is 0 and y is the activity's display height in pixels, and the width spans the screen;
        // the updated attributes are then applied through onWindowAttributesChanged.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        this.onWindowAttributesChanged(wl);

        setupListView();
    }

    private void setupListView() {
        PatientAdapter adapter = new PatientAdapter(patients);
        ListView listView = (ListView) this.findViewById(R.id.dialog_list);
        addPatientLayout = (LinearLayout) this.findViewById(R.id.ll_add_patient);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        addPatientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != addPatientListener)
                    addPatientListener.onAddPatientClick(v);
                // Opening the add-patient page goes through push routing with service "000001",
                // consultType "1", no message and pushFlag "0". It shows H5 only if that service
                // is configured with page type "6"; otherwise it opens MainActivity. The null
                // messageVo is never read, because consultType "1" and urlEndStr "" skip every
                // branch that reads it.
                ConsultNavigator.getInstance().routeToPushTarget(getContext(), "000001", "1", "", null, "", "0");
                dismiss();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemListener.onPatientItemSelected(parent, view, position, id);
        this.dismiss();
    }

    private class PatientAdapter extends BaseAdapter {
        private List<Patient> patients;
        /**
         * One holder field is reused across getView calls and is only meaningful during the
         * current call.
         */
        private PatientViewHolder holder;
        private LayoutInflater inflater;

        public PatientAdapter(List<Patient> patients) {
            this.patients = patients;
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return patients.size();
        }

        @Override
        public Object getItem(int position) {
            return patients.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * When the ListView hands back a recycled row, getView reuses it with its tagged holder,
         * and it inflates only for new rows. Every view is rewritten on each call, so recycled
         * rows keep no stale text. defaultIs "1" shows the default badge and certificateStatus "1"
         * shows 已认证; any other value hides the badge or shows 未认证. Both values must be non-null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                holder = new PatientViewHolder();
                view = inflater.inflate(R.layout.view_dialog_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.dialog_item_bt);
                holder.relationView = (TextView) view.findViewById(R.id.tv_approve);
                holder.defaultView = (TextView) view.findViewById(R.id.tv_default_is);
                holder.certifiedView = (TextView) view.findViewById(R.id.tv_is_approve);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PatientViewHolder) view.getTag();
            }
            holder.nameView.setText(patients.get(position).getName());
            holder.relationView.setText(patients.get(position).getRelationship());
            if (patients.get(position).getDefaultIs().equals("1")) {
                holder.defaultView.setVisibility(View.VISIBLE);
            } else {
                holder.defaultView.setVisibility(View.GONE);
            }
            if (patients.get(position).getCertificateStatus().equals("1")) {
                holder.certifiedView.setText("已认证");
            } else {
                holder.certifiedView.setText("未认证");
            }
            return view;
        }
    }

    /**
     * Static, so it holds no reference to the dialog; one instance is stored as the tag of each
     * row.
     */
    static public class PatientViewHolder {
        public TextView nameView;
        public TextView relationView;
        public TextView defaultView;
        public TextView certifiedView;
    }

    public interface OnAddPatientListener {
        void onAddPatientClick(View view);
    }

    public interface OnPatientSelectListener {
        void onPatientItemSelected(AdapterView<?> parent, View view, int position, long id);
    }
}
