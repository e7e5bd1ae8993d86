/*
 * Full-screen activity with no title bar that shows the comment view built by SignManager. start
 * keeps the cache in a static field and passes only the index in the Intent, so start must run
 * before onCreate reads the cache. onCreate gives the cache, index and this activity to the
 * presenter and starts it. onDestroy resets the presenter.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class CommentActivity extends Activity {

    private SignManager presenter = null;

    private static SignDataCache cache;

    public static void start(Context context, int index, SignDataCache cache) {

        CommentActivity.cache = cache;

        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("MassIndex", index);
        context.startActivity(intent);

    }

    // 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before any content view is set, so it comes before
        // the presenter is started.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 获取签名索引.
        int index = getIntent().getExtras().getInt("MassIndex");

        this.presenter = SignManager.getInstance(cache);

        // 设置签名索引
        this.presenter.setRuleIndex(index);
        this.presenter.setContext(this);

        int ret = this.presenter.start();

        // A non-zero start code is only logged; the activity stays open without a content view.
        if (ret != 0){
            Log.e("info", "" + ret);
        } else {
            setContentView(this.presenter.getView());
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.reset();
    }

}
