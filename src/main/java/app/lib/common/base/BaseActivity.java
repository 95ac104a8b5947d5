package app.lib.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity: shows getLayoutId()'s layout, then runs initView and initData. A layout id of 0
 * leaves all three to the subclass (the binding activities set their own content).
 */
public abstract class BaseActivity extends AppCompatActivity {
    public final String TAG = getClass().getSimpleName() + "::";

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initView();
            initData();
        }
    }
}
