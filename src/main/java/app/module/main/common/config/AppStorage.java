package app.module.main.common.config;

import com.blankj.utilcode.util.Utils;

/**
 * The app's storage root: cards, previews, fonts, stickers, backgrounds and covers each have a
 * folder under it (ResourceType paths).
 */
public class AppStorage {
    public static String rootPath = Utils.getApp().getExternalFilesDir(null).getPath();
}
