/*
 * Builds one test case for each non-blank, non-# line of the layout files, inflates the named
 * layout and checks that every listed id resolves to a view of the listed type. layouts() yields
 * rows of {layout name, whole line}, and the runner hands each row to the constructor, which keeps
 * the name and the id:type specs after it. inflatesWithItsIds looks the layout and each id up by
 * name in the app's resources and turns each type name into a class through viewClass.
 */
package com.fennovel.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.fennovel.app.modules.home.activity.main.LoginActivity;

import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout a screen names inflates, with each id its class or binding looks up present and of
 * the bound type. The expectations are in src/test/resources/layouts/*.txt, one layout a line:
 * {@code layout_name id:ViewType id:ViewType ...} (android.widget / android.view / android.webkit
 * short names, or a full class name).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutInflationTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> layouts() throws Exception {
        List<Object[]> rows = new ArrayList<>();
        // The path is relative, so the run must start in the module directory for the expectation
        // files to be found.
        File dir = new File("src/test/resources/layouts");
        File[] files = dir.listFiles((d, n) -> n.endsWith(".txt"));
        // Sorting fixes the file order, because listFiles gives no order, so test cases come in
        // the same sequence on every machine.
        java.util.Arrays.sort(files);
        for (File f : files) {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] parts = line.split("\\s+");
                // parts[0] becomes the case's display name through "{0}"; the whole line is passed
                // on and split again in the constructor.
                rows.add(new Object[]{parts[0], line});
            }
        }
        return rows;
    }

    private final String layout;
    private final String[] ids;

    public LayoutInflationTest(String layout, String line) {
        this.layout = layout;
        String[] parts = line.split("\\s+");
        // For "activity_x name:EditText ok:Button" the ids are ["name:EditText", "ok:Button"]; a
        // line with only a layout name gives an empty array, so only inflation is checked.
        this.ids = java.util.Arrays.copyOfRange(parts, 1, parts.length);
    }

    @Test
    public void inflatesWithItsIds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // some views (the map's detail card) need to sit in one of the app's screens
        Context ctx = Robolectric.buildActivity(LoginActivity.class).create().get();
        // getIdentifier returns 0 for a name the resources lack, which the assertion turns into a
        // readable failure.
        int layoutId = app.getResources().getIdentifier(layout, "layout", app.getPackageName());
        assertTrue("no layout " + layout, layoutId != 0);
        View root = LayoutInflater.from(ctx).inflate(layoutId, null);
        for (String spec : ids) {
            String[] p = spec.split(":");
            int id = app.getResources().getIdentifier(p[0], "id", app.getPackageName());
            assertTrue(layout + ": no id " + p[0], id != 0);
            View v = root.getId() == id ? root : root.findViewById(id);
            assertNotNull(layout + ": missing view " + p[0], v);
            Class<?> type = viewClass(p[1]);
            assertTrue(layout + ": " + p[0] + " is " + v.getClass().getName() + ", not " + p[1], type.isInstance(v));
        }
    }

    /**
     * A name containing a dot is taken as a full class name; otherwise the three packages are
     * tried in order and the first hit wins. For example, "WebView" fails in android.widget and
     * android.view and resolves to android.webkit.WebView, while an unknown name throws and fails
     * the case.
     */
    private static Class<?> viewClass(String name) throws ClassNotFoundException {
        if (name.contains(".")) return Class.forName(name);
        for (String pkg : new String[]{"android.widget.", "android.view.", "android.webkit."}) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(name);
    }
}
