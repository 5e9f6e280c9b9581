/*
 * Checks under Robolectric that every int constant in R is a resource id of this package and that
 * each one loads through the API for its kind. forEachId walks R's nested classes by reflection
 * and passes each type name, field name and id to an IdCheck lambda, and each test supplies its
 * own check. The second test also requires strings, dimensions, integers and raw files to be empty
 * or zero.
 */
package com.wellavia.msyh.downjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    /**
     * Robolectric's application context, shared with resources by both tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /** Calls check with the type, name and id of every resource that R names. */
    private static void forEachId(IdCheck check) throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type == R.styleable.class) {
                continue; // its ints are indices into R.styleable.line, not resource ids
            }
            for (Field field : type.getFields()) {
                // Non-int fields are skipped; getInt(null) works because R's fields are static.
                if (field.getType() == int.class) {
                    check.run(type.getSimpleName(), field.getName(), field.getInt(null));
                }
            }
        }
    }

    private interface IdCheck {
        void run(String type, String name, int id) throws Exception;
    }

    @Test
    public void everyIdOfRNamesItsResource() throws Exception {
        // The type part is the nested class's simple name, so R.layout.x must resolve to
        // "com.wellavia.msyh.downjoy:layout/x".
        forEachId((type, name, id) ->
                assertEquals("com.wellavia.msyh.downjoy:" + type + "/" + name, resources.getResourceName(id)));
    }

    @Test
    public void eachKindLoadsAsItsKind() throws Exception {
        forEachId((type, name, id) -> {
            switch (type) {
                case "layout":
                    assertNotNull(name, LayoutInflater.from(context).inflate(id, null));
                    break;
                case "menu":
                    // PopupMenu needs an anchor view, and a bare View serves; there is no
                    // assertion, so any exception from inflate fails the test.
                    PopupMenu popup = new PopupMenu(context, new View(context));
                    popup.getMenuInflater().inflate(id, popup.getMenu());
                    break;
                case "anim":
                    assertNotNull(name, AnimationUtils.loadAnimation(context, id));
                    break;
                case "drawable":
                    assertNotNull(name, resources.getDrawable(id, null));
                    break;
                case "color":
                    assertNotNull(name, resources.getColorStateList(id, null));
                    break;
                case "string":
                    // The resource name is the failure message, so a non-empty string reports
                    // which resource broke the rule.
                    assertEquals(name, "", resources.getString(id));
                    break;
                case "dimen":
                    assertEquals(name, 0f, resources.getDimension(id), 0f);
                    break;
                case "integer":
                    assertEquals(name, 0, resources.getInteger(id));
                    break;
                case "style":
                    // The style is applied to the shared theme; the test only requires that no
                    // exception is thrown.
                    context.getTheme().applyStyle(id, true);
                    break;
                case "raw":
                    try (InputStream in = resources.openRawResource(id)) {
                        // read() must return -1 at once, so every raw file has to be empty.
                        assertEquals(name, -1, in.read());
                    }
                    break;
                // Other kinds, such as id, are checked only by the name test.
                default:
                    break;
            }
        });
        // Relies on no resource having the id one above lebian_version_size, so getString throws
        // NotFoundException.
        assertThrows(Resources.NotFoundException.class, () -> resources.getString(R.string.lebian_version_size + 1));
    }
}
