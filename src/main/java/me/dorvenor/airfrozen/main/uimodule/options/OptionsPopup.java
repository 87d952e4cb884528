/*
 * Builds and shows an overlay popup that lists actions for one app under its name and icon. The
 * builder inflates one row per OptionItem and tags each row with the builder, the app and the
 * option type. Every row gets the shared OptionClickListener, which dismisses the popup and queues
 * the action on the task executor. Freeze/thaw and pin/unpin rows are relabeled from the app's
 * current state when bound. After the action runs, the chosen type reaches the OptionListener
 * through notifyOption.
 */
package me.dorvenor.airfrozen.main.uimodule.options;

import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.App2;
import app.overlay.OverlayPopup;
import app.util.ViewUtils;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.imageloader.ImageLoader;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.support.widget.BoundLayout;

public class OptionsPopup {

    /**
     * Default rows are freeze, shortcut, remove and pin. These OptionItem objects are shared by
     * every popup built from the defaults, and bindOptions rewrites their type, label and icon in
     * place, so the array holds the state of the last app bound.
     */
    private static final OptionItem[] DEFAULT_OPTIONS = new OptionItem[] {
        new OptionItem(R.raw.a, R.string.aa, 2),
        new OptionItem(R.raw.m, R.string.bh, 7),
        new OptionItem(R.raw.e, R.string.b_, 4),
        new OptionItem(R.raw.k, R.string.b2, 8)
    };

    /**
     * One listener serves every row and reads each row's tags to find the builder, the app and the
     * type.
     */
    private static View.OnClickListener CLICK_LISTENER = new OptionClickListener();

    /**
     * Returns a builder without showing it; callers must still call showPopup, optionally after
     * setting the window type and token.
     */
    public static OptionsPopupBuilder show(AppInfo app, OptionListener listener) {
        return new OptionsPopupBuilder(app).setListener(listener);
    }

    public static OptionsPopupBuilder show(AppInfo app, OptionListener listener, OptionItem[] options) {
        return new OptionsPopupBuilder(app, options).setListener(listener);
    }

    /**
     * type is the id OptionRunnable switches on: 1 run, 2 freeze, 3 thaw, 4 remove, 5 force stop,
     * 6 uninstall, 7 shortcut, 8 stick, 9 unpin. The fields are package-visible and are changed by
     * bindOptions.
     */
    public static class OptionItem {
        int iconRes;
        int labelRes;
        int type;

        public OptionItem(int iconRes, int labelRes, int type) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
            this.type = type;
        }
    }

    public static interface OptionListener {
        /**
         * Called when a option was selected.
         * @param app Selected app item
         * @param optionType Type of selected option
         * @see OptionItem#type
         */
        void onOptionSelected(AppInfo app, int optionType);
    }

    public static class OptionsPopupBuilder {
        private OverlayPopup holder;
        private AppInfo app;
        private OptionItem[] options;
        private View container;
        private OptionListener listener;

        public OptionsPopupBuilder(AppInfo app) {
            this(app, DEFAULT_OPTIONS);
        }

        /**
         * The view with id R.id.a2 must be a ViewGroup, since bindOptions casts container to add
         * rows; binding happens in the constructor, so the rows exist before any show.
         */
        public OptionsPopupBuilder(AppInfo app, OptionItem[] options) {
            this.app = app;
            this.options = options;
            View view = App2.inflateLayout(R.layout.e, new FrameLayout(App2.themedContext));
            this.container = view.findViewById(R.id.a2);
            this.holder = new OverlayPopup(view);
            bindOptions();
        }

        @SuppressWarnings("unchecked")
        private <T extends View> T findView(int id) {
            return (T) container.findViewById(id);
        }

        private void bindOptions() {
            // title & icon
            ((TextView) findView(R.id.am)).setText(app.getName());
            // Uses the cached icon when ImageLoader holds a valid one, and otherwise asks
            // PackageUtils for the package icon.
            Drawable icon = ImageLoader.getInstance().getFromMemory(app.getPackageName());
            if (!ImageLoader.isValidDrawable(icon)) {
                icon = PackageUtils.getPackageIcon(App.appContext, app.getPackageName());
            }
            ((ImageView) findView(R.id.k)).setImageDrawable(icon);

            // options
            int optionNum = options.length;
            for (int i = 0; i < optionNum; i++) {
                // Each row is inflated without attaching and then added by hand, so rows land in
                // container in array order.
                View view = App2.inflateLayoutWithAttach(R.layout.n, (ViewGroup) container, false);
                ((ViewGroup) container).addView(view);
                // Row tags carry everything the shared click listener needs: the builder under
                // R.id.a9, the app under R.id.a7, and the option type as the plain tag set below.
                view.setTag(R.id.a9, this);
                view.setTag(R.id.a7, app);
                view.setOnClickListener(CLICK_LISTENER);
                BoundLayout ll = view.findViewById(R.id.as);
                // The fourth edge flag is true for every row but the last, so with four options
                // rows 0 to 2 set it and row 3 does not.
                ll.setEdges(false, false, false, i != optionNum - 1);
                OptionItem item = options[i];
                // Freeze and thaw share one slot whose type is reset from whether PackageUtils
                // reports the package disabled; a disabled app shows thaw (type 3) with its label
                // and icon. Pin and unpin likewise follow flag bit 1, but they keep their icon.
                if (item.type == 2 || item.type == 3) {
                    boolean frozen = PackageUtils.isDisabled(App.appContext, app.getPackageName());
                    item.type = frozen ? 3 : 2;
                    item.labelRes = frozen ? R.string.bn : R.string.aa;
                    item.iconRes = frozen ? R.raw.r : R.raw.a;
                } else if (item.type == 8 || item.type == 9) {
                    boolean pinned = (app.getFlags() & 1) == 1;
                    item.type = pinned ? 9 : 8;
                    item.labelRes = pinned ? R.string.c0 : R.string.b2;
                }
                view.setTag(item.type);
                // Only the freeze row uses the accent color; every other row, including thaw, is
                // drawn in grey 0xFF666666.
                int tintColor = item.type == 2 ? App.accentColor : 0xFF666666;
                ((TextView) ViewUtils.findViewById(R.id.ab, view)).setText(item.labelRes);
                ((TextView) ViewUtils.findViewById(R.id.ab, view)).setTextColor(tintColor);
                ((ImageView) view.findViewById(R.id.k)).setImageDrawable(App2.getDrawableWithColor(item.iconRes, tintColor));
            }
        }

        public OptionsPopupBuilder showPopup() {
            holder.show();
            return this;
        }

        public OptionsPopupBuilder setWindowType(int type) {
            holder.setType(type);
            return this;
        }

        public OptionsPopupBuilder setWindowToken(IBinder windowToken) {
            holder.setToken(windowToken);
            return this;
        }

        public OptionsPopupBuilder setListener(OptionListener listener) {
            this.listener = listener;
            return this;
        }

        public void dismiss() {
            holder.dismiss();
        }

        /**
         * Called from OptionCallbackRunnable after the action runs; with no listener set, the
         * selection is dropped.
         */
        public void notifyOption(int optionType) {
            if (listener != null) {
                listener.onOptionSelected(app, optionType);
            }
        }
    }

}
