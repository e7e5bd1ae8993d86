/*
 * Lists the questions held in the static QuestionList and opens a tapped question's URL in a web
 * activity. QuestionList must be assigned before this activity starts. onCreate sets the layout,
 * builds the toolbar and RecyclerView, and then attaches the adapter with its click handler.
 */
package com.landatro.mobilemrb.qcloud.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.qcloud.adapter.QuestionListAdapter;
import com.landatro.mobilemrb.rcloud.model.Question;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qcloud.module.res.R;

import java.util.List;

public class QestionListActivity extends AppCompatActivity {

    /**
     * Static and filled from outside. It is read both when the adapter is loaded and on each
     * click, so a clicked position indexes straight into this list.
     */
    public static List<Question> QuestionList;
    RecyclerView recyclerView;
    private QuestionListAdapter docListAdapter;
    ToolbarHelper mToolbarHelper;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_list);
        mContext = this;
        initView();
        initData();
    }

    public void initView() {
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("问卷");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    public void initData() {
        docListAdapter = new QuestionListAdapter(mContext,R.layout.item_qestion);
        docListAdapter.setNewData(QuestionList);
        recyclerView.setAdapter(docListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        docListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The web activity is looked up by class name at run time and started from the
                    // current top activity in ActivityStack. If that class is absent, the click
                    // only prints the stack trace.
                    Activity activity = ActivityStack.getInstance().currentActivity();
                    Class hospitalListActivity = Class.forName("com.landatro.mobilemrb.ui.HtmlActivity");
                    Intent intent = new Intent(activity,hospitalListActivity);
                    intent.putExtra("webUrl",QuestionList.get(position).getQuestionUrl());
                    intent.putExtra("from","CheckForm");
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
