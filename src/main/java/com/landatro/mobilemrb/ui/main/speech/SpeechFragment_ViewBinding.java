/*
 * Fills SpeechFragment's nine view fields from the inflated layout when constructed, and nulls
 * them again in unbind. Each lookup uses Butter Knife's findRequiredViewAsType, which fails if the
 * id is missing or the view has another type, and names the quoted field in the error. The target
 * reference is the only state kept. unbind clears it before the fields, so a second call throws
 * instead of clearing twice.
 */
package com.landatro.mobilemrb.ui.main.speech;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.easygroup.ngaripatient.beijinggc.R;

public class SpeechFragment_ViewBinding implements Unbinder {
    private SpeechFragment target;

    public SpeechFragment_ViewBinding(SpeechFragment target, View source) {
        this.target = target;

        // Ids and types here must match the @BindView annotations on the fragment fields.
        target.tv_speech = Utils.findRequiredViewAsType(source, R.id.tv_speech, "field 'tv_speech'", TextView.class);
        target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.gif = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gif'", GifView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_stats = Utils.findRequiredViewAsType(source, R.id.tv_stats, "field 'tv_stats'", TextView.class);
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SpeechFragment target = this.target;
        if (target == null) {
            // Reached on any unbind after the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_speech = null;
        target.tv_result = null;
        target.tv_title = null;
        target.ll_content = null;
        target.gif = null;
        target.recyclerView = null;
        target.tv_content = null;
        target.tv_stats = null;
        target.rl_content = null;
    }
}
