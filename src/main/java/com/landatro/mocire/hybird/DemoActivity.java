/*
 * Stand-alone screen built directly on AppCompatActivity rather than the base classes. It inflates
 * its own layout and finds the input field and the cancel text. On a tap it reads the input, and
 * when the text is not empty it puts that same text under both healthConversationUrl and commonUrl
 * in a new map.
 */
package com.landatro.mocire.hybird;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.res.ResourceIds;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DemoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.layout.activity_demo);
        // Declared final so the anonymous click listener can capture it.
        final EditText editText = findViewById(ResourceIds.id.et_input);
        TextView textView = findViewById(ResourceIds.id.tv_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toString = editText.getText().toString();
                if (!StringUtils.isEmpty(toString)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("healthConversationUrl", toString);
                    map.put("commonUrl", toString);
                }
            }
        });
    }
}
