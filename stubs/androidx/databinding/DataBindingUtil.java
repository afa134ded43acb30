package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small replacement for the data-binding runtime, which no registry serves: sets the layout as the
 * activity's content and returns the binding made from that layout, the class that the compiler
 * names after it (layout activity_main gives ActivityMainBinding) in a "databinding" package beside
 * the activity's or above it.
 */
public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder name = new StringBuilder();
        for (String part : activity.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        String pkg = activity.getClass().getPackage().getName();
        while (true) {
            try {
                Class<?> binding = Class.forName(pkg + ".databinding." + name + "Binding");
                return (T) binding.getMethod("bind", View.class).invoke(null, root);
            } catch (ClassNotFoundException e) {
                if (pkg.lastIndexOf('.') < 0) throw new IllegalArgumentException("no binding for " + name, e);
                pkg = pkg.substring(0, pkg.lastIndexOf('.'));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
