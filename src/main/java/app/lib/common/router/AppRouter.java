package app.lib.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardetia.nuan.common.base.ModuleTransActivity;

import app.lib.common.base.ModuleFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens a page: the fragment's class runs in a ModuleTransActivity, and intentBlock, when given,
 * adds the page's extras to the intent.
 */
public class AppRouter {
    public static void startActivity(Context context, ModuleFragment fragment, Function1<? super Intent, Unit> intentBlock) {
        Intent intent = new Intent(context, ModuleTransActivity.class);
        intent.putExtra("module_name", fragment.getClass().getName());
        if (intentBlock != null) {
            intentBlock.invoke(intent);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
